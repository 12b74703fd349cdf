/*
 * Inflates the editor layout and looks up, once, the canvas, the progress bar, the top buttons and
 * three toolbars with their buttons. Callers then use these fields instead of searching the view
 * tree. The private constructor leaves inflate as the only way in.
 */
package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.selronix.firstcommunioncards.R
import com.selronix.firstcommunioncards.widget.MotionView

/** View binding of fragment_editor.xml (written by hand: there is no binding generator). */
class FragmentEditorBinding private constructor(val root: ConstraintLayout) {
    /**
     * The card canvas, a custom view, so the layout must declare this id with MotionView's class.
     */
    val motionView: MotionView = root.findViewById(R.id.motion_view)
    /**
     * Every id below must exist in the layout: a missing one makes findViewById return null, which
     * fails on assignment to the non-null property, so construction throws.
     */
    val progressBarEditor: ProgressBar = root.findViewById(R.id.progress_bar_editor)
    val groupTopButtonsEditor: Group = root.findViewById(R.id.group_top_buttons_editor)
    val buttonQuitEditor: Button = root.findViewById(R.id.button_quit_editor)
    val buttonSaveEditor: Button = root.findViewById(R.id.button_save_editor)
    /**
     * The editor's toolbars are three LinearLayouts: one for adding a photo, sticker or text, one
     * for layering or deleting the selected element, and one for text changes.
     */
    val barNewElement: LinearLayout = root.findViewById(R.id.bar_new_element)
    val buttonNewPhotoEditor: Button = root.findViewById(R.id.button_new_photo_editor)
    val buttonNewStickerEditor: Button = root.findViewById(R.id.button_new_sticker_editor)
    val buttonNewTextEditor: Button = root.findViewById(R.id.button_new_text_editor)
    val barEditElementEditor: LinearLayout = root.findViewById(R.id.bar_edit_element_editor)
    val buttonLayerElementEditor: Button = root.findViewById(R.id.button_layer_element_editor)
    val buttonDeleteElementEditor: Button = root.findViewById(R.id.button_delete_element_editor)
    val buttonDismissImagebarEditor: Button = root.findViewById(R.id.button_dismiss_imagebar_editor)
    val barTextEditor: LinearLayout = root.findViewById(R.id.bar_text_editor)
    val buttonEditTextEditor: Button = root.findViewById(R.id.button_edit_text_editor)
    val buttonStyleTextEditor: Button = root.findViewById(R.id.button_style_text_editor)
    val buttonColorTextEditor: Button = root.findViewById(R.id.button_color_text_editor)
    val buttonFontTextEditor: Button = root.findViewById(R.id.button_font_text_editor)
    val buttonFontIncreaseEditor: Button = root.findViewById(R.id.button_font_increase_editor)
    val buttonFontDecreaseEditor: Button = root.findViewById(R.id.button_font_decrease_editor)

    companion object {
        // The layout is inflated with attach false and added by hand afterwards, so the binding
        // holds the layout root and not the parent that inflating with attach true would return.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentEditorBinding(inflater.inflate(R.layout.fragment_editor, parent, false) as ConstraintLayout)
                .also { if (attachToParent) parent?.addView(it.root) }
    }
}
