/*
 * Shows the contacts in a list where the user ticks which ones are whitelisted, with a spinner
 * that chooses favorites, all contacts or the already selected ones. Each onResume starts an
 * AsyncContactsLoader. It fetches contacts in the background, derives the selected set from the
 * whitelisted numbers, and then builds the adapter on the UI thread. Spinner choices are ignored
 * until that first load has finished, because the contact lists are null before then. Tapping a
 * row flips its checked flag, updates selectedContacts at once and persists the change through
 * coreProxy on the shared executor. A search toggle switches to all contacts, feeds the typed text
 * into the adapter's filter, and restores the earlier filter when it is closed.
 */
package com.oblatia.rp1.view.contact;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.analytics.AnalyticsFactory;
import com.oblatia.rp1.core.contact.Contact;
import com.oblatia.rp1.core.contact.ContactNumber;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.util.Util;
import com.oblatia.rp1.view.BaseActivity;
import com.oblatia.rp1.view.fragments.ContactsInfoFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Whitelist contact selection
 */
public class ContactListActivity extends BaseActivity implements View.OnFocusChangeListener {
	public static final String TAG = "CONTACTLIST"; 

	private Context ctx = this;
	// view items
	private ListView listView;
	private Spinner spinner;
	// filtertype selector
	private Filter filterType = Filter.DEFAULT;
	// search content
	private EditText liveSearch;
	// search button
	private ImageView contactSearch;
	// search shown?
	private boolean searchVisible = false;	
	// adapter items
	private ContactListAdapter listAdapter;
	/**
	 * Rows of the current adapter. ContactListAdapter hands this same list to ArrayAdapter as its
	 * backing list, so filter results replace its contents, and click positions index the rows as
	 * shown.
	 */
	private List<ContactListItem> listItems;
	private List<Contact> favContacts;
	/**
	 * Contacts having a whitelisted number. This is null until the first load finishes, which is
	 * why the label builder treats null as zero.
	 */
	private List<Contact> selectedContacts;
	private List<Contact> allContacts; 
	/**
	 * The order must match Filter.pos (0 favorites, 1 all, 2 selected), because a spinner position
	 * is turned into a Filter by index and the selected label is replaced at index 2.
	 */
	private List<String> spinnerItems;		
	private ArrayAdapter<String> spinnerAdapter;
	/**
	 * Maps a two-character name prefix to a list position; it is rebuilt on every
	 * updateContactList.
	 */
	private Map<String, Integer> azIndexer;
	private ExecutorService executor;
	private ContactsInfoFragment ciFrag;
	private String ciF_TAG = "this is c.i.f bozo!";
	/**
	 * Set only when the loader finishes; until then spinner selections are ignored.
	 */
	private boolean initialized = false;
	private AsyncContactsLoader contactsLoader;
	
	/**
	 * Both fades use fillAfter, so the end alpha stays after the 300 ms run.
	 */
	private AlphaAnimation alphaIn =new AlphaAnimation(0.0f, 1.0f);
	private AlphaAnimation alphaOut=new AlphaAnimation(1.0f, 0.0f);	
	
    private enum Filter{
        FavoriteContacts(0), AllContacts(1), SelectedContacts(2);

        public static Filter DEFAULT = FavoriteContacts;
        public final int pos;

        Filter(int pos){
            this.pos = pos;
        }


        /**
         * Turns a spinner position into a filter; an out-of-range position such as -1 or 3 falls
         * back to DEFAULT, which is favorites.
         */
        public static Filter getFilter(int pos){
            return pos >= 0 && pos < values().length ? values()[pos] : DEFAULT;
        }
    }       
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.contact_list);

        Util.Views.setFont((TextView) findViewById(R.id.contactTopTitle));

		// Whitelist writes in selectContact and deselectContact run on this executor, off the UI
		// thread.
		executor = coreProxy.getExecutorService();
							
		//animations		
		this.alphaIn.setDuration(300);
		this.alphaIn.setFillAfter(true);		
		this.alphaOut.setDuration(300);
		this.alphaOut.setFillAfter(true);
				
		// view items
		this.listView = (ListView) this.findViewById(R.id.contactlistView);		
		
		// listener
		this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		this.listView.setTextFilterEnabled(true);
		this.listView.requestFocus();
		this.listView.setScrollingCacheEnabled(true);
		this.listView.setFastScrollEnabled(true);
		
		this.listView.setOnItemClickListener(new ContactListOnItemClickListener());
	
		// spinner items
		spinner = (Spinner) findViewById(R.id.contactType);
		spinner.setOnItemSelectedListener(new SpinnerOnItemSelectedListener());
	
		// livesearch
		liveSearch = (EditText) this.findViewById(R.id.contactSearchEdit);
		liveSearch.addTextChangedListener(new SearchTextWatcher());

		// spinner adapter
		spinnerItems = new ArrayList<String>();
		spinnerItems.add(this.getString(R.string.contact_type_favorite));
		spinnerItems.add(this.getString(R.string.contact_type_all));
		// selectedContacts is still null here, so this label shows a count of 0 until the loader
		// updates it.
		spinnerItems.add(this.buildSelectedItemsLabel());		
				
		spinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, spinnerItems);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
		spinner.setFocusable(true);
		// With focus in touch mode, the first touch only gives focus; onFocusChange turns that
		// focus into a click so the dropdown opens.
		spinner .setFocusableInTouchMode(true);
		spinner.requestFocus();
		
		liveSearch.setOnFocusChangeListener(this);
		spinner.setOnFocusChangeListener(this);
		
		contactSearch = (ImageView) findViewById(R.id.contactListSearchToggle);
		contactSearch.setOnClickListener(new contactListSearchOnClickListener());

		// The lists are still null at this point, so this only selects the spinner entry;
		// updateContactList returns without building an adapter.
		setFilter(filterType);
		addChildFragments();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		
		// perform load asynchronously to keep ui response intact
		contactsLoader = new AsyncContactsLoader();
		// A fresh loader on every resume, so contacts and the whitelist are re-read after
		// returning to the screen.
		contactsLoader.execute();	
	}

	
	@Override
	protected void onPause() {
		// onResume starts a new loader with its own dialog
		if (contactsLoader != null && contactsLoader.dialog != null) {
			// Dismissing here keeps the dialog from outliving the paused window; clearing the
			// field makes onPostExecute skip its own dismiss.
			contactsLoader.dialog.dismiss();
			contactsLoader.dialog = null;
		}
		super.onPause();
	}

	
	/** onClick handler of the top-left navigation button */
	public void onClickTopLeftNavi(View v){
		this.onBackPressed();
	}

	
	private void addChildFragments() {
	}
    
	
    /**
     * builds the list items and AZ index for the given contacts and sets a new adapter
     */
    private void updateContactList(List<Contact> contacts) {
		Log.d(TAG, "updateContactList");    	
    	// A null list, as before the first load, leaves the current adapter and index untouched.
    	if (contacts != null){
    		listItems = new ArrayList<ContactListItem>();
    			    		
    		this.azIndexer = new HashMap<String, Integer>();
    		
    		// This is an identity check: when the shown list is selectedContacts itself, every row
    		// is checked without a contains lookup.
    		boolean isSelectedList = (contacts == selectedContacts); 
    		
    		for (int i = 0; i < contacts.size(); i++) {
    			Contact contact = contacts.get(i);
    			
    			// In the favorites and all-contacts lists, contains depends on Contact equality to
    			// match a row with its entry in selectedContacts.
    			boolean isChecked = isSelectedList ||  selectedContacts.contains(contact);
    			    			
    			ContactListItem item = new ContactListItem(contact).setChecked(isChecked);
    			this.listItems.add(item);
    			
    			String azIndex = makeAZIndex(contact.getName());
    			// A later name with the same prefix overwrites the key; for "Anna" at 0 and "Andy"
    			// at 3, "An" maps to 3.
    			this.azIndexer.put(azIndex, i);    			
    		}

    		// A new adapter is built each time; it snapshots these items and this index as its
    		// unfiltered state.
    		listAdapter = new ContactListAdapter(ctx, R.layout.contact_list_item, listItems, this.azIndexer);
    		listView.setAdapter(listAdapter);    	
    	
    		Log.v(TAG, "updateContactList end");
    	}
    }


	private boolean isWhitelisted(Contact contact, List<String> whiteListedNumbers) {
		// Returns true at the first number found in the whitelist; a contact without numbers never
		// matches.
		for(ContactNumber number : contact.getNumbersAsArray()) {
			if (whiteListedNumbers.contains(number.getNumber())){
				return true;
			}
		}
    	return false;
	}

	
	/** build index (AZ) */
	private String makeAZIndex(String name) {
		StringBuilder sb = new StringBuilder();
		sb.append(Character.toUpperCase(name.charAt(0)));			
		if(name.length() > 1) {
			sb.append(name.charAt(1));
		}
		
		return sb.toString();
	}

	
	/** updates checkbox layout */
	private void setIcon(LinearLayout baseLayout, int img){	
		// Depends on the row layout: child 0 must be a RelativeLayout whose child 2 is the
		// checkbox image.
		ImageView checkbox = (ImageView)((RelativeLayout) baseLayout.getChildAt(0)).getChildAt(2);		
		checkbox.setImageResource(img);			
	}
        
	
	/** builds spinner label for selected items */
	private String buildSelectedItemsLabel() {
		// Before the first load there is no list, so the label counts 0.
		int selected = selectedContacts == null ? 0 : selectedContacts.size();
		return String.format(this.getString(R.string.contact_type_selected), Integer.toString(selected));
	}
	
	
	/** replaces the spinner label for selected items */
	private void updateSelectedItemLabel(){
		Log.d(TAG, "updateSelectedItemLabel");
        
		// Removing and reinserting at the same index leaves the favorites and all-contacts labels
		// in place; notifyDataSetChanged then redraws the spinner.
		spinnerItems.remove(Filter.SelectedContacts.pos);
		spinnerItems.add(Filter.SelectedContacts.pos, buildSelectedItemsLabel());
		
		spinnerAdapter.notifyDataSetChanged();		
	}		
    
	
	/**
	 * force redraw of list content
	 */
	private void refreshListviewIndex() {
        // ArrayAdapter.sort notifies the ListView of a change, which makes it redraw the rows. The
        // comparator returns 1 for every pair, so it orders by nothing in the items.
        listAdapter.sort(new Comparator<ContactListItem>() {

            @Override
            public int compare(ContactListItem lhs, ContactListItem rhs) {
                return 1;
            }
        });
	}

	
	private void selectContact(final Contact contact){
		// The whitelist write runs on the executor, but selectedContacts is updated right away on
		// the UI thread, so the label changes without waiting for the write.
		executor.execute(new Runnable() {
			@Override
			public void run() {				
				coreProxy.addAllContactsToList(Arrays.asList(contact));				
			}
		});
		selectedContacts.add(contact);			
	}	
	
	
	private void deselectContact(final Contact contact){
		executor.execute(new Runnable() {
			@Override
			public void run() {				
				coreProxy.removeContactFromWhiteList(contact);				
			}
		});
		// The contact passed in is a fresh instance from onItemClick, so removal depends on
		// Contact equality.
		selectedContacts.remove(contact);
	}	
	
	
	/** returns selected list according to selected filter type */
	private List<Contact> getActiveList() {
		Log.d(TAG, "getActiveList, filterType: " + filterType);
		List<Contact> activeList;
		
		// AllContacts falls through to the default branch.
		switch(filterType) {
		case FavoriteContacts : activeList = favContacts;         break;
		case SelectedContacts : activeList = selectedContacts;    break;
		default               : activeList = allContacts;
		}
		
		return activeList;
	}

	
	/** selected filter type (event) */
	public void setFilter(Filter filter) {
		this.filterType = filter;		
		// Once initialized, setSelection can trigger onItemSelected, which calls setFilter again
		// with the same filter.
		spinner.setSelection(filter.pos);
		updateContactList(getActiveList());
	}
	
	
	/** contacts having at least one whitelisted number */
	private List<Contact> filterWhitelisted(List<Contact> contacts) { 
		List<Contact> scs = new ArrayList<Contact>();
		// The whitelisted numbers are fetched once per call and reused for every contact.
		List<String> whiteListedNumbers = coreProxy.getWhiteListedNumbers();

		// search selected numbers on contacts
		for (Contact contact : contacts) {
			if (isWhitelisted(contact, whiteListedNumbers)) {
				scs.add(contact); 
			}
		}
		return scs;
	}	
	
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        // on touch uses this
		if( v == spinner && hasFocus) {
			// Opens the dropdown when a touch has only given the spinner focus.
			spinner.performClick();
		} else if ( v == liveSearch && hasFocus && !liveSearch.hasFocus()) {
			liveSearch.performClick();
		}
		
	}
	
	
	/** loads all data asynchronously */
	private class AsyncContactsLoader extends AsyncTask<Void, Void, Void> {
		/**
		 * Also read by onPause, which may dismiss and clear it before onPostExecute runs.
		 */
		private ProgressDialog dialog = null;
		
		@Override
		protected void onPreExecute() {
			Log.d(TAG, "onPreExecute");
			// init busy indication
			dialog = new ProgressDialog(ctx);
			dialog.setMessage(ctx.getString(R.string.load_dialog_wait));
			// The dialog cannot be cancelled, so the screen stays blocked until the load ends or
			// the activity pauses.
			dialog.setCancelable(false);
			dialog.setIndeterminate(true);
			dialog.show();
		}			
		
		@Override
		protected Void doInBackground(Void... params) {
			Log.d(TAG, "doInBackground - load all contacts at once");
			// all contacts load
			allContacts = coreProxy.getContacts();
			Log.v(TAG, "allContacts loaded: " + allContacts.size());
			// favorite contacts load
			favContacts = coreProxy.getFavoriteContacts();
			Log.v(TAG, "favContacts loaded: " + favContacts.size());
			final Contact privateContact = Contact.getPrivateContact(ctx);
			// Giving the private contact UNKNOWN_NUMBER lets it count as selected whenever that
			// number is whitelisted.
			privateContact.addNumber(ContactNumber.UNKNOWN_NUMBER);
			// Placed first in the all-contacts list.
			allContacts.add(0, privateContact);					
			// selectedContacts load			
			selectedContacts = filterWhitelisted(allContacts);				
			Log.v(TAG, "selectedContacts filtered: " + selectedContacts);			
			return null;			
		}

		
		@Override
        protected void onPostExecute(Void result) {	
			Log.d(TAG, "onPostExecute");
			// The adapter must exist before refreshListviewIndex uses listAdapter. The label is
			// updated now that selectedContacts is known.
			updateContactList(getActiveList());
			refreshListviewIndex();
			updateSelectedItemLabel();
			// progress dialog cleanup 
			if(dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			
			// From here on, spinner selections switch the filter.
			initialized = true;
        }		
	}
	
	
	private class ContactListOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
            Log.d(TAG, "onItemClick ");
            // listItems is the adapter's backing list, so pos matches the row as displayed, also
            // after a search has narrowed it.
            final ContactListItem item = listItems.get(pos);

            // Builds a fresh Contact from the row's name, photo id and numbers; it is what gets
            // persisted and added to or removed from selectedContacts.
            final Contact c = Contact.newContact(item.getName(), item.getPhotoId());
            for(ContactNumber nr : item.getNumbers()) {
                c.getNumbers().add(nr);
            }

            boolean isChecked = item.isChecked();

            Log.d(TAG, "item " + item.getName() + " was checked: " + isChecked);

            // The clicked row is restyled directly instead of through a redraw, using the same
            // icons and colors as ContactListAdapter.getView.
            if (isChecked) {
                setIcon((LinearLayout) view,R.drawable.ic_blocked_blank);
                view.setBackgroundResource(R.color.white);
                deselectContact(c);
            } else {
                setIcon((LinearLayout) view,R.drawable.ic_checked_blank);
                view.setBackgroundResource(R.color.grey);
                selectContact(c);
            }
            // The flag flips after the update so that getView draws this item in its new state
            // when the row is recycled.
            item.setChecked(!isChecked);
            Log.d("CONTACT", "selected: " + selectedContacts.size());
            updateSelectedItemLabel();
        }
    }
	
	
	private class SpinnerOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View selectedView, int pos, long id) {
            Log.d(TAG, String.format("onItemSelected pos:%s id:%s", pos, id));
            Log.d(TAG, String.format("filterType:%s", filterType));
            // Drops selections made before the data exists, such as the one caused by setSelection
            // in onCreate.
            if (!initialized) {
                Log.d(TAG, "contacts not yet initialized, aborting item selected");
                return;
            }
            setFilter(Filter.getFilter(pos));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
        }
    }

	
	private class contactListSearchOnClickListener implements View.OnClickListener {
		/**
		 * The filter that was active when search opened; it is restored when search closes.
		 */
		private Filter previousFilter;

        @Override
        public void onClick(View v) {
            Logger.log("searchField toggled");
            contactSearch = (ImageView) findViewById(R.id.contactListSearchToggle);
            EditText contactSearchEdit =  (EditText) findViewById(R.id.contactSearchEdit);
            RelativeLayout contactListSearch = (RelativeLayout)findViewById(R.id.contactListSearch);
            RelativeLayout contactListOptions = (RelativeLayout)findViewById(R.id.contactListOptions);

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            //change image src
            Log.d(TAG, "Is search visible: " + searchVisible);
            if(!searchVisible){
                previousFilter = filterType;
                // Search always covers all contacts. Clearing the text fires SearchTextWatcher
                // with empty text, which restores the unfiltered rows.
                setFilter(Filter.AllContacts);
                contactSearchEdit.setText("");
                contactListSearch.startAnimation(alphaIn);
                contactListOptions.startAnimation(alphaOut);
                contactListSearch.setVisibility(View.VISIBLE);
                contactSearchEdit.setVisibility(View.VISIBLE);
                contactListOptions.setVisibility(View.GONE);
                contactSearchEdit.setFocusableInTouchMode(true);
                contactSearchEdit.requestFocus();

                imm.showSoftInput(contactSearchEdit, InputMethodManager.SHOW_IMPLICIT);

                contactSearch.setBackgroundResource(R.drawable.ic_action_search_cancel);
            } else {
                // Returns to the filter that was active before search opened.
                setFilter(previousFilter);
                contactListOptions.setVisibility(View.VISIBLE);
                contactListOptions.startAnimation(alphaIn);
                contactListSearch.startAnimation(alphaOut);
                contactListSearch.setVisibility(View.GONE);
                contactSearchEdit.setVisibility(View.GONE);
                contactSearch.setBackgroundResource(R.drawable.ic_action_search_alt);
                imm.hideSoftInputFromWindow(contactSearchEdit.getWindowToken(), 0);
            }
            // The flag flips after both branches, so the next click takes the other branch.
            searchVisible = !searchVisible;

            updateSelectedItemLabel();
            Logger.log("onItemClick end");
        }
	}
	
	
	/**
	 * searchTextWatcher for livesearch input; filters the list adapter as text changes
	 */
	private class SearchTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence seq, int start, int before, int count) {
            // Filters only when the adapter, its filter and the text all exist; otherwise the
            // error is reported naming the first of the three that is null.
            if (listAdapter != null && listAdapter.getFilter() != null && seq != null){
                String constraint = null;
                if (seq != null) {
                    constraint = seq.toString();
                }
                // Filter.filter works asynchronously: matching happens off the UI thread and the
                // results are published later, so the redraw below can run before the new rows
                // arrive.
                listAdapter.getFilter().filter(constraint);
                refreshListviewIndex();
            } else {
                AnalyticsFactory.getAnalytics().error("ContactListActivity_NullPointer",
                    listAdapter == null ? "listAdapter" : listAdapter.getFilter() == null ? "filter" : "seq", null);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence seq, int start, int count,
                int after) {
        }
    }
}
