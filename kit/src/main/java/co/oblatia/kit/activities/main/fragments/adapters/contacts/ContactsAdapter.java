package co.oblatia.kit.activities.main.fragments.adapters.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.R;
import co.oblatia.kit.databinding.ItemContactBinding;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Clase Adaptador de ContactsAdapter
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsHolder> {
    private static final String TAG = "ContactsAdapter";
    /** Variable context*/
    private final Context context;
    /** Lista de todos los contactos*/
    private List<ContactsDTO> contactList;
    /** Lista de los contactos seleccionados*/
    private List<ContactsDTO> checkedContactList;

    /**
     * Both lists start empty, so getItemCount and getCheckedContactList work before setContactList
     * is called.
     */
    public ContactsAdapter(Context context) {
        this.context = context;

        contactList = new ArrayList<>();
        checkedContactList = new ArrayList<>();
    }

    /**
     * @return los numeros de movil de los contactos seleccionados
     */
    public List<String> getCheckedContactList(){
        // Never returns null; with nothing checked the result is an empty list.
        List<String> resultList = new ArrayList<>();

        if(checkedContactList != null && !checkedContactList.isEmpty()) {
            // Numbers come back in the order the contacts were checked, not in display order.
            resultList = checkedContactList.stream().map(ContactsDTO::getMobileNumber).collect(Collectors.toList());
        }

        return resultList;
    }

    /**
     * This method is to set the contacts to the Contacts Adapter
     * @param contactList
     * @param participantsContactList
     */
    public void setContactList(List<ContactsDTO> contactList, List<String> participantsContactList) {
        if (contactList != null) {
            this.contactList = contactList;

            // Duplicates are found with spaces removed: "600 123 456" and "600123456" are one
            // contact, and the earlier one in the input is kept.
            this.contactList = eliminateDuplicatesByPhone(this.contactList);

            if(participantsContactList != null) {
                this.contactList.forEach(contactsDTO -> {
                    // Matching uses exact string equality, spaces included, unlike the duplicate
                    // check. This only sets the flag to true and never clears a flag that is
                    // already set.
                    if (participantsContactList.stream().filter(participant -> contactsDTO.getMobileNumber().equals(participant)).findAny().isPresent())
                        contactsDTO.setSelected(true);
                });
            }
            // Sorting comes after removing duplicates, so the kept duplicate is the first in input
            // order, not the first alphabetically. Names must be non-null.
            this.contactList.sort(((o1, o2) -> o1.getName().compareTo(o2.getName())));
            // The checked list is rebuilt from the selected flags, so contacts that arrive already
            // selected are counted too.
            checkedContactList = this.contactList.stream().filter(ContactsDTO::getSelected).collect(Collectors.toList());

            notifyDataSetChanged();
        } else {
            this.contactList = new ArrayList<>();
            notifyDataSetChanged();
        }
        
    }

    /**
     * This method is to provide statement during the creation of view holder
     * @param parent
     * @param viewType
     * @return the inflated view of the ViewHolder
     */
    @Override
    public ContactsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemContactBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_contact, parent, false);

        return new ContactsHolder(binding.getRoot());
    }

    /**
     * This method is to show the personal details on the viewholder
     * @param holder containing the personal details of a person
     * @param position saying the layout position of an item
     */
    @Override
    public void onBindViewHolder(ContactsHolder holder, int position) {
        // The listener captures this bind's position and acts on that index when the switch
        // changes.
        holder.bind(contactList.get(position), (buttonView, isChecked) -> {
            contactList.get(position).setSelected(isChecked);
            if(isChecked){
                // Duplicates are removed after the add, so a second contact with the same
                // spaceless number is not added twice.
                checkedContactList.add(contactList.get(position));
            }else{
                // Unchecking removes every checked contact whose number exactly equals this one.
                checkedContactList = checkedContactList.stream().filter(contactsDTO -> !contactsDTO.getMobileNumber().equals(contactList.get(position).getMobileNumber())).collect(Collectors.toList());
            }
            checkedContactList = eliminateDuplicatesByPhone(checkedContactList);

        });
    }

    /**
     * It returns the count of contactList
     * @return count details of contactList
     */
    @Override
    public int getItemCount() {
        if (contactList == null) {
            return 0;
        }
        return contactList.size();
    }

    private List<ContactsDTO> eliminateDuplicatesByPhone(List<ContactsDTO> contactList){
        // Numeros ya vistos, sin espacios
        Set<String> phoneCheck = new HashSet<>();
        // HashSet.add returns false for a number already seen, so only the first contact with each
        // number is kept. Every mobile number must be non-null.
        return contactList.stream()
                .filter(contactsDTO -> phoneCheck.add(contactsDTO.getMobileNumber().replaceAll(" ","")))
                .collect(Collectors.toList());
    }

    public void setSelectAll(boolean selectAll){
        contactList.forEach(contactsDTO -> contactsDTO.setSelected(selectAll));
        // Flags are set before duplicates are removed, so contacts that are dropped still end up
        // with the new flag.
        contactList = eliminateDuplicatesByPhone(contactList);

        if(selectAll){
            // After select-all, the checked list is the same list object as contactList until one
            // of them is reassigned.
            checkedContactList = contactList;
        }
        else{
            checkedContactList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }


    /**
     * Method to get the view type of an item
     * @param position usual position
     * @return The position as a view type
     */
    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder at the same
        // position.
        return position;
    }

}
