/*
 * Runs a step-by-step profile setup wizard. The entry flow comes from the intent extras, and it
 * decides the toolbar title, whether a cancel or up action exists, and which profile is edited.
 * For the add flow, a new profile is created and selected. Page order belongs to a
 * WizardNavigator, and every move (forward, back, skip or jump) asks it for a WizardFragment and
 * swaps that fragment in through navigateTo, which also hides the keyboard and refreshes the
 * bottom buttons. Fragments report back through the Listener methods to advance, record needed
 * permissions or set the profile type. The final page activates the profile, except when editing,
 * and returns to the main screen.
 */
package co.oblatia.lifestyle.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.models.Permission;
import co.oblatia.lifestyle.core.other.TOS;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.fragments.wizard.WizardFragment;
import co.oblatia.lifestyle.views.WizardNavigator;
import co.oblatia.lifestyle.views.adapters.WizardPagerAdapter;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_wizard)
public class WizardActivity extends BaseActivity implements WizardFragment.Listener {
    public static final String TAG = "WIZARD";

    public static final String WIZARD_TYPE_KEY = "type";
    public static final String WIZARD_INDEX_KEY = "wizardIndex";
    public static final String PROFILE_ID_KEY = "profileId";
    public static final String PROFILE_TYPE_KEY = "profileTypeIndex";

    /**
     * Kept as an array so it is saved and restored with instance state. getPermissionList hands
     * out a mutable copy, and onPermissionRequired writes the result back.
     */
    @InstanceState public Permission[] permissions;
    /**
     * Restored with instance state, so a recreated add-flow activity does not create a second
     * profile when init runs again.
     */
    @InstanceState boolean profileCreated;
    @ViewById ViewPager pager;

    /**
     * Every launch is expected to supply this. init and getTitleResId read it with no null check.
     */
    @Extra(WIZARD_TYPE_KEY)
    WizardNavigator.EntryFlow flow;
    /**
     * The default of -1 keeps the navigator's own starting page. A value of 0 or more jumps
     * straight to that step.
     */
    @Extra(WIZARD_INDEX_KEY)
    int wizardIndex = -1;
    @Extra(PROFILE_ID_KEY)
    long profileId = -1;
    /**
     * Ordinal into ProfileProvider.ProfileType.values(). With -1 the type stays NONE.
     */
    @Extra(PROFILE_TYPE_KEY)
    int profileTypeIndex = -1;

    private Button previousBtn;
    private Button nextBtn;
    private ProfileProvider pp;
    private WizardNavigator wizardNavigator;
    private ProfileProvider.ProfileType profileType = ProfileProvider.ProfileType.NONE;

    protected Profile currentProfile;

    /**
     * Builds the first-run intent. That flow shows the intro pages and offers no up or cancel
     * action.
     */
    public static Intent firstProfile(final Activity activity) {
        return new Intent(activity, WizardActivity_.class)
                .putExtra(WIZARD_TYPE_KEY, WizardNavigator.EntryFlow.FirstProfile);
    }

    public static Intent newProfile(final Activity activity) {
        return new Intent(activity, WizardActivity_.class)
                .putExtra(WIZARD_TYPE_KEY, WizardNavigator.EntryFlow.AddProfile);
    }

    @AfterViews
    protected void init() {
        boolean showIntro = flow == WizardNavigator.EntryFlow.FirstProfile;
        WizardPagerAdapter adapter = new WizardPagerAdapter(this, showIntro);
        pager.setAdapter(adapter);
        // In right-to-left layouts item 1 is selected at start. This matches startButton, which
        // moves to item 0 in RTL and to item 1 otherwise.
        if (showIntro && Util.isRTL(this)) {
            pager.setCurrentItem(1);
        }

        setToolbar(R.id.toolbar, getTitleResId(flow));
        setToolbarUpEnabled(flow != WizardNavigator.EntryFlow.FirstProfile);

        pp = ProfileProvider.getInstance();
        // The add flow creates and selects a profile only once. After recreation currentProfile is
        // null again (it is not saved), so the fallback below picks up the profile that was
        // selected here.
        if(flow == WizardNavigator.EntryFlow.AddProfile) {
            if (!profileCreated) {
                currentProfile = pp.createNewProfile();
                pp.selectProfile(currentProfile);
                profileCreated = true;
            }
        } else if (profileId >= 0) {
            currentProfile = pp.get(profileId);
        }

        // Covers the first-run flow, any flow without a profile id, and the add flow after
        // recreation.
        if (currentProfile == null) {
            currentProfile = pp.getSelectedProfile();
        }

        wizardNavigator = new WizardNavigator(this, flow);
        if(wizardIndex >= 0) {
            wizardNavigator.setIndex(wizardIndex);
        }

        if (profileTypeIndex >= 0) {
            profileType = ProfileProvider.ProfileType.values()[profileTypeIndex];
        }

        initNavButtons();

        // Marks WRITE_SETTINGS as needed from the start. Repeated calls on recreation leave a
        // single entry, because duplicates are rejected.
        onPermissionRequired(Permission.WRITE_SETTINGS, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        AnalyticsFactory.getAnalytics().enterScreen("Wizard");
        // Reinstalls the current page with no animation, both on first start and whenever the
        // activity returns to the foreground.
        currentPage();
    }

    private int getTitleResId(WizardNavigator.EntryFlow flow) {
        switch (flow) {
            case FirstProfile:
                return R.string.activity_wizard_title_fresh_install;
            case AddProfile:
                return R.string.wizard_flow_create;
            default:
                return R.string.wizard_flow_edit;
        }
    }

    public Profile getProfile() {
        return currentProfile;
    }

    public ProfileProvider.ProfileType getProfileType() {
        return profileType;
    }

    public void setProfileType(ProfileProvider.ProfileType profileType) {
        this.profileType = profileType;
        pp.setProfileType(currentProfile, profileType);
    }

    /**
     * Deleting is offered only while editing, and only when another active profile would remain.
     */
    private boolean hasDeleteButton() {
        return flow == WizardNavigator.EntryFlow.EditProfile && pp.getNumActiveProfiles() > 1;
    }

    protected boolean hasCancelButton() {
        return flow != WizardNavigator.EntryFlow.FirstProfile;
    }

    private void initNavButtons() {
        Log.d(TAG, "initNavButtons");

        previousBtn = (Button)findViewById(R.id.previousButton);
        previousBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order of precedence: go back a page; otherwise delete; otherwise cancel. Cancel
                // goes through onBackPressed, which asks for confirmation outside the edit flow.
                // In the first-run flow on the first page nothing happens.
                if (wizardNavigator.hasPrev()) {
                    onBackPressed();
                } else  if(hasDeleteButton()) {
                    ProfileSettingsActivity.showDeleteDialog(WizardActivity.this);
                } else if (hasCancelButton()) {
                    onBackPressed();
                }
            }
        });

        nextBtn = (Button)findViewById(R.id.nextButton);

        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.KITKAT) {
            // Index 0 is the start-side drawable. Auto-mirroring needs API 19, so older devices
            // keep it unflipped in RTL.
            nextBtn.getCompoundDrawables()[0].setAutoMirrored(true);
        }

        nextBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invalid page only shows a toast. On the last valid page the profile is
                // activated unless editing, then the main screen opens and the wizard finishes.
                if(!wizardNavigator.isValid()) {
                    Toast.makeText(getApplicationContext(), R.string.wizard_select_something, Toast.LENGTH_SHORT).show();
                } else if (wizardNavigator.hasNext()) {
                    nextPage();
                } else {
                    if(WizardActivity.this.flow != WizardNavigator.EntryFlow.EditProfile) {
                        pp.activateProfile(WizardActivity.this.currentProfile);
                    }
                    GlobalContext.goToMain();
                    finish();
                }
            }
        });
    }

    /**
     * Runs after every page swap. The Finish label also sets the activated state so it can be
     * styled apart from Next.
     */
    public void updateButtons() {
        Log.d(TAG, "updateButtons");

        if(wizardNavigator.hasNext()) {
            nextBtn.setText(R.string.wizard_nav_next);
            nextBtn.setActivated(false);
        } else {
            nextBtn.setText(R.string.wizard_nav_finish);
            nextBtn.setActivated(true);
        }

        if (wizardNavigator.hasPrev()) {
            previousBtn.setText(R.string.wizard_nav_back);
            previousBtn.setTextColor(getResources().getColor(R.color.black));
            previousBtn.setEnabled(true);
        } else {
            if (hasDeleteButton()) {
                previousBtn.setText(R.string.wizard_nav_delete);
                previousBtn.setTextColor(getResources().getColor(R.color.red));
                previousBtn.setEnabled(true);
            } else if (hasCancelButton()) {
                previousBtn.setText(R.string.general_cancel);
                previousBtn.setTextColor(getResources().getColor(R.color.black));
                previousBtn.setEnabled(true);
            } else {
                previousBtn.setEnabled(false);
            }
        }

        Log.d(TAG, "wizardNavigator.hasNext(): " + wizardNavigator.hasNext());
        Log.d(TAG, "wizardNavigator.getIndex(): " + wizardNavigator.getIndex());

        // Lets the options menu be rebuilt for the new page.
        invalidateOptionsMenu();
    }

    public void currentPage() {
        navigateTo(wizardNavigator.currentWizardPage().addExtraFlow(wizardNavigator), NavigationAnim.None);
    }

    public void skipPage() {
        // Keeps going in the direction of the last move. A page that skips itself when reached
        // while going back therefore sends the user further back instead of returning them to
        // where they came from.
        if (wizardNavigator.isForward) {
            nextPage();
        } else {
            prevPage();
        }
    }

    public void nextPage() {
        // Advances only when the current page accepts its contents. In RTL the slide animations
        // are swapped so the motion follows the reading direction.
        if(wizardNavigator.currentWizardPage().validateContents()) {
            NavigationAnim animation = NavigationAnim.Forward;
            if (Util.isRTL(this)) {
                animation = NavigationAnim.Backward;
            }

            navigateTo(wizardNavigator.nextWizardPage().addExtraFlow(wizardNavigator), animation);
        }
    }

    public void prevPage() {
        // Marks the navigator valid, so an invalid state left by the page being exited cannot
        // block Next on the earlier page.
        wizardNavigator.setValid(true);

        NavigationAnim animation = NavigationAnim.Backward;
        if (Util.isRTL(this)) {
            animation = NavigationAnim.Forward;
        }

        navigateTo(wizardNavigator.prevWizardPage().addExtraFlow(wizardNavigator), animation);
    }

    /**
     * A single stored Runnable, so each delayed advance posts the same object.
     */
    private Runnable nextPageRunnable = new Runnable() {
        @Override
        public void run() {
            nextPage();
        }
    };

    public void delayedNextPage() {
        // Posted through the button's handler. The 250 ms delay lets the user see their choice
        // before the page changes.
        previousBtn.postDelayed(nextPageRunnable, 250);
    }

    public void gotoPage(String pageName) {
        // A named jump skips validateContents and plays no animation.
        wizardNavigator.setValid(true);
        navigateTo(wizardNavigator.getPage(pageName), NavigationAnim.None);
    }

    @Override
    public void onPermissionRequired(final Permission permission, final boolean enabled) {
        // Edits a copy and stores it back as an array. For example, with [WRITE_SETTINGS],
        // enabling it again changes nothing, while disabling it leaves an empty array rather than
        // null.
        List<Permission> permissions = getPermissionList();
        if(enabled && !permissions.contains(permission)) {
            permissions.add(permission);
        } else if(!enabled && permissions.contains(permission)) {
            permissions.remove(permission);
        }
        this.permissions = permissions.toArray(new Permission[permissions.size()]);
    }

    @Override
    public List<Permission> getPermissionList() {
        // Returns a fresh list each time, so callers cannot alter the stored array. A null array
        // yields an empty list.
        return permissions != null ? new LinkedList<Permission>(Arrays.asList(permissions)) : new LinkedList<Permission>();
    }

    private void navigateTo(final WizardFragment fragment, NavigationAnim anim) {
        // hide the keyboard before switching pages
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        // When nothing has focus, a new unattached View supplies the window token, so the hide
        // call still runs.
        if(v == null)
            v = new View(this);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        if (anim != NavigationAnim.None) {
            trans.setCustomAnimations(anim.enter, anim.exit);
        }
        // Allows state loss so a page change after state is saved (for example, from the delayed
        // runnable) does not throw. onResume reinstalls the current page afterwards.
        trans.replace(R.id.wizardFragmentContainer, fragment).commitAllowingStateLoss();

        updateButtons();
    }

    /**
     * Pairs of enter and exit animation resources. The zeros in None are never used, because
     * navigateTo skips custom animations for it.
     */
    private enum NavigationAnim {
        None(0, 0),
        Forward(R.anim.slide_in_enter, R.anim.slide_in_exit),
        Backward(R.anim.slide_in_enter_back, R.anim.slide_in_exit_back);

        public final int enter;
        public final int exit;

        NavigationAnim(int enter, int exit) {
            this.enter = enter;
            this.exit = exit;
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        // Steps back a page when possible. On the first page, the edit flow exits at once and the
        // other flows ask for confirmation before leaving.
        if (wizardNavigator.hasPrev()) {
            prevPage();
        } else {
            if (flow == WizardNavigator.EntryFlow.EditProfile) {
                super.onBackPressed();
                finish();
            } else {
                showExitConfirmation();
            }
        }
    }

    private void showExitConfirmation() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.wizard_confirm_exit_title)
                .setMessage(R.string.wizard_confirm_exit_message)
                .setPositiveButton(R.string.wizard_confirm_exit_yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // select first profile if created
                                if (pp.getNumProfiles() > 0) {
                                    // Selects the first id in getProfileIds order, so the app
                                    // keeps a selected profile after the wizard is abandoned.
                                    Long profileId = pp.getProfileIds().iterator().next();
                                    if (profileId != null) {
                                        pp.setSelectedProfile(profileId);
                                    }
                                }
                                doExit();
                            }
                        })
                .setNegativeButton(R.string.wizard_confirm_exit_continue,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    private void doExit() {
        // Calls the superclass directly to bypass this class's page-stepping back handling.
        super.onBackPressed();
        finish();
    }

    @Click
    void tos() {
        Uri tos = Uri.parse("https://app.example/terms");
        Intent intent = new Intent(Intent.ACTION_VIEW, tos);
        startActivity(intent);
    }

    @Click
    void privacy() {
        Uri privacy = Uri.parse("https://app.example/privacy");
        Intent intent = new Intent(Intent.ACTION_VIEW, privacy);
        startActivity(intent);
    }

    @Click
    void startButton() {
        // Moves past the intro to the adjacent pager item, which is index 0 in RTL because the
        // order is mirrored there. It then records acceptance of the terms through TOS.
        if(Util.isRTL(this)) {
            pager.setCurrentItem(0);
        } else {
            pager.setCurrentItem(1);
        }
        new TOS(this).acceptTOS();
    }
}
