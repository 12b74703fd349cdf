/*
 * Drives the editor end to end under Robolectric. Each test opens it through the TestApp helpers,
 * then acts through taps, touches, back presses and picked-photo results. It then checks the
 * canvas entities, the template view model, the project folder and its JSON file, and which screen
 * the app navigated to. waitFor guards every check whose result arrives later than the tap that
 * caused it, such as photo copies and saving.
 */
package com.selronix.firstcommunioncards

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import com.selronix.firstcommunioncards.TestApp.currentFragment
import com.selronix.firstcommunioncards.TestApp.destination
import com.selronix.firstcommunioncards.TestApp.dates
import com.selronix.firstcommunioncards.TestApp.openEditor
import com.selronix.firstcommunioncards.TestApp.pickPhoto
import com.selronix.firstcommunioncards.TestApp.picture
import com.selronix.firstcommunioncards.TestApp.popupView
import com.selronix.firstcommunioncards.TestApp.settle
import com.selronix.firstcommunioncards.TestApp.tap
import com.selronix.firstcommunioncards.TestApp.touch
import com.selronix.firstcommunioncards.TestApp.view
import com.selronix.firstcommunioncards.TestApp.waitFor
import com.selronix.firstcommunioncards.fragment.EditorFragment
import com.selronix.firstcommunioncards.ui.MainActivity
import com.selronix.firstcommunioncards.viewmodel.PhotoViewModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EditorTest {

    /**
     * Returns the project folder's file names sorted, so tests can destructure them in a fixed
     * order. The !! fails the test if the folder is missing.
     */
    private fun EditorFragment.files() = projectDirectory.list()!!.sorted()

    /** A new card with a photo, saved: the display screen shows it. */
    private fun saveWithAPhoto(): Pair<MainActivity, EditorFragment> {
        val (activity, editor) = openEditor()
        pickPhoto(activity, picture("pick.jpg", Bitmap.CompressFormat.JPEG))
        // Waiting for the photo before the save makes sure the saved project and card include it.
        waitFor { editor.templateViewModel.photos.size == 1 }
        tap(activity.view(R.id.button_save_editor))
        waitFor { activity.destination() == R.id.projectDisplayFragment }
        return activity to editor
    }

    @Test
    fun aFreeDesignShowsTheInterstitialThenOpensTheEditorWithANewProject() {
        val (activity, editor) = openEditor(8)
        // The Ads log tag must record the interstitial being shown and then closed, in that order,
        // before the editor becomes the destination.
        assertEquals(listOf("shown", "dismissed"), ShadowLog.getLogsForTag("Ads").map { it.msg })
        assertEquals(R.id.editorFragment, activity.destination())
        assertEquals(R.drawable.viewmodel_wheat_01, editor.templateViewModel.frame!!.drawableId)
        assertNotNull(editor.binding!!.motionView.frame)
        // The project name is eight digits, a T and six digits, which the gallery later turns into
        // a row date. The same name is stored in prefs as the latest unsaved project.
        assertTrue(editor.projectName.matches(Regex("\\d{8}T\\d{6}")))
        assertTrue(editor.projectDirectory.isDirectory)
        assertEquals(editor.projectName, TestApp.prefs.getString("latest_unsaved_project_name", null))
    }

    @Test
    fun aPickedPngAndJpegGoOnTheCanvasAndAreCopiedIntoTheProject() {
        val (activity, editor) = openEditor()
        val motionView = editor.binding!!.motionView
        pickPhoto(activity, picture("pick.png", Bitmap.CompressFormat.PNG))
        waitFor { editor.templateViewModel.photos.size == 1 }
        pickPhoto(activity, picture("pick.jpg", Bitmap.CompressFormat.JPEG))
        waitFor { editor.templateViewModel.photos.size == 2 }

        // The later pick must be the selected element, with the element bar showing for it.
        assertEquals(2, motionView.entities.size)
        assertEquals(motionView.entities[1], motionView.selectedEntity)
        assertTrue(activity.view<View>(R.id.bar_edit_element_editor).isShown)
        val (png, jpg) = editor.files()
        // Photo copies are named p plus a number and keep their format's extension. The second
        // pick's number is one more than the first's; for example, p3.png is followed by p4.jpg.
        val number = png.removePrefix("p").removeSuffix(".png").toInt()
        assertEquals("p${number + 1}.jpg", jpg)
        // The view model's photo uris point at these copies, in picking order, and not at the
        // picked originals.
        assertEquals(listOf(png, jpg), editor.templateViewModel.photos.map { File(it.uri).name })
    }

    @Test
    fun twoPhotosPickedBeforeEitherIsShownAreCopiedToTwoFiles() {
        val (activity, editor) = openEditor()
        // Two picker requests are started before either result comes back.
        val requests = (1..2).map {
            tap(activity.view(R.id.button_new_photo_editor))
            shadowOf(activity).nextStartedActivityForResult
        }
        // Both answers arrive before the main thread runs again, so neither photo is on the canvas yet.
        requests.forEachIndexed { i, request ->
            val picked = picture("pick$i.jpg", Bitmap.CompressFormat.JPEG)
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        }
        waitFor { editor.templateViewModel.photos.size == 2 }
        // Each overlapping pick must get its own file: two files, matching the two uris, with no
        // name reused.
        assertEquals(2, editor.files().size)
        assertEquals(editor.files(), editor.templateViewModel.photos.map { File(it.uri).name }.sorted())
    }

    @Test
    fun aSelectedElementIsDeletedFromCanvasTemplateAndFolderAndDismissHidesTheBar() {
        val (activity, editor) = openEditor()
        val motionView = editor.binding!!.motionView
        pickPhoto(activity, picture("pick.png", Bitmap.CompressFormat.PNG))
        waitFor { editor.templateViewModel.photos.size == 1 }

        // Dismiss hides the element bar. Touching the element's centre selects it again, which
        // brings the bar back.
        tap(activity.view(R.id.button_dismiss_imagebar_editor))
        assertFalse(activity.view<View>(R.id.bar_edit_element_editor).isShown)
        val bounds = motionView.entities[0].bounds()
        touch(motionView, bounds.centerX(), bounds.centerY())
        assertTrue(activity.view<View>(R.id.bar_edit_element_editor).isShown)

        // Delete must clear the element from the canvas, the selection, the template count and the
        // folder, and hide the bar again.
        tap(activity.view(R.id.button_delete_element_editor))
        waitFor { editor.templateViewModel.photos.isEmpty() }
        assertEquals(0, motionView.entities.size)
        assertNull(motionView.selectedEntity)
        assertEquals(0, editor.templateViewModel.count)
        assertEquals(emptyList<String>(), editor.files())
        assertFalse(activity.view<View>(R.id.bar_edit_element_editor).isShown)
    }

    @Test
    fun quitAsksFirstAndLeavingSavesTheProject() {
        val (activity, editor) = openEditor()
        tap(activity.view(R.id.button_quit_editor))
        // Answering no closes the popup and leaves the editor in place.
        tap(activity.popupView(R.id.button_no_quit_editing)!!)
        assertNull(activity.popupView(R.id.button_no_quit_editing))
        assertEquals(R.id.editorFragment, activity.destination())

        // A system back press must raise the same popup as the quit button. settle runs before the
        // popup is looked up.
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        tap(activity.popupView(R.id.button_yes_quit_editing)!!)
        assertEquals(R.id.selectDesignFragment, activity.destination())
        // Leaving writes the project's JSON under the project's own name, holding the frame of the
        // design that openEditor() uses when given no number.
        val json = JSONObject(File(editor.projectDirectory, "${editor.projectName}.json").readText())
        assertEquals(R.drawable.viewmodel_marcocruz_01, json.getJSONObject("frame").getInt("drawableId"))
    }

    @Test
    fun saveWritesTheProjectAndTheCardThenTheDisplayScreenShowsIt() {
        val (activity, editor) = saveWithAPhoto()
        // The card picture is written to the cards folder as the project name plus .jpg, and it
        // must not be empty.
        val card = File(TestApp.cardsFolder, "${editor.projectName}.jpg")
        assertTrue(card.length() > 0)
        val json = JSONObject(File(editor.projectDirectory, "${editor.projectName}.json").readText())
        assertEquals(1, json.getJSONArray("photos").length())
        // The display screen must have loaded a drawable for the card.
        assertNotNull(activity.view<android.widget.ImageView>(R.id.image_view_project_display).drawable)

        // A fresh start of the app must list exactly this one card in the gallery.
        val gallery = TestApp.start().view<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view_projects)
        assertEquals(1, gallery.adapter!!.itemCount)
    }

    @Test
    fun backFromTheDisplayScreenAfterASaveListsTheNewCardAboveTheEarlierOnes() {
        // An earlier card is placed first, so the order of the two rows can be checked.
        TestApp.putCard("20240401T101500")
        val (activity, editor) = saveWithAPhoto()

        activity.onBackPressedDispatcher.onBackPressed()
        settle()
        assertEquals(R.id.galleryFragment, activity.destination())
        assertFalse(activity.view<View>(R.id.text_view_zero_projects_gallery).isShown)
        val rows = activity.view<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view_projects)
        // Turns the project name's first eight digits into the row date form; for example, digits
        // abcdefgh become "abcd - ef - gh".
        val today = editor.projectName.run { "${substring(0, 4)} - ${substring(4, 6)} - ${substring(6, 8)}" }
        // The new card must be the first row, above the earlier one.
        assertEquals(listOf(today, "2024 - 04 - 01"), rows.dates())
    }
}
