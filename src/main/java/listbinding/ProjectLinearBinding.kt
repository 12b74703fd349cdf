/*
 * Looks up each view of a gallery list row by id once, when bind wraps a row that is already
 * inflated. bind casts that row to ConstraintLayout, so any other root type throws a
 * ClassCastException.
 */
package listbinding

import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.selronix.firstcommunioncards.R

/** View binding of item_project_linear.xml. */
class ProjectLinearBinding private constructor(val root: ConstraintLayout) {
    val imageViewProject: View = root.findViewById(R.id.image_view_project)
    val textViewProjectName: View = root.findViewById(R.id.text_view_project_name)
    val buttonEditProjectGallery: Button = root.findViewById(R.id.button_edit_project_gallery)
    val buttonDisplayGallery: Button = root.findViewById(R.id.button_display_gallery)
    val buttonShareGallery: Button = root.findViewById(R.id.button_share_gallery)
    val buttonDeleteGallery: Button = root.findViewById(R.id.button_delete_gallery)
    val groupButtons: Group = root.findViewById(R.id.group_buttons)

    /**
     * Unlike PopupQuitEditingBinding.inflate, bind inflates nothing: the view passed in must
     * already be an item_project_linear row.
     */
    companion object {
        fun bind(view: View) = ProjectLinearBinding(view as ConstraintLayout)
    }
}
