/*
 * Draws a single horizontal line along the bottom edge of its bounds. It picks the paint each time
 * it draws, based on whether the given view is enabled. A color of 0 turns off the line for that
 * state.
 */
package com.mividor.sprayer.ui.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.View

/**
 * A [Drawable] that draws a simple single color line under it based on provided colors.
 */
class UnderlineDrawable(
        private var activateColor: Int,
        private var inactiveColor: Int,
        private var underLineStroke: Float,
        private var view: View
) : Drawable() {

    /**
     * Set up in init only when activateColor is nonzero; otherwise draw never uses it.
     */
    private val activePaint = Paint()
    private val inactivePaint = Paint()

    init {

        if (activateColor != 0) {
            activePaint.apply {
                isAntiAlias = true
                strokeWidth = underLineStroke
                color = activateColor
            }
        }

        if (inactiveColor != 0) {
            inactivePaint.apply {
                isAntiAlias = true
                strokeWidth = underLineStroke
                color = inactiveColor
            }
        }
    }

    /**
     * The line runs from bounds.left to bounds.right at bounds.bottom, and the stroke is centered
     * on it. With a stroke of 4, about 2 pixels fall below the bounds. A change in the view's
     * enabled state shows only after the drawable is drawn again.
     */
    override fun draw(canvas: Canvas) {
        if (view.isEnabled) {
            if (activateColor != 0) {
                canvas.drawLine(
                        bounds.left.toFloat(),
                        bounds.bottom.toFloat(),
                        bounds.right.toFloat(),
                        bounds.bottom.toFloat(),
                        activePaint)
            }
        } else {
            if (inactiveColor != 0) {
                canvas.drawLine(
                        bounds.left.toFloat(),
                        bounds.bottom.toFloat(),
                        bounds.right.toFloat(),
                        bounds.bottom.toFloat(),
                        inactivePaint)
            }
        }
    }

    /**
     * Alpha and color filter requests leave both paints unchanged.
     */
    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // do nothing
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    /**
     * Each newDrawable builds a fresh instance with the same colors, stroke and view, so every
     * copy follows that view's enabled state.
     */
    override fun getConstantState(): ConstantState {
        return object : ConstantState() {
            override fun newDrawable(): Drawable {
                return UnderlineDrawable(activateColor, inactiveColor, underLineStroke, view)
            }

            override fun getChangingConfigurations(): Int {
                return 0
            }
        }
    }
}
