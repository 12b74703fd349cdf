/*
 * Shows the saved card projects found in the app's external Pictures folder as a grid and routes
 * taps to the display, edit, share and delete actions. The project list is built once per fragment
 * instance and the same list object is handed to ProjectAdapter, so the fragment and adapter work
 * on one data set. onViewCreated picks between the grid and the empty state, hooks the back
 * button, and drops any project whose filename another screen left under the "display_gallery" key
 * of this back stack entry.
 */
package com.selronix.firstcommunioncards.fragment

import android.content.SharedPreferences
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selronix.firstcommunioncards.R
import com.selronix.firstcommunioncards.adapter.ProjectAdapter
import com.selronix.firstcommunioncards.databinding.DialogDeleteProjectBinding
import com.selronix.firstcommunioncards.databinding.FragmentGalleryBinding
import com.selronix.firstcommunioncards.utils.fileDate
import com.selronix.firstcommunioncards.utils.navigate
import extensions.setOnClick
import com.selronix.firstcommunioncards.viewmodel.ProjectViewModel
import androidx.appcompat.app.AlertDialog
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import java.io.File
import tracking.logScreenView
import androidx.preference.PreferenceManager

class GalleryFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below assumes it is
     * called inside that window, from views this binding owns.
     */
    private var binding: FragmentGalleryBinding? = null
    /**
     * Lazy because requireContext throws before the fragment is attached.
     */
    private val prefs: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(requireContext()) }
    private val navController by lazy { findNavController() }

    /**
     * Stays empty when the folder is missing, listFiles returns null or the folder has no entries.
     * Being lazy, it is not rebuilt when the view is recreated while this fragment instance lives,
     * so removals made here persist across view recreation.
     */
    private val projects: ArrayList<ProjectViewModel> by lazy {
        val projectHome = File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FirstCommunionCards")
        var projects = ArrayList<ProjectViewModel>()
        if (projectHome.isDirectory) {
            val listFiles = projectHome.listFiles()
            when {
                // A null listFiles makes this comparison false, and a single file needs no
                // sorting.
                listFiles?.size == 1 -> projects.add(ProjectViewModel(this.requireContext(), listFiles[0]))
                listFiles?.isNotEmpty() == true -> {
                    // Sorts oldest to newest by fileDate; the reverse below then puts the newest
                    // project first.
                    listFiles.sortWith { o1, o2 -> fileDate(o1).compareTo(fileDate(o2)) }
                    for (projectFile: File in listFiles) {
                        projects.add(ProjectViewModel(this.requireContext(), projectFile))
                    }
                    // asReversed returns a reversed view, and copying it gives an independent
                    // mutable list. For files dated A < B < C the sort gives [A, B, C] and this
                    // yields [C, B, A].
                    projects = ArrayList(projects.asReversed())
                }
            }
        }
        projects
    }

    // Default span count: 1 on a fresh install, 2 once the app has been updated.
    private val startingLayout: Int by lazy {
        val packageInfo = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
        // Both times are equal only when the package has never been updated, so a fresh install
        // yields 1 and an updated one yields 2.
        when(packageInfo.firstInstallTime == packageInfo.lastUpdateTime) {
            true -> 1
            false -> 2
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentGalleryBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen logs another view.
        Firebase.analytics.logScreenView("GalleryFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Handle the back button ourselves while there are projects.
        // The callback is only registered when there are projects. It is tied to
        // viewLifecycleOwner, so it is dropped when the view is destroyed.
        if (projects.size != 0) {
            val backPressedCallback =
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // disable this callback and navigate to SelectDesignFragment
                        isEnabled = false
                        navigate(
                            navController,
                            GalleryFragmentDirections.actionGalleryFragmentToSelectDesignFragment()
                        )
                    }
                }
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        }

        // Set the action bar title for this fragment.
        (activity as AppCompatActivity).supportActionBar?.apply {
            this.title = getString(R.string.gallery_fragment_title)
            this.show()
        }
        if (projects.size != 0) {
            // The span count comes from the saved layout-style preference, falling back to
            // startingLayout when none is stored. The same layoutManager is also passed to the
            // adapter.
            val layoutManager = GridLayoutManager(
                context,
                prefs.getInt(
                    getString(R.string.preference_currentLayoutStyle),
                    startingLayout
                )
            )
            binding!!.recyclerViewProjects.layoutManager = layoutManager
            binding!!.recyclerViewProjects.adapter =
                ProjectAdapter(projects, layoutManager).apply {
                   // Bound method references let the adapter call these private handlers without
                   // holding the fragment.
                   onItemClick = ::goToDisplayFragment
                   onEditClick = ::goToEditFragment
                   onShareClick = ::shareProjectImage
                   onDeleteClick = ::chooseDeleteProjectDialog
                }
        } else {
            binding!!.groupZeroProjectsGallery.visibility = View.VISIBLE
        }

        // Go to SelectDesignFragment.
        binding!!.buttonNewProjectGallery.setOnClick {
            navigate(
                navController,
                GalleryFragmentDirections.actionGalleryFragmentToSelectDesignFragment()
            )
        }
        // The value is a project filename, matched against getProjectFilename below.
        val deletedFilename =
            findNavController().currentBackStackEntry?.savedStateHandle?.get<String>("display_gallery")
        if (deletedFilename != null) {
            // Drop the project with the returned filename from the gallery list.
            val iterator = projects.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                when (next.getProjectFilename()) {
                    deletedFilename -> {
                        projects.remove(next)
                        // Refreshes the whole grid because the removed item's position is not
                        // tracked here.
                        binding!!.recyclerViewProjects.adapter?.notifyDataSetChanged()
                        // If that was the only project, show the empty-gallery text.
                        if (projects.size == 0) {
                            binding!!.textViewZeroProjectsGallery.visibility = View.VISIBLE
                        }
                        break
                    }
                    else -> continue
                }
            }
        }
    }

    /**
     * Opens the editor on the project's path; the second argument is passed as null.
     */
    private fun goToEditFragment(projectViewModel: ProjectViewModel) {
        navigate(
            navController,
            GalleryFragmentDirections.actionGalleryFragmentToDesignEditFragment(
                projectViewModel.getProjectPath(),
                null
            )
        )
    }

    /**
     * Sends the same filename form that the "display_gallery" check compares against.
     */
    private fun goToDisplayFragment(projectViewModel: ProjectViewModel) {
        navigate(
            navController,
            GalleryFragmentDirections.actionGalleryFragmentToProjectDisplayFragment(
                projectViewModel.getProjectFilename()
            )
        )
    }

    /**
     * Takes the ViewHolder rather than the model, because its layoutPosition is used as the index
     * into projects at the moment of deletion. The preference defaults to true, so the dialog
     * appears until the user opts out.
     */
    private fun chooseDeleteProjectDialog(viewHolder: RecyclerView.ViewHolder) {
        // Only show this dialog if the user hasn't checked the "Don't show again" checkBox.
        if (prefs.getBoolean(getString(R.string.preference_warnDeleteProject), true)) {
            val dialogDeleteProjectBinding = DialogDeleteProjectBinding.inflate(layoutInflater)
            val deleteProjectDialog = AlertDialog.Builder(requireContext()).also {
                val rootLayout = dialogDeleteProjectBinding.root
                it.setView(rootLayout)
            }.show()
            deleteProjectDialog.window?.setBackgroundDrawableResource(R.drawable.dialog_rounded_background)
            // Stores the inverse of the checkbox, so ticking it saves false and later deletes skip
            // the dialog.
            dialogDeleteProjectBinding.checkboxWarnDeleteProject.setOnCheckedChangeListener { _, isChecked ->
                prefs.edit().putBoolean(getString(R.string.preference_warnDeleteProject), !isChecked).apply()
            }
            dialogDeleteProjectBinding.buttonKeepDeleteProject.setOnClick { deleteProjectDialog.dismiss() }
            dialogDeleteProjectBinding.buttonDeleteDeleteProject.setOnClick {
                deleteProjectDialog.dismiss()
                // layoutPosition is read when the button is pressed, so the project at that index
                // is deleted, and the same holder is then passed to the adapter's removeItem.
                projects[viewHolder.layoutPosition].delete()
                // Remove the ProjectViewModel from the data set.
                (binding!!.recyclerViewProjects.adapter as ProjectAdapter).also {
                    it.removeItem(viewHolder)
                    // Let users know if they deleted all of their projects.
                    if (projects.size == 0) {
                        // Only bother to set this when the last project is deleted.
                        binding!!.textViewZeroProjectsGallery.visibility =
                            View.VISIBLE
                    }
                }
            }
            dialogDeleteProjectBinding.buttonCloseDeleteProject.setOnClick { deleteProjectDialog.dismiss() }
            // The return is placed after the dialog is wired up; the deletion itself happens
            // later, in the button callback.
            return
        } else {
            // The user elected to skip the dialog.
            projects[viewHolder.layoutPosition].delete()
            // Remove the ProjectViewModel from the data set.
            (binding!!.recyclerViewProjects.adapter as ProjectAdapter).removeItem(viewHolder)
            // Let users know if they deleted all of their projects.
            if (projects.size == 0) {
                binding!!.textViewZeroProjectsGallery.visibility = View.VISIBLE
            }
            return
        }
    }

    private fun shareProjectImage(projectViewModel: ProjectViewModel) {
        projectViewModel.shareImage(requireContext())
    }

    companion object {
        const val ZERO = 0
    }
}
