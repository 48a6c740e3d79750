/*
 * Robolectric tests of the stats flow. Finished blocks are inserted as EventStat rows, the
 * scheduled StatsJob or UpdateUsageStatsJob is run by hand through the job library's proxy, and
 * the profile tab's StatsModel and views are then checked against the expected figures, chart
 * slices and blocked-action detail. The last test steps StatsModel through its day, week, month
 * and year modes and checks each period's start and end and the query of the community call it
 * builds. finishedBlock needs the logged user's id, so tests register and log in first.
 */
package co.oblatia.kit.activities.main.fragments.stats;

import static co.oblatia.kit.TestBackend.await;
import static co.oblatia.kit.TestBackend.io;
import static co.oblatia.kit.TestBackend.registerAndLogIn;
import static co.oblatia.kit.TestBackend.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.widget.ExpandableListView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.main.MainActivity;
import co.oblatia.kit.activities.main.fragments.stats.detail.StatsDetailsFragment;
import co.oblatia.kit.activities.main.fragments.stats.detail.adapter.BlockedActionExpandableAdapter;
import co.oblatia.kit.activities.main.fragments.stats.master.StatsModel;
import co.oblatia.kit.activities.main.fragments.stats.master.StatsViewModel;
import co.oblatia.kit.blockingTools.jobs.StatsJob;
import co.oblatia.kit.blockingTools.jobs.UpdateUsageStatsJob;
import co.oblatia.kit.db.entities.EventStat;
import co.oblatia.kit.utils.AppSafePreferences;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatsJobsTest {

    /** A block that ended today, rated as the block screen leaves it: planned and kept seconds. */
    static EventStat finishedBlock(int userId, String name, int planned, int kept) {
        EventStat stat = new EventStat();
        stat.setUserId_FK_eventStats(userId);
        stat.setNombreEvento(name);
        stat.setOrigenEvento("MANUAL");
        // Every block starts at 01:00 today, so it counts toward today's figures whenever the test
        // runs.
        DateTime start = DateTime.now().withTimeAtStartOfDay().plusHours(1);
        stat.setFechaIniDT(start);
        stat.setFechaIni(start.toString("dd/MM/yyyy HH:mm"));
        // The end text is the start plus the planned seconds; 3600 gives 02:00.
        stat.setFechaFin(start.plusSeconds(planned).toString("dd/MM/yyyy HH:mm"));
        stat.setDuracionTotal(planned);
        stat.setDuracionReal(kept);
        // The state is computed from the planned and kept seconds set above, so setDuracionTotal
        // and setDuracionReal must be called first; Reading keeps 3600 of 3600 and Dinner 1200 of
        // 3600.
        stat.calculateState();
        stat.setRated(true);
        return stat;
    }

    static int userId() {
        return AppSafePreferences.getUserIdInt();
    }

    /** The stats upload as the job library runs it: the request OfftimeApp scheduled, then its job. */
    static void runScheduledJob(String tag) {
        // Takes the first request registered for the tag, which must already exist, and runs it as
        // the scheduler would.
        JobRequest request = JobManager.instance().getAllJobRequestsForTag(tag).iterator().next();
        new JobProxy.Common(OfftimeApp.get(), new JobCat(tag), request.getJobId()).executeJobRequest(request, null);
    }

    @Test
    public void statsJobUploadsTheFinishedBlocksEverySixHoursAndTheStatsTabShowsThemWithTheCommunityMedian() throws Exception {
        MainActivity main = registerAndLogIn("stats@example.org").get();
        int user = userId();
        io(() -> OfftimeApp.get().getDB().eventStatDao().insertAll(Arrays.asList(
                finishedBlock(user, "Reading", 3600, 3600), finishedBlock(user, "Dinner", 3600, 1200))));

        JobRequest request = JobManager.instance().getAllJobRequestsForTag(StatsJob.TAG).iterator().next();
        // The stats upload repeats every six hours (21,600,000 ms).
        assertEquals(TimeUnit.HOURS.toMillis(6), request.getIntervalMs());
        runScheduledJob(StatsJob.TAG);
        // The upload runs off the test thread; once no row for this user is left unsent, both
        // blocks have been uploaded.
        await(() -> {
            try {
                return io(() -> OfftimeApp.get().getDB().eventStatDao().getAllNotSent(user)).isEmpty();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        // The main looper is idled so the profile tab loads before its model is read.
        shadowOf(Looper.getMainLooper()).idle();
        StatsModel stats = ViewModelProviders.of(main).get(StatsViewModel.class).getStatsModel();
        // The community figures arrive later than the local ones, so the test waits for the user's
        // kept share first; one of two blocks kept gives 50%.
        await(() -> "50%".equals(stats.getStat3User()));
        // the user's figures of today, the median of everybody's: one of two blocks kept
        assertEquals("1h 0m", stats.getStat1User());
        assertEquals("50%", stats.getStat3Community());
        // Each pie slice is turned into "label=count", one kept and one failed block.
        List<String> slices = stats.getChart().getData().getDataSet().getEntries().stream()
                .map(e -> e.getLabel() + "=" + (int) e.getValue()).collect(Collectors.toList());
        assertEquals(Arrays.asList(main.getString(R.string.event_stat_complete) + "=1",
                main.getString(R.string.event_stat_failure) + "=1"), slices);
        RecyclerView list = main.findViewById(R.id.recyclerStats);
        // Both finished blocks are listed.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aBlocksDetailListsWhatWasBlockedDuringIt() throws Exception {
        MainActivity main = registerAndLogIn("detail@example.org").get();
        int user = userId();
        // insert returns the new row id, which is then stored as the current block in the shared
        // preferences.
        long id = io(() -> OfftimeApp.get().getDB().eventStatDao().insert(finishedBlock(user, "Study", 3600, 3600)));
        // the block service records what it stops against the running block
        OfftimeApp.get().getSP().edit().putInt("CURRENT_STAT_ID", (int) id).putString("CURRENT_STAT_NAME", "Study").commit();
        // The same app saved twice must show a count of "2" in its detail row; Chat is saved once.
        io(() -> OfftimeApp.get().getDB().blockedActionDao().saveFromPreferences(2, "Game", "com.game"));
        io(() -> OfftimeApp.get().getDB().blockedActionDao().saveFromPreferences(2, "Game", "com.game"));
        io(() -> OfftimeApp.get().getDB().blockedActionDao().saveFromPreferences(1, "Chat", "com.chat"));

        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        RecyclerView list = main.findViewById(R.id.recyclerStats);
        await(() -> list.getAdapter().getItemCount() == 1);
        // The holder is created for the row's own view type, then bound and tapped to open the
        // block's detail screen.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        tap(row.itemView);

        // The detail fragment is shown under the tag "STATS_DETAIL_2".
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("STATS_DETAIL_2") instanceof StatsDetailsFragment);
        ExpandableListView actions = main.findViewById(R.id.expEventList);
        BlockedActionExpandableAdapter adapter = (BlockedActionExpandableAdapter) actions.getExpandableListAdapter();
        // Two groups of blocked actions, Chat in the first and Game in the second.
        assertEquals(2, adapter.getGroupCount());
        assertEquals(main.getString(R.string.notification_blocked_action), adapter.getGroup(0).getTitulo());
        assertEquals("Chat", adapter.getChild(0, 0).getTextLeft());
        assertEquals(main.getString(R.string.app_openings_blocked_action), adapter.getGroup(1).getTitulo());
        assertEquals("Game", adapter.getChild(1, 0).getTextLeft());
        assertEquals("2", adapter.getChild(1, 0).getTextRight());
    }

    @Test
    public void updateUsageStatsJobWaitsForNextMidnightOnceTodayIsChecked() throws Exception {
        JobRequest atStart = JobManager.instance().getAllJobRequestsForTag(UpdateUsageStatsJob.TAG).iterator().next();
        // The job is scheduled at an exact time when the app starts.
        assertTrue(atStart.isExact());
        shadowOf((AppOpsManager) OfftimeApp.get().getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), OfftimeApp.get().getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Marking today as already checked makes the job reschedule itself rather than recheck
        // today.
        OfftimeApp.get().getSP().edit().putString("STAT_USAGE_CHECKED_DATE", DateTime.now().toString("dd/MM/yyyy")).commit();

        runScheduledJob(UpdateUsageStatsJob.TAG);
        JobRequest next = JobManager.instance().getAllJobRequestsForTag(UpdateUsageStatsJob.TAG).iterator().next();
        // The next start must be next midnight, counted from now; a 60-second margin allows for
        // the time the job takes to run.
        long untilMidnight = DateTime.now().plusDays(1).withTimeAtStartOfDay().getMillis() - System.currentTimeMillis();
        assertTrue(Math.abs(next.getStartMs() - untilMidnight) < 60_000);
    }

    @Test
    public void eachPeriodShowsItsOwnDatesAndAsksTheCommunityForTheSame() throws Exception {
        MainActivity main = registerAndLogIn("periods@example.org").get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_profile);
        shadowOf(Looper.getMainLooper()).idle();
        StatsModel stats = ViewModelProviders.of(main).get(StatsViewModel.class).getStatsModel();
        // The model builds its community call asynchronously, so the test waits for it before
        // reading any period.
        await(() -> stats.getCall() != null);
        LocalDate today = LocalDate.now();

        assertEquals(main.getString(R.string.today), stats.getSelectedDateText());
        assertEquals(today.toDateTimeAtStartOfDay(), stats.getDateStart());
        // A day ends one millisecond before the next midnight, at 23:59:59.999.
        assertEquals(today.plusDays(1).toDateTimeAtStartOfDay().minusMillis(1), stats.getDateEnd());
        assertEquals("year=" + today.getYear() + "&month=" + today.getMonthOfYear() + "&day=" + today.getDayOfMonth(),
                stats.getCall().request().url().query());

        // the week starts on the locale's first day (Sunday here) and is asked by that day of the month
        stats.setMode(1);
        // Joda numbers Monday 1 to Sunday 7, so % 7 gives 0 on Sunday; a Wednesday (3) steps back
        // three days to Sunday.
        LocalDate sunday = today.minusDays(today.getDayOfWeek() % 7);
        assertEquals(sunday.toDateTimeAtStartOfDay(), stats.getDateStart());
        // The week ends one millisecond before the following Sunday, and its query gives the
        // Sunday's day of the month as week.
        assertEquals(sunday.plusDays(7).toDateTimeAtStartOfDay().minusMillis(1), stats.getDateEnd());
        assertEquals("year=" + sunday.getYear() + "&month=" + sunday.getMonthOfYear() + "&week=" + sunday.getDayOfMonth(),
                stats.getCall().request().url().query());

        // Month mode starts on the first of the month and asks by year and month only.
        stats.setMode(2);
        assertEquals(today.withDayOfMonth(1).toDateTimeAtStartOfDay(), stats.getDateStart());
        assertEquals("year=" + today.getYear() + "&month=" + today.getMonthOfYear(), stats.getCall().request().url().query());

        // Year mode starts on the first of January and asks by year only.
        stats.setMode(3);
        assertEquals(today.withDayOfYear(1).toDateTimeAtStartOfDay(), stats.getDateStart());
        assertEquals("year=" + today.getYear(), stats.getCall().request().url().query());

        // no period after the current one; the one before is there
        stats.changePositionFromNow(true);
        // Moving forward from the current year changes nothing.
        assertEquals(today.withDayOfYear(1).toDateTimeAtStartOfDay(), stats.getDateStart());
        // Moving back gives the previous year, seen in the query sent to the community.
        stats.changePositionFromNow(false);
        assertEquals("year=" + (today.getYear() - 1), stats.getCall().request().url().query());
    }
}
