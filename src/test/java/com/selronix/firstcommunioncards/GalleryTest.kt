/*
 * Checks the card gallery under Robolectric. Cards are placed on disk with putCard before start.
 * The tests then read the list rows, tap them to reveal their buttons, and follow share, delete,
 * display and edit through to the chooser intent, the delete dialog, the display screen and the
 * editor. Row dates are built from the digits of each card's name, and newer names are listed
 * first.
 */
package com.selronix.firstcommunioncards

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.selronix.firstcommunioncards.TestApp.currentFragment
import com.selronix.firstcommunioncards.TestApp.destination
import com.selronix.firstcommunioncards.fragment.EditorFragment
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import org.junit.Assert.assertNotNull
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.selronix.firstcommunioncards.TestApp.dates
import com.selronix.firstcommunioncards.TestApp.item
import com.selronix.firstcommunioncards.TestApp.putCard
import com.selronix.firstcommunioncards.TestApp.settle
import com.selronix.firstcommunioncards.TestApp.start
import com.selronix.firstcommunioncards.TestApp.tap
import com.selronix.firstcommunioncards.TestApp.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GalleryTest {

    @Test
    fun withNoCardsTheGalleryShowsItsEmptyStateAndTheNewCardButton() {
        val activity = start()
        assertEquals("My cards", activity.supportActionBar!!.title)
        assertTrue(activity.view<View>(R.id.text_view_zero_projects_gallery).isShown)
        assertTrue(activity.view<View>(R.id.button_new_project_gallery).isShown)
        // With no cards, the list has no adapter at all rather than an empty one.
        assertEquals(null, activity.view<RecyclerView>(R.id.recycler_view_projects).adapter)
    }

    @Test
    fun cardsAreListedNewestFirstWithTheirDates() {
        putCard("20240501T101500")
        // The trailing e affects neither the date shown nor the order. Rows come newest first,
        // whatever order the cards were put in.
        putCard("20240615T120000e")
        putCard("20240301T090000")
        val activity = start()
        val list = activity.view<RecyclerView>(R.id.recycler_view_projects)
        assertFalse(activity.view<View>(R.id.text_view_zero_projects_gallery).isShown)
        assertEquals(listOf("2024 - 06 - 15", "2024 - 05 - 01", "2024 - 03 - 01"), list.dates())
    }

    @Test
    fun layoutStyleTwoShowsTheCardsAsGridTiles() {
        // Layout style 2 is stored in prefs before start, so the gallery builds grid tiles: each
        // row is a CardView with no name text.
        TestApp.prefs.edit().putInt("current_layout_style", 2).commit()
        putCard("20240501T101500")
        putCard("20240502T101500")
        val list = start().view<RecyclerView>(R.id.recycler_view_projects)
        assertTrue(list.item(0) is CardView)
        assertEquals(null, list.item(1).findViewById<View>(R.id.text_view_project_name))
    }

    @Test
    fun tappingARowShowsItsButtonsAndEditOnlyForAnEditableCard() {
        putCard("20240501T101500", editable = true)
        putCard("20240401T101500")
        val activity = start()
        val list = activity.view<RecyclerView>(R.id.recycler_view_projects)
        // A row's buttons stay hidden until the row is tapped.
        assertFalse(list.item(0).findViewById<View>(R.id.button_share_gallery).isShown)

        tap(list.item(0))
        assertTrue(list.item(0).findViewById<View>(R.id.button_share_gallery).isShown)
        assertTrue(list.item(0).findViewById<View>(R.id.button_edit_project_gallery).isShown)

        // Tapping another row hides the first row's buttons, so only one row is open at a time.
        // Edit shows only for a card put as editable.
        tap(list.item(1))
        assertFalse(list.item(0).findViewById<View>(R.id.button_share_gallery).isShown)
        assertTrue(list.item(1).findViewById<View>(R.id.button_display_gallery).isShown)
        assertFalse(list.item(1).findViewById<View>(R.id.button_edit_project_gallery).isShown)
    }

    @Test
    fun shareSendsThePictureThroughAChooser() {
        putCard("20240501T101500")
        val activity = start()
        val list = activity.view<RecyclerView>(R.id.recycler_view_projects)
        tap(list.item(0))
        tap(list.item(0).findViewById(R.id.button_share_gallery))

        // Share starts a chooser that wraps an ACTION_SEND intent. Its stream is a uri from the
        // app's file provider, ending in the card's file name.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val picture = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertTrue(picture.toString().endsWith("20240501T101500.jpg"))
        assertEquals("com.selronix.firstcommunioncards.fileprovider", picture.authority)
    }

    @Test
    fun deleteAsksAndTheLastCardGoneShowsTheEmptyState() {
        val card = putCard("20240501T101500", editable = true)
        val activity = start()
        val list = activity.view<RecyclerView>(R.id.recycler_view_projects)

        tap(list.item(0))
        tap(list.item(0).findViewById(R.id.button_delete_gallery))
        val dialog = ShadowDialog.getLatestDialog()
        // Keep closes the dialog and leaves the card file in place.
        tap(dialog.findViewById(R.id.button_keep_delete_project))
        assertFalse(dialog.isShowing)
        assertTrue(card.exists())

        tap(list.item(0))
        tap(list.item(0).findViewById(R.id.button_delete_gallery))
        // Delete removes both the card and its project folder under filesDir, and the emptied list
        // shows the empty state.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_delete_delete_project))
        assertFalse(card.exists())
        assertFalse(java.io.File(activity.filesDir, "20240501T101500").exists())
        assertEquals(0, list.adapter!!.itemCount)
        assertTrue(activity.view<View>(R.id.text_view_zero_projects_gallery).isShown)
    }

    @Test
    fun dontAskAgainDeletesTheNextCardWithoutTheDialog() {
        val first = putCard("20240501T101500")
        val second = putCard("20240401T101500")
        val list = start().view<RecyclerView>(R.id.recycler_view_projects)

        tap(list.item(0))
        tap(list.item(0).findViewById(R.id.button_delete_gallery))
        val dialog = ShadowDialog.getLatestDialog()
        // Ticking the checkbox before deleting stores the choice, so the next delete skips the
        // dialog: the latest dialog is still the first one.
        tap(dialog.findViewById<CheckBox>(R.id.checkbox_warn_delete_project))
        tap(dialog.findViewById(R.id.button_delete_delete_project))
        assertFalse(first.exists())

        tap(list.item(0))
        tap(list.item(0).findViewById(R.id.button_delete_gallery))
        assertEquals(dialog, ShadowDialog.getLatestDialog())
        assertFalse(second.exists())
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun displayShowsTheCardAndItsDeleteReturnsToTheGalleryWithoutIt() {
        val card = putCard("20240501T101500")
        putCard("20240401T101500")
        val activity = start()
        val list = activity.view<RecyclerView>(R.id.recycler_view_projects)
        tap(list.item(0))
        tap(list.item(0).findViewById(R.id.button_display_gallery))
        // Display opens the display screen with the card's picture loaded.
        assertEquals(R.id.projectDisplayFragment, activity.destination())
        assertNotNull(activity.view<ImageView>(R.id.image_view_project_display).drawable)

        // Delete on the display screen returns to the gallery, whose new list holds only the other
        // card.
        tap(activity.view(R.id.button_delete_project_display))
        assertEquals(R.id.galleryFragment, activity.destination())
        assertFalse(card.exists())
        val rows = activity.view<RecyclerView>(R.id.recycler_view_projects)
        assertEquals(listOf("2024 - 04 - 01"), rows.dates())
    }

    @Test
    fun editOpensACopyOfTheSavedProjectInTheEditor() {
        putCard("20240501T101500", editable = true)
        // An editable card gets a project folder named like the card. Here it holds one PNG photo
        // and a JSON that lists the frame and that photo.
        val project = File(TestApp.context.filesDir, "20240501T101500")
        val photo = TestApp.picture("p0.png", android.graphics.Bitmap.CompressFormat.PNG).copyTo(File(project, "p0.png"))
        // Uses the frame fields drawableId, premium, smallframe and name, and photos as objects
        // with a uri string.
        File(project, "20240501T101500.json").writeText(JSONObject()
            .put("frame", JSONObject().put("drawableId", R.drawable.viewmodel_lava_01).put("premium", false)
                .put("smallframe", true).put("name", "lava_01.json"))
            .put("photos", JSONArray().put(JSONObject().put("uri", Uri.fromFile(photo).toString()))).toString())
        val activity = start()
        val list = activity.view<RecyclerView>(R.id.recycler_view_projects)
        tap(list.item(0))
        tap(list.item(0).findViewById(R.id.button_edit_project_gallery))

        // Edit opens a copy: the editor's project name ends in e, and the photo is copied into the
        // new project's folder while the original stays.
        val editor = activity.currentFragment() as EditorFragment
        assertTrue(editor.projectName.endsWith("e"))
        assertEquals(R.drawable.viewmodel_lava_01, editor.templateViewModel.frame!!.drawableId)
        assertEquals(1, editor.binding!!.motionView.entities.size)
        val copy = File(editor.templateViewModel.photos.single().uri.removePrefix("file://"))
        assertEquals(editor.projectDirectory, copy.parentFile)
        assertTrue(copy.isFile)
        assertTrue(photo.isFile)
    }
}
