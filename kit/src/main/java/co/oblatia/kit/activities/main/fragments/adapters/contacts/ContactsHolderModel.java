package co.oblatia.kit.activities.main.fragments.adapters.contacts;

import android.content.ContentResolver;
import android.net.Uri;
import android.widget.ImageView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;

import co.oblatia.kit.BR;
import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;

import com.squareup.picasso.Picasso;

import java.io.InputStream;

/**
 * Clase que selecciona los datos (nombre completo y foto del contacto) a visualizar en el recycleview de la lista de contactos.
 */
public class ContactsHolderModel extends BaseObservable {

    /** ContactsDTO **/
    private ContactsDTO contactsDTO;

    private Uri contactsDTOPicture;

    /** ContactsHolderModel
     * Constructor de la clase que a partir del objeto ContactsDTO asigna el nombre y la imagen
     * @param contactsDTO de tipo ContactsDTO
     */
    public ContactsHolderModel (ContactsDTO contactsDTO){
        this.contactsDTO = contactsDTO;
        // The picture property always follows the contact's photo URI.
        setContactsDTOPicture(contactsDTO.getPhotoURI());
        notifyPropertyChanged(BR.contactsDTO);
        notifyPropertyChanged(BR.tieneImagen);
        notifyPropertyChanged(BR.contactsDTOPicture);
        notifyPropertyChanged(BR.siglasUsuario);
    }

    /**
     * getContactsDTO
     * Metodo Bindable de ContactsDTO actualiza su dato cuando es llamada
     * @return contactsDTO, objeto de tipo ContactsDTO
     */
    @Bindable
    public ContactsDTO getContactsDTO() {
        return contactsDTO;
    }

    /**
     * setContactsDTO
     * Metodo que asigna el objeto de tipo ContactsDTO y notifica los cambios de sus propiedades
     * @param contactsDTO
     */
    public void setContactsDTO(ContactsDTO contactsDTO) {
        this.contactsDTO = contactsDTO;
        setContactsDTOPicture(contactsDTO.getPhotoURI());
        notifyPropertyChanged(BR.contactsDTO);
        notifyPropertyChanged(BR.tieneImagen);
        notifyPropertyChanged(BR.contactsDTOPicture);
        notifyPropertyChanged(BR.siglasUsuario);
    }

    /**
     * getSiglasUsuario
     * Metodo que obtiene las siglas del contacto a partir de su nombre completo
     * @return iniciales, result de tipo String, retorna las iniciales de las dos primeras palabras del nombre
     */
    @Bindable
    public String getSiglasUsuario(){
        // Returns null when the name is null or when reading the initials throws.
        String iniciales = null;
        if(contactsDTO.getName() == null){
            return null;
        }
        try{
            // Splits on single spaces after trimming: "Ana María López" gives "AM". An empty name,
            // or two spaces in a row ("Ana  López"), makes charAt throw, and the result is null.
            String[] nombres = contactsDTO.getName().trim().split(" ");
            String primerNombre = "" + nombres[0].charAt(0);
            String segundoNombre = "";
            if(nombres.length > 1) {
                segundoNombre = "" + nombres[1].charAt(0);
                iniciales = primerNombre + segundoNombre;
            }else{
                iniciales = primerNombre;
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return iniciales;
    }

    @Bindable
    public Uri getContactsDTOPicture() {
        return contactsDTOPicture;
    }

    public void setContactsDTOPicture(Uri contactsDTOPhotoUri) {
        this.contactsDTOPicture = contactsDTOPhotoUri;
        notifyPropertyChanged(BR.contactsDTOPicture);
    }

    @BindingAdapter("app:image")
    public static void setImage(ImageView foto, Uri uri){
        // A null URI leaves whatever image the view already shows.
        if(uri == null){
            return;
        }

        Picasso.get().load(uri).placeholder(R.mipmap.default_photo_user_profile_btn).into(foto);
    }

    @Bindable
    public boolean getTieneImagen(){
        // Opens the photo stream only to check that it can be read. Any exception, including one
        // from a missing URI, gives false.
        ContentResolver cr = OfftimeApp.get().getContentResolver();
        InputStream inputStream;
        try {
            inputStream = cr.openInputStream(contactsDTO.getPhotoURI());
            if (inputStream != null) {
                inputStream.close();
                return true;
            }
        } catch (Exception e) {
            // Sin foto accesible
        }
        return false;
    }
}
