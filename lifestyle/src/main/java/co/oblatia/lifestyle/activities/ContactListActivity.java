/*
 * Lets the user pick which phone contacts the selected profile allows, alongside quick toggles for
 * blocking calls and SMS, accepting unknown callers and editing an autoreply. Each resume starts a
 * background loader that reads all contacts and derives three sorted sets: favorites (starred or
 * contacted in the last week), the profile's allowed contacts, and everything. When loading ends
 * it picks one set to show. The spinner switches between the three sets, and the search toggle
 * temporarily switches to all contacts. Tapping a row or using select-all/deselect-all updates the
 * in-memory selected set at once, persists the change on a shared executor, and refreshes the
 * count shown in the spinner's third label.
 */
package co.oblatia.lifestyle.activities;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.contact.ContactProvider;
import co.oblatia.lifestyle.core.contact.ContactProvider.PhoneContact;
import co.oblatia.lifestyle.core.managers.PermissionManager;
import co.oblatia.lifestyle.core.models.Permission;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.views.AutoReplyView;
import co.oblatia.lifestyle.views.CollapsableSection;
import co.oblatia.lifestyle.views.adapters.ContactListAdapter;
import co.oblatia.lifestyle.views.adapters.ContactListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;

/**
 * Also acts as the spinner's selection listener, so choosing a spinner entry goes through
 * onItemSelected into setFilter.
 */
public class ContactListActivity extends BaseActivity implements
		OnItemSelectedListener {

	/**
	 * Each constant's pos is its spinner index, matching the order the three labels are added in
	 * onCreate: favorite, all, selected.
	 */
	private enum Filter {
		FavoriteContacts(0), AllContacts(1), SelectedContacts(2);

		public static Filter DEFAULT = FavoriteContacts;

		public final int pos;

		private Filter(int pos) {
			this.pos = pos;
		}

		/**
		 * An out-of-range position falls back to DEFAULT; for example pos 3 or -1 yields
		 * FavoriteContacts.
		 */
		public static Filter getFilter(int pos) {
			return pos >= 0 && pos < values().length ? values()[pos] : DEFAULT;
		}

	}

	public static final String TAG = "ContactList";

	private Spinner spinner;
	private ArrayAdapter<String> spinnerAdapter;
	private List<String> spinnerItems;

	private ListView listView;
	private List<ContactListItem> listItems;
	private ContactListAdapter listAdapter;

	private ImageView contactSearch;
	private EditText liveSearch;
	/**
	 * Maps each A–Z index key of a contact name to a list position, for the adapter's fast-scroll
	 * sections.
	 */
	private Map<String, Integer> azIndexer;

	/**
	 * These three sets stay null until the loader's doInBackground fills them, so list building
	 * before that sees null and does nothing.
	 */
	private Set<PhoneContact> allContacts;
	private Set<PhoneContact> favContacts;
	private Set<PhoneContact> selectedContacts;

	private ProfileProvider pp;
	private Profile profile;

	private ExecutorService executor;
	private AsyncContactsLoader loader;

	private Filter filterType = Filter.DEFAULT;
	private AlphaAnimation alphaIn = new AlphaAnimation(0.0f, 1.0f);
	private AlphaAnimation alphaOut = new AlphaAnimation(1.0f, 0.0f);

	CollapsableSection bottom;

	@Override
	@TargetApi(14)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PermissionManager.checkAndRequest(this, Permission.CONTACTS);
		setContentView(R.layout.activity_contact_list);
		setToolbar(R.id.toolbar, R.string.activity_contact_list_title);

		pp = ProfileProvider.getInstance();
		this.profile = pp.getSelectedProfile();
		executor = Util.getExecutorService();
		alphaIn.setDuration(300);
		alphaIn.setFillAfter(true);
		alphaOut.setDuration(300);
		alphaOut.setFillAfter(true);

		// Changes are written straight to the profile and persisted on every toggle, not batched
		// until pause.
		allowFromUnknown = (CheckBox) findViewById(R.id.contact_allow_from_unknown);
		allowFromUnknown.setChecked(profile.acceptUnknownCalls());
		allowFromUnknown.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				profile.setAcceptUnknownCalls(isChecked);
				pp.updateProfile(profile);
			}
		});

		// Clears CollapsableSection's static state before creating this screen's two sections.
		CollapsableSection.clear();
		CollapsableSection top = new CollapsableSection(this, R.id.contacts_top_header, R.id.quick_options);
		bottom = new CollapsableSection(this, R.id.contacts_bottom_header, R.id.contacts_bottom_body);
		top.setCollapsed(false);
		bottom.setCollapsed(true);

		CheckBox blockCalls = (CheckBox) findViewById(R.id.toggle_block_calls);
		blockCalls.setChecked(profile.isCallBlocked());
		CheckBox blockSms = (CheckBox) findViewById(R.id.toggle_block_sms);
		blockSms.setChecked(profile.isSmsBlocked());
		// One listener serves both boxes and reads both current states, so either toggle writes
		// the full call/SMS pair to the profile and then re-evaluates whether the autoreply
		// section should show.
		OnCheckedChangeListener listener = new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				profile.getBlockages().setCallBlocked(blockCalls.isChecked());
				profile.getBlockages().setSmsBlocked(blockSms.isChecked());
				pp.updateProfile(profile);
				updateQuickOptions();
			}
		};
		blockCalls.setOnCheckedChangeListener(listener);
		blockSms.setOnCheckedChangeListener(listener);

		autoreply = (AutoReplyView) findViewById(R.id.autoreply);
		// Hides the autoreply view's description and detail controls, leaving only what this
		// compact screen uses.
		autoreply.findViewById(R.id.autoreply_description).setVisibility(View.GONE);
		autoreply.findViewById(R.id.autoreply_details_spinner).setVisibility(View.GONE);
		autoreply.findViewById(R.id.autoreply_details_description).setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.contactlistView);
		listView.requestFocus();
		listView.setScrollingCacheEnabled(true);
		listView.setOnItemClickListener(new ContactListOnItemClickListener());

		liveSearch = (EditText) findViewById(R.id.contactSearchEdit);
		liveSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence seq, int start, int before, int count) {
				// Filtering is skipped until the loader has produced an adapter.
				if (listAdapter == null || listAdapter.getFilter() == null || seq == null)
					return;
				listAdapter.getFilter().filter(seq.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence seq, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		spinnerItems = new ArrayList<String>();
		spinnerItems.add(getString(R.string.contact_type_favorite));
		spinnerItems.add(getString(R.string.contact_type_all));
		// The third label carries the selected-contact count; it reads 0 here because
		// selectedContacts is still null.
		spinnerItems.add(buildSelectedItemsLabel());
		spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, spinnerItems);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner = (Spinner) findViewById(R.id.contactType);
		spinner.setOnItemSelectedListener(this);
		spinner.setAdapter(spinnerAdapter);
		spinner.requestFocus();

		contactSearch = (ImageView) findViewById(R.id.contactListSearchToggle);
		contactSearch.setOnClickListener(new ContactListSearchOnClickListener());

		// Runs before any contacts are loaded, so it only sets the spinner position; the list
		// stays empty until onPostExecute.
		setFilter(filterType);

		findViewById(R.id.quick_options).setVisibility(View.VISIBLE);
		updateQuickOptions();
	}

	private CheckBox allowFromUnknown;
	private AutoReplyView autoreply;

	/**
	 * Shows the autoreply view and the bottom section only while calls or SMS are blocked, reading
	 * the profile fresh from the provider.
	 */
	private void updateQuickOptions() {
		Profile profile = ProfileProvider.getInstance()
				.getSelectedProfile();
		View autoreply = findViewById(R.id.autoreply);
		boolean blockCalls = profile.getBlockages().isCallBlocked();
		boolean blockSms = profile.getBlockages().isSmsBlocked();
		if (blockCalls || blockSms) {
			autoreply.setVisibility(View.VISIBLE);
			bottom.show();
		}
		else {
			autoreply.setVisibility(View.GONE);
			bottom.hide();
	}}

	/**
	 * Unchecks every item currently in the adapter, which may be a search-filtered subset, and
	 * removes those contacts from the profile on the executor. Only visible row views are restyled
	 * directly, since off-screen rows are not children of the ListView.
	 */
	private void deselectAll() {
		List<PhoneContact> toModify = new ArrayList<PhoneContact>();
		for (int i = 0; i < listAdapter.getCount(); i++) {
			ContactListItem item = listAdapter.getItem(i);
			item.setChecked(false);
			toModify.add(item.contact);
		}
		selectedContacts.removeAll(toModify);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				pp.removeAllContacts(profile, toModify);
			}
		});
		for (int i = 0; i < listView.getChildCount(); i++) {
			setSelected(listView.getChildAt(i), false);
		}
		updateSelectedItemLabel();
	}

	/**
	 * Mirror of deselectAll: checks every adapter item, adds them to the selected set and persists
	 * the additions in the background.
	 */
	private void selectAll() {
		final List<PhoneContact> toModify = new ArrayList<PhoneContact>();
		for (int i = 0; i < listAdapter.getCount(); i++) {
			ContactListItem item = listAdapter.getItem(i);
			item.setChecked(true);
			toModify.add(item.contact);
		}
		selectedContacts.addAll(toModify);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				pp.addAllContactsToList(profile, toModify);
			}
		});
		for (int i = 0; i < listView.getChildCount(); i++) {
			setSelected(listView.getChildAt(i), true);
		}
		updateSelectedItemLabel();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so the progress
		// dialog is dismissed and no stale results reach the list.
		if (loader != null) {
			loader.cancel(true);
			loader = null;
		}
		if (autoreply != null) {
			// Autoreply text is saved on every pause, so edits survive leaving the screen.
			autoreply.saveAutoreplyText(profile);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsFactory.getAnalytics().enterScreen(TAG);
		autoreply.init(this, profile);
		// Contacts are reloaded on every resume, so changes made outside the app show up when
		// returning.
		loader = new AsyncContactsLoader(this);
		loader.execute();
		// Hides the two contact areas while the contacts permission is not granted, though the
		// loader above still runs.
		if (PermissionManager.check(this, Permission.CONTACTS)) {
			findViewById(R.id.contactsA).setVisibility(View.VISIBLE);
			findViewById(R.id.contactsB).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.contactsA).setVisibility(View.GONE);
			findViewById(R.id.contactsB).setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_contactlist, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal;
		switch (item.getItemId()) {
		case R.id.menuSelectAll:
			selectAll();
			retVal = true;
			break;
		case R.id.menuDeselectAll:
			deselectAll();
			retVal = true;
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
		}
		return retVal;

	}

	/**
	 * Rebuilds the item list and A–Z index from scratch and swaps in a new adapter. A null
	 * collection, before loading, leaves the current list untouched.
	 */
	private void updateContactList(Collection<PhoneContact> contacts) {
		if (contacts != null) {
			this.listItems = new ArrayList<ContactListItem>();
			this.azIndexer = new HashMap<String, Integer>();

			// Identity check: when the selected set itself is shown, every row is checked without
			// lookups.
			boolean showingSelected = contacts == this.selectedContacts;
			int index = 0;
			for (PhoneContact contact : contacts) {
				boolean z = showingSelected || this.selectedContacts.contains(contact);
				ContactListItem item = new ContactListItem(contact).setChecked(z);
				listItems.add(item);
				String azIndex = Util.makeAZIndex(contact.name).toString();
				// Later contacts with the same key overwrite earlier ones, so each key ends up
				// mapped to the last position that produced it.
				azIndexer.put(azIndex, index);
				index++;
			}

			this.listAdapter = new ContactListAdapter(this, R.layout.li_contact, listItems, azIndexer);
			this.listView.setAdapter(listAdapter);
		}
	}

	/**
	 * Restyles a row's checkbox image and background; it touches only the view, not the item's
	 * checked state.
	 */
	private void setSelected(final View view, boolean selected) {
		((ImageView) view.findViewById(R.id.contactListItemCheckbox))
				.setImageResource(selected ? R.drawable.ic_checked_blank
											: R.drawable.ic_blocked_blank);

		view.setBackgroundResource(selected ? R.color.grey : R.color.white);
	}

	private class ContactListOnItemClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int pos,
				long id) {
			// Flips the item's checked state, restyles the row, then updates the selected set and
			// persisted profile to match.
			ContactListItem item = listItems.get(pos);
			PhoneContact contact = item.contact;
			boolean selected = !item.isChecked();
			setSelected(view, selected);
			item.setChecked(selected);
			if (selected) { addContact(contact); }
			else {          removeContact(contact); }
			updateSelectedItemLabel();
		}
	}

	/**
	 * A null set counts as 0, which covers calls made before the loader has run.
	 */
	private String buildSelectedItemsLabel() {
		int i = (null == selectedContacts)
					? 0
					: selectedContacts.size();
		return String.format(getString(R.string.contact_type_selected), Integer.toString(i));
	}

	private void updateSelectedItemLabel() {
		Log.d(TAG, "updateSelectedItemLabel");
		// Removing and re-inserting at the same index swaps in a label with the new count while
		// keeping the other two entries in place.
		spinnerItems.remove(Filter.SelectedContacts.pos);
		spinnerItems.add(Filter.SelectedContacts.pos, buildSelectedItemsLabel());
		spinnerAdapter.notifyDataSetChanged();
	}

	/**
	 * The persistent write runs on the executor while the in-memory set is updated right away on
	 * the UI thread.
	 */
	private void addContact(final PhoneContact contact) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				pp.addAllContactsToList(profile, Arrays.asList(contact));
			}
		});
		selectedContacts.add(contact);
	}

	private void removeContact(final PhoneContact contact) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				pp.removeContactFromWhiteList(profile, contact);
			}
		});
		selectedContacts.remove(contact);
	}

	/**
	 * Any filter other than favorites or selected, i.e. AllContacts, shows the full set.
	 */
	private Collection<PhoneContact> getActiveList() {
		Set<PhoneContact> activeList;
		switch (filterType) {
		case FavoriteContacts:
			activeList = favContacts;
			break;
		case SelectedContacts:
			activeList = selectedContacts;
			break;
		default:
			activeList = allContacts;
		}
		return activeList;
	}

	/**
	 * Setting the spinner selection may call onItemSelected, which calls back here with the same
	 * filter and rebuilds the list again.
	 */
	public void setFilter(Filter filter) {
		this.filterType = filter;
		spinner.setSelection(filter.pos);
		updateContactList(getActiveList());
	}

	private class AsyncContactsLoader extends AsyncTask<Void, Void, Void> {
		private Context ctx;
		/**
		 * Kept so onPostExecute and onCancelled can dismiss the dialog shown in onPreExecute.
		 */
		private ProgressDialog dialog = null;

		public AsyncContactsLoader(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(ctx);
			dialog.setMessage(ctx.getString(R.string.load_dialog_wait));
			// Non-cancelable so the user cannot dismiss it and interact with the list while
			// contacts are still loading.
			dialog.setCancelable(false);
			dialog.setIndeterminate(true);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			ContactProvider provider = new ContactProvider(ctx);
			// TreeSet orders contacts by PhoneContact's natural ordering and drops duplicates,
			// which also keeps the favorites union free of repeats.
			allContacts = new TreeSet<PhoneContact>(provider.getAllContacts());
			favContacts = new TreeSet<PhoneContact>();
			favContacts.addAll(getStarred(allContacts));
			// 7 × 24 × 3600 × 1000 = 604,800,000 ms, one week, which still fits in an int.
			int week = 7 * 24 * 3600 * 1000;
			favContacts.addAll(getRecent(allContacts, System.currentTimeMillis() - week));
			// Contacts the profile already allows become the initial selection.
			selectedContacts = filterWhitelisted(allContacts);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Prefers favorites, then selected, then all; for example, with no starred or recent
			// contacts but three allowed ones, the selected list is shown first.
			if (favContacts != null && !favContacts.isEmpty()) {
				setFilter(Filter.FavoriteContacts);
			} else if(selectedContacts != null && !selectedContacts.isEmpty()) {
				setFilter(Filter.SelectedContacts);
			} else {
				setFilter(Filter.AllContacts);
			}

			updateContactList(getActiveList());
			updateSelectedItemLabel();

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}

		@Override
		protected void onCancelled() {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}

	/**
	 * Strictly after the cutoff; a contact last reached exactly at since is excluded.
	 */
	public List<PhoneContact> getRecent(Collection<PhoneContact> contacts, long since) {
		List<PhoneContact> ret = new ArrayList<PhoneContact>();
		for (PhoneContact contact : contacts) {
			if (contact.lastTimeContacted > since) {
				ret.add(contact);
			}
		}
		return ret;
	}

	public List<PhoneContact> getStarred(Collection<PhoneContact> contacts) {
		List<PhoneContact> ret = new ArrayList<PhoneContact>();
		for (PhoneContact contact : contacts) {
			if (contact.starred) {
				ret.add(contact);
			}
		}
		return ret;
	}

	/**
	 * Keeps contacts whose lookup key the profile allows, in a sorted set so it can be used as
	 * selectedContacts directly.
	 */
	private Set<PhoneContact> filterWhitelisted(Collection<PhoneContact> contacts) {
		Set<PhoneContact> scs = new TreeSet<PhoneContact>();
		for (PhoneContact contact : contacts) {
			if (profile.isContactAllowed(contact.lookupKey)) {
				scs.add(contact);
			}
		}
		return scs;
	}

	private class ContactListSearchOnClickListener implements
			View.OnClickListener {

		/**
		 * Starts false to match the search bar being hidden; each click flips it and swaps which
		 * bar is visible.
		 */
		private boolean searchVisible = false;
		private Filter previousFilter;

		@Override
		public void onClick(View v) {
			searchVisible = !searchVisible;
			View contactListSearch = findViewById(R.id.contactListSearch);
			View contactListOptions = findViewById(R.id.contactListOptions);
			InputMethodManager imm = (InputMethodManager) ContactListActivity.this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (searchVisible) {
				// Remembers the current filter so closing search can restore it, and switches to
				// all contacts so the live search covers everything.
				previousFilter = filterType;
				setFilter(Filter.AllContacts);
				// Clearing the text also resets any filter left on the adapter from an earlier
				// search.
				liveSearch.setText("");
				contactListSearch.startAnimation(alphaIn);
				contactListOptions.startAnimation(alphaOut);
				contactListSearch.setVisibility(View.VISIBLE);
				liveSearch.setVisibility(View.VISIBLE);
				contactListOptions.setVisibility(View.GONE);
				spinner.clearFocus();
				liveSearch.requestFocus();
				imm.showSoftInput(liveSearch, InputMethodManager.SHOW_IMPLICIT);
				contactSearch
						.setBackgroundResource(R.drawable.ic_action_search_cancel);
			} else {
				setFilter(previousFilter);
				contactListOptions.startAnimation(alphaIn);
				contactListSearch.startAnimation(alphaOut);
				contactListOptions.setVisibility(View.VISIBLE);
				contactListSearch.setVisibility(View.GONE);
				liveSearch.setVisibility(View.GONE);
				liveSearch.clearFocus();
				spinner.requestFocus();
				imm.hideSoftInputFromWindow(liveSearch.getWindowToken(), 0);
				contactSearch
						.setBackgroundResource(R.drawable.ic_action_search_alt);
			}
			// Refreshes the count, since selections may have changed while searching.
			updateSelectedItemLabel();
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// Positions map one-to-one onto Filter.pos, with unknown positions falling back to
		// favorites.
		setFilter(Filter.getFilter(pos));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) { }
}
