package co.oblatia.lifestyle.activities.block;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.util.Util;

import org.androidannotations.annotations.EActivity;

import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.ViewById;

/**
 * The hub block screen (BlockScreen.HUB): brought to the front whenever a blocked app or a launcher
 * comes up; it shows the time left of the running profile.
 */
@EActivity(R.layout.activity_block1)
@Fullscreen
public class BlockActivity2 extends BlockActivity {

    @ViewById(R.id.block_timeRemaining)
    TextView timeLeftLabel;

    @ViewById(R.id.block_endTime)
    TextView runningUntilLabel;

    public static Intent getIntent(Context context) {
        return new Intent(context, BlockActivity2_.class);
    }

    @Override
    protected int getUpdateDelay() {
        return 10 * 1000;
    }

    @Override
    protected void onUpdateTime(long currentTime, long stopTime, long remainingTime) {
        if (timeLeftLabel == null || runningUntilLabel == null) return;
        if (remainingTime < 0) {
            timeLeftLabel.setText("-");
            runningUntilLabel.setText("-");
        } else {
            timeLeftLabel.setText(getString(R.string.block_time_left, Util.DateTime.getHoursUntil(stopTime) + getString(R.string.block_label_hour), Util.DateTime.getMinutesUntil(stopTime) + getString(R.string.block_label_minute)));
            runningUntilLabel.setText(getString(R.string.block_running_until, Util.DateTime.formatTime(this, stopTime)));
        }
    }
}
