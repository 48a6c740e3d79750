/*
 * Draws a ring and handles touches in two layers. onTouchEvent first passes each event to the
 * GestureDetector for taps and long presses on the centre button. It then maps drags to a
 * clockwise angle from 12 o'clock, rounded to a minute count. minutes, state and scheduled are the
 * shared state: touches change them, changed and reset report them to the Listener and redraw, and
 * onDraw paints from them. While scheduled, drags are ignored until a tap cancels. Without a
 * listener, nothing is reported and start and schedule do nothing.
 */
package co.oblatia.lifestyle.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

import co.oblatia.lifestyle.R;

/**
 * The knob of the main screen: dragging around the ring picks how long the offtime lasts (one
 * turn is 12 hours, in 5-minute steps); a tap on the centre button starts it, a long press
 * schedules it for the next full hour, and a tap while scheduled cancels that.
 */
public class KnobView2 extends View {

    /**
     * Untouched means no duration is picked, Moved that a finger is dragging, and Set that the
     * finger lifted on a duration above zero.
     */
    public enum State { Untouched, Moved, Set }

    public interface Listener {
        void showTime();

        void hideTime();

        /**
         * seconds is the whole duration and minutes and hours split it; start and end are epoch
         * milliseconds.
         */
        void updateTime(State state, long seconds, long minutes, long hours, long start, long end);

        void onStart(long startTime, long endTime);

        void onSchedule(long startTime, long endTime);

        void onCancel();
    }

    /**
     * A full turn is 720 minutes in steps of 5, so each step is 2.5 degrees of the ring.
     */
    private static final int STEP_MINUTES = 5;
    private static final int TURN_MINUTES = 12 * 60;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final GestureDetector gestures;
    private Listener listener;
    private State state = State.Untouched;
    /**
     * Chosen duration, 0 to 720 in steps of 5; 0 means none is chosen.
     */
    private int minutes;
    /**
     * Set by a long press; it freezes drags and turns the next button tap into a cancel.
     */
    private boolean scheduled;
    private String buttonText;
    private String subText;

    public KnobView2(Context context) {
        this(context, null);
    }

    public KnobView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        // Stroke widths and text size are given in dp and scaled by density to pixels.
        trackPaint.setStrokeWidth(18 * density);
        trackPaint.setColor(getResources().getColor(R.color.grey_light));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(18 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(getResources().getColor(R.color.ci_primary));
        buttonPaint.setColor(getResources().getColor(R.color.ci_primary));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * density);
        buttonText = context.getString(R.string.menu_action_start);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is required for the detector to report the later tap or
                // long press.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Outside the button this returns false, and onTouchEvent goes on to treat the
                // touch as a drag.
                if (!inButton(e)) return false;
                if (scheduled) {
                    scheduled = false;
                    if (listener != null) listener.onCancel();
                    reset();
                } else if (minutes > 0 && listener != null) {
                    long now = System.currentTimeMillis();
                    // Example: 90 minutes gives an end 5,400,000 ms after now.
                    listener.onStart(now, now + minutes * 60000L);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (!inButton(e) || minutes == 0 || listener == null) return;
                Calendar next = Calendar.getInstance();
                next.set(Calendar.MINUTE, 0);
                next.set(Calendar.SECOND, 0);
                next.set(Calendar.MILLISECOND, 0);
                // Zeroing minutes, seconds and milliseconds and then adding an hour gives the next
                // full hour. At 14:20 with 60 minutes the offtime runs 15:00 to 16:00, and at
                // exactly 14:00 it still starts at 15:00.
                next.add(Calendar.HOUR_OF_DAY, 1);
                // minutes and state stay as they were, so the arc keeps showing the scheduled
                // duration.
                scheduled = true;
                listener.onSchedule(next.getTimeInMillis(), next.getTimeInMillis() + minutes * 60000L);
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setColor(int color) {
        arcPaint.setColor(color);
        buttonPaint.setColor(color);
        invalidate();
    }

    /** The centre button's text and a smaller line below it; a null text keeps the current one. */
    public void setButtonText(String text, String subText, Integer textColor) {
        if (text != null) this.buttonText = text;
        // subText is replaced even when null, which removes the line below the button.
        this.subText = subText;
        // A null textColor keeps the current color.
        if (textColor != null) textPaint.setColor(textColor);
        invalidate();
    }

    /** Back on screen: a knob that was not scheduled starts again untouched. */
    public void onResume() {
        // A scheduled knob keeps its minutes and its frozen state across a resume.
        if (!scheduled) reset();
    }

    private void reset() {
        minutes = 0;
        state = State.Untouched;
        if (listener != null) {
            listener.hideTime();
            // All zeros tell the listener that the duration was cleared.
            listener.updateTime(state, 0, 0, 0, 0, 0);
        }
        invalidate();
    }

    private float radius() {
        // Half the shorter side minus one stroke width, so the stroke drawn on this radius stays
        // inside the view.
        return Math.min(getWidth(), getHeight()) / 2f - trackPaint.getStrokeWidth();
    }

    private boolean inButton(MotionEvent e) {
        float dx = e.getX() - getWidth() / 2f, dy = e.getY() - getHeight() / 2f;
        // The button is the inner circle at 55 percent of the ring radius, the same factor onDraw
        // uses to paint it.
        return Math.hypot(dx, dy) < radius() * 0.55f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified height the view is made square from the width; otherwise the smaller
        // side wins.
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? w : MeasureSpec.getSize(heightMeasureSpec);
        int size = Math.min(w, h);
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down inside the button ends here because onDown returns true. Events outside the
        // button always go on to the ring logic, even when the detector used them.
        if (gestures.onTouchEvent(event) && inButton(event)) return true;
        // While scheduled, drags are swallowed, so the duration cannot change.
        if (scheduled) return true;
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // atan2(dx, -dy) measures clockwise from 12 o'clock, because screen y grows
                // downward. Adding 360 and taking the remainder maps the result to 0 up to 360; a
                // touch straight right of centre gives 90 degrees.
                double angle = (Math.toDegrees(Math.atan2(dx, -dy)) + 360) % 360;
                // Example: 90 degrees gives 90/360*720/5 = 36 steps, so 180 minutes. 359 degrees
                // rounds to 144 steps, so 720 minutes.
                minutes = (int) Math.round(angle / 360 * TURN_MINUTES / STEP_MINUTES) * STEP_MINUTES;
                changed(State.Moved);
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting at 0 minutes, near the top, returns to Untouched and hides the time.
                changed(minutes > 0 ? State.Set : State.Untouched);
                return true;
        }
        // Cancel and other actions fall to the default handling and leave the state as the last
        // move set it.
        return super.onTouchEvent(event);
    }

    private void changed(State newState) {
        state = newState;
        if (listener != null) {
            if (state == State.Untouched) listener.hideTime();
            else listener.showTime();
            long now = System.currentTimeMillis();
            // Example: 95 minutes gives seconds 5700, minutes 35 and hours 1, with the end
            // 5,700,000 ms after now.
            listener.updateTime(state, minutes * 60L, minutes % 60, minutes / 60, now, now + minutes * 60000L);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        ring.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawOval(ring, trackPaint);
        // The arc starts at -90 degrees, which is 12 o'clock, and sweeps clockwise; 180 minutes
        // sweep 90 degrees.
        if (minutes > 0) canvas.drawArc(ring, -90, 360f * minutes / TURN_MINUTES, false, arcPaint);
        canvas.drawCircle(cx, cy, r * 0.55f, buttonPaint);
        // Moving the baseline down by a third of the text size roughly centres the text. The
        // subtext sits 1.5 text sizes below centre.
        canvas.drawText(String.valueOf(buttonText), cx, cy + textPaint.getTextSize() / 3, textPaint);
        if (subText != null) canvas.drawText(subText, cx, cy + textPaint.getTextSize() * 1.5f, textPaint);
    }
}
