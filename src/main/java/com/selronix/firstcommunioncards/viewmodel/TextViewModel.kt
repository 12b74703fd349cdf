/*
 * Holds a text element's fields, and turns them into a bitmap and a canvas element.
 * openProjectFile calls entity to put a saved text back on the canvas.
 */
package com.selronix.firstcommunioncards.viewmodel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import common.FontProvider
import entity.MotionEntity
import kotlin.math.ceil

/** A text element of a card: its words, font, colour, size (sp) and style (a Typeface style). */
class TextViewModel(
    var text: String,
    var font: String,
    var color: Int,
    var size: Float = 32f,
    var style: Int = Typeface.NORMAL
) : BaseViewModel() {
    init {
        kind = 3
    }

    // A text is drawn at its own size, not scaled to the canvas.
    override val initialScale: Float = 1f

    /** The text drawn into a picture of its own size. */
    fun render(fontProvider: FontProvider, density: Float): Bitmap {
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).also {
            it.typeface = Typeface.create(fontProvider.getTypeface(font), style)
            // The size is multiplied by the display density: 32 at density 2 gives 64 px.
            it.textSize = size * density
            it.color = color
        }
        val metrics = paint.fontMetrics
        // At least 1 px each way, since createBitmap rejects zero, which an empty text would
        // measure.
        val bitmap = Bitmap.createBitmap(
            ceil(paint.measureText(text)).toInt().coerceAtLeast(1),
            ceil(metrics.descent - metrics.ascent).toInt().coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        // The baseline sits at -ascent, so the tallest glyphs start at the top edge.
        Canvas(bitmap).drawText(text, 0f, -metrics.ascent, paint)
        return bitmap
    }

    /** The text as a canvas element, at its own size. */
    fun entity(fontProvider: FontProvider, density: Float) = MotionEntity(this, render(fontProvider, density), 0, 0)

    override fun delete(templateViewModel: TemplateViewModel) {
        // The text leaves its list before super lowers count.
        templateViewModel.texts.remove(this)
        super.delete(templateViewModel)
    }

    companion object {
        const val MIN_SIZE = 12f
        const val MAX_SIZE = 96f
        const val SIZE_STEP = 4f
    }
}
