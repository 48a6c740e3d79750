/*
 * Shows a compact, mirrored grid of the selected profile's allowed contacts, with a "+N" label for
 * those the adapter does not show, and reports any tap on the grid or its container to the host
 * through Listener.onContactsOverviewClicked. onCreateView looks the contacts up through
 * ContactProvider, offers them to a ContactIconAdapter, reads the not-shown count, then wires the
 * label, grid, empty text and click handlers. The listener is held only between onAttach and
 * onDetach.
 */
package co.oblatia.lifestyle.fragments.block;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.contact.ContactProvider;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.views.adapters.ContactIconAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ContactsOverviewFragment extends Fragment {

    // listener
    Listener listener = null;

    // newInstance constructor for creating fragment with arguments
    public static ContactsOverviewFragment newInstance() {
        ContactsOverviewFragment f = new ContactsOverviewFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // create view
        View view = inflater.inflate(R.layout.fragment_block_overview_grid, container, false);

        // load data
        Context ctx = getActivity();
        ProfileProvider pp = ProfileProvider.getInstance();
        Profile profile = pp.getSelectedProfile();
        List<co.oblatia.lifestyle.core.contact.ContactProvider.PhoneContact> allowed = new ContactProvider(ctx).lookupAll(new ArrayList<String>( profile.getAllowedContacts() ) );

        // create the adapter + limit icons
        final ContactIconAdapter adapter = new ContactIconAdapter(ctx, R.layout.info_item, new LinkedList<ContactProvider.PhoneContact>());
        // setFlipY is set before any contact is added, and pairs with the grid rotation below.
        adapter.setFlipY(true);
        // Each contact is added with a flag that is true only when its photoId is not 0.
        for (co.oblatia.lifestyle.core.contact.ContactProvider.PhoneContact c : allowed) adapter.addItem(c, c.photoId != 0);

        // show not-shown count
        int contactsNotShown = adapter.getNotShown();
        // Shown only for a positive count; e.g. 5 contacts not shown gives "+5".
        if (contactsNotShown > 0) {

            final TextView notShown = (TextView) view.findViewById(R.id.not_shown);
            notShown.setVisibility(View.VISIBLE);
            notShown.setText(String.format("+%s", contactsNotShown));

        }

        // grid
        final GridView list = (GridView) view.findViewById(R.id.list);
        // Rotating the grid 180 degrees about its Y axis mirrors it left to right, so icons fill
        // from the opposite side to the apps grid.
        list.setRotationY(180);
        // The tapped position is ignored; every icon raises the same event.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) listener.onContactsOverviewClicked();
            }
        });
        list.setAdapter(adapter);

        // text
        TextView empty = (TextView) view.findViewById(R.id.empty);
        // Blocking off gives the "all" text, blocking on with no allowed contacts gives "none",
        // otherwise the plain header; the condition reads isAppBlockActive.
        int r = profile.isAppBlockActive() ? (allowed.size() == 0 ? R.string.knob_contacts_info_header_none : R.string.knob_contacts_info_header) : R.string.knob_contacts_info_header_all;
        String emptyText = getResources().getString(r);
        empty.setText(emptyText);
        list.setEmptyView(empty);

        // listen
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onContactsOverviewClicked();
            }
        });

        // done
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without a Listener host only a toast is shown and every tap is dropped.
        boolean hasListener = context instanceof Listener;
        if (hasListener) {
            listener = (Listener) context;
        } else {
            Toast.makeText(context,"fragment must be attached to listener", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detaching, any late tap finds listener null and does nothing.
        listener = null;
    }

    public interface Listener {
        void onContactsOverviewClicked();
    }
}
