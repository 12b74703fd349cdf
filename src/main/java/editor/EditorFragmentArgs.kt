/*
 * Reads the editor's arguments back from the bundle written by navigation actions such as
 * SelectDesignDirections.
 */
package editor

import android.os.Bundle
import androidx.navigation.NavArgs
import com.selronix.firstcommunioncards.viewmodel.FrameViewModel

/**
 * The editor's arguments (written by hand: there is no safe-args generator). coming_from: 1 a new
 * project with [frame], 2 a copy of the saved project at [projectPath], 5 the latest project again.
 */
class EditorFragmentArgs(val projectPath: String?, val frame: FrameViewModel?, val comingFrom: Int) : NavArgs {
    /**
     * A missing coming_from reads as 1, the new-project case. A missing projectPath or frame comes
     * back as null.
     */
    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle) = EditorFragmentArgs(
            bundle.getString("projectPath"), bundle.getParcelable("frame"), bundle.getInt("coming_from", 1)
        )
    }
}
