/*
 * Calls the platform's onCreate first, which restores saved state, then sets activity_main as the
 * content view.
 */
package com.selronix.firstcommunioncards.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.selronix.firstcommunioncards.R

/**
 * The app's only activity: it hosts the navigation graph, whose start is the gallery.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
