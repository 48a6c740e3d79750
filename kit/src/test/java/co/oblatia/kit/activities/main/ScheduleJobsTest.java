/*
 * Tests share helpers that act as a person would. openSchedule marks the permission screens seen,
 * sets the paid flag and selects the program tab; add, pickTime and pickDateTime fill the event
 * forms through the dialogs they open; awaitEvents polls the logged user's events in Room until a
 * condition holds. Sharing chains sharedEvent, openLink and joinFromLink: an owner makes and
 * shares an event and logs out, the link passes through the splash screen, which stores its key,
 * and a second account logs in and accepts the join offer. Direct backend requests go through
 * call, off the main thread.
 */
package co.oblatia.kit.activities.main;

import static co.oblatia.kit.TestBackend.await;
import static co.oblatia.kit.TestBackend.io;
import static co.oblatia.kit.TestBackend.openLogin;
import static co.oblatia.kit.TestBackend.registerAndLogIn;
import static co.oblatia.kit.TestBackend.routed;
import static co.oblatia.kit.TestBackend.tap;
import static co.oblatia.kit.TestBackend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.oblatia.kit.R;
import co.oblatia.kit.TestBackend;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.login.LoginActivity;
import co.oblatia.kit.activities.splashScreen.SplashScreenActivity;
import co.oblatia.kit.blockingTools.BlockDeviceService;
import co.oblatia.kit.blockingTools.BlockHost;
import co.oblatia.kit.blockingTools.FCMService;
import co.oblatia.kit.blockingTools.jobs.EventJob;
import co.oblatia.kit.db.entities.BlockingProfile;
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.db.entities.Participant;
import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.calls.events.DeleteSharedEvent;
import co.oblatia.kit.webServices.calls.events.PostCreateEvent;
import co.oblatia.kit.webServices.calls.events.PutEditEvent;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The schedule tab's jobs, from the program's start against the backend stand-in: its two pages
 * and pull-to-refresh, daily and one-off events made, edited, turned off and deleted, the block
 * that a joined event's job starts on the joiner's device, sharing, joining from the link, leaving,
 * and pushed changes.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

    @After
    public void realClock() {
        // Undoes setCurrentMillisFixed from tests that pin the Joda clock, so the next test sees
        // real time even after a failure.
        DateTimeUtils.setCurrentMillisSystem();
    }

    // ---- steps a person takes

    private static void idle() {
        // Runs main-looper tasks due within the next 100 ms, which covers the dialog clicks and
        // fragment changes a tap posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static MainViewModel vm(MainActivity main) {
        return ViewModelProviders.of(main).get(MainViewModel.class);
    }

    /** Logged in with the permission screens seen; {@code premium} as the store would answer. */
    private static MainActivity openSchedule(MainActivity main, boolean premium) throws Exception {
        // The logged user must be loaded before the tab is used. The permission flag is committed
        // so the permission screens don't open over the tab.
        await(() -> vm(main).getMainModel().getLoggedUser() != null);
        OfftimeApp.get().getUserSP().edit().putBoolean("HAS_CHECKED_PERMISSIONS", true).commit();
        // Sets the local paid flag directly; the store is not consulted.
        AppSafePreferences.setLoggedUserPremium(premium);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_program);
        idle();
        return main;
    }

    private static MainActivity logIn(String email) throws Exception {
        LoginActivity login = openLogin().get();
        type(login.findViewById(R.id.emailLoginEditText), email);
        type(login.findViewById(R.id.passwordLoginEditText), "secret1!");
        tap(login.findViewById(R.id.loginBtn));
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The login screen starts MainActivity after the server answers, and that intent is used
        // to build and set up the main screen.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void answer(int button) {
        Dialog dialog = latestDialog();
        // Date and time pickers are platform AlertDialogs while the app's own choosers are
        // androidx ones; both have getButton but no shared type.
        Button b = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button)
                : ((android.app.AlertDialog) dialog).getButton(button);
        b.performClick();
        idle();
    }

    private static void pickTime(View field, int hour, int minute) {
        tap(field);
        setTime(hour, minute);
    }

    private static void setTime(int hour, int minute) {
        ((TimePickerDialog) latestDialog()).updateTime(hour, minute);
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    private static void pickDateTime(View field, DateTime at) {
        // DatePicker months count from 0 and Joda's from 1, so a Joda month of 3 is passed as 2.
        tap(field);
        ((DatePickerDialog) latestDialog()).updateDate(at.getYear(), at.getMonthOfYear() - 1, at.getDayOfMonth());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming the date opens the time picker, which setTime then answers.
        setTime(at.getHourOfDay(), at.getMinuteOfHour());
    }

    /** The "+" of the schedule, then daily (positive) or one-off (negative) in the chooser. */
    private static void add(MainActivity main, int kind) {
        tap(main.findViewById(R.id.btnAddOfftime));
        // kind is a dialog button constant: positive picks daily and negative picks one-off.
        answer(kind);
    }

    private static List<Event> localEvents(MainActivity main) throws Exception {
        int owner = vm(main).getMainModel().getLoggedUser().getId();
        // The Room read runs through io, off the main thread.
        return io(() -> OfftimeApp.get().getDB().eventDao().getAllEvents(owner));
    }

    /** Waits until the logged user's events in Room pass the check. */
    private static void awaitEvents(MainActivity main, Predicate<List<Event>> check) throws Exception {
        // Checked exceptions from the Room read are rethrown unchecked so that the check can serve
        // as await's condition.
        await(() -> {
            try {
                return check.test(localEvents(main));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static void awaitEvents(MainActivity main, int count) throws Exception {
        awaitEvents(main, events -> events.size() == count);
    }

    /** Through the form: every day from start to end. */
    private static Event makeDailyEvent(MainActivity main, String name, int startHour, int endHour) throws Exception {
        add(main, DialogInterface.BUTTON_POSITIVE);
        type(main.findViewById(R.id.editTextBlockName), name);
        // Minutes are always 30, so startHour 20 and endHour 21 give an event from 20:30 to 21:30.
        pickTime(main.findViewById(R.id.tvTimeStart), startHour, 30);
        pickTime(main.findViewById(R.id.tvTimeEnd), endHour, 30);
        tap(main.findViewById(R.id.periodicityDayWeekAllDaysText));
        // The count before sending lets the wait tell the new event from earlier ones.
        int before = localEvents(main).size();
        tap(main.findViewById(R.id.sendFeedbackMessageBtn));
        awaitEvents(main, before + 1);
        // Waits for the schedule fragment to return so the next step finds the list. The event is
        // then found by name, not by its place in the list.
        await(() -> main.getSupportFragmentManager().findFragmentByTag("SCHEDULE_1") != null);
        return localEvents(main).stream().filter(e -> name.equals(e.getName())).findFirst().get();
    }

    /** The daily page's list, once the schedule tab shows. */
    private static RecyclerView dailyList(MainActivity main) throws Exception {
        await(() -> main.findViewById(R.id.viewPagerProgram) != null);
        return ((View) main.findViewById(R.id.viewPagerProgram)).findViewById(R.id.parentLayout);
    }

    private static void openDailyRow(MainActivity main, String name) throws Exception {
        RecyclerView list = dailyList(main);
        // Only the first row is read and tapped, so the named event must be at the top of the
        // daily list.
        await(() -> list.getChildCount() > 0 && name.equals(((TextView) list.getChildAt(0).findViewById(R.id.nameEventFieldList)).getText().toString()));
        tap(list.getChildAt(0));
    }

    /** Shares the event open in the edit screen and returns the link the share sheet carries. */
    private static String share(MainActivity main) throws Exception {
        tap(main.findViewById(R.id.tvParticipantsValue));
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The chooser wraps the send intent in EXTRA_INTENT. Its text holds the link, found by a
        // pattern for an http URL with a share path and a k parameter; the whole text is the
        // failure message.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        Matcher link = Pattern.compile("http\\S+/share\\?k=\\S+").matcher(text);
        assertTrue(text, link.find());
        return link.group();
    }

    /** A paying owner's daily event, shared: the link its share sheet carries; the owner then logs out. */
    private static String sharedEvent(String email, String name, int startHour, int endHour) throws Exception {
        // The owner is paid so that the add button opens the form rather than the store's offer.
        MainActivity owner = openSchedule(registerAndLogIn(email).get(), true);
        makeDailyEvent(owner, name, startHour, endHour);
        openDailyRow(owner, name);
        String link = share(owner);
        // Logging out leaves the device for the next account; the link is all the caller keeps.
        logOut(owner);
        return link;
    }

    private static void logOut(MainActivity main) {
        // Calls the activity's logout directly and checks that it started the login screen,
        // consuming that intent.
        main.logout();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the link from the program's start: the splash keeps its key and routes on. */
    private static Intent openLink(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Checks that the manifest sends a browsable VIEW of the link to the splash screen, as a
        // browser tap would.
        assertEquals(SplashScreenActivity.class.getName(),
                OfftimeApp.get().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        Intent next = routed(Robolectric.buildActivity(SplashScreenActivity.class, view).setup().get());
        // The splash must have stored the link's k value under SHARE_EVENT for the join offer
        // after login.
        assertEquals(Uri.parse(link).getQueryParameter("k"), OfftimeApp.get().getSP().getString("SHARE_EVENT", null));
        return next;
    }

    /** A second user, paying, opens the link, logs in and accepts the offer to join. */
    private static MainActivity joinFromLink(String link, String email) throws Exception {
        openLink(link);
        // Paid before logging in, so the store's offer doesn't come before the join offer.
        AppSafePreferences.setLoggedUserPremium(true);
        MainActivity main = registerAndLogIn(email).get();
        // The join offer is an androidx AlertDialog shown after login; its positive answer joins.
        await(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        answer(DialogInterface.BUTTON_POSITIVE);
        openSchedule(main, true);
        awaitEvents(main, 1);
        // the saved event's own return to the schedule, then its daily list (after the Room write)
        await(() -> vm(main).getMainModel().getDailyEvents().size() == 1);
        return main;
    }

    private static void pullToRefresh(MainActivity main) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) dailyList(main).getParent();
        // Reads the listener the layout keeps in its private field and calls onRefresh, as a
        // finished swipe would, without the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /**
     * Retrofit's execute is synchronous, so requests made straight to the backend run through io.
     */
    private static <T> T call(Callable<T> request) throws Exception {
        return io(request);
    }

    // ---- the jobs

    @Test
    public void theScheduleTabShowsTwoPagesAndRefreshesFromTheServer() throws Exception {
        MainActivity main = openSchedule(registerAndLogIn("tabs@example.org").get(), false);
        TabLayout tabs = main.findViewById(R.id.tabLayoutEvents);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Daily", tabs.getTabAt(0).getText().toString());
        assertEquals("One-off", tabs.getTabAt(1).getText().toString());

        // an event made on another device of this user
        Event elsewhere = new Event();
        // Built field by field as another device of this user would send it: a duration that
        // matches 19:00 to 20:00, seven week-day flags all set, and the total block.
        elsewhere.setName("Evening walk");
        elsewhere.setDateStart(DateTime.now().toString("yyyy-MM-dd") + " 00:00:00");
        elsewhere.setTimeStart("19:00");
        elsewhere.setTimeEnd("20:00");
        elsewhere.setDuration("01:00:00");
        elsewhere.setWeekDays("1111111");
        elsewhere.setEnabled(true);
        elsewhere.setBlockingProfile(BlockingProfile.getTotalBlock());
        // Sent straight to the backend, so only a refresh brings it into Room.
        assertTrue(call(() -> new PostCreateEvent().getCall(elsewhere).execute().body().isSuccess()));

        pullToRefresh(main);
        awaitEvents(main, 1);
        openDailyRow(main, "Evening walk");
        // The row opens the daily edit screen, found by its fragment tag.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("EDIT_EVENT_DAILY_3") != null);
    }

    @Test
    public void makeADailyAndAOneOffEventWhatTheFormsRefuseAndTheUnpaidGate() throws Exception {
        MainActivity main = openSchedule(registerAndLogIn("forms@example.org").get(), false);
        // unpaid: the store's offer comes first; put away, nothing opens
        tap(main.findViewById(R.id.btnAddOfftime));
        await(() -> premiumDialogs(main).size() == 1);
        latestDialog().dismiss();
        // The schedule fragment is still found, so no form opened.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("SCHEDULE_1") != null);
        // Paid from here on, the same button opens the kind chooser.
        AppSafePreferences.setLoggedUserPremium(true);

        add(main, DialogInterface.BUTTON_POSITIVE);
        type(main.findViewById(R.id.editTextBlockName), "Night");
        pickTime(main.findViewById(R.id.tvTimeStart), 22, 0);
        // An end before the start wraps past midnight: 22:00 to 06:15 is 2h to midnight plus 6h15,
        // shown as 08h 15m and stored as 08:15:00.
        pickTime(main.findViewById(R.id.tvTimeEnd), 6, 15);
        // one of the user's profiles instead of the total block
        BlockingProfile work = new BlockingProfile();
        // Saved with the logged user as owner, so the profile sheet lists it beside the total
        // block, two rows in all.
        work.setProfileId(900);
        work.setProfileName("Work");
        work.setProfileUserOwner(vm(main).getMainModel().getLoggedUser().getId());
        io(() -> OfftimeApp.get().getDB().blockingProfileDao().saveBlockingProfileWithSubEntities(work));
        tap(main.findViewById(R.id.tvProfileValue));
        await(() -> main.getSupportFragmentManager().findFragmentByTag("BSDialog") != null);
        RecyclerView profiles = main.getSupportFragmentManager().findFragmentByTag("BSDialog").requireView().findViewById(R.id.recyclerView);
        await(() -> profiles.getChildCount() == 2);
        // The sheet's row order isn't relied on, so the Work row is picked by its name.
        View workRow = "Work".equals(((TextView) profiles.getChildAt(0).findViewById(R.id.profileName)).getText().toString())
                ? profiles.getChildAt(0) : profiles.getChildAt(1);
        tap(workRow);
        assertEquals("Work", ((TextView) main.findViewById(R.id.tvProfileValue)).getText().toString());
        assertEquals("08h 15m", ((TextView) main.findViewById(R.id.tvDuration)).getText().toString());
        // no week day: the form can't be sent
        assertFalse(main.findViewById(R.id.sendFeedbackMessageBtn).isEnabled());
        tap(main.findViewById(R.id.periodicityDayWeekMondayText));
        tap(main.findViewById(R.id.periodicityDayWeekWednesdayText));
        assertTrue(main.findViewById(R.id.sendFeedbackMessageBtn).isEnabled());
        tap(main.findViewById(R.id.sendFeedbackMessageBtn));
        awaitEvents(main, 1);
        Event daily = localEvents(main).get(0);
        // Tapping Monday and Wednesday gives 1010000: one digit per day, Monday first and
        // Wednesday third.
        assertEquals("1010000", daily.getWeekDays());
        assertEquals("08:15:00", daily.getDuration());
        assertEquals("Work", daily.getBlockingProfile().getProfileName());
        await(() -> main.getSupportFragmentManager().findFragmentByTag("SCHEDULE_1") != null);
        add(main, DialogInterface.BUTTON_NEGATIVE);
        type(main.findViewById(R.id.editTextBlockName), "Exam");
        // Tomorrow at 09:00 is the base for the one-off times below.
        DateTime tomorrow = DateTime.now().plusDays(1).withTime(9, 0, 0, 0);
        // an end picked first, then a start after it: the end is refused and cleared
        pickDateTime(main.findViewById(R.id.tvTimeEnd), tomorrow);
        // A start of 10:00 after an end of 09:00 is refused with a toast, and the end is cleared,
        // so sending is disabled.
        pickDateTime(main.findViewById(R.id.tvTimeStart), tomorrow.plusHours(1));
        assertEquals(main.getString(R.string.error_date_start_end_before_start), ShadowToast.getTextOfLatestToast());
        assertFalse(main.findViewById(R.id.sendFeedbackMessageBtn).isEnabled());
        // An end of 12:00 gives start 10:00 and duration 02:00:00; one-off events store no week
        // days.
        pickDateTime(main.findViewById(R.id.tvTimeEnd), tomorrow.plusHours(3));
        tap(main.findViewById(R.id.sendFeedbackMessageBtn));
        awaitEvents(main, 2);
        Event oneOff = localEvents(main).stream().filter(e -> "Exam".equals(e.getName())).findFirst().get();
        assertNull(oneOff.getWeekDays());
        assertEquals("10:00", oneOff.getTimeStart());
        assertEquals("02:00:00", oneOff.getDuration());

        // the one-off page: a header for the day, the event under it
        await(() -> main.findViewById(R.id.tabLayoutEvents) != null);
        ((TabLayout) main.findViewById(R.id.tabLayoutEvents)).getTabAt(1).select();
        ExpandableListView days = main.findViewById(R.id.expEventList);
        // Two children: the date header for tomorrow and the event row under it.
        await(() -> days.getChildCount() == 2);
        // The header shows the date in the default locale's medium format.
        assertEquals(java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(tomorrow.toDate()),
                ((TextView) days.getChildAt(0).findViewById(R.id.tvFecha)).getText().toString());
        assertEquals("Exam", ((TextView) days.getChildAt(1).findViewById(R.id.nameEventFieldList)).getText().toString());

        // the one-off event's screen and its edit
        tap(days.getChildAt(1));
        tap(main.findViewById(R.id.editProgrammedBlockBtn));
        type(main.findViewById(R.id.editTextBlockName), "Final exam");
        tap(main.findViewById(R.id.sendFeedbackMessageBtn));
        // The edit keeps the count at two while the name changes.
        awaitEvents(main, events -> events.size() == 2 && events.stream().anyMatch(e -> "Final exam".equals(e.getName())));
    }

    @Test
    public void aDailyEventThatEndsAtItsStartLastsTheFullDayTheFormShows() throws Exception {
        MainActivity main = openSchedule(registerAndLogIn("fullday@example.org").get(), true);
        add(main, DialogInterface.BUTTON_POSITIVE);
        type(main.findViewById(R.id.editTextBlockName), "Detox");
        pickTime(main.findViewById(R.id.tvTimeStart), 8, 30);
        pickTime(main.findViewById(R.id.tvTimeEnd), 8, 30);
        // Equal start and end count as a whole day, not zero: 24h 00m on the form and 24:00:00 in
        // Room.
        assertEquals("24h 00m", ((TextView) main.findViewById(R.id.tvDuration)).getText().toString());
        tap(main.findViewById(R.id.periodicityDayWeekAllDaysText));
        tap(main.findViewById(R.id.sendFeedbackMessageBtn));
        awaitEvents(main, 1);
        assertEquals("24:00:00", localEvents(main).get(0).getDuration());
    }

    @Test
    public void editTurnOffAndDeleteADailyEvent() throws Exception {
        MainActivity main = openSchedule(registerAndLogIn("edit@example.org").get(), true);
        Event made = makeDailyEvent(main, "Reading", 20, 21);

        openDailyRow(main, "Reading");
        // switch1 turns the event off, then btnAddOfftime is tapped on this screen; the stored
        // event ends up disabled.
        tap(main.findViewById(R.id.switch1));
        tap(main.findViewById(R.id.btnAddOfftime));
        awaitEvents(main, events -> !events.get(0).isEnabled());

        openDailyRow(main, "Reading");
        tap(main.findViewById(R.id.editProgrammedBlockBtn));
        type(main.findViewById(R.id.editTextBlockName), "Reading aloud");
        tap(main.findViewById(R.id.sendFeedbackMessageBtn));
        awaitEvents(main, events -> "Reading aloud".equals(events.get(0).getName()));
        assertEquals(1, localEvents(main).size());
        // The edit updates the same row: still one event, with the same local id.
        assertEquals(made.getEventId(), localEvents(main).get(0).getEventId());

        openDailyRow(main, "Reading aloud");
        tap(main.findViewById(R.id.deleteEventBtn));
        // The confirmation's positive answer deletes the event.
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitEvents(main, 0);
    }

    @Test
    public void theJobOfAnEventJoinedFromItsLinkStartsTheBlockAtItsStart() throws Exception {
        // The clock is pinned at 10:00 today, so the shared event, which starts at 10:30, begins
        // 30 minutes later.
        DateTime now = DateTime.now().withTime(10, 0, 0, 0);
        DateTimeUtils.setCurrentMillisFixed(now.getMillis());
        String link = sharedEvent("job@example.org", "Focus", 10, 11);
        // Making and sharing the event schedules no EventJob on the owner's side.
        assertTrue(JobManager.instance().getAllJobRequestsForTag(EventJob.TAG).isEmpty());

        MainActivity guest = joinFromLink(link, "joiner@example.org");
        await(() -> JobManager.instance().getAllJobRequestsForTag(EventJob.TAG).size() == 1);
        JobRequest request = JobManager.instance().getAllJobRequestsForTag(EventJob.TAG).iterator().next();
        // getStartMs is the delay from now: 10:30 minus 10:00 is 30 minutes, in milliseconds.
        assertEquals(Duration.ofMinutes(30).toMillis(), request.getStartMs());

        // the start comes: the platform runs the pending job as android-job's services do
        DateTimeUtils.setCurrentMillisFixed(now.plusMinutes(30).getMillis());
        // With the clock moved to 10:30, the pending request is run through android-job's
        // JobProxy.Common, the path its platform services take, rather than through a real
        // scheduler.
        JobProxy.Common platform = new JobProxy.Common(guest, new JobCat("platform"), request.getJobId());
        platform.executeJobRequest(platform.getPendingRequest(true, true), null);
        // The job's effect is a started BlockDeviceService whose EVENT extra carries the event as
        // JSON.
        Intent block = BlockHost.startedService(BlockDeviceService.class);
        Event started = Event.getFromJson(block.getStringExtra("EVENT"));
        assertEquals("Focus", started.getName());
        // The started copy belongs to the joiner and not as admin, and its start date is the
        // pinned 10:30 in dd/MM/yyyy HH:mm:ss.
        assertEquals(vm(guest).getMainModel().getLoggedUser().getId(), started.getUserOwner());
        assertFalse(started.isAdmin());
        assertEquals(now.plusMinutes(30).toString("dd/MM/yyyy HH:mm:ss"), block.getStringExtra("EVENT_START_DATE"));
    }

    /** The premium dialogs that a main screen has shown. */
    private static List<Dialog> premiumDialogs(MainActivity main) {
        // A dialog counts when it was built on this activity, whose context it wraps, and holds
        // the go-pro button.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> ((ContextWrapper) d.getContext()).getBaseContext() == main && d.findViewById(R.id.btnGoToProScreen) != null)
                .collect(Collectors.toList());
    }

    @Test
    public void anUnpaidUserOpensALinkSeesThePremiumDialogOnceCancelsItAndIsOfferedTheEvent() throws Exception {
        String link = sharedEvent("host@example.org", "Yoga", 8, 9);
        MainActivity guest = registerAndLogIn("unpaid@example.org").get();
        // the device's paid mark, left by the owner, is taken off: the store holds nothing to restore it
        AppSafePreferences.setLoggedUserPremium(false);
        // the new account's trial has begun (its first second is past)
        await(() -> vm(guest).getMainModel().getLoggedUser() != null && vm(guest).getMainModel().getLoggedUser().getTrialDays() > 0);
        // The main screen is built from the intent that the splash routed the link to.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, openLink(link)).setup();
        await(() -> premiumDialogs(screen.get()).size() == 1);
        Dialog premium = premiumDialogs(screen.get()).get(0);
        assertTrue(premium.isShowing());

        // back on the main screen from another, with a new billing client: no second dialog
        int setups = Collections.frequency(TestBackend.storeCalls(), "getPurchases co.oblatia.kit inapp");
        screen.pause().stop().restart().resume();
        await(() -> Collections.frequency(TestBackend.storeCalls(), "getPurchases co.oblatia.kit inapp") > setups);

        // Closing the offer leads to the join offer, whose message names the event.
        tap(premium.findViewById(R.id.btnCerrar));
        await(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        assertTrue(((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString().contains("Yoga"));
        assertEquals(1, premiumDialogs(screen.get()).size());
        // Closing the offer leaves the paid flag off.
        assertFalse(AppSafePreferences.isLoggedUserPremium());
    }

    @Test
    public void shareAnEventJoinItFromItsLinkAndLeaveIt() throws Exception {
        String link = sharedEvent("owner@example.org", "Dinner", 19, 20);

        MainActivity guest = joinFromLink(link, "guest@example.org");
        // The joined copy is not admin, and SHARE_EVENT is cleared once the link has been used.
        Event joined = localEvents(guest).get(0);
        assertEquals("Dinner", joined.getName());
        assertFalse(joined.isAdmin());
        assertNull(OfftimeApp.get().getSP().getString("SHARE_EVENT", null));

        openDailyRow(guest, "Dinner");
        // For the joined event the leave button is visible.
        assertEquals(View.VISIBLE, guest.findViewById(R.id.disengageEventBtn).getVisibility());
        tap(guest.findViewById(R.id.disengageEventBtn));
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitEvents(guest, 0);
        // the list reloaded after the removal, so only the refresh's own answer ends its refreshing
        await(() -> vm(guest).getMainModel().getDailyEvents().isEmpty());
        // A refresh after leaving must not bring the event back from the server.
        pullToRefresh(guest);
        await(() -> !vm(guest).getMainModel().isRefreshingDaily());
        assertEquals(0, localEvents(guest).size());
    }

    @Test
    public void theAdminSeesWhoJoinedEditsAndDeletesTheSharedEvent() throws Exception {
        String link = sharedEvent("admin@example.org", "Run", 7, 8);
        // The runner joins and logs out, so the admin logs back in through the login form.
        logOut(joinFromLink(link, "runner@example.org"));

        MainActivity admin = openSchedule(logIn("admin@example.org"), true);
        // The refresh loads the shared event from the server together with its participant.
        pullToRefresh(admin);
        awaitEvents(admin, 1);
        openDailyRow(admin, "Run");
        RecyclerView participants = admin.findViewById(R.id.recycler_participantes);
        await(() -> participants.getChildCount() == 1);
        // Tapping the participants row opens their list, where the joined user's name appears in
        // textView4.
        tap(participants.getChildAt(0));
        RecyclerView list = admin.findViewById(R.id.recycler_participantes);
        await(() -> list.getChildCount() == 1);
        assertEquals("Ada", ((TextView) list.getChildAt(0).findViewById(R.id.textView4)).getText().toString());
        // btnAddOfftime is tapped on this screen before the edit button.
        tap(admin.findViewById(R.id.btnAddOfftime));

        tap(admin.findViewById(R.id.editProgrammedBlockBtn));
        type(admin.findViewById(R.id.editTextBlockName), "Long run");
        tap(admin.findViewById(R.id.sendFeedbackMessageBtn));
        awaitEvents(admin, events -> "Long run".equals(events.get(0).getName()));

        openDailyRow(admin, "Long run");
        tap(admin.findViewById(R.id.deleteEventBtn));
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitEvents(admin, 0);
        // the list reloaded after the removal, so only the refresh's own answer ends its refreshing
        await(() -> vm(admin).getMainModel().getDailyEvents().isEmpty());
        pullToRefresh(admin);
        await(() -> !vm(admin).getMainModel().isRefreshingDaily());
        assertEquals(0, localEvents(admin).size());
    }

    @Test
    public void pushedChangesUpdateAndDeleteTheLocalEvent() throws Exception {
        MainActivity main = openSchedule(registerAndLogIn("push@example.org").get(), true);
        makeDailyEvent(main, "Yoga", 6, 7);
        openDailyRow(main, "Yoga");
        share(main);
        // Sharing gives the event a serverId, which the pushes below carry.
        awaitEvents(main, events -> events.get(0).getServerId() != null);
        Event changed = localEvents(main).get(0);
        changed.setName("Yoga at dawn");
        // The name is changed only on the server, so the push must bring it into Room.
        assertTrue(call(() -> new PutEditEvent().getCall(changed).execute().body().isSuccess()));

        // The messaging service is driven directly with a RemoteMessage built from a Bundle
        // holding the action and the event's serverId as text.
        FCMService messaging = Robolectric.setupService(FCMService.class);
        Bundle push = new Bundle();
        push.putString("action", "EVENT_CHANGE");
        push.putString("id", "" + changed.getServerId());
        messaging.onMessageReceived(new RemoteMessage(push));
        awaitEvents(main, events -> events.size() == 1 && "Yoga at dawn".equals(events.get(0).getName()));
        // someone who joined, kept under the event's local id
        Participant joined = new Participant();
        // Keyed by the event's local eventId, not its serverId.
        joined.setEventId(localEvents(main).get(0).getEventId());
        joined.setUserId(99);
        joined.setMobileDeviceId(99);
        io(() -> OfftimeApp.get().getDB().participantDao().insert(joined));

        // The event is deleted on the server first, then the same bundle is sent again with
        // EVENT_DELETE.
        assertTrue(call(() -> new DeleteSharedEvent().getCall(changed.getServerId()).execute().body().isSuccess()));
        push.putString("action", "EVENT_DELETE");
        messaging.onMessageReceived(new RemoteMessage(push));
        awaitEvents(main, 0);
        // Deleting the event also removes the participants stored under its local id.
        assertTrue(io(() -> OfftimeApp.get().getDB().participantDao().findAllByEventId(joined.getEventId())).isEmpty());
    }
}
