/*
 * Builds an UnderlineDrawable for a view from an integer style code. Each branch of the when reads
 * the same stroke dimension from the view's resources, so the branches differ only in the two
 * colors they pass. Any code outside the four constants falls through to the else branch.
 */
package com.mividor.sprayer.util

import android.view.View

import com.mividor.sprayer.R
import com.mividor.sprayer.ui.drawable.UnderlineDrawable

object DrawableUtils {

    /**
     * Style codes accepted by underlineDrawable. Input, secondary and primary build identical
     * drawables, so they differ in name only.
     */
    const val drawableTypeInput = 4
    const val drawableTypePrimary = 1
    const val drawableTypeSecondary = 2
    const val drawableTypeTertiary = 3

    fun underlineDrawable(drawableType: Int, view: View): UnderlineDrawable {

        return when (drawableType) {
            drawableTypeInput -> UnderlineDrawable(0, 0,
                    underLineStroke = view.resources.getDimension(R.dimen.underline_stroke_dp),
                    view = view
            )

            // Only the tertiary style sets active and inactive colors. Every other type passes 0 for
            // both.
            drawableTypeTertiary -> {
                // The colors are resolved from resources once, when the drawable is built, and are
                // passed by name to match the constructor's parameters.
                UnderlineDrawable(
                    activateColor = view.resources.getColor(R.color.light_blue),
                    inactiveColor = view.resources.getColor(
                        R.color.btn_bg_disabled
                    ),
                    underLineStroke = view.resources.getDimension(R.dimen.underline_stroke_dp),
                    view = view
                )
            }

            drawableTypeSecondary -> {
                UnderlineDrawable(0, 0,
                    underLineStroke = view.resources.getDimension(R.dimen.underline_stroke_dp),
                    view = view
                )
            }

            drawableTypePrimary -> {
                UnderlineDrawable(0, 0, underLineStroke = view.resources.getDimension(R.dimen.underline_stroke_dp),
                    view = view
                )
            }


            else -> {
                // An unknown code gets the same zero-color drawable as primary, secondary and
                // input, rather than an error.
                UnderlineDrawable(0, 0, underLineStroke = view.resources.getDimension(R.dimen.underline_stroke_dp),
                    view = view
                )
            }
        }
    }
}
