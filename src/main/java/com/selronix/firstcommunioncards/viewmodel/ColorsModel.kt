/*
 * Cycles a text's colour through a fixed list of five and keeps the last choice in the given
 * preferences.
 */
package com.selronix.firstcommunioncards.viewmodel

import android.content.SharedPreferences
import android.graphics.Color

/** The colours a text can take, in order; the last one chosen is kept for the next new text. */
class ColorsModel(private val prefs: SharedPreferences) {
    val colors = intArrayOf(Color.WHITE, Color.BLACK, Color.rgb(212, 175, 55), Color.rgb(25, 118, 210), Color.rgb(198, 40, 40))

    /**
     * With nothing stored yet, this gives white, the first colour.
     */
    val lastColor: Int
        get() = prefs.getInt(KEY_LAST_COLOR, colors[0])

    /** The colour after [color] (the first one after the last), kept as the last chosen. */
    fun next(color: Int): Int {
        // indexOf gives -1 for a colour not in the list, so the next one is index 0. After the
        // last colour (index 4) it wraps to (4 + 1) % 5 = 0, which is white.
        val next = colors[(colors.indexOf(color) + 1) % colors.size]
        prefs.edit().putInt(KEY_LAST_COLOR, next).apply()
        return next
    }

    companion object {
        const val KEY_LAST_COLOR = "text_last_color"
    }
}
