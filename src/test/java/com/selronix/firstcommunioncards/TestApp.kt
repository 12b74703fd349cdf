/*
 * Helpers that drive MainActivity under Robolectric as a user would and read where its navigation
 * stands. Each action (tap, touch, pickPhoto, item) ends with settle, so a test asserts only after
 * posted callbacks and short delays have run. waitFor adds real sleeps for work on other threads.
 * picture and putCard write files into the app's folders for tests that need photos or saved
 * cards.
 */
package com.selronix.firstcommunioncards

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import com.selronix.firstcommunioncards.fragment.EditorFragment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.selronix.firstcommunioncards.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Drives the app as a user would: MainActivity started by Robolectric, taps on its views. */
object TestApp {
    val context: android.content.Context get() = RuntimeEnvironment.getApplication()
    val prefs get() = PreferenceManager.getDefaultSharedPreferences(context)
    val cardsFolder get() = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FirstCommunionCards")

    /**
     * setup() takes the activity through create, start, resume and visible; settle then runs what
     * those steps posted.
     */
    fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }

    /** Runs what the main thread has due, including short delays (ads' callbacks, animations). */
    fun settle() {
        // Five idles of 300 ms move the looper clock 1.5 s in all and run every task that falls
        // due; a delay beyond that total is not reached.
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) }
    }

    fun tap(view: View) {
        // Refuses a view that is hidden by itself or by an ancestor, so a test cannot click what a
        // user could not see.
        check(view.isShown) { "${view.resources.getResourceEntryName(view.id)} is not shown" }
        view.performClick()
        settle()
    }

    fun <T : View> Activity.view(id: Int): T = findViewById(id)

    fun MainActivity.currentFragment(): Fragment =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    fun MainActivity.destination(): Int =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .navController.currentDestination!!.id

    /**
     * A row off screen has no view holder until it is laid out, so the list scrolls and settles
     * first; !! fails if the row is still not laid out.
     */
    fun RecyclerView.item(position: Int): View {
        scrollToPosition(position)
        settle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The dates the gallery's rows show, top to bottom. */
    fun RecyclerView.dates() = (0 until adapter!!.itemCount).map {
        item(it).findViewById<android.widget.TextView>(R.id.text_view_project_name).text.toString()
    }

    /** Waits (on the main thread's tasks and the background ones) until [done] holds. */
    fun waitFor(done: () -> Boolean) {
        // The limit is five seconds of wall-clock time: sleeping lets other threads progress, and
        // settle runs what they posted to the main thread.
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            settle()
        }
    }

    /** Gallery, New card, then the design at [position]: the editor with a new project. */
    fun openEditor(position: Int = 0): Pair<MainActivity, EditorFragment> {
        val activity = start()
        tap(activity.view(R.id.button_new_project_gallery))
        tap(activity.view<RecyclerView>(R.id.recycler_view_designs).item(position))
        return activity to activity.currentFragment() as EditorFragment
    }

    fun picture(name: String, format: Bitmap.CompressFormat): File =
        File(context.cacheDir, name).also { file ->
            file.outputStream().use {
                // An 80 × 60 red picture at quality 90; format picks the encoding, so a test can
                // offer a JPEG, PNG or WEBP.
                Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(format, 90, it)
            }
        }

    /** The photo button, then the picker answers with [file]. */
    fun pickPhoto(activity: MainActivity, file: File) {
        tap(activity.view(R.id.button_new_photo_editor))
        // Robolectric records the request instead of opening a picker; receiveResult answers it
        // with RESULT_OK and the file's URI as data.
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        settle()
    }

    fun touch(view: View, x: Float, y: Float) {
        // Down at time 0 and up at 10 ms on the same point, in the view's own coordinates: a tap
        // with no move.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
        // The frame a device draws after the touch (Robolectric draws none for a bare invalidate), so that
        // a transition begun by the touch starts.
        view.viewTreeObserver.dispatchOnPreDraw()
        settle()
    }

    /** A view of a window other than the activity's own (a popup), by id. */
    fun MainActivity.popupView(id: Int): View? =
        Shadow.extract<ShadowWindowManagerImpl>(windowManager).views.firstNotNullOfOrNull { it.findViewById(id) }

    /** A saved card as the editor leaves it: a picture in the gallery's folder, named by its time. */
    fun putCard(name: String, editable: Boolean = false): File {
        cardsFolder.mkdirs()
        val picture = File(cardsFolder, "$name.jpg")
        picture.outputStream().use {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        // editable also writes an empty JSON object to filesDir/name/name.json, making the name
        // folder first.
        if (editable) File(context.filesDir, "$name/$name.json").apply { parentFile!!.mkdirs() }.writeText("{}")
        return picture
    }
}
