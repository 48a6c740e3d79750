/*
 * Shows a log of past events grouped by run, built by an AsyncTask and displayed in an
 * ExpandableListView. Each load (on resume, on show-more, or on toggling blocked apps) shows a
 * progress dialog and runs AsyncEventLoader for numRunsToShow runs. The loader turns events into
 * holders, inserts date headers and empty-run placeholders, merges blocked-notification entries
 * and puts a good-job summary at the top. numRunsToShow and blockedAppsVisible are static, so they
 * outlive the activity instance, and onPause cancels any running load.
 */
package co.oblatia.lifestyle.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.api2.models.Event;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.event.BaseEvent;
import co.oblatia.lifestyle.core.event.EventProvider;
import co.oblatia.lifestyle.core.event.dto.StopProfileEvent;
import co.oblatia.lifestyle.core.habitlab.FactManager;
import co.oblatia.lifestyle.core.notification.TopNotificationController;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.views.adapters.EventListAdapter;
import co.oblatia.lifestyle.views.holders.BlockedAppHolder;
import co.oblatia.lifestyle.views.holders.BlockedNotificationHolder;
import co.oblatia.lifestyle.views.holders.DateHolder;
import co.oblatia.lifestyle.views.holders.EventLogItem;
import co.oblatia.lifestyle.views.holders.GoodJobItem;
import co.oblatia.lifestyle.views.holders.NoEventHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_event_list)
public class EventListActivity extends BaseActivity
{
  private static final String TAG = "EventListActivity";

  private ProgressDialog dialog = null;
  /**
   * Size of the list last shown, with 0 before the first fill; onPostExecute compares against it
   * to decide whether show-more found anything.
   */
  private int lastListSize=0;
  private AsyncEventLoader loader;
  /**
   * Static, so show-more increments survive recreation and reopening for the life of the process.
   */
  private static int numRunsToShow = 1;

  private static boolean blockedAppsVisible = false;

  @ViewById(R.id.eventListView)
  ExpandableListView listView;

  @ViewById(R.id.eventListVisibilityCheckBox)
  ImageView visibilityCheckBox;

  @ViewById(R.id.eventEmptyListInfo)
  TextView eventEmptyListInfo;

  /**
   * Set by getIntentForGoodJob and added to FactManager's total for the good-job item; it stays 0
   * when the extra is absent.
   */
  @Extra
  long offtimeTaken;

  @Extra
  Event event;

  public static Intent getIntentForGoodJob(Context ctx, long offtimeTaken, Event event)
  {
    // NEW_TASK with CLEAR_TASK makes this activity the root of a fresh task, so back has nothing
    // beneath it; onBackPressed starts MainActivity itself.
    Intent intent = EventListActivity_.intent(ctx) //
        .offtimeTaken(offtimeTaken) //
        .event(event) //
        .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION) //
        .get();
    return intent;
  }

  public static Intent getIntent(Context ctx)
  {
    Intent intent = EventListActivity_.intent(ctx).get();
    return intent;
  }

  @Click(R.id.eventListVisibilityCheckBox)
  void clickShowHiddenApps()
  {
    // The icon is chosen from the value before it flips, so a visible state becomes unchecked. The
    // reload passes true so onPostExecute refills even if the item count is unchanged.
    visibilityCheckBox.setImageResource(
        blockedAppsVisible ? R.drawable.ic_checkbox_unchecked : R.drawable.ic_checkbox_checked);

    blockedAppsVisible = !blockedAppsVisible;
    startLoading(true);
  }

  @Click(R.id.showMoreButton)
  void clickShowMore()
  {
    // If the reloaded list has the same size as before, onPostExecute shows the no-more toast
    // instead of refreshing.
    numRunsToShow++;
    startLoading(false);
  }

  @AfterViews
  void init()
  {
    setToolbar(R.id.toolbar, R.string.activity_event_list_title);

    // The static flag may still be true from an earlier visit, so the icon is restored to match
    // it.
    if (blockedAppsVisible)
      visibilityCheckBox.setImageResource(R.drawable.ic_checkbox_checked);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Reloads on every resume, because onPause cancels any load in progress.
    startLoading(false);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    if(hasFocus)
      TopNotificationController.getInstance(this).hideGoodJob();
  }

  private void fillListView(List<EventLogItem> listItems)
  {
    // A new adapter is set on every load. When the size changed and this is not the first fill,
    // the old last visible position is selected again so the view keeps its place.
    int oldPos = listView.getLastVisiblePosition();
    EventListAdapter adapter = new EventListAdapter(this, listItems);
    listView.setGroupIndicator(null);
    listView.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
    listView.setAdapter(adapter);

    if(lastListSize != listItems.size() && lastListSize !=0)
    {
      listView.setSelectedGroup(oldPos);
    }

    lastListSize = listItems.size();
  }

  private void closeDialog()
  {
    if (dialog != null && dialog.isShowing())
      dialog.dismiss();
    dialog = null;
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    if (loader != null)
    {
      // An AsyncTask that is cancelled does not run onPostExecute, so no stale list update or
      // dialog handling follows.
      loader.cancel(true);
      loader = null;
    }
    closeDialog();
  }

  private class AsyncEventLoader extends AsyncTask<Integer, Void, List<EventLogItem>>
  {
    private boolean changedAppsState;
    private AppCompatActivity ctx;

    public AsyncEventLoader(AppCompatActivity ctx, boolean changedAppsState)
    {
      this.ctx = ctx;
      this.changedAppsState = changedAppsState;
    }
    @Override
    protected List<EventLogItem> doInBackground(Integer... params)
    {
      Log.d(TAG, "getListItems");
      int numItems = params[0];
      List<EventLogItem> items = new ArrayList<EventLogItem>();
      List<BaseEvent> events = new EventProvider().getEventsForRuns(numItems);
      StopProfileEvent lastEvent = null;
      Calendar lastCal = Calendar.getInstance();
      Calendar thisCal = Calendar.getInstance();
      LinkedList<Long> dateSpots = new LinkedList<Long>();

      // find out between which stopEvents we have to place the date-string
      for (BaseEvent event : events)
      {
        // Only StopProfileEvents mark day boundaries: the first one's start time is recorded, plus
        // each one whose year or day of year differs from the previous stop. For stops starting at
        // Mon 23:00, Tue 08:00 and Tue 18:00, only the first two times are recorded.
        if (!(event instanceof StopProfileEvent))
          continue;
        long thisDate = ((StopProfileEvent) event).getStartTime();
        thisCal.setTimeInMillis(thisDate);
        if (lastEvent == null)
        {
          dateSpots.add(thisDate);
        }
        else
        {
          long lastDate = lastEvent.getStartTime();
          lastCal.setTimeInMillis(lastDate);
          if (lastCal.get(Calendar.YEAR) != thisCal.get(Calendar.YEAR)
              || lastCal.get(Calendar.DAY_OF_YEAR) != thisCal.get(Calendar.DAY_OF_YEAR))
          {
            dateSpots.add(thisDate);
          }
        }
        lastEvent = (StopProfileEvent) event;
      }

      // Events are walked in reverse from here, and items are reversed again at the end, so
      // anything appended after an item appears above it on screen.
      Collections.reverse(events);
      int count = 0, combineIndex = 0;
      for (BaseEvent event : events)
      {
        EventLogItem holder = EventLogItem.getHolder(ctx, event);
        if (holder != null)
        {
          // Hidden blocked-app entries are skipped before counting, so they do not give a run
          // content.
          if (!blockedAppsVisible && holder instanceof BlockedAppHolder)
            continue;
          // combineIndex marks where the current run starts in items. When a stop arrives with
          // count 0, a NoEventHolder is added before it, which ends up below the stop after the
          // final reverse. For reversed events Stop, Note, Stop, the first stop gets a placeholder
          // and the second does not, because count is 1.
          if (event instanceof StopProfileEvent)
          {
            combineIndex = items.size();
            if (count == 0)
            {
              items.add(new NoEventHolder(ctx, null));
            } else
              count = 0;
          } else
            count++;

          boolean isCombined = false;
          // The new entry tries to absorb an earlier blocked-notification entry from the same run.
          // On success the earlier entry is removed and the merged one appended, leaving a single
          // entry.
          if (holder instanceof BlockedNotificationHolder)
          {
            for (int i = combineIndex; i < items.size(); i++)
            {
              EventLogItem existingHolder = items.get(i);
              if (existingHolder instanceof BlockedNotificationHolder)
              {
                BlockedNotificationHolder existingNoteHolder =
                    (BlockedNotificationHolder)existingHolder;
                isCombined = ((BlockedNotificationHolder) holder).combine(existingNoteHolder);
                if (isCombined)
                {
                  items.remove(i);
                  items.add(holder);
                  break;
                }
              }
            }
          }

          // a combined holder has already been moved to the end of the list
          if (isCombined)
            continue;

          items.add(holder);

          // A stop whose start time is a recorded day boundary gets a DateHolder appended after
          // it, which puts the date directly above it once reversed.
          if (event instanceof StopProfileEvent)
          {
            long this_date = ((StopProfileEvent) event).getStartTime();
            if (dateSpots.contains(this_date))
              items.add(new DateHolder(ctx, (StopProfileEvent) event));
          }
        }
      }

      // event is the activity's @Extra field here, because the loop variables of the same name are
      // out of scope. The good-job item is appended last, so after the reverse it is the first
      // row.
      long totalOfftime = EventListActivity.this.offtimeTaken +
          FactManager.getInstance(ctx).getTotalOfftimeTaken();

      GoodJobItem item = new GoodJobItem(ctx, EventListActivity.this.offtimeTaken, totalOfftime, event);
      items.add(item);

      Collections.reverse(items);
      return items;
    }

    @Override
    protected void onPostExecute(List<EventLogItem> result)
    {
      // The same size with no blocked-apps change means the extra run added nothing, so the
      // current list is kept and a toast is shown.
      if(EventListActivity.this.lastListSize == result.size() && !changedAppsState)
        Toast.makeText(GlobalContext.getCtx(), getString(R.string.event_no_more), Toast.LENGTH_SHORT).show();
      else
        EventListActivity.this.fillListView(result);

      boolean empty = (result == null || result.isEmpty());
      eventEmptyListInfo.setVisibility(empty ? View.VISIBLE : View.GONE);
      listView.setVisibility(empty ? View.GONE : View.VISIBLE);

      // Clearing loader lets onPause skip cancelling a finished task.
      closeDialog();
      loader = null;
    }
  }

  private void startLoading(boolean changedAppsState)
  {
    // Each call creates a new dialog and loader in the fields, so closeDialog and onPause act on
    // the latest ones.
    dialog = Util.getLoadingIndicator(this);
    dialog.show();
    loader = new AsyncEventLoader(this, changedAppsState);
    loader.execute(numRunsToShow);
  }

  @Override
  public void onBackPressed()
  {
    Log.d(TAG, "onBackPressed");
    // Always opens MainActivity and finishes, so back works the same when the activity was started
    // as a fresh task.
    Intent intent = MainActivity.getIntent(this);
    startActivity(intent);
    finish();
  }
}
