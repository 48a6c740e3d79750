/*
 * Wizard step for an optional profile photo. Tapping the face or the add-photo view starts Util's
 * picture chooser. onActivityResult hands the result back to Util, whose callbacks show the
 * bitmap, hide the add-photo view and report the image Uri to the host activity. validate always
 * passes, so the step can be left without a photo.
 */
package co.oblatia.lifestyle.fragments.group.accountCreateWizard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.api2.models.Account;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.views.FaceViewBig;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_account_create_photo)
public class AccountCreatePhotoFragment extends AccountCreateFragment {
    static final String TAG = "AccountCreatePhotoFragment";

    public interface Listener {
        void onPhotoChanged(Uri photoUri);
    }

    @ViewById FaceViewBig face;
    @ViewById View addPhoto;

    Context ctx;
    Listener listener;

    /**
     * Both click targets start the same chooser, so the photo can be changed again after it is
     * shown.
     */
    @Click(R.id.addPhoto)
    public void addPhotoClicked() {
        launchRequestPictureIntent();
    }

    @Click(R.id.face)
    public void faceClicked() {
        launchRequestPictureIntent();
    }

    @AfterViews
    public void init() {
        ctx = getActivity();
        // The host activity must implement Listener; otherwise this cast throws
        // ClassCastException.
        listener = (Listener) getActivity();
        final Account account = Account.get(getActivity());
        if (account != null) {
            if (!TextUtils.isEmpty(account.picture)) {
            }
        }
    }

    @Override
    public boolean validate() {
        return true;
    }

    private void launchRequestPictureIntent() {
        Util.launchChoosePictureIntent(getActivity(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result through to Util; the callbacks below run only when Util reports a
        // photo taken or an image chosen.
        Util.handleChoosePictureActivityResult(getActivity(), requestCode, resultCode, data, new Util.ChoosePictureListener() {
            @Override
            public void onPhotoTaken(Bitmap bitmap, Uri photoUri) {
                // A taken photo and a chosen image are handled alike: the face is shown and the
                // add-photo view is hidden.
                face.setImage(bitmap);
                face.setVisibility(View.VISIBLE);
                addPhoto.setVisibility(View.GONE);
                listener.onPhotoChanged(photoUri);
            }

            @Override
            public void onImageChosen(Bitmap bitmap, Uri photoUri) {
                face.setImage(bitmap);
                face.setVisibility(View.VISIBLE);
                addPhoto.setVisibility(View.GONE);
                listener.onPhotoChanged(photoUri);
            }
        });
    }

}
