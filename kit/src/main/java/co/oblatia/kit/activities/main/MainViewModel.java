/*
 * Drives the main screen's navigation, user actions and data sync from one object that outlives
 * its activity. A click listener first applies a one-second double-tap guard and, for premium-only
 * actions, a premium dialog gate. It then either switches screens through
 * setActiveFragment(String) or starts one of the methods ending in WS. Each of those enqueues a
 * Retrofit call, turns the reply into an OfftimeResponse and, on success, hands the data to a
 * method ending in BD. That method writes through the DAOs on the io scheduler and then, on the
 * main thread, reloads event lists into MainModel, reschedules the next event job and navigates.
 * MainModel, the FragmentManager and the tag fields are the shared state, so setMainModel,
 * setMainInterface and setFragmentManager must all run before any listener or callback fires.
 */
package co.oblatia.kit.activities.main;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.AndroidViewModel;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.login.LoginActivity;
import co.oblatia.kit.activities.main.fragments.AboutFragment;
import co.oblatia.kit.activities.main.fragments.AppListFragment;
import co.oblatia.kit.activities.main.fragments.ContactListFragment;
import co.oblatia.kit.activities.main.fragments.CreateDailyEventFragment;
import co.oblatia.kit.activities.main.fragments.CreateProfileFragment;
import co.oblatia.kit.activities.main.fragments.CreatePunctualEventFragment;
import co.oblatia.kit.activities.main.fragments.EditDailyEventFragment;
import co.oblatia.kit.activities.main.fragments.EditEmailFragment;
import co.oblatia.kit.activities.main.fragments.EditProfileFragment;
import co.oblatia.kit.activities.main.fragments.EditPunctualEventFragment;
import co.oblatia.kit.activities.main.fragments.FeedbackFragment;
import co.oblatia.kit.activities.main.fragments.GetProFragment;
import co.oblatia.kit.activities.main.fragments.HelpFragment;
import co.oblatia.kit.activities.main.fragments.OfftimeFragment;
import co.oblatia.kit.activities.main.fragments.ParticipantListFragment;
import co.oblatia.kit.activities.main.fragments.ProfileFragment;
import co.oblatia.kit.activities.main.fragments.ProgramFragment;
import co.oblatia.kit.activities.main.fragments.ViewProfileFragment;
import co.oblatia.kit.activities.main.fragments.backups.BackupsFragment;
import co.oblatia.kit.activities.main.fragments.dailyLimits.detail.EditDailyLimitFragment;
import co.oblatia.kit.activities.main.fragments.dailyLimits.master.DailyLimitsFragment;
import co.oblatia.kit.activities.main.fragments.generalSettings.GeneralSettingsFragment;
import co.oblatia.kit.activities.main.fragments.stats.master.StatsFragment;
import co.oblatia.kit.activities.webview.WebviewActivity;
import co.oblatia.kit.blockingTools.jobs.BackupJob;
import co.oblatia.kit.blockingTools.jobs.EventJobScheduler;
import co.oblatia.kit.constants.WS_Constants;
import co.oblatia.kit.db.entities.BlockingProfile;
import co.oblatia.kit.db.entities.DailyLimit;
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.db.entities.New;
import co.oblatia.kit.db.entities.User;
import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.utils.AppToast;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.calls.events.DTOs.EventDto;
import co.oblatia.kit.webServices.calls.events.DTOs.ProfileDto;
import co.oblatia.kit.webServices.calls.events.DeleteProfile;
import co.oblatia.kit.webServices.calls.events.DeleteSharedEvent;
import co.oblatia.kit.webServices.calls.events.DisengageSharedEvent;
import co.oblatia.kit.webServices.calls.events.GetAllEvents;
import co.oblatia.kit.webServices.calls.events.GetEventInfoById;
import co.oblatia.kit.webServices.calls.events.GetEventInfoByToken;
import co.oblatia.kit.webServices.calls.events.PostCreateEvent;
import co.oblatia.kit.webServices.calls.events.PostCreateProfile;
import co.oblatia.kit.webServices.calls.events.PostJoinEvent;
import co.oblatia.kit.webServices.calls.events.PutEditEvent;
import co.oblatia.kit.webServices.calls.feedback.DTOs.FeedbackDto;
import co.oblatia.kit.webServices.calls.feedback.PostFeedback;
import co.oblatia.kit.webServices.calls.help.DTOs.HelpDto;
import co.oblatia.kit.webServices.calls.help.PostHelp;
import co.oblatia.kit.webServices.calls.images.PostUserPicture;
import co.oblatia.kit.webServices.calls.news.GetNews;
import co.oblatia.kit.webServices.calls.users.DTOs.PasswordRecoveryDto;
import co.oblatia.kit.webServices.calls.users.DeleteUser;
import co.oblatia.kit.webServices.calls.users.GetCurrentUser;
import co.oblatia.kit.webServices.calls.users.PostPasswordRecovery;
import co.oblatia.kit.webServices.calls.users.PutEditEmail;
import co.oblatia.kit.webServices.calls.users.PutEditUser;
import co.oblatia.kit.webServices.calls.users.PutLoginGoogle;
import co.oblatia.kit.webServices.calls.version.DTOs.VersionDto;
import co.oblatia.kit.webServices.calls.version.GetBetaAvailability;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ViewModel behind the main screen. It switches fragments by string tag, provides the public click
 * listeners, runs the Retrofit calls, and writes their results to the local database through
 * RxJava. Most of the screen state lives in MainModel.
 */
@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal"})
public class MainViewModel extends AndroidViewModel {

    private String TAG = "Offtime.MainViewModel";

    // Belongs to the activity that last called setFragmentManager. setActiveFragment(Fragment,
    // String) uses it for every screen switch, and saveProfileBD uses it to look up the fragment
    // tagged "OFFTIME_1". After a configuration change it must already point at the new activity's
    // manager before either of these runs.
    private FragmentManager fragmentManager;
    // The one MainModel shared by every listener and callback here. The listeners read it on the
    // main thread, and several database callables read it on the io scheduler (loadUserEvents,
    // loadDailyEvents, loadPunctualEvents, saveProfileBD, deleteLoggedUserData), so its getters
    // are used from more than one thread.
    private MainModel mainModel;
    private MenuModel menuModel;

    // Navigation state kept as fragment tags. activeFragment is the tag last requested, and
    // previousFragment is where profile saves and deletes return to. Each slot field holds the tag
    // last recorded for that slot. All of them start on the root screen of their slot.
    private String activeFragment = "OFFTIME_1";
    private String previousFragment = "OFFTIME_1";
    private String fragment_slot_1 = "OFFTIME_1";
    private String fragment_slot_2 = "SCHEDULE_1";
    private String fragment_slot_3 = "STATS_1";
    private String fragment_slot_4 = "PROFILE";

    // Only the Application is taken here. MainModel, MainInterface, MenuModel and the
    // FragmentManager all arrive later through setters, so right after construction the object
    // cannot yet navigate or make web calls.
    public MainViewModel(@NonNull Application application) {super(application);}

    // Package-private, so only code in this package can attach the model. Calling it again
    // replaces the model for all later listeners and callbacks, including Retrofit callbacks that
    // are already in flight.
    void setMainModel(@NonNull MainModel mainModel) {this.mainModel = mainModel;}
    // Public, so code outside this package reaches the same MainModel instance that the listeners
    // and web-service callbacks here write to.
    public MainModel getMainModel() {return this.mainModel;}

    // Replaces any MenuModel that getMenuModel created on its own, so a caller that already holds
    // the earlier instance keeps a reference to it, not to this one.
    public void setMenuModel(@NonNull MenuModel menuModel) {
        this.menuModel = menuModel;
    }

    // Created on first use, so callers never get null even if setMenuModel was never called.
    public MenuModel getMenuModel(){
        if (menuModel == null){
            menuModel = new MenuModel();
        }
        return menuModel;
    }

    // Both methods go through mainModel, so setMainModel must run before setMainInterface and
    // before any listener or callback in this class fires.
    public MainInterface getMainInterface() { return this.mainModel.getMainInterface();}
    // The interface is stored in MainModel rather than in a field here. getMainInterface therefore
    // returns whatever the current model holds, and replacing the model also replaces the
    // interface this class talks to.
    void setMainInterface(@NonNull MainInterface mi) {this.mainModel.setMainInterface(mi);}

    // A ViewModel outlives its activity across configuration changes, but a FragmentManager
    // belongs to one activity instance, so each new activity must call setFragmentManager before
    // any navigation happens.
    public FragmentManager getFragmentManager() { return this.fragmentManager; }
    void setFragmentManager(@NonNull FragmentManager fragmentManager) {this.fragmentManager = fragmentManager;}

    // Returns the tag that saveProfileWS, deleteProfileWS, deleteProfileBD and saveProfileBD
    // navigate back to. It stays "OFFTIME_1" until one of the cases that assign it runs.
    public String getPreviousFragment() { return previousFragment; }

    /********** Active Fragment Manage ***************************************************/
    public void setActiveFragment(@NonNull Fragment f, @NonNull String tag) {
        // Swaps the content of frame_container. The tag is what findFragmentByTag looks up later
        // (saveProfileBD looks for "OFFTIME_1"), so each screen must keep its own tag. Null is
        // checked here even though the parameter is declared non-null.
        if(f == null){
            return;
        }
        FragmentTransaction ft = this.fragmentManager.beginTransaction();
        // replace removes whatever fragment is in frame_container and adds f in its place under
        // the given tag, so after the transaction runs the container holds only this fragment.
        ft.replace(R.id.frame_container, f, tag);
        ft.commit();
        // The replace is not added to the back stack, and the pop that follows removes the top
        // back-stack entry if there is one, so entries do not build up through this method.
        this.fragmentManager.popBackStackImmediate();
    }

    // Returns the last tag passed to setActiveFragment(String), including a tag that matched no
    // case and therefore showed no fragment.
    String getActiveFragment() { return this.activeFragment; }

    // Maps a screen tag to its fragment and records, for each navigation slot, the tag that slot
    // last showed. activeFragment is overwritten before the switch, so the cases that assign
    // previousFragment store the tag being opened, not the one being left: after
    // "CREATE_EVENT_DAILY_2" previousFragment is "CREATE_EVENT_DAILY_2". Slot 1 sub-screens, slot
    // 3, slot 4, "SCHEDULE_1" and "PARTICIPANT_LIST_6" leave previousFragment as it was.
    public void setActiveFragment(@NonNull String value) {
        // The old tag is used only by "GET_PRO_0", which passes it to GetProFragment as the
        // "previous" argument.
        String prevFragment = this.activeFragment;
        this.activeFragment = value;
        // Matching is exact and case-sensitive. A caller must pass a tag spelled exactly as in one
        // of the case labels; any other string falls through to default.
        switch (value){
            case "OFFTIME_1":
                // activeFragment already holds value at this point, so previousFragment becomes
                // "OFFTIME_1". Later profile saves with goBack, and profile web-service failures,
                // then return to this screen.
                previousFragment = this.activeFragment;
                setFragment_slot_1(value);
                setActiveFragment(new OfftimeFragment(), value);
                break;

            //SLOT 1
            case "CREATE_BLOCKING_PROFILE_2":
                // Slot 1 sub-screens record "OFFTIME_1" rather than their own tag, so slot 1
                // always remembers its root screen.
                setFragment_slot_1("OFFTIME_1");
                // A new fragment is created on every request, even when the same tag is already on
                // screen, so nothing is reused from an earlier visit.
                setActiveFragment(new CreateProfileFragment(), value);
                break;
            case "VIEW_BLOCKING_PROFILE_3":
                setFragment_slot_1("OFFTIME_1");
                setActiveFragment(new ViewProfileFragment(), value);
                break;
            case "CONTACT_LIST_4":
                setFragment_slot_1("OFFTIME_1");
                setActiveFragment(new ContactListFragment(), value);
                break;
            case "APP_LIST_5":
                setFragment_slot_1("OFFTIME_1");
                setActiveFragment(new AppListFragment(), value);
                break;

            //SLOT 2
            case "SCHEDULE_1":
                // Slot 2 and slot 4 record the sub-screen's own tag, so those slots remember
                // whichever of their screens was opened last.
                setFragment_slot_2(value);
                setActiveFragment(new ProgramFragment(), value);
                break;
            case "CREATE_EVENT_DAILY_2":
                // Storing the event editor's tag here means a profile saved or deleted from this
                // point returns to the daily event creator. Example: open "CREATE_EVENT_DAILY_2",
                // then save a profile with goBack true; saveProfileBD calls
                // setActiveFragment("CREATE_EVENT_DAILY_2").
                previousFragment = this.activeFragment;
                setFragment_slot_2(value);
                setActiveFragment(new CreateDailyEventFragment(), value);
                break;
            case "EDIT_EVENT_DAILY_3":
                // The daily edit screen records itself the same way, so a profile save started
                // from it returns to "EDIT_EVENT_DAILY_3".
                previousFragment = this.activeFragment;
                setFragment_slot_2(value);
                setActiveFragment(new EditDailyEventFragment(), value);
                break;
            case "CREATE_EVENT_PUNCTUAL_4":
                previousFragment = this.activeFragment;
                setFragment_slot_2(value);
                setActiveFragment(new CreatePunctualEventFragment(), value);
                break;
            case "EDITE_EVENT_PUNCTUAL_5":
                previousFragment = this.activeFragment;
                setFragment_slot_2(value);
                setActiveFragment(new EditPunctualEventFragment(), value);
                break;
            case "PARTICIPANT_LIST_6":
                setFragment_slot_2(value);
                setActiveFragment(new ParticipantListFragment(), value);
                break;

            //SLOT 3
            case "STATS_1":
                // Slot 3 has only this screen. Once written, its slot field holds "STATS_1", which
                // is also its starting value.
                setFragment_slot_3(value);
                setActiveFragment(new StatsFragment(), value);
                break;

            //SLOT 4
            case "PROFILE":
                // Opening the profile root writes "PROFILE" back into slot 4, so the slot forgets
                // any sub-screen it recorded before.
                setFragment_slot_4(value);
                setActiveFragment(new ProfileFragment(), value);
                break;
            case "FEEDBACK_2":
                setFragment_slot_4(value);
                setActiveFragment(new FeedbackFragment(), value);
                break;
            case "HELP_3":
                setFragment_slot_4(value);
                setActiveFragment(new HelpFragment(), value);
                break;
            case "EDIT_PROFILE_4":
                setFragment_slot_4(value);
                setActiveFragment(new EditProfileFragment(), value);
                break;
            case "ABOUT_1":
                setFragment_slot_4(value);
                setActiveFragment(new AboutFragment(), value);
                break;
            case "BACKUP_2":
                setFragment_slot_4(value);
                setActiveFragment(new BackupsFragment(), value);
                break;
            case "DAILY_LIMITS_3":
                setFragment_slot_4(value);
                setActiveFragment(new DailyLimitsFragment(), value);
                break;
            case "EDIT_LIMITS_4":
                // onClickAddDailyLimit puts a new DailyLimit in MainModel just before it requests
                // this tag. Opening the tag by any other route leaves whatever DailyLimit the
                // model already holds.
                setFragment_slot_4(value);
                setActiveFragment(new EditDailyLimitFragment(), value);
                break;
            case "GENERAL_SETTINGS_5":
                setFragment_slot_4(value);
                setActiveFragment(new GeneralSettingsFragment(), value);
                break;
            case "EDIT_EMAIL_6":
                setFragment_slot_4(value);
                setActiveFragment(new EditEmailFragment(), value);
                break;

            // This screen changes no slot and leaves previousFragment as it was.
            case "GET_PRO_0":
                GetProFragment getProFragment= new GetProFragment();
                // The arguments are attached before the fragment enters the transaction, so they
                // travel with it from the start.
                Bundle args = new Bundle();
                args.putString("previous", prevFragment);
                getProFragment.setArguments(args);
                setActiveFragment(getProFragment, value);
                break;

            // An unknown tag still becomes activeFragment, but no fragment is shown.
            default:
        }
    }

    String getFragment_slot_1() { return fragment_slot_1; }
    // Package-private, so other classes in this package can overwrite slots 1 and 2 directly,
    // without showing a fragment or changing activeFragment.
    void setFragment_slot_1(String fragment_slot_1) { this.fragment_slot_1 = fragment_slot_1; }

    String getFragment_slot_2() { return fragment_slot_2; }
    void setFragment_slot_2(String fragment_slot_2) { this.fragment_slot_2 = fragment_slot_2; }

    String getFragment_slot_3() { return fragment_slot_3; }
    // Private: slots 3 and 4 are written only from setActiveFragment(String), unlike slots 1 and
    // 2.
    private void setFragment_slot_3(String fragment_slot_3) { this.fragment_slot_3 = fragment_slot_3; }

    public String getFragment_slot_4() { return fragment_slot_4; }
    private void setFragment_slot_4(String fragment_slot_4) { this.fragment_slot_4 = fragment_slot_4; }

    /**********  Click Events ***********************************************************/
    private void checkUserProfileName(){
        // The server is called only when the edited name differs from the stored user's name.
        // Otherwise the screen goes straight back to "PROFILE".
        if(!getMainModel().getLoggedUser().getName().equals(this.mainModel.getUserName())) {
            // putEditUserWS reads the new name from MainModel when it builds the request, so
            // nothing is passed here. equals compares exactly: a stored "abc" and an edited "abc "
            // differ, so even a trailing space triggers a server call.
            putEditUserWS();
        } else {
            setActiveFragment("PROFILE");
        }
    }

    // Double-tap guard repeated in the listeners below. The view's tag holds the elapsedRealtime
    // of the last accepted click, and any click less than 1000 ms later is dropped.
    // elapsedRealtime is monotonic, so clock changes do not affect it. The tag is cast to long, so
    // these views must not carry any other tag object. Example: a tap accepted at 50 000 ms blocks
    // a tap at 50 400 ms, and one at 51 000 ms passes.
    public View.OnClickListener onClickTermsofUse = view -> {
        long preClickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - preClickTime) < 1000L) {return;}
        // The new time is stored before the action runs. A click whose action then fails or
        // returns early still blocks taps on this view for the next second.
        view.setTag(SystemClock.elapsedRealtime());

        Intent intent = new Intent(view.getContext(), WebviewActivity.class);
        // The extra carries a string resource id, not the text itself. The key spelling must match
        // the one WebviewActivity reads.
        intent.putExtra("WEBVIEW_TITTLE", R.string.terms_of_use_webview_title);
        view.getContext().startActivity(intent);
    };

    public View.OnClickListener onClickPrivacyPolicy = view -> {
        long preClickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - preClickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        Intent intent = new Intent(view.getContext(), WebviewActivity.class);
        // The title resource id is the only extra put in the intent, so it is the only thing that
        // tells these web view screens apart when WebviewActivity starts.
        intent.putExtra("WEBVIEW_TITTLE", R.string.privacy_policy_webview_title);
        view.getContext().startActivity(intent);
    };

    public View.OnClickListener onClickFAQ = view -> {
        // Named clickTime here and preClickTime above, but both hold the elapsedRealtime of the
        // last accepted click, read back from the view's tag.
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        Intent intent = new Intent(view.getContext(), WebviewActivity.class);
        intent.putExtra("WEBVIEW_TITTLE", R.string.faq_webview_title);
        view.getContext().startActivity(intent);
    };

    public View.OnClickListener onClickReleaseNotes = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        Intent intent = new Intent(view.getContext(), WebviewActivity.class);
        intent.putExtra("WEBVIEW_TITTLE", R.string.release_notes_webview_tittle);
        view.getContext().startActivity(intent);
    };

    public View.OnClickListener onClickAbout = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        // ABOUT_1 belongs to slot 4, so after this click slot 4 remembers "ABOUT_1" instead of
        // "PROFILE".
        setActiveFragment("ABOUT_1");
    };

    public View.OnClickListener onClickLogout = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
        alertDialogBuilder.setTitle(R.string.confirm_close_session_dialog_title);
        alertDialogBuilder.setMessage(R.string.confirm_close_session_dialog_msj);
        // This listener clears no local data itself. Once the user confirms, the whole logout is
        // left to MainInterface.logout, unlike account deletion below, which wipes the database
        // here first.
        alertDialogBuilder.setPositiveButton(R.string.logout_btn_text, (di, i) -> getMainInterface().logout());
        // The negative button only dismisses the dialog, so nothing changes when the user backs
        // out.
        alertDialogBuilder.setNegativeButton(R.string.photo_sheet_option3,(di, i) -> di.dismiss());
        alertDialogBuilder.show();
    };

    public View.OnClickListener onClickDailyLimits = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        // Non-premium users see the premium dialog first, and the screen opens only from its
        // cancel listener, so what counts as cancelling is up to showPremiumDialog. The
        // premium-only actions below use the same gate.
        if(AppSafePreferences.isLoggedUserPremium()){
            setActiveFragment("DAILY_LIMITS_3");
        }else{
            // On this path the screen opens only when the premium dialog is cancelled. Premium and
            // non-premium users reach the same "DAILY_LIMITS_3" tag, just at different moments.
            DialogInterface.OnCancelListener onCancel = dialog -> setActiveFragment("DAILY_LIMITS_3");
            getMainInterface().showPremiumDialog(onCancel);
        }
    };

    public View.OnClickListener onClickDonations = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        // A null listener means nothing happens after the dialog.
        getMainInterface().showPremiumDialog(null);
    };

    public View.OnClickListener onClickGeneralSettings = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        setActiveFragment("GENERAL_SETTINGS_5");
    };

    public View.OnClickListener onClickPermissions = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        // MainInterface handles the permission screen, not setActiveFragment, so neither
        // activeFragment nor any slot changes on this click.
        getMainInterface().navigateToPermissions();
    };

    public View.OnClickListener onForgotPasswordClicked = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        // Loading is set here because rememberPasswordWS never sets it.
        mainModel.setLoading(true);
        rememberPasswordWS();
    };

    public View.OnClickListener onChangeEmailClicked = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        // Before anything is sent, onClickChangeEmail compares the new address with its
        // confirmation, reading both from MainModel.
        setActiveFragment("EDIT_EMAIL_6");
    };

    public View.OnClickListener OnLinkWithGoogle = view -> {
        long preClickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - preClickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        getMainInterface().linkWithGoogle();
    };

    public View.OnClickListener onClickAddDailyLimit = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        // A new DailyLimit is placed in the model before the editor opens, so the editor starts
        // from an empty limit.
        getMainModel().setDailyLimit(new DailyLimit());
        setActiveFragment("EDIT_LIMITS_4");
    };

    public View.OnClickListener onClickBackup = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        // Storage permission is checked before the premium gate. When it is missing, only the
        // request is made, and the user has to tap again once it is granted.
        if (ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if(AppSafePreferences.isLoggedUserPremium()){
                setActiveFragment("BACKUP_2");
            } else {
                DialogInterface.OnCancelListener onDismiss = dialogInterface -> setActiveFragment("BACKUP_2");
                getMainInterface().showPremiumDialog(onDismiss);
            }
        }else{
            // mainModel.getMainInterface() is the same object getMainInterface() returns. The
            // request goes to it, and this listener ends without opening any screen.
            mainModel.getMainInterface().requestStoragePermission();
        }
    };

    public View.OnClickListener onClickHelp = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        setActiveFragment("HELP_3");
    };

    public View.OnClickListener onClickFeedback = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        setActiveFragment("FEEDBACK_2");
    };

    public View.OnClickListener onClickEditUser = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        setActiveFragment("EDIT_PROFILE_4");
    };

    public View.OnClickListener onclickCheckUserEdition = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        checkUserProfileName();
    };

    public View.OnClickListener onClickEditFoto = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        // Picking the image is left to MainInterface; this listener changes no model state itself.
        getMainInterface().selectImage();
    };

    public View.OnClickListener onClickSendFeedback = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        // Null, empty and whitespace-only text is rejected before any request; the text itself is
        // sent untrimmed.
        if(mainModel.getFeedback() != null && mainModel.getFeedback().trim().length() != 0){
            // sendFeedbackWS reads the text from MainModel again when it builds the call, so it
            // sends whatever the model holds at that moment, untrimmed.
            sendFeedbackWS();
        } else {
            // Feedback and help share this empty-text message, and loading is not turned on along
            // this path.
            AppToast.showAppToast(R.string.comment_text_view_empty, true);
        }
    };

    public View.OnClickListener onClickSendHelp = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        // Same rule as for feedback: blank text never reaches the server.
        if(mainModel.getHelp() != null && mainModel.getHelp().trim().length() != 0){
            sendHelpWS();
        } else {
            AppToast.showAppToast(R.string.comment_text_view_empty, true);
        }
    };

    public View.OnClickListener onEditStartHourCreateEventDaily = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        int hora, minuto;
        Calendar mcurrentTime = Calendar.getInstance();
        hora = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        minuto = mcurrentTime.get(Calendar.MINUTE);
        // The picker starts at the current time unless a start hour is already stored. A stored
        // value must be in "HH:mm" form, or the parse throws.
        if(mainModel.getEventHourStartCD() != null && !mainModel.getEventHourStartCD().isEmpty()) {
            DateTime tiempo_actual = DateTimeFormat.forPattern("HH:mm").parseDateTime(mainModel.getEventHourStartCD());
            hora = tiempo_actual.getHourOfDay();
            minuto = tiempo_actual.getMinuteOfHour();
        }

        // The true argument selects 24-hour mode, so selectedHour arrives in 0 to 23 and the
        // padded string runs from "00" to "23".
        TimePickerDialog mTimePicker = new TimePickerDialog(view.getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Values below 10 get a leading zero, so 7:05 is stored as "07:05", which matches
                // the "HH:mm" pattern used to read it back.
                String hora = selectedHour < 10 ? String.valueOf("0" + selectedHour) : String.valueOf(selectedHour);
                String minuto = selectedMinute < 10 ? String.valueOf("0" + selectedMinute) : String.valueOf(selectedMinute);
                // Only the start hour is written. The stored end hour is left alone, so an
                // existing end keeps its value whatever start is chosen.
                mainModel.setEventHourStartCD(hora + ":" + minuto);
            }
        }, hora, minuto, true);//Yes 24 hour time
        mTimePicker.show();
    };

    // Passes "DAILY" and the current daily profile's id to showChooseProfileFragment without any
    // premium gate, while the punctual version further down goes through the premium dialog first.
    public View.OnClickListener onEditProfileDailyClicked = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}

        // getDailyProfile() must not be null when this is clicked.
        getMainInterface().showChooseProfileFragment("DAILY", mainModel.getDailyProfile().getProfileId());
    };

    public View.OnClickListener onEditEndHourCreateEventDaily = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        int hora, minuto;
        Calendar mcurrentTime = Calendar.getInstance();
        hora = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        minuto = mcurrentTime.get(Calendar.MINUTE);
        // Default end hour: the stored end, else one hour after the stored start, else now. Only
        // hour and minute are used, so a start of "23:30" suggests 00:30.
        if(mainModel.getEventHourEndCD() != null && !mainModel.getEventHourEndCD().isEmpty()) {
            DateTime tiempo_actual = DateTimeFormat.forPattern("HH:mm").parseDateTime(mainModel.getEventHourEndCD());
            hora = tiempo_actual.getHourOfDay();
            minuto = tiempo_actual.getMinuteOfHour();
        }else if(mainModel.getEventHourStartCD() != null && !mainModel.getEventHourStartCD().isEmpty()){
            DateTime tiempo_actual = DateTimeFormat.forPattern("HH:mm").parseDateTime(mainModel.getEventHourStartCD()).plusHours(1);
            hora = tiempo_actual.getHourOfDay();
            minuto = tiempo_actual.getMinuteOfHour();
        }

        // The chosen time is zero-padded and stored as the end hour exactly as picked. The default
        // worked out above only decides where the picker starts.
        TimePickerDialog mTimePicker = new TimePickerDialog(view.getContext(), (timePicker, selectedHour, selectedMinute) -> {
            String hora1 = selectedHour < 10 ? String.valueOf("0" + selectedHour) : String.valueOf(selectedHour);
            String minuto1 = selectedMinute < 10 ? String.valueOf("0" + selectedMinute) : String.valueOf(selectedMinute);
            mainModel.setEventHourEndCD(hora1 + ":" + minuto1);
        }, hora, minuto, true);//Yes 24 hour time
        mTimePicker.show();
    };

    public View.OnClickListener onCreateEventDailyClicked = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        // Editing an existing event reuses this creation data: onEditEventDailyClicked copies the
        // edited event into it before opening the create screen.
        Event newEvent = mainModel.getCreateDailyEvent();
        // The overlap check comes first. With no overlap, a shared event (non-null share) goes to
        // the server and is saved locally only if the server accepts it, while an unshared one is
        // saved locally at once. On overlap the user chooses between keeping the old event and
        // replacing it.
        Event oldEvent = mainModel.checkEventDailyOverlap(newEvent);

        if(oldEvent == null) {
            if (newEvent.getShare() != null) {
                updateSharedEventWS(newEvent);
            } else {
                // With appendShareIntent false, saveEventBD opens "SCHEDULE_1" after the write.
                // With showMsj true, it shows the update toast once the row is saved.
                saveEventBD(newEvent, false, true);
            }
        } else {
            String tittle = OfftimeApp.get().getString(R.string.overlaped_event_tittle);
            // The message is the first overlap text with the old event's name filled in and
            // quoted, then a blank line, then the second text.
            String msg = "\"" + String.format(OfftimeApp.get().getString(R.string.overlaped_error_message_1), oldEvent.getName()) + "\".\n\n" +
                    OfftimeApp.get().getString(R.string.overlaped_error_message_2);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
            alertDialogBuilder.setTitle(tittle);
            alertDialogBuilder.setMessage(msg);
            // Replacing writes straight to the local database; no server request is made here,
            // even when newEvent is shared.
            alertDialogBuilder.setPositiveButton(R.string.new_event_btn_event_detail_text, (di, i) -> replaceEventBD(oldEvent, newEvent));
            alertDialogBuilder.setNegativeButton(R.string.photo_sheet_option3,(di, i) -> di.dismiss());
            alertDialogBuilder.show();
        }
    };

    public View.OnClickListener onEditEventDailyClicked = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        if(AppSafePreferences.isLoggedUserPremium()) {
            // The reset must come before the copy, or it would wipe the data just copied from the
            // edited event. The create screen is then reused for editing.
            mainModel.resetDailyEventCreationData();
            mainModel.setCreationDailyEventData(mainModel.getEventEdition());
            setActiveFragment("CREATE_EVENT_DAILY_2");
        }else{
            // The cancel path repeats the reset, copy and navigation of the premium path, but only
            // once the premium dialog is cancelled, and it reads getEventEdition at that moment
            // rather than at the click.
            DialogInterface.OnCancelListener onCancel = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    mainModel.resetDailyEventCreationData();
                    mainModel.setCreationDailyEventData(mainModel.getEventEdition());
                    setActiveFragment("CREATE_EVENT_DAILY_2");
                }
            };
            getMainInterface().showPremiumDialog(onCancel);
        }
    };

    public View.OnClickListener OnShareEventDailyClicked = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}

        if(AppSafePreferences.isLoggedUserPremium()) {
            // A null share means the event is not on the server yet, so shareEventWS creates it
            // there and the share intent follows the local save. An event that is already shared
            // goes straight to the share intent.
            if (getMainModel().getEventEdition().getShare() == null) {
                shareEventWS(getMainModel().getEventEdition());
            } else {
                getMainInterface().shareEventIntent(getMainModel().getEventEdition());
            }
        }else{
            // Whether to create the event on the server or share it straight away is decided when
            // the premium dialog is cancelled, using the edited event as the model holds it at
            // that time.
            DialogInterface.OnCancelListener onCancel = dialogInterface -> {
                if (getMainModel().getEventEdition().getShare() == null) {
                    shareEventWS(getMainModel().getEventEdition());
                } else {
                    getMainInterface().shareEventIntent(getMainModel().getEventEdition());
                }
            };
            getMainInterface().showPremiumDialog(onCancel);
        }
    };

    public View.OnClickListener onDeleteEventDailyClicked = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        if(AppSafePreferences.isLoggedUserPremium()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
            alertDialogBuilder.setTitle(R.string.confirm_delete_event_dialog_title);
            alertDialogBuilder.setMessage(R.string.confirm_delete_dialog_msj);
            alertDialogBuilder.setPositiveButton(R.string.yes, (di, i) -> {
                // Only the admin of a shared event deletes it on the server, and the local row
                // goes only after the server agrees. Unshared events, and shared ones the user
                // does not administer, are removed locally only.
                if (mainModel.getEventEdition().getShare() != null && mainModel.getEventEdition().isAdmin()) {
                    deleteSharedEventWS(mainModel.getEventEdition());
                } else {
                    deleteEventBD(mainModel.getEventEdition(), true);
                }
            });
            alertDialogBuilder.setNegativeButton(R.string.no,(di, i) -> di.dismiss());
            alertDialogBuilder.show();
        }else{
            // The delete confirmation is built only after the premium dialog is cancelled, using
            // the clicked view's context captured by this lambda. Its yes button applies the same
            // admin rule as the premium path.
            DialogInterface.OnCancelListener onCancel = dialogInterface -> {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
                alertDialogBuilder.setTitle(R.string.confirm_delete_event_dialog_title);
                alertDialogBuilder.setMessage(R.string.confirm_delete_dialog_msj);
                alertDialogBuilder.setPositiveButton(R.string.yes, (di, i) -> {
                    if (mainModel.getEventEdition().getShare() != null && mainModel.getEventEdition().isAdmin()) {
                        deleteSharedEventWS(mainModel.getEventEdition());
                    } else {
                        deleteEventBD(mainModel.getEventEdition(), true);
                    }
                });
                alertDialogBuilder.setNegativeButton(R.string.no,(di, i) -> di.dismiss());
                alertDialogBuilder.show();
            };
            getMainInterface().showPremiumDialog(onCancel);
        }
    };

    public View.OnClickListener onCreateEventPunctualClicked = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        // Same flow as daily creation, but with the punctual creation data and the punctual
        // overlap check; neither path reads the other's data.
        Event newEvent = mainModel.getCreatePunctualEvent();
        // checkEventPunctualOverlap returns the event that clashes with newEvent, or null when
        // none does. The returned event is the one named in the dialog and replaced by
        // replaceEventBD.
        Event oldEvent = mainModel.checkEventPunctualOverlap(newEvent);

        if(oldEvent == null) {
            if (newEvent.getShare() != null) {
                updateSharedEventWS(newEvent);
            } else {
                saveEventBD(newEvent, false, true);
            }
        } else {
            String tittle = OfftimeApp.get().getString(R.string.overlaped_event_tittle);
            String msg = "\"" + String.format(OfftimeApp.get().getString(R.string.overlaped_error_message_1), oldEvent.getName()) + "\".\n\n" +
                    OfftimeApp.get().getString(R.string.overlaped_error_message_2);

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
            alertDialogBuilder.setTitle(tittle);
            alertDialogBuilder.setMessage(msg);
            alertDialogBuilder.setPositiveButton(R.string.new_event_btn_event_detail_text, (di, i) -> replaceEventBD(oldEvent, newEvent));
            alertDialogBuilder.setNegativeButton(R.string.photo_sheet_option3,(di, i) -> di.dismiss());
            alertDialogBuilder.show();
        }
    };

    public View.OnClickListener onEditEventPunctualClicked = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        if(AppSafePreferences.isLoggedUserPremium()) {
            // Reset first, then copy the punctual edition, in the same order as the daily edit, so
            // fields left over from an earlier creation do not carry into the edit.
            mainModel.resetPunctualEventCreationData();
            mainModel.setCreationPunctualEventData(mainModel.getEventEditionPunctual());
            setActiveFragment("CREATE_EVENT_PUNCTUAL_4");
        }else{
            DialogInterface.OnCancelListener onCancel = dialogInterface -> {
                mainModel.resetPunctualEventCreationData();
                mainModel.setCreationPunctualEventData(mainModel.getEventEditionPunctual());
                setActiveFragment("CREATE_EVENT_PUNCTUAL_4");
            };
            getMainInterface().showPremiumDialog(onCancel);
        }
    };

    public View.OnClickListener onEditProfilePunctualClicked = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}

        if(AppSafePreferences.isLoggedUserPremium()) {
            // Passes "PUNCTUAL" and the current punctual profile's id. getPunctualProfile must not
            // be null when this runs, or reading the id throws.
            getMainInterface().showChooseProfileFragment("PUNCTUAL", mainModel.getPunctualProfile().getProfileId());
        }else{
            DialogInterface.OnCancelListener onCancel = dialogInterface -> getMainInterface().showChooseProfileFragment("PUNCTUAL", mainModel.getPunctualProfile().getProfileId());
            getMainInterface().showPremiumDialog(onCancel);
        }
    };

    public View.OnClickListener onDeleteEventPunctualClicked = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        if(AppSafePreferences.isLoggedUserPremium()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
            alertDialogBuilder.setTitle(R.string.confirm_delete_event_dialog_title);
            alertDialogBuilder.setMessage(R.string.confirm_delete_dialog_msj);
            alertDialogBuilder.setPositiveButton(R.string.yes, (di, i) -> {
                // The admin rule matches the daily delete: only the admin of a shared event asks
                // the server; everyone else drops the local copy alone.
                if (mainModel.getEventEditionPunctual().getShare() != null && mainModel.getEventEditionPunctual().isAdmin()) {
                    deleteSharedEventWS(mainModel.getEventEditionPunctual());
                } else {
                    deleteEventBD(mainModel.getEventEditionPunctual(), true);
                }
            });
            alertDialogBuilder.setNegativeButton(R.string.no,(di, i) -> di.dismiss());
            alertDialogBuilder.show();
        }else{
            DialogInterface.OnCancelListener onCancel = dialogInterface -> {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
                alertDialogBuilder.setTitle(R.string.confirm_delete_event_dialog_title);
                alertDialogBuilder.setMessage(R.string.confirm_delete_dialog_msj);
                alertDialogBuilder.setPositiveButton(R.string.yes, (di, i) -> {
                    if (mainModel.getEventEditionPunctual().getShare() != null && mainModel.getEventEditionPunctual().isAdmin()) {
                        deleteSharedEventWS(mainModel.getEventEditionPunctual());
                    } else {
                        deleteEventBD(mainModel.getEventEditionPunctual(), true);
                    }
                });
                alertDialogBuilder.setNegativeButton(R.string.no,(di, i) -> di.dismiss());
                alertDialogBuilder.show();
            };
            getMainInterface().showPremiumDialog(onCancel);
        }
    };

    public View.OnClickListener onEditStartDateTimeCreateEventPunctual = v -> {
        long clickTime = (v.getTag() != null) ? (long) v.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        v.setTag(SystemClock.elapsedRealtime());

        int hora, minuto, anio, mes, dia;
        Calendar mcurrentTime = Calendar.getInstance();
        // The defaults are the device's current local date and time, used when no start has been
        // stored yet.
        hora = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        minuto = mcurrentTime.get(Calendar.MINUTE);
        anio = mcurrentTime.get(Calendar.YEAR);
        // Calendar months also run 0–11, so the current month can go to the picker unchanged.
        mes = mcurrentTime.get(Calendar.MONTH);
        dia = mcurrentTime.get(Calendar.DAY_OF_MONTH);

        if(mainModel.getEventDateTimeStartCP() != null && !mainModel.getEventDateTimeStartCP().isEmpty()) {
            DateTime tiempo_actual = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm").parseDateTime(mainModel.getEventDateTimeStartCP());
            hora = tiempo_actual.getHourOfDay();
            minuto = tiempo_actual.getMinuteOfHour();
            anio = tiempo_actual.getYear();
            // Joda months run 1–12 and DatePickerDialog months run 0–11, so 1 is taken off here
            // and added back when the result is built. March is 3 in Joda and 2 in the picker.
            mes = tiempo_actual.getMonthOfYear() - 1;
            dia = tiempo_actual.getDayOfMonth();
        }

        // Lambdas can only capture effectively final locals. The one-element array holds the
        // string built across the two dialogs, and the hour and minute are copied into final
        // locals for the same reason.
        final String[] resultado = {""};
        int finalHora = hora;
        int finalMinuto = minuto;
        DatePickerDialog mDatePicker = new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                // Day and month are written without leading zeros. The time picker opens only
                // after a date is set, so dismissing either dialog leaves the stored start
                // unchanged.
                resultado[0] = selectedday + "/" + (selectedmonth+1) + "/" + selectedyear;
                // The time picker starts at the stored or current hour and minute worked out
                // above, not at anything tied to the date just chosen.
                TimePickerDialog mTimePicker = new TimePickerDialog(v.getContext(), (timePicker, selectedHour, selectedMinute) -> {
                    String hora1 = selectedHour < 10 ? String.valueOf("0" + selectedHour) : String.valueOf(selectedHour);
                    String minuto1 = selectedMinute < 10 ? String.valueOf("0" + selectedMinute) : String.valueOf(selectedMinute);
                    // The time is appended to the date part. Example: selectedday 5, selectedmonth
                    // 2 and a time of 7:05 give "5/3/" followed by the year and " 07:05".
                    resultado[0] += " " + hora1 + ":" + minuto1;
                    // The model gets the value only here, once both the date and the time have
                    // been chosen.
                    mainModel.setEventDateTimeStartCP(resultado[0]);
                }, finalHora, finalMinuto, true);//Yes 24 hour time
                mTimePicker.show();
            }
        }, anio, mes, dia);
        mDatePicker.show();
    };

    public View.OnClickListener onEditEndDateTimeCreateEventPunctual = v -> {
        long clickTime = (v.getTag() != null) ? (long) v.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        v.setTag(SystemClock.elapsedRealtime());

        int hora, minuto, anio, mes, dia;
        Calendar mcurrentTime = Calendar.getInstance();
        hora = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        minuto = mcurrentTime.get(Calendar.MINUTE);
        anio = mcurrentTime.get(Calendar.YEAR);
        mes = mcurrentTime.get(Calendar.MONTH);
        dia = mcurrentTime.get(Calendar.DAY_OF_MONTH);

        // A stored end takes priority over the start-based default. It is read with the same
        // "dd/MM/yyyy HH:mm" pattern, so it must be in that form or the parse throws.
        if(mainModel.getEventDateTimeEndCP() != null && !mainModel.getEventDateTimeEndCP().isEmpty()) {
            DateTime tiempo_actual = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm").parseDateTime(mainModel.getEventDateTimeEndCP());
            hora = tiempo_actual.getHourOfDay();
            minuto = tiempo_actual.getMinuteOfHour();
            anio = tiempo_actual.getYear();
            mes = tiempo_actual.getMonthOfYear() - 1;
            dia = tiempo_actual.getDayOfMonth();
        }else if(mainModel.getEventDateTimeStartCP() != null && !mainModel.getEventDateTimeStartCP().isEmpty()){
            // With no stored end, the default is one hour after the start. The date moves with the
            // time, so a start of 23:30 suggests 00:30 on the following day.
            DateTime tiempo_actual = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm").parseDateTime(mainModel.getEventDateTimeStartCP()).plusHours(1);
            hora = tiempo_actual.getHourOfDay();
            minuto = tiempo_actual.getMinuteOfHour();
            anio = tiempo_actual.getYear();
            mes = tiempo_actual.getMonthOfYear() - 1;
            dia = tiempo_actual.getDayOfMonth();
        }

        final String[] resultado = {""};
        // The stored start is the anchor for the allowed end range. With no start, neither the
        // picker limits nor the clamp apply.
        final DateTime[] tiempoLimite = {null};
        if(mainModel.getEventDateTimeStartCP() != null && !mainModel.getEventDateTimeStartCP().isEmpty()){
            tiempoLimite[0] = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm").parseDateTime(mainModel.getEventDateTimeStartCP());
        }
        int finalHora = hora;
        int finalMinuto = minuto;

        DatePickerDialog mDatePicker = new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                resultado[0] = selectedday + "/" + (selectedmonth+1) + "/" + selectedyear;
                TimePickerDialog mTimePicker = new TimePickerDialog(v.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String hora1 = selectedHour < 10 ? String.valueOf("0" + selectedHour) : String.valueOf(selectedHour);
                        String minuto1 = selectedMinute < 10 ? String.valueOf("0" + selectedMinute) : String.valueOf(selectedMinute);
                        resultado[0] += " " + hora1 + ":" + minuto1;

                        // The end is forced into the range from start + 1 minute to start + 24
                        // hours, both limits included, and a toast explains any clamp. With a
                        // start of 10:00, picking 10:00 the same day stores 10:01, picking 11:00
                        // the next day stores 10:00 the next day, and anything in between is kept.
                        if(tiempoLimite[0] != null){
                            // The hand-built string is parsed back with the same pattern so it can
                            // be compared with the start as a DateTime.
                            DateTime atime = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm").parseDateTime(resultado[0]);
                            // isAfter is strict, so an end of exactly start plus 24 hours is kept
                            // as picked and only a later one is clamped down. With a start of
                            // 10:00, 10:00 the next day passes, and 10:01 the next day becomes
                            // 10:00.
                            if(atime.isAfter(tiempoLimite[0].plusHours(24))){
                                // Clamped values are written with toString in the same pattern, so
                                // they are zero-padded, unlike the string built by hand above.
                                mainModel.setEventDateTimeEndCP(tiempoLimite[0].plusHours(24).toString("dd/MM/yyyy HH:mm"));
                                AppToast.showAppToast(R.string.duracion_mayor_24h, true);
                            }else if(atime.isBefore(tiempoLimite[0].plusMinutes(1))){
                                mainModel.setEventDateTimeEndCP(tiempoLimite[0].plusMinutes(1).toString("dd/MM/yyyy HH:mm"));
                                AppToast.showAppToast(R.string.duracion_menor_1m, true);
                            }else{
                                mainModel.setEventDateTimeEndCP(resultado[0]);
                            }
                        }else{
                            mainModel.setEventDateTimeEndCP(resultado[0]);
                        }
                    }
                }, finalHora, finalMinuto, true);//Yes 24 hour time
                mTimePicker.show();
            }
        }, anio, mes, dia);

        // The date picker only limits whole days, so a day inside the range can still give a time
        // outside it; the clamp in the time callback covers that case.
        if(tiempoLimite[0] != null){
            // getMillis gives the epoch milliseconds that setMinDate and setMaxDate take. Example:
            // a start at 23:30 allows its own day and the next one in the calendar, and the time
            // callback then trims to the exact minute.
            mDatePicker.getDatePicker().setMinDate(tiempoLimite[0].plusMinutes(1).getMillis());
            mDatePicker.getDatePicker().setMaxDate(tiempoLimite[0].plusHours(24).getMillis());
        }

        mDatePicker.show();
    };

    public View.OnClickListener OnShareEventPunctualClicked = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}

        if(AppSafePreferences.isLoggedUserPremium()) {
            // Same rule as the daily share, applied to the punctual edition: a null share creates
            // the event on the server first; otherwise the share intent opens directly.
            if (getMainModel().getEventEditionPunctual().getShare() == null) {
                shareEventWS(getMainModel().getEventEditionPunctual());
            } else {
                getMainInterface().shareEventIntent(getMainModel().getEventEditionPunctual());
            }
        }else{
            DialogInterface.OnCancelListener onCancel = dialogInterface -> {
                if (getMainModel().getEventEditionPunctual().getShare() == null) {
                    shareEventWS(getMainModel().getEventEditionPunctual());
                } else {
                    getMainInterface().shareEventIntent(getMainModel().getEventEditionPunctual());
                }
            };
            getMainInterface().showPremiumDialog(onCancel);
        }
    };

    public View.OnClickListener onDisengageEventDailyClicked = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        if(AppSafePreferences.isLoggedUserPremium()){
            // No message is set, so the title alone asks for confirmation. Unlike delete, there is
            // no admin check before the server call.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
            alertDialogBuilder.setTitle(R.string.delete_shared_program_offtime_sheet_title);
            // getEventEdition is read when yes is pressed, not when the listener ran, so the event
            // disengaged is whatever the model holds at that moment.
            alertDialogBuilder.setPositiveButton(R.string.yes,(di, i) -> disengageSharedEventWS(getMainModel().getEventEdition()));
            alertDialogBuilder.setNegativeButton(R.string.no,(di, i) -> di.dismiss());
            alertDialogBuilder.show();
        }else{
            DialogInterface.OnCancelListener onCancel = dialogInterface -> {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
                alertDialogBuilder.setTitle(R.string.delete_shared_program_offtime_sheet_title);
                alertDialogBuilder.setPositiveButton(R.string.yes,(di, i) -> disengageSharedEventWS(getMainModel().getEventEdition()));
                alertDialogBuilder.setNegativeButton(R.string.no,(di, i) -> di.dismiss());
                alertDialogBuilder.show();
            };
            getMainInterface().showPremiumDialog(onCancel);
        }
    };

    public View.OnClickListener onDisengageEventPunctualClicked = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}
        view.setTag(SystemClock.elapsedRealtime());

        if(AppSafePreferences.isLoggedUserPremium()){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
            alertDialogBuilder.setTitle(R.string.delete_shared_program_offtime_sheet_title);
            // Same as the daily version, with the punctual edition read when yes is pressed.
            alertDialogBuilder.setPositiveButton(R.string.yes,(di, i) -> disengageSharedEventWS(getMainModel().getEventEditionPunctual()));
            alertDialogBuilder.setNegativeButton(R.string.no,(di, i) -> di.dismiss());
            alertDialogBuilder.show();
        }else{
            DialogInterface.OnCancelListener onCancel = dialogInterface -> {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
                alertDialogBuilder.setTitle(R.string.delete_shared_program_offtime_sheet_title);
                alertDialogBuilder.setPositiveButton(R.string.yes,(di, i) -> disengageSharedEventWS(getMainModel().getEventEditionPunctual()));
                alertDialogBuilder.setNegativeButton(R.string.no,(di, i) -> di.dismiss());
                alertDialogBuilder.show();
            };
            getMainInterface().showPremiumDialog(onCancel);
        }
    };

    public View.OnClickListener onSaveProfileClicked = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}

        // An id of exactly -1 stops the save. A null id is allowed and goes through to
        // saveProfileWS.
        if(mainModel.getBlockingProfile().getProfileId() != null && mainModel.getBlockingProfile().getProfileId() == -1){
            return;
        }
        // With goBack true, saveProfileBD returns to previousFragment and clears the edited
        // profile once the local write finishes.
        saveProfileWS(true);
    };

    public View.OnClickListener onDeleteProfileClicked = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}

        // Deletion needs a real id; a null id or -1 does nothing.
        if(mainModel.getBlockingProfile().getProfileId() != null && mainModel.getBlockingProfile().getProfileId() != -1){
            // deleteProfileWS reads the profile from MainModel again when it builds the call, so
            // the id checked here and the id sent are two separate reads.
            deleteProfileWS();
        }
    };

    public View.OnClickListener onDeleteAccountClicked = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getContext());
        alertDialogBuilder.setTitle(R.string.delete_account_tittle);
        alertDialogBuilder.setMessage(R.string.delete_account_msg);
        // Two steps: a yes/no confirmation, then a dialog asking for an optional reason. The
        // reason may be an empty string and is passed on as typed.
        alertDialogBuilder.setPositiveButton(R.string.yes, (di, i) -> {
            // The first dialog is dismissed before the reason dialog is built, so only one of them
            // is on screen at a time.
            di.dismiss();

            // The EditText is created in code and placed in the dialog with setView. Its text is
            // read only when the confirmation button is pressed.
            EditText editText = new EditText(view.getContext());
            AlertDialog.Builder inputReason = new AlertDialog.Builder(view.getContext());
            inputReason.setTitle(R.string.delete_reason_tittle);
            inputReason.setMessage(R.string.delete_reason_msg);
            inputReason.setView(editText);
            inputReason.setPositiveButton(R.string.delete_account_confirmation, (di1, i1) -> {
                String reason = null;
                if(editText.getText() != null){
                    reason = editText.getText().toString();
                }
                // The view goes on to deleteLoggedUserData, which uses its context to start
                // LoginActivity after the server confirms the deletion.
                deleteAccountWS(view, reason);
            });
            inputReason.setNegativeButton(R.string.cancel,(di1, i1) -> di1.dismiss());
            inputReason.show();
        });
        alertDialogBuilder.setNegativeButton(R.string.no,(di, i) -> di.dismiss());
        alertDialogBuilder.show();
    };

    public View.OnClickListener onPayProClicked = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}

        // No premium check is made here; paying is left entirely to MainInterface.payPro.
        getMainInterface().payPro();
    };

    public View.OnClickListener onClickChangeEmail = view -> {
        long clickTime = (view.getTag() != null) ? (long) view.getTag() : 0;
        if ((SystemClock.elapsedRealtime() - clickTime) < 1000L) {return;}

        // Both fields must be non-null and equal; no other check on the address happens here.
        if(getMainModel().getNewEmail() != null &&
                getMainModel().getNewEmailConfirmation() != null &&
                getMainModel().getNewEmail().equals(getMainModel().getNewEmailConfirmation())){
            // The confirmation copy is sent. After the equals check it has the same content as the
            // new address.
            changeEmailWS(getMainModel().getNewEmailConfirmation());
        }else{
            AppToast.showAppToast(R.string.change_email_error_differentemail, true);
        }
    };

    /********** WebServices ***************************************************************/
    private void deleteAccountWS(View view, String reason){
        // Response handling repeated in the web-service methods below. A 200 takes the parsed
        // body; any other code has its error body read into OfftimeResponse with Jackson, and an
        // unreadable error body ends here with a toast. A failed result shows its error text and
        // logs out on TOKEN_EXPIRED. onFailure covers network errors, not HTTP error codes. Each
        // callback turns loading off first.
        mainModel.setLoading(true);
        // enqueue runs the call off the main thread, and on Android Retrofit delivers the
        // callbacks on the main thread. That is why they can set model state, show toasts and
        // switch fragments directly.
        Call<OfftimeResponse> call = new DeleteUser().getCall(reason);

        call.enqueue(
                new Callback<OfftimeResponse>() {
                    @Override
                    public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                        mainModel.setLoading(false);
                        // A new ObjectMapper is built for each response. It is used only to read
                        // the error body into the same OfftimeResponse shape the normal body has.
                        ObjectMapper objectMapper = new ObjectMapper();
                        OfftimeResponse responseObject;
                        if(response.code() == 200){
                            responseObject = response.body();
                        } else {
                            try {
                                responseObject = objectMapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                            } catch (IOException e) {
                                AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                                e.printStackTrace();
                                return;
                            }
                        }

                        try {
                            // isSuccess is a flag inside the reply itself, so an HTTP 200 can
                            // still carry a failed result, and an error status can still carry a
                            // readable error object.
                            if(responseObject.isSuccess()){
                                // Local data is wiped only after the server confirms the account
                                // deletion.
                                deleteLoggedUserData(view);
                            }else{
                                AppToast.showAppToast(responseObject.getError(), true);
                                if(responseObject.getCode().equals(WS_Constants.TOKEN_EXPIRED)){
                                    getMainInterface().logout();
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while handling the result ends here and shows the
                            // response's error text, without logging out.
                            AppToast.showAppToast(responseObject.getError(), true);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                        mainModel.setLoading(false);
                        AppToast.showAppToast(R.string.info_dialog_error_connection_msj, true);
                        t.printStackTrace();
                    }
                });
    }

    // Unless the token has expired, every failure path lands on "EDIT_PROFILE_4". Success only
    // stores the user and does not navigate.
    public void getCurrentUserWS(){
        mainModel.setLoading(true);
        // GetCurrentUser takes no arguments; the request carries nothing read from MainModel.
        new GetCurrentUser().getCall().enqueue(new Callback<OfftimeResponse>() {
            @Override
            public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                mainModel.setLoading(false);
                ObjectMapper objectMapper = new ObjectMapper();
                OfftimeResponse responseObject;
                if(response.code() == 200){
                    responseObject = response.body();
                } else {
                    try {
                        responseObject = objectMapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                    } catch (IOException e) {
                        AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                        e.printStackTrace();
                        setActiveFragment("EDIT_PROFILE_4");
                        return;
                    }
                }

                try {
                    if(responseObject.isSuccess()){
                        // The data field becomes a User. saveUserBD with false writes it, sets it
                        // as the logged user and updates LOGGED_NAME.
                        User userModel = User.getFromJson(responseObject.getData());
                        saveUserBD(userModel, false);
                    }else{
                        AppToast.showAppToast(responseObject.getError(), true);
                        if(responseObject.getCode().equals(WS_Constants.TOKEN_EXPIRED)){
                            getMainInterface().logout();
                        }else{
                            setActiveFragment("EDIT_PROFILE_4");
                        }
                    }
                } catch (Exception e) {
                    AppToast.showAppToast(responseObject.getError(), true);
                    e.printStackTrace();
                    setActiveFragment("EDIT_PROFILE_4");
                }
            }

            @Override
            public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                mainModel.setLoading(false);
                AppToast.showAppToast(R.string.info_dialog_error_connection_msj, true);
                setActiveFragment("EDIT_PROFILE_4");
                t.printStackTrace();
            }
        });
    }

    private void changeEmailWS(String newEmail){
        mainModel.setLoading(true);
        // The address is sent as given. onClickChangeEmail has already compared it with its
        // confirmation, and nothing else checks it here.
        Call<OfftimeResponse> call = new PutEditEmail().getCall(newEmail);

        call.enqueue(
                new Callback<OfftimeResponse>() {
                    @Override
                    public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                        mainModel.setLoading(false);
                        ObjectMapper objectMapper = new ObjectMapper();
                        OfftimeResponse responseObject;
                        if(response.code() == 200){
                            responseObject = response.body();
                        } else {
                            try {
                                responseObject = objectMapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                            } catch (IOException e) {
                                AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                                e.printStackTrace();
                                return;
                            }
                        }

                        try {
                            if(responseObject.isSuccess()){
                                // Opens "EDIT_PROFILE_4" first, but saveUserBD with
                                // completeEdition true then switches to "PROFILE" once the insert
                                // returns, so the user ends up on "PROFILE".
                                setActiveFragment("EDIT_PROFILE_4");
                                User userModel = User.getFromJson(responseObject.getData());
                                saveUserBD(userModel, true);
                                // The toast shows right away, while the user row is still being
                                // written on the io scheduler, so it appears before the switch to
                                // "PROFILE".
                                AppToast.showAppToast(R.string.email_changed_succesfully, true);
                            }else{
                                AppToast.showAppToast(responseObject.getError(), true);
                                if(responseObject.getCode().equals(WS_Constants.TOKEN_EXPIRED)){
                                    getMainInterface().logout();
                                }
                            }
                        } catch (Exception e) {
                            AppToast.showAppToast(responseObject.getError(), true);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                        mainModel.setLoading(false);
                        AppToast.showAppToast(R.string.info_dialog_error_connection_msj, true);
                        t.printStackTrace();
                    }
                });
    }

    // goBack goes unchanged to saveProfileBD; onSaveProfileClicked calls this with true.
    private void saveProfileWS(boolean goBack){
        mainModel.setLoading(true);
        // The whole BlockingProfile from MainModel is posted, for new and existing profiles alike.
        // The branch after a successful reply decides which version is stored locally.
        Call<OfftimeResponse> call = new PostCreateProfile().getCall(mainModel.getBlockingProfile());

        call.enqueue(
                new Callback<OfftimeResponse>() {
                    @Override
                    public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                        mainModel.setLoading(false);
                        ObjectMapper objectMapper = new ObjectMapper();
                        OfftimeResponse responseObject;
                        if(response.code() == 200){
                            responseObject = response.body();
                        } else {
                            try {
                                responseObject = objectMapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                            } catch (IOException e) {
                                AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                                e.printStackTrace();
                                return;
                            }
                        }

                        try {
                            if(responseObject.isSuccess()){
                                // An existing profile (id neither null nor -1) is saved locally as
                                // it was sent. A new one is saved as returned in the server's
                                // ProfileDto, and the server's message is shown.
                                if(mainModel.getBlockingProfile().getProfileId() != null && mainModel.getBlockingProfile().getProfileId() != -1) {
                                    saveProfileBD(mainModel.getBlockingProfile(), goBack);
                                } else {
                                    ProfileDto profileDto = ProfileDto.getFromJson(responseObject.getData());
                                    saveProfileBD(profileDto.getProfile(), goBack);
                                    AppToast.showAppToast(profileDto.getMessage(), false);
                                }
                            } else {
                                AppToast.showAppToast(responseObject.getError(), true);
                                if(responseObject.getCode().equals(WS_Constants.TOKEN_EXPIRED)){
                                    getMainInterface().logout();
                                }
                            }
                        } catch (Exception e) {
                            AppToast.showAppToast(responseObject.getError(), true);
                            e.printStackTrace();
                            // Handling errors and connection failures return to previousFragment.
                            // A plain failed result stays on the current screen.
                            setActiveFragment(previousFragment);
                        }
                    }

                    @Override
                    public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                        mainModel.setLoading(false);
                        AppToast.showAppToast(R.string.info_dialog_error_connection_msj, true);
                        setActiveFragment(previousFragment);
                        t.printStackTrace();
                    }
                });
    }

    private void deleteProfileWS(){
        mainModel.setLoading(true);
        // The server is asked first; the local profile and its blocked apps are deleted only after
        // the server reports success.
        Call<OfftimeResponse> call = new DeleteProfile().getCall(mainModel.getBlockingProfile().getProfileId());

        call.enqueue(
                new Callback<OfftimeResponse>() {
                    @Override
                    public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                        mainModel.setLoading(false);
                        ObjectMapper objectMapper = new ObjectMapper();
                        OfftimeResponse responseObject;
                        if(response.code() == 200){
                            responseObject = response.body();
                        } else {
                            try {
                                responseObject = objectMapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                            } catch (IOException e) {
                                AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                                e.printStackTrace();
                                return;
                            }
                        }

                        try {
                            if(responseObject.isSuccess()){
                                // The model's profile is read again at response time, so the
                                // profile deleted locally is whatever the model holds when the
                                // reply arrives.
                                deleteProfileBD(mainModel.getBlockingProfile());
                            }else{
                                AppToast.showAppToast(responseObject.getError(), true);
                                // Navigation back to previousFragment comes before the token
                                // check, so an expired token first returns to that screen and then
                                // logs out.
                                setActiveFragment(previousFragment);
                                if(responseObject.getCode().equals(WS_Constants.TOKEN_EXPIRED)){
                                    getMainInterface().logout();
                                }
                            }
                        } catch (Exception e) {
                            AppToast.showAppToast(responseObject.getError(), true);
                            e.printStackTrace();
                            setActiveFragment(previousFragment);
                        }
                    }

                    @Override
                    public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                        mainModel.setLoading(false);
                        AppToast.showAppToast(R.string.info_dialog_error_connection_msj, true);
                        setActiveFragment(previousFragment);
                        t.printStackTrace();
                    }
                });
    }

    private void sendFeedbackWS(){
        mainModel.setLoading(true);
        // The auth token is passed explicitly along with the text.
        Call<OfftimeResponse> call = new PostFeedback().getCall(AppSafePreferences.getAuth().getToken(), mainModel.getFeedback());

        call.enqueue(
                new Callback<OfftimeResponse>() {
                    @Override
                    public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                        mainModel.setLoading(false);
                        ObjectMapper objectMapper = new ObjectMapper();
                        OfftimeResponse responseObject = null;
                        if(response.code() == 200){
                            responseObject = response.body();
                        } else {
                            try {
                                responseObject = objectMapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                            } catch (IOException e) {
                                AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                                e.printStackTrace();
                                return;
                            }
                        }

                        try {
                            if(responseObject.isSuccess()){
                                // The confirmation text comes from the FeedbackDto in the data
                                // field and is shown before the form is cleared.
                                FeedbackDto feedbackDto = FeedbackDto.getFromJson(responseObject.getData());
                                AppToast.showAppToast(feedbackDto.getMessage(), false);

                                // The feedback text is cleared before returning to "PROFILE", so
                                // the form starts empty next time.
                                mainModel.setFeedback("");
                                setActiveFragment("PROFILE");
                            }else{
                                AppToast.showAppToast(responseObject.getError(), true);
                                if(responseObject.getCode().equals(WS_Constants.TOKEN_EXPIRED)){
                                    getMainInterface().logout();
                                }
                            }
                        } catch (Exception e) {
                            AppToast.showAppToast(responseObject.getError(), true);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                        mainModel.setLoading(false);
                        AppToast.showAppToast(R.string.info_dialog_error_connection_msj, true);
                        t.printStackTrace();
                    }
                });
    }

    // event is the same object that is saved later. The share, serverId and participants written
    // into it below also change the caller's copy, such as the model's edited event.
    private void shareEventWS(Event event){
        mainModel.setLoading(true);
        // PostCreateEvent sends the local event. This is how an event with no share value first
        // gets a copy on the server.
        Call<OfftimeResponse> call = new PostCreateEvent().getCall(event);

        call.enqueue(
                new Callback<OfftimeResponse>() {
                    @Override
                    public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                        mainModel.setLoading(false);
                        ObjectMapper objectMapper = new ObjectMapper();
                        OfftimeResponse responseObject;
                        if(response.code() == 200){
                            responseObject = response.body();
                        } else {
                            try {
                                responseObject = objectMapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                            } catch (IOException e) {
                                AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                                e.printStackTrace();
                                return;
                            }
                        }

                        try {
                            if(responseObject.isSuccess()){
                                // Only share, serverId and participants are taken from the server;
                                // the rest of the local event is kept. appendShareIntent true
                                // makes saveEventBD open the share intent instead of navigating,
                                // and showMsj false suppresses the toast.
                                EventDto eventDto = EventDto.getFromJson(responseObject.getData());
                                event.setShare(eventDto.getEvent().getShare());
                                event.setServerId(eventDto.getEvent().getServerId());
                                event.setParticipants(eventDto.getEvent().getParticipants());

                                saveEventBD(event, true, false);
                            } else {
                                AppToast.showAppToast(responseObject.getError(), true);
                                if(responseObject.getCode().equals(WS_Constants.TOKEN_EXPIRED)){
                                    getMainInterface().logout();
                                }
                            }
                        } catch (Exception e) {
                            AppToast.showAppToast(responseObject.getError(), true);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                        mainModel.setLoading(false);
                        AppToast.showAppToast(R.string.info_dialog_error_connection_msj, true);
                        t.printStackTrace();
                    }
                });
    }

    // Mirrors sendFeedbackWS for help requests: the token and text go out, and on success the
    // HelpDto message is shown, the text cleared and "PROFILE" opened.
    private void sendHelpWS(){
        mainModel.setLoading(true);
        Call<OfftimeResponse> call = new PostHelp().getCall(AppSafePreferences.getAuth().getToken(), mainModel.getHelp());

        call.enqueue(
                new Callback<OfftimeResponse>() {
                    @Override
                    public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                        mainModel.setLoading(false);
                        ObjectMapper objectMapper = new ObjectMapper();
                        OfftimeResponse responseObject = null;
                        if(response.code() == 200){
                            responseObject = response.body();
                        } else {
                            try {
                                responseObject = objectMapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                            } catch (IOException e) {
                                AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                                e.printStackTrace();
                                return;
                            }
                        }

                        try {
                            if(responseObject.isSuccess()){
                                HelpDto helpDto = HelpDto.getFromJson(responseObject.getData());
                                AppToast.showAppToast(helpDto.getMessage(), false);

                                mainModel.setHelp("");
                                setActiveFragment("PROFILE");
                            }else{
                                AppToast.showAppToast(responseObject.getError(), true);
                                if(responseObject.getCode().equals(WS_Constants.TOKEN_EXPIRED)){
                                    getMainInterface().logout();
                                }
                            }
                        } catch (Exception e) {
                            AppToast.showAppToast(responseObject.getError(), true);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                        mainModel.setLoading(false);
                        AppToast.showAppToast(R.string.info_dialog_error_connection_msj, true);
                        t.printStackTrace();
                    }
                });
    }

    File prepareUserPicture(Uri photoURI, boolean isCameraPhoto){
        // The model gets the new picture URI before the file is prepared, so the UI shows it even
        // if preparation fails. Null is returned in that case, and the caller has to check for it.
        mainModel.setUserPicture(photoURI.toString());
        File imagefile = null;
        try {
            // isCameraPhoto goes unchanged to PostUserPicture, which prepares the file. An
            // IOException there leaves imagefile null.
            imagefile = PostUserPicture.prepareUserPictureFile(photoURI, isCameraPhoto);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imagefile;
    }

    void postUserPictureWS(File imagefile){
        // Loading is cleared in both callbacks but never set in this method. Handling errors and
        // connection failures call restoreUserConfig on the model.
        new PostUserPicture().getCall(imagefile).enqueue(new Callback<OfftimeResponse>() {
            @Override
            public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                mainModel.setLoading(false);
                ObjectMapper objectMapper = new ObjectMapper();
                OfftimeResponse responseObject = null;
                if(response.code() == 200){
                    responseObject = response.body();
                } else {
                    try {
                        responseObject = objectMapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                    } catch (IOException e) {
                        AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                        e.printStackTrace();
                        getMainModel().restoreUserConfig();
                        return;
                    }
                }

                try {
                    if(responseObject.isSuccess()){
                        User userModel = User.getFromJson(responseObject.getData());
                        // With completeEdition true, saveUserBD switches to "PROFILE" once the
                        // returned user is stored, so the user lands there after an upload.
                        saveUserBD(userModel, true);
                    }else{
                        AppToast.showAppToast(responseObject.getError(), true);
                        if(responseObject.getCode().equals(WS_Constants.TOKEN_EXPIRED)){
                            getMainInterface().logout();
                        }
                    }
                } catch (Exception e) {
                    AppToast.showAppToast(responseObject.getError(), true);
                    getMainModel().restoreUserConfig();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                mainModel.setLoading(false);
                AppToast.showAppToast(R.string.info_dialog_error_connection_msj, true);
                getMainModel().restoreUserConfig();
                t.printStackTrace();
            }
        });
    }

    private void putEditUserWS(){
        mainModel.setLoading(true);
        // Sends only the edited name. On success the screen moves to "PROFILE" before the user row
        // is stored.
        Call<OfftimeResponse> call = new PutEditUser().getCall(mainModel.getUserName());

        call.enqueue(
                new Callback<OfftimeResponse>() {
                    @Override
                    public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                        mainModel.setLoading(false);
                        ObjectMapper objectMapper = new ObjectMapper();
                        OfftimeResponse responseObject = null;
                        if(response.code() == 200){
                            responseObject = response.body();
                        } else {
                            try {
                                responseObject = objectMapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                            } catch (IOException e) {
                                AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                                e.printStackTrace();
                                getMainModel().restoreUserConfig();
                                return;
                            }
                        }

                        try {
                            if(responseObject.isSuccess()){
                                setActiveFragment("PROFILE");

                                User userModel = User.getFromJson(responseObject.getData());
                                saveUserBD(userModel, false);
                            }else{
                                AppToast.showAppToast(responseObject.getError(), true);
                                if(responseObject.getCode().equals(WS_Constants.TOKEN_EXPIRED)){
                                    getMainInterface().logout();
                                }
                            }
                        } catch (Exception e) {
                            AppToast.showAppToast(responseObject.getError(), true);
                            getMainModel().restoreUserConfig();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                        mainModel.setLoading(false);
                        AppToast.showAppToast(R.string.info_dialog_error_connection_msj, true);
                        t.printStackTrace();
                    }
                });
    }

    void joinEventWS(Event event, String token){
        // Only the token goes to the server. On success, the event object the caller passed in is
        // what gets saved locally.
        mainModel.setLoading(true);
        Call<OfftimeResponse> call = new PostJoinEvent().getCall(token);

        call.enqueue(
                new Callback<OfftimeResponse>() {
                    @Override
                    public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                        mainModel.setLoading(false);
                        ObjectMapper objectMapper = new ObjectMapper();
                        OfftimeResponse responseObject = null;
                        if(response.code() == 200){
                            responseObject = response.body();
                        } else {
                            try {
                                responseObject = objectMapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                            } catch (IOException e) {
                                AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                                e.printStackTrace();
                                // The invite is dropped on this path too, so even an unreadable
                                // error body ends the pending invite.
                                OfftimeApp.get().getSP().edit().remove("SHARE_EVENT").apply();
                                getMainModel().restoreUserConfig();
                                return;
                            }
                        }

                        try {
                            // The pending invite token is removed as soon as any answer arrives,
                            // and in onFailure as well, so checkShareEvent will not offer the same
                            // invite again.
                            OfftimeApp.get().getSP().edit().remove("SHARE_EVENT").apply();
                            if(responseObject.isSuccess()){
                                // Saved with a toast, after which saveEventBD shows "SCHEDULE_1".
                                saveEventBD(event, false, true);
                            }else{
                                AppToast.showAppToast(responseObject.getError(), true);
                                if(responseObject.getCode().equals(WS_Constants.TOKEN_EXPIRED)){
                                    getMainInterface().logout();
                                }
                            }
                        } catch (Exception e) {
                            AppToast.showAppToast(responseObject.getError(), true);
                            getMainModel().restoreUserConfig();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                        mainModel.setLoading(false);
                        OfftimeApp.get().getSP().edit().remove("SHARE_EVENT").apply();
                        AppToast.showAppToast(R.string.info_dialog_error_connection_msj, true);
                        t.printStackTrace();
                    }
                });
    }

    private void getEventInfoWS(String token){
        mainModel.setLoading(true);
        // The token here is the pending invite that checkShareEvent read from SHARE_EVENT.
        Call<OfftimeResponse> call = new GetEventInfoByToken().getCall(token);

        call.enqueue(
                new Callback<OfftimeResponse>() {
                    @Override
                    public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                        mainModel.setLoading(false);
                        ObjectMapper objectMapper = new ObjectMapper();
                        OfftimeResponse responseObject = null;
                        if(response.code() == 200){
                            responseObject = response.body();
                        } else {
                            try {
                                responseObject = objectMapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                            } catch (IOException e) {
                                AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                                e.printStackTrace();
                                getMainModel().restoreUserConfig();
                                return;
                            }
                        }

                        try {
                            if(responseObject.isSuccess()){
                                // The event is given the logged user as owner before joinEvent
                                // receives it. A non-numeric LOGGED_ID throws and ends up in the
                                // catch.
                                Event event = Event.getFromJson(responseObject.getData());
                                String ownerID = AppSafePreferences.getSafePreference("LOGGED_ID");
                                if(ownerID != null) {event.setUserOwner(Integer.parseInt(ownerID));}
                                // The event and token go to MainInterface.joinEvent, and nothing
                                // is stored at this step. joinEventWS takes the same pair, making
                                // the server request and the local save.
                                getMainInterface().joinEvent(event, token);
                            }else{
                                AppToast.showAppToast(responseObject.getError(), true);
                                if(responseObject.getCode().equals(WS_Constants.TOKEN_EXPIRED)){
                                    getMainInterface().logout();
                                }
                            }
                        } catch (Exception e) {
                            AppToast.showAppToast(responseObject.getError(), true);
                            getMainModel().restoreUserConfig();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                        mainModel.setLoading(false);
                        AppToast.showAppToast(R.string.info_dialog_error_connection_msj, true);
                        t.printStackTrace();
                    }
                });
    }

    void getEventInfoByIdWS(String ServerId){
        mainModel.setLoading(true);
        // The server id is sent as a string. The reply is parsed as a single event, the same way
        // getEventInfoWS parses its reply.
        Call<OfftimeResponse> call = new GetEventInfoById().getCall(ServerId);

        call.enqueue(
                new Callback<OfftimeResponse>() {
                    @Override
                    public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                        mainModel.setLoading(false);
                        ObjectMapper objectMapper = new ObjectMapper();
                        OfftimeResponse responseObject = null;
                        if(response.code() == 200){
                            responseObject = response.body();
                        } else {
                            try {
                                responseObject = objectMapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                            } catch (IOException e) {
                                AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                                e.printStackTrace();
                                getMainModel().restoreUserConfig();
                                return;
                            }
                        }

                        try {
                            if(responseObject.isSuccess()){
                                Event event = Event.getFromJson(responseObject.getData());
                                String ownerID = AppSafePreferences.getSafePreference("LOGGED_ID");
                                if(ownerID != null) {event.setUserOwner(Integer.parseInt(ownerID));}
                                // When the event is active right now, lastExecution is set to
                                // today in "yyyy-MM-dd" before saving. The save shows no toast and
                                // moves to "SCHEDULE_1".
                                if(event.isNowActive(DateTime.now())) {
                                    event.setLastExecution(DateTime.now().toString("yyyy-MM-dd"));
                                }
                                saveEventBD(event, false, false);
                            }else{
                                AppToast.showAppToast(responseObject.getError(), true);
                                if(responseObject.getCode().equals(WS_Constants.TOKEN_EXPIRED)){
                                    getMainInterface().logout();
                                }
                            }
                        } catch (Exception e) {
                            AppToast.showAppToast(responseObject.getError(), true);
                            getMainModel().restoreUserConfig();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                        mainModel.setLoading(false);
                        AppToast.showAppToast(R.string.info_dialog_error_connection_msj, true);
                        t.printStackTrace();
                    }
                });
    }

    // Loading is cleared here but never set. Both refresh indicators are stopped on every path
    // that does not reach saveEventListBD, which stops them itself.
    public void getAllEventsWS(){
        new GetAllEvents().getCall().enqueue(new Callback<OfftimeResponse>() {
            @Override
            public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                mainModel.setLoading(false);
                ObjectMapper objectMapper = new ObjectMapper();
                OfftimeResponse responseObject = null;
                if(response.code() == 200){
                    responseObject = response.body();
                } else {
                    try {
                        responseObject = objectMapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                    } catch (IOException e) {
                        AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                        e.printStackTrace();
                        mainModel.setRefreshingPunctual(false);
                        mainModel.setRefreshingDaily(false);
                        return;
                    }
                }

                try {
                    if(responseObject.isSuccess()){
                        // getListFromJson turns the data field into Event objects. A null or empty
                        // result takes the else branch below.
                        List<Event> allEvents = Event.getListFromJson(responseObject.getData());
                        // A null or empty list leaves the local events untouched. Shared events
                        // are replaced only when the server returns at least one event.
                        if(allEvents != null && !allEvents.isEmpty()){
                            // LOGGED_ID is read and parsed once, outside the loop, so every event
                            // gets the same owner value.
                            String ownerID = AppSafePreferences.getSafePreference("LOGGED_ID");
                            if(ownerID != null) {
                                Integer integerId = Integer.parseInt(ownerID);
                                allEvents.forEach(event -> event.setUserOwner(integerId));
                            }
                            // Every event gets the logged user as owner before saving, because the
                            // local event queries filter by user id.
                            saveEventListBD(allEvents);
                        }else{
                            mainModel.setRefreshingPunctual(false);
                            mainModel.setRefreshingDaily(false);
                        }
                    }else{
                        AppToast.showAppToast(responseObject.getError(), true);
                        mainModel.setRefreshingPunctual(false);
                        mainModel.setRefreshingDaily(false);
                        if(responseObject.getCode().equals(WS_Constants.TOKEN_EXPIRED)){
                            getMainInterface().logout();
                        }
                    }
                } catch (Exception e) {
                    AppToast.showAppToast(responseObject.getError(), true);
                    e.printStackTrace();
                    mainModel.setRefreshingPunctual(false);
                    mainModel.setRefreshingDaily(false);
                }
            }

            @Override
            public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                mainModel.setLoading(false);
                AppToast.showAppToast(R.string.info_dialog_error_connection_msj, true);
                mainModel.setRefreshingPunctual(false);
                mainModel.setRefreshingDaily(false);
                t.printStackTrace();
            }
        });
    }

    private void deleteSharedEventWS(Event event){
        mainModel.setLoading(true);
        // The server delete comes first, and the local row is removed only after it succeeds.
        // Disengaging follows the same order.
        Call<OfftimeResponse> call = new DeleteSharedEvent().getCall(event.getServerId());

        call.enqueue(
                new Callback<OfftimeResponse>() {
                    @Override
                    public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                        mainModel.setLoading(false);
                        ObjectMapper objectMapper = new ObjectMapper();
                        OfftimeResponse responseObject = null;
                        if(response.code() == 200){
                            responseObject = response.body();
                        } else {
                            try {
                                responseObject = objectMapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                            } catch (IOException e) {
                                AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                                e.printStackTrace();
                                getMainModel().restoreUserConfig();
                                return;
                            }
                        }

                        try {
                            if(responseObject.isSuccess()){
                                // showMessage true gives the deleted toast, and deleteEventBD then
                                // opens "SCHEDULE_1".
                                deleteEventBD(event, true);
                            }else{
                                AppToast.showAppToast(responseObject.getError(), true);
                                if(responseObject.getCode().equals(WS_Constants.TOKEN_EXPIRED)){
                                    getMainInterface().logout();
                                }
                            }
                        } catch (Exception e) {
                            AppToast.showAppToast(responseObject.getError(), true);
                            getMainModel().restoreUserConfig();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                        mainModel.setLoading(false);
                        AppToast.showAppToast(R.string.info_dialog_error_connection_msj, true);
                        t.printStackTrace();
                    }
                });
    }

    private void disengageSharedEventWS(Event event){
        mainModel.setLoading(true);
        // Only the local copy is removed, and only once the server accepts the request.
        Call<OfftimeResponse> call = new DisengageSharedEvent().getCall(event.getServerId());

        call.enqueue(
                new Callback<OfftimeResponse>() {
                    @Override
                    public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                        mainModel.setLoading(false);
                        ObjectMapper objectMapper = new ObjectMapper();
                        OfftimeResponse responseObject = null;
                        if(response.code() == 200){
                            responseObject = response.body();
                        } else {
                            try {
                                responseObject = objectMapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                            } catch (IOException e) {
                                AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                                e.printStackTrace();
                                getMainModel().restoreUserConfig();
                                return;
                            }
                        }

                        try {
                            if(responseObject.isSuccess()){
                                // A disengaged event is removed locally the same way as a deleted
                                // one, including its participants and the switch to "SCHEDULE_1".
                                deleteEventBD(event, true);
                            }else{
                                AppToast.showAppToast(responseObject.getError(), true);
                                if(responseObject.getCode().equals(WS_Constants.TOKEN_EXPIRED)){
                                    getMainInterface().logout();
                                }
                            }
                        } catch (Exception e) {
                            AppToast.showAppToast(responseObject.getError(), true);
                            getMainModel().restoreUserConfig();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                        mainModel.setLoading(false);
                        AppToast.showAppToast(R.string.info_dialog_error_connection_msj, true);
                        t.printStackTrace();
                    }
                });
    }

    private void updateSharedEventWS(Event event){
        mainModel.setLoading(true);
        // The server is updated first, so a rejected edit leaves the local event unchanged.
        Call<OfftimeResponse> call = new PutEditEvent().getCall(event);

        call.enqueue(
                new Callback<OfftimeResponse>() {
                    @Override
                    public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> response) {
                        mainModel.setLoading(false);
                        ObjectMapper objectMapper = new ObjectMapper();
                        OfftimeResponse responseObject;
                        if(response.code() == 200){
                            responseObject = response.body();
                        } else {
                            try {
                                responseObject = objectMapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                            } catch (IOException e) {
                                AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                                e.printStackTrace();
                                return;
                            }
                        }

                        try {
                            if(responseObject.isSuccess()){
                                // appendShareIntent false and showMsj true: once the row is saved,
                                // the update toast shows and "SCHEDULE_1" opens.
                                saveEventBD(event,false, true);
                            } else {
                                AppToast.showAppToast(responseObject.getError(), true);
                                if(responseObject.getCode().equals(WS_Constants.TOKEN_EXPIRED)){
                                    getMainInterface().logout();
                                }
                            }
                        } catch (Exception e) {
                            AppToast.showAppToast(responseObject.getError(), true);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                        mainModel.setLoading(false);
                        AppToast.showAppToast(R.string.info_dialog_error_connection_msj, true);
                        t.printStackTrace();
                    }
                });
    }

    private void rememberPasswordWS(){
        // The caller sets loading, and every branch here clears it. The recovery request uses the
        // logged user's stored email.
        Call<OfftimeResponse> call = new PostPasswordRecovery().getCall(mainModel.getLoggedUser().getEmail());

        call.enqueue(
                new Callback<OfftimeResponse>() {
                    @Override
                    public void onResponse(@NotNull Call<OfftimeResponse> call, @NotNull Response<OfftimeResponse> response) {
                        // Unlike the other methods, this one uses the body whenever it is
                        // non-null, whatever the status code, and reads the error body only when
                        // the body is null.
                        OfftimeResponse offtimeResponse = response.body();
                        if(offtimeResponse == null){
                            try {
                                offtimeResponse = new ObjectMapper().readValue(response.errorBody().string(), OfftimeResponse.class);
                            } catch (Exception e) {
                                mainModel.setLoading(false);
                                AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                                e.printStackTrace();
                                return;
                            }
                        }

                        try {
                            if(offtimeResponse.isSuccess()){
                                mainModel.setLoading(false);
                                PasswordRecoveryDto passwordRecoveryDto = PasswordRecoveryDto.getFromJson(offtimeResponse.getData());
                                AppToast.showAppToast(passwordRecoveryDto.getMessage(), false);
                            } else{
                                mainModel.setLoading(false);
                                AppToast.showAppToast(offtimeResponse.getError(), true);
                                if(offtimeResponse.getCode().equals(WS_Constants.TOKEN_EXPIRED)){
                                    getMainInterface().logout();
                                }
                            }
                        } catch (Exception e) {
                            AppToast.showAppToast(offtimeResponse.getError(), true);
                            mainModel.setLoading(false);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<OfftimeResponse> call, @NotNull Throwable t) {
                        mainModel.setLoading(false);
                        // A network failure here shows the server-not-responding text, not the
                        // connection text the other methods use.
                        AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                        t.printStackTrace();
                    }
                });
    }

    // context is used for the success dialog, so it must be an Activity that is still showing when
    // the response arrives; an AlertDialog cannot be shown from the application context.
    public void linkWithGoogleWS(Context context, String token){
        // Loading is not turned on at the start of this call, though both callbacks turn it off.
        Call<OfftimeResponse> call = new PutLoginGoogle().getCall(token);

        call.enqueue(
                new Callback<OfftimeResponse>() {
                    @Override
                    public void onResponse(@NotNull Call<OfftimeResponse> call, @NotNull Response<OfftimeResponse> response) {
                        mainModel.setLoading(false);
                        ObjectMapper objectMapper = new ObjectMapper();
                        OfftimeResponse responseObject = null;
                        if(response.code() == 200){
                            responseObject = response.body();
                        } else {
                            try {
                                responseObject = objectMapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                            } catch (IOException e) {
                                AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                                e.printStackTrace();
                                return;
                            }
                        }

                        try {
                            if(responseObject.isSuccess()){
                                User userModel = User.getFromJson(responseObject.getData());
                                // The user row is saved without navigating, and the success dialog
                                // is then shown on the context passed in.
                                saveUserBD(userModel, false);

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                                alertDialogBuilder.setTitle(OfftimeApp.get().getString(R.string.success));
                                alertDialogBuilder.setMessage(OfftimeApp.get().getString(R.string.google_login_text));
                                alertDialogBuilder.setPositiveButton(R.string.confirm_event_block_dialog_btn_yes,(dialogInterface, i) -> {
                                    dialogInterface.dismiss();
                                });
                                alertDialogBuilder.show();
                            }else{
                                AppToast.showAppToast(responseObject.getError(), true);
                                if(responseObject.getCode().equals(WS_Constants.TOKEN_EXPIRED)){
                                    getMainInterface().logout();
                                }
                            }
                        } catch (Exception e) {
                            AppToast.showAppToast(responseObject.getError(), true);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Call<OfftimeResponse> call, @NotNull Throwable t) {
                        AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                        mainModel.setLoading(false);
                        t.printStackTrace();
                    }
                });
    }

    // Asks the server whether a beta is available and reports back through
    // MainInterface.betaAvailable. Loading is turned off in both callbacks but never turned on
    // here.
    private void getBetaAvailabilityWS(){
        Call<OfftimeResponse> call = new GetBetaAvailability().getCall();
        call.enqueue(
                new Callback<OfftimeResponse>() {
                    @Override
                    public void onResponse(@NotNull Call<OfftimeResponse> call, @NotNull Response<OfftimeResponse> response) {
                        mainModel.setLoading(false);
                        ObjectMapper objectMapper = new ObjectMapper();
                        OfftimeResponse responseObject = null;
                        if(response.code() == 200){
                            responseObject = response.body();
                        } else {
                            try {
                                responseObject = objectMapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                            } catch (IOException e) {
                                AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                                e.printStackTrace();
                                return;
                            }
                        }
                        try {
                            if(responseObject.isSuccess()){
                                VersionDto versionDto = VersionDto.getFromJson(responseObject.getData());
                                getMainInterface().betaAvailable(versionDto);
                            }else{
                                AppToast.showAppToast(responseObject.getError(), true);
                                if(responseObject.getCode().equals(WS_Constants.TOKEN_EXPIRED)){
                                    getMainInterface().logout();
                                } else{
                                    // An empty VersionDto is sent on a failed result other than
                                    // token expiry, and again in onFailure, so the caller is still
                                    // notified in those cases.
                                    getMainInterface().betaAvailable(new VersionDto());
                                }
                            }
                        } catch (Exception e) {
                            AppToast.showAppToast(responseObject.getError(), true);
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(@NotNull Call<OfftimeResponse> call, @NotNull Throwable t) {
                        mainModel.setLoading(false);
                        getMainInterface().betaAvailable(new VersionDto());
                        t.printStackTrace();
                    }
                });
    }

    private void getCheckNews(boolean lastThreeDays){
        // lastThreeDays is passed straight into the request. Connection failures are silent apart
        // from clearing loading.
        Call<OfftimeResponse> call = new GetNews().getCall(lastThreeDays);
        call.enqueue(
                new Callback<OfftimeResponse>() {
                    @Override
                    public void onResponse(@NotNull Call<OfftimeResponse> call, @NotNull Response<OfftimeResponse> response) {
                        mainModel.setLoading(false);
                        ObjectMapper objectMapper = new ObjectMapper();
                        OfftimeResponse responseObject;
                        if(response.code() == 200){
                            responseObject = response.body();
                        } else {
                            try {
                                responseObject = objectMapper.readValue(response.errorBody().string(), OfftimeResponse.class);
                            } catch (IOException e) {
                                AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                                e.printStackTrace();
                                return;
                            }
                        }
                        try {
                            if(responseObject.isSuccess()){
                                List<New> news = New.getListFromJson(responseObject.getData());
                                // The parsed news list goes straight to
                                // MainInterface.newsReceived; nothing is stored or dated here.
                                getMainInterface().newsReceived(news);
                            }else{
                                AppToast.showAppToast(responseObject.getError(), true);
                                if(responseObject.getCode().equals(WS_Constants.TOKEN_EXPIRED)){
                                    getMainInterface().logout();
                                }
                            }
                        } catch (Exception e) {
                            AppToast.showAppToast(responseObject.getError(), true);
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(@NotNull Call<OfftimeResponse> call, @NotNull Throwable t) {
                        mainModel.setLoading(false);
                        t.printStackTrace();
                    }
                });
    }

    /********** BD Management *************************************************************/
    void saveUserBD(User user, boolean completeEdition){
        // The insert runs on the io scheduler and the result is handled on the main thread,
        // because it touches the model and fragments. LOGGED_NAME is kept in step with the stored
        // user, and completeEdition also returns to "PROFILE".
        Observable.fromCallable(() -> OfftimeApp.get().getDB().userDao().insert(user))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The model and LOGGED_NAME change only here, on the main thread, after the
                    // insert has finished on the io scheduler.
                    if(result != null){
                        mainModel.setLoggedUser(user);
                        if(completeEdition){
                            setActiveFragment("PROFILE");
                        }
                        AppSafePreferences.setSafePreference("LOGGED_NAME", user.getName());
                    }
                });
    }

    void loadCurrentUser(){
        try{
            // Nothing loads without a stored LOGGED_ID. The user must be set in the model before
            // loadUserEvents, which reads that user's id.
            String idKey = AppSafePreferences.getSafePreference("LOGGED_ID");
            if(idKey == null || idKey.isEmpty()){
                return;
            }

            // parseInt throws on a non-numeric id. The surrounding catch logs it, and no user or
            // events are loaded.
            final int idLoggedUser = Integer.parseInt(idKey);
            Observable.fromCallable(() -> OfftimeApp.get().getDB().userDao().findByID(idLoggedUser))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(user -> {
                        if(user != null) {
                            mainModel.setLoggedUser(user);
                            loadUserEvents();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Every save reschedules the next event job. Non-empty weekDays marks a daily event and
    // anything else a punctual one; this decides which creation data is reset and which list is
    // reloaded.
    public void saveEventBD(Event event, boolean appendShareIntent, boolean showMsj){
        // saveEventWithSubEntities returns the saved event. It decides below whether the daily or
        // the punctual list is reloaded, and it is what goes to the share intent.
        Observable.fromCallable(() -> OfftimeApp.get().getDB().eventDao().saveEventWithSubEntities(event))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result-> {
                    if(result != null){
                        // Rescheduling after each write keeps the next event job in step with the
                        // stored events, whichever list changed.
                        EventJobScheduler.scheduleNextEvent();
                        if(result.getWeekDays() != null && !result.getWeekDays().isEmpty()){
                            mainModel.resetDailyEventCreationData();
                            loadDailyEvents();
                        }else{
                            mainModel.resetPunctualEventCreationData();
                            loadPunctualEvents();
                        }
                        if(showMsj) {
                            AppToast.showAppToast(R.string.offtime_update_info, false);
                        }
                    }
                    // With appendShareIntent the saved event goes to the share intent and no
                    // navigation happens. Otherwise "SCHEDULE_1" opens, and an immediate backup
                    // runs only for events whose share is null or empty.
                    if (appendShareIntent) {
                        getMainInterface().shareEventIntent(result);
                    } else {
                        setActiveFragment("SCHEDULE_1");
                        if(event.getShare() == null || event.getShare().equals("")){
                            BackupJob.runBackupJobImmediately();
                        }
                    }
                });
    }

    private void saveEventListBD(List<Event> eventList){
        // Deleting the user's shared events and saving the server list run in one io call, so the
        // lists are reloaded only after both steps. LOGGED_ID is passed as its stored string.
        Observable.fromCallable(() -> {
            OfftimeApp.get().getDB().eventDao().deleteAllSharedByUserId(AppSafePreferences.getSafePreference("LOGGED_ID"));
            return OfftimeApp.get().getDB().eventDao().saveEventListWithSubEntities(eventList);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result-> {
                    if(result != null){
                        EventJobScheduler.scheduleNextEvent();
                        loadPunctualEvents();
                        loadDailyEvents();
                    }
                    // The refresh indicators stop whatever the result of the save.
                    mainModel.setRefreshingPunctual(false);
                    mainModel.setRefreshingDaily(false);
                });
    }

    private void replaceEventBD(Event oldEvent, Event newEvent){
        // The old event and its participants are removed first, then newEvent is inserted.
        // "SCHEDULE_1" opens whatever the result.
        Observable.fromCallable(() -> {
            // The old row is deleted through its entity and its participants through its local
            // event id, in the same io call as the insert that follows.
            OfftimeApp.get().getDB().eventDao().delete(oldEvent);
            OfftimeApp.get().getDB().participantDao().deleteByEventId(oldEvent.getEventId());
            // newEvent is inserted on its own, without saveEventWithSubEntities. The daily or
            // punctual choice below reads newEvent, not the insert result.
            return OfftimeApp.get().getDB().eventDao().insert(newEvent);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result-> {
                    if(result != null){
                        EventJobScheduler.scheduleNextEvent();
                        if(newEvent.getWeekDays() != null && !newEvent.getWeekDays().isEmpty()){
                            mainModel.resetDailyEventCreationData();
                            loadDailyEvents();
                        }else{
                            mainModel.resetPunctualEventCreationData();
                            loadPunctualEvents();
                        }
                        AppToast.showAppToast(R.string.offtime_update_info, false);
                    }
                    setActiveFragment("SCHEDULE_1");
                });
    }

    // Both listeners and both server callbacks in this class call this with showMessage true.
    private void deleteEventBD(Event event, boolean showMessage){
        Observable.fromCallable(() -> {
                    // Participant rows are matched by the local event id.
                    int deletedEvent = OfftimeApp.get().getDB().eventDao().delete(event);
                    OfftimeApp.get().getDB().participantDao().deleteByEventId(event.getEventId());
                    return deletedEvent;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result-> {
                    if(result != null){
                        EventJobScheduler.scheduleNextEvent();
                        // weekDays is read from the event passed in, since the row itself is gone
                        // once the delete has run.
                        if(event.getWeekDays() != null && !event.getWeekDays().isEmpty()){
                            mainModel.resetDailyEventCreationData();
                            loadDailyEvents();
                        }else{
                            mainModel.resetPunctualEventCreationData();
                            loadPunctualEvents();
                        }
                        if(showMessage) {
                            AppToast.showAppToast(R.string.delete_message_view_label, false);
                        }
                    } else if(showMessage) {
                        AppToast.showAppToast(R.string.info_dialog_error_delete_event_dialog_title, true);
                    }
                    // "SCHEDULE_1" opens after every delete, whichever toast was shown.
                    setActiveFragment("SCHEDULE_1");
                });
    }

    void deleteEventByServerId(int serverId){
        // A server id alone does not tell whether the event is daily or punctual, so both creation
        // data sets are reset and both lists reloaded.
        Observable.fromCallable(() -> {
                    // Every event is loaded and filtered in memory to find the local ids that
                    // carry this server id. More than one local row may match, and each loses its
                    // participants. Putting Integer.valueOf on the left keeps events with a null
                    // serverId from throwing.
                    OfftimeApp.get().getDB().eventDao().getAll().stream().filter(e -> Integer.valueOf(serverId).equals(e.getServerId()))
                            .forEach(e -> OfftimeApp.get().getDB().participantDao().deleteByEventId(e.getEventId()));
                    // The event rows are deleted last, after their participants, inside the same
                    // io call.
                    int deletedEvent = OfftimeApp.get().getDB().eventDao().deleteByServerId(serverId);
                    return deletedEvent;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result-> {
                    if(result != null){
                        EventJobScheduler.scheduleNextEvent();
                        mainModel.resetPunctualEventCreationData();
                        loadPunctualEvents();
                        mainModel.resetDailyEventCreationData();
                        loadDailyEvents();
                    }
                    setActiveFragment("SCHEDULE_1");
                });
    }

    void loadMobileDevice(){
        try{
            // 0 is the default and means no device id has been stored.
            int mobileDevicerId = OfftimeApp.get().getSP().getInt("MOBILE_DEVICE_ID", 0);
            if(mobileDevicerId == 0){
                return;
            }

            Observable.fromCallable(() -> OfftimeApp.get().getDB().mobileDeviceDao().findByID(mobileDevicerId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mobileDevice -> {
                        if(mobileDevice != null){
                            // The device is kept on the application object, not in MainModel.
                            OfftimeApp.get().setMobileDevice(mobileDevice);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void loadUserEvents(){
        try{
            // getLoggedUser() is read on the io thread, so the logged user must already be set
            // when this runs.
            Observable.fromCallable(() -> OfftimeApp.get().getDB().eventDao().getAllEvents(mainModel.getLoggedUser().getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The combined list goes to MainModel in one call; loadDailyEvents and
                    // loadPunctualEvents set their own lists separately.
                    if(result != null){
                        mainModel.setEventLists(result);
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadDailyEvents(){
        try{
            // Loads only the logged user's daily events, by that user's id, so the logged user
            // must already be set.
            Observable.fromCallable(() -> OfftimeApp.get().getDB().eventDao().getAllDailyEvents(mainModel.getLoggedUser().getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dailyEvents -> {
                    if(dailyEvents != null){
                        mainModel.setDailyEvents(dailyEvents);
                    }
                    // The daily refresh indicator stops after every load, including reloads
                    // triggered by saves.
                    mainModel.setRefreshingDaily(false);
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPunctualEvents(){
        try{
            Observable.fromCallable(() -> OfftimeApp.get().getDB().eventDao().getAllPunctualEvents(mainModel.getLoggedUser().getId()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(punctualEvents -> {
                        if(punctualEvents != null){
                            mainModel.setPunctualEvents(punctualEvents);
                        }
                        // The punctual indicator stops after each load, just as the daily one
                        // does.
                        mainModel.setRefreshingPunctual(false);
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteProfileBD(BlockingProfile blockingProfile){
        // The profile's blocked apps are removed before the profile row. An id that is null or -1
        // skips the database and only navigates back.
        if(blockingProfile.getProfileId() != null && blockingProfile.getProfileId() != -1) {
            Observable.fromCallable(() -> {
                OfftimeApp.get().getDB().blockedAppDao().deleteByProfileId(blockingProfile.getProfileId());
                return OfftimeApp.get().getDB().blockingProfileDao().delete(blockingProfile);
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                // Navigation happens before the model's profile is cleared, and both run whatever
                // the delete returned.
                setActiveFragment(previousFragment);
                getMainModel().setBlockingProfile(null);
            });
        } else {
            setActiveFragment(previousFragment);
        }
    }

    private void saveProfileBD(BlockingProfile blockingProfile, boolean goBack){
        Observable.fromCallable(() -> {
            // Before the write, each model reference that holds a profile with the same id (daily,
            // punctual, and the one being edited) is replaced, so open screens show the saved
            // version. A null id skips this whole block.
            if(blockingProfile.getProfileId() != null){
                if(mainModel.getDailyProfile() != null && mainModel.getDailyProfile().getProfileId() != null &&
                        mainModel.getDailyProfile().getProfileId().equals(blockingProfile.getProfileId())){
                    mainModel.setDailyProfile(blockingProfile);
                }
                if(mainModel.getPunctualProfile() != null && mainModel.getPunctualProfile().getProfileId() != null &&
                        mainModel.getPunctualProfile().getProfileId().equals(blockingProfile.getProfileId())) {
                    mainModel.setPunctualProfile(blockingProfile);
                }
                if(mainModel.getBlockingProfile() != null && mainModel.getBlockingProfile().getProfileId() != null &&
                        mainModel.getBlockingProfile().getProfileId().equals(blockingProfile.getProfileId())) {
                    mainModel.setBlockingProfile(blockingProfile);
                }
                try {
                    // SELECTED_PROFILE_NAME holds the selected profile as JSON. When that is the
                    // profile being saved, both preferences are rewritten and the label on
                    // "OFFTIME_1" is updated if that fragment exists. Exceptions here are
                    // swallowed so the database save below still runs.
                    String profileName = OfftimeApp.get().getSP().getString("SELECTED_PROFILE_NAME", null);
                    if(profileName != null && !profileName.isEmpty()){
                        BlockingProfile selectedProfile = BlockingProfile.getFromJson(profileName);
                        if(selectedProfile.getProfileId().equals(blockingProfile.getProfileId())) {
                            OfftimeApp.get().getSP().edit()
                                    .putInt("SELECTED_PROFILE", selectedProfile.getProfileId())
                                    .putString("SELECTED_PROFILE_NAME", BlockingProfile.toJson(blockingProfile))
                                    .apply();

                            OfftimeFragment offtimeFragment = (OfftimeFragment) fragmentManager.findFragmentByTag("OFFTIME_1");
                            if(offtimeFragment != null){
                                offtimeFragment.changeProfileText(selectedProfile.getProfileName());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // saveBlockingProfileWithSubEntities returns the stored profile, which the callable
            // returns. The two list reloads after it are started from the io thread, but each
            // delivers its result on the main thread.
            BlockingProfile profile = OfftimeApp.get().getDB().blockingProfileDao().saveBlockingProfileWithSubEntities(blockingProfile);
            loadDailyEvents();
            loadPunctualEvents();
            return profile;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The next event job is rescheduled after every profile save, before any
                    // navigation.
                    EventJobScheduler.scheduleNextEvent();
                    // goBack returns to previousFragment and clears the profile being edited.
                    // Otherwise the edited profile is refreshed and the create screen is shown
                    // again.
                    if(goBack) {
                        setActiveFragment(previousFragment);
                        getMainModel().setBlockingProfile(null);
                    } else {
                        getMainModel().refreshBlockingProfile();
                        setActiveFragment("CREATE_BLOCKING_PROFILE_2");
                    }
                });
    }

    // view supplies the context used to start LoginActivity once the local data is removed.
    private void deleteLoggedUserData(View view){
        Observable.fromCallable(() -> {
            // Deletes profiles, events, stats, participants and then the user row, all by owner
            // id. A failure yields -1, but the subscriber does not read the result: preferences,
            // event jobs and the mobile device are cleared, and login opens, in either case.
            int resultado;
            try {
                int idLoggedUser = mainModel.getLoggedUser().getId();
                OfftimeApp.get().getDB().blockingProfileDao().deleteAllByOwnerWithSubentities(idLoggedUser);
                OfftimeApp.get().getDB().eventDao().deleteAllByOwnerWithSubentities(idLoggedUser);
                OfftimeApp.get().getDB().eventStatDao().deleteByUserId(idLoggedUser);
                OfftimeApp.get().getDB().participantDao().deleteByUserId(idLoggedUser);
                OfftimeApp.get().getDB().userDao().deleteByUserId(idLoggedUser);
                resultado = 1;
            } catch (Exception e) {
                e.printStackTrace();
                resultado = -1;
            }
            return resultado;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Only the login and selected-profile keys are removed; other keys in this
                    // preference file stay as they are.
                    OfftimeApp.get().getSP().edit()
                            .remove("SKIP_ONBOARDING")
                            .remove("SKIP_LOGIN")
                            .remove("LOGGED_EMAIL")
                            .remove("LOGGED_PASSWORD")
                            .remove("SELECTED_PROFILE")
                            .remove("SELECTED_PROFILE_NAME")
                            .apply();

                    // Every scheduled job tagged "EventJob" is cancelled, so none keeps running
                    // for the deleted account.
                    OfftimeApp.get().getJobManager().cancelAllForTag("EventJob");
                    OfftimeApp.get().setMobileDevice(null);

                    Intent intent = new Intent(view.getContext(), LoginActivity.class);
                    // CLEAR_TASK together with NEW_TASK ends the current task, so the back button
                    // cannot return here after the account is gone.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    view.getContext().startActivity(intent);
                });
    }

    void checkBetaStillAvailable(){
    }

    public void checkShareEvent(){
        // SHARE_EVENT holds a pending invite token, and the empty default means there is none.
        // Non-premium users fetch the event only after the premium dialog is cancelled.
        String shareToken = OfftimeApp.get().getSP().getString("SHARE_EVENT", "");
        if(!shareToken.isEmpty()){
            if(AppSafePreferences.isLoggedUserPremium()){
                getEventInfoWS(shareToken);
            }else{
                DialogInterface.OnCancelListener onCancel = dialogInterface -> getEventInfoWS(shareToken);
                getMainInterface().showPremiumDialog(onCancel);
            }
        }
    }

    void checkNews(){
        // News is requested only when the user setting allows it, which is on by default. A
        // missing check date counts as now.
        if(OfftimeApp.get().getUserSP().getBoolean("CONFIG_RECEIVE_NEWS", true)){
            Long lastChecked = OfftimeApp.get().getUserSP().getLong("CONFIG_RECEIVE_NEWS_DATE", DateTime.now().getMillis());
            DateTime lastCheckDate = new DateTime(lastChecked);
            // The result of this comparison is not used; news are always requested
            DateTime.now().minusHours(6).isBefore(lastCheckDate);
            getCheckNews(true);
        }
    }
}
