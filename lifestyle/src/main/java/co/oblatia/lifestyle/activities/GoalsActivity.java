/*
 * Shows the user's daily and per-session screen-time goals, lets them switch goals on or off,
 * change each limit in a picker dialog, and compares their daily average with a global one.
 * onResume reads the enabled flag and calls update, which redraws everything from stored goals and
 * today's app time and then reposts itself every five seconds while a goal is shown; onPause stops
 * that loop and cancels any pending fetch. The menu toggle, the limit dialog and the notification
 * checkbox write through to Goal and then call update again so the screen matches the stored
 * state.
 */
package co.oblatia.lifestyle.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.comparison.Aura;
import co.oblatia.lifestyle.core.goals.Goal;
import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.settings.AppPrefs;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.TimeCheck;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GoalsActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {

    private final static String TAG = "GoalsActivity";
    /**
     * Delay in milliseconds between automatic redraws while a goal is shown.
     */
    private final static int REFRESH_DELAY = 5000;

    private AppPrefs prefs;

    private Goal sessionGoal;
    private Goal dailyGoal;

    private boolean goalsEnabled;

    private TextView mainDisplayText;
    private TextView sessionLimitText;
    private TextView dailyLimitText;

    private View currentDetailsView;
    private View currentInfoView;
    private View backView;
    private ProgressBar goalProgressBar;
    private CheckBox notifications;

    private TextView dailyAvgGlobalText;
    private TextView dailyAvgUserText;

    /**
     * Posted on mainDisplayText so it runs on the UI thread; update reposts it, which makes a
     * repeating refresh until onPause removes it.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    //offline average persistence
    AsyncTask<Void, Void, Goal> asyncTask;


    // --------------------------------------------------------------------------------------------
    // Life Cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goals);
        setToolbar(R.id.toolbar, R.string.activity_goals_title);

        currentDetailsView = findViewById(R.id.goals_current_details);
        currentInfoView = findViewById(R.id.goals_current_info);
        backView = findViewById(R.id.goals_back_info);

        mainDisplayText = (TextView) findViewById(R.id.daily_goal_value);
        dailyLimitText = (TextView) findViewById(R.id.daily_limit_value);
        sessionLimitText = (TextView) findViewById(R.id.session_limit_value);
        goalProgressBar = (ProgressBar)findViewById(R.id.dialy_goal_progress);
        notifications = (CheckBox)findViewById(R.id.goal_notifications);
        // update later calls setChecked on this box, which fires this listener and writes the same
        // value back through Goal.notificationsEnabled.
        notifications.setOnCheckedChangeListener(this);

        dailyLimitText.setOnClickListener(this);
        sessionLimitText.setOnClickListener(this);

        dailyAvgUserText = (TextView)findViewById(R.id.goals_daily_avg_user);
        dailyAvgGlobalText = (TextView)findViewById(R.id.goals_daily_avg_global);
        findViewById(R.id.goals_global_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(dailyAvgGlobalText.getContext(), ComparisonActivity.class));
            }
        });

        prefs = new AppPrefs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        // Read on each resume so a change made elsewhere is picked up before update decides which
        // views to show.
        goalsEnabled = prefs.get(AppPrefs.Flag.GoalsEnabled);

        AnalyticsFactory.getAnalytics().enterScreen("Goals");

        update();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // Stops the five-second refresh loop and any running average fetch so neither touches the
        // views while the activity is paused.
        mainDisplayText.removeCallbacks(refreshRunnable);
        if(asyncTask != null)
            asyncTask.cancel(true);
    }


    // --------------------------------------------------------------------------------------------
    // Display

    private void update() {
        Log.d(TAG, "update");

        // With goals disabled only the back view is shown, and no refresh is posted, so the loop
        // stays stopped.
        if(!goalsEnabled) {
            backView.setVisibility(View.VISIBLE);
            currentDetailsView.setVisibility(View.INVISIBLE);
            currentInfoView.setVisibility(View.INVISIBLE);

        } else {

            notifications.setChecked(Goal.notificationsEnabled());

            dailyGoal   = Goal.get(Goal.Type.Daily);
            sessionGoal = Goal.get(Goal.Type.Session);

            // The daily goal wins when both exist; the graph uses the session goal only when no
            // daily goal is set.
            Goal shownGoal = (dailyGoal != null) ? dailyGoal : sessionGoal;

            boolean showGraph = (shownGoal != null);

            backView.setVisibility(View.INVISIBLE);

            currentDetailsView.setVisibility(View.VISIBLE);
            currentInfoView.setVisibility(showGraph ? View.VISIBLE : View.INVISIBLE);


            FactManager fm = FactManager.getInstance(this);

            // Integer division by 60 truncates, so a total of 150 gives 2 minutes.
            long dailyAmount = fm.TopAppsTime.getTotal(FactPeriod.Day(new Date())) / 60; //in minutes


            if(showGraph) {

                long max = shownGoal.max(TimeUnit.MINUTES);

                // The warning shows only when the computed amount is negative.
                findViewById(R.id.goal_warning_message).setVisibility((dailyAmount < 0) ? View.VISIBLE : View.GONE);


                int color = getResources().getColor(Goal.getGoalColorRes(dailyAmount, max));

                mainDisplayText.setTextColor(color);
                mainDisplayText.setText(String.format(getString(R.string.goals_daily_main_display), dailyAmount, max));

                goalProgressBar.setMax((int)max);
                // Progress above max is drawn as full, so 90 minutes against a 60-minute limit
                // fills the bar.
                goalProgressBar.setProgress((int)dailyAmount);
                goalProgressBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

                // Schedule a refresh in five seconds, keeping a single pending refresh
                mainDisplayText.removeCallbacks(refreshRunnable);
                mainDisplayText.postDelayed(refreshRunnable, REFRESH_DELAY);
            }

            // A limit of 0 stands for an unset goal here, but the text below checks the goal for
            // null rather than this value.
            long dailyLimit   = (dailyGoal != null) ? dailyGoal.max(TimeUnit.MINUTES) : 0;
            long sessionLimit = (sessionGoal != null) ? sessionGoal.max(TimeUnit.MINUTES) : 0;

            dailyLimitText.setText(dailyGoal != null ? getResources().getQuantityString(R.plurals.minutes, (int)dailyLimit, dailyLimit) : getString(R.string.goal_not_set));
            sessionLimitText.setText(sessionGoal != null ? getResources().getQuantityString(R.plurals.minutes, (int)sessionLimit, sessionLimit) : getString(R.string.goal_not_set));

            //average

            long userAverage = Goal.getDailyAverage(TimeUnit.MINUTES);
            dailyAvgUserText.setText(Long.toString(userAverage));

            // The stored global average is shown at once; the network value only replaces it later
            // if a background fetch succeeds.
            if(GlobalSettingsPrefs.getInstance().isComparisonEnabled()){
                long persitedGloabalAverage = prefs.get(AppPrefs.Values.Goals_Average);
                dailyAvgGlobalText.setText(Long.toString(persitedGloabalAverage));
                boolean isStale = TimeCheck.isStale(TimeCheck.Checkable.Goals, 7, TimeCheck.Period.DAYS);
                if(isStale) {
                    // Marked fresh before the fetch starts, so a fetch that fails or is cancelled
                    // is not retried until seven more days pass.
                    TimeCheck.markAsFresh(TimeCheck.Checkable.Goals);
                    if(asyncTask!=null)
                        asyncTask.cancel(true);
                    asyncTask = new AsyncTask<Void, Void, Goal>() {
                        long globalAverage = 0;
                        @Override
                        protected Goal doInBackground(Void... voids) {
                            if(GlobalSettingsPrefs.getInstance().isComparisonEnabled())
                                globalAverage = Aura.getInstance().getDailyAverage(TimeUnit.MINUTES);

                            return (dailyGoal != null) ? dailyGoal : sessionGoal;
                        }

                        @Override
                        protected void onPostExecute(Goal shownGoal) {
                            Log.d(TAG, "onPostExecute");
                            // Comparison is checked again because it may have been turned off
                            // while the fetch ran; only a positive average is saved and shown, so
                            // a zero result keeps the previous value.
                            if(GlobalSettingsPrefs.getInstance().isComparisonEnabled() && globalAverage > 0) {
                                prefs.set(AppPrefs.Values.Goals_Average, globalAverage);
                                dailyAvgGlobalText.setText(Long.toString(globalAverage));
                            }
                        }
                    };

                    asyncTask.execute();
                }
            }


        }
    }


    // --------------------------------------------------------------------------------------------
    // Menu

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_goals, menu);

        MenuItem item = menu.findItem(R.id.menu_goals_enable);
        // The icon reflects goalsEnabled as it stands when the menu is built.
        item.setIcon(goalsEnabled ? R.drawable.ic_toggle_on : R.drawable.ic_toggle_off);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_goals_enable) {

            // The flag is flipped locally, persisted through Goal.setEnabled, and update redraws
            // with the new state.
            goalsEnabled = !goalsEnabled;
            Goal.setEnabled(goalsEnabled);

            item.setIcon(goalsEnabled ? R.drawable.ic_toggle_on : R.drawable.ic_toggle_off);

            update();

        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }


    // --------------------------------------------------------------------------------------------
    // Dialog

    @Override
    public void onClick(View v) {

        // Limit taps are ignored while goals are disabled.
        if(!goalsEnabled) return;

        // Any clicked view other than the session limit text opens the daily goal.
        Goal.Type goalType = (v.getId() == R.id.session_limit_value) ? Goal.Type.Session : Goal.Type.Daily;
        Goal goal = (goalType == Goal.Type.Daily) ? dailyGoal : sessionGoal;

        showLimitDialog(goalType, goal);
    }

    @SuppressLint("InflateParams")
    private void showLimitDialog(final Goal.Type goalType, final Goal goal) {

        View view = getLayoutInflater().inflate(R.layout.goal_selection_layour, null);
        final NumberPicker picker = (NumberPicker) view.findViewById(R.id.goal_limit_picker);

        int goalValue = 0;

        final List<String> values = new ArrayList<>();
        // Builds the picker labels in minutes; for example a type with min 15, max 60 and steps 15
        // gives 15, 30, 45, 60.
        for(int i = goalType.min; i <= goalType.max; i+=goalType.steps)
            values.add(Integer.toString(i));

        if(goal != null) {
            int m = (int)goal.max(TimeUnit.MINUTES);
            // Finds the first label at or above the current limit and stores its 1-based position;
            // with the labels above and a 40-minute goal, 45 is at index 2, so goalValue becomes
            // 3. If no label is large enough, goalValue ends at values.size().
            for(goalValue = 0; goalValue < values.size(); goalValue++)
                if(Integer.parseInt(values.get(goalValue)) >= m) { goalValue++; break; }
        }

        // Picker positions 1..size map to the labels; position 0 is added below only when there is
        // a goal to disable.
        picker.setMaxValue(values.size());

        final boolean disableAllowed = (goal != null);
        // The disable entry goes at the front so it takes position 0 and the 1-based positions of
        // the minute labels stay unchanged.
        if(disableAllowed) values.add(0, getString(R.string.goal_disable));

        picker.setMinValue(disableAllowed ? 0 : 1);

        String[] arr = values.toArray(new String[values.size()]);
        picker.setDisplayedValues(arr);

        if(disableAllowed) picker.setValue(goalValue);
        // The disable label is taken back out so values.get(position - 1) maps a picker position
        // to its minute label in the OK handler.
        if(disableAllowed) values.remove(0);

        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                Log.d(TAG, "onValueChange "+oldVal+" -> "+newVal);
            }
        });

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(true)
                .setNegativeButton(R.string.general_cancel, null)
                .setPositiveButton(R.string.general_ok,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(TAG, "onClick "+which);
                        int position = picker.getValue();

                        Goal newGoal;

                        // Reads the field rather than the goal passed in, so the handler acts on
                        // the latest stored goal of that type.
                        newGoal = (goalType == Goal.Type.Daily) ? dailyGoal : sessionGoal;

                        // Position 0 exists only when disabling is allowed, and then newGoal is
                        // the existing goal, which is removed and cleared.
                        if(disableAllowed && position == 0) {
                            Log.d(TAG, "disable");
                            newGoal.remove();
                            newGoal = null;

                        } else {
                            // The label is in minutes and is multiplied by 60 to pass seconds;
                            // picking 45 stores 2700 seconds.
                            newGoal = updateValue(newGoal, goalType, Integer.parseInt(values.get(position - 1))*60);
                        }

                        set(goalType, newGoal);
                        dialog.dismiss();
                        // Redraws so the limit texts and the graph show the new or removed goal.
                        update();
                    }
                })
                .create();

        alertDialog.show();
    }

    /**
     * Stores the result of the dialog in the field for its type; null marks that type as unset.
     */
    private void set(Goal.Type goalType, Goal newGoal) {
        if(goalType == Goal.Type.Daily) {
            dailyGoal = newGoal;

        } else if(goalType == Goal.Type.Session) {
            sessionGoal = newGoal;
        }
    }

    /**
     * Creates a goal when none exists, otherwise changes the maximum of the existing one and keeps
     * the object that update() returns.
     */
    private Goal updateValue(Goal goal, Goal.Type goalType, int seconds) {
        Log.d(TAG, "updateValue "+goalType+" -> "+seconds);
        // Create or update
        if(goal == null) {
            goal = Goal.createNew(goalType, seconds, 0);

        } else {
            goal.setMax(seconds, TimeUnit.SECONDS);
            goal = goal.update();
        }
        return goal;
    }


    @Override
    public void onCheckedChanged(CompoundButton notifications, boolean isChecked) {
        // Persists the checkbox state whether the user changed it or update set it.
        Goal.notificationsEnabled(isChecked);
    }
}
