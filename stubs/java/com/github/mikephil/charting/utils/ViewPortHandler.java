/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only the
 * members the app calls.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The area of the chart that holds the bars. */
public class ViewPortHandler {
    /**
     * Always empty here; the library sizes it.
     */
    private final RectF contentRect = new RectF();

    public RectF getContentRect() {
        return contentRect;
    }
}
