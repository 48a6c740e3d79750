/*
 * Shows the score for the period's main date in one text view. load fetches it in the background
 * and returns it as the change hash, so an unchanged score is not redrawn.
 */
package co.oblatia.lifestyle.views.loaders;

import android.view.View;
import android.widget.TextView;

import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;

public class ScoreLoader extends InfoSnippetLoader {

    private TextView scoreView;
    private int score;

    public ScoreLoader(View parent, int mainViewRes, int loadingViewRes, int valueViewRes) {
        super(parent, mainViewRes, loadingViewRes);

        scoreView = (TextView) parent.findViewById(valueViewRes);
    }

    @Override
    protected void setValue() {
        scoreView.setText(Integer.toString(score));
    }

    @Override
    protected int load(FactPeriod factPeriod) {
        score = fm.getScore(factPeriod.getMainDate());

        return score;
    }
}
