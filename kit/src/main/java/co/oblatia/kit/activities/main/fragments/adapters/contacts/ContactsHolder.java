package co.oblatia.kit.activities.main.fragments.adapters.contacts;

import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.databinding.ItemContactBinding;

/**
 *  Clase que crea los holders (contactos) a visualizar en la lista de contactos.
 */
public class ContactsHolder extends RecyclerView.ViewHolder {

    /** variable de tipo ItemContactBinding **/
    private ItemContactBinding binding;

    ContactsHolder(View itemView) {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);
    }

    /** Metodo get de la variable binding
     * @return binding
     */
    public ItemContactBinding getBinding() {
        return binding;
    }

    /** Metodo que vincula los datos con el item de la lista de contactos
     * @param contacts, de tipo ContactsDTO y es el contacto que se visualizara
     * @param listener, escucha los cambios del selector del contacto
     */
    public void bind(ContactsDTO contacts, CompoundButton.OnCheckedChangeListener listener){
        ContactsHolderModel holderModel = new ContactsHolderModel(contacts);

        // The listener is replaced on every bind, so a recycled view reports changes for its
        // current contact.
        binding.switchSelectContact.setOnCheckedChangeListener(listener);

        binding.setContactHM(holderModel);
        binding.getRoot().setTag(contacts);
        // Bindings are applied now rather than on the next frame, so the row shows its new contact
        // right away.
        binding.executePendingBindings();
    }
}
