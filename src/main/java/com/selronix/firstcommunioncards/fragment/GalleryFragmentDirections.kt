/*
 * Builds the NavDirections for the gallery's three actions. Each pairs an action id from the
 * navigation graph with a Bundle of arguments, which the destination reads back under the same
 * keys.
 */
package com.selronix.firstcommunioncards.fragment

import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.selronix.firstcommunioncards.R
import com.selronix.firstcommunioncards.viewmodel.FrameViewModel

/** The gallery's actions (written by hand: there is no safe-args generator). */
object GalleryFragmentDirections {
    /** coming_from 2: the editor opens the saved project at projectPath as a new copy. */
    private class ToEditor(val projectPath: String, val frame: FrameViewModel?) : NavDirections {
        override val actionId = R.id.action_galleryFragment_to_designEditFragment
        /**
         * A getter, so a new Bundle is built on every read; frame goes in as a Parcelable and may
         * be null.
         */
        override val arguments get() = bundleOf("projectPath" to projectPath, "frame" to frame, "coming_from" to 2)
    }

    private class ToDisplay(val filename: String) : NavDirections {
        override val actionId = R.id.action_galleryFragment_to_projectDisplayFragment
        override val arguments get() = bundleOf("filename" to filename)
    }

    /**
     * This action carries no arguments, so the library's ActionOnlyNavDirections is enough.
     */
    fun actionGalleryFragmentToSelectDesignFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_galleryFragment_to_selectDesignFragment)

    fun actionGalleryFragmentToDesignEditFragment(projectPath: String, frame: FrameViewModel?): NavDirections =
        ToEditor(projectPath, frame)

    /**
     * The destination reads "filename" and looks for that name in the cards folder.
     */
    fun actionGalleryFragmentToProjectDisplayFragment(filename: String): NavDirections = ToDisplay(filename)
}
