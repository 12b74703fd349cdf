/*
 * Derives every path of a saved card from its picture file. The picture's name without its
 * extension names the project folder under filesDir and the JSON inside it. Deleting and sharing
 * both work on those paths.
 */
package com.selronix.firstcommunioncards.viewmodel

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.selronix.firstcommunioncards.R
import java.io.File

/**
 * A saved card: its picture in the gallery folder, and, when it can still be edited, the project
 * folder of the same name (filesDir/name) with its template name.json.
 */
class ProjectViewModel(context: Context, val pictureFile: File) {
    /**
     * For example, "card.png" gives "card", so the project file is filesDir/card/card.json.
     */
    val name: String = pictureFile.nameWithoutExtension
    private val projectDirectory = File(context.filesDir, name)
    val editable: Boolean
        get() = File(getProjectPath()).isFile

    fun getProjectFilename(): String = pictureFile.name

    fun getProjectPath(): String = File(projectDirectory, "$name.json").absolutePath

    /** Removes the card's picture and its project folder. */
    fun delete() {
        pictureFile.delete()
        projectDirectory.deleteRecursively()
    }

    fun shareImage(context: Context) {
        // The authority must match the FileProvider declared for the app, or getUriForFile throws.
        // The grant flag lets the chosen app read the picture.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", pictureFile)
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(send, context.getString(R.string.gallery_share_title)))
    }
}
