/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only the
 * members the app calls.
 */
package com.github.mikephil.charting.data;

/** One value at a position on the x axis. */
public class Entry {
    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Protected here, while the library's setY is public.
     */
    protected void setY(float y) {
        this.y = y;
    }
}
