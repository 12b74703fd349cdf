package com.selronix.firstcommunioncards.viewmodel

import android.content.ContentResolver
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.net.toUri
import com.selronix.firstcommunioncards.widget.MotionView
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import entity.MotionEntity
import unnamed.BitmapStore

/**
 * kind is set in init, so every PhotoViewModel carries kind 1 whichever method builds it.
 */
class PhotoViewModel : BaseViewModel() {

    init {
        kind = 1
    }

    companion object {
        /**
         * Shared by all PhotoViewModel instances, so saved copies are named p0, p1 and so on
         * across the whole process. It restarts at 0 with each new process.
         */
        private var counterPhoto: Int = 0
        const val INITIAL_SCALE = 0.7f
    }

    override val initialScale: Float
        get() = INITIAL_SCALE

    fun addPhoto(photoBitmap: Bitmap,
                 imageType : ImageType,
                 motionView: MotionView,
                 projectDirectory: File,
                 templateViewModel: TemplateViewModel,
                 onImageAdded: (success: Boolean) -> Unit) {

        // The name is taken, and counted, on the caller's thread before the save starts, so a
        // photo added while another is still being saved gets a name of its own.
        val fileName = "p${counterPhoto++}"
        // Launch a new coroutine on the IO dispatcher
        CoroutineScope(Dispatchers.IO).launch {
            // PNG input keeps its format at quality 100, and every other type is re-encoded as
            // JPEG at 75.
            val outFile = if (imageType == ImageType.PNG) {
                BitmapStore.saveBitmap(photoBitmap, projectDirectory, "$fileName.png", 100 , Bitmap.CompressFormat.PNG)
            }else{
                BitmapStore.saveBitmap(photoBitmap, projectDirectory, "$fileName.jpg", 75, Bitmap.CompressFormat.JPEG)
            }

            if (outFile != null) {
                // From here uri points at the copy in projectDirectory, not at the source image,
                // so later loads and deletes use that copy.
                uri = Uri.fromFile(outFile).toString()
                val photoEntity = MotionEntity(
                    this@PhotoViewModel,
                    photoBitmap,
                    motionView.width, motionView.height)

                // Switch to the Main dispatcher to call functions that affect the UI
                withContext(Dispatchers.Main) {
                    // View calls must run on Main. The entity is prepared, then added, then
                    // selected.
                    motionView.prepareEntity(photoEntity)
                    motionView.addEntity(photoEntity)
                    motionView.selectEntity(photoEntity)
                    // The photo is registered with the template, and counted, only after its file
                    // is saved and its entity is shown.
                    templateViewModel.photos.add(this@PhotoViewModel)
                    templateViewModel.count++
                    // Invoke the completion handler with a success flag
                    onImageAdded(true)

                }
            } else {
                // Invoke the completion handler with a failure flag, on Main as on success
                withContext(Dispatchers.Main) {
                    onImageAdded(false)
                }
            }
        }
    }

    /**
     * Reloads the already saved copy into the view without writing a new file or registering with
     * the template. If loading yields null, nothing is added.
     */
    fun addFromUri(motionView: MotionView){

        val context = motionView.context

        val uri = this.uri.toUri()

        // The full screen size in pixels caps the decoded bitmap, for example 1080 × 2340.
        val displayMetrics = Resources.getSystem().displayMetrics
        val maxWidth = displayMetrics.widthPixels
        val maxHeight = displayMetrics.heightPixels

        // Load the Bitmap
        BitmapStore.loadBitmap(uri, maxWidth, maxHeight, context)?.let { sticker ->
            motionView.addEntity(
                MotionEntity(
                    this@PhotoViewModel,
                    sticker,
                    motionView.frameWidth,
                    motionView.frameHeight))
            counterPhoto++
        }
    }

    fun saveAndAddUri(motionView: MotionView, projectDirectory: File){

        val context = motionView.context

        val uri = this.uri.toUri()

        val displayMetrics = Resources.getSystem().displayMetrics
        val maxWidth = displayMetrics.widthPixels
        val maxHeight = displayMetrics.heightPixels

        // Load the Bitmap
        val bitmap = BitmapStore.loadBitmap(uri, maxWidth, maxHeight, context)


        // Get the file extension
        val fileExtension = if(uri.scheme == ContentResolver.SCHEME_CONTENT) {
            // A content URI's path need not end in an extension, so the resolver's MIME type is
            // mapped instead, for example "image/png" to "png".
            MimeTypeMap.getSingleton().getExtensionFromMimeType(context.contentResolver.getType(uri))
        } else {
            MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(uri.path as String)).toString())
        }

        // Any extension other than "png", including null, is stored as JPEG.
        val imageType = when (fileExtension) {
            "png" -> ImageType.PNG
            else -> ImageType.JPG
        }

        bitmap?.let {

            val outFile = if (imageType == ImageType.PNG) {
                BitmapStore.saveBitmap(bitmap, projectDirectory, "p$counterPhoto.png", 100 , Bitmap.CompressFormat.PNG)
            }else{
                BitmapStore.saveBitmap(bitmap, projectDirectory, "p$counterPhoto.jpg", 75, Bitmap.CompressFormat.JPEG)
            }


            // uri switches from the source location to the saved copy. A copy that can't be
            // written leaves uri at the source and adds nothing.
            this.uri = Uri.fromFile(outFile ?: return@let).toString()

            motionView.addEntity(
                MotionEntity(
                    this@PhotoViewModel,
                    bitmap,
                    motionView.frameWidth,
                    motionView.frameHeight))
            counterPhoto++
        }
    }

    override fun delete(templateViewModel: TemplateViewModel) {
        // Launch a new coroutine on the IO dispatcher
        CoroutineScope(Dispatchers.IO).launch {
            // The photo leaves the template list first, then its file is removed if present, then
            // the base cleanup runs. uri.path!! throws if the uri has no path.
            templateViewModel.photos.remove(this@PhotoViewModel)
            // Delete file from storage
            val uri = Uri.parse(this@PhotoViewModel.uri)
            val fileToDelete = File(uri.path!!)
            if (fileToDelete.exists()) {
                fileToDelete.delete()
            }
            super.delete(templateViewModel)
        }
    }

}
