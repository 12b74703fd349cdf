/*
 * Turns each selection change on the canvas into editor calls: a non-null element goes to
 * onEntityUpdated, and null goes to hideTextEditBar.
 */
package editor

import android.view.View
import com.selronix.firstcommunioncards.fragment.EditorFragment
import com.selronix.firstcommunioncards.viewmodel.TextViewModel
import com.selronix.firstcommunioncards.widget.MotionView
import entity.MotionEntity

/**
 * Hands the canvas's selection to the editor, which shows the bar for the selected element; a selected
 * text also gets the element bar (Layer, Delete, Done), as a photo or a sticker does. A tap on no element
 * hides the element bars.
 */
class EditorMotionViewCallback(private val fragment: EditorFragment) : MotionView.MotionViewCallback {
    override fun onEntitySelected(entity: MotionEntity?) {
        if (entity != null) fragment.onEntityUpdated(entity) else fragment.hideTextEditBar()
        // This runs after onEntityUpdated, so for a text it shows the element bar on top of
        // whatever that call set. A null entity fails the is-check and skips this step.
        if (entity?.viewModel is TextViewModel) fragment.binding?.barEditElementEditor?.visibility = View.VISIBLE
    }
}
