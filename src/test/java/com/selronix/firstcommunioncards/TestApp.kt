package com.selronix.firstcommunioncards

import android.app.Activity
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

    fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }

    /** Runs what the main thread has due, including short delays (ads' callbacks, animations). */
    fun settle() {
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) }
    }

    fun tap(view: View) {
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

    fun RecyclerView.item(position: Int): View {
        scrollToPosition(position)
        settle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** A saved card as the editor leaves it: a picture in the gallery's folder, named by its time. */
    fun putCard(name: String, editable: Boolean = false): File {
        cardsFolder.mkdirs()
        val picture = File(cardsFolder, "$name.jpg")
        picture.outputStream().use {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        if (editable) File(context.filesDir, "$name/$name.json").apply { parentFile!!.mkdirs() }.writeText("{}")
        return picture
    }
}
