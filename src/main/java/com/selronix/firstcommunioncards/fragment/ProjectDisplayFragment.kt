/*
 * Takes a filename argument, decodes that picture from the cards folder into the image view, and
 * shows the action bar with its title. Both delete and the system back press return through
 * backToGallery. The back callback is tied to the view's lifecycle, so it is removed together with
 * the view.
 */
package com.selronix.firstcommunioncards.fragment

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.selronix.firstcommunioncards.R
import com.selronix.firstcommunioncards.utils.cardsFolder
import com.selronix.firstcommunioncards.viewmodel.ProjectViewModel
import extensions.setOnClick
import java.io.File

/**
 * Shows a saved card. Its delete removes the card and hands its filename back to the gallery under
 * "display_gallery", so the gallery drops it from its list.
 */
class ProjectDisplayFragment : Fragment(R.layout.fragment_project_display) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The argument is required; without it the !! throws.
        val filename = requireArguments().getString("filename")!!
        val picture = File(cardsFolder(requireContext()), filename)
        (activity as AppCompatActivity).supportActionBar?.apply {
            title = getString(R.string.project_display_title)
            show()
        }
        view.findViewById<ImageView>(R.id.image_view_project_display)
            .setImageBitmap(BitmapFactory.decodeFile(picture.absolutePath))
        view.findViewById<View>(R.id.button_delete_project_display).setOnClick {
            // A short-lived ProjectViewModel, used only to remove the picture and the project
            // folder of the same name.
            ProjectViewModel(requireContext(), picture).delete()
            backToGallery()
            // This is set after navigating, so the current entry is the gallery now on top, and
            // the filename lands in that gallery's saved state.
            findNavController().currentBackStackEntry?.savedStateHandle?.set("display_gallery", filename)
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { backToGallery() }
    }

    /**
     * Pops back to the gallery below; after a save, whose action popped that gallery, opens a new one,
     * which reads the folder again and so lists the new card.
     */
    private fun backToGallery() {
        val navController = findNavController()
        // previousBackStackEntry is null when this screen is the only entry on the back stack.
        if (navController.previousBackStackEntry != null) navController.popBackStack()
        else navController.navigate(R.id.action_projectDisplayFragment_to_galleryFragment)
    }
}
