/*
 * Shows a custom toast when a blocked app is opened, and its image and message escalate over
 * repeated blocks. notifyBlockToUser posts work to the activity's UI thread. That work looks up
 * the app label, reuses or creates one static toast, picks the image for the current step and a
 * random message variant for that step, then advances the step. The step counter, the toast and
 * the random generator are all static, so the escalation carries across calls and activities for
 * the life of the process.
 */
package co.oblatia.lifestyle.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.util.Log;

import java.util.Random;

/**
 * This is called when something is blocked.
 */
public class BlockNotifier {

    private static final String TAG = "BlockNotifier";

    private static final int MAX_TEXT_VARIATIONS = 5;
    /**
     * Rows are indexed by the current step (0 to 8) and columns by a random variant (0 to 4).
     * Every row has exactly MAX_TEXT_VARIATIONS entries, so any column index is valid. Each string
     * is formatted with the app label as its argument.
     */
    private static final int[][] TEXT_RES_ID = {
            { //0
                    R.string.block_toasty_message_0_1,
                    R.string.block_toasty_message_0_2,
                    R.string.block_toasty_message_0_3,
                    R.string.block_toasty_message_0_1,
                    R.string.block_toasty_message_0_1,
            },

            { //1
                    R.string.block_toasty_message_1_1,
                    R.string.block_toasty_message_1_2,
                    R.string.block_toasty_message_1_3,
                    R.string.block_toasty_message_1_4,
                    R.string.block_toasty_message_1_1,
            },
            { //2
                    R.string.block_toasty_message_2_1,
                    R.string.block_toasty_message_2_2,
                    R.string.block_toasty_message_2_3,
                    R.string.block_toasty_message_2_1,
                    R.string.block_toasty_message_2_1,
            },
            { //3
                    R.string.block_toasty_message_3_1,
                    R.string.block_toasty_message_3_2,
                    R.string.block_toasty_message_3_3,
                    R.string.block_toasty_message_3_4,
                    R.string.block_toasty_message_3_5,
            },
            { //4
                    R.string.block_toasty_message_3_1,
                    R.string.block_toasty_message_3_2,
                    R.string.block_toasty_message_3_3,
                    R.string.block_toasty_message_3_4,
                    R.string.block_toasty_message_3_5,
            },
            { //5
                    R.string.block_toasty_message_3_1,
                    R.string.block_toasty_message_3_2,
                    R.string.block_toasty_message_3_3,
                    R.string.block_toasty_message_3_4,
                    R.string.block_toasty_message_3_5,
            },
            { //6
                    R.string.block_toasty_message_3_1,
                    R.string.block_toasty_message_3_2,
                    R.string.block_toasty_message_3_3,
                    R.string.block_toasty_message_3_4,
                    R.string.block_toasty_message_3_5,
            },
            { //7
                    R.string.block_toasty_message_3_1,
                    R.string.block_toasty_message_3_2,
                    R.string.block_toasty_message_3_3,
                    R.string.block_toasty_message_3_4,
                    R.string.block_toasty_message_3_5,
            },
            { //8
                    R.string.block_toasty_message_4_1,
                    R.string.block_toasty_message_4_2,
                    R.string.block_toasty_message_4_1,
                    R.string.block_toasty_message_4_1,
                    R.string.block_toasty_message_4_1,
            },

    };

    /**
     * Must equal the number of rows in TEXT_RES_ID and of entries in IMAGE_RES_ID, since
     * currentStep indexes both.
     */
    private static final int NUM_STEPS = 9;
    /**
     * One image per step: steps 0 to 2, step 3, steps 4 to 7 and step 8 use four different
     * drawables.
     */
    private static final int[] IMAGE_RES_ID = {
            R.drawable.ic_block_mobile,
            R.drawable.ic_block_mobile,
            R.drawable.ic_block_mobile,
            R.drawable.ic_block_hand,

            R.drawable.ic_block_monster2,
            R.drawable.ic_block_monster2,
            R.drawable.ic_block_monster2,
            R.drawable.ic_block_monster2,

            R.drawable.ic_block_monster3,
    };

    /**
     * Single shared toast, created on first use and then reused, so later blocks update the same
     * view.
     */
    private static Toast toast = null;
    private static Random random = new Random();
    /**
     * Next step to display, kept in the range 0 to NUM_STEPS - 1 by the wrap in the runnable.
     */
    private static int currentStep = 0;


    /**
     * May be called from any thread; the work runs on the activity's UI thread because it touches
     * views.
     */
    public static void notifyBlockToUser(final Activity ctx, final String packageName) {
        Log.d(TAG, "notifyBlockToUser " + packageName);
        Runnable postNotification;
        postNotification = new Runnable() {
            @Override
            public void run() {
                // Get app name to personalize message
                String appName = getAppName(ctx, packageName);

                // Configure toast
                toast = getToast(ctx);
                ImageView img = (ImageView) toast.getView().findViewById(R.id.block_toast_image);
                img.setImageResource(IMAGE_RES_ID[currentStep]);

                // Set toast text
                String message = ctx.getString(TEXT_RES_ID[currentStep][random.nextInt(MAX_TEXT_VARIATIONS)], appName);
                TextView textView = (TextView) toast.getView().findViewById(R.id.block_toast_text);
                textView.setText(message);

                // If the toast is already on screen, its image and text change in place instead of
                // it being shown again.
                if (toast.getView().getWindowVisibility() != View.VISIBLE) {
                    toast.show();
                }
                // Advances and wraps the step: from 8, 9 % 9 gives 0, so the sequence starts over.
                currentStep = ++currentStep % NUM_STEPS;
            }
        };
        ctx.runOnUiThread(postNotification);
    }

    /**
     * The toast is bound to the activity that first created it; later calls return that same toast
     * even when they pass another activity.
     */
    private static Toast getToast(Activity ctx) {
        if (toast == null) {
            // Create toast
            LayoutInflater inflater = ctx.getLayoutInflater();
            // The parent is looked up in the activity's current content; when it is absent the
            // layout is inflated with no parent.
            View layout = inflater.inflate(R.layout.block_toast,
                    (ViewGroup) ctx.findViewById(R.id.block_toast_layout_id));

            toast = new Toast(ctx);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
        }
        return toast;
    }

    /**
     * Returns the application label, or an empty string when the package is unknown or the lookup
     * fails, so the message can still be formatted.
     */
    protected static String getAppName(Context ctx, String packageName) {
        final PackageManager pm = ctx.getPackageManager();
        ApplicationInfo ai;
        String name = "";
        try {
            ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            name = ctx.getPackageManager().getApplicationLabel(ai).toString();
        } catch (Exception e) {
        }
        return name;
    }
}
