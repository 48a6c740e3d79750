/*
 * Base class for the snippet loaders: an AsyncTask that computes a value for a FactPeriod in the
 * background and then shows it. Subclasses implement load, which runs on the worker thread, stores
 * its results in fields and returns a hash of them. They also implement setValue, which runs on
 * the UI thread and writes those fields into views. On the first result the base class swaps the
 * loading view for the main view; after that it skips setValue whenever the new hash matches the
 * previous one.
 */
package co.oblatia.lifestyle.views.loaders;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.util.Log;

public abstract class InfoSnippetLoader extends AsyncTask<FactPeriod, Void, Integer> {

    private static final String TAG = "InfoSnippetLoader";

    protected FactManager fm;

    protected Context ctx;

    protected View mainView;
    protected View loadingView;

    /**
     * Hash of the values last shown; it starts at 0, the same value several loaders return when
     * they have nothing to show.
     */
    private int currentHash = 0;
    private boolean firstLoad = true;

    public InfoSnippetLoader(View parent, int mainViewRes, int loadingViewRes) {
        this(parent.findViewById(mainViewRes), parent.findViewById(loadingViewRes));
    }

    public InfoSnippetLoader(View mainView, View loadingView) {
        this.mainView = mainView;
        this.loadingView = loadingView;

        ctx = GlobalContext.getCtx();
        fm = FactManager.getInstance(ctx);
    }

    protected abstract int load(FactPeriod factPeriod);

    protected abstract void setValue();


    @Override
    protected void onPreExecute() {
        if (firstLoad) {
            if (mainView != null) mainView.setVisibility(View.GONE);
            if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected Integer doInBackground(FactPeriod... params) {
        // Only the first period argument is used, so execute must be given at least one.
        return load(params[0]);
    }

    @Override
    protected void onPostExecute(Integer loaderHash) {
        if (isCancelled()) {
            return;
        }

        // The first load always renders, even when its hash equals the initial 0.
        if (loaderHash != currentHash || firstLoad) {
            try {
                setValue();

                if (firstLoad) {
                    if (mainView != null) mainView.setVisibility(View.VISIBLE);
                    if (loadingView != null) loadingView.setVisibility(View.GONE);
                }
            }  catch (Exception e) {
                Log.e(TAG, "InfoSnippetLoader onPostExecute: ", e);
            } finally {
                // Set in finally, so a setValue that throws still records the hash and ends the
                // first load; a later result with the same hash is then not redrawn.
                currentHash = loaderHash;
                firstLoad = false;
            }
        }
    }

}
