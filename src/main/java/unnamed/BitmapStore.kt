/*
 * Holds two independent helpers. saveBitmap creates the folder if needed and compresses into a
 * file. loadBitmap opens the Uri twice: first to read only the picture's size, then to decode it
 * subsampled.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.IOException

/** Reads pictures, scaled down to a size, and writes them into a project's folder. */
object BitmapStore {

    /** Writes [bitmap] as [fileName] in [directory]; null when it can't be written. */
    fun saveBitmap(bitmap: Bitmap, directory: File, fileName: String, quality: Int, format: Bitmap.CompressFormat): File? =
        try {
            directory.mkdirs()
            File(directory, fileName).also { file -> file.outputStream().use { bitmap.compress(format, quality, it) } }
        } catch (e: IOException) {
            null
        }

    /** Decodes the picture at [uri], halved until it is no more than twice [maxWidth] x [maxHeight]; null when unreadable. */
    fun loadBitmap(uri: Uri, maxWidth: Int, maxHeight: Int, context: Context): Bitmap? = try {
        val resolver = context.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sampleSize = 1
        // The sample size doubles while one more halving would still leave a side at or above its
        // limit. For 4000x3000 with limits of 1000x1000, it goes 1 to 2 to 4, then stops because
        // 4000/8 = 500 and 3000/8 = 375, giving a 1000x750 result.
        while (bounds.outWidth / (sampleSize * 2) >= maxWidth || bounds.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2
        }
        resolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sampleSize })
        }
    } catch (e: IOException) {
        null
    }
}
