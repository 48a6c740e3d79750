/*
 * Wraps one participant as a bindable list-row model that exposes the user's picture, whether one
 * exists and up to two initials. setParticipant caches the picture and signals each derived
 * property, while the static binding adapter loads a picture URL into an ImageView with a
 * placeholder.
 */
package co.oblatia.kit.activities.main.fragments.adapters.participantList;

import android.widget.ImageView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;

import co.oblatia.kit.BR;
import co.oblatia.kit.R;
import co.oblatia.kit.db.entities.Participant;

import com.squareup.picasso.Picasso;

/**
 * Row view-model exposing a participant, its picture and its initials to the layout.
 */
public class ParticipantListHolderModel extends BaseObservable {
    private String participantPicture;
    private Participant participant;


    /**
     * The cached picture stays null here until setParticipant or setParticipantPicture runs.
     */
    public ParticipantListHolderModel(Participant participant){
        this.participant = participant;
    }

    @Bindable
    public Participant getParticipant() {
        return participant;
    }

    /**
     * participant.getUser() must be non-null. The picture is set first so its change is signalled
     * before the others.
     */
    public void setParticipant(Participant participant) {
        this.participant = participant;
        this.setParticipantPicture(participant.getUser().getPicture());
        notifyPropertyChanged(BR.participant);
        notifyPropertyChanged(BR.tieneImagen);
        notifyPropertyChanged(BR.userPicture);
        notifyPropertyChanged(BR.siglasUsuario);
    }

    @Bindable
    public String getSiglasUsuario(){
        // Trimming first stops leading spaces from making an empty first part; for example "  Ana
        // María López" gives "AM". An empty name splits into one empty part, so the result is "".
        String[] parts=this.participant.getUser().getName().trim().split("\\s+");
        String siglas=parts[0].isEmpty()?"":""+parts[0].charAt(0);
        if(parts.length>1){
            siglas+=parts[1].charAt(0);
        }
        return siglas;
    }

    @Bindable
    public String getParticipantPicture() {
        return participantPicture;
    }

    public void setParticipantPicture(String participantPicture) {
        this.participantPicture = participantPicture;
        notifyPropertyChanged(BR.participantPicture);
    }

    //////////////////////////////////////////////////////////////////////////

    /**
     * BINDING METHODS
     **/
    @BindingAdapter({"bind:imageTAG"})
    public static void setImage(ImageView imageView, String url) {
        // A null URL leaves the ImageView as it was and shows no placeholder.
        if (url == null) return;
        Picasso.get().load(url).placeholder(R.mipmap.default_photo_user_profile_btn).into(imageView);
    }

    @Bindable
    public boolean getTieneImagen() {
        // Reads the user's picture directly instead of the cached participantPicture.
        return participant.getUser().getPicture()!=null;
    }
}
