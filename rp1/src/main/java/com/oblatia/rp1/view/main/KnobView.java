/*
 * Draws a circular twelve-hour dial on which two draggable handles pick a start and an end time,
 * with a center button that either starts a profile at once or schedules it through an alarm.
 * onTouchEvent moves the handles, adjustTimeFromAngles turns the angle fields into start and end
 * Calendars, and onDraw renders the span, handles, clock and button from that shared state. Pixel
 * geometry and the sibling time labels are resolved in onGlobalLayout, so drawing and label
 * updates depend on that callback having run. Angles are canvas degrees: 0 is three o'clock, 270
 * is twelve, values grow clockwise, and each degree stands for two minutes. Value animators drive
 * the blinking and a one-time demo sweep of the end handle, and their shared update listener also
 * keeps a "now" start handle following the real clock.
 */
package com.oblatia.rp1.view.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.profile.Profile;
import com.oblatia.rp1.core.profile.ProfileReceiver;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.helper.FontType;

import java.util.Calendar;

/**
 * Registers itself as a global layout listener in init, so sizes, the dial center and the sibling
 * text views are known before drawing and touch handling use them.
 */
public class KnobView extends View implements ViewTreeObserver.OnGlobalLayoutListener {

	private static final int SNAP_STOP_STEPS = 20; //how much steps while no movement

	private Context context;

	private TextView startTimeText;
	private TextView endTimeText;
	private TextView duration;
	private TextView timeframe;

    public static final String TAG = "KnobView";

	private Paint arcBkg;
	private Paint arcInv;
	private Paint bkg;
	private Paint clock;
	private Paint clockH;
	private Paint nowPaint;
	private Paint shadowLine1;

	private Paint endHandlePaint;
	private Paint endHandleLinePaint;
	private Paint button_bg;

	private Paint startButtonPaint;

	private Paint buttonTextPaint;
	private Paint inactiveHandlePaint;

	private RectF arcRect;

	private Typeface font_reg;
	private ValueAnimator.AnimatorUpdateListener animationListener;
    private ObjectAnimator handleAnimator;
	private ObjectAnimator buttonAnimator;
	private ObjectAnimator handleMovement;

	private int center_x;
	private int center_y;

	/**
	 * Canvas degrees of each handle; endAngle can pass 360 after the demo sweep or after the start
	 * handle pushes it along.
	 */
	private float endAngle;
	private float startAngle;

	/**
	 * Dial angle of the current time, refreshed on every isNowAngle call.
	 */
	private float nowAngle;

	private float buttonRadius;
	private float buttonInnerRadius;
    private float buttonTextYOffset;
	private float handleDist;
	private float handleRadius;

	private float clockDist;
	private float clockLength;
	private float clockHourLength;
	private float clockMinutesLength;

	/**
	 * True once a handle has been grabbed or the demo sweep ended on a non-zero span; while true
	 * the center button is drawn and onGlobalLayout blinks the button instead of starting the
	 * handle hints.
	 */
	private boolean moved;
	private boolean handleAnimationRunning;
	private boolean buttonAnimationRunning;
	/**
	 * While the demo sweep animates, touches are ignored and onDraw skips the label refresh.
	 */
	private boolean handleMovementRunning;
	/**
	 * Persisted in prefs, so the demo sweep runs only until it has finished once.
	 */
	private boolean handleMovementShown;

	/**
	 * At most one is set, from ACTION_DOWN on a handle until ACTION_UP; it picks which handle
	 * follows ACTION_MOVE and how the handles are painted.
	 */
	private boolean movingStartHandle;
	private boolean movingEndHandle;

	//calendar representations of the values from the start handle and the end handle
	private Calendar startTimeCal;
	private Calendar endTimeCal;

	private String startTimeLabel;
	private String endTimeLabel;

	private String label_hours;
	private String label_minutes;
	private String label_now;
	private String label_knob_start;
    private String label_knob_schedule;
	private String label_knob_cancel;

	private AppPrefs prefs;

	/**
	 * Touch point minus handle center, taken at ACTION_DOWN and subtracted from later move
	 * positions, so the handle keeps its place under the finger instead of jumping to the touch
	 * point.
	 */
	private PointF holdingOffset;

	//Constants
	private final int START_NOW_THRESHOLD = 1000 * 60 * 5;//ms => 5 minutes

	/**
	 * In degrees, so 2 equals 4 minutes: a start and end closer than this count as a zero span,
	 * and a start this close to the current time snaps to now. Times 3.75 it gives 7.5 degrees (15
	 * minutes), the window for pushing the end along or restoring a stored end.
	 */
	private final float ANGLE_SNAP_THRESHOLD = 2f;

	private final float OFFSET_Y = 5f;
	private final int ARC_COLOR = 0x00AAAAAA; //grey

	/**
	 * This and the sizes below are percentages of the getSpaceAsPercent base, turned into pixels
	 * in onGlobalLayout.
	 */
	private final float HANDLE_DIST = 35f;

	private final float HANDLE1_RADIUS = 7.5f;
	private final float HANDLE1_THICKNESS = 1.2f;
	private final float HANDLE2_THICKNESS = 1.2f;

	private final float BUTTON_RADIUS = 20f;
	private final float BUTTON_THICKNESS = 3f;
	private final float START_TEXT_SIZE = 10f;

	private final float CLOCK_DIST = 32f;
	private final float CLOCK_LENGTH = 5.5f;
	private final float CLOCK_HOUR_LENGTH = 13f;
	private final float CLOCK_MINUTES_LENGTH = 25f;
	private final float CLOCK_THICKNESS = 0.3f;
	private final float CLOCK_H_THICKNESS = 0.3f;

    private int VIBRATION_TIME = 7;
	private int presetDurationInMinutes = 1; //default duration when nothing is stored
	private int snappedForceStop = 0; // used to enforce stopping time for SNAP_STOP_STEPS calls

	/**
	 * Request code shared by scheduleProfile and cancelScheduledOfftime so both address the same
	 * PendingIntent.
	 */
	public static final int SCHEDULED_START_CODE = 111;

	private CoreProxy coreProxy;

	/**
	 * Pending alarm this view created or found; null again after cancelling.
	 */
	private PendingIntent scheduledIntent;
	/**
	 * Recomputed by isNowAngle whenever the start changes; it picks between confirming at once and
	 * scheduling in startProfile, and the button label.
	 */
	private boolean isStartingNow = true;
	private boolean isScheduled = false;

	private Vibrator vibrator;

	public KnobView(Context context) {
		super(context);
		init(context);
	}

	public KnobView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public KnobView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Sets colors and styles only; stroke widths and text sizes depend on the view size and are
	 * set in onGlobalLayout. The blink animators change the alpha of endHandlePaint and
	 * startButtonPaint directly.
	 */
	private void setupPaints(){
        bkg = new Paint();
        bkg.setColor(getResources().getColor(R.color.white));
        bkg.setStyle(Style.FILL);
        bkg.setAntiAlias(true);

		arcInv = new Paint();
		arcInv.setColor(getResources().getColor(R.color.white));
		arcInv.setStyle(Style.FILL);

		arcBkg = new Paint();
		arcBkg.setColor(getResources().getColor(R.color.grey_light2));
		arcBkg.setStyle(Style.FILL);
		arcBkg.setAntiAlias(true);

		nowPaint = new Paint();
		nowPaint.setColor(0x80808080);
		nowPaint.setStyle(Style.STROKE);
		nowPaint.setAntiAlias(true);
		// Dashed half-transparent stroke for the line that marks the current hour on the clock.
		nowPaint.setPathEffect(new DashPathEffect(new float[]{20, 20}, 0));

		shadowLine1 = new Paint();
		shadowLine1.setColor(getResources().getColor(R.color.grey_light2));
		shadowLine1.setStyle(Style.FILL);
		shadowLine1.setAntiAlias(true);

		endHandlePaint = new Paint();
		endHandlePaint.setColor(getResources().getColor(R.color.knob_angle));
		endHandlePaint.setStyle(Style.STROKE);
		endHandlePaint.setTextAlign(Align.CENTER);
        endHandlePaint.setTypeface(font_reg);
		endHandlePaint.setAntiAlias(true);

		endHandleLinePaint = new Paint();
		endHandleLinePaint.setColor(getResources().getColor(R.color.knob_angle));
		endHandleLinePaint.setStyle(Style.STROKE);
		endHandleLinePaint.setAntiAlias(true);

		startButtonPaint = new Paint();
		startButtonPaint.setColor(getResources().getColor(R.color.knob_angle));
		startButtonPaint.setStyle(Style.FILL);
		startButtonPaint.setAntiAlias(true);

		buttonTextPaint = new Paint();
		buttonTextPaint.setColor(getResources().getColor(R.color.knob_angle));
		buttonTextPaint.setStyle(Style.FILL);
		buttonTextPaint.setAntiAlias(true);
		buttonTextPaint.setTextAlign(Align.CENTER);
        buttonTextPaint.setTypeface(font_reg);

		button_bg = new Paint();
		button_bg.setColor(getResources().getColor(R.color.white));
		button_bg.setStyle(Style.FILL);
		button_bg.setAntiAlias(true);

		inactiveHandlePaint = new Paint();
		inactiveHandlePaint.setColor(getResources().getColor(R.color.grey_dark));
		inactiveHandlePaint.setStyle(Style.STROKE);
		inactiveHandlePaint.setAntiAlias(true);
		// Alpha 160 keeps idle handles and the track dimmer than the active color.
		inactiveHandlePaint.setAlpha(160);

		clock = new Paint();
		clock.setColor(getResources().getColor(R.color.grey_light2));
		clock.setStyle(Style.FILL);
		clock.setAntiAlias(true);

		clockH = new Paint();
		clockH.setColor(getResources().getColor(R.color.grey_dark));
		clockH.setStyle(Style.FILL);
		clockH.setAntiAlias(true);

	}

	/**
	 * font_reg is loaded before setupPaints so the text paints get the typeface.
	 */
	private void init(Context context) {
		this.context = context;
		prefs = new AppPrefs(getContext());
        font_reg = FontType.getTypeFace(0);

		coreProxy = CoreProxyFactory.getProxy(getContext());
		setupAnimationListener();
        setupPaints();

		label_hours = getResources().getString(R.string.knob_hours);
		label_minutes = getResources().getString(R.string.knob_minutes);
		label_now = getResources().getString(R.string.knob_label_now);
		label_knob_start = getResources().getString(R.string.knob_label_start);
		label_knob_cancel = getResources().getString(R.string.knob_label_cancel);
        label_knob_schedule = getResources().getString(R.string.knob_label_schedule);

		moved = isOfftimeScheduled();

		// Sets both angles and both Calendars, from a stored schedule when it matches, otherwise
		// from the defaults and the stored angles.
		initStartAndEnd();
		handleMovementShown = prefs.hasHandleMovementShown();

        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

		// Nothing size-dependent is known yet, so the rest of the setup waits for onGlobalLayout.
		getViewTreeObserver().addOnGlobalLayoutListener(this);

	}


	/**
	 * The center button appears when no handle is held and the span is either user-set or non-zero
	 * outside the demo sweep, and it hides the time labels; otherwise a zero span shows only the
	 * start time. Handles are hidden while a schedule exists. Labels refresh every frame except
	 * during the sweep, whose end angle changes on each animation step.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		drawArc(canvas);
		if(!movingEndHandle && !movingStartHandle && (moved || (!isZeroAngle() && !handleMovementRunning))){
			drawStartButton(canvas);
			hideTime();
		} else if (isZeroAngle()){
			showNow();
		}
		if (movingEndHandle || movingStartHandle||handleMovementRunning ) {
			drawClock(canvas);
		}
		if (!isOfftimeScheduled()) {
			drawEndHandle(canvas);
			drawStartHandle(canvas);
		}

		if (!handleMovementRunning) {
			updateDurationText();
			updateTimeLabels();
		}
	}

	/**
	 * With a zero span a white wedge covers the whole view. Otherwise the canvas is rotated to the
	 * start to draw its radial line and the handle track circle, then rotated by the sweep to draw
	 * the end line. A white wedge over the remaining 360 minus sweep degrees then paints over
	 * everything outside the span, including that part of the track. Example: start 0 and end 90
	 * give a sweep of 90, so the white wedge runs from 90 round to 360.
	 */
	private void drawArc(Canvas canvas) {
		canvas.drawColor(ARC_COLOR);
		if (isZeroAngle()) {
			canvas.drawArc(arcRect, 0, 360f, true, arcInv);
		} else {

			float d = Math.max(getWidth(), getHeight());

			// The +360 and modulo keep the sweep in 0..360 even when end is below start or past
			// 360: start 300 and end 30 give 90; start 214 and end 604 give 30.
			float sweepAngle = (endAngle - startAngle + 360) % 360;

			canvas.save();
			canvas.rotate(startAngle, center_x, center_y);
			canvas.drawLine(center_x, center_y, d, center_y, shadowLine1);
			canvas.drawCircle(center_x, center_y, handleDist, inactiveHandlePaint);
			canvas.rotate(sweepAngle, center_x, center_y);
			canvas.drawLine(center_x, center_y, d, center_y, shadowLine1);
			canvas.drawArc(arcRect, 0, (360f - sweepAngle) % 360f, true, arcInv);
			canvas.restore();
		}
	}

	/**
	 * Rotating the canvas puts the handle on the positive x axis at handleDist. A fixed 4 px dot
	 * is drawn there, plus a ring of handleRadius when asked; both use the paint's stroke style.
	 */
	private void drawHandle(Canvas canvas, float angle, boolean drawCircle, Paint paint) {
		canvas.save();
		canvas.rotate(angle, center_x, center_y);
		canvas.drawCircle(center_x + handleDist, center_y, 4f, paint);
		if (drawCircle) {
			canvas.drawCircle(center_x + handleDist, center_y, handleRadius, paint);
		}
		canvas.restore();
	}

	private void drawEndHandle(Canvas canvas) {
		// Highlighted while the blink runs or this handle is dragged; its ring is left out while
		// the start handle is dragged.
		Paint paint = (handleAnimationRunning || movingEndHandle) ? endHandlePaint : inactiveHandlePaint;
		drawHandle(canvas, endAngle, !movingStartHandle, paint);
	}

	private void drawStartHandle(Canvas canvas) {
		// Its ring is drawn only while it is dragged, so at rest only the dot marks the start.
		Paint paint = (!handleAnimationRunning && !movingStartHandle) ? inactiveHandlePaint : endHandlePaint;
		drawHandle(canvas, startAngle, movingStartHandle, paint);
	}

	//Shows or hides the hint view
	public void showHint(boolean show) {
		// Searches the whole root view for the hint on each call.
		TextView hint = (TextView) getRootView().findViewById(R.id.drawer_main_hint);
		if (!show) {
			hint.setVisibility(View.GONE);
		} else {
			hint.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Each gesture returns true so the view keeps receiving the MOVE and UP events that follow a
	 * DOWN.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (handleMovementRunning) { // disable user interaction
			return true;
		}

		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (action) {
		// While a schedule exists, only the center button reacts, as cancel. Otherwise the end
		// handle is tested first, so where both handles overlap a press grabs the end. The button
		// starts only under the same condition that makes onDraw show it.
		case MotionEvent.ACTION_DOWN:
			if(isOfftimeScheduled()){
				if ((inCenterButton(x, y))) {
					cancelScheduledOfftime();
				}
			} else {
				if (inEndHandle(x, y)) {
					beginEndHandleMovement(x, y);
				} else if (inStartHandle(x, y)) {
					beginStartHandleMovement(x, y);
				} else if (inCenterButton(x, y) && (moved || (!isZeroAngle() && !handleMovementRunning))) {
					startProfile();
				}
			}

			break;

		case MotionEvent.ACTION_UP:
			if(!isOfftimeScheduled()) {
				// Releasing on a zero span puts the end one degree past the start, which still
				// counts as zero, and clears moved so the button stays hidden until a handle is
				// dragged again.
				if (isZeroAngle()) {
					endAngle = startAngle + 1;
					moved = false;
				} else {
					hideTime();
				}

				if (movingEndHandle) {
					Log.d(TAG,"setting a new end angle: " + endAngle);
					prefs.setEndAngle(endAngle);
				}

				if (movingStartHandle) {
					// A start snapped to now is saved at the exact current-time angle rather than
					// the snapped value with its 0.5-degree offset.
					if(isStartingNow) {
						resetStartAngle();
					}
					Log.d(TAG,"setting a new start angle: " + startAngle);
					prefs.setStartAngle(startAngle);

				}
				movingEndHandle = false;
				movingStartHandle = false;
				// Restarts the button blink after each release; the call does nothing while the
				// blink already runs.
				startButtonBlinkAnimation();
			} else{
				// A scheduled dial changes no state on release, so no redraw is requested.
				return true;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (movingEndHandle) {
				moveEndHandle(x, y);
			} else if (movingStartHandle) {
				moveStartHandle(x, y);
			}
			break;
		}

		invalidate();
		return true;
	}

	/**
	 * Does nothing until onGlobalLayout has found the text views. Times use the device's 12- or
	 * 24-hour setting. The timeframe reads the now label followed by the end when the start is
	 * snapped to now, otherwise start and end; a zero span clears the end and timeframe texts.
	 */
	private void updateTimeLabels() {
		if (startTimeText != null) {
			startTimeLabel = DateFormat.getTimeFormat(getContext()).format(startTimeCal.getTime());
			startTimeText.setText(startTimeLabel);
			if(isZeroAngle()){
				endTimeText.setText("");
				timeframe.setText("");
			} else{
				endTimeLabel = DateFormat.getTimeFormat(getContext()).format(endTimeCal.getTime());
				endTimeText.setText(endTimeLabel);
				timeframe.setText((isStartingNow ? label_now : startTimeLabel) + " - " + endTimeLabel);
			}
		}
	}

	private void beginStartHandleMovement(int x, int y) {
        Log.d(TAG,"beginStartHandleMovement " + x + "," + y);
		movingStartHandle = true;
		PointF pos = getStartHandlePosition();
		holdingOffset = new PointF(x - pos.x, y - pos.y);
		beginMovement();
	}

	private void beginEndHandleMovement(int x, int y) {
        Log.d(TAG,"beginEndHandleMovement " + x+ "," + y);
		movingEndHandle = true;
		PointF pos = getEndHandlePosition();
		holdingOffset = new PointF(x - pos.x, y - pos.y);
		beginMovement();
	}

	/**
	 * Offsets are truncated to whole pixels. Example: angle 90 with dist 100 gives (center_x,
	 * center_y + 100), straight below the center, because screen y grows downward.
	 */
	private PointF radialToXY(float angle, float dist) {
		double r = Math.toRadians(angle);
		double hcos = Math.cos(r);
		double hsin = Math.sin(r);
		float a = center_x + (int) (dist * hcos);
		float b = center_y + (int) (dist * hsin);
		return new PointF(a, b);
	}

	private PointF getStartHandlePosition() {
		return radialToXY(startAngle, handleDist);
	}

	private PointF getEndHandlePosition() {
		return radialToXY(endAngle, handleDist);
	}

	/**
	 * Called when either handle is grabbed: shows both time labels and stops both blinks, which
	 * puts the paints back to full alpha. It recomputes the Calendars before any move, and sets
	 * moved so onGlobalLayout no longer restarts the hint animations.
	 */
	private void beginMovement() {
        Log.d(TAG,"beginMovement");
		showTime();
		stopHandleBlinkAnimation();
		stopButtonBlinkAnimation();
		adjustTimeFromAngles();
        Log.d(TAG,"set moved = true");
		moved = true;
		updateDurationText();
	}

	/**
	 * One degree is two minutes, so 30 degrees make an hour and a full turn 12 hours. Example: a
	 * sweep of 45 gives 45 / 30 = 1 hour and 90 % 60 = 30 minutes; a sweep under 30 leaves out the
	 * hours part. Needs the duration view found in onGlobalLayout.
	 */
	private void updateDurationText() {
		if (isZeroAngle()) {
			duration.setText("");
		} else {
			float sweepAngle = (endAngle - startAngle + 360) % 360;
			int dur_hours = ((int) sweepAngle / 30);
			int dur_min = ((int) ((sweepAngle * 2)) % 60);
			duration.setText((dur_hours != 0 ? dur_hours + " " + label_hours + " " : "")
             + String.format("%02d", dur_min) + " " + label_minutes);
		}

	}

	private void moveStartHandle(int x, int y) {
		float newStartAngle = getAngle((int) (x - holdingOffset.x), (int) (y - holdingOffset.y));
		setNewStartHandleAngle(newStartAngle);
	}

	private void setNewStartHandleAngle(float newStartAngle){
		setNewStartHandleAngle(newStartAngle, false);
	}

	/**
	 * While snappedForceStop is positive, every call, forced or not, is dropped, so after a snap
	 * to now the handle stays put for the next 20 calls. Otherwise forced calls from the animation
	 * listener set the angle silently. A drag near the current time snaps to just past it with a
	 * 14 ms vibration, and any other drag sets it with a 7 ms one. The Calendars and both labels
	 * are then recomputed.
	 */
	private void setNewStartHandleAngle(float newStartAngle, boolean setForced){
		if(snappedForceStop > 0 ){
			snappedForceStop -- ;
		} else {
			float diff = (endAngle - startAngle + 360) % 360;

			float oldStartAngle = startAngle;
			boolean wasZeroAngle = isZeroAngle();

			//decide, which is the way the handle is moving
			boolean isMovingClockwise = isAngleBefore(oldStartAngle, newStartAngle, 0); // true -> clockwise, false -> counterclockwise

			if (oldStartAngle != newStartAngle) {
				if(setForced) {
					setStartAngle(newStartAngle);
				} else if (isNowAngle(newStartAngle)) {
					setStartAngle(nowAngle + 0.5f); // we make not perfect 0, so the forced and normal callings are not stepping over...
					snappedForceStop = SNAP_STOP_STEPS;
					vibrator.vibrate(VIBRATION_TIME * 2);
				} else {
					setStartAngle(newStartAngle);
					vibrator.vibrate(VIBRATION_TIME);
				}

				// A forced update of a zero span takes the end along so the span stays zero. A
				// clockwise drag whose span was under 7.5 degrees (15 minutes) carries the end
				// handle with it at the same gap, so the end value may pass 360.
				if(setForced && wasZeroAngle){
					endAngle = startAngle;
				} else if (isMovingClockwise && diff < ANGLE_SNAP_THRESHOLD * 3.75) {
						endAngle = startAngle + diff;
				}
				if(setForced) {
					invalidate();
				}
				adjustTimeFromAngles();
				updateTimeLabels();
				updateDurationText();
			}
		}
	}

	/**
	 * As side effects, it stores the current-time angle in nowAngle and sets isStartingNow. Every
	 * call, including those from setStartAngle and adjustTimeFromAngles, therefore re-decides
	 * whether the profile starts now. A start within 2 degrees (4 minutes) of the current time
	 * counts as now.
	 */
	private boolean isNowAngle(float newStartAngle) {
		//if starting now, don't set the startAngle with the exact value of the move action
		//instead, we set it to some value, later updated to real time again
		nowAngle = timeToAngle(System.currentTimeMillis());
		isStartingNow = minAngularDistance(nowAngle, newStartAngle)< ANGLE_SNAP_THRESHOLD;
		return isStartingNow;
	}

	/**
	 * Measured the short way round the dial: start 359.5 and end 0.5 are 1 degree apart, so they
	 * count as a zero span.
	 */
	private boolean isZeroAngle() {
		return minAngularDistance(startAngle, endAngle) < ANGLE_SNAP_THRESHOLD;
	}

	/**
	 * The end handle has no snapping or pushing. Because getAngle rounds to 2.5-degree steps, it
	 * vibrates once per 5-minute step rather than on every move event.
	 */
	private void moveEndHandle(int x, int y) {
		float newEndAngle = getAngle((int) (x - holdingOffset.x), (int) (y - holdingOffset.y));
		if (endAngle != newEndAngle) {
			endAngle = newEndAngle;
			adjustTimeFromAngles();
			updateTimeLabels();
			vibrator.vibrate(VIBRATION_TIME);
			updateDurationText();
		}
	}

	/**
	 * Starting now goes through KnobConfirmation with the chosen times; any other start is handed
	 * to the alarm manager by scheduleProfile.
	 */
	private void startProfile() {
        Log.d(TAG,"startProfile");
		long startTime = startTimeCal.getTimeInMillis();
		long endTime = endTimeCal.getTimeInMillis();
        Log.d(TAG,"startProfile @ " + startTime + " -> " + endTime);
		if (shouldStartNow()) {
            Log.d(TAG,"shouldStartNow");
			new KnobConfirmation(coreProxy, getContext(),startTime,endTime).confirm();
		} else {
            Log.d(TAG, "scheduled profile");
			scheduleProfile(startTime, endTime);
		}
	}

    // gets the currently running scheduled profile (if schedule and profile matches)
    private boolean initScheduledProfile(){
        // Only a stored schedule whose profile id equals the proxy's current one is restored;
        // otherwise the stored schedule is left alone, false is returned and the caller falls back
        // to default angles.
        Log.d(TAG,"initScheduledProfile");
        boolean isForScheduledProfile = false;
        Profile.Scheduled sp = prefs.getScheduledProfile();
        if(sp!=null && sp.profileId == coreProxy.getProfileId()){
            startTimeCal = Calendar.getInstance();
            startTimeCal.setTimeInMillis(sp.startTime);
            endTimeCal = Calendar.getInstance();
            endTimeCal.setTimeInMillis(sp.endTime);
            isForScheduledProfile = true;
            isScheduled = true;
        }
        return  isForScheduledProfile;
    }

	/**
	 * When this view holds no PendingIntent, as in a new instance, FLAG_NO_CREATE looks up an
	 * existing broadcast with the same request code, receiver and action, or yields null if none
	 * is pending. Extras are not part of that match, so it finds the one made by scheduleProfile.
	 * The stored schedule is cleared in every case.
	 */
	public void cancelScheduledOfftime(){
        Log.d(TAG,"cancelScheduledOfftime " + scheduledIntent);
        if(scheduledIntent == null) {
            Intent intent = new Intent(context, ProfileReceiver.class);
            intent.setAction("com.oblatia.rp1.core.scheduled.profile");
            scheduledIntent = PendingIntent.getBroadcast(context, SCHEDULED_START_CODE, intent, PendingIntent.FLAG_NO_CREATE);
        }
        if(scheduledIntent!=null) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(scheduledIntent);
            scheduledIntent = null;
        }
		prefs.clearScheduledProfile();
		isScheduled = false;
	}

	public boolean isOfftimeScheduled(){
		return isScheduled;
	}

	/**
	 * The schedule is saved to prefs before the alarm is armed, so a new view can restore it
	 * through initScheduledProfile. FLAG_UPDATE_CURRENT replaces the extras of a matching
	 * PendingIntent. AlarmManager.RTC fires at the wall-clock startTime without waking a sleeping
	 * device. Any alarm this view armed before is cancelled first.
	 */
	public void scheduleProfile(long startTime, long endTime) {
        long profileId = coreProxy.getProfileId();
        Log.d(TAG,"scheduleOfftime profile: " + profileId + " @ " + startTime + " -> " + endTime);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if(scheduledIntent != null){
            am.cancel(scheduledIntent);
        }

        Profile.Scheduled sp = new Profile.Scheduled(profileId,startTime,endTime);
        prefs.saveScheduledProfile(sp);

        isScheduled = true;

        Intent intent = new Intent(context, ProfileReceiver.class);
        intent.putExtra("profileId",profileId);
        intent.putExtra("start",startTime);
        intent.putExtra("end",endTime);
        intent.setAction("com.oblatia.rp1.core.scheduled.profile");

        scheduledIntent = PendingIntent.getBroadcast(context, SCHEDULED_START_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        am.set(AlarmManager.RTC, startTime, scheduledIntent);
    }

    private boolean shouldStartNow() {
        return isStartingNow;
    }

    // derives the start and end times from the handle angles
	private void adjustTimeFromAngles() {
		// Each angle becomes a time today within the current AM or PM half, through Calendar.HOUR.
		// Example: angle 10 gives (10 + 90) % 360 = 100, so hour 100 / 30 = 3 and minute 200 % 60
		// = 20, which is 3:20. A start that is now keeps the current instant. A start already past
		// moves both times 12 hours ahead, and an end still before the start gets 12 more, so the
		// end is never before the start.
		Calendar now = Calendar.getInstance();
		Calendar startCal = Calendar.getInstance();
		if(!isNowAngle(startAngle)) {
			//clock starts always at 270° -> 0°
			float adjustedAngle = (startAngle + 90) % 360;
			int h = (int) (adjustedAngle / 30);
			int m = (int) ((adjustedAngle * 2) % 60);
			startCal.set(Calendar.HOUR, h);
			startCal.set(Calendar.MINUTE, m);
		}

		float adjustedAngle = (endAngle + 90) % 360;
		Calendar endCal = Calendar.getInstance();
		int h = (int) (adjustedAngle / 30);
		endCal.set(Calendar.HOUR, h);
		int m = (int) ((adjustedAngle * 2) % 60);
		endCal.set(Calendar.MINUTE, m);

		if (startCal.before(now)) {
			startCal.add(Calendar.HOUR_OF_DAY, 12);
			endCal.add(Calendar.HOUR_OF_DAY, 12);
		}
		if (endCal.before(startCal)) {
			endCal.add(Calendar.HOUR_OF_DAY, 12);
		}

		startTimeCal = startCal;
		endTimeCal = endCal;
	}

	// --------------------------------------------------------------------------------
	// Utility Functions
	//
	private boolean insideCircle(int x, int y, PointF center, float d) {
		// Squared distances avoid a square root; a point exactly on the rim counts as outside.
		float dx = x - center.x;
		float dy = y - center.y;
		return (dx * dx + dy * dy) < d * d;
	}

	private boolean inCenterButton(int x, int y) {

        Log.d(TAG,"inCenterButton " + x + ", " + y);
		return insideCircle(x, y, new PointF(center_x,center_y), buttonRadius);
	}

	/**
	 * Hit areas are circles of handleRadius around each handle's current position, and the two can
	 * overlap.
	 */
	private boolean inEndHandle(int x, int y) {
        Log.d(TAG,"inEndHandle " + x+ "," + y);
		return insideCircle(x, y, getEndHandlePosition(), handleRadius);

	}

	private boolean inStartHandle(int x, int y) {
        Log.d(TAG,"inStartHandle " + x+ "," + y);
		return insideCircle(x, y, getStartHandlePosition(), handleRadius);
	}

	/**
	 * Minutes since twelve are spread over 720 per turn, and 90 is subtracted so twelve points up.
	 * Example: 3:00 gives 180 / 720 * 360 - 90 = 0, pointing right.
	 */
	private float getHourAngle(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		int h = cal.get(Calendar.HOUR);
		int m = cal.get(Calendar.MINUTE);
		return 360 * ((h * 60 + m) / 720f) - 90;
	}

	/**
	 * Six degrees per minute minus 90; minute 0 gives -90, which rotates the same as 270.
	 */
	private float getMinuteAngle(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		int m = cal.get(Calendar.MINUTE);
		float minuteAngle = (((float) m * 360) / 60 - 90) % 360;

		return minuteAngle;
	}

	/**
	 * Twelve dots sit on the handle track every 30 degrees. Once a span is set, a handle is
	 * dragged or a schedule exists, the hour hand carries a dashed line past the view edge that
	 * marks the current time. Both hands are read from the system clock on each draw.
	 */
	private void drawClock(Canvas canvas) {
		canvas.save();
		for (int i = 0; i < 12; i++) {
			canvas.rotate(30, center_x, center_y);
			canvas.drawCircle(center_x + handleDist, center_y, 1f, inactiveHandlePaint);
		}
		canvas.restore();

		long now_ = System.currentTimeMillis();
		float hAngle = getHourAngle(now_);
		float mAngle = getMinuteAngle(now_);

		//Draw hour
		canvas.save();
		canvas.rotate(hAngle, center_x, center_y);
		if(movingStartHandle || movingEndHandle || isOfftimeScheduled() || moved) {
			Path p1 = new Path();
			p1.moveTo(center_x, center_y);
			p1.lineTo(center_x + Math.max(getWidth(),getHeight()), center_y);
			canvas.drawPath(p1, nowPaint);
		}
		canvas.drawLine(center_x, center_y, center_x + clockHourLength, center_y, clockH);
		canvas.restore();

		//Draw minute
		canvas.save();
		canvas.rotate(mAngle, center_x, center_y);
		canvas.drawLine(center_x, center_y, center_x + clockMinutesLength, center_y, clock);
		canvas.restore();
	}

	/**
	 * A filled circle in the blinking paint under a smaller white one leaves a ring whose alpha
	 * pulses. The label reads cancel when scheduled, start when starting now, and schedule
	 * otherwise. Text size is set to 8 percent here, below the 10 percent used to measure
	 * buttonTextYOffset.
	 */
	protected void drawStartButton(Canvas canvas) {
		canvas.drawCircle(center_x, center_y, buttonRadius, startButtonPaint);
		canvas.drawCircle(center_x, center_y, buttonInnerRadius, button_bg);
		String s = isOfftimeScheduled() ? label_knob_cancel : (shouldStartNow() ? label_knob_start : label_knob_schedule);
		buttonTextPaint.setTextSize(getSpaceAsPercent(8));
		canvas.drawText(s, center_x, center_y + buttonTextYOffset, buttonTextPaint);
	}

	/**
	 * atan2 gives -180..180 degrees, clockwise on screen. Adding 360 and rounding to multiples of
	 * 2.5 snaps touches to 5-minute steps. Example: -91 becomes 269, 269 / 2.5 = 107.6 rounds to
	 * 108, giving 270, straight up.
	 */
	private float getAngle(int x, int y) {
		double angle = Math.toDegrees(Math.atan2(y - center_y, x - center_x));
		return (float) (Math.round((angle + 360) / 2.5) * 2.5) % 360;
	}

	/**
	 * True when b exceeds a by more than thresh, or when b - a + 180 is below thresh, which
	 * catches a b that wrapped past 0. Example with thresh 0: a 350 and b 10 give -340 + 180 =
	 * -160, so true.
	 */
	private boolean isAngleBefore(float a, float b, float thresh) {
		return b - a > thresh || b - a + 180 < thresh;
	}

	/**
	 * Example: 350 and 10 differ by 340, folded to 20.
	 */
	private float minAngularDistance(float a, float b) {
		float angle=Math.abs(a - b) % 360;
		if (angle > 180) {
			angle = 360 - angle;
		}
        return angle;
       }

	/**
	 * Without a matching schedule, the default span runs from two minutes from now to
	 * presetDurationInMinutes later, which with the one-minute preset is a zero span. Example at
	 * 10:07: start 10:09 maps to (300 + 4 + 270) % 360 = 214 and end 10:10 to 215. Stored angles
	 * then win: the end when it lies more than 7.5 degrees after the start, the start when
	 * isAngleBefore puts it past the current start. Stored values of 0 or less are ignored.
	 */
	private void initStartAndEnd() {
        Log.d(TAG,"initCalendar");
        if(initScheduledProfile()){
            endAngle = calToAngle(endTimeCal);
            setStartAngle(calToAngle(startTimeCal));
        } else {
            //start time always at plus two minutes...
            startTimeCal = Calendar.getInstance();
            startTimeCal.set(Calendar.SECOND, 0);
            startTimeCal.set(Calendar.MILLISECOND, 0);
            startTimeCal.add(Calendar.MINUTE, 2);

            //endtime is preset minutes after it, too
            endTimeCal = (Calendar) startTimeCal.clone();
            endTimeCal.set(Calendar.SECOND, 0);
            endTimeCal.set(Calendar.MILLISECOND, 0);
            endTimeCal.add(Calendar.MINUTE, presetDurationInMinutes);

            endAngle = calToAngle(endTimeCal);
            setStartAngle(calToAngle(startTimeCal));

            float oldEndAngle = prefs.getEndAngle();
            float oldStartAngle = prefs.getStartAngle();
            Log.d(TAG,"get from prefs: start " + oldStartAngle + "; end: " + oldEndAngle);
            Log.d(TAG,"current: start " + startAngle + "; end: " + endAngle);
            if(oldEndAngle > 0 && isAngleBefore(startAngle, oldEndAngle, ANGLE_SNAP_THRESHOLD*3.75f )){
                endAngle = oldEndAngle;
            }
            if(oldStartAngle > 0 && isAngleBefore(startAngle, oldStartAngle, 0 )){
                setStartAngle(oldStartAngle);
            }
            Log.d(TAG,"now: start " + startAngle + "; end: " + endAngle);
        }
    }

	/**
	 * Every start change passes through here, so isStartingNow and nowAngle are refreshed along
	 * with it.
	 */
	private void setStartAngle(float newStartAngle){
		this.startAngle = newStartAngle;
		isNowAngle(this.startAngle);
	}

	/**
	 * Puts the start exactly on the current time's angle, without the 0.5-degree offset that
	 * snapping adds.
	 */
	private void resetStartAngle(){
		setStartAngle(timeToAngle(System.currentTimeMillis()));
	}

	private static float timeToAngle(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		return calToAngle(cal);
	}

	/**
	 * Thirty degrees per hour and half a degree per minute, with integer division dropping odd
	 * minutes, plus 270 so twelve is at the top. Example: 3:20 gives (90 + 10 + 270) % 360 = 10.
	 */
	private static float calToAngle(Calendar cal){
		return  (cal.get(Calendar.HOUR) * 30 + cal.get(Calendar.MINUTE) / 2 + 270) % 360;

	}

	/**
	 * The base is the width or the height minus 50 px, whichever is smaller. Example: 1080 by 1500
	 * gives 1080, so 35 percent is 378 px.
	 */
	private float getSpaceAsPercent(float percent) {
		float space = (getWidth() > getHeight()-50) ? getHeight() - 50 : getWidth();
		return (percent * space) / 100f;
	}

	/**
	 * Setter that ObjectAnimator finds by reflection for the "animHandlePosition" property; it
	 * moves the end handle.
	 */
	public void setAnimHandlePosition(int pos) {
		endAngle = pos;
	}

	/**
	 * Animates the end handle from the start angle round by moveByAngle degrees at 8 ms per
	 * degree, so 360 degrees take 2880 ms; the shared update listener redraws every frame. The
	 * running flag is set right after start. At the end the shown flag is persisted, and a
	 * non-zero result refreshes the labels and sets moved so the button appears.
	 */
	@SuppressLint("NewApi")
	protected void startHandleMovement(final int moveByAngle) {
        Log.d(TAG,"startHandleMovement");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			final int animationDuration = moveByAngle * 8;
			handleMovement = ObjectAnimator.ofInt(this, "animHandlePosition", (int)startAngle,(int) (startAngle + moveByAngle));
			handleMovement.setDuration(animationDuration);
			handleMovement.setInterpolator(new AccelerateDecelerateInterpolator());
			handleMovement.addUpdateListener(animationListener);
			handleMovement.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					handleMovementRunning = false;
					handleMovementShown = true;
					if(!isZeroAngle()) {
						updateTimeLabels();
						updateDurationText();
						hideTime();
						moved = true;
						invalidate();
					}

					prefs.setHandleMovementShown(handleMovementShown);
				}
			});
			Log.d(TAG, "startHandleMovement run");
			handleMovement.start();
			handleMovementRunning = true;
		}
	}

	/**
	 * The animator is built once and reused, and the running flag keeps repeated calls, one per
	 * touch release, from restarting it. Alpha pulses from 50 to 255 and back every 1.5 s.
	 */
	@SuppressLint("NewApi")
	protected void startButtonBlinkAnimation() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !buttonAnimationRunning) {
			if (buttonAnimator == null) {
                Log.d(TAG,"startButtonAnimation create new buttonanimator");
				buttonAnimator = ObjectAnimator.ofInt(startButtonPaint, "alpha", 50, 255);
				buttonAnimator.setDuration(1500);
				buttonAnimator.setRepeatCount(ObjectAnimator.INFINITE);
				buttonAnimator.setRepeatMode(ObjectAnimator.REVERSE);
				buttonAnimator.addUpdateListener(animationListener);
			}

			buttonAnimator.start();
			buttonAnimationRunning = true;
		}
	}

	/**
	 * Unlike the button blink, a new animator replaces handleAnimator on each call; onGlobalLayout
	 * takes a non-null handleAnimator as the sign that the blink has already begun.
	 */
	@SuppressLint("NewApi")
	protected void startHandleBlinkAnimation() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			handleAnimator = ObjectAnimator.ofInt(endHandlePaint, "alpha", 50, 255);
			handleAnimator.setDuration(1500);
			handleAnimator.setRepeatCount(ObjectAnimator.INFINITE);
			handleAnimator.setRepeatMode(ObjectAnimator.REVERSE);
			handleAnimator.addUpdateListener(animationListener);
			handleAnimator.start();
			handleAnimationRunning = true;
		}
	}

	/**
	 * Cancelling leaves the alpha wherever the pulse stopped, so it is set back to full.
	 */
	@SuppressLint("NewApi")
	protected void stopHandleBlinkAnimation() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && handleAnimationRunning) {
			handleAnimator.cancel();
			endHandlePaint.setAlpha(255);
			handleAnimationRunning = false;
		}
	}

	@SuppressLint("NewApi")
	protected void stopButtonBlinkAnimation() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && buttonAnimationRunning) {
			buttonAnimator.cancel();
			startButtonPaint.setAlpha(255);
			buttonAnimationRunning = false;
		}
	}

	/**
	 * These rely on onGlobalLayout having found the text views; INVISIBLE in hideTime keeps their
	 * layout space.
	 */
	protected void showTime() {
		startTimeText.setVisibility(View.VISIBLE);
		endTimeText.setVisibility(View.VISIBLE);
	}

	protected void showNow() {
		startTimeText.setVisibility(View.VISIBLE);
	}

	protected void hideTime() {
		startTimeText.setVisibility(View.INVISIBLE);
		endTimeText.setVisibility(View.INVISIBLE);
	}

	/**
	 * Runs on every layout pass, so it finds the sibling views and recomputes every pixel size
	 * each time. The dial center sits 5 percent of the base below the view's middle. The arc
	 * rectangle's radius is the larger view side, so the white wedge in drawArc covers the whole
	 * view.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		Log.d(TAG,"onGlobalLayout");
        View rootView = getRootView();
		startTimeText = (TextView) rootView.findViewById(R.id.drawer_main_starttime);
		endTimeText = (TextView) rootView.findViewById(R.id.drawer_main_endtime);
		duration = (TextView) rootView.findViewById(R.id.drawer_main_duration);
		timeframe = (TextView) rootView.findViewById(R.id.drawer_main_timeframe);

		startTimeText.setPadding(0, (int) getSpaceAsPercent(10), 0, (int) getSpaceAsPercent(5));

		center_x = getWidth() / 2;
		center_y = (getHeight() / 2) + (int) getSpaceAsPercent(OFFSET_Y);

		float arcR = Math.max(getWidth(), getHeight());
		arcRect = new RectF(center_x - arcR, center_y - arcR, center_x + arcR, center_y + arcR);

		startTimeText.setText(DateFormat.getTimeFormat(getContext()).format(startTimeCal.getTime()));

		shadowLine1.setStrokeWidth(getSpaceAsPercent(1));

		handleDist = getSpaceAsPercent(HANDLE_DIST);
		handleRadius = getSpaceAsPercent(HANDLE1_RADIUS);

		endHandlePaint.setStrokeWidth(getSpaceAsPercent(HANDLE2_THICKNESS));
		endHandlePaint.setStyle(Style.STROKE);

		inactiveHandlePaint.setStrokeWidth(getSpaceAsPercent(HANDLE2_THICKNESS));
		inactiveHandlePaint.setStyle(Style.STROKE);

		endHandleLinePaint.setStrokeWidth(getSpaceAsPercent(HANDLE2_THICKNESS));

		buttonRadius = getSpaceAsPercent(BUTTON_RADIUS);
		buttonInnerRadius = getSpaceAsPercent(BUTTON_RADIUS - BUTTON_THICKNESS);

		buttonTextPaint.setTextSize(getSpaceAsPercent(START_TEXT_SIZE));
		Rect textBounds = new Rect();
		// Measures the single letter at index 2 of "Start"; adding half its height lowers the
		// baseline so the label sits about centered.
		buttonTextPaint.getTextBounds("Start", 2, 3, textBounds);
        buttonTextYOffset = (int) (textBounds.height() / 2);

		clockDist = getSpaceAsPercent(CLOCK_DIST);
		clockLength = getSpaceAsPercent(CLOCK_LENGTH);
		clockHourLength = getSpaceAsPercent(CLOCK_HOUR_LENGTH);
		clockMinutesLength = getSpaceAsPercent(CLOCK_MINUTES_LENGTH);

		clock.setStrokeWidth(getSpaceAsPercent(CLOCK_THICKNESS));
		clockH.setStrokeWidth(getSpaceAsPercent(CLOCK_H_THICKNESS));

		// Animations are restarted on every layout change, so we may need to stop the old one first
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// An untouched dial gets hints in steps: the first pass starts the handle blink, and a
			// later pass that finds handleAnimator set starts the demo sweep, unless it was shown
			// before. Example: start 214 and end 244 give moveByAngle 390 with the end reset to
			// 214, so the sweep makes a full turn and stops at 604, the spot of 244. A zero span
			// sweeps exactly 360. A dial already set only blinks the button.
			if (!moved) {
				if (handleAnimator == null) {
					if (handleMovement != null) {
						handleMovement.cancel();
						handleMovement = null;
					}

					startHandleBlinkAnimation();

				} else {
					Log.d(TAG,"handleMovement: " + handleMovement + ", handleMovementShown: "+handleMovementShown);
					if(handleMovement == null && !handleMovementShown){
						float moveByAngle = 360;
						if (!isZeroAngle()) {
							moveByAngle = endAngle - startAngle + 360;
							endAngle = startAngle;
						}
						startHandleMovement((int) moveByAngle);
					}
				}
			} else {
				startButtonBlinkAnimation();
				hideTime();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopButtonBlinkAnimation();
		if (handleAnimationRunning) {
			stopHandleBlinkAnimation();
			// onGlobalLayout starts the handle blink again while handleAnimator is null.
			handleAnimator = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * One listener serves the handle blink, the button blink and the demo sweep, so their frames
	 * act as a clock tick. While no handle is touched, no sweep runs and the start is on now, each
	 * frame re-pins the start to the current time plus 0.5 degree through the forced path. Every
	 * frame then redraws.
	 */
	@SuppressLint("NewApi")
	private void setupAnimationListener() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			animationListener = new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					if(!handleMovementRunning && !movingEndHandle && !movingStartHandle && shouldStartNow()) {
						float newStartAngle = (timeToAngle(System.currentTimeMillis())+0.5f);
						setNewStartHandleAngle(newStartAngle, true);
					}
					invalidate();
				}
			};

		}
	}


}
