/*
 * Wizard page for choosing an account picture. Tapping either the add button or the face starts
 * the picture chooser. The result comes back through onActivityResult, which keeps the chosen Uri
 * and shows a preview. validateContents uploads that photo when the page is confirmed.
 */
package co.oblatia.lifestyle.fragments.wizard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.api2.Api;
import co.oblatia.lifestyle.core.api2.models.Account;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.views.FaceViewBig;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_wizard_account_picture)
public class WizardAccountPictureFragment extends WizardFragment {
	public static final String PAGE_NAME = "AccountPicture";
	public static final String TAG = "WizardAccountPictureFragment";

	Context ctx;

	/**
	 * Starts from the fragment argument and is replaced by whichever picture the user takes or
	 * picks.
	 */
	@FragmentArg Uri photoUri;

	@ViewById FaceViewBig face;
	@ViewById View addPhoto;

	public static WizardAccountPictureFragment newInstance() {
		return WizardAccountPictureFragment_.builder().build();
	}

	@Click(R.id.wizard_account_add_photo)
	void addPhotoClicked() {
		launchRequestPictureIntent();
	}

	@Click(R.id.wizard_account_photo)
	void faceClicked() {
		launchRequestPictureIntent();
	}

	@AfterViews
	public void init() {
		ctx = getActivity();
	}

	@Override
	public boolean validateContents() {
		Account a = Account.get(ctx);
		// The upload happens only when a stored account exists and a picture was chosen; otherwise
		// the page passes without doing anything.
		if (a != null && photoUri != null) {
			Api.uploadPhoto(ctx, photoUri);
		}
		return true;
	}

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}

	private void launchRequestPictureIntent() {
		Util.launchChoosePictureIntent(getActivity(), this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Util decodes the result and calls exactly one of the two callbacks below, depending on
		// whether a photo was taken or an image was chosen.
		Util.handleChoosePictureActivityResult(getActivity(), requestCode, resultCode, intent, new Util.ChoosePictureListener() {
			@Override
			public void onPhotoTaken(Bitmap roundedPhoto, Uri uri) {
				photoUri = uri;
				face.setImage(roundedPhoto);
				face.setVisibility(View.VISIBLE);
				// Once a picture is shown, the add-photo prompt is hidden so the face view takes
				// its place.
				addPhoto.setVisibility(View.GONE);
			}

			@Override
			public void onImageChosen(Bitmap image, Uri photoUri) {
				// The parameter shadows the field, so the field is qualified with the outer
				// instance.
				WizardAccountPictureFragment.this.photoUri = photoUri;
				face.setImage(image);
				face.setVisibility(View.VISIBLE);
				addPhoto.setVisibility(View.GONE);
			}
		});
	}
}
