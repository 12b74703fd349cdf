/*
 * Builds the editor's navigation action to the display screen. Each read of arguments makes a new
 * bundle that carries only the filename.
 */
package editor

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.selronix.firstcommunioncards.R

/** The editor's action to the display screen for the saved card [filename]. */
class ShowFileDirections(val filename: String) : NavDirections {
    override val actionId = R.id.action_editorFragment_to_projectDisplayFragment
    override val arguments get() = bundleOf("filename" to filename)
}
