/*
 * Small helpers for the editor: where finished cards are stored, a preference write, a click with
 * a press animation, dimming behind a popup, and running work on the IO dispatcher between two
 * steps on the caller's dispatcher.
 */
package com.selronix.firstcommunioncards.utils

import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** The folder of the saved cards' pictures, which the gallery lists. */
fun cardsFolder(context: Context) =
    File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FirstCommunionCards")

/**
 * apply changes the in-memory value at once and writes to disk in the background.
 */
fun SharedPreferences.saveString(key: String, value: String) = edit().putString(key, value).apply()

/** A click that the view answers with a short press animation. */
fun View.onClickWithAnimation(action: () -> Unit) = setOnClickListener { view ->
    view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(80L)
        .withEndAction { view.animate().scaleX(1f).scaleY(1f).setDuration(80L) }
    // The action runs right away, not after the animation: the view shrinks to 90% over 80 ms and
    // grows back over another 80 ms while the action runs.
    action()
}

/** Dims what lies behind a shown popup. */
fun PopupWindow.dimBehind(amount: Float = 0.5f) {
    val container = contentView.rootView
    // The root's parameters are WindowManager.LayoutParams only once the popup's window is
    // attached, hence the need for a shown popup. updateViewLayout then applies the flag and the
    // amount, from 0 for no dimming to 1 for full.
    val params = container.layoutParams as WindowManager.LayoutParams
    params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
    params.dimAmount = amount
    (contentView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).updateViewLayout(container, params)
}

/** Runs [doInBackground] off the main thread, between [onPreExecute] and [onPostExecute] on this scope. */
fun <R> CoroutineScope.executeAsyncTask(onPreExecute: () -> Unit, doInBackground: () -> R, onPostExecute: (R) -> Unit) =
    launch {
        onPreExecute()
        // If the scope is cancelled while the work runs, withContext throws on return and
        // onPostExecute is skipped.
        val result = withContext(Dispatchers.IO) { doInBackground() }
        onPostExecute(result)
    }
