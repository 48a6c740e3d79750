/*
 * Draws a two-thumb circular range picker and turns touches into thumb angles. Both angles stay
 * normalised to [0, 360), and the touch code and onDraw share the same centre and radius helpers.
 * On ACTION_DOWN one thumb is chosen and stored in dragged. MOVE events then update that thumb's
 * angle and report it to the listener, and UP or CANCEL sends the release event before clearing
 * dragged.
 */
package co.oblatia.kit.customViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circle with two thumbs, start and end, and the arc between them. Angles are in degrees, 0 at
 * three o'clock and growing clockwise (a clock's twelve is 270). Dragging a thumb reports its new
 * angle; the end thumb's angle before the move stays readable as getPreviousAngleEnd.
 */
public class CircularSliderRange extends View {

    public interface OnSliderRangeMovedListener {
        void onStartSliderMoved(double value);

        void onEndSliderMoved(double value);

        void onStartSliderEvent(ThumbEvent event);

        void onEndSliderEvent(ThumbEvent event);
    }

    /**
     * The value of dragged: no thumb, start thumb or end thumb held by the current gesture.
     */
    private static final int NONE = 0, START = 1, END = 2;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private double startAngle;
    private double endAngle;
    /**
     * Overwritten on every setEndAngle call, programmatic ones included, so after a drag it holds
     * the angle from before the last move, not from before the whole drag.
     */
    private double previousAngleEnd;
    private int dragged = NONE;
    private OnSliderRangeMovedListener listener;

    public CircularSliderRange(Context context) {
        this(context, null);
    }

    public CircularSliderRange(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(8 * density);
        trackPaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8 * density);
        arcPaint.setColor(Color.rgb(46, 196, 182));
        thumbPaint.setColor(Color.rgb(30, 42, 58));
    }

    public void setOnSliderRangeMovedListener(OnSliderRangeMovedListener listener) {
        this.listener = listener;
    }

    public void setStartAngle(double startAngle) {
        // Angles outside [0, 360) are wrapped before they are stored, so the drawing and touch
        // code never see them.
        this.startAngle = normalize(startAngle);
        invalidate();
    }

    public void setEndAngle(double endAngle) {
        // The old end angle has to be saved before it is overwritten, or getPreviousAngleEnd would
        // return the new value.
        this.previousAngleEnd = this.endAngle;
        this.endAngle = normalize(endAngle);
        invalidate();
    }

    public double getPreviousAngleEnd() {
        return previousAngleEnd;
    }

    private static double normalize(double angle) {
        // Java's % keeps the dividend's sign, so 360 is added before the second %: -30 gives -30,
        // then 330, then 330; 725 gives 5.
        return ((angle % 360) + 360) % 360;
    }

    private float radius() {
        // The 20dp inset leaves room for the thumbs at the edge; a small view can make this zero
        // or negative.
        return Math.min(getWidth(), getHeight()) / 2f - 20 * getResources().getDisplayMetrics().density;
    }

    private float thumbX(double angle) {
        return (float) (getWidth() / 2f + radius() * Math.cos(Math.toRadians(angle)));
    }

    private float thumbY(double angle) {
        // Screen y grows downward, so positive sine lies below the centre: 90 degrees is six
        // o'clock and angles grow clockwise.
        return (float) (getHeight() / 2f + radius() * Math.sin(Math.toRadians(angle)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        // With no positive radius (for example before layout, at width 0) nothing is drawn.
        if (r <= 0) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawCircle(cx, cy, r, trackPaint);
        // The sweep is normalised so the arc always runs clockwise from start to end: start 350
        // and end 10 give a 20-degree arc across three o'clock.
        canvas.drawArc(oval, (float) startAngle, (float) normalize(endAngle - startAngle), false, arcPaint);
        float thumb = 12 * getResources().getDisplayMetrics().density;
        canvas.drawCircle(thumbX(startAngle), thumbY(startAngle), thumb, thumbPaint);
        canvas.drawCircle(thumbX(endAngle), thumbY(endAngle), thumb, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // atan2 takes the same y-down axes as thumbX/thumbY, so a touch's angle matches the thumb
        // positions drawn.
        double angle = normalize(Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f)));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float touch = 32 * getResources().getDisplayMetrics().density;
                // The end thumb is tested first, so when both thumbs lie within the 32dp reach of
                // the touch, the end thumb is picked.
                if (Math.hypot(event.getX() - thumbX(endAngle), event.getY() - thumbY(endAngle)) <= touch) {
                    dragged = END;
                } else if (Math.hypot(event.getX() - thumbX(startAngle), event.getY() - thumbY(startAngle)) <= touch) {
                    dragged = START;
                } else {
                    // A DOWN that misses both thumbs returns false, so Android sends this view no
                    // further events of that gesture.
                    return false;
                }
                // dragged is already set at this point, and notifyThumb uses it to route the press
                // to the matching callback.
                notifyThumb(ThumbEvent.THUMB_PRESSED);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged == START) {
                    setStartAngle(angle);
                    // The listener gets the touch angle as normalised here, the same value just
                    // stored.
                    if (listener != null) listener.onStartSliderMoved(angle);
                } else if (dragged == END) {
                    setEndAngle(angle);
                    if (listener != null) listener.onEndSliderMoved(angle);
                }
                return dragged != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release is sent before dragged is cleared, because notifyThumb ignores NONE.
                notifyThumb(ThumbEvent.THUMB_RELEASED);
                dragged = NONE;
                return true;
            default:
                return dragged != NONE;
        }
    }

    private void notifyThumb(ThumbEvent thumbEvent) {
        // Both checks are needed: with no listener there is no one to tell, and with NONE there is
        // no thumb to report.
        if (listener == null || dragged == NONE) {
            return;
        }
        if (dragged == START) {
            listener.onStartSliderEvent(thumbEvent);
        } else {
            listener.onEndSliderEvent(thumbEvent);
        }
    }
}
