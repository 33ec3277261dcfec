// Replacement for MPAndroidChart's ViewPortHandler: the chart's drawing area, handed to value
// formatters (the app's formatters don't read it, so it holds nothing).
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
