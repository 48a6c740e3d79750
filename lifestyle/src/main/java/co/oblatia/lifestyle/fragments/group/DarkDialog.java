/*
 * Dialog base for subclasses: the dialog has no title bar and a mostly opaque dark grey window
 * background.
 */
package co.oblatia.lifestyle.fragments.group;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;

/**
 * Base of the group dialogs: a window without title over a dimmed, dark background.
 */
public abstract class DarkDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before content is set, which is why it runs right
        // after creation.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            // Alpha 0xCC is 204 of 255, about 80 percent opaque.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0xCC, 0x21, 0x21, 0x21)));
        }
        return dialog;
    }
}
