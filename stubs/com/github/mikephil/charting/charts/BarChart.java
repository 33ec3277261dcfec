// Replacement for MPAndroidChart's BarChart: a View that keeps its data and axis settings and
// draws one bar per entry, each with its value text above it, and the x-axis labels. It draws no
// legend, description or y-axis labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class BarChart extends View {
    private static final float BAR_WIDTH = 0.85f;

    private final XAxis xAxis = new XAxis();
    private final AxisBase axisLeft = new AxisBase();
    private final AxisBase axisRight = new AxisBase();
    private final ComponentBase legend = new ComponentBase();
    private final ComponentBase description = new ComponentBase();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private boolean fitBars;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public AxisBase getAxisLeft() {
        return axisLeft;
    }

    public AxisBase getAxisRight() {
        return axisRight;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    public ComponentBase getDescription() {
        return description;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    /** Without a set x range, fitting widens it by half a bar at each end so no bar is cut. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
        invalidate();
    }

    public void clear() {
        data = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub draws nothing, unlike MPAndroidChart, which draws its no-data
        // text in the chart.
        if (data == null) return;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0f;
        for (IBarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) return;
        float margin = fitBars ? BAR_WIDTH / 2 : 0f;
        float fromX = xAxis.getAxisMinimum(minX - margin);
        float toX = xAxis.getAxisMaximum(maxX + margin);
        float fromY = axisLeft.getAxisMinimum(0f);
        float toY = maxY > fromY ? maxY : fromY + 1f;

        float density = getResources().getDisplayMetrics().density;
        float labelSize = 10f * density;
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        boolean labelsAtBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingRight() - left;
        float top = getPaddingTop() + labelSize * 1.5f + (xLabels && !labelsAtBottom ? labelSize * 1.5f : 0f);
        float bottom = getHeight() - getPaddingBottom() - (xLabels && labelsAtBottom ? labelSize * 1.5f : 0f);
        float xScale = width / (toX - fromX);
        float yScale = (bottom - top) / (toY - fromY);

        List<IBarDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            IValueFormatter formatter = set.getValueFormatter();
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                BarEntry e = entries.get(i);
                float x = left + (e.getX() - fromX) * xScale;
                float y = bottom - (e.getY() - fromY) * yScale;
                paint.setColor(set.getColor(i));
                // Every bar is a fixed BAR_WIDTH x units wide here; MPAndroidChart takes the width
                // from BarData, where 0.85 is only the default.
                canvas.drawRect(x - BAR_WIDTH / 2 * xScale, y, x + BAR_WIDTH / 2 * xScale, bottom, paint);
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(set.getValueTextSize() * density);
                String text = formatter != null
                        ? formatter.getFormattedValue(e.getY(), e, s, viewPortHandler) : String.valueOf(e.getY());
                canvas.drawText(text, x, y - labelSize / 2, paint);
            }
        }

        if (!xLabels) return;
        paint.setColor(xAxis.getTextColor());
        paint.setTextSize(labelSize);
        float labelY = labelsAtBottom ? getHeight() - getPaddingBottom() - labelSize / 3 : getPaddingTop() + labelSize;
        int count = xAxis.getLabelCount();
        if (xAxis.isForceLabelsEnabled() && count > 1) {
            for (int i = 0; i < count; i++) {
                float value = fromX + i * (toX - fromX) / (count - 1);
                canvas.drawText(xAxis.getFormattedLabel(value), left + (value - fromX) * xScale, labelY, paint);
            }
        } else {
            for (int x = (int) Math.ceil(fromX); x <= toX; x++) {
                canvas.drawText(xAxis.getFormattedLabel(x), left + (x - fromX) * xScale, labelY, paint);
            }
        }
    }
}
