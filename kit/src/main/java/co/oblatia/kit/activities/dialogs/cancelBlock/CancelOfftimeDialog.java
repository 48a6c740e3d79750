/*
 * Full-screen translucent dialog that counts down a given number of minutes, shows the remainder
 * as hours, minutes and seconds, and cancels itself when the count reaches zero. The back button
 * and onStop both stop the timer, so no ticks arrive after the dialog closes.
 */
package co.oblatia.kit.activities.dialogs.cancelBlock;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

import co.oblatia.kit.R;

public class CancelOfftimeDialog extends Dialog {

    String TAG = "CancelOfftimeDialog";


    TextView txtCountDownCancelOFFTIME;

    Long timer = null; // time in ms
    CountDownTimer cTimer = null;

    public CancelOfftimeDialog(Context context, Integer timer) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Minutes are converted to milliseconds; for example, 5 gives 300000.
        if (timer != null)
        this.timer = Long.valueOf(timer * 1000 * 60);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_offtime);

        txtCountDownCancelOFFTIME = findViewById(R.id.txtCountDownCancelOFFTIME);
        final Button button = (Button) findViewById(R.id.btnBackToOfftime);
        button.setOnClickListener(arg0 -> {
            cancelTimer();
            dismiss();
        });

        startTimer();

    }

    void startTimer() {
        cTimer = new CountDownTimer(timer, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Splits whole seconds. For example, 3725000 ms gives 3725 s: hours 1, mins (3725
                // - 3600) / 60 = 2, secs 5, shown as "1h 2m 5s".
                long time = millisUntilFinished / 1000;
                long hours = time / 3600;
                long mins = (time - hours * 3600) / 60;
                long secs = time - hours * 3600 - mins * 60;
                String time2 = hours + "h " + mins + "m " + secs + "s";
                txtCountDownCancelOFFTIME.setText(time2);
            }

            @Override
            public void onFinish() {
                try {
                    // Uses cancel() rather than dismiss(), so a cancel listener set on the dialog
                    // also fires before it closes.
                    CancelOfftimeDialog.this.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        cTimer.start();
    }

    void cancelTimer() {
        try {
            if (cTimer != null)
                cTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        cancelTimer();
    }

}
