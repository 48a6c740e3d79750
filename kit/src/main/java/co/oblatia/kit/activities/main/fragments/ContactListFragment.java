/*
 * Lists the device contacts that have phone numbers so the user can pick numbers to block, and
 * writes the picks into the blocking profile being edited. On creation it builds a
 * ContactsAdapter, stores it in the shared main model and fills the list from the contacts
 * provider on a background thread. The back action reads the checked contacts from that adapter
 * and moves on to the second blocking-profile creation step.
 */
package co.oblatia.kit.activities.main.fragments;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.activities.main.fragments.adapters.contacts.ContactsAdapter;
import co.oblatia.kit.activities.main.fragments.adapters.contacts.ContactsDTO;
import co.oblatia.kit.databinding.FragmentMain14ContactListBinding;
import co.oblatia.kit.utils.AppSafePreferences;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ContactListFragment extends Fragment {

    String TAG = "ContactListFragment";
    FragmentMain14ContactListBinding binding;
    MainViewModel mainVM;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_1_4_contact_list, container, false);
        mainVM = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        binding.setMainVM(mainVM);
        binding.setMainM(mainVM.getMainModel());
        mainVM.getMenuModel().setTittle(getString(R.string.contact_list));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerContactos.setLayoutManager(linearLayoutManager);
        binding.recyclerContactos.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerContactos.addItemDecoration(
                new DividerItemDecoration(getActivity(),
                        DividerItemDecoration.VERTICAL));
        ContactsAdapter contactsAdapter = new ContactsAdapter(getActivity());
        // The adapter is stored in the main model so onClickBack can read the selected contacts
        // after the user leaves this list.
        mainVM.getMainModel().setContactsAdapter(contactsAdapter);
        binding.recyclerContactos.setAdapter(mainVM.getMainModel().getContactsAdapter());
        // The select-all switch only forwards its state to the adapter, which checks or clears
        // every contact.
        binding.switchSelectAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mainVM.getMainModel().getContactsAdapter().setSelectAll(isChecked);
        });

        mainVM.getMenuModel().setClickBack(onClickBack);
        binding.setMenuM(mainVM.getMenuModel());

        loadContacts();
        return binding.getRoot();
    }


    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * getContacts runs on an RxJava IO thread and its result is delivered on the main thread. The
     * loading flag is cleared on success and on error. A null result leaves the previous list
     * unchanged.
     */
    private void loadContacts() {
        Observable.fromCallable(() -> getContacts())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(contactsDTOS -> {
                    mainVM.getMainModel().setLoading(false);
                    if (contactsDTOS != null) {
                        mainVM.getMainModel().setContactList(contactsDTOS);
                    }
                }, throwable -> mainVM.getMainModel().setLoading(false));
    }

    /**
     * For each contact with at least one phone number, the method runs a second query for that
     * contact's phone rows and adds one ContactsDTO per number. A contact with two numbers
     * therefore appears twice, with the same id, name and photo URI but different numbers. When
     * the query finds no contacts, the method returns an empty list.
     */
    public List<ContactsDTO> getContacts() {
        mainVM.getMainModel().setLoading(true);
        List<ContactsDTO> contactsDTOList = new ArrayList<>();
        ContentResolver cr = getActivity().getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null);
        // The null check and the count are combined, so a missing cursor counts as 0 rows and
        // leaves the list empty.
        if ((cur != null ? cur.getCount() : 0) > 0) {
            while (cur != null && cur.moveToNext()) {
                String id = cur.getString(
                        cur.getColumnIndex(ContactsContract.Contacts._ID));
                if (cur.getInt(cur.getColumnIndex(
                        ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                    Cursor pCur = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);
                    // The photo URI is built as the contact's content URI, then the contact id,
                    // then the photo subdirectory. It is computed once per contact and reused for
                    // each of its numbers.
                    Uri contactImageUri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, new Long(id)), ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                    while (pCur.moveToNext()) {
                        ContactsDTO contactsDTO = new ContactsDTO();
                        contactsDTO.setId(id);
                        contactsDTO.setName(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                        contactsDTO.setMobileNumber(pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                        contactsDTO.setPhotoURI(contactImageUri);
                        contactsDTOList.add(contactsDTO);
                    }
                    // Each per-contact phone cursor is closed before the loop moves to the next
                    // contact.
                    pCur.close();
                }
            }
            if (cur != null) {
                cur.close();
            }
        }
        return contactsDTOList;
    }

    /**
     * This uses the same debounce as the app list: the tag stores the last accepted click time,
     * and any click within 1000 ms of it is ignored. An accepted click writes the owner and the
     * checked phone numbers into the blocking profile, refreshes it and moves to step 2 of profile
     * creation.
     */
    private View.OnClickListener onClickBack = view -> {
        if (SystemClock.elapsedRealtime() - (view.getTag() != null ? (long) view.getTag() : 0) < 1000L) {
            return;
        } else {
            view.setTag(SystemClock.elapsedRealtime());
        }
        Integer userId = AppSafePreferences.getUserIdInt();
        mainVM.getMainModel().getBlockingProfile().setProfileUserOwner(userId);
        mainVM.getMainModel().getBlockingProfile().setBlockedPhonesArray(mainVM.getMainModel().getContactsAdapter().getCheckedContactList());
        mainVM.getMainModel().refreshBlockingProfile();
        mainVM.setActiveFragment("CREATE_BLOCKING_PROFILE_2");
    };
}
