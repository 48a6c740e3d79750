/*
 * Runs the main screen: a bottom navigation bar whose tabs reopen remembered sub-screens, plus the
 * dialogs and outside activities that the view model and fragments reach through the MainInterface
 * callbacks (photos, sharing and joining events, choosing blocking profiles, the beta notice,
 * news, Google linking, rating). Screen changes go through MainViewModel.setActiveFragment with
 * string keys, while MainModel holds the chosen profiles, SKU details and logged user. A Play
 * Billing client is built in each onStart and closed in onStop; its setup triggers checkPremium
 * and the pending share-event check, and new purchases pass through onPurchasesUpdated,
 * acknowledgement and a server post. Push messages arrive as local broadcasts only between onStart
 * and onStop.
 */
package co.oblatia.kit.activities.main;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.block.BlockActivity;
import co.oblatia.kit.activities.dialogs.blockingProfileBottomSheet.BlockingProfilesFragment;
import co.oblatia.kit.activities.login.LoginActivity;
import co.oblatia.kit.activities.main.fragments.OfftimeFragment;
import co.oblatia.kit.activities.news.NewsActivity;
import co.oblatia.kit.activities.permissionViewPager.PermisionViewpagerActivity;
import co.oblatia.kit.blockingTools.BlockDeviceService;
import co.oblatia.kit.constants.General_Constants;
import co.oblatia.kit.databinding.ActivityMainBinding;
import co.oblatia.kit.db.entities.BlockingProfile;
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.db.entities.New;
import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.utils.AppToast;
import co.oblatia.kit.utils.Utils;
import co.oblatia.kit.webServices.calls.purchases.PostPurchase;
import co.oblatia.kit.webServices.calls.users.PostRenewToken;
import co.oblatia.kit.webServices.calls.version.DTOs.VersionDto;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONObject;

/**
 * Implements MainInterface so that code without an Activity can still ask for work that needs one:
 * dialogs, startActivityForResult, permission requests and the billing flow.
 */
public class MainActivity extends AppCompatActivity implements MainInterface {
    ActivityMainBinding binding;
    MainViewModel mainViewModel;
    /**
     * Each onStart replaces this with a fresh client and onStop disconnects it, so billing calls
     * only work while the activity is started.
     */
    BillingClient billingClient;
    /**
     * A plain field that is not saved in the instance state, so a recreated activity runs the
     * share check again on its first billing setup.
     */
    private boolean shareEventChecked;
    /**
     * Kept as a field because the signOut completion callback in linkWithGoogle builds the sign-in
     * intent from it.
     */
    private GoogleSignInClient googleSignInClient;

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell camera results
     * from gallery results.
     */
    int TAKE_PICTURE = 1;
    int SELECT_PICTURE = 2;

    private final String TAG = "MainActivity";
    /**
     * Request code of the Google sign-in intent, matched in onActivityResult.
     */
    private final int RC_SIGN_IN = 6667;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that onResume, which runs after onNewIntent, reads the
        // extras of the newest launch, such as NOTIFICATION_FRAGMENT, and not those of the first
        // one.
        setIntent(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        // The view model can outlive a configuration change, so the fragment manager, model and
        // interface are set again on each creation to point at this instance.
        mainViewModel.setFragmentManager(getSupportFragmentManager());

        MainModel mainModel = new MainModel();
        mainViewModel.setMainModel(mainModel);
        mainViewModel.setMainInterface(this);

        MenuModel menuModel = new MenuModel();
        mainViewModel.setMenuModel(menuModel);

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);
        // Selecting the block tab fires the navigation listener, so the view model must be fully
        // wired before this call. It opens OFFTIME_1 unless slot one holds the profile editor.
        navigation.setSelectedItemId(R.id.navigation_block);

        mainViewModel.loadMobileDevice();
        mainViewModel.loadCurrentUser();

        binding.setMainVM(mainViewModel);
        binding.setMainM(mainViewModel.getMainModel());

        mainViewModel.checkBetaStillAvailable();
        mainViewModel.checkNews();
    }

    @Override
    protected void onResume() {
        super.onResume();


        String fragment = null;
        if(getIntent().hasExtra("NOTIFICATION_FRAGMENT")) {
            fragment = getIntent().getStringExtra("NOTIFICATION_FRAGMENT");
        }

        // Token renewal is requested on every resume, whether or not a notification opened the
        // screen.
        new PostRenewToken().renewTokenTask();

        // A notification launch either jumps to BlockActivity, when the blocking service runs in
        // the foreground, or opens DAILY_LIMITS_3; any other key is ignored. The rate prompt is
        // only considered on resumes without the notification extra.
        if(fragment != null) {
            if(isBlockDeviceRunning()) {
                startActivity(new Intent(this,BlockActivity.class));
            } else {
                if(fragment.equals("DAILY_LIMITS_3")) {
                    mainViewModel.setActiveFragment("DAILY_LIMITS_3");
                }
            }
        } else {
            checkRateApp();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered here and removed in onStop, so event pushes sent while the activity is
        // stopped do not reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(firebaseReceiver,
                new IntentFilter("OFFTIME FCM Service"));

        // Because pending purchases are enabled, updates can carry purchases that are not yet
        // paid; onPurchasesUpdated only acts on those in the PURCHASED state.
        billingClient = BillingClient.newBuilder(this)
                .setListener(this::onPurchasesUpdated)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // checkPremium needs a successfully set up client, so it runs only on OK. A failed
                // setup still reaches the share check below.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    checkPremium();
                    // The billing client is ready. You can query purchases here.
                }
                // once per creation, when its first billing client is set up (this runs on the
                // library's thread): the premium dialog of an unpaid user's link asks that client
                if (!shareEventChecked) {
                    shareEventChecked = true;
                    runOnUiThread(mainViewModel::checkShareEvent);
                }
            }
            // No reconnection is tried here; the client stays disconnected until the next onStart
            // builds a new one.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(firebaseReceiver);

        if(billingClient != null)
            billingClient.endConnection();
    }

    /**
     * Each broadcast carries "action" and "id" extras. EVENT_CHANGE fetches the event with that id
     * from the server again, and EVENT_DELETE removes the local event whose server id is the
     * parsed number. A missing action makes the string switch throw a NullPointerException, and a
     * non-numeric id makes parseInt throw; both end in the catch, so that message has no effect.
     */
    BroadcastReceiver firebaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getStringExtra("action");
                String id = intent.getStringExtra("id");

                switch (action) {
                    case "EVENT_CHANGE":
                        mainViewModel.getEventInfoByIdWS(id);
                        break;
                    case "EVENT_DELETE":
                        Integer serverId = Integer.parseInt(id);
                        mainViewModel.deleteEventByServerId(serverId);
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };

    /**
     * Each tab keeps a sub-screen in a view-model slot (slot 1 for block, 2 for program, 4 for
     * about). A tap reopens that sub-screen unless it is already showing, and a tap while it shows
     * falls back to the tab's root. Example: slot 2 holds EDIT_EVENT_DAILY_3 while STATS_1 is
     * active, so one tap on program opens EDIT_EVENT_DAILY_3 and a second tap opens SCHEDULE_1.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_block:


                    if (mainViewModel.getFragment_slot_1().equals("CREATE_BLOCKING_PROFILE_2") &&
                            !( mainViewModel.getActiveFragment().equals("CREATE_BLOCKING_PROFILE_2"))) {

                        mainViewModel.setActiveFragment("CREATE_BLOCKING_PROFILE_2");

                    } else {

                        mainViewModel.setActiveFragment("OFFTIME_1");

                    }
                    return true;
                case R.id.navigation_profile:
                    // The stats tab keeps no slot and always opens STATS_1.
                    mainViewModel.setActiveFragment("STATS_1");
                    return true;
                case R.id.navigation_program:

                    if (mainViewModel.getFragment_slot_2().equals("CREATE_EVENT_DAILY_2") &&
                            !( mainViewModel.getActiveFragment().equals("CREATE_EVENT_DAILY_2"))) {

                        mainViewModel.setActiveFragment("CREATE_EVENT_DAILY_2");

                    } else if (mainViewModel.getFragment_slot_2().equals("EDIT_EVENT_DAILY_3") &&
                            !( mainViewModel.getActiveFragment().equals("EDIT_EVENT_DAILY_3"))) {

                        mainViewModel.setActiveFragment("EDIT_EVENT_DAILY_3");

                    } else if (mainViewModel.getFragment_slot_2().equals("CREATE_EVENT_PUNCTUAL_4") &&
                            !( mainViewModel.getActiveFragment().equals("CREATE_EVENT_PUNCTUAL_4"))) {

                        mainViewModel.setActiveFragment("CREATE_EVENT_PUNCTUAL_4");

                    } else if (mainViewModel.getFragment_slot_2().equals("EDITE_EVENT_PUNCTUAL_5") &&
                            !( mainViewModel.getActiveFragment().equals("EDITE_EVENT_PUNCTUAL_5"))) {

                        mainViewModel.setActiveFragment("EDITE_EVENT_PUNCTUAL_5");

                    } else {

                        mainViewModel.setActiveFragment("SCHEDULE_1");

                    }
                    return true;
                case R.id.navigation_about:
                    // The root of this tab is PROFILE. ABOUT_1 is handled like the other
                    // remembered sub-screens, so it reopens only while it sits in slot 4 and is
                    // not already showing.
                    if (mainViewModel.getFragment_slot_4().equals("FEEDBACK_2") &&
                            !( mainViewModel.getActiveFragment().equals("FEEDBACK_2"))) {
                        mainViewModel.setActiveFragment("FEEDBACK_2");
                    } else if (mainViewModel.getFragment_slot_4().equals("HELP_3") &&
                            !( mainViewModel.getActiveFragment().equals("HELP_3"))) {
                        mainViewModel.setActiveFragment("HELP_3");
                    } else if (mainViewModel.getFragment_slot_4().equals("EDIT_PROFILE_4") &&
                            !( mainViewModel.getActiveFragment().equals("EDIT_PROFILE_4"))) {
                        mainViewModel.setActiveFragment("EDIT_PROFILE_4");
                    } else if (mainViewModel.getFragment_slot_4().equals("ABOUT_1") &&
                            !( mainViewModel.getActiveFragment().equals("ABOUT_1"))) {
                        mainViewModel.setActiveFragment("ABOUT_1");
                    } else {
                        mainViewModel.setActiveFragment("PROFILE");
                    }
                    return true;
            }
            // Unknown ids return false, which tells BottomNavigationView not to mark the item as
            // selected.
            return false;
        }
    };

    @Override
    public void selectImage() {

        // The camera choice goes through takeAPhoto and its permission check. The gallery choice
        // picks from MediaStore with SELECT_PICTURE. The neutral button only closes the dialog.
        // Both pictures come back in onActivityResult.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.photo_sheet_title);

        builder.setPositiveButton(R.string.photo_sheet_option1, (dialog, which) -> {
            takeAPhoto();
        });

        builder.setNegativeButton(R.string.photo_sheet_option2, (dialog, which) -> {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            startActivityForResult(intent, SELECT_PICTURE);
        });

        builder.setNeutralButton(R.string.photo_sheet_option3, (dialog, which) -> dialog.dismiss());

        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request is handled, and only its first result is read because a single
        // permission was requested; any other request code ends here with no action.
        switch (requestCode) {
            case General_Constants.INTENTS.MY_CAMERA_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // si desime q si a una pedicion de permisos entonces tomamos la foto
                    takeAPhoto();
                }
                break;
        }
    }

    private void takeAPhoto() {
        // Without camera permission the method only asks for it and returns;
        // onRequestPermissionsResult calls it again once the user grants it.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    General_Constants.INTENTS.MY_CAMERA_REQUEST_CODE);

        } else {
            // The file work runs on the io scheduler. The callable emits 1 when it gets through
            // the camera-intent path and 0 when the temp file could not be created.
            Observable.fromCallable(() -> {
                try {
                    // createTempFile puts a random part between prefix and suffix, so each capture
                    // gets a new file in the app's external Pictures directory.
                    File photoFile = File.createTempFile("OFFTIME_PROFILE_PIC", ".png", getExternalFilesDir(Environment.DIRECTORY_PICTURES));

                    SharedPreferences sp = OfftimeApp.get().getSP();
                    // The path is saved before the camera starts because, with EXTRA_OUTPUT, the
                    // camera writes into this file and returns no data; onActivityResult reads
                    // PROFILE_PIC to find the image.
                    sp.edit().putString("PROFILE_PIC", photoFile.getAbsolutePath()).apply();

                    Intent cameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // If no app handles ACTION_IMAGE_CAPTURE, no activity starts, but the temp
                    // file and the stored path stay in place.
                    if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                        // FileProvider gives the camera app access through a content URI instead
                        // of a file path. The authority string must match a provider declared in
                        // the manifest, or getUriForFile throws.
                        Uri photoURI = FileProvider.getUriForFile(this,
                                "co.oblatia.kit.fileprovider",
                                photoFile);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(cameraIntent, TAKE_PICTURE);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    return 0;
                }

                return 1;
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> integer.intValue());
        }
    }

    @Override
    public void shareEventIntent(Event event) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The resource's literal "%1$s" placeholder is replaced by plain text substitution with
        // the event owner's name, and the event's share text follows on a new line.
        String msj = getString(R.string.share_intent_main_msj).replace("%1$s", event.getUser().getName());
        sendIntent.putExtra(Intent.EXTRA_TEXT, msj+"\n"+event.getShare());
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_intent_title_msj)));
    }

    @Override
    public void joinEvent(Event event, String key) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.share_intent_subject_msj);
        // The join message is formatted with the event name first and the owner's name second,
        // which is the order the string resource expects.
        builder.setMessage(String.format(getString(R.string.join_event_msg),event.getName(),event.getUser().getName()));

        builder.setPositiveButton(R.string.confirm_event_block_dialog_btn_yes, (dialog, which) -> {
            mainViewModel.joinEventWS(event,key);
        });

        builder.setNegativeButton(R.string.photo_sheet_option3, (dialog, which) -> {
            dialog.dismiss();
            // Only this button discards the stored SHARE_EVENT entry; closing the dialog any other
            // way leaves it in place.
            OfftimeApp.get().getSP().edit().remove("SHARE_EVENT").apply();
        });

        builder.show();
    }

    @Override
    public void logout() {
        /*========CLEAN UP SUPERSHARED PREFERENCES==========*/
        OfftimeApp.get().getSP().edit()
                .remove("SKIP_ONBOARDING")
                .remove("SKIP_LOGIN")
                .remove("LOGGED_EMAIL")
                .remove("LOGGED_PASSWORD")
                .apply();

        /*========CLEAN UP EVENTS ====================*/
        OfftimeApp.get().getJobManager().cancelAllForTag("EventJob");

        /*========CLEAN UP USER SESSION DATA===========*/
        OfftimeApp.get().setMobileDevice(null);

        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK finishes every activity in the task, this one
        // included, so LoginActivity becomes the root and back cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void selectBlockingProfile(BlockingProfile profile) {
        // The open bottom sheet tagged BSDialog holds the MODO string that
        // showChooseProfileFragment stored, which names the screen that asked for a profile. The
        // sheet is dismissed before the choice is applied. With no sheet open the origin stays
        // empty and none of the branches below runs.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("BSDialog");
        String origen = "";
        if (prev != null) {
            BlockingProfilesFragment frag = (BlockingProfilesFragment) prev;

            Bundle args = frag.getArguments();
            origen = args.getString("MODO");

            frag.dismiss();
        }

        // Modes are compared exactly, case included, so callers must pass "MANUAl", "DAILY" or
        // "PUNCTUAL" spelled as here.
        if (origen.equals("MANUAl")) {
            //MAnual

            try {
                // toJson runs while the edit chain is being built, so if it throws, apply is never
                // reached and neither key is written.
                OfftimeApp.get().getSP().edit()
                        .putInt("SELECTED_PROFILE", profile.getProfileId())
                        .putString("SELECTED_PROFILE_NAME", BlockingProfile.toJson(profile))
                        .apply();
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }

            // The label of the manual screen changes only when that fragment exists and is
            // attached; otherwise the stored preference is the only trace of the choice.
            OfftimeFragment off = (OfftimeFragment) getSupportFragmentManager().findFragmentByTag("OFFTIME_1");
            if (off != null && off.isAdded())
                off.changeProfileText(profile.getProfileName());


        } else if (origen.equals("DAILY")) {
            //Daily
            mainViewModel.getMainModel().setDailyProfile(profile);
        } else if (origen.equals("PUNCTUAL")) {
            //Punctual
            mainViewModel.getMainModel().setPunctualProfile(profile);
        }
    }

    @Override
    public void editBlockingProfile(BlockingProfile profile) {
        SharedPreferences sp = OfftimeApp.get().getUserSP();
        boolean has_checked_permissions = sp.getBoolean("HAS_CHECKED_PERMISSIONS",false);

        // The permission pager opens only when permissions are missing and the user has never been
        // through the check. Once HAS_CHECKED_PERMISSIONS is true, editing goes ahead even without
        // permissions.
        if(!Utils.hasPermissions(this) && !has_checked_permissions) {
            startActivity(new Intent(this, PermisionViewpagerActivity.class));
        } else {

            Fragment prev = getSupportFragmentManager().findFragmentByTag("BSDialog");
            String origen = "";
            if (prev != null) {
                BlockingProfilesFragment frag = (BlockingProfilesFragment) prev;

                Bundle args = frag.getArguments();
                origen = args.getString("MODO");

                frag.dismiss();
            }

            // The slots decide where the editor lives. From manual mode it becomes slot one's
            // sub-screen and slot two goes back to SCHEDULE_1. From daily or punctual mode it
            // becomes slot two's sub-screen and slot one goes back to OFFTIME_1, so the editor is
            // reached again from the tab that asked for it. An empty origin matches no case and
            // leaves both slots as they were.
            switch (origen) {
                case "MANUAl":
                    mainViewModel.setFragment_slot_1("CREATE_BLOCKING_PROFILE_2");
                    mainViewModel.setFragment_slot_2("SCHEDULE_1");
                    break;
                case "DAILY":
                    mainViewModel.setFragment_slot_1("OFFTIME_1");
                    mainViewModel.setFragment_slot_2("CREATE_BLOCKING_PROFILE_2");
                    break;
                case "PUNCTUAL":
                    mainViewModel.setFragment_slot_1("OFFTIME_1");
                    mainViewModel.setFragment_slot_2("CREATE_BLOCKING_PROFILE_2");
                    break;
            }

            // The profile to edit travels to the editor through MainModel, so it is set before the
            // screen is switched.
            mainViewModel.getMainModel().setBlockingProfile(profile);
            mainViewModel.setActiveFragment("CREATE_BLOCKING_PROFILE_2");
        }
    }

    @Override
    public void infoBlockingProfile(BlockingProfile profile) {
        Fragment prev = getSupportFragmentManager().findFragmentByTag("BSDialog");

        if (prev != null) {
            BlockingProfilesFragment frag = (BlockingProfilesFragment) prev;

            frag.dismiss();
        }

        mainViewModel.getMainModel().setBlockingProfile(profile);
        mainViewModel.setActiveFragment("VIEW_BLOCKING_PROFILE_3");
    }

    @Override
    public void createBlockingProfile() {

        SharedPreferences sp = OfftimeApp.get().getUserSP();
        boolean has_checked_permissions = sp.getBoolean("HAS_CHECKED_PERMISSIONS",false);

        if(!Utils.hasPermissions(this) && !has_checked_permissions) {
            startActivity(new Intent(this, PermisionViewpagerActivity.class));
        } else {

            Fragment prev = getSupportFragmentManager().findFragmentByTag("BSDialog");
            if (prev != null) {
                BlockingProfilesFragment frag = (BlockingProfilesFragment) prev;

                frag.dismiss();
            }

            if (AppSafePreferences.isLoggedUserPremium()) {
                // A null blocking profile in MainModel is what this method sets before opening the
                // editor for a new profile; editBlockingProfile uses the same screen key with a
                // real profile.
                mainViewModel.getMainModel().setBlockingProfile(null);
                mainViewModel.setActiveFragment("CREATE_BLOCKING_PROFILE_2");
            } else {
                // For a user without premium, the editor only opens from the dialog's cancel
                // listener. getDialogPremium installs that listener only while trial days remain,
                // and a failed SKU query shows a toast and opens nothing.
                showPremiumDialog((dialog -> {
                    mainViewModel.getMainModel().setBlockingProfile(null);
                    mainViewModel.setActiveFragment("CREATE_BLOCKING_PROFILE_2");
                }));
            }
        }
    }

    @Override
    public void showChooseProfileFragment(String metodo,Integer  seleccionado) {
        BlockingProfilesFragment bsdFragment = BlockingProfilesFragment.newInstance();

        Bundle args = new Bundle();
        args.putString("MODO", metodo);
        // SELECTED is -1 when nothing is preselected. The BSDialog tag is how
        // selectBlockingProfile, editBlockingProfile and infoBlockingProfile find the sheet again.
        args.putInt("SELECTED", seleccionado == null? -1 : seleccionado);
        bsdFragment.setArguments(args);
        bsdFragment.show(getSupportFragmentManager(), "BSDialog");
    }

    @Override
    public void showPremiumDialog(DialogInterface.OnCancelListener listener) {
        // Twenty in-app ids, offtime_1e to offtime_20e, are queried in one request.
        List<String> skuList = new ArrayList<>();
        skuList.add("offtime_1e");
        skuList.add("offtime_2e");
        skuList.add("offtime_3e");
        skuList.add("offtime_4e");
        skuList.add("offtime_5e");
        skuList.add("offtime_6e");
        skuList.add("offtime_7e");
        skuList.add("offtime_8e");
        skuList.add("offtime_9e");
        skuList.add("offtime_10e");
        skuList.add("offtime_11e");
        skuList.add("offtime_12e");
        skuList.add("offtime_13e");
        skuList.add("offtime_14e");
        skuList.add("offtime_15e");
        skuList.add("offtime_16e");
        skuList.add("offtime_17e");
        skuList.add("offtime_18e");
        skuList.add("offtime_19e");
        skuList.add("offtime_20e");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        // the billing library answers on its own thread; the dialog and the toast need the main one
        billingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> runOnUiThread(() -> {
                    // The query counts as usable only with OK and a non-empty list whose first
                    // element is present. The whole list goes to MainModel, and its first element
                    // becomes the premium SKU that payPro buys later.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null && !skuDetailsList.isEmpty() && skuDetailsList.get(0) != null) {
                        mainViewModel.getMainModel().setSkuPremiumList(skuDetailsList);
                        mainViewModel.getMainModel().setSkuPremium(skuDetailsList.get(0));

                        // A null listener skips the dialog and opens GET_PRO_0 directly; otherwise
                        // the dialog lets the user choose.
                        if(listener == null) {
                            mainViewModel.setActiveFragment("GET_PRO_0");
                        } else {
                            getDialogPremium(listener).show();
                        }

                    } else {
                        AppToast.showAppToast(R.string.info_dialog_error_general,true);
                    }
                }));
    }

    @Override
    public void payPro() {
        // Relies on showPremiumDialog having stored the premium SKU. That id is queried again to
        // get fresh SkuDetails, and a billing flow is launched for each returned entry, one per id
        // asked for.
        List<String> skuListOffTime = new ArrayList<String>();
        skuListOffTime.add(mainViewModel.getMainModel().getSkuPremium().getSku());
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuListOffTime).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                (billingResult, skuDetailsList) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                        for (SkuDetails skuDetail : skuDetailsList) {
                            BillingFlowParams launch = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetail)
                                    .build();
                            billingClient.launchBillingFlow(MainActivity.this, launch);
                        }
                    }
                });
    }

    @Override
    public void betaAvailable(VersionDto versionCheck) {
        // Today's date as dd/MM/yyyy is compared as a string with the last day the notice was
        // shown.
        String today = DateTime.now().toString("dd/MM/yyyy");
        boolean showed = OfftimeApp.get().getSP().getString("BETA_MSG_SHOWED_TODAY","").equals(today);

        // While the beta is available the message is shown at most once a day
        if(versionCheck.isAvailable() && showed) {
            return;
        }

        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


        dialog.setContentView(R.layout.dialog_beta_state);
        // While the beta is available the notice can be dismissed. Once it has expired, back and
        // outside touches do nothing, the close button is disabled, and only the close-app button
        // is visible.
        dialog.setCancelable(versionCheck.isAvailable());

        TextView tv = dialog.findViewById(R.id.tvPrincipal);
        tv.setText(String.format(OfftimeApp.get().getString(R.string.beta_expired),versionCheck.getDate()));

        if(versionCheck.isAvailable()) {
            // The day is stored when the notice is shown, not when it is closed, so a second call
            // on the same day returns early.
            OfftimeApp.get().getSP().edit().putString("BETA_MSG_SHOWED_TODAY",today).apply();

            dialog.findViewById(R.id.btnCerrar).setOnClickListener(v -> {
                dialog.dismiss();
            });

            dialog.findViewById(R.id.btnContinueUsingApp).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnCloseApp).setVisibility(View.INVISIBLE);
            dialog.findViewById(R.id.btnContinueUsingApp).setOnClickListener(v -> {
                dialog.dismiss();
            });
        } else {
            dialog.findViewById(R.id.btnCerrar).setEnabled(false);

            dialog.findViewById(R.id.btnContinueUsingApp).setVisibility(View.INVISIBLE);
            dialog.findViewById(R.id.btnCloseApp).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.btnCloseApp).setOnClickListener(v -> {
                /*========CLEAN UP SUPERSHARED PREFERENCES==========*/
                OfftimeApp.get().getSP().edit()
                        .remove("SKIP_ONBOARDING")
                        .remove("SKIP_LOGIN")
                        .remove("LOGGED_EMAIL")
                        .remove("LOGGED_PASSWORD")
                        .apply();

                /*========CLEAN UP EVENTS ====================*/
                OfftimeApp.get().getJobManager().cancelAllForTag("EventJob");

                /*========CLEAN UP USER SESSION DATA===========*/
                OfftimeApp.get().setMobileDevice(null);

                // Runs after the session data is cleared; it finishes the activity and removes its
                // task from the recent tasks list.
                finishAndRemoveTask();
            });
        }

        dialog.show();
    }

    @Override
    public void navigateToPermissions() {
        startActivity(new Intent(this, PermisionViewpagerActivity.class));
    }

    @Override
    public void newsReceived(List<New> news) {
        // Each news item whose toJson gives a string becomes a NewsActivity intent carrying it as
        // NEW_DATA. Items whose toJson returns null are skipped, and nothing starts if none
        // remain.
        if(news != null && !news.isEmpty()) {
            TaskStackBuilder tsb = TaskStackBuilder.create(this);
            // addParentStack adds the parents declared for MainActivity in the manifest.
            tsb.addParentStack(MainActivity.class);

            for (int x = 0;x < news.size();x++) {
                Intent intent = new Intent(this, NewsActivity.class);

                String json = news.get(x).toJson();
                if(json != null) {
                    // The current intent goes in before the first news only if the stack is still
                    // empty at that point. Example with no declared parents: three items where the
                    // second has null JSON give this screen, news one and news three, with news
                    // three on top and back leading through news one to the main screen.
                    if(tsb.getIntentCount() == 0) {
                        tsb.addNextIntent(getIntent());
                    }
                    intent.putExtra("NEW_DATA", json);
                    tsb.addNextIntent(intent);
                }
            }

            if(tsb.getIntentCount() > 0) {
                tsb.startActivities();
            }
        }
    }

    @Override
    public void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1992);
    }

    @Override
    public void linkWithGoogle() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = GoogleSignIn.getClient(this, gso);

        try {
            // Signing out of the previous Google session first makes getSignInIntent show the
            // account chooser again instead of reusing the last account. Sign-in starts in the
            // completion listener whatever the sign-out result; if signOut throws right away, the
            // catch starts it directly.
            googleSignInClient.signOut().addOnCompleteListener(task -> {
                Intent signInIntent = googleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, RC_SIGN_IN);
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Intent signInIntent = googleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as backing out of the camera, gallery or sign-in, are
        // ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == TAKE_PICTURE || requestCode == SELECT_PICTURE) {
                Single.fromCallable(() -> {
                    // Gallery results carry their content URI in data. Camera results carry none,
                    // so the URI is rebuilt from the path takeAPhoto saved under PROFILE_PIC. The
                    // boolean tells prepareUserPicture that the image came from the camera.
                    Uri uri = requestCode == SELECT_PICTURE ? data.getData() : Uri.fromFile(new File(OfftimeApp.get().getSP().getString("PROFILE_PIC", "")));

                    return mainViewModel.prepareUserPicture(uri, (requestCode == TAKE_PICTURE));
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((file, notAPicture) -> {
                            if (file == null) {
                                mainViewModel.getMainModel().restoreUserConfig();
                            } else {
                                mainViewModel.postUserPictureWS(file);
                            }
                        });
            } else if(requestCode == RC_SIGN_IN) {
                // The signed-in account's ID token is what linkWithGoogleWS sends to link the
                // account.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                task.addOnSuccessListener(googleSignInAccount -> {
                    mainViewModel.getMainModel().setLoading(true);
                    mainViewModel.linkWithGoogleWS(this, googleSignInAccount.getIdToken());
                });

                task.addOnCanceledListener(() -> {
                    mainViewModel.getMainModel().setLoading(true);
                });

                task.addOnFailureListener(exception -> {
                    exception.printStackTrace();
                    mainViewModel.getMainModel().setLoading(true);
                });
            }
        }
    }

    /**
     * queryPurchases reads the library's cached in-app purchases synchronously, so it needs a
     * ready client.
     */
    private void checkPremium() {
        try {
            // Readiness alone picks the branch. Each branch writes the premium flag to
            // AppSafePreferences, the logged user and its database record, then reloads the user's
            // events.
            if (billingClient.isReady()) {
                Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);

                List<Purchase> listPurchases = result.getPurchasesList();
                List<Purchase> purchasesToConsume = new ArrayList<>();
                if (result != null && listPurchases != null) {

                    for (Purchase purchase : listPurchases) {
                        try {

                            JSONObject jo = new JSONObject(purchase.getOriginalJson());
                            // Purchases whose raw purchaseState field equals 0 are collected for
                            // consumption. A missing field or a non-integer value throws inside
                            // this try, and that purchase is skipped.
                            Integer purchaseState = (Integer) jo.get("purchaseState");

                            int estadoComprado = 0;
                            if (purchaseState == estadoComprado) {
                                purchasesToConsume.add(purchase);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    consumePurchases(purchasesToConsume, false);
                }


                AppSafePreferences.setLoggedUserPremium(true);
                mainViewModel.getMainModel().getLoggedUser().setPremium(true);
                mainViewModel.saveUserBD(mainViewModel.getMainModel().getLoggedUser(),false);
                mainViewModel.loadUserEvents();

            } else {
                AppSafePreferences.setLoggedUserPremium(false);
                mainViewModel.getMainModel().getLoggedUser().setPremium(false);
                mainViewModel.saveUserBD(mainViewModel.getMainModel().getLoggedUser(),false);
                mainViewModel.loadUserEvents();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // The billing library calls this for each purchase update. Only PURCHASED purchases that
        // are not yet acknowledged are handled; pending ones wait for a later update.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                Log.d("purchase", purchase.toString());

                if (purchase.getPurchaseState() ==  Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {


                                // The toast is wrapped so that an exception from it cannot stop
                                // the screen switch, server post and premium recheck below.
                                try {
                                    AppToast.showAppToast(R.string.thank_you_support, false);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                // answered on the billing library's thread; the screens change on the main one
                                runOnUiThread(() -> mainViewModel.setActiveFragment("OFFTIME_1"));

                                // The order id is reported to the server, then checkPremium runs
                                // again to refresh the premium flag.
                                new PostPurchase().postPurchaseTask(purchase.getOrderId());
                                checkPremium();
                            }
                        });
                    }
                }
            }
        } else {
            // Any non-OK result, or a null list, sends the list to consumePurchases, which does
            // nothing with null.
            consumePurchases(purchases, true);
        }

    }

    private void consumePurchases(List<Purchase> purchases, boolean mostrarMsj) {

        // A null list is a no-op; otherwise one consume request is sent, and its result is not
        // inspected.
        if (purchases != null) {
            Log.d(TAG, "consumePurchases->" + purchases.toString());
            ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
            for (Purchase purchase : purchases) {
                consumeParams.setPurchaseToken(purchase.getPurchaseToken());
            }

            ConsumeParams params = consumeParams.build();
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(@NonNull BillingResult result, @NonNull String purchaseToken) {
                }
            };
            billingClient.consumeAsync(params, listener);

        }

    }

    public Dialog getDialogPremium(DialogInterface.OnCancelListener listener) {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        String userName = mainViewModel.getMainModel().getLoggedUser().getName();
        int freeTrialDays = mainViewModel.getMainModel().getLoggedUser().getTrialDays();

        // With trial days left, the trial layout is shown and the caller's listener runs on
        // cancel. Otherwise the expired layout is shown and cancelling only dismisses. Example:
        // with 3 trial days, the text is formatted with the name and "3".
        if (freeTrialDays > 0) {
            dialog.setOnCancelListener(listener);
            dialog.setContentView(R.layout.dialog_free_trial);

            //Colocar nombre a dialog antes del isPremium
            TextView tv = dialog.findViewById(R.id.tvPrincipal);
            tv.setText(String.format(OfftimeApp.get().getString(R.string.free_trial_text), userName, freeTrialDays + ""));
        } else {

            dialog.setOnCancelListener(dialog1 -> {
                dialog1.dismiss();
            });

            dialog.setContentView(R.layout.dialog_premium_required);

            //Colocar nombre a dialog antes del isPremium
            TextView tv = dialog.findViewById(R.id.tvPrincipal);
            tv.setText(String.format(OfftimeApp.get().getString(R.string.trial_expired), userName));

        }
        // cancel() and not dismiss(), so the OnCancelListener set above runs. With trial days left
        // that is the caller's listener; for createBlockingProfile it opens the profile editor.
        dialog.findViewById(R.id.btnCerrar).setOnClickListener(v -> {
            dialog.cancel();
        });

        dialog.findViewById(R.id.btnGoToProScreen).setOnClickListener(v -> {
            // dismiss() does not fire the cancel listener, so choosing the purchase screen skips
            // the caller's action.
            dialog.dismiss();
            mainViewModel.setActiveFragment("GET_PRO_0");
        });

        return dialog;
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on the main screen
    }

    public void checkRateApp() {
        SharedPreferences sp = OfftimeApp.get().getSP();

        int times = sp.getInt("COMPLETED_OFFTIMES", 0);

        // The prompt fires only when the counter is exactly 5. In rateApp, yes and never set it to
        // -1, so this check stops matching, and later resets it to 0.
        if(times == 5) {
            rateApp();
        }
    }


    public void rateApp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.rate_app);
        builder.setMessage(R.string.rate_app_msg);

        builder.setPositiveButton(R.string.yes, (dialog, which) -> {
            OfftimeApp.get().getSP().edit().putInt("COMPLETED_OFFTIMES", -1).apply();

            // The market scheme is handled by the store app. If no activity handles it,
            // startActivity throws and the web page is tried instead; if that fails too, the error
            // is only printed.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW,uri);
            // To count with Play market backstack, After pressing back button,
            // to taken back to our application, we need to add following flags to intent.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |Intent.FLAG_ACTIVITY_NEW_DOCUMENT |Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (Exception e) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

        });

        builder.setNeutralButton(getString(R.string.later), (dialog, which) -> {
            OfftimeApp.get().getSP().edit().putInt("COMPLETED_OFFTIMES", 0).apply();
            dialog.dismiss();
        });

        builder.setNegativeButton(getString(R.string.never), (dialog, which) -> {
            OfftimeApp.get().getSP().edit().putInt("COMPLETED_OFFTIMES", -1).apply();
            dialog.dismiss();
        });

        builder.show();
    }

    private boolean isBlockDeviceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Since Android 8 getRunningServices returns only the caller's own services, which covers
        // BlockDeviceService here. The foreground flag of the matching entry is returned, so a
        // service running only in the background counts as not running.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (BlockDeviceService.class.getName().equals(service.service.getClassName())) {
                return service.foreground;
            }
        }
        return false;
    }

}
