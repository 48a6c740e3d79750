/*
 * Shows a long, vertically centred toast naming a blocked app, using a custom layout that is
 * inflated once and kept in a static field for every later toast. notifyBlockToUser posts the work
 * to the main looper, where the app label is resolved and getMessage picks the text and sometimes
 * the image. The wording moves through a shared counter that cycles over nine steps, one step per
 * call, with a random pick among each step's variants.
 */
package com.oblatia.rp1.core.blocker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatia.rp1.R;

import java.util.Random;

public class BlockNotifier {

    static private View layout;
    /**
     * Holds the step used by the next getMessage call; it runs through 0..8, then wraps, and all
     * callers share it.
     */
    private static int nextStep = 0;
    private static int NUM_STEPS = 9;
    private static Random random = new Random();

    public static void notifyBlockToUser(final Context ctx, final String packageName) {
        // Inflating views and showing a Toast need a looper thread, so the work runs on the main
        // thread and callers can notify from any thread.
        Runnable uiContext = new Runnable() {
            @Override
            public void run() {
                String appName = getAppName(ctx, packageName);

                // The view is inflated with the first caller's context and then reused, so text
                // and image set by an earlier toast stay until they are overwritten.
                if (layout == null) {
                    LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context
                            .LAYOUT_INFLATER_SERVICE);
                    layout = inflater.inflate(R.layout.block_toast, null);
                }

                ImageView image = (ImageView) layout.findViewById(R.id.block_toast_image);

                // The chosen string is used as a format pattern filled with the app label; an
                // unknown package gives an empty label.
                String message = String.format(getMessage(ctx, image), appName);

                TextView text = (TextView) layout.findViewById(R.id.block_toast_text);
                text.setText(message);

                Toast toast = new Toast(ctx);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);

                toast.show();
            }
        };

        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(uiContext);
    }

    protected static String getAppName(Context ctx, String packageName) {
        PackageManager packageManager = ctx.getPackageManager();

        // Any lookup failure, such as a package that isn't installed, leaves the empty string as
        // the result.
        String appName = "";
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);

            appName = ctx.getPackageManager().getApplicationLabel(appInfo).toString();
        } catch (Exception e) {}
        return appName;
    }

    private static String getMessage(Context ctx, ImageView image) {
        String message;
        // Gives a value from 0 to 4; each step maps some values to its variants and sends the rest
        // to its default string.
        int msgChoice = random.nextInt(5);

        Resources res = ctx.getResources();

        // The step shown is the value before incrementing: the first call uses step 0, the ninth
        // uses step 8, and the tenth wraps back to 0.
        int prevStep = nextStep;
        nextStep = (nextStep + 1) % NUM_STEPS;
        switch (prevStep) {
            // Choices 1, 2 and 3 each get their own variant, while choices 0 and 4 both fall to
            // message_1_1, so that string comes up twice as often as each of the others.
            case 1: {
                switch (msgChoice) {
                    case 1:
                        message = res.getString(R.string.block_toasty_message_1_2);
                        break;
                    case 2:
                        message = res.getString(R.string.block_toasty_message_1_3);
                        break;
                    case 3:
                        message = res.getString(R.string.block_toasty_message_1_4);
                        break;
                    default:
                        message = res.getString(R.string.block_toasty_message_1_1);
                        break;
                }
                break;
            }

            case 2: {
                switch (msgChoice) {
                    case 1:
                        message = res.getString(R.string.block_toasty_message_2_2);
                        break;
                    case 2:
                        message = res.getString(R.string.block_toasty_message_2_3);
                        break;
                    default:
                        message = res.getString(R.string.block_toasty_message_2_1);
                        break;
                }
                break;
            }

            case 3: {
                // The image is changed only here, in steps 4 to 7, and in step 8 unless the choice
                // is 1; all other cases keep whatever the shared layout last showed.
                image.setImageResource(R.drawable.ic_block_hand);
                switch (msgChoice) {
                    case 1:
                        message = res.getString(R.string.block_toasty_message_3_2);
                        break;
                    case 2:
                        message = res.getString(R.string.block_toasty_message_3_3);
                        break;
                    case 3:
                        message = res.getString(R.string.block_toasty_message_3_4);
                        break;
                    case 4:
                        message = res.getString(R.string.block_toasty_message_3_5);
                        break;
                    default:
                        message = res.getString(R.string.block_toasty_message_3_1);
                        break;
                }
                break;
            }


            // These four steps reuse the step 3 strings with a different image, so the same
            // wording repeats across steps 3 to 7.
            case 4:
            case 5:
            case 6:
            case 7: {
                image.setImageResource(R.drawable.ic_block_monster2);
                switch (msgChoice) {
                    case 1:
                        message = res.getString(R.string.block_toasty_message_3_2);
                        break;
                    case 2:
                        message = res.getString(R.string.block_toasty_message_3_3);
                        break;
                    case 3:
                        message = res.getString(R.string.block_toasty_message_3_4);
                        break;
                    case 4:
                        message = res.getString(R.string.block_toasty_message_3_5);
                        break;
                    default:
                        message = res.getString(R.string.block_toasty_message_3_1);
                        break;
                }
                break;
            }

            // Choice 1, a one-in-five chance, gives message_4_2 without touching the image; any
            // other choice sets the third image and message_4_1.
            case 8: {
                switch (msgChoice) {
                    case 1:
                        message = res.getString(R.string.block_toasty_message_4_2);
                        break;
                    default:
                        image.setImageResource(R.drawable.ic_block_monster3);
                        message = res.getString(R.string.block_toasty_message_4_1);
                        break;
                }
                break;
            }

            // This branch is reached only for step 0, since the counter stays in 0..8 and steps 1
            // to 8 have their own cases.
            default: {
                switch (msgChoice) {
                    case 1:
                        message = res.getString(R.string.block_toasty_message_0_2);
                        break;
                    case 2:
                        message = res.getString(R.string.block_toasty_message_0_3);
                        break;
                    default:
                        message = res.getString(R.string.block_toasty_message_0_1);
                        break;
                }
            }
        }
        return message;
    }
}
