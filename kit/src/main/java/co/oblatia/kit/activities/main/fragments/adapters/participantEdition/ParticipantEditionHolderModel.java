package co.oblatia.kit.activities.main.fragments.adapters.participantEdition;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;

import co.oblatia.kit.BR;
import co.oblatia.kit.R;
import co.oblatia.kit.db.entities.Participant;

import com.squareup.picasso.Picasso;

/**
 * Clase que selecciona los datos (nombre completo y foto del participante) a visualizar en el recycleview de la lista de participantes.
 */
public class ParticipantEditionHolderModel extends BaseObservable {

    /** Variables para manejar*/
    private Participant participant;
    private String participantPicture;

    private View.OnClickListener onClickListener;

    /** ParticipantEditionHolderModel
     * Constructor de la clase a partir del objeto Participant
     * @param participant de tipo Participant
     */
    public ParticipantEditionHolderModel(Participant participant, View.OnClickListener onClickListener){
        // The picture is not set here; setParticipant must be called to load it.
        this.participant = participant;
        this.onClickListener = onClickListener;
    }

    @Bindable
    public Participant getParticipant() {
        return participant;
    }

    public void setParticipant(Participant participant) {
        this.participant = participant;
        // The participant's user must be non-null.
        setParticipantPicture(participant.getUser().getPicture());
        notifyPropertyChanged(BR.participant);
        notifyPropertyChanged(BR.tieneImagen);
        notifyPropertyChanged(BR.userPicture);
        notifyPropertyChanged(BR.siglasUsuario);
    }

    /**
     * getSiglasUsuario
     * Metodo que obtiene las siglas del participante a partir de su nombre completo
     * @return iniciales, result de tipo String, retorna las iniciales de las dos primeras palabras del nombre
     */
    @Bindable
    public String getSiglasUsuario(){

            // Trimmed and split on runs of spaces: "Ana López" and " Ana  López" give "AL", and an
            // empty name gives "".
            String[] nombres = participant.getUser().getName().trim().split("\\s+");
            String primerNombre = nombres[0].isEmpty() ? "" : "" + nombres[0].charAt(0);
            String segundoNombre = "";
            if(nombres.length > 1) {
                segundoNombre = "" + nombres[1].charAt(0);
                return primerNombre + segundoNombre;
            }else{
                return primerNombre;
            }

    }

    @Bindable
    public String getParticipantPicture() {
        return participantPicture;
    }

    public void setParticipantPicture(String participantPicture) {
        this.participantPicture = participantPicture;
        notifyPropertyChanged(BR.participantPicture);
    }

    @BindingAdapter("app:image")
    public static void setImage(ImageView foto, String url){
        // A null URL leaves whatever image the view already shows.
        if(url == null){
            return;
        }

        Picasso.get().load(url).placeholder(R.mipmap.default_photo_user_profile_btn).into(foto);
    }

    @Bindable
    public boolean getTieneImagen(){
        // True whenever a picture string is present; whether it can be loaded is not checked.
        if(participant.getUser().getPicture() != null)
            return true;
        else
            return false;
    }

    @Bindable
    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        notifyPropertyChanged(BR.onClickListener);
    }
}
