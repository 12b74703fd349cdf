/*
 * Inflates the design picker and holds its one list. As in the other bindings, the parent supplies
 * layout parameters, and the root is added to it only when attachToParent asks.
 */
package com.selronix.firstcommunioncards.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.selronix.firstcommunioncards.R

/** View binding of fragment_select_design.xml. */
class FragmentSelectDesignBinding private constructor(val root: FrameLayout) {
    val recyclerViewDesigns: RecyclerView = root.findViewById(R.id.recycler_view_designs)

    companion object {
        // Inflating with attach false keeps the returned view the layout's own root; the addView
        // below does the attaching.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentSelectDesignBinding(inflater.inflate(R.layout.fragment_select_design, parent, false) as FrameLayout)
                .also { if (attachToParent) parent?.addView(it.root) }
    }
}
