/*
 * Keeps one canvas element's bitmap and a matrix that maps bitmap pixels to canvas coordinates.
 * Hit tests, moves, bounds and drawing all go through that one matrix, and the caller sets
 * isSelected.
 */
package entity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import com.selronix.firstcommunioncards.viewmodel.BaseViewModel

/**
 * An element on the editor's canvas: its picture, placed by [matrix]. It starts at its view model's
 * initial scale of the canvas it is made for.
 */
class MotionEntity(val viewModel: BaseViewModel, var bitmap: Bitmap, canvasWidth: Int, canvasHeight: Int) {
    var isSelected = false
    val matrix = Matrix()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    init {
        // The smaller of the two ratios makes the whole bitmap fit the canvas. For example, a
        // 400x200 bitmap on a 1000x1000 canvas gives min(2.5, 5) = 2.5. A zero or negative canvas
        // size keeps the fit at 1.
        val fit = if (canvasWidth > 0 && canvasHeight > 0) {
            minOf(canvasWidth.toFloat() / bitmap.width, canvasHeight.toFloat() / bitmap.height)
        } else 1f
        matrix.setScale(fit * viewModel.initialScale, fit * viewModel.initialScale)
    }

    fun bounds() = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()).also { matrix.mapRect(it) }

    fun contains(x: Float, y: Float): Boolean {
        val inverse = Matrix()
        matrix.invert(inverse)
        // Maps the touch point back into bitmap pixels through the inverse matrix, so the test
        // follows the element's scaled and moved rectangle rather than its on-screen bounds box.
        val point = floatArrayOf(x, y).also { inverse.mapPoints(it) }
        return point[0] in 0f..bitmap.width.toFloat() && point[1] in 0f..bitmap.height.toFloat()
    }

    fun moveBy(dx: Float, dy: Float) {
        matrix.postTranslate(dx, dy)
    }

    fun moveCenterTo(x: Float, y: Float) {
        val bounds = bounds()
        moveBy(x - bounds.centerX(), y - bounds.centerY())
    }

    fun draw(canvas: Canvas) {
        canvas.drawBitmap(bitmap, matrix, paint)
    }

    /** Frees the picture once the element has left the canvas. */
    fun release() {
        bitmap.recycle()
    }
}
