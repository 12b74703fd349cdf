/*
 * Prints what MainActivity's first screen shows, one line per visible view, and asserts nothing.
 */
package com.selronix.firstcommunioncards

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Not part of the test suite: `mvn -B test -Dtest=StartApp` starts the app in its host, Robolectric, and
 * prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    /**
     * Depth-first: a hidden view drops its whole subtree, a group lists only its children and not
     * itself, and a TextView is printed with its text.
     */
    private fun shown(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        view is TextView -> listOf("${view.javaClass.simpleName} \"${view.text}\"")
        else -> listOf(view.javaClass.simpleName)
    }

    @Test
    fun start() {
        val activity = TestApp.start()
        println("Started ${activity.javaClass.name}; title \"${activity.supportActionBar?.title}\"; the screen shows:")
        shown(activity.window.decorView.findViewById(android.R.id.content)).forEach { println("  $it") }
    }
}
