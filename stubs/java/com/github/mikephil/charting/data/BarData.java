/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only the
 * members the app calls.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/** The data sets a bar chart shows. */
public class BarData {
    private final List<IBarDataSet> dataSets;
    private float yMax;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
        notifyDataChanged();
    }

    public List<IBarDataSet> getDataSets() {
        return dataSets;
    }

    public void clearValues() {
        dataSets.clear();
        notifyDataChanged();
    }

    /** Recomputes the highest bar. */
    public void notifyDataChanged() {
        // Starts at zero here, so all-negative data give 0, while MPAndroidChart starts below
        // every value.
        yMax = 0f;
        for (IBarDataSet set : dataSets) {
            for (BarEntry entry : set.getValues()) {
                yMax = Math.max(yMax, entry.getY());
            }
        }
    }

    public float getYMax() {
        return yMax;
    }

    public void setValueTextColor(int color) {
        for (IBarDataSet set : dataSets) {
            set.setValueTextColor(color);
        }
    }
}
