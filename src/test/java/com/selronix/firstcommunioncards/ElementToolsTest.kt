/*
 * Checks the editor's element tools under Robolectric. These cover adding stickers from a grid
 * dialog, adding texts and styling them through the text bar, the font list, size limits, layer
 * order and delete. Each result is read back from the canvas entities, the template view model or
 * the saved JSON. List dialogs are reached by searching the latest dialog's view tree for a
 * RecyclerView, and a new text is always made through withText.
 */
package com.selronix.firstcommunioncards

import android.graphics.Typeface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.selronix.firstcommunioncards.TestApp.destination
import com.selronix.firstcommunioncards.TestApp.item
import com.selronix.firstcommunioncards.TestApp.openEditor
import com.selronix.firstcommunioncards.TestApp.tap
import com.selronix.firstcommunioncards.TestApp.touch
import com.selronix.firstcommunioncards.TestApp.view
import com.selronix.firstcommunioncards.TestApp.waitFor
import com.selronix.firstcommunioncards.fragment.EditorFragment
import com.selronix.firstcommunioncards.ui.MainActivity
import com.selronix.firstcommunioncards.viewmodel.StickerViewModel
import com.selronix.firstcommunioncards.viewmodel.TextViewModel
import entity.MotionEntity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ElementToolsTest {

    /**
     * Takes the most recently shown dialog and returns the first RecyclerView in its view tree.
     * The !! fails the test if none is found.
     */
    private fun MainActivity.listDialog(): RecyclerView = findRecycler(ShadowDialog.getLatestDialog().window!!.decorView)!!

    /**
     * Searches depth first, with children in index order, and returns the first match, or null
     * when the tree holds none.
     */
    private fun findRecycler(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRecycler(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Taps the sticker at the given grid position and waits until the template holds one more
     * sticker than before. It then returns the canvas's selection, which is the new sticker.
     */
    private fun addSticker(activity: MainActivity, editor: EditorFragment, position: Int): MotionEntity {
        val count = editor.templateViewModel.stickers.size
        tap(activity.view(R.id.button_new_sticker_editor))
        tap(activity.listDialog().item(position))
        waitFor { editor.templateViewModel.stickers.size == count + 1 }
        return editor.binding!!.motionView.selectedEntity!!
    }

    /** The editor with a new text, selected. */
    private fun withText(): Triple<MainActivity, EditorFragment, MotionEntity> {
        // A new text needs no picker and no wait: it is already selected right after the tap.
        val (activity, editor) = openEditor()
        tap(activity.view(R.id.button_new_text_editor))
        return Triple(activity, editor, editor.binding!!.motionView.selectedEntity!!)
    }

    /**
     * Casts the element's view model to TextViewModel, so it throws for a sticker or photo
     * element.
     */
    private val MotionEntity.text get() = viewModel as TextViewModel

    @Test
    fun aStickerFromTheGridGoesOnTheCanvasAndIntoTheProject() {
        val (activity, editor) = openEditor()
        tap(activity.view(R.id.button_new_sticker_editor))
        val grid = activity.listDialog()
        // The grid offers four stickers: the first two hide the premium badge and the last two
        // show it.
        assertEquals(4, grid.adapter!!.itemCount)
        val badge = { i: Int -> grid.item(i).findViewById<View>(R.id.image_view_premium_icon_sticker).visibility }
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE), (0..3).map(badge))

        // Tapping the first, free sticker closes the dialog and adds that sticker as the only
        // element, selected.
        tap(grid.item(0))
        waitFor { editor.templateViewModel.stickers.size == 1 }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        val entity = editor.binding!!.motionView.selectedEntity!!
        assertEquals(R.drawable.sticker_01, (entity.viewModel as StickerViewModel).stickerId)
        assertEquals(listOf(entity), editor.binding!!.motionView.entities)
        // A sticker copy is named s plus a number, with a .png extension.
        assertTrue(editor.projectDirectory.list()!!.single().matches(Regex("s\\d+\\.png")))
        assertTrue(activity.view<View>(R.id.bar_edit_element_editor).isShown)
    }

    @Test
    fun aStickerThatCannotBeWrittenIsLeftOutWithoutACrash() {
        val (activity, editor) = openEditor()
        // The project's folder is a plain file now, so no copy can be written into it.
        editor.projectDirectory.deleteRecursively()
        editor.projectDirectory.writeText("")
        // Uncaught exceptions on the main thread are collected instead of ending the run, and
        // finally puts the old handler back.
        val crashes = mutableListOf<Throwable>()
        val mainThread = Thread.currentThread()
        val handler = mainThread.uncaughtExceptionHandler
        mainThread.setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            tap(activity.view(R.id.button_new_sticker_editor))
            tap(activity.listDialog().item(0))
        } finally {
            mainThread.uncaughtExceptionHandler = handler
        }
        // There must be no crash and nothing half-added: neither the canvas nor the template holds
        // the sticker.
        assertEquals(emptyList<Throwable>(), crashes)
        assertEquals(emptyList<MotionEntity>(), editor.binding!!.motionView.entities)
        assertEquals(emptyList<StickerViewModel>(), editor.templateViewModel.stickers)
    }

    @Test
    fun aNewTextIsSelectedWithTheTextBarAndIsSavedInTheProject() {
        val (activity, editor, entity) = withText()
        // A new text starts with these words and the sans-serif font, is the template's only text,
        // and shows the text bar.
        assertEquals("First Communion", entity.text.text)
        assertEquals("sans-serif", entity.text.font)
        assertEquals(listOf(entity.text), editor.templateViewModel.texts)
        assertTrue(activity.view<View>(R.id.bar_text_editor).isShown)

        tap(activity.view(R.id.button_save_editor))
        waitFor { activity.destination() == R.id.projectDisplayFragment }
        val json = JSONObject(File(editor.projectDirectory, "${editor.projectName}.json").readText())
        // The saved JSON's texts array carries the text's words.
        assertEquals("First Communion", json.getJSONArray("texts").getJSONObject(0).getString("text"))
    }

    @Test
    fun editTextChangesTheWordsAndRedrawsThem() {
        val (activity, _, entity) = withText()
        // The old bitmap is kept so the test can show that a change redraws into a new bitmap
        // rather than in place.
        val before = entity.bitmap
        tap(activity.view(R.id.button_edit_text_editor))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog's first EditText takes the new words, and its positive button applies them.
        findEditText(dialog.window!!.decorView)!!.setText("Ana María")
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals("Ana María", entity.text.text)
        assertNotSame(before, entity.bitmap)
    }

    /**
     * Uses the same depth-first search as findRecycler, here for the first EditText.
     */
    private fun findEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEditText(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun styleStepsThroughNormalBoldItalicAndBoldItalic() {
        val (activity, _, entity) = withText()
        // Records the style after each of four taps. Starting from normal, it goes bold, italic,
        // bold italic, and back to normal on the fourth tap.
        val styles = (1..4).map {
            tap(activity.view(R.id.button_style_text_editor))
            entity.text.style
        }
        assertEquals(listOf(Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC, Typeface.NORMAL), styles)
    }

    @Test
    fun colourStepsThroughTheColoursAndANewTextTakesTheLastOne() {
        val (activity, editor, entity) = withText()
        val colors = editor.colorsModel.colors
        // One tap moves from colors[0] to colors[1], so a new text starts at index 0.
        tap(activity.view(R.id.button_color_text_editor))
        assertEquals(colors[1], entity.text.color)
        // size - 1 more taps wrap back to index 0. With 5 colours, the index goes from 1 to 1 + 4
        // = 5, and 5 mod 5 = 0.
        repeat(colors.size - 1) { tap(activity.view(R.id.button_color_text_editor)) }
        assertEquals(colors[0], entity.text.color)
        // One more tap leaves this text at colors[1].
        tap(activity.view(R.id.button_color_text_editor))

        // Touching near the canvas corner, away from the text, deselects it and hides the text
        // bar.
        touch(editor.binding!!.motionView, 1f, 1f)
        assertFalse(activity.view<View>(R.id.bar_text_editor).isShown)
        tap(activity.view(R.id.button_new_text_editor))
        // The new text takes the colour chosen last, colors[1], and not colors[0].
        assertEquals(colors[1], editor.binding!!.motionView.selectedEntity!!.text.color)
    }

    @Test
    fun theFontListMarksTheCurrentFontAndTheChosenOneApplies() {
        val (activity, _, entity) = withText()
        tap(activity.view(R.id.button_font_text_editor))
        val list = activity.listDialog()
        // Five fonts are listed, and only the row of the current font, sans-serif at position 0,
        // is marked selected.
        assertEquals(5, list.adapter!!.itemCount)
        assertTrue(list.item(0).isSelected)
        assertFalse(list.item(1).isSelected)
        val before = entity.bitmap

        // Choosing row 1 sets serif, redraws the text into a new bitmap and closes the list.
        tap(list.item(1))
        assertEquals("serif", entity.text.font)
        assertNotSame(before, entity.bitmap)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun sizeGoesUpAndDownWithinItsBounds() {
        val (activity, _, entity) = withText()
        // One increase from the starting size gives 36.
        tap(activity.view(R.id.button_font_increase_editor))
        assertEquals(36f, entity.text.size)
        // Twenty increases and then thirty decreases go past each end, and the size must stop at
        // MAX_SIZE and then at MIN_SIZE.
        repeat(20) { activity.view<View>(R.id.button_font_increase_editor).performClick() }
        assertEquals(TextViewModel.MAX_SIZE, entity.text.size)
        repeat(30) { activity.view<View>(R.id.button_font_decrease_editor).performClick() }
        assertEquals(TextViewModel.MIN_SIZE, entity.text.size)
    }

    @Test
    fun layerMovesTheSelectedElementToTheOtherEndOfTheDrawingOrder() {
        val (activity, editor) = openEditor()
        val first = addSticker(activity, editor, 0)
        val second = addSticker(activity, editor, 1)
        // entities is read once here. The later checks see the layer changes through this same
        // list object.
        val entities = editor.binding!!.motionView.entities
        assertEquals(listOf(first, second), entities)

        // With the second sticker selected, layer moves it to the front of the list, and a second
        // tap moves it back to the end.
        tap(activity.view(R.id.button_layer_element_editor))
        assertEquals(listOf(second, first), entities)
        tap(activity.view(R.id.button_layer_element_editor))
        assertEquals(listOf(first, second), entities)
    }

    @Test
    fun aSelectedTextHasTheElementBarAndItsDeleteRemovesIt() {
        val (activity, editor) = withText()
        assertTrue(activity.view<View>(R.id.bar_text_editor).isShown)
        // A text shows the text bar and the element bar together, as EditorMotionViewCallback
        // arranges.
        assertTrue(activity.view<View>(R.id.bar_edit_element_editor).isShown)

        // Delete removes the text from the canvas and the template, hides both bars and shows the
        // new-element bar again.
        tap(activity.view(R.id.button_delete_element_editor))
        assertEquals(emptyList<MotionEntity>(), editor.binding!!.motionView.entities)
        assertEquals(emptyList<TextViewModel>(), editor.templateViewModel.texts)
        assertFalse(activity.view<View>(R.id.bar_text_editor).isShown)
        assertFalse(activity.view<View>(R.id.bar_edit_element_editor).isShown)
        assertTrue(activity.view<View>(R.id.bar_new_element).isShown)
        // After the delete, saving must write an empty texts array.
        tap(activity.view(R.id.button_save_editor))
        waitFor { activity.destination() == R.id.projectDisplayFragment }
        val json = JSONObject(File(editor.projectDirectory, "${editor.projectName}.json").readText())
        assertEquals(0, json.getJSONArray("texts").length())
    }
}
