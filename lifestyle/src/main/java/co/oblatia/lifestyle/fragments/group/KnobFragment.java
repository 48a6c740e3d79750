/*
 * A home screen where the user sets a time span on a knob and then either starts or schedules the
 * selected profile alone, or creates a group from the chosen faces and sends a shared offtime
 * invite through the API. onResume rebuilds the profile spinner and reloads the saved faces into
 * contactIds and users. When both of those are empty, onStart and onSchedule act on the profile.
 * Otherwise they go to the shared path, which chains a groups create call and then an events
 * create call. A non-empty campaignId puts a reason dialog in front of that chain, and the
 * dialog's answer returns through onReasonResult.
 */
package co.oblatia.lifestyle.fragments.group;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.DonateActivity;
import co.oblatia.lifestyle.activities.MainActivity;
import co.oblatia.lifestyle.activities.ProfileSettingsActivity;
import co.oblatia.lifestyle.activities.WizardActivity_;
import co.oblatia.lifestyle.activities.group.AccountEditActivity;
import co.oblatia.lifestyle.activities.group.CampaignActivity;
import co.oblatia.lifestyle.activities.group.FacesSelectActivity;
import co.oblatia.lifestyle.core.access.AccessControl;
import co.oblatia.lifestyle.core.api2.Api;
import co.oblatia.lifestyle.core.api2.CampaignManager;
import co.oblatia.lifestyle.core.api2.EventsApi;
import co.oblatia.lifestyle.core.api2.GroupsApi;
import co.oblatia.lifestyle.core.api2.models.Account;
import co.oblatia.lifestyle.core.api2.models.Campaign;
import co.oblatia.lifestyle.core.api2.models.Contact;
import co.oblatia.lifestyle.core.api2.models.Event;
import co.oblatia.lifestyle.core.api2.models.User;
import co.oblatia.lifestyle.core.blocker.AppDetector;
import co.oblatia.lifestyle.core.contact.ContactProvider;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.managers.PermissionManager;
import co.oblatia.lifestyle.core.models.Permission;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileManager;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.schedule.ProfileScheduler;
import co.oblatia.lifestyle.core.schedule.ScheduledEvent;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;
import co.oblatia.lifestyle.core.util.FontType;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.fragments.AppsInfoFragment;
import co.oblatia.lifestyle.fragments.ContactsInfoFragment;
import co.oblatia.lifestyle.views.FaceView;
import co.oblatia.lifestyle.views.KnobView2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Response;

@EFragment(R.layout.fragment_knob)
public class KnobFragment extends Fragment implements CampaignInviteReasonDialog.Listener {

	/**
	 * Log tag used by the knob listener's start and schedule traces.
	 */
	static final String TAG = "KnobFragment";

	/**
	 * Root view of the campaign banner; showCampaignPreview finds the logo, image, title and text
	 * inside it and sets its click action.
	 */
	@ViewById(R.id.campaign) View campaignView;
	/**
	 * Outer banner container; it becomes visible once campaign details arrive and is hidden by
	 * either close handler.
	 */
	@ViewById(R.id.campaignContainer) View campaignContainer;
	/**
	 * Optional info button on the banner; it is null-checked before use, so the layout may leave
	 * it out.
	 */
	@ViewById(R.id.campaignInfo) View campaignInfo;

	/** customized for a specific campaign. */
	@FragmentArg String campaignId;

	/**
	 * Cap on contacts plus users for one shared invite. init always resets it to
	 * DEFAULT_INVITE_LIMIT, and campaignify may then replace it with the campaign's group size.
	 */
	@FragmentArg Integer inviteLimit;

	/**
	 * Saved contact selection. updateFaces replaces it, and when it and users are both empty the
	 * knob starts the profile alone instead of inviting a group.
	 */
	@FragmentArg protected ArrayList<Long> contactIds = new ArrayList<>();

	/**
	 * Saved app-user selection, reloaded by updateFaces together with contactIds.
	 */
	@FragmentArg protected User[] users = null;

	/**
	 * When true, init shows the campaign banner through showCampaignPreview.
	 */
	@FragmentArg boolean showCampaignBanner;

	/**
	 * Builds through the KnobFragment_ builder that AndroidAnnotations provides and sets only the
	 * banner flag, so the other arguments keep their defaults.
	 */
	public static KnobFragment newInstance(boolean showCampaignBanner) {
		return KnobFragment_.builder()//
				.showCampaignBanner(showCampaignBanner)//
				.build();
	}

	/** form for inserting faces. */
	protected FacesRowFragment facesRowFragment;

	/**
	 * The time picker; init sets knobListener on it, and onResume forwards the resume call to it.
	 */
	@ViewById protected KnobView2 knob;
	/**
	 * Profile chooser. Its positions match onResume's profile list, plus one trailing "add
	 * profile" entry.
	 */
	@ViewById protected Spinner spinner;

	/**
	 * Duration label; it stays empty while the knob is untouched.
	 */
	@ViewById(R.id.totalTime) protected TextView totalTimeView;
	/**
	 * Start time label filled by updateTime.
	 */
	@ViewById(R.id.startTime) protected TextView startTimeView;
	/**
	 * End time label. It is empty while the knob is only being moved, and campaignify may tint it.
	 */
	@ViewById(R.id.endTime) protected TextView endTimeView;

	/**
	 * Used by init to reset inviteLimit on every view setup.
	 */
	static final int DEFAULT_INVITE_LIMIT = 10;

	/**
	 * Pending confirmation steps that onStart collects and doConfirmations works through; Cancel
	 * stops the chain until the next onStart clears the set.
	 */
	private enum InteractionToken {
		AskConflict,
		AskPersistence,
		AskNotifications,
		AskStatsPermission,
		Cancel,
	}

	/**
	 * The host activity, stored in init. Callbacks use it, and the banner callback returns early
	 * while it is still null.
	 */
	protected Context ctx;

	/**
	 * A long press opens the settings of the profile whose id is held in profileId.
	 */
	@LongClick(R.id.spinner)
	protected void spinnerLongClicked() {
		editProfile();
	}

	/**
	 * Positions follow the order of the profile collection, the same order onResume used to build
	 * the names. With three profiles, position 3 is the "add profile" entry.
	 */
	@ItemSelect(R.id.spinner)
	protected void spinnerItemClicked(boolean selected, int pos) {

		List<Profile> profiles = new ArrayList<>(ProfileProvider.getInstance().getProfiles());

		// last entry = "new profile"
		if (pos == profiles.size()) {
			// With no profiles, the add entry sits at position 0, which a newly filled spinner
			// selects on its own. Position 0 is ignored so that no screen opens unasked.
			if (pos != 0) {
				// Without pro access the entry leads to the donate screen, tagged with this screen
				// as the source; with pro access it opens the profile wizard.
				if (!AccessControl.hasProAccess()) {
					Intent intent = DonateActivity.getIntent(getActivity(), "add_profile_knob_screen");
					startActivity(intent);
				} else {
					startActivity(WizardActivity_.newProfile(getActivity()));
				}
			}
			return;
		}

		// Because onResume stores the selected profile's id right after setSelection, the
		// selection callback that follows finds no change and does not select the profile again.
		Profile profile = profiles.get(pos);
		final boolean changed = profile.getId() != profileId;
		if (changed) {
			// selecting a profile
			ProfileProvider.getInstance().selectProfile(profile);
			profileId = profile.getId();
		}
	}

	/**
	 * A long press on the faces area verifies the account. If verified, it opens account editing;
	 * if not, it offers account creation.
	 */
	@LongClick(R.id.facesFragment)
	protected void facesFragmentClicked() {
		AccountVerifyDialog fragment = AccountVerifyDialog.newInstance();
		fragment.setListener(new AccountVerifyDialog.Listener() {
			@Override
			public void onVerificationResult(boolean verified) {
				if (verified) {
					Intent intent = AccountEditActivity.getIntent(ctx);
					startActivity(intent);
				} else {
					createAccount();
				}

			}
		});
		// Shown in the child fragment manager under the same tag that the faces-row action uses
		// for its verification dialog.
		Util.showDialog(getChildFragmentManager(), "verificationDialog", fragment, false);
	}

	/**
	 * Hides the banner for the rest of this view's life and logs the close event.
	 */
	@Click(R.id.campaignClose)
	void campaignCloseClicked() {
		AnalyticsFactory.getAnalytics().customEvent("campaign-banner-closed", "knob", "");
		campaignContainer.setVisibility(View.GONE);
	}

	/**
	 * Tapping the container does the same as the close button, including the same analytics event.
	 */
	@Click(R.id.campaignContainer)
	void campaignContainerClicked() {
		AnalyticsFactory.getAnalytics().customEvent("campaign-banner-closed", "knob", "");
		campaignContainer.setVisibility(View.GONE);
	}

	/**
	 * Runs once the views are bound. It must come before onResume's use of ctx and
	 * facesRowFragment, and both are set here.
	 */
	@AfterViews
	protected void init() {
		ctx = getActivity();


		// Overrides any inviteLimit passed as an argument, so only campaignify can change the
		// limit afterwards.
		inviteLimit = DEFAULT_INVITE_LIMIT;

		// The options menu exists only outside campaign mode; onCreateOptionsMenu also needs a
		// MainActivity host.
		boolean hasMenu = TextUtils.isEmpty(campaignId);

		setHasOptionsMenu(hasMenu);

		/* faces row */
		facesRowFragment = FacesRowFragment_.builder() //
				.faceSize(FaceView.Size.MEDIUM) //
				.usersNeutral(users) //
				.align(FacesRowFragment.Align.CENTER) //
				.isEditable(true) //
				.includeOwnPhoto(true) //
				.build();

		// The faces-row action either shows a toast when invitations are switched off globally, or
		// asks for account verification before face selection opens.
		facesRowFragment.setListener(new FacesRowFragment.Listener() {
			@Override
			public void onFacesRowActionClicked() {
				if(GlobalSettingsPrefs.getInstance().getDisableInvitations()){
					Toast.makeText(ctx, getString(R.string.gsDisableInvitations_summary_on), Toast.LENGTH_SHORT).show();
				}else {
					FragmentManager fm = getChildFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					// Removes an earlier verification dialog with the same tag so two cannot
					// stack, and the back-stack entry lets Back undo this transaction.
					Fragment prev = fm.findFragmentByTag("verificationDialog");
					if (prev != null) {
						ft.remove(prev);
					}
					ft.addToBackStack(null);

					AccountVerifyDialog newFragment = AccountVerifyDialog.newInstance();
					newFragment.setListener(new AccountVerifyDialog.Listener() {
						@Override
						public void onVerificationResult(boolean verified) {
							// Campaign mode opens face selection even without a verified account.
							// Request code 101 is not checked later, because onActivityResult
							// reloads faces for any result.
							if (verified || !TextUtils.isEmpty(campaignId)) {
								Intent intent = FacesSelectActivity.getIntent(ctx, contactIds, users, inviteLimit, campaignId);
								startActivityForResult(intent, 101);
							} else {
								createAccount();
							}
						}
					});
					newFragment.show(ft, "verificationDialog");
				}
			}
		});

		// Commits with state loss allowed so that adding the faces row does not throw if the state
		// was already saved.
		getChildFragmentManager().beginTransaction() //
				.add(R.id.facesContainer, facesRowFragment) //
				.commitAllowingStateLoss();


		// Manual profile choice is locked while a scheduled profile exists; onCancel unlocks it
		// again.
		setProfilesActiveState(ProfileProvider.getScheduledProfile() == null);

		// The banner only appears when this fragment was built with the banner flag.
		if (showCampaignBanner) {
			showCampaignPreview();
		}

		// Must follow the view binding, since the listener writes to the three time labels.
		knob.setListener(knobListener);
	}

	/** current profile id. */
	private long profileId;

	/**
	 * Rebuilds the spinner on every resume so that profiles added or renamed elsewhere show up. It
	 * then reselects the current profile and refreshes the info fragments and faces.
	 */
	@Override
	public void onResume() {
		super.onResume();

		ProfileProvider pp = ProfileProvider.getInstance();

		Collection<Profile> profiles = pp.getProfiles();
		final List<Profile> profileList = new ArrayList<>(profiles);
		List<String> names = new ArrayList<>();
		for (Profile profile : profileList) {
			names.add(profile.getName());
		}
		// The trailing add entry gets the pro label in parentheses when the user lacks pro access,
		// matching the donate branch in spinnerItemClicked.
		names.add(getString(R.string.menu_add_profile) + (AccessControl.hasProAccess() ? "" : " (" + getString(R.string.general_pro) + ")"));

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, R.layout.profile_spinner_item, names);
		adapter.setDropDownViewResource(R.layout.profile_spinner_item_dropdown);
		spinner.setAdapter(adapter);
		FontType.replaceFont(spinner);

		Profile selected = pp.getSelectedProfile();
		// The index matches the adapter position because the names were built from the same
		// profileList.
		final int index = profileList.indexOf(selected);
		spinner.setSelection(index);
		// Set after setSelection so that the resulting selection callback sees no change.
		profileId = selected.getId();


		knob.onResume();

		Profile profile = pp.getSelectedProfile();
		// The apps and contacts info fragments are replaced on every resume so that they follow
		// the currently selected profile's app-block setting.
		int appsMode = profile.isAppBlockActive() ? 0 : 4;
		AppsInfoFragment appsInfoFragment = new AppsInfoFragment(appsMode);

		ContactsInfoFragment contactsInfoFragment = new ContactsInfoFragment(0);
		getChildFragmentManager().beginTransaction().replace(R.id.appsInfoFragment, appsInfoFragment).replace(R.id.contactsInfoFragment, contactsInfoFragment).commitAllowingStateLoss();


		// load users photos into faces fragment
		updateFaces();
	}

	/**
	 * Called only when init enabled the menu, meaning there is no campaign. It inflates the menu
	 * only when hosted by MainActivity.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if (ctx!=null && ctx instanceof MainActivity) {
			inflater.inflate(R.menu.fragment_knob, menu);
		}
	}

	/**
	 * The join dialog uses the activity's fragment manager rather than the child one; unknown
	 * items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		FragmentActivity ctx = getActivity();

		switch (item.getItemId()) {

			case R.id.menu_join_public_offtime:
				final DialogFragment fragment = JoinPublicOfftimeDialog.newInstance();
				Util.showDialog(ctx.getSupportFragmentManager(), "joinPublicOfftime", fragment, false);
				break;
			case R.id.menu_offtime_edit_profile:
				editProfile();
				break;

			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}

		return handled;
	}

	/** updates onscreen faces row with any new data. */
	public void updateFaces() {

		// load users
		users = Util.getSavedFacesForUsers(ctx);

		// load contacts
		contactIds = Util.getSavedFacesForContacts(ctx);

		// The middle arguments are passed as null and only users and contactIds are filled. This
		// is how face picks made in FacesSelectActivity reach onStart, since onResume and
		// onActivityResult both end here.
		facesRowFragment.updateUsersAndContactIds(users, null, null, contactIds);
	}

	/** shows a campaign preview banner. */
	public void showCampaignPreview() {
		// campaign support
		final Campaign campaign = CampaignManager.getNextCampaign(ctx);
		// Nothing appears when there is no next campaign or the layout has no banner container;
		// details are fetched asynchronously before anything is shown.
		if (campaign != null) {
			if (campaignContainer != null) {
				CampaignManager.getCampaignDetails(ctx, campaign.id, new CampaignManager.Listener() {
					@Override
					public void onDetailsRefreshed(Campaign details) {
						// Returns without touching the views if ctx was never set.
						if(ctx == null){
							return;
						}
						campaignContainer.setVisibility(View.VISIBLE);

						// Both colors fall back to the primary brand color when the campaign style
						// gives none.
						int imageColor = CampaignManager.getColor(ctx, details.style.home_banner_color, R.color.ci_primary);
						int textColor = CampaignManager.getColor(ctx, details.style.home_banner_text_color, R.color.ci_primary);

						//LOGO
						ImageView logo = (ImageView) campaignView.findViewById(R.id.logo);
						Util.loadImageUrl(ctx, details.style.sponsor, logo);


						//IMAGE
						ImageView image = (ImageView) campaignView.findViewById(R.id.image);
						// The multiply tint goes on the image's current drawable before the banner
						// URL is loaded into the same view.
						Drawable drawable = image.getDrawable();
						drawable.setColorFilter(imageColor, PorterDuff.Mode.MULTIPLY);
						Util.loadImageUrl(ctx, details.style.banner, image);

						//TITLE
						TextView title = (TextView) campaignView.findViewById(R.id.title);
						// An empty title hides the view, so the banner shows only the fields the
						// campaign provides.
						if(TextUtils.isEmpty(details.lang.home_banner_title)){
							title.setVisibility(View.GONE);
						}else {
							title.setText(details.lang.home_banner_title);
							title.setTextColor(textColor);
							title.setVisibility(View.VISIBLE);
						}

						//SUBTITLE
						TextView text = (TextView) campaignView.findViewById(R.id.text);
						// The subtitle follows the same rule: it is hidden when empty and tinted
						// with the text color otherwise.
						if(TextUtils.isEmpty(details.lang.home_banner_subtitle)){
							text.setVisibility(View.GONE);
						}else {
							text.setText(details.lang.home_banner_subtitle);
							text.setTextColor(textColor);
							text.setVisibility(View.VISIBLE);
						}

						AnalyticsFactory.getAnalytics().customEvent("campaign-banner-shown", "knob", "");

						// A campaign URL that Util.isSafeString accepts opens in a browser.
						// Without one, the account is verified and the campaign screen opens with
						// the saved faces cleared first.
						campaignView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AnalyticsFactory.getAnalytics().customEvent("campaign-banner-clicked", "knob", "");
								if (Util.isSafeString(campaign.url)) {
									Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(campaign.url));
									startActivity(browserIntent);
								} else {
									AccountVerifyDialog fragment = AccountVerifyDialog.newInstance();
									fragment.setListener(new AccountVerifyDialog.Listener() {
										@Override
										public void onVerificationResult(boolean verified) {
											if (verified) {
												Util.clearSavedFaces(ctx);
												Intent intent = CampaignActivity.getIntent(ctx, campaign.id);
												startActivity(intent);
											} else {
												// For an unverified account, AccountNotFoundDialog
												// is offered. Its success here only shows a toast,
												// while createAccount also reloads the faces.
												AccountNotFoundDialog newFragment = AccountNotFoundDialog.newInstance();
												newFragment.setListener(new AccountNotFoundDialog.Listener() {
													@Override
													public void onAccountReturned(Account account) {
														// just tell them they're logged in
														Toast.makeText(ctx, getResources().getString(R.string.account_login_success, account.firstName + " " + account.lastName), Toast.LENGTH_SHORT).show();
													}
												});

												Util.showDialog(getChildFragmentManager(), "accountCreateDialog", newFragment, true);
											}

										}
									});
									Util.showDialog(getChildFragmentManager(), "verificationDialog", fragment, false);
								}
							}
						});
						// Each tap fetches the campaign details again and shows their description
						// in a plain dialog.
						if (campaignInfo != null) {
							campaignInfo.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									CampaignManager.getCampaignDetails(ctx, campaign.id, new CampaignManager.Listener() {
										@Override
										public void onDetailsRefreshed(Campaign campaign) {
											new AlertDialog.Builder(ctx) //
													.setTitle(null) //
													.setCancelable(true) //
													.setMessage(campaign.lang.description) //
													.setPositiveButton(R.string.general_ok, null) //
													.show();
										}
									});
								}
							});

						}
					}
				});
			}
		}
	}

	/**
	 * Switches this screen into campaign mode: onStart and onSchedule then open the reason dialog,
	 * and face selection skips verification. Styling applies only when ctx is already set.
	 */
	public void campaignify(Campaign campaign) {
		this.campaignId = campaign.id;

		if (ctx != null) {

			// With a null fallback the result can be null. In that case the colors stay as they
			// are and inviteLimit keeps its value, because the limit update sits inside the same
			// branch.
			Integer color = CampaignManager.getColor(ctx, campaign.style.choose_time_start_button_color, null);
			if (color != null) {
				endTimeView.setTextColor(color);
				facesRowFragment.setColor(color);
				facesRowFragment.refresh();
				knob.setColor(color);

				if (campaign.max_invite_group_size != null) {
					inviteLimit = campaign.max_invite_group_size;
				}
			}

			int textColor = CampaignManager.getColor(ctx, campaign.style.home_banner_text_color, R.color.black);

			// Replaces the knob's button label with the campaign's start text.
			knob.setButtonText(campaign.lang.choose_time_start_button_text, null, null);


		}
	}

	///////////////////////////////////////////
	// UI Helpers
	///////////////////////////////////////////

	/** open profile settings for the current profile. */
	private void editProfile() {
		// Uses profileId, which follows the spinner selection.
		startActivity(ProfileSettingsActivity.editProfile(getActivity(), profileId));
	}

	/** enable/disable banner based on active preferences. */
	private void setBannerVisibility() {
		// Shows the app-tracking banner only when habit logging or app blocking is on and the app
		// detector still needs permissions.
		final GlobalSettingsPrefs gprefs = GlobalSettingsPrefs.getInstance();
		final boolean isLogging = gprefs.isHabitLogging();

		Profile profile = ProfileProvider.getInstance().getSelectedProfile();
		boolean isAppBlockActive = profile.isAppBlockActive();

		// check that permission was granted...
		AppDetector detector = AppDetector.getDetector(getActivity());
		boolean needsPermission = detector.needsPermissions();


		// display the banner if required
		getActivity().findViewById(R.id.banner_app_tracking).setVisibility((isLogging || isAppBlockActive) && needsPermission ? View.VISIBLE : View.GONE);

	}

	/** enable/disable manual profile selection. */
	private void setProfilesActiveState(final boolean isActive) {
		// Turns off both the enabled state and clickability so the spinner cannot be opened while
		// a schedule holds.
		spinner.setEnabled(isActive);
		spinner.setClickable(isActive);
	}


	///////////////////////////////////////////
	// Listeners
	///////////////////////////////////////////

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Reloads faces after any returning activity, most of all face selection started with
		// request code 101.
		super.onActivityResult(requestCode, resultCode, data);

		updateFaces();
	}

	/** knob touches and start options. */
	protected KnobView2.Listener knobListener = new KnobView2.Listener() {

		// Stored by onStart because doConfirmations may run later from a dialog button and needs
		// the same span.
		private long startTime;

		private long endTime;

		// Rebuilt in each onStart. The confirmation dialogs remove tokens, or add Cancel, across
		// several calls to doConfirmations.
		private Set<InteractionToken> interTokens = new HashSet<>();


		@Override
		public void showTime() {
			// Restores the three labels that hideTime concealed.
			totalTimeView.setVisibility(View.VISIBLE);
			startTimeView.setVisibility(View.VISIBLE);
			endTimeView.setVisibility(View.VISIBLE);
		}

		@Override
		public void hideTime() {
			// INVISIBLE rather than GONE keeps the labels' space, so the layout does not shift
			// when they return.
			totalTimeView.setVisibility(View.INVISIBLE);
			startTimeView.setVisibility(View.INVISIBLE);
			endTimeView.setVisibility(View.INVISIBLE);
		}

		/** called when the clock changes. */
		@Override
		public void updateTime(KnobView2.State state, long seconds, long minutes, long hours, long start, long end) {

			// Untouched clears all labels. Moved shows the total and start but no end. Any other
			// state shows all three. For example, hours 1 and minutes 5 give "(1 <hours> 05
			// <minutes>)", while hours 0 gives "(05 <minutes>)".
			final DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(getActivity());

			final String hourStr = getResources().getString(R.string.knob_hours);
			final String minutesStr = getResources().getString(R.string.knob_minutes);

			String totalTime;
			String startTime;
			String endTime;

			if (state == KnobView2.State.Untouched) {
				totalTime = startTime = endTime = null;
			} else {
				totalTime = String.format("(%s%02d %s)", hours != 0 ? hours + " " + hourStr + " " : "", minutes, minutesStr);
				startTime = timeFormat.format(start);
				endTime = timeFormat.format(end);

				if (state == KnobView2.State.Moved) {
					endTime = null;
				}
			}

			totalTimeView.setText(totalTime);
			startTimeView.setText(startTime);
			KnobFragment.this.endTimeView.setText(endTime);
		}

		/** called when start is pressed. */
		@Override
		public void onStart(long startTime, long endTime) {

			// The group check below decides between starting the profile alone and sending a
			// shared invite.
			this.startTime = startTime;
			this.endTime = endTime;

			// A group exists when there is at least one contact id or one user; null and empty
			// count the same.
			boolean noGroup = ((contactIds == null || contactIds.size() == 0) && (users == null || users.length == 0));
			if (noGroup) {

				Log.d(TAG, "Start Profile @ " + new Date(startTime).toString() + " -> " + new Date(endTime).toString());

				if (!GlobalSettingsPrefs.getInstance().areProfilesEnabled()) {
					// show toast with error
					Toast.makeText(getActivity(), R.string.knob_profiles_disabled_message, Toast.LENGTH_LONG).show();
				} else {
					final Profile profile = ProfileProvider.getInstance().getSelectedProfile();

					final ScheduledEvent event = ProfileScheduler.getInstance(getActivity()).getNextIncoming();

					// Clearing drops a Cancel left by an earlier attempt; otherwise
					// doConfirmations would never start the profile again.
					interTokens.clear();

					/* checking over requirements for profile... */
					if (event != null && event.sp.startTime < endTime && event.sp.endTime > startTime) {
						// The two spans overlap when each starts before the other ends. An event
						// from 10:00 to 11:00 against a knob span from 10:30 to 12:00 passes both
						// tests and asks about the conflict.
						interTokens.add(InteractionToken.AskConflict);
					}
					if (profile.getPersistenceLevel() == Profile.PersistenceLevel.NO_EXIT) {
						interTokens.add(InteractionToken.AskPersistence);
					}
					if (profile.isNotificationOff() && !PermissionManager.check(getActivity(), Permission.HIDE_NOTIFICATIONS)) {
						interTokens.add(InteractionToken.AskNotifications);
					}

					if (profile.isAppBlockActive()) {
						final AppDetector appDetector = AppDetector.getDetector(ctx);
						if (appDetector.needsPermissions()) {
							interTokens.add(InteractionToken.AskStatsPermission);
						}
					}

					// then do the actual stuff
					doConfirmations();

				}
			} else {
				// Outside campaign mode the invite goes out with no reason or location; inside it,
				// the reason dialog collects them first.
				if (TextUtils.isEmpty(campaignId)) {
					createSharedOfftime(startTime, endTime, null, null);
				} else {
					showCampaignInviteReasonDialog(startTime, endTime);
				}
			}
		}

		/** called when a later start is scheduled. */
		@Override
		public void onSchedule(long startTime, long endTime) {
			// Both fields are floored to the whole minute.
			this.endTime = Util.getTimeFloorToMinute(endTime);
			this.startTime = Util.getTimeFloorToMinute(startTime);
			final Profile profile = ProfileProvider.getInstance().getSelectedProfile();

			boolean noGroup = ((contactIds == null || contactIds.size() == 0) && (users == null || users.length == 0));
			if (noGroup) {
				// Scheduling alone queues a manual scheduled event, returns home, confirms with
				// the profile name and start time, and locks the spinner until onCancel.
				final ScheduledEvent event = ScheduledEvent.manualStart(profile, startTime, endTime);
				ProfileScheduler.getInstance(ctx).schedule(event);
				Log.v(TAG, "Schedule Profile @ " + startTime + " -> " + endTime);
				Log.v(TAG, "Schedule Profile @ " + new Date(startTime).toString() + " -> " + new Date(endTime).toString());
				GlobalContext.goToHome();

				// finally schedule the event
				Toast.makeText(ctx, ctx.getString(R.string.knob_schedule_toast, profile.getName(), android.text.format.DateFormat.getTimeFormat(ctx).format(startTime)), Toast.LENGTH_SHORT).show();
				setProfilesActiveState(false);
			} else {
				if (TextUtils.isEmpty(campaignId)) {
					createSharedOfftime(startTime, endTime, null, null);
				} else {
					showCampaignInviteReasonDialog(startTime, endTime);
				}

			}
		}

		@Override
		public void onCancel() {
			// Cancels the manual schedule and unlocks profile choice.
			ProfileScheduler.getInstance(ctx).cancelManual();
			setProfilesActiveState(true);
		}

		// Re-entered after each confirmation OK. It goes on only without a Cancel token and when
		// checkAndRequest returns false. Tokens are handled in the order conflict, persistence,
		// stats permission, each returning early. So a start that has both conflict and
		// persistence tokens begins only after two OK taps.
		private void doConfirmations() {
			// showing if necessary only
			final List<Permission> profilePermissions = new LinkedList<>();
			final Profile profile = ProfileProvider.getInstance().getSelectedProfile();
			if (profile.getBlockages().isCallBlocked()) {
				profilePermissions.add(Permission.PHONE);
			}
			if (profile.getBlockages().isSmsBlocked()) {
				profilePermissions.add(Permission.SMS);
			}
			if (profile.notificationsBlocked()) {
				profilePermissions.add(Permission.HIDE_NOTIFICATIONS);
			}
			if (profile.isAppBlockActive()) {
				profilePermissions.add(Permission.OVERLAY); // for app detector

			}
			// always needed
			profilePermissions.add(Permission.WRITE_SETTINGS);

			final Permission[] permissions = profilePermissions.toArray(new Permission[(profilePermissions.size())]);
			if (!interTokens.contains(InteractionToken.Cancel) && (profilePermissions.size() <= 0 || !PermissionManager.checkAndRequest(getActivity(), permissions))) {
				if (interTokens.contains(InteractionToken.AskConflict)) {
					// showing a popup first.
					final ScheduledEvent event = ProfileScheduler.getInstance(ctx).getNextIncoming();
					showConflictConfirmationDialog(event);
					return;
				} else if (interTokens.contains(InteractionToken.AskPersistence)) {
					showPersistenceConfirmationDialog();
					return;
				} else if (interTokens.contains(InteractionToken.AskStatsPermission)) {
					final AppDetector appDetector = AppDetector.getDetector(ctx);
					// Requests usage access and returns without removing the token, so this call
					// does not start the profile.
					appDetector.requestPermissionsIfNeeded();
					return;
				}

				// binding start event
				ProfileManager.getInstance().startProfile(profile, startTime, endTime, Uri.parse("knob:" + startTime + "/" + endTime));

				// Analytics
				HashMap<String, Object> data = new HashMap<>();
				AnalyticsFactory.getAnalytics().startProfile("button", data);
			}
		}

		// OK removes the given token and runs doConfirmations again. Cancel adds the Cancel token,
		// which blocks every later pass until the next onStart.
		private void showSimpleConfirmDialog(final String title, //
				final String message, //
				final String okOption, //
				final String cancelOption, //
				final InteractionToken token //
		) {
			new AlertDialog.Builder(ctx) //
					.setTitle(title) //
					.setMessage(message) //
					.setPositiveButton(okOption, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							interTokens.remove(token);
							doConfirmations();
						}
					}) //
					.setNegativeButton(cancelOption, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							interTokens.add(InteractionToken.Cancel);
						}
					}) //
					.show();
		}

		// The message names the conflicting profile and its start time, formatted as 24-hour HH:mm
		// in the default locale.
		private void showConflictConfirmationDialog(final ScheduledEvent conflict) {
			final ProfileProvider pp = ProfileProvider.getInstance();
			final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());

			showSimpleConfirmDialog(ctx.getString(R.string.confirm_main_title), //
					getString(R.string.confirm_conflict, pp.getProfileName(conflict.sp.profileId), sdf.format(new Date(conflict.sp.startTime))), //
					getString(R.string.widget_start_profile), //
					getString(R.string.general_cancel), //
					InteractionToken.AskConflict//
			);
		}

		private void showPersistenceConfirmationDialog() {
			showSimpleConfirmDialog(getString(R.string.confirm_main_title), //
					getString(R.string.confirm_main_message), //
					getString(R.string.confirm_checkbox_ok), //
					getString(R.string.confirm_checkbox_cancel), //
					InteractionToken.AskPersistence//
			);
		}
	};


	/**
	 * Shown in the parent fragment manager. A returned account shows a login toast and reloads the
	 * faces.
	 */
	private void createAccount() {
		AccountNotFoundDialog newFragment = AccountNotFoundDialog.newInstance();
		newFragment.setListener(new AccountNotFoundDialog.Listener() {
			@Override
			public void onAccountReturned(Account account) {
				// just tell them they're logged in
				Toast.makeText(ctx, getResources().getString(R.string.account_login_success, account.firstName + " " + account.lastName), Toast.LENGTH_SHORT).show();
				updateFaces();
			}
		});

		Util.showDialog(getFragmentManager(), "accountCreateDialog", newFragment, true);
	}

	/** poll for updates. */
	public void poll(final boolean silent) {
		// Polls only with a stored account token and while no profile is active. Among pending
		// events that have not yet ended, the earliest start wins and opens the invite dialog.
		final Account account = Account.get(ctx);
		if (account != null && account.token != null) {
			if (!ProfileProvider.isProfileActive()) {
				Call<EventsApi.ListResponse> call = Api.Events.list(Api.getToken());
				call.enqueue(new Api.SuccessHandler<EventsApi.ListResponse>(ctx) {
					@Override
					public void onSuccess(EventsApi.ListResponse listResponse) {
						try {
							final Event[] adminEvents = listResponse.events.admin;
							final Event[] memberEvents = listResponse.events.member;
							final Event[] pendingEvents = listResponse.events.pending;

							if (!silent) {
								Toast.makeText(ctx, "pending events: " + pendingEvents.length, Toast.LENGTH_SHORT).show();
							}

							// find pending events in the future
							Event nextEvent = null;
							// Event times are in seconds, so the current time is divided by 1000
							// to match. createdSharedOfftime2 divides by 1000 in the same way.
							final long now = new Date().getTime() / 1000;
							for (Event event : pendingEvents) {
								if (event.end >= now) {
									if (nextEvent == null) {
										nextEvent = event;
									} else if (event.start < nextEvent.start) {
										nextEvent = event;
									}
								}
							}
							if (nextEvent != null) {
								final DialogFragment fragment = EventInviteReceivedDialog.newInstance(nextEvent);
								Util.showDialog(getChildFragmentManager(), "inviteReceivedDlg", fragment, true);
							} else {
								// find admin events in the future
								for (Event event : adminEvents) {
									if (event.end >= now) {
										if (nextEvent == null) {
											nextEvent = event;
										} else if (event.start < nextEvent.start) {
											nextEvent = event;
										}
									}
								}
							}
						} catch (Exception ex) {
						}
					}
				});
			}
		}
	}

	/**
	 * The target fragment lets the dialog send its result back through onReasonResult.
	 */
	private void showCampaignInviteReasonDialog(long startTime, long endTime) {
		// reason dialog
		final DialogFragment newFragment = CampaignInviteReasonDialog.newInstance(campaignId, startTime, endTime);
		newFragment.setTargetFragment(this, 0);
		Util.showDialog(getChildFragmentManager(), "reasonDialog", newFragment, true);
	}

	/** creates a group from the selected contacts and sends out a shared offtime invite. */
	protected void createSharedOfftime(final long startTime, final long endTime, final String reason, final String location) {

		// Counts contacts and users together against inviteLimit. For example, 8 contacts plus 3
		// users make 11, which exceeds the default 10, so the call stops with a toast.
		int total = (contactIds == null ? 0 : contactIds.size()) + (users == null ? 0 : users.length);

		if (total > inviteLimit) {
			Toast.makeText(ctx, ctx.getString(R.string.invite_limit_exceeded, inviteLimit), Toast.LENGTH_SHORT).show();
			return;
		}

		// create group
		List<Contact> contactsList = new ArrayList<>();
		final ContactProvider cp = new ContactProvider(ctx);

		// Only contacts with at least one email become group members. A name splits at its first
		// space, so "Ana Maria Lopez" gives "Ana" and "Maria Lopez", and an empty name becomes
		// "Anonymous" with an empty last name.
		if (contactIds != null) {
			// this contact has been used
			Util.addRecentGroup(ctx, contactIds);

			for (int i = 0; i < contactIds.size(); i++) {
				try {
					if (contactIds.get(i) != null) {

						long contactId = contactIds.get(i);
						final ContactProvider.PhoneContact contact = cp.getContactById(contactId);

						if (contact != null) {
							String fullName;
							if (TextUtils.isEmpty(contact.name)) {
								fullName = "Anonymous";
							} else {
								fullName = contact.name;
							}
							final String[] parts = fullName.split(" ", 2);
							final String firstName = parts[0];
							final String lastName = parts.length == 2 ? parts[1] : "";

							if (contact.emails != null && contact.emails.size() > 0) {
								contactsList.add(new Contact(firstName, lastName, contact.emails.toArray(new String[contact.emails.size()])));
							}
						}
					}
				} catch (Exception ex) {
				}
			}
		}

		// in case any got dropped, track final size with admin...
		eventGroupSize = contactsList.size() + 1;

		// campaignId travels with the group, so in campaign mode the group is tied to that
		// campaign.
		Call<GroupsApi.CreateResponse> createGroup = Api.Groups.create(Api.getToken(), new GroupsApi.CreateBody(null, contactsList, campaignId));
		createGroup.enqueue(new Api.SuccessHandler<GroupsApi.CreateResponse>(ctx) {
			@Override
			public void onResponse(Call<GroupsApi.CreateResponse> call, Response<GroupsApi.CreateResponse> response) {
				// A response with no body shows an API error that includes the error body when
				// there is one; otherwise it continues through onSuccess.
				if (response.body() == null) {
					String message = "groups.create.";
					if (response.errorBody() != null) {
						message += response.errorBody().toString();
					}
					Toast.makeText(ctx, ctx.getString(R.string.api_error, message), Toast.LENGTH_LONG).show();
				} else {
					onSuccess(response.body());
				}
			}

			@Override
			public void onSuccess(GroupsApi.CreateResponse createResponse) {
				final String groupId = createResponse.group_id;

				// start no earlier than one minute from now
				final long now = new Date().getTime();
				// Clamps the start to one minute from now. A start of 12:00:00 requested at
				// 12:00:30 becomes 12:01:30, while later starts pass through unchanged.
				final long upcomingRoundMinute = now + 1000 * 60;

				if (startTime < upcomingRoundMinute) {
					createdSharedOfftime2(groupId, upcomingRoundMinute, endTime, reason, location);
				} else {
					createdSharedOfftime2(groupId, startTime, endTime, reason, location);
				}
			}

			@Override
			public void onFailure(Call<GroupsApi.CreateResponse> call, Throwable t) {
				super.onFailure(call, t);
				Toast.makeText(ctx, ctx.getString(R.string.api_error, "groups.create"), Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Set in createSharedOfftime before the network call and read when the event is created. It
	 * counts the contacts that survived the email filter plus one for the admin.
	 */
	int eventGroupSize = 0;

	/**
	 * The second step: it creates the event for the new group and, on success, shows the
	 * invite-sent dialog with a locally built event.
	 */
	private void createdSharedOfftime2(final String groupId, //
			final long startTime, //
			final long endTime, //
			final String reason, //
			final String location //
	) {
		// create event

		Toast.makeText(ctx, R.string.invite_sending, Toast.LENGTH_SHORT).show();

		Call<EventsApi.CreateResponse> createEvent = Api.Events.create(Api.getToken(), new EventsApi.CreateBody(groupId, null, startTime, endTime, reason, location));
		createEvent.enqueue(new Api.SuccessHandler<EventsApi.CreateResponse>(ctx) {
			@Override
			public void onResponse(Call<EventsApi.CreateResponse> call, Response<EventsApi.CreateResponse> response) {
				if (response.body() == null) {
					String message = "events.create.";
					if (response.errorBody() != null) {
						message += response.errorBody().toString();
					}
					Toast.makeText(ctx, ctx.getString(R.string.api_error, message), Toast.LENGTH_LONG).show();
				} else {
					onSuccess(response.body());
				}
			}

			@Override
			public void onSuccess(EventsApi.CreateResponse eventResponse) {
				Event event = new Event();
				event.id = eventResponse.event_id;
				event.group = groupId;
				// The API's event times are in seconds, so the millisecond values are divided by
				// 1000.
				event.start = startTime / 1000;
				event.end = endTime / 1000;
				event.campaign = campaignId;
				event.invite_message_text = reason;
				event.location = location;
				event.public_invite_code = eventResponse.public_invite_code;

				// Uses the parent fragment manager and passes the current faces and group size on
				// to the sent dialog.
				final DialogFragment fragment = EventInviteSentDialog.newInstance(contactIds, users, event, eventGroupSize);
				Util.showDialog(getFragmentManager(), "inviteSentDlg", fragment, false);
			}

			@Override
			public void onFailure(Call<EventsApi.CreateResponse> call, Throwable t) {
				super.onFailure(call, t);
				Toast.makeText(ctx, ctx.getString(R.string.api_error, "events.create"), Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * The dialog's name value becomes the invite reason, and the shared offtime then goes through
	 * the same limit check and API chain.
	 */
	@Override
	public void onReasonResult(String name, String location, long startTime, long endTime) {
		createSharedOfftime(startTime, endTime, name, location);
	}

}
