package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Stand-in of MPAndroidChart's PieChart: keeps the data, hole and top offset it is given and draws
 * the slices as plain arcs with the data set's colours; no animation, touch, description or labels,
 * so their settings go nowhere.
 */
public class PieChart extends View {
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private float holeRadius = 50f, extraTopOffset;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) { this.data = data; }
    public PieData getData() { return data; }
    public Legend getLegend() { return legend; }
    public void setDescription(Description description) { }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public void setTransparentCircleRadius(float percent) { }
    /**
     * The offset is used as raw pixels here, while MPAndroidChart converts it from dp.
     */
    public void setExtraTopOffset(float offset) { extraTopOffset = offset; }
    public void setDrawEntryLabels(boolean enabled) { }
    public void setHighlightPerTapEnabled(boolean enabled) { }
    public void setRotationEnabled(boolean enabled) { }
    public void setDrawSlicesUnderHole(boolean enabled) { }

    /** No animation here: the data shows at once. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        invalidate();
    }

    /** No slice is ever highlighted by this stand-in. */
    public void highlightValues(Object[] highs) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(600, widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(Math.min(width, 600), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) return;
        List<PieEntry> entries = data.getDataSet().getEntries();
        List<Integer> colors = data.getDataSet().getColors();
        float total = 0;
        for (PieEntry e : entries) total += e.getValue();
        if (total <= 0) return;
        float size = Math.min(getWidth(), getHeight()) - extraTopOffset;
        RectF box = new RectF((getWidth() - size) / 2, extraTopOffset, (getWidth() + size) / 2, extraTopOffset + size);
        float start = 270;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360 * entries.get(i).getValue() / total;
            paint.setColor(colors.isEmpty() ? 0xFF888888 : colors.get(i % colors.size()));
            canvas.drawArc(box, start, sweep, true, paint);
            start += sweep;
        }
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(box.centerX(), box.centerY(), size / 2 * holeRadius / 100, paint);
    }
}
