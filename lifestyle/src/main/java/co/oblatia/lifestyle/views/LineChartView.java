/*
 * Draws long values as a filled, smoothed area chart with dots, faded vertical separators, a
 * dashed average line, a marker with the formatted maximum and repeating labels under a baseline.
 * setDataPoints copies the data and builds the geometry. Once the view has a real height,
 * recalculateWidths sets the slot width to the display width divided by itemsToShow, takes the
 * baseline from the view height and rebuilds the paths. buildPath stores each point as slot index
 * plus 0.5 on x and a pixel y scaled so the maximum sits at three quarters of the baseline height.
 * The layout listener runs once and also places an average label found in the parent.
 */
package co.oblatia.lifestyle.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Shader;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.habitlab.DataPointFormatter;
import co.oblatia.lifestyle.core.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LineChartView extends View
  implements ViewTreeObserver.OnGlobalLayoutListener {

  public static final String TAG = "LineChartView";
  private static final int BOTTOM_CHART_MARGIN = 24;
  private static final int LABEL_TEXT_SIZE = 12;
  private static final float DASH_LENGTH = 13.0f;
  private static final int GRADIENT_TOP_COLOR = 0x00ffffff;
  private static final int GRADIENT_BOTTOM_COLOR = 0x40505050;
  private List<Long> data;
  private Paint chartPaint;
  private Paint chartPaintWhite;
  private Paint markerPaint;
  private Paint gradientPaint;
  private Paint labelPaint;
  private Path path = new Path();
  /**
   * Number of slots across the display width; separators are drawn for at least this many slots.
   */
  private int itemsToShow = 7;
  private int totalWidth = 600;
  /**
   * Pixel width of one slot; point i is drawn at x (i + 0.5) * unitWidth.
   */
  private float unitWidth = totalWidth;
  private long maxValue;
  /**
   * Refers to an entry of chartCoords, so the scaling loop in buildPath moves it to pixel y as
   * well.
   */
  private PointF maxPos = new PointF();
  private PointF avgPos = new PointF();
  private String[] markLabels;
  private int dataColor;
  private int windowWidth = 600;
  private int height = 600;
  /**
   * Baseline y; the label row sits between it and the bottom edge.
   */
  private int chartBottom = height - BOTTOM_CHART_MARGIN;
  private float avgValue;
  private Paint avgPaint;
  private Path avgPath = new Path();
  private Path avgPath2 = new Path();
  private Paint avgBackPaint;
  /**
   * x in slot units, y in pixels once buildPath has scaled it.
   */
  private List<PointF> chartCoords = new ArrayList<PointF>();
  private DataPointFormatter formatter = DataPointFormatter.BasicFormatter;

  public LineChartView(Context context, AttributeSet attr) {
    super(context, attr);

    init();

    if (isInEditMode()) {
      addDummyEditModeData();
    }

    getViewTreeObserver().addOnGlobalLayoutListener(this);
  }

  public LineChartView(Context context) {
    this(context, null);
  }

  private void addDummyEditModeData() {

    List<Long> dummyData = new ArrayList<Long>();
    dummyData.add(10l);
    dummyData.add(7l);
    dummyData.add(21l);
    dummyData.add(23l);
    dummyData.add(19l);
    dummyData.add(17l);
    dummyData.add(20l);

    setDataPoints(dummyData, 100, DataPointFormatter.BasicFormatter);
  }

  private void init() {

    dataColor = getResources().getColor(R.color.line_chart_red);

    chartPaint = new Paint();
    chartPaint.setAntiAlias(true);
    chartPaint.setDither(true);
    chartPaint.setColor(dataColor);
    chartPaint.setStyle(Paint.Style.FILL);
    chartPaint.setStrokeCap(Paint.Cap.ROUND);

    chartPaintWhite = new Paint(chartPaint);
    chartPaintWhite.setColor(getResources().getColor(R.color.white));

    avgPaint = new Paint(chartPaint);
    avgPaint.setStrokeWidth(1);
    avgPaint.setColor(getResources().getColor(R.color.line_chart_marker));
    avgPaint.setStyle(Paint.Style.STROKE);
    avgPaint.setStrokeCap(Paint.Cap.BUTT);
    avgPaint.setPathEffect(new DashPathEffect(new float[]{DASH_LENGTH, DASH_LENGTH}, 0));

    // Solid white line drawn under the dashed one so its gaps show white over the filled area.
    avgBackPaint = new Paint();
    avgBackPaint.setStrokeWidth(1);
    avgBackPaint.setStyle(Paint.Style.STROKE);
    avgBackPaint.setStrokeCap(Paint.Cap.BUTT);
    avgBackPaint.setPathEffect(null);
    avgBackPaint.setColor(getResources().getColor(R.color.white));

    markerPaint = new Paint(chartPaint);
    markerPaint.setStrokeWidth(1);
    markerPaint.setColor(getResources().getColor(R.color.line_chart_marker));
    markerPaint.setTextSize(LABEL_TEXT_SIZE * getResources().getDisplayMetrics().density);
    markerPaint.setTextAlign(Paint.Align.CENTER);

    labelPaint = new Paint(chartPaint);
    labelPaint.setStrokeWidth(2);
    labelPaint.setColor(getResources().getColor(R.color.line_chart_labels));
    labelPaint.setTextSize(LABEL_TEXT_SIZE * getResources().getDisplayMetrics().density);
    labelPaint.setTextAlign(Paint.Align.CENTER);

    // recalculateWidths gives this paint a gradient shader so separators fade toward the top.
    gradientPaint = new Paint(markerPaint);
    gradientPaint.setStrokeWidth(2);
  }

  /**
   * Needs at least one data point, since the path starts from chartCoords.get(0); both callers
   * check for data first.
   */
  private synchronized void buildPath() {

    chartCoords.clear();
    int xpos = 0;
    maxValue = 0;

    for (long yval : data) {

      PointF p = new PointF(xpos + 0.5f, yval);
      chartCoords.add(p);

      // Strict comparison keeps the first of equal maxima; all-zero or negative data leaves
      // maxValue 0, which hides the maximum marker.
      if (yval > maxValue) {
        maxValue = yval;
        maxPos = p;
      }
      xpos++;
    }

    avgPos.y = avgValue;

    if (maxPos.x < 2) {
      markerPaint.setTextAlign(Paint.Align.RIGHT);
    } else if (maxPos.x == data.size()) {
      markerPaint.setTextAlign(Paint.Align.LEFT);
    }

    float ratio;
    if (maxValue == 0) {
      ratio = 1;
    } else {
      // With chartBottom 576 and maximum 20, ratio is 21.6, so value 20 lands at y 144 and value
      // 10 at y 360; a zero maximum uses ratio 1 and puts every point on the baseline.
      ratio = (float) (chartBottom * .75) / (float) maxValue;
    }

    for (PointF pf : chartCoords) {
      pf.y = chartBottom - pf.y * ratio;
    }

    avgPos.y = chartBottom - avgPos.y * ratio;

    // The fill outline rises from the baseline at x 0 to the first point's height. Cubics then
    // join the points, with controls a quarter slot from each end at that end's height, so the
    // curve is flat at every point. The outline then runs flat to totalWidth and closes along the
    // baseline.
    path.reset();
    path.moveTo(0, chartBottom);
    PointF prev = chartCoords.get(0);
    path.lineTo(0, prev.y);
    for (int i = 0; i < data.size(); i++) {

      PointF p = chartCoords.get(i);

      PointF c1 = new PointF((prev.x + .25f) * unitWidth, prev.y);
      PointF c2 = new PointF((p.x - .25f) * unitWidth, p.y);

      path.cubicTo(c1.x, c1.y, c2.x, c2.y, p.x * unitWidth, p.y);

      prev = p;
    }

    path.lineTo(totalWidth, prev.y);
    path.lineTo(totalWidth, chartBottom);
    path.lineTo(0, chartBottom);

    // The average line is split at the middle so each half starts its own dash pattern.
    avgPath.reset();
    avgPath.moveTo(0, avgPos.y);
    avgPath.lineTo(totalWidth / 2, avgPos.y);

    avgPath2.reset();
    avgPath2.moveTo(totalWidth / 2, avgPos.y);
    avgPath2.lineTo(totalWidth, avgPos.y);
  }

  public void setDataPoints(List<Long> data, float avg, DataPointFormatter formatter) {

    Log.d(TAG, "setDataPoints");

    // A null formatter keeps the previous one, and null or empty data returns after that, leaving
    // the old chart in place.
    if (formatter != null) {
      this.formatter = formatter;
    }

    if (data == null || data.size() == 0) {
      return;
    }

    // Copied so later changes to the caller's list do not alter the drawn data.
    this.data = new ArrayList<Long>(data);

    avgValue = avg;

    // Fits all points into the window until recalculateWidths replaces it with windowWidth /
    // itemsToShow: 600 with 7 points gives about 85.7.
    unitWidth = (float) windowWidth / data.size();

    Log.d(TAG, "view shown: " + isShown());

    // Before the first layout, the path is built with the current sizes, and onGlobalLayout
    // rebuilds it once laid out.
    if (isShown() || getHeight() > 0) {
      recalculateWidths();
      updateAvgLabel();
    } else {
      buildPath();
    }
  }

  private void drawPath(Canvas canvas) {
    if (path != null) {
      canvas.drawPath(path, chartPaint);
    }
  }

  private void drawPoints(Canvas canvas) {

    if (chartCoords == null || chartCoords.isEmpty()) {
      return;
    }

    for (PointF point : chartCoords) {

      // Points on the baseline, such as zeros, get no dot; the others get a colored radius-6 disc
      // under a white radius-4 one, forming a ring.
      if (point.y == chartBottom) {
        continue;
      }

      canvas.drawCircle(point.x * unitWidth, point.y, 6, chartPaint);
      canvas.drawCircle(point.x * unitWidth, point.y, 4, chartPaintWhite);
    }
  }

  private boolean hasDataToDraw() {
    return data != null && data.size() > 0;
  }

  @Override
  protected void onDraw(Canvas canvas) {

    if (hasDataToDraw()) {

      drawPath(canvas);
      drawPoints(canvas);

      canvas.drawLine(0, chartBottom, totalWidth, chartBottom, chartPaint);

      drawAvg(canvas);
      drawMax(canvas);
    }

    drawSeparators(canvas);

    drawMarks(canvas);
  }

  private void drawMax(Canvas canvas) {
    if (maxValue == 0) {
      return;
    }

    // Tick from 1 to 25 px above the maximum point, with the text baseline 40 px above it.
    canvas.drawLine(maxPos.x * unitWidth, maxPos.y - 1, maxPos.x * unitWidth, maxPos.y - 25, markerPaint);
    canvas.drawText(formatter.format(maxValue), maxPos.x * unitWidth, maxPos.y - 40, markerPaint);
  }

  private void drawSeparators(Canvas canvas) {

    if (data == null) {
      return;
    }

    // At least itemsToShow separators, so empty slots to the right are still divided; lines sit
    // between slots, with none at x 0.
    int seps = Math.max(itemsToShow, data != null ? data.size() : 0);

    for (int i = 1; i < seps; i++) {
      float x = i * unitWidth;
      canvas.drawLine(x, chartBottom, x, 0, gradientPaint);
    }
  }

  private void drawMarks(Canvas canvas) {

    if (markLabels == null || data == null) {
      return;
    }

    for (int i = 0; i < data.size(); i++) {

      // Labels repeat cyclically: with three labels, point 4 uses label 1.
      String tag = markLabels[i % markLabels.length];

      float centerX = (i + 0.5f) * unitWidth;

      canvas.drawText(tag, centerX, height, labelPaint);

      // Only points with non-empty labels get a tick below the baseline.
      if (!TextUtils.isEmpty(tag)) {
        canvas.drawLine(centerX, chartBottom, centerX, chartBottom + 10, chartPaint);
      }
    }
  }

  private void drawAvg(Canvas canvas) {

    // An average of exactly 0 means none, matching hasAverage.
    if (avgValue == 0) {
      return;
    }

    canvas.drawLine(0, avgPos.y, totalWidth, avgPos.y, avgBackPaint);

    canvas.drawPath(avgPath, avgPaint);
    canvas.drawPath(avgPath2, avgPaint);
  }

  @TargetApi(13)
  private void recalculateWidths() {

    Log.d(TAG, "recalculateWidths");

    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

    if (!hasDataToDraw()) {
      Log.d(TAG, "recalculateWidths no data points");
      return;
    }

    Log.d(TAG, "recalculateWidths can work now");

    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
      Point size = new Point();
      wm.getDefaultDisplay().getSize(size);
      windowWidth = size.x;
    } else {
      windowWidth = wm.getDefaultDisplay().getWidth();
    }

    height = getHeight();
    // The margin is 24 dp: with density 2 and height 400, chartBottom is 352.
    chartBottom = height - (int) (BOTTOM_CHART_MARGIN * getResources().getDisplayMetrics().density);

    // Integer division truncates before the float assignment: width 1080 with 7 items gives 154,
    // and 14 points then make totalWidth 2156, twice the window.
    unitWidth = windowWidth / itemsToShow;

    totalWidth = (int) (data.size() * unitWidth);

    Log.v(TAG, "window: " + windowWidth + "x" + height + ", chartBottom: " + chartBottom + ", unitSize: " + unitWidth + ", totalWidth: " + totalWidth);

    // The gradient goes from the grey bottom color at the baseline to transparent at the top,
    // clamped beyond its ends.
    gradientPaint.setShader(new LinearGradient(0, chartBottom, chartBottom / 8, 0,
      GRADIENT_BOTTOM_COLOR, GRADIENT_TOP_COLOR, Shader.TileMode.CLAMP));

    buildPath();
    invalidate();
  }

  /**
   * n must not be zero, since it divides the window width; without data the recalculation does
   * nothing.
   */
  public void setNumItemsWindow(int n) {
    itemsToShow = n;
    recalculateWidths();
  }

  public void setMarks(int forEvery, int offset, String[] labels) {
    if (forEvery == 0) {
      markLabels = null;  // clears marks
    } else {
      if (forEvery == 1) {
        // The caller's array is used directly, so the rotation below reorders it.
        markLabels = labels;
      } else if (forEvery > 1) {
        // Labels are padded with forEvery - 1 empty strings so each label is followed by blank
        // slots: [M] with forEvery 7 becomes M and six blanks.
        String[] newLabels = new String[labels.length + forEvery - 1];
        System.arraycopy(labels, 0, newLabels, 0, labels.length);  // this is in the front
        for (int i = labels.length; i < newLabels.length; i++) {
          newLabels[i] = "";
        }
        markLabels = newLabels;
      }

      // apply offset
      if (offset > 0) {
        // rotate moves element i to i + offset, wrapping: [M, , ] with offset 1 becomes [, M, ].
        Collections.rotate(Arrays.asList(markLabels), offset);
      }
    }
  }

  private String getAvgValueLabel() {
    return formatter.format((long) avgValue);
  }

  private float getAvgY() {
    return avgPos.y;
  }

  private boolean hasAverage() {
    return avgValue != 0;
  }

  public void setDataColor(int color) {
    this.dataColor = color;
    chartPaint.setColor(color);
    avgPaint.setColor(color);
  }

  @TargetApi(16)
  @Override
  public void onGlobalLayout() {

    Log.d(TAG, "onGlobalLayout");

    // Layout passes with no height yet are ignored, so the listener stays registered for a later
    // one.
    if (getHeight() == 0) {
      Log.d(TAG, "onGlobalLayout height == 0 -> not yet");
      return;
    }

    // this method works only once
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      // API 16 and above use removeOnGlobalLayoutListener; older versions only offer
      // removeGlobalOnLayoutListener.
      this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    } else {
      this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    recalculateWidths();
    updateAvgLabel();
  }

  private void updateAvgLabel() {
    if (!(this.getParent() instanceof ViewGroup)) {
      return;
    }

    // show the Avg label knowing the view position
    LinearLayout avgTextBlock = (LinearLayout) ((ViewGroup) this.getParent()).findViewById(R.id.line_chart_avg_block);
    TextView avgText = (TextView) ((ViewGroup) this.getParent()).findViewById(R.id.line_chart_avg_value);
    // A parent without the label block shows no average label.
    if (avgTextBlock == null) {
      return;
    }

    if (hasAverage()) {
      // Sets the block's y to the average line's y in this view minus half the block height: avgY
      // 200 and block height 40 give 180.
      avgTextBlock.setY(getAvgY() - avgTextBlock.getHeight() / 2);
      avgTextBlock.setVisibility(View.VISIBLE);
      avgText.setText(getAvgValueLabel());
    } else {
      avgTextBlock.setVisibility(View.INVISIBLE);
    }
  }
}
