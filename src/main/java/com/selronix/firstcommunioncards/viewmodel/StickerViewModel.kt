/*
 * Places one sticker on a MotionView and keeps a PNG copy of it in the project directory. The
 * sticker is identified by a drawable resource id and a premium flag. Each add path gets a bitmap,
 * either decoded from a drawable or loaded from the current uri. Most of them save it as
 * "s<counter>.png", point uri at that copy, wrap it in a MotionEntity and add it positioned on the
 * view. The file counter lives in the companion, so all instances share it. Only stickerId and
 * premium survive parceling; uri is not written.
 */
package com.selronix.firstcommunioncards.viewmodel

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.core.net.toUri
import com.selronix.firstcommunioncards.widget.MotionView
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import entity.MotionEntity
import unnamed.BitmapStore

class StickerViewModel(
    val stickerId: Int,
    val premium: Boolean
) : BaseViewModel(), Parcelable {
    init {
        kind = 2
    }

    companion object {
        /**
         * Shared by every instance; it numbers the saved files. With a value of 3, the next save
         * writes s3.png and a successful add moves it to 4.
         */
        private var counterSticker: Int = 0
        const val INITIAL_SCALE = 0.5f
        @JvmField
        val CREATOR: Parcelable.Creator<StickerViewModel> = object : Parcelable.Creator<StickerViewModel> {
            override fun createFromParcel(parcel: Parcel): StickerViewModel {
                // Reads the fields in the order writeToParcel writes them: the id, then the flag
                // as an int where any nonzero value means premium.
                return StickerViewModel(parcel.readInt(), parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<StickerViewModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override val initialScale: Float = INITIAL_SCALE

    /**
     * Zero, since the parcel holds only two ints and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(stickerId)
        out.writeInt(if (premium) 1 else 0)
    }

    fun addSticker(motionView: MotionView, projectDirectory: File, templateViewModel: TemplateViewModel) {

        CoroutineScope(Dispatchers.Main).launch {

            // Resolve the drawable from the sticker's resource id and save a PNG copy in the project directory
            val context = motionView.context
            // uri first holds the drawable's entry name so getIdentifier can find it. If the save
            // below fails, uri keeps that name, which is the form addFromResource reads.
            uri = context.resources.getResourceEntryName(stickerId)
            val resourceId = context.resources.getIdentifier(uri, "drawable", context.packageName)
            val sticker = BitmapFactory.decodeResource(context.resources, resourceId)

            sticker?.let {

                // Stickers are always stored as PNG at quality 100, whatever their source format.
                // A copy that can't be written adds nothing.
                uri = Uri.fromFile(BitmapStore.saveBitmap(sticker, projectDirectory, "s$counterSticker.png", 100, Bitmap.CompressFormat.PNG) ?: return@let).toString()


                val entity = MotionEntity(
                    this@StickerViewModel,
                    sticker,
                    motionView.frameWidth,
                    motionView.frameHeight)

                motionView.prepareEntity(entity)
                motionView.addEntityAndPosition(entity)
                motionView.selectEntity(entity)
                // The file name above used the value before this increment, so the next sticker
                // gets a new name.
                counterSticker++
                templateViewModel.stickers.add(this@StickerViewModel)
                templateViewModel.count++

            }
        }
    }

    /**
     * Reloads the sticker from its current uri without writing any file, yet it still advances the
     * shared counter.
     */
    fun addFromUri(motionView: MotionView){

        val context = motionView.context

        val uri = this.uri.toUri()

        // The system display metrics give the full screen size as the largest bounds to load into.
        val displayMetrics = Resources.getSystem().displayMetrics
        val maxWidth = displayMetrics.widthPixels
        val maxHeight = displayMetrics.heightPixels

        // Load the Bitmap
        BitmapStore.loadBitmap(uri, maxWidth, maxHeight, context)?.let { sticker ->
            motionView.addEntityAndPosition(MotionEntity(
                    this@StickerViewModel,
                    sticker,
                    motionView.frameWidth,
                    motionView.frameHeight))
            counterSticker++
        }

    }

    /**
     * Copies the image at uri into the project as PNG and repoints uri at the copy. If the load or
     * save fails, uri stays at the source, nothing is added and the counter is unchanged.
     */
    fun saveAndAddUri(motionView: MotionView, projectDirectory: File){

        val context = motionView.context

        val uri = this.uri.toUri()

        val displayMetrics = Resources.getSystem().displayMetrics
        val maxWidth = displayMetrics.widthPixels
        val maxHeight = displayMetrics.heightPixels

        // Load the Bitmap
        val loadedBitmap = BitmapStore.loadBitmap(uri, maxWidth, maxHeight, context)
        loadedBitmap?.let { sticker ->

            this.uri = Uri.fromFile(BitmapStore.saveBitmap(sticker, projectDirectory, "s$counterSticker.png", 100, Bitmap.CompressFormat.PNG) ?: return@let).toString()

            motionView.addEntityAndPosition(MotionEntity(
                this@StickerViewModel,
                sticker,
                motionView.frameWidth,
                motionView.frameHeight))
            counterSticker++
        }

    }

    /**
     * Expects uri to hold a drawable entry name, as addSticker sets it before saving.
     */
    fun addFromResource(motionView: MotionView, projectDirectory: File){

        val context = motionView.context
        val resourceId = context.resources.getIdentifier(uri, "drawable", context.packageName)
        val sticker = BitmapFactory.decodeResource(context.resources, resourceId)

        sticker?.let {

            uri = Uri.fromFile(BitmapStore.saveBitmap(sticker, projectDirectory, "s$counterSticker.png", 100, Bitmap.CompressFormat.PNG) ?: return@let).toString()

            motionView.addEntityAndPosition(MotionEntity(
                this@StickerViewModel,
                sticker,
                motionView.frameWidth,
                motionView.frameHeight))
            counterSticker++
        }
    }

    /**
     * Runs on the IO dispatcher. It drops this sticker from the template's list, deletes the file
     * at uri's path if it exists, then runs the base delete.
     */
    override fun delete(templateViewModel: TemplateViewModel) {
        // Launch a new coroutine on the IO dispatcher
        CoroutineScope(Dispatchers.IO).launch {
            templateViewModel.stickers.remove(this@StickerViewModel)
            // Delete file from storage
            val uri = Uri.parse(this@StickerViewModel.uri)
            val fileToDelete = File(uri.path!!)
            if (fileToDelete.exists()) {
                fileToDelete.delete()
            }
            super.delete(templateViewModel)
        }
    }

}
