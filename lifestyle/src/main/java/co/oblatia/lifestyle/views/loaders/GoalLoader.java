/*
 * Shows progress toward the current goal, or an add-goal view when there is none. load takes the
 * first current goal and turns the period's total app time into a goal time representation. It
 * also points mainView at whichever view fits, so the base class reveals that view after the first
 * load. setValue colours the state text and the progress bar by how close usage is to the goal
 * limit, and fills the bar.
 */
package co.oblatia.lifestyle.views.loaders;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.goals.Goal;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

public class GoalLoader extends InfoSnippetLoader {

    private static final String TAG = "GoalLoader";
    private View goalView;
    private View addGoalView;
    private ProgressBar gBar;
    private TextView type;
    private TextView goalState;
    private Goal goal = null;
    private Util.TimeRepresentation tr;

    public GoalLoader(View parent, int goalViewRes, int addGoalRes, int loadingViewRes, int typeRes, int stateRes, int progressRes) {
        super(parent, goalViewRes, loadingViewRes);

        goalView = parent.findViewById(goalViewRes);
        addGoalView = parent.findViewById(addGoalRes);
        type = (TextView) parent.findViewById(typeRes);
        goalState = (TextView) parent.findViewById(stateRes);
        gBar = (ProgressBar) parent.findViewById(progressRes);
    }

    @Override
    protected int load(FactPeriod factPeriod) {
        Log.d(TAG, "goals enabled");

        boolean goalsExist;
        long appTimeSeconds = 0;
        Collection<Goal> currentGoals = Goal.getCurrent();

        goalsExist = (currentGoals != null && !currentGoals.isEmpty());

        if (goalsExist) {
            // Only the goal returned first by the collection's iterator is shown, so which goal
            // that is depends on the order Goal.getCurrent gives.
            goal = currentGoals.iterator().next();

            appTimeSeconds = fm.TopAppsTime.getTotal(factPeriod);
            tr = Util.TimeRepresentation.forGoals(appTimeSeconds);

        }

        // mainView is reassigned here, before onPostExecute runs, which decides which of the two
        // views becomes visible. With no goals the hash stays 0.
        mainView = goalsExist ? goalView : addGoalView;

        return (int) appTimeSeconds;
    }

    @Override
    protected void setValue() {
        // goal stays null when load found no goals, so nothing is written and only the add-goal
        // view shows.
        boolean goalsExist = (goal != null);

        if (goalsExist) {
            // The limit in minutes drives the text, the colour and the bar maximum. For example, a
            // limit of 60 and tr.numUnits of 45 give the text "<tr.text>/60" and a bar filled to
            // 45 of 60.
            long goalLimitMinutes = goal.max(TimeUnit.MINUTES);

            int color = ctx.getResources().getColor(Goal.getGoalColorRes(tr.numUnits, goalLimitMinutes));
            goalState.setTextColor(color);

            goalState.setText(tr.text+"/"+goalLimitMinutes);
            type.setText((goal.type == Goal.Type.Daily) ? R.string.fact_goal_daily_title_caps : R.string.fact_goal_session_title_caps);

            gBar.setMax((int)goalLimitMinutes);
            gBar.setProgress(tr.numUnits);
            gBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }

}
