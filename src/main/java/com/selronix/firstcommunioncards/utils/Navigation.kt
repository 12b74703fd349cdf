/*
 * Navigation, date and toast helpers shared by the screens.
 */
package com.selronix.firstcommunioncards.utils

import android.app.Activity
import android.widget.Toast
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Navigates only when the current destination has the action, so a second tap during a transition
 * does nothing instead of throwing.
 */
fun navigate(navController: NavController, directions: NavDirections) {
    // A null current destination also skips the call.
    if (navController.currentDestination?.getAction(directions.actionId) != null) {
        navController.navigate(directions)
    }
}

/** The time a card was made, read from its name (yyyyMMdd'T'HHmmss), else its file's time. */
fun fileDate(file: File): Date = try {
    // parse reads the pattern from the start of the name and ignores the rest, such as the
    // extension. A name that does not start with the pattern throws ParseException, which is
    // caught below.
    SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).parse(file.name) ?: Date(file.lastModified())
} catch (e: ParseException) {
    Date(file.lastModified())
}

fun showMessage(activity: Activity?, message: String) {
    // A null activity, such as that of a fragment already detached, shows nothing.
    activity?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
}
