/*
 * Remembers acceptance of the terms as one boolean in a private shared preferences file.
 * startupCheck answers the listener at once when the flag is set, otherwise it shows TosDialog. It
 * stores acceptance only on a yes, so declining asks again at the next check. The listener gets
 * the answer either way.
 */
package co.oblatia.lifestyle.core.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.fragments.group.TosDialog;

/**
 * The terms of service: accepted once (in the wizard or in the dialog); until then every start
 * asks for them.
 */
public class TOS {
    private static final String PREFS = "tos", KEY_ACCEPTED = "accepted";

    public interface Listener {
        void onTOSResponse(boolean accepted);
    }

    private final SharedPreferences prefs;

    public TOS(Context ctx) {
        prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isAccepted() {
        return prefs.getBoolean(KEY_ACCEPTED, false);
    }

    public void acceptTOS() {
        prefs.edit().putBoolean(KEY_ACCEPTED, true).apply();
    }

    /** Tells the listener at once when accepted, else after the user answered the dialog. */
    public void startupCheck(FragmentActivity activity, final Listener listener) {
        if (isAccepted()) {
            listener.onTOSResponse(true);
            return;
        }
        TosDialog dialog = TosDialog.newInstance();
        dialog.setListener(new TosDialog.Listener() {
            @Override
            public void onTosResponse(boolean accepted) {
                if (accepted) acceptTOS();
                // This runs after acceptTOS, whose apply updates the in-memory preferences at
                // once, so isAccepted already answers true inside the listener.
                listener.onTOSResponse(accepted);
            }
        });
        Util.showDialog(activity.getSupportFragmentManager(), "tos", dialog, false);
    }
}
