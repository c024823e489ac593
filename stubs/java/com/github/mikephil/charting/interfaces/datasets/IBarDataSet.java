/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves: only the
 * members the app calls.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

/** A set of bars drawn in the same colours. */
public interface IBarDataSet {
    String getLabel();

    List<BarEntry> getValues();

    String[] getStackLabels();

    int getColor(int index);

    int getValueTextColor();

    void setValueTextColor(int color);

    IValueFormatter getValueFormatter();
}
