/*
 * Shows a frameless, non-cancelable terms dialog. Two links open external pages with ACTION_VIEW.
 * The accept and cancel buttons both dismiss it and report true or false to the Listener. The
 * Listener must be set through setListener; without it the buttons only dismiss.
 */
package co.oblatia.lifestyle.fragments.group;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import co.oblatia.lifestyle.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.dlg_tos)
public class TosDialog extends DarkDialog {
    static final String TAG = "TosDialog";

    public interface Listener {
        void onTosResponse(boolean accepted);
    }

    public static TosDialog newInstance() {
        // Builds through TosDialog_ so the subclass that binds views and clicks is used; no
        // arguments are set.
        TosDialog d = TosDialog_.builder().build();
        return d;
    }

    Context ctx;
    /**
     * Held only in this field and not restored, so after the dialog is recreated it stays null
     * until setListener is called again.
     */
    Listener listener;

    @Click @SuppressWarnings("unused")
    void tos() {
        final Uri uri = Uri.parse("https://app.example/terms");
        final Intent tosIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(tosIntent);
    }

    @Click @SuppressWarnings("unused")
    void privacy() {
        final Uri uri = Uri.parse("https://app.example/privacy");
        final Intent tosIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(tosIntent);
    }

    @Click @SuppressWarnings("unused")
    void acceptButton() {
        // The dialog is dismissed before the listener runs, so the callback may show other UI.
        dismiss();
        if (listener != null) listener.onTosResponse(true);
    }

    @Click @SuppressWarnings("unused")
    void cancelButton() {
        dismiss();
        if (listener != null) listener.onTosResponse(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default theme. With setCancelable(false), back presses and outside
        // taps do not close the dialog, so only the buttons can.
        setStyle(STYLE_NO_FRAME, 0);
        setCancelable(false);
    }

    @AfterViews
    void init() {
        ctx = getActivity();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

}
