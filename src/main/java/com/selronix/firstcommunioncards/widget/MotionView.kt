/*
 * Keeps the elements in a list whose order is the drawing order, so the last one is on top.
 * updateFrameRect fits the frame's rectangle to the view. That rectangle both bounds the frame
 * drawable and gives the centre where new elements go. Touch drives selection and dragging, and
 * each change of selection is reported to the callback. renderCard draws the same card into a
 * bitmap of the frame's size, without the selection outline.
 */
package com.selronix.firstcommunioncards.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.selronix.firstcommunioncards.R
import entity.MotionEntity

/**
 * The editor's canvas: the card's frame, fitted in the view with its own proportions, and the elements
 * on it in drawing order. A tap selects the topmost element under it, a drag moves the selected one.
 */
class MotionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** Told when the selection changes (null: nothing selected). */
    interface MotionViewCallback {
        fun onEntitySelected(entity: MotionEntity?)
    }

    /**
     * In drawing order: later entries are drawn over earlier ones and win taps.
     */
    val entities = ArrayList<MotionEntity>()
    var selectedEntity: MotionEntity? = null
    var frame: Drawable? = null
        /**
         * Changed only through setFrame, which also refits the rectangle.
         */
        private set
    private val frameRect = Rect()
    val frameWidth get() = frameRect.width()
    val frameHeight get() = frameRect.height()
    private var callback: MotionViewCallback? = null
    /**
     * The touch position of the previous event, used for drag distances.
     */
    private var lastX = 0f
    private var lastY = 0f
    private val selectionPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // A 2 dp stroke, whatever the screen density.
        strokeWidth = 2 * resources.displayMetrics.density
        color = ContextCompat.getColor(context, R.color.selection)
    }

    fun setMotionViewCallback(callback: MotionViewCallback) {
        this.callback = callback
    }

    fun setFrame(drawable: Drawable?) {
        frame = drawable
        updateFrameRect()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The rectangle depends on the view's size, so it is refitted on every size change,
        // including the first layout.
        updateFrameRect()
    }

    private fun updateFrameRect() {
        val drawable = frame
        if (drawable == null || drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            // Without a frame, or with one that has no intrinsic size, the whole view is the frame
            // area.
            frameRect.set(0, 0, width, height)
            return
        }
        // Fits the frame inside the view and keeps its proportions. A 1000×800 view with a 500×500
        // frame gives scale min(2, 1.6) = 1.6, so the frame is 800×800 at (100, 0, 900, 800).
        val scale = minOf(width.toFloat() / drawable.intrinsicWidth, height.toFloat() / drawable.intrinsicHeight)
        val w = (drawable.intrinsicWidth * scale).toInt()
        val h = (drawable.intrinsicHeight * scale).toInt()
        frameRect.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
        drawable.bounds = frameRect
    }

    /** Centres a new element on the frame. */
    fun prepareEntity(entity: MotionEntity) {
        entity.moveCenterTo(frameRect.exactCenterX(), frameRect.exactCenterY())
    }

    fun addEntity(entity: MotionEntity) {
        entities.add(entity)
        invalidate()
    }

    fun addEntityAndPosition(entity: MotionEntity) {
        prepareEntity(entity)
        addEntity(entity)
    }

    fun selectEntity(entity: MotionEntity?) {
        // The old selection loses its flag before the new one gets it; the callback is told even
        // when the new selection is null.
        selectedEntity?.isSelected = false
        entity?.isSelected = true
        selectedEntity = entity
        invalidate()
        callback?.onEntitySelected(entity)
    }

    fun updateUI() {
        invalidate()
    }

    private fun drawCard(canvas: Canvas) {
        frame?.draw(canvas)
        entities.forEach { it.draw(canvas) }
    }

    override fun onDraw(canvas: Canvas) {
        drawCard(canvas)
        // The outline is drawn only on screen; renderCard calls drawCard without it.
        selectedEntity?.let { canvas.drawRect(it.bounds(), selectionPaint) }
    }

    /** The card as a picture: what lies inside the frame, without the selection. */
    fun renderCard(): Bitmap {
        // At least 1 px each way, since createBitmap rejects zero, which an empty rectangle would
        // give.
        val card = Bitmap.createBitmap(maxOf(frameWidth, 1), maxOf(frameHeight, 1), Bitmap.Config.ARGB_8888)
        Canvas(card).apply {
            drawColor(Color.WHITE)
            // Moves the frame's top-left corner to the bitmap's origin, so anything outside the
            // frame falls off the picture.
            translate(-frameRect.left.toFloat(), -frameRect.top.toFloat())
            drawCard(this)
        }
        return card
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.actionMasked) {
            // lastOrNull picks the topmost element under the finger. A tap on empty space selects
            // null, which clears the selection.
            MotionEvent.ACTION_DOWN -> selectEntity(entities.lastOrNull { it.contains(event.x, event.y) })
            MotionEvent.ACTION_MOVE -> selectedEntity?.let {
                // Moves by the distance since the previous event, whose position is stored below.
                it.moveBy(event.x - lastX, event.y - lastY)
                invalidate()
            }
            MotionEvent.ACTION_UP -> performClick()
        }
        // Stored for every event, including the down, so the first move measures from where the
        // finger went down.
        lastX = event.x
        lastY = event.y
        // Returning true keeps the gesture's move and up events coming to this view.
        return true
    }

    /**
     * Overridden so the click on ACTION_UP goes through the View's accessibility handling.
     */
    override fun performClick(): Boolean = super.performClick()
}
