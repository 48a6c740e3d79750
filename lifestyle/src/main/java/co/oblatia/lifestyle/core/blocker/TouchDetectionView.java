/*
 * Tracks when touches reach a ViewGroup by stamping lastTouchTime with the wall-clock time in
 * onTouchEvent, starting from the time the view is created.
 */
package co.oblatia.lifestyle.core.blocker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Detects touch events to keep track of user inactivity.
 */
public class TouchDetectionView extends ViewGroup {

    private static final String TAG = "InactivityDetector";

    /**
     * Milliseconds since the epoch of the latest touch delivered to onTouchEvent.
     */
    private long lastTouchTime;

    public TouchDetectionView(Context context) {
        super(context);
        lastTouchTime = System.currentTimeMillis();
    }

    public long getLastTouchTime() {
        return System.currentTimeMillis();
    }

    public static TouchDetectionView addWindow(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        TouchDetectionView tdv = new TouchDetectionView(ctx);
        return tdv;
    }

    public void removeWindow(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Builds 1x1 translucent system-alert window parameters anchored top-right. The flags keep the
     * window from taking focus or blocking touches elsewhere, while still reporting outside
     * touches as ACTION_OUTSIDE. Below API 14 it returns null.
     */
    private static WindowManager.LayoutParams getWindowParams() {
        WindowManager.LayoutParams lp = null;
        if (Build.VERSION.SDK_INT >= 14) {
            lp = new WindowManager.LayoutParams(1, 1,WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.RIGHT | Gravity.TOP;
        }

        return lp;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so only the time is recorded.
        lastTouchTime = System.currentTimeMillis();
        Log.v(TAG, "Touch event. Outside: " + (event.getAction() == MotionEvent.ACTION_OUTSIDE));
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }
}
