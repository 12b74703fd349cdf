/*
 * Being a ViewModel, it outlives configuration changes, so the card in progress survives rotation.
 * Elements are added to its lists as they reach the canvas and are removed through their own
 * delete.
 */
package com.selronix.firstcommunioncards.viewmodel

import androidx.lifecycle.ViewModel

/** The card being edited: its frame and its elements (photos, stickers, texts), as they are saved in the project's JSON. */
class TemplateViewModel : ViewModel() {
    var frame: FrameViewModel? = null
    val photos = ArrayList<PhotoViewModel>()
    val stickers = ArrayList<StickerViewModel>()
    val texts = ArrayList<TextViewModel>()
    /**
     * The number of elements in the three lists together; openProjectFile raises it and
     * BaseViewModel.delete lowers it.
     */
    var count = 0

    /** Starts an empty card; the editor then fills it from its arguments. */
    fun initialize() {
        frame = null
        photos.clear()
        stickers.clear()
        texts.clear()
        count = 0
    }
}
