/*
 * Runs the card editor screen: it picks a project name and a folder under the app's files
 * directory, fills the shared TemplateViewModel and the MotionView canvas once the canvas is laid
 * out, and wires the toolbar buttons that add photos, stickers and text or change, reorder and
 * delete the selected element. Selection changes arrive in onEntityUpdated, which swaps in the
 * matching bar; deleting an element swaps it back. Saving writes the project JSON and a JPEG of
 * the rendered card on a background task, with the UI disabled until it ends, then opens the saved
 * file once the fragment is resumed. onPause also writes the project unless isNewProject is set,
 * and rewrites the arguments so a recreated editor reloads it.
 */
package com.selronix.firstcommunioncards.fragment

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import com.selronix.firstcommunioncards.R
import com.selronix.firstcommunioncards.adapter.FontAdapter
import com.selronix.firstcommunioncards.adapter.StickerAdapter
import com.selronix.firstcommunioncards.ui.MainActivity
import com.selronix.firstcommunioncards.utils.AdHelper
import com.selronix.firstcommunioncards.utils.cardsFolder
import com.selronix.firstcommunioncards.utils.dimBehind
import com.selronix.firstcommunioncards.utils.executeAsyncTask
import com.selronix.firstcommunioncards.utils.onClickWithAnimation
import com.selronix.firstcommunioncards.utils.openProjectFile
import com.selronix.firstcommunioncards.utils.navigate
import com.selronix.firstcommunioncards.utils.saveProjectFile
import com.selronix.firstcommunioncards.utils.saveString
import com.selronix.firstcommunioncards.viewmodel.ColorsModel
import com.selronix.firstcommunioncards.viewmodel.ImageType
import com.selronix.firstcommunioncards.viewmodel.PhotoViewModel
import com.selronix.firstcommunioncards.viewmodel.StickerViewModel
import com.selronix.firstcommunioncards.viewmodel.TemplateViewModel
import com.selronix.firstcommunioncards.viewmodel.TextViewModel
import com.selronix.firstcommunioncards.widget.MotionView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.perf.metrics.Trace
import consent.ConsentManager
import common.FontProvider
import common.QuitEditingPopup
import databinding.FragmentEditorBinding
import databinding.PopupQuitEditingBinding
import editor.EditorFragmentArgs
import editor.EditorMotionViewCallback
import editor.ShowFileDirections
import entity.MotionEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracking.logScreenView
import unnamed.BitmapStore
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/*
 * Main editing screen of a card.
 */
class EditorFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists; code using binding!! must run only in that window, while callbacks that can arrive
     * later use safe calls.
     */
    var binding: FragmentEditorBinding? = null
    /**
     * Lazy, so the fragment must be attached to a context on first use.
     */
    val prefs: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(requireContext()) }
    val navController: NavController by lazy { findNavController() }
    /**
     * Scoped to the nav_graph back stack entry, so it outlives this fragment and is shared with
     * other destinations in that graph; the factory takes this fragment as saved-state owner and
     * no default arguments.
     */
    val templateViewModel: TemplateViewModel by navGraphViewModels(R.id.nav_graph) {
        SavedStateViewModelFactory(requireActivity().application, this, null)
    }
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private val args: EditorFragmentArgs by navArgs()
    /**
     * Built from prefs; new text takes its lastColor and the color button steps through next().
     */
    val colorsModel by lazy {
        ColorsModel(prefs)
    }
    /**
     * New text uses the first entry of its fonts list.
     */
    val fontProvider by lazy {
        FontProvider(resources)
    }

    // Name of the project, also used as the name of its directory.
    val projectName: String by lazy {
        // Computed once on first access, so the name stays fixed for this fragment instance. When
        // comingFrom is 1 or 2 it is stored in prefs, and when it is 5 that stored name is read
        // back; any other value gives an empty name.
        when (args.comingFrom) {
            1 -> {
                // The pattern yields 15 characters: four-digit year, month and day, a literal T,
                // then 24-hour hour, minute and second; Locale.US keeps the digits ASCII.
                val timeStamp: String = SimpleDateFormat("yyyyMMdd\'T\'HHmmss", Locale.US)
                    .format(Date())
                prefs.saveString(getString(R.string.preference_latestUnsavedProjectName), timeStamp)
                timeStamp
            }
            2 -> {
                val timeStamp: String = SimpleDateFormat("yyyyMMdd\'T\'HHmmss", Locale.US)
                    .format(Date())
                // The trailing "e" makes the name 16 characters and keeps it apart from a name
                // made in case 1 in the same second.
                val name = timeStamp + "e"
                prefs.saveString(getString(R.string.preference_latestUnsavedProjectName), name)
                name
            }
            5 -> {
                // Falls back to an empty name when nothing was stored.
                prefs.getString(getString(R.string.preference_latestUnsavedProjectName), "")
                    ?: ""
            }
            else -> ""
        }
    }
    /**
     * Reading this also fixes projectName; the folder sits in the app's internal files directory
     * and is created on first access if absent.
     */
    val projectDirectory: File by lazy {
        File(requireActivity().filesDir.absoluteFile, projectName).also {
            if (!it.exists()) {
                it.mkdirs()
            }
        }
    }
    /**
     * Set by saveProjectInBackground to the saved JPEG; navigateToCurrentFile passes only its name
     * on.
     */
    var currentFile: File? = null
    var previewBitmap: Bitmap? = null
    private val adHelper by lazy { AdHelper(requireActivity() as MainActivity) }
    /**
     * Filled by onInterstitialAdLoaded and cleared on a load error; while it is non-null,
     * loadInterstitialAd requests nothing.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * When true, onPause does not write the project file.
     */
    var isNewProject = false
    /**
     * Set by the background save from showComparisonBar and consumed either by onSaveFinished, if
     * the fragment is resumed, or by the next onResume; it is cleared before navigating so
     * navigation happens once.
     */
    var pendingSave = false
    var isFirstLoad = true
    var currentPhotoPath = ""
    /**
     * Kept under "file_uri" in onSaveInstanceState and restored in onCreate, so the picked image
     * survives recreation of the fragment.
     */
    var fileUri: Uri? = null
    private var imagePickerLauncher: ActivityResultLauncher<*>? = null

    /**
     * Registered as a property initializer, while the fragment is constructed and before it is
     * created, as the Activity Result API requires; both GetContent launchers send the URI to
     * onPhotoSelected.
     */
    private val imagePickerRequest = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        onPhotoSelected(uri)
    }

    private val galleryRequest = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        onPhotoSelected(uri)
    }

    /**
     * GetContent delivers null when the user backs out of the picker, and then nothing changes.
     */
    private fun onPhotoSelected(uri: Uri?) {
        if (uri == null) {
            return
        }
        fileUri = uri
        addPhoto(uri)
    }

    /** Puts the picked picture on the canvas; PhotoViewModel saves its copy into the project. */
    private fun addPhoto(uri: Uri) {
        // The screen's pixel size is passed to the loader; if it returns null, no photo is added.
        val context = requireContext()
        val metrics = resources.displayMetrics
        val bitmap = BitmapStore.loadBitmap(uri, metrics.widthPixels, metrics.heightPixels, context) ?: return
        // Takes the MIME subtype, so "image/png" gives "png"; when the resolver reports no type,
        // the extension is read from the URI text instead.
        val extension = context.contentResolver.getType(uri)?.substringAfter('/')
            ?: MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        // Anything but "png", such as "jpeg", "webp" or null, is treated as JPG.
        val imageType = if (extension == "png") ImageType.PNG else ImageType.JPG
        PhotoViewModel().addPhoto(bitmap, imageType, binding!!.motionView, projectDirectory, templateViewModel) {}
    }

    /** Fills the new template as the arguments say: a frame, or a saved project's frame and elements. */
    private fun openArguments() {
        // Called from doOnLayout, so the canvas has its size before content is placed; returns if
        // the view is already gone.
        val motionView = binding?.motionView ?: return
        when (args.comingFrom) {
            // Case 2 requires projectPath, as !! throws without it; the opened project is copied
            // into this project's directory.
            2 -> File(args.projectPath!!).openProjectFile(templateViewModel, motionView, projectDirectory, copy = true)
            // Case 5 loads this project's own JSON in place, and only if it exists as a regular
            // file; otherwise the canvas stays as initialized.
            5 -> File(projectDirectory, "$projectName.json").takeIf { it.isFile }
                ?.openProjectFile(templateViewModel, motionView, projectDirectory, copy = false)
            else -> {
                // Any other case sets only the frame; a null frame clears the canvas frame.
                templateViewModel.frame = args.frame
                motionView.setFrame(args.frame?.let { ContextCompat.getDrawable(requireContext(), it.drawableId) })
            }
        }
    }

    /**
     * The popup hangs below the quit button and dims what is behind it. "No" only closes it; "Yes"
     * closes it and pops the back stack, which leaves the editor and so runs onPause's save.
     */
    private fun popupQuitEditing(editorFragment: EditorFragment) {
        val anchor = editorFragment.binding!!.buttonQuitEditor
        val popupBinding = PopupQuitEditingBinding.inflate(editorFragment.layoutInflater)
        val popupWindow = QuitEditingPopup(popupBinding.root)
        popupWindow.showAsDropDown(anchor)
        popupWindow.dimBehind()

        popupBinding.buttonNoQuitEditing.onClickWithAnimation { popupWindow.dismiss() }
        popupBinding.buttonYesQuitEditing.onClickWithAnimation {
            popupWindow.dismiss()
            editorFragment.navController.popBackStack()
        }
    }

    /**
     * Disabled views are drawn at half opacity, so the bars show what is unavailable during a
     * save.
     */
    private fun setViewEnabled(view: View, isEnabled: Boolean) {
        view.isEnabled = isEnabled
        view.alpha = if (isEnabled) 1.0F else 0.5F
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the fullscreen flag on the activity's window as the editor is created.
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        firebaseAnalytics = Firebase.analytics
        // The chosen image kept by onSaveInstanceState.
        fileUri = savedInstanceState?.getParcelable("file_uri")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Stored before the root is returned so later lifecycle callbacks find it.
        val newBinding = FragmentEditorBinding.inflate(inflater, container, false)
        binding = newBinding
        return newBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // The black background set below is switched back to white in onPause.
        firebaseAnalytics.logScreenView("EditorFragment")

        // Set full dark background
        activity?.window?.decorView?.setBackgroundColor(Color.BLACK)
        // Finishes a navigation that a save could not do because the fragment was not resumed when
        // it ended.
        if (pendingSave) {
            pendingSave = false
            navigateToCurrentFile()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before the superclass call so onCreate can restore the picked image.
        outState.putParcelable("file_uri", fileUri)
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        // Writes the project on the main thread at every pause.
        if (!isNewProject && projectDirectory.exists()) {
            projectDirectory.saveProjectFile("$projectName.json", templateViewModel)
            // Reopen the saved project when coming back to this fragment.
            requireArguments().putInt("coming_from", 5)
        }

        // Set full light background
        activity?.window?.decorView?.setBackgroundColor(Color.WHITE)
        super.onPause()
    }

    /**
     * Order matters: the canvas callback and the lifecycle observers are set before any user
     * input, and the back callback is tied to viewLifecycleOwner so it goes away with the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hide top tool bar to get fullscreen.
        (activity as AppCompatActivity).supportActionBar?.hide()

        imagePickerLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) {
            onPhotoSelected(fileUri)
        }

        // initialize runs first; openArguments waits for doOnLayout, which runs at once if the
        // canvas is already laid out.
        templateViewModel.initialize()
        binding!!.motionView.doOnLayout { openArguments() }

        with(binding!!) {
            // Stays visible until setEditorVisible(true) hides it.
            progressBarEditor.visibility = View.VISIBLE

            motionView.setMotionViewCallback(EditorMotionViewCallback(this@EditorFragment))

            // Observe the editor's back stack entry until the view is destroyed.
            val navBackStackEntry = navController.getBackStackEntry(R.id.editorFragment)
            // The entry outlives this view, so its observer redraws the canvas whenever the
            // editor's entry resumes, such as on return from another destination, and the safe
            // calls cover a binding already cleared.
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    binding?.motionView?.invalidate()
                }
            }
            navBackStackEntry.lifecycle.addObserver(observer)
            // Removing the observer when the view is destroyed stops a recreated view from adding
            // a second one.
            viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    navBackStackEntry.lifecycle.removeObserver(observer)
                }
            })

            buttonNewPhotoEditor.onClickWithAnimation { newPhotoClicked() }
            buttonNewStickerEditor.onClickWithAnimation { newStickerClicked() }
            buttonNewTextEditor.onClickWithAnimation { newTextClicked() }
            buttonEditTextEditor.onClickWithAnimation { editTextClicked() }
            // The text style, color, font and size buttons use a plain click listener without the
            // click animation.
            buttonStyleTextEditor.setOnClickListener { styleTextClicked() }
            buttonColorTextEditor.setOnClickListener { colorTextClicked() }
            buttonFontTextEditor.setOnClickListener { fontClicked() }
            buttonFontIncreaseEditor.setOnClickListener { fontIncreaseClicked() }
            buttonFontDecreaseEditor.setOnClickListener { fontDecreaseClicked() }
            buttonDismissImagebarEditor.onClickWithAnimation { dismissImageBar() }
            buttonLayerElementEditor.onClickWithAnimation { layerClicked() }
            buttonDeleteElementEditor.onClickWithAnimation { deleteClicked() }

            buttonQuitEditor.onClickWithAnimation { quitClicked() }

            buttonSaveEditor.onClickWithAnimation { saveClicked() }
        }

        // Ask before leaving the editor with the back button.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // The callback is always enabled, so the back button never pops the editor
                // directly; it only opens the quit popup.
                override fun handleOnBackPressed() {
                    popupQuitEditing(this@EditorFragment)
                }
            }
        )

        // On the main thread, shows the editor, hides the progress bar and requests an ad.
        CoroutineScope(Dispatchers.Main).launch {
            setEditorVisible(true)
            loadInterstitialAd()
        }
    }

    private fun newPhotoClicked() {
        galleryRequest.launch("image/*")
    }

    private fun newStickerClicked() {
        // Four stickers fill one row of the 4-column grid below.
        val stickers = arrayListOf(
            StickerViewModel(R.drawable.sticker_01, false),
            StickerViewModel(R.drawable.sticker_02, false),
            StickerViewModel(R.drawable.sticker_03, true),
            StickerViewModel(R.drawable.sticker_04, true)
        )
        // lateinit lets the adapter's click lambda reference the dialog; show() assigns it before
        // any item can be tapped.
        lateinit var dialog: AlertDialog
        val grid = RecyclerView(requireContext()).apply {
            layoutManager = GridLayoutManager(requireContext(), 4)
            adapter = StickerAdapter(stickers) { sticker ->
                dialog.dismiss()
                sticker.addSticker(binding!!.motionView, projectDirectory, templateViewModel)
            }
        }
        dialog = AlertDialog.Builder(requireContext()).setTitle(R.string.editor_stickers_title).setView(grid).show()
    }

    private fun newTextClicked() {
        // A new text starts with the default string, the first font and the last used color, is
        // added, positioned and selected, and is also recorded in the template's texts with count
        // increased.
        val text = TextViewModel(getString(R.string.editor_default_text), fontProvider.fonts[0], colorsModel.lastColor)
        val entity = text.entity(fontProvider, resources.displayMetrics.density)
        binding!!.motionView.addEntityAndPosition(entity)
        binding!!.motionView.selectEntity(entity)
        templateViewModel.texts.add(text)
        templateViewModel.count++
    }

    /**
     * Null when nothing is selected or the selected element is not text.
     */
    private fun selectedText() = binding?.motionView?.selectedEntity?.viewModel as? TextViewModel

    /** Changes the selected text, then redraws it where it stands. */
    private fun updateSelectedText(change: TextViewModel.() -> Unit) {
        val motionView = binding!!.motionView
        val entity = motionView.selectedEntity ?: return
        val text = entity.viewModel as? TextViewModel ?: return
        text.change()
        // Bounds are taken before re-rendering so the new bitmap, which may be larger or smaller,
        // is recentred on the old centre: a text 200 px wide centred at (500, 300) that grows to
        // 260 px stays centred at (500, 300).
        val bounds = entity.bounds()
        entity.bitmap = text.render(fontProvider, resources.displayMetrics.density)
        entity.moveCenterTo(bounds.centerX(), bounds.centerY())
        motionView.invalidate()
    }

    private fun editTextClicked() {
        val text = selectedText() ?: return
        // The field starts with the current text; Cancel changes nothing, and OK applies the edit
        // to whatever is selected when it is tapped.
        val input = EditText(requireContext()).apply { setText(text.text) }
        AlertDialog.Builder(requireContext()).setTitle(R.string.editor_edit_text_title).setView(input)
            .setPositiveButton(R.string.editor_ok) { _, _ -> updateSelectedText { this.text = input.text.toString() } }
            .setNegativeButton(R.string.editor_cancel, null)
            .show()
    }

    private fun styleTextClicked() {
        // normal, bold, italic, bold italic, then normal again
        updateSelectedText { style = (style + 1) % 4 }
    }

    private fun colorTextClicked() {
        // The next color is derived from the text's current color.
        updateSelectedText { color = colorsModel.next(color) }
    }

    private fun fontIncreaseClicked() {
        // Once size plus one step would pass MAX_SIZE, size becomes exactly MAX_SIZE, and further
        // taps leave it there.
        updateSelectedText { size = (size + TextViewModel.SIZE_STEP).coerceAtMost(TextViewModel.MAX_SIZE) }
    }

    private fun fontDecreaseClicked() {
        // Likewise clamped at MIN_SIZE on the way down.
        updateSelectedText { size = (size - TextViewModel.SIZE_STEP).coerceAtLeast(TextViewModel.MIN_SIZE) }
    }

    private fun fontClicked() {
        val text = selectedText() ?: return
        lateinit var dialog: AlertDialog
        val list = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The adapter receives the text's current font; choosing a font closes the dialog
            // before the text is redrawn.
            adapter = FontAdapter(fontProvider, text.font) { font ->
                dialog.dismiss()
                updateSelectedText { this.font = font }
            }
        }
        dialog = AlertDialog.Builder(requireContext()).setTitle(R.string.editor_fonts_title).setView(list).show()
    }

    private fun dismissImageBar() {
        hideEditElementBar()
    }

    /** The selected element goes to the other end of the drawing order: from the top to the bottom, else to the top. */
    private fun layerClicked() {
        val motionView = binding!!.motionView
        val entity = motionView.selectedEntity ?: return
        // Later entities are drawn over earlier ones. With [A, B, C], selecting C gives [C, A, B];
        // selecting A instead gives [B, C, A].
        val onTop = motionView.entities.last() == entity
        motionView.entities.remove(entity)
        if (onTop) motionView.entities.add(0, entity) else motionView.entities.add(entity)
        motionView.invalidate()
    }

    private fun deleteClicked() {
        deleteSelectedEntity()
    }

    private fun quitClicked() {
        popupQuitEditing(this@EditorFragment)
    }

    private fun saveClicked() {
        saveProjectAndDisplay(true)
    }

    /**
     * Hides the bar matching the selected entity and removes the entity from the template and
     * from the [MotionView].
     */
    fun deleteSelectedEntity() {
        // Bars are hidden first, while the selected element's type is still known.
        val entityViewModel = binding!!.motionView.selectedEntity?.viewModel

        when (entityViewModel) {
            is PhotoViewModel -> hideEditElementBar()
            is StickerViewModel -> hideEditElementBar()
            is TextViewModel -> hideTextEditBar()
        }

        // The view model removes itself from the template before the entity leaves the canvas.
        binding!!.motionView.selectedEntity?.viewModel?.delete(templateViewModel)

        val motionView: MotionView = binding!!.motionView
        val selectedEntity = motionView.selectedEntity
        if (selectedEntity != null) {
            // The entity is released and the selection cleared only if it was in the canvas's
            // list.
            if (motionView.entities.remove(selectedEntity)) {
                selectedEntity.release()
                motionView.selectedEntity = null
                motionView.updateUI()
                motionView.invalidate()
            }
        }
    }

    /**
     * Enables or disables user interaction with the editor while the progress bar is shown.
     */
    fun setEditingEnabled(shouldEnable: Boolean) {
        // Called with false when a save starts and true when it ends; the progress bar is shown
        // exactly when editing is disabled.
        with(binding!!) {
            progressBarEditor.visibility = if (shouldEnable) {
                View.GONE
            } else {
                View.VISIBLE
            }

            setViewEnabled(motionView, shouldEnable)
            setViewEnabled(buttonSaveEditor, shouldEnable)
            setViewEnabled(buttonQuitEditor, shouldEnable)

            barNewElement.children.forEach {
                setViewEnabled(it, shouldEnable)
            }

            barEditElementEditor.children.forEach {
                setViewEnabled(it, shouldEnable)
            }

            barTextEditor.children.forEach {
                setViewEnabled(it, shouldEnable)
            }
        }
    }

    fun navigateToCurrentFile() {
        // Does nothing until a save has stored a file; the destination gets only the file name.
        currentFile?.let {
            navigate(navController, ShowFileDirections(it.name))
        }
    }

    fun hideEditElementBar() {
        binding!!.barEditElementEditor.visibility = View.GONE
    }

    fun hideTextEditBar() {
        with(binding!!) {
            // Fades the text bar out and shows the new-element bar when the fade ends.
            animateBarTransition(barTextEditor, barNewElement)
        }
        hideEditElementBar()
    }

    /**
     * Requests an interstitial ad if ads may be requested and none is loaded yet.
     */
    fun loadInterstitialAd() {
        // Needs consent that allows ad requests; a load error clears interstitialAd, so a later
        // call tries again.
        if (ConsentManager.getInstance(requireActivity()).consentInformation.canRequestAds() &&
            interstitialAd == null
        ) {
            adHelper.loadInterstitialAd(
                ::onInterstitialAdLoaded,
                ::onInterstitialLoadAdError
            )
        }
    }

    private fun onInterstitialAdLoaded(ad: InterstitialAd) {
        interstitialAd = ad
    }

    private fun onInterstitialLoadAdError(error: LoadAdError) {
        interstitialAd = null
    }

    fun saveProjectAndDisplay(showComparisonBar: Boolean) {
        // The trace is named "saveImage" and covers the whole save, including the background part.
        val timer = Trace.create("saveImage")
        timer.start()
        // The trace stops when the background save has finished.
        lifecycleScope.executeAsyncTask(
            { onSaveStarted() },
            { saveProjectInBackground(showComparisonBar) },
            {
                onSaveFinished()
                timer.stop()
            }
        )
    }

    private fun onSaveStarted() {
        setEditingEnabled(false)
    }

    private fun saveProjectInBackground(showComparisonBar: Boolean) {
        // Writes the same JSON that onPause writes, then the picture.
        projectDirectory.saveProjectFile("$projectName.json", templateViewModel)
        // The card's picture goes to the gallery's folder, under the project's name.
        binding?.motionView?.renderCard()?.let {
            // Saved as a JPEG at quality 90; if the view is gone or rendering gives null,
            // currentFile keeps its previous value.
            currentFile = BitmapStore.saveBitmap(it, cardsFolder(requireContext()), "$projectName.jpg", 90, Bitmap.CompressFormat.JPEG)
        }
        // Set here, after currentFile, so whoever consumes the flag already has the new file.
        pendingSave = showComparisonBar
    }

    private fun onSaveFinished() {
        setEditingEnabled(true)
        // Navigates only while resumed; otherwise onResume does it later.
        if (pendingSave && isResumed) {
            pendingSave = false
            navigateToCurrentFile()
        }
    }

    /**
     * Hides [outgoingBar] with a transition; [incomingBar] is shown when it ends.
     */
    private fun animateBarTransition(outgoingBar: LinearLayout, incomingBar: LinearLayout) {
        // The fade lasts 200 ms and targets only the outgoing bar; the incoming bar appears
        // without animation when it ends.
        val transition: Transition = Fade()
        transition.duration = 200L
        transition.addTarget(outgoingBar)
        transition.addListener(object : TransitionListenerAdapter() {
            override fun onTransitionEnd(transition: Transition) {
                incomingBar.visibility = View.VISIBLE
            }
        })
        // The transition must begin before the visibility change so that change is captured;
        // INVISIBLE keeps the bar's space in the layout.
        TransitionManager.beginDelayedTransition(binding!!.root, transition)
        outgoingBar.visibility = View.INVISIBLE
    }

    /**
     * @param shouldEnable If true, the editor will be shown, progress bar will be hidden.
     */
    private fun setEditorVisible(shouldEnable: Boolean) {
        // The top buttons, the new-element bar and the canvas take one visibility and the progress
        // bar the opposite.
        val posVis = if (shouldEnable) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val negVis = if (!shouldEnable) {
            View.VISIBLE
        } else {
            View.GONE
        }
        with(binding!!) {
            groupTopButtonsEditor.visibility = posVis

            barNewElement.visibility = posVis

            motionView.visibility = posVis

            progressBarEditor.visibility = negVis
        }
    }

    /**
     * Updates the bars on the UI thread when a selected entity changes.
     */
    fun onEntityUpdated(entity: MotionEntity) {
        // Updates for unselected entities are ignored.
        if (entity.isSelected) {
            activity?.runOnUiThread {
                // Rechecked on the UI thread because the view may have been destroyed by the time
                // the posted block runs.
                val currentBinding = binding ?: return@runOnUiThread
                // Text fades the new-element bar into the text bar; any other element only shows
                // the edit bar.
                when (entity.viewModel) {
                    is TextViewModel -> animateBarTransition(
                        currentBinding.barNewElement,
                        currentBinding.barTextEditor
                    )
                    else -> currentBinding.barEditElementEditor.visibility = View.VISIBLE
                }
            }
        }
    }

}
