/*
 * Lets the user pick contacts to invite, with a searchable list of recent groups and of contacts
 * that have an email, a collapsible list of the selected contacts, and a row of faces in a child
 * FacesRowFragment. All selection state lives in the host activity's contactIds list. After each
 * change the handlers push that list to the face row and save it with Util.setSavedFaces. The
 * combined groups-and-contacts list is built lazily the first time the results are shown. Adding
 * is capped by isUnderLimit, which counts selected contacts plus users against the activity's
 * inviteLimit.
 */
package co.oblatia.lifestyle.fragments.group;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.group.FacesSelectActivity;
import co.oblatia.lifestyle.core.contact.ContactProvider;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.views.CollapsableSection;
import co.oblatia.lifestyle.views.FaceView;
import co.oblatia.lifestyle.views.adapters.ContactListItem;
import co.oblatia.lifestyle.views.adapters.FacesListAdapter;
import co.oblatia.lifestyle.views.adapters.OfftimeGroupOrContactListAdapter;
import co.oblatia.lifestyle.views.adapters.OfftimeGroupOrContactListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Displays list of current guests and lets you edit them
 */
@EFragment(R.layout.fragment_faces_select)
public class FacesSelectFragment extends Fragment {
    /**
     * The host activity, set in init; it owns the shared contactIds, users and inviteLimit that
     * every handler here reads or mutates.
     */
    FacesSelectActivity ctx;
    @ViewById
    EditText searchText;

    /**
     * Makes loadGroupsAndContacts build the list and adapter only once per fragment instance,
     * however often the results are shown.
     */
    private boolean groupsAndContactsLoaded;
    @ViewById
    ListView groupsAndContacts, contactsSelected;
    @ViewById View selectedContactsHeader;

    /**
     * Items are added in the same order the running index counter in loadGroupsAndContacts
     * advances, and the item click handler looks items up by list position.
     */
    List<OfftimeGroupOrContactListItem> groupOrContactListItems;
    OfftimeGroupOrContactListAdapter groupOrContactAdapter;
    FacesListAdapter contactsSelectedAdapter;
    ContactProvider contactProvider;
    CollapsableSection selectedContactsSection;

    FacesRowFragment facesRowFragment;

    @AfterViews
    void init() {
        // The cast requires the hosting activity to be a FacesSelectActivity.
        ctx = (FacesSelectActivity) getActivity();
        contactProvider = new ContactProvider(ctx);

        // The face row starts from the activity's current contactIds and users; later changes
        // reach it only through updateContactIds.
        facesRowFragment = FacesRowFragment_.builder()
                .faceSize(FaceView.Size.SMALL)
                .contactIds(ctx.contactIds)
                .usersNeutral(ctx.users)
                .align(FacesRowFragment.Align.LEFT)
                .isEditable(false)
                .build();
        // commitAllowingStateLoss lets the child fragment be added even after state has been
        // saved, at the cost of that transaction not surviving a state restore.
        getChildFragmentManager().beginTransaction()
                .add(R.id.facesContainer, facesRowFragment)
                .commitAllowingStateLoss();

        CollapsableSection.clear();
        selectedContactsSection = new CollapsableSection(ctx, getView(), R.id.selectedContactsHeader, R.id.collapseIcon1, R.id.contactsSelected,
                R.drawable.icon_triangle_down, R.drawable.icon_triangle_up);
        // Starts collapsed so the search results, not the selection, are visible first.
        selectedContactsSection.setCollapsed(true);

        // Expanding the selected section hides the results and collapsing it shows them, so only
        // one of the two lists is visible at a time.
        selectedContactsSection.setListener(new CollapsableSection.Listener() {
            @Override
            public void onCollapsed() {
                setSectionsVisibility(false, true);
            }

            @Override
            public void onExpanded() {
                setSectionsVisibility(true, false);
            }

        });

        contactsSelectedAdapter = new FacesListAdapter(ctx, R.layout.li_face, ctx.contactIds, null);
        contactsSelected.setAdapter(contactsSelectedAdapter);
        contactsSelected.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Tapping a selected face deselects it in three places: the activity's contactIds,
                // this adapter, and the check state of the matching row in the combined list.
                FacesListAdapter.Person person = contactsSelectedAdapter.getItem(pos);
                ContactProvider.PhoneContact contact = new ContactProvider(ctx).getContactById(person.contactId);

                removeContact(contact.id);
                contactsSelectedAdapter.remove(person);

                if (groupOrContactListItems != null) {
                    for (OfftimeGroupOrContactListItem item : groupOrContactListItems) {
                        if (item.isContact()) {
                            ContactListItem ci = item.getContact();
                            // Stops at the first contact row with this id and refreshes the
                            // combined list only when a row was actually unchecked.
                            if (ci.contact.id == contact.id) {
                                ci.setChecked(false);

                                if (groupOrContactAdapter != null) {
                                    groupOrContactAdapter.notifyDataSetChanged();
                                }
                                break;
                            }
                        }
                    }
                }

                // After every change, the row is refreshed and the selection saved, so the face
                // row, the saved faces and contactIds stay in step.
                facesRowFragment.updateContactIds(ctx.contactIds);
                saveToPrefs();
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence seq, int start, int before, int count) {
                // Until the combined list has been loaded the adapter is null and typing filters
                // nothing; focusing or tapping the field loads it first.
                if (groupOrContactAdapter != null && groupOrContactAdapter.getFilter() != null) {
                    if (seq != null) {
                        groupOrContactAdapter.getFilter().filter(seq.toString());
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence seq, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });

        // Focusing or tapping the search field shows the results, which also triggers the first
        // load if needed.
        searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setSectionsVisibility(false, true);
                }
            }
        });
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSectionsVisibility(false, true);
            }
        });

        // Showing results here performs the initial load of groups and contacts as soon as the
        // view is ready.
        setSectionsVisibility(false, true);
    }

    private void loadGroupsAndContacts() {
        if (!groupsAndContactsLoaded) {
            groupsAndContactsLoaded = true;
            groupOrContactListItems = new ArrayList();
            Map<String, Integer> azIndexer  = new HashMap();

            int index = 0;

            ArrayList<ArrayList<Long>> recentGroupsList = Util.getRecentGroups(ctx);
            if (recentGroupsList == null) {
                recentGroupsList = new ArrayList();
            }
            // The recent groups are listed in the reverse of the order Util.getRecentGroups
            // returns them.
            Collections.reverse(recentGroupsList);
            for (int i = 0; i < recentGroupsList.size(); i++) {
                OfftimeGroupOrContactListItem item = new OfftimeGroupOrContactListItem(recentGroupsList.get(i));
                groupOrContactListItems.add(item);
                // Every group is indexed under the same key built from " ", and index always
                // equals the position of the item just added, so each azIndexer entry points at a
                // real list position.
                String azIndex = Util.makeAZIndex(" ").toString();
                azIndexer.put(azIndex, index);
                index++;
            }

            ContactProvider provider = new ContactProvider(ctx);
            // The TreeSet orders contacts by their natural ordering and keeps only one of any
            // contacts that compare equal.
            Set<ContactProvider.PhoneContact> contacts = new TreeSet(provider.getAllContacts());
            for(ContactProvider.PhoneContact contact : contacts) {
                // Only contacts with at least one email are listed, and each starts checked when
                // its id is already in contactIds.
                if (contact.emails != null && contact.emails.size() > 0) {
                    boolean checked = (ctx.contactIds == null) ? false : ctx.contactIds.contains(contact.id);
                    OfftimeGroupOrContactListItem item = new OfftimeGroupOrContactListItem(contact);
                    item.getContact().setChecked(checked);

                    groupOrContactListItems.add(item);

                    String azIndex = Util.makeAZIndex(contact.name).toString();
                    azIndexer.put(azIndex, index);
                    index++;
                }
            }

            groupOrContactAdapter = new OfftimeGroupOrContactListAdapter(ctx, groupOrContactListItems, azIndexer);
            groupsAndContacts.setAdapter(groupOrContactAdapter);
            groupsAndContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // For a group tap, each member is added if it is new and fits under the limit.
                    // Example: with a limit of 5, 4 already selected and a group of 3 new ids, the
                    // first is added and each of the other two is rejected with a toast.
                    OfftimeGroupOrContactListItem li = groupOrContactListItems.get(pos);

                    if (li.isGroup()) {
                        List<Long> contactIds = li.getGroup();
                        for (int i = 0; i < contactIds.size(); i++) {
                            Long contactId = contactIds.get(i);
                            if(addContact(contactId)){
                                contactsSelectedAdapter.addContact(contactProvider.getContactById(contactId));
                            }

                            for (int j = 0; j < groupOrContactListItems.size(); j++) {
                                OfftimeGroupOrContactListItem item = groupOrContactListItems.get(j);
                                if (item.isContact()) {
                                    // A contact row is checked only if its id really ended up in
                                    // contactIds, so members rejected by the limit stay unchecked.
                                    if (item.getContact().contact.id == contactId && ctx.contactIds.contains(contactId)) {
                                        item.getContact().setChecked(true);
                                    }
                                }
                            }
                        }

                        contactsSelectedAdapter.notifyDataSetChanged();
                        groupOrContactAdapter.notifyDataSetChanged();
                        facesRowFragment.updateContactIds(ctx.contactIds);
                        saveToPrefs();

                    } else {
                        ContactListItem item = li.getContact();
                        ContactProvider.PhoneContact contact = item.contact;
                        // selected is the state the row will have after this tap.
                        final boolean selected = !item.isChecked();

                        // Unchecking is always allowed; checking needs room for one more, and when
                        // there is none, isUnderLimit shows a toast and nothing changes.
                        if (!selected || isUnderLimit(1)) {
                            final ImageView checkbox = (ImageView) view.findViewById(R.id.contactListItemCheckbox);
                            // The tapped row's checkbox image is set directly on its view, so the
                            // combined adapter needs no full refresh for a single contact.
                            checkbox.setImageResource(selected ? R.drawable.ic_checked_blank : R.drawable.ic_blocked_blank);
                            item.setChecked(selected);

                            if (selected) {
                                if (addContact(contact.id)) {
                                    contactsSelectedAdapter.addContact(item.contact);
                                }
                            } else {
                                removeContact(contact.id);
                                contactsSelectedAdapter.removeContact(item.contact);
                            }

                            contactsSelectedAdapter.notifyDataSetChanged();
                            facesRowFragment.updateContactIds(ctx.contactIds);
                            saveToPrefs();
                        }
                    }
                }
            });


        }
    }


    /**
     * Needs init to have run, since it uses the bound header view and the selected-contacts
     * adapter.
     */
    public void setColor(int color){
        selectedContactsHeader.setBackgroundColor(color);
        contactsSelectedAdapter.setColor(color);
    }

    /**
     * The two flags act independently; showing results triggers the one-time lazy load before the
     * list becomes visible.
     */
    public void setSectionsVisibility(boolean showSelected, boolean showResults) {
        if (showSelected) {
            selectedContactsSection.setCollapsed(false);
        }
        else {
            selectedContactsSection.setCollapsed(true);
        }

        if (showResults) {
            loadGroupsAndContacts();
            groupsAndContacts.setVisibility(View.VISIBLE);
        }
        else {
            groupsAndContacts.setVisibility(View.GONE);
        }
    }

    private void saveToPrefs() {
        Util.setSavedFaces(ctx, ctx.users, ctx.contactIds);
    }

    /**
     * Returns true only when the id was newly appended, and false for a duplicate or when the
     * limit is reached. It also creates contactIds if it was null, so the list exists afterwards.
     */
    private boolean addContact(long id) {
        boolean added = true;
        if (ctx.contactIds == null) {
            ctx.contactIds = new ArrayList();
        }

        // The contains check comes first, so a duplicate id returns false without calling
        // isUnderLimit and its toast.
        if (ctx.contactIds.contains(id) || !isUnderLimit(1)) {
            added = false;
        }
        else {
            ctx.contactIds.add(id);
        }

        return added;
    }

    private void removeContact(long id) {
        if (ctx.contactIds == null) {
            ctx.contactIds = new ArrayList();
        }
        // Long.valueOf forces List.remove(Object); passing the primitive would call remove(int)
        // and remove by position instead of by value.
        ctx.contactIds.remove(Long.valueOf(id));
    }

    /**
     * The total is selected contacts plus users, and adding fits when total plus toAdd is at most
     * inviteLimit. Example: 3 contacts, 2 users and a limit of 6 gives 5 + 1 = 6, so the add fits;
     * the next attempt gives 6 + 1 = 7, which fails with a toast.
     */
    private boolean isUnderLimit(int toAdd) {
        boolean underLimit = false;
        int total = (ctx.contactIds == null ? 0 : ctx.contactIds.size()) + (ctx.users == null ? 0 : ctx.users.length);
        if (total + toAdd <= ctx.inviteLimit) {
            underLimit = true;
        }
        else {
            Toast.makeText(ctx, ctx.getString(R.string.invite_limit_reached), Toast.LENGTH_SHORT).show();
        }
        return underLimit;
    }

}
