/*
 * Shows the selected profile's allowed contacts as a grid and calls a contact's first phone number
 * when its icon is tapped. onCreateView inflates the layout into v, shows the profile name and
 * calls refreshGrid. refreshGrid looks the allowed contacts up through ContactProvider, fills a
 * ContactIconAdapter and wires the call handler and empty text. It reads v, so it only works after
 * onCreateView has run. The Listener interface has no methods; onAttach only stores the host if it
 * implements it.
 */
package co.oblatia.lifestyle.fragments.block;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.views.adapters.ContactIconAdapter;
import co.oblatia.lifestyle.views.adapters.IconAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ContactsDetailsFragment extends Fragment {

    /**
     * Root view from onCreateView; refreshGrid finds the grid and empty-text views through it.
     */
    private View v;
    private ContactsDetailsFragment.Listener listener;

    // newInstance constructor for creating fragment with arguments
    public static ContactsDetailsFragment newInstance() {
        ContactsDetailsFragment fragment = new ContactsDetailsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // set the layout
        v = inflater.inflate(R.layout.fragment_block_details, container, false);

        // load data
        Profile profile = ProfileProvider.getInstance().getSelectedProfile();

        // profile name
        TextView profileName = (TextView) v.findViewById(R.id.block_profileName);
        if (profileName != null) {
            profileName.setText("( " + profile.getName() + " )");
        }

        // contact grid
        refreshGrid();

        // return
        return v;
    }

    public void refreshGrid() {

        // load
        final Context ctx = getActivity();
        Profile profile = ProfileProvider.getInstance().getSelectedProfile();
        // The allowed contacts are copied into an ArrayList for lookupAll, and the resulting list
        // feeds both the adapter and the empty-text choice.
        final List<ContactProvider.PhoneContact> contacts = new ContactProvider(ctx).lookupAll(new ArrayList<String>(profile.getAllowedContacts()));

        // create the adapter
        final IconAdapter<ContactProvider.PhoneContact> adapter = new ContactIconAdapter(ctx, R.layout.info_item, new LinkedList<ContactProvider.PhoneContact>(), 64, 1000);
        // The flag passed with each contact is true only when its photoId is not 0.
        for (ContactProvider.PhoneContact c : contacts) adapter.addItem(c, c.photoId != 0);

        // grid
        GridView grid = (GridView) v.findViewById(R.id.grid);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ContactProvider.PhoneContact contact = adapter.getItem(position);

                // On a device without telephony a short toast is shown and nothing is dialled.
                if (Util.isTelephonyEnabled(ctx)) {
                    ContactProvider cp = new ContactProvider(ctx);
                    // Numbers are fetched at tap time through a new ContactProvider, and only the
                    // first one is used; if the list is empty, nothing happens.
                    List<String> numbers = cp.getPhoneNumbers(contact);

                    if (numbers.size() > 0) {

                        // call the first number
                        String number = numbers.get(0);

                        // make sure its not empty (it can be)
                        if (!TextUtils.isEmpty(number)) {
                            // Builds a tel: URI such as tel:12345; ACTION_CALL dials at once
                            // rather than opening the dialler.
                            String url = "tel:" + number;
                            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // check if there is something that can handle the phone call
                            List<ResolveInfo> list = ctx.getPackageManager().queryIntentActivities(callIntent, 0);
                            // The call starts only when at least one activity resolves the intent,
                            // which avoids ActivityNotFoundException; otherwise the tap does
                            // nothing.
                            if (list != null && !list.isEmpty()) {
                                startActivity(callIntent);
                            }

                        }



                    }
                } else {
                    Toast.makeText(
                            ctx,
                            "Telephony not enabled",
                            Toast.LENGTH_SHORT
                    ).show(); return;
                }
            }
        });

        grid.setAdapter(adapter);

        // empty text
        TextView empty = (TextView) v.findViewById(R.id.empty);
        // Three-way choice like the app screens but with the contact strings, keyed on
        // isAppBlockActive; e.g. that flag true and 0 contacts gives
        // knob_contacts_info_header_none.
        int r = profile.isAppBlockActive() ? (contacts.size() == 0 ? R.string.knob_contacts_info_header_none : R.string.knob_contacts_info_header) : R.string.knob_contacts_info_header_all;
        String emptyText = getResources().getString(r);
        empty.setText(emptyText);
        // The text replaces the grid only while the adapter is empty.
        grid.setEmptyView(empty);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without a Listener host only a toast is shown and listener stays null.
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
        // Clears the host reference once the fragment leaves the activity.
        listener = null;
    }

    public interface Listener {

    }
}
