// Replacement for MPAndroidChart's IBarDataSet: what BarChart reads from a set of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

public interface IBarDataSet {
    List<BarEntry> getEntries();

    /** The colour of the bar at index (the colours repeat). */
    int getColor(int index);

    IValueFormatter getValueFormatter();

    int getValueTextColor();

    float getValueTextSize();
}
