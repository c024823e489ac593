package com.mividor.sprayer.util

import android.view.View

import com.mividor.sprayer.R
import com.mividor.sprayer.ui.drawable.UnderlineDrawable

object DrawableUtils {

    /**
     * These values select a style in underlineDrawable.
     */
    const val drawableTypeInput = 4
    const val drawableTypePrimary = 1
    const val drawableTypeSecondary = 2
    const val drawableTypeTertiary = 3

    fun underlineDrawable(drawableType: Int, view: View): UnderlineDrawable {

        return when (drawableType) {
            drawableTypeInput -> UnderlineDrawable(0, 0,
                    strokeWidth = view.resources.getDimension(R.dimen.underline_stroke_dp),
                    view = view
            )

            // Only the tertiary style sets signal and idle colors. Every other type passes 0 for
            // both.
            drawableTypeTertiary -> {
                UnderlineDrawable(
                    signalColor = view.resources.getColor(R.color.light_blue),
                    idleColor = view.resources.getColor(
                        R.color.btn_bg_disabled
                    ),
                    strokeWidth = view.resources.getDimension(R.dimen.underline_stroke_dp),
                    view = view
                )
            }

            drawableTypeSecondary -> {
                UnderlineDrawable(0, 0,
                    strokeWidth = view.resources.getDimension(R.dimen.underline_stroke_dp),
                    view = view
                )
            }

            drawableTypePrimary -> {
                UnderlineDrawable(0, 0, strokeWidth = view.resources.getDimension(R.dimen.underline_stroke_dp),
                    view = view
                )
            }


            else -> {
                UnderlineDrawable(0, 0, strokeWidth = view.resources.getDimension(R.dimen.underline_stroke_dp),
                    view = view
                )
            }
        }
    }
}
