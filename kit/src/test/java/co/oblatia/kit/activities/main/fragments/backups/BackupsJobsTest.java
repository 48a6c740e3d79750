/*
 * Robolectric tests of the backup flow. A logged-in user's programs and daily limits are saved to
 * the local database, the scheduled backup job is run by hand through the job library's proxy, and
 * the stored result is read back from the backend over HTTP with the user's bearer token. The
 * backups screen is then driven by taps to restore that file, and the local database and main
 * model are checked. The static helpers build entities, read the database through TestBackend.io
 * and open the backups screen; limit is also used by DailyLimitsJobsTest. Each test logs in
 * through profileTab first, because the helpers read the user id and token from
 * AppSafePreferences.
 */
package co.oblatia.kit.activities.main.fragments.backups;

import static co.oblatia.kit.TestBackend.await;
import static co.oblatia.kit.TestBackend.io;
import static co.oblatia.kit.TestBackend.tap;
import static co.oblatia.kit.activities.main.fragments.ProfileMenuScreensTest.profileTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.R;
import co.oblatia.kit.TestBackend;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.main.MainActivity;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.blockingTools.jobs.BackupJob;
import co.oblatia.kit.db.entities.DailyLimit;
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.db.entities.LimitedApp;
import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.calls.backups.DTOs.BackupContentDto;
import co.oblatia.kit.webServices.calls.backups.DTOs.EventApple;
import co.oblatia.stubs.kitbackend.KitBackend;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupsJobsTest {

    static MainViewModel mainVM(MainActivity main) {
        // Scoped to the activity, so this returns the same MainViewModel instance the activity's
        // screens use, not a fresh one.
        return ViewModelProviders.of(main).get(MainViewModel.class);
    }

    /** A daily program as the schedule form builds it for the logged user. */
    static Event dailyProgram(MainActivity main, String name) {
        Event event = new Event();
        event.setEnabled(true);
        event.setAdmin(true);
        event.setUser(mainVM(main).getMainModel().getLoggedUser());
        event.setDevice(OfftimeApp.get().getMobileDevice());
        event.setUserOwner(AppSafePreferences.getUserIdInt());
        event.setName(name);
        // The start date is midnight of today, written in the database's "yyyy-MM-dd HH:mm:ss"
        // text form, so the one-hour program at 22:00 falls later on the day the test runs.
        event.setDateStart(DateTime.now().withTimeAtStartOfDay().toString("yyyy-MM-dd HH:mm:ss"));
        event.setTimeStart("22:00");
        event.setTimeEnd("23:00");
        event.setDuration("01:00");
        event.setWeekDays("1111100");
        return event;
    }

    /**
     * Builds an active limit with the same minutes on all seven days and exactly one limited app
     * whose display name is its bundle id; for example limit("Games", "com.game", 30) allows 30
     * minutes every day. Owner ids come from the logged user, so a user must already be logged in.
     */
    public static DailyLimit limit(String name, String bundleId, int minutes) {
        LimitedApp app = new LimitedApp();
        app.setBundleId(bundleId);
        app.setAppName(bundleId);
        app.setUserOwner(AppSafePreferences.getUserIdInt());
        DailyLimit limit = new DailyLimit();
        limit.setLimitName(name);
        limit.setLimitActive(true);
        limit.setUserOwner(AppSafePreferences.getUserIdInt());
        limit.setMinutesMonday(minutes);
        limit.setMinutesTuesday(minutes);
        limit.setMinutesWednesday(minutes);
        limit.setMinutesThursday(minutes);
        limit.setMinutesFriday(minutes);
        limit.setMinutesSaturday(minutes);
        limit.setMinutesSunday(minutes);
        limit.setLimitedAppList(Collections.singletonList(app));
        return limit;
    }

    static List<Event> localEvents() throws Exception {
        // Both readers run the DAO query through TestBackend.io rather than on the calling thread,
        // and filter by the logged user's id.
        return io(() -> OfftimeApp.get().getDB().eventDao().getAllLocalEvents(AppSafePreferences.getUserIdInt()));
    }

    static List<DailyLimit> limits() throws Exception {
        return io(() -> OfftimeApp.get().getDB().dailyLimitDao().getAllDailyLimits(AppSafePreferences.getUserIdInt()));
    }

    /**
     * Adapts a Callable that may throw into the BooleanSupplier that await polls; a checked
     * exception during a poll is rethrown as IllegalStateException, so a failing database or HTTP
     * call ends the test instead of being read as false.
     */
    static BooleanSupplier quietly(java.util.concurrent.Callable<Boolean> check) {
        return () -> {
            try {
                return check.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
    }

    /** The user's backups on the backend stand-in, asked as another client of the same account. */
    static List<JsonNode> storedBackups() throws Exception {
        // Asks for version 2 of the backup configuration and sends the logged user's token, so the
        // server answers with that account's backups.
        HttpRequest get = HttpRequest.newBuilder(URI.create(TestBackend.get().getHost() + KitBackend.SERVER + "backup/configuration?version=2"))
                .header("Authorization", "Bearer " + AppSafePreferences.getAuth().getToken()).build();
        String body = HttpClient.newHttpClient().send(get, HttpResponse.BodyHandlers.ofString()).body();
        List<JsonNode> list = new java.util.ArrayList<>();
        // The body must be a JSON object whose "data" field is an array; each element becomes one
        // entry of the list.
        new ObjectMapper().readTree(body).get("data").forEach(list::add);
        return list;
    }

    /** The backups screen, from the profile menu's entry, for a user who let the app use storage. */
    static BackupsViewModel openBackups(MainActivity main) {
        // Storage permission is granted on the application shadow before the tap, so the backups
        // screen opens with it already in place.
        shadowOf(OfftimeApp.get()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(main.findViewById(R.id.backupBtn));
        return ViewModelProviders.of(main).get(BackupsViewModel.class);
    }

    @Test
    public void backupJobUploadsTheProgramsAndLimitsDailyAndTheBackupsScreenRestoresThem() throws Exception {
        MainActivity main = profileTab("backup@example.org");
        io(() -> OfftimeApp.get().getDB().eventDao().saveEventWithSubEntities(dailyProgram(main, "Evenings")));
        io(() -> OfftimeApp.get().getDB().dailyLimitDao().saveWithSubEntities(limit("Games", "com.game", 30)));

        // Takes the first request for BackupJob.TAG, which must already exist after login, and
        // checks it repeats every 24 hours (86,400,000 ms).
        JobRequest request = JobManager.instance().getAllJobRequestsForTag(BackupJob.TAG).iterator().next();
        assertEquals(TimeUnit.DAYS.toMillis(1), request.getIntervalMs());
        // Runs that request through the job library's proxy, as the scheduler would, without
        // waiting for its interval to pass.
        new JobProxy.Common(OfftimeApp.get(), new JobCat(BackupJob.TAG), request.getJobId()).executeJobRequest(request, null);

        // The upload runs off the test thread, so the backend is polled until exactly one backup
        // is stored.
        await(quietly(() -> storedBackups().size() == 1));
        // The stored backup must belong to this device's id.
        assertTrue(storedBackups().get(0).get("device").get("id").asInt() == OfftimeApp.get().getMobileDevice().getId());

        // the user then changes things on this phone
        io(() -> {
            // Removing every local program and limit makes the later restore observable: anything
            // found afterwards came from the backup. The block returns null only because io takes
            // a value-returning callable.
            OfftimeApp.get().getDB().eventDao().deleteAllByOwnerWithSubentities(AppSafePreferences.getUserIdInt());
            OfftimeApp.get().getDB().dailyLimitDao().deleteAllByOwner(AppSafePreferences.getUserIdInt());
            return null;
        });

        // The premium flag is set before the screen opens, as in the other restore test.
        AppSafePreferences.setLoggedUserPremium(true);
        openBackups(main);
        RecyclerView list = main.findViewById(R.id.recyclerBackups);
        // The list is filled asynchronously from the backend, so the test waits for its single
        // row.
        await(() -> list.getAdapter().getItemCount() == 1);
        // The row holder is created and bound by hand so its item view exists and can be tapped;
        // tapping it selects that backup, then saveAllBtn restores it.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        tap(row.itemView);
        tap(main.findViewById(R.id.saveAllBtn));

        // Completion is signalled only by the backup_restored toast, so the test waits for it
        // before reading the database.
        await(() -> main.getString(R.string.backup_restored).equals(ShadowToast.getTextOfLatestToast()));
        List<Event> events = localEvents();
        assertEquals(1, events.size());
        assertEquals("Evenings", events.get(0).getName());
        assertEquals("1111100", events.get(0).getWeekDays());
        List<DailyLimit> restored = limits();
        assertEquals(1, restored.size());
        assertEquals("Games", restored.get(0).getLimitName());
        assertEquals("com.game", restored.get(0).getLimitedAppList().get(0).getBundleId());
        // Besides the database, the main model's list of daily events must have been reloaded with
        // the restored program.
        assertEquals(1, mainVM(main).getMainModel().getDailyEvents().size());
    }

    @Test
    public void aVersionOneFileHoldsOnlyProgramsAndAVersionTwoFileProgramsAndLimits() throws Exception {
        MainActivity main = profileTab("versions@example.org");
        AppSafePreferences.setLoggedUserPremium(true);
        BackupsViewModel backups = openBackups(main);
        // Keeps the backups fragment under its tag to call its download callback directly with a
        // handmade body, without any network call.
        BackupsFragment screen = (BackupsFragment) main.getSupportFragmentManager().findFragmentByTag("BACKUP_2");
        int device = OfftimeApp.get().getMobileDevice().getId();
        ObjectMapper mapper = new ObjectMapper();
        Event event = dailyProgram(main, "Mornings");
        // A fixed event id is given before serialising, so both file versions carry the same
        // event.
        event.setEventId(7);

        // A version 1 file is a bare JSON list of EventApple objects.
        String v1 = mapper.writeValueAsString(Collections.singletonList(new EventApple(event)));
        screen.onBackupFileDownloaded(1, ResponseBody.create(MediaType.parse("application/txt"), v1), device);
        assertEquals("Mornings", backups.getBackupsModel().getEventImportationList().get(0).getName());
        // Version 1 carries no daily limits, so that field stays null after parsing.
        assertNull(backups.getBackupsModel().getBackupContentDto().getDailyLimits());
        await(() -> main.getString(R.string.backup_restored).equals(ShadowToast.getTextOfLatestToast()));
        // The restore saves off the main thread, so the test polls until the event appears.
        await(quietly(() -> localEvents().size() == 1));

        BackupContentDto content = new BackupContentDto();
        content.setEvents(Collections.singletonList(new EventApple(event)));
        content.setDailyLimits(Collections.singletonList(limit("Social", "com.social", 15)));
        // The toast shadow is reset so the next await cannot be satisfied by the previous
        // restore's message.
        ShadowToast.reset();
        // Version 2 wraps events and daily limits in one BackupContentDto written by its own
        // toJson.
        screen.onBackupFileDownloaded(2, ResponseBody.create(MediaType.parse("application/txt"), BackupContentDto.toJson(content)), device);
        await(() -> main.getString(R.string.backup_restored).equals(ShadowToast.getTextOfLatestToast()));
        // Restoring the same event a second time still leaves exactly one local event.
        assertEquals(1, localEvents().size());
        assertEquals("Social", limits().get(0).getLimitName());
        assertEquals(Integer.valueOf(15), limits().get(0).getMinutesMonday());

        // a file that is neither shape restores nothing
        ShadowToast.reset();
        // "[1, 2]" is passed as version 2 but fits neither shape, so nothing is restored.
        screen.onBackupFileDownloaded(2, ResponseBody.create(MediaType.parse("application/txt"), "[1, 2]"), device);
        // Running the main looper's pending tasks lets the failure toast be posted before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.no_backup_available), ShadowToast.getTextOfLatestToast());
        // The event restored earlier is still the only one.
        assertTrue(localEvents().size() == 1);
    }

    @Test
    public void aBackupRunNowLeavesTheDailyBackupScheduled() throws Exception {
        profileTab("now@example.org");
        // After a run is requested now, some request for the tag must still carry the 24-hour
        // interval.
        BackupJob.runBackupJobImmediately();
        assertTrue(JobManager.instance().getAllJobRequestsForTag(BackupJob.TAG).stream()
                .anyMatch(request -> request.getIntervalMs() == TimeUnit.DAYS.toMillis(1)));
    }
}
