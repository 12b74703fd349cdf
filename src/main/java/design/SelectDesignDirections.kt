/*
 * Builds the navigation action to the editor. arguments is a getter, so each read makes a fresh
 * bundle whose keys EditorFragmentArgs.fromBundle reads back.
 */
package design

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.selronix.firstcommunioncards.R
import com.selronix.firstcommunioncards.viewmodel.FrameViewModel

/** The design screen's action to the editor: a new project (coming_from 1) with [frame]. */
class SelectDesignDirections(val projectPath: String, val frame: FrameViewModel) : NavDirections {
    override val actionId = R.id.action_selectDesignFragment_to_editorFragment
    override val arguments get() = bundleOf("projectPath" to projectPath, "frame" to frame, "coming_from" to 1)
}
