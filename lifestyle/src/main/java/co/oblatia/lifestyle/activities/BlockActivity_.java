/*
 * Binds the block screen's views to inherited fields and keeps longConfirmTimeRemaining across
 * recreation, using the AndroidAnnotations view notifier. onCreate installs a private notifier and
 * registers this activity on it while setting the window flags and restoring state, then puts the
 * previous notifier back. The later setContentView call fires that notifier, so onViewChanged
 * looks up the views, hooks up the cancel button and calls afterViews.
 */
package co.oblatia.lifestyle.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import co.oblatia.kit.R;

public final class BlockActivity_
    extends BaseActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle) {

        // The own notifier goes in first so that the registration inside setupWindow lands on
        // injector; putting the previous one back two steps later leaves the shared static
        // notifier as it was.
        OnViewChangedNotifier previousOne = OnViewChangedNotifier.replaceNotifier(injector);

        setupWindow(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousOne);

        // The overridden setContentView below fires injector, and that is what triggers
        // onViewChanged.
        setContentView(R.layout.activity_block);
    }

    private void setupWindow(Bundle state) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // full screen
        getWindow().setFlags(1024, 1024);

        restoreState(state);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so the views are rebound however the content is set.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // platforms before API 5 do not call onBackPressed on their own
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == 4 && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews finder) {

        countdownText = (TextView) finder.findViewById(R.id.activity_block_cancellation_countdown_text);
        timeLeftText = (TextView) finder.findViewById(R.id.block_time_left_text);
        blockLayout = (RelativeLayout) finder.findViewById(R.id.block_Layout);
        cancellationCountdown = finder.findViewById(R.id.activity_block_cancellation_countdown);
        runningUntilText = (TextView) finder.findViewById(R.id.block_running_until_text);
        View temp = finder.findViewById(R.id.activity_block_cancellation_countdown_cancel);
        // The listener is attached only when the layout contains the cancel view.
        if (temp != null) {
            temp.setOnClickListener(new CancelClickListener(this));
        }
        afterViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("longConfirmTimeRemaining", longConfirmTimeRemaining);
    }

    private void restoreState(Bundle state) {
        // On a fresh start the bundle is null and the field keeps its current value.
        if (state != null) {
            longConfirmTimeRemaining = state.getInt("longConfirmTimeRemaining");
        }
    }
}
