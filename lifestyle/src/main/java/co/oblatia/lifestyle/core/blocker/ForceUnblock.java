/*
 * Counts taps on a force-stop control and, after a set number, asks for a PIN before running a
 * stop action. onClick shows a warning toast when the count reaches clicksForWarning. When the
 * count reaches clicksToStop, it resets the count and opens a dialog. A PIN passes only if
 * isValidStopPIN finds it in VALID_PINS and isUsedPIN finds no flag for its text in the "pins"
 * preferences. Then onStop runs and usePIN records the text, so each accepted PIN text works once.
 */
package co.oblatia.lifestyle.core.blocker;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.util.Log;

public class ForceUnblock implements View.OnClickListener {

    private static final String TAG = "ForceUnblock";
    private static final String PINS_PREFERENCES = "pins";
    /**
     * Taps since the last dialog. It is reset only when it equals clicksToStop, so when
     * clicksForWarning is smaller the warning fires at most once per cycle.
     */
    private int forceStopClicks = 0;
    private int clicksToStop;
    private int clicksForWarning;
    private Context ctx;
    private Runnable onStop;
    /**
     * Accepted PINs, matched by numeric value after parsing.
     */
    private final static long[] VALID_PINS = new long[] { 3241234525L, 6546753443L, 3421345234L, 7565544123L, 2576235434L, 2135763434L, 5346576543L, 8898463422L, 2345656345L, 2487644563L, 2354674334L, 3687565432L, 8968776554L, 5453673442L, 3567876545L, 2353456765L, 7324234321L, 2323456778L, 9987769877L, 4544365697L, 7433234544L, 7863249876L, 5123487531L, 7648697612L, 5469856705L, 6897365236L, 2346657835L };

    public ForceUnblock(Context ctx, Runnable onStop, int clicksToStop, int clicksForWarning) {
        this.ctx = ctx;
        this.onStop = onStop;
        this.clicksToStop = clicksToStop;
        this.clicksForWarning = clicksForWarning;
    }

    /**
     * Any text that is null, empty, not a whole number or out of long range makes parseLong throw;
     * the exception is caught and the method gives false.
     */
    public boolean isValidStopPIN(String pinText) {
        try {
            long pin = Long.parseLong(pinText);

            for (long validPin : VALID_PINS) {
                if (pin == validPin) {
                    return true;
                }
            }
        } catch (Exception ignored) { }

        return false;
    }

    /**
     * Keys are the raw PIN text, so a PIN counts as used only for the exact string passed to
     * usePIN.
     */
    public boolean isUsedPIN(String pin) {
        SharedPreferences pins = ctx.getSharedPreferences(PINS_PREFERENCES, Context.MODE_PRIVATE);
        return pins.getBoolean(pin, false);
    }

    public void usePIN(String pin) {
        // commit writes synchronously before returning, so the flag is stored before the next
        // check can read it.
        ctx.getSharedPreferences(PINS_PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(pin, true).commit();
    }

    @Override
    public void onClick(final View v) {

        final Context ctx = v.getContext();
        forceStopClicks++;
        Log.d(TAG, "onClickForceStopButton, clicks: " + forceStopClicks);
        // clicksForWarning must differ from clicksToStop: the warning test comes first, so equal
        // values show only the toast.
        if (forceStopClicks == clicksForWarning) {
            Toast.makeText(ctx, ctx.getString(R.string.block_force_stop_warn), Toast.LENGTH_LONG).show();
        } else if (forceStopClicks == clicksToStop) {
            // Resetting here means another full round of clicksToStop taps is needed to reopen the
            // dialog after it is cancelled.
            forceStopClicks = 0;

            // Built on the tapped view's context rather than the constructor's; it is cancelable,
            // so the back key also closes it.
            final Dialog dialog = new Dialog(ctx);
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dlg_force_stop);
            dialog.findViewById(R.id.force_stop_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.force_stop_stop).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditText input = (EditText) dialog.findViewById(R.id.force_stop_input);
                    String pin = input.getText().toString();
                    // Both checks must pass. A wrong or already used PIN keeps the dialog open
                    // with a short toast so the user can try again.
                    if (isValidStopPIN(pin) && !isUsedPIN(pin)) {
                        dialog.dismiss();
                        // The dialog is dismissed before the stop action runs.
                        onStop.run();
                        usePIN(pin);
                    } else {
                        Toast.makeText(view.getContext(), R.string.force_stop_invalid_pin, Toast.LENGTH_SHORT).show();
                    }

                }
            });

            dialog.show();
        }
    }
}
