/*
 * Inflates the gallery screen and holds its list, its empty-state group and text, and its
 * new-project button. The private constructor leaves inflate as the only way to build it.
 */
package com.selronix.firstcommunioncards.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.selronix.firstcommunioncards.R

/** View binding of fragment_gallery.xml (written by hand: there is no binding generator). */
class FragmentGalleryBinding private constructor(val root: ConstraintLayout) {
    /**
     * Each lookup must find its id, or the null from findViewById fails on assignment to the
     * non-null property.
     */
    val recyclerViewProjects: RecyclerView = root.findViewById(R.id.recycler_view_projects)
    val groupZeroProjectsGallery: Group = root.findViewById(R.id.group_zero_projects_gallery)
    val textViewZeroProjectsGallery: TextView = root.findViewById(R.id.text_view_zero_projects_gallery)
    val buttonNewProjectGallery: Button = root.findViewById(R.id.button_new_project_gallery)

    companion object {
        // The layout is inflated with attach false and added by hand afterwards. Inflating with
        // attach true would return the parent instead of the layout root. Passing the parent still
        // gives the root that parent's layout parameters.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentGalleryBinding(inflater.inflate(R.layout.fragment_gallery, parent, false) as ConstraintLayout)
                .also { if (attachToParent) parent?.addView(it.root) }
    }
}
