/*
 * Inflates the delete-project dialog layout and looks up its checkbox and three buttons once, at
 * construction, so callers use these fields instead of searching the view tree. The private
 * constructor means the only way in is inflate.
 */
package com.selronix.firstcommunioncards.databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import com.selronix.firstcommunioncards.R

/** View binding of dialog_delete_project.xml. */
class DialogDeleteProjectBinding private constructor(val root: LinearLayout) {
    /**
     * Every id must exist in the layout: a missing one makes findViewById return null, which fails
     * on assignment to the non-null property.
     */
    val checkboxWarnDeleteProject: CheckBox = root.findViewById(R.id.checkbox_warn_delete_project)
    val buttonKeepDeleteProject: Button = root.findViewById(R.id.button_keep_delete_project)
    val buttonDeleteDeleteProject: Button = root.findViewById(R.id.button_delete_delete_project)
    val buttonCloseDeleteProject: Button = root.findViewById(R.id.button_close_delete_project)

    companion object {
        // With a null parent, the root's layout parameters from the XML are dropped, since no
        // parent exists to build them.
        fun inflate(inflater: LayoutInflater) =
            DialogDeleteProjectBinding(inflater.inflate(R.layout.dialog_delete_project, null, false) as LinearLayout)
    }
}
