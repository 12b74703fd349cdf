/*
 * Saves and restores an edited card as JSON with a "frame" object and "photos", "stickers" and
 * "texts" arrays. The keys saveProjectFile writes are the ones openProjectFile reads back. Photos
 * and stickers keep only a uri (stickers also their id and premium flag), so their pictures stay
 * in their own files; texts keep every field and are redrawn from them. openProjectFile adds to
 * the template and canvas without clearing them, so a template that already holds elements ends up
 * with both sets.
 */
package com.selronix.firstcommunioncards.utils

import androidx.core.content.ContextCompat
import com.selronix.firstcommunioncards.viewmodel.FrameViewModel
import com.selronix.firstcommunioncards.viewmodel.PhotoViewModel
import com.selronix.firstcommunioncards.viewmodel.StickerViewModel
import com.selronix.firstcommunioncards.viewmodel.TemplateViewModel
import com.selronix.firstcommunioncards.viewmodel.TextViewModel
import common.FontProvider
import com.selronix.firstcommunioncards.widget.MotionView
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/** Writes the template (frame, photos, stickers, texts) as the project's JSON [fileName] in this folder. */
fun File.saveProjectFile(fileName: String, templateViewModel: TemplateViewModel) {
    val json = JSONObject()
    // With no frame there is no "frame" key, and reading then leaves the template's frame as it
    // was.
    templateViewModel.frame?.let {
        json.put("frame", JSONObject().put("drawableId", it.drawableId).put("premium", it.premium)
            .put("smallframe", it.smallframe).put("name", it.templateName))
    }
    json.put("photos", JSONArray(templateViewModel.photos.map { JSONObject().put("uri", it.uri) }))
    json.put("stickers", JSONArray(templateViewModel.stickers.map {
        JSONObject().put("uri", it.uri).put("stickerId", it.stickerId).put("premium", it.premium)
    }))
    json.put("texts", JSONArray(templateViewModel.texts.map {
        // The size is written as a double and read back with getDouble, then narrowed to Float.
        JSONObject().put("text", it.text).put("font", it.font).put("color", it.color).put("size", it.size.toDouble())
            .put("style", it.style)
    }))
    // writeText replaces any earlier file of the same name and encodes it as UTF-8.
    File(this, fileName).writeText(json.toString())
}

/**
 * Reads a project's JSON back into the template and onto the canvas. With [copy], each element's file
 * is copied into [projectDirectory] (a new project); else the files are used where they are.
 */
fun File.openProjectFile(templateViewModel: TemplateViewModel, motionView: MotionView, projectDirectory: File, copy: Boolean) {
    val json = JSONObject(readText())
    // The frame is set before any element, so the canvas's frame rectangle, which places each new
    // text, belongs to this frame.
    json.optJSONObject("frame")?.let {
        templateViewModel.frame = FrameViewModel(it.getInt("drawableId"), it.getBoolean("premium"),
            it.getBoolean("smallframe"), it.getString("name"))
        motionView.setFrame(ContextCompat.getDrawable(motionView.context, it.getInt("drawableId")))
    }
    // A missing array counts as empty. A missing key inside an element makes the get calls throw
    // JSONException.
    val photos = json.optJSONArray("photos") ?: JSONArray()
    for (i in 0 until photos.length()) {
        val photo = PhotoViewModel().apply { uri = photos.getJSONObject(i).getString("uri") }
        if (copy) photo.saveAndAddUri(motionView, projectDirectory) else photo.addFromUri(motionView)
        templateViewModel.photos.add(photo)
        // count rises once per element added, matching the size of the three lists together.
        templateViewModel.count++
    }
    val stickers = json.optJSONArray("stickers") ?: JSONArray()
    for (i in 0 until stickers.length()) {
        val item = stickers.getJSONObject(i)
        val sticker = StickerViewModel(item.getInt("stickerId"), item.getBoolean("premium")).apply { uri = item.getString("uri") }
        if (copy) sticker.saveAndAddUri(motionView, projectDirectory) else sticker.addFromUri(motionView)
        templateViewModel.stickers.add(sticker)
        templateViewModel.count++
    }
    val texts = json.optJSONArray("texts") ?: JSONArray()
    // One provider serves all the texts, so each font family's typeface is created only once.
    val fontProvider = FontProvider(motionView.resources)
    for (i in 0 until texts.length()) {
        val item = texts.getJSONObject(i)
        val text = TextViewModel(item.getString("text"), item.getString("font"), item.getInt("color"),
            item.getDouble("size").toFloat(), item.getInt("style"))
        // Texts have no file to copy: they are rebuilt from their fields whatever copy is, and
        // centred on the frame.
        motionView.addEntityAndPosition(text.entity(fontProvider, motionView.resources.displayMetrics.density))
        templateViewModel.texts.add(text)
        templateViewModel.count++
    }
}
