/*
 * Prepares and uploads a profile picture. prepareUserPictureFile decodes an image from a content
 * URI, turns camera photos upright by their EXIF orientation tag, and writes a JPEG into the app's
 * cache folder. getCall wraps a file as a multipart part and builds the Retrofit upload call with
 * the bearer token, the default locale and the FCM token from AppSafePreferences. In the usual
 * order the file is prepared first and then passed to getCall, which sends whatever file it is
 * given.
 */
package co.oblatia.kit.webServices.calls.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

public class PostUserPicture {
    private String TAG = "OFFTIME.PostUserPicture";

    public PostUserPicture() {
    }

    /**
     * Uploads the prepared picture file as the user's profile picture, with the user token.
     */
    public Call<OfftimeResponse> getCall(File imageFile) {
        // The token is read when the call is built. The call is returned unexecuted, and the
        // caller runs it.
        String token = "Bearer " + AppSafePreferences.getAuth().getToken();
        // The form field is named picture, and the part keeps the file's own name. For a file from
        // prepareUserPictureFile that name is profile_picture.jpg.
        MultipartBody.Part part = MultipartBody.Part.createFormData("picture", imageFile.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), imageFile));
        return new RestClient().getImagesAPI().postUserPicture(token, Locale.getDefault().toString(),
                AppSafePreferences.getTokenFCM(), part);
    }

    /**
     * Reads the picture behind photoURI, turns a camera photo upright from its EXIF orientation and writes it as a JPEG into the cache folder. Throws IOException
     * when the picture can't be read.
     */
    public static File prepareUserPictureFile(Uri photoURI, boolean isCameraPhoto) throws IOException {
        Bitmap bitmap;
        // Try-with-resources closes the stream right after decoding. decodeStream returns null for
        // data it can't decode, which the next check turns into an IOException.
        try (InputStream in = OfftimeApp.get().getContentResolver().openInputStream(photoURI)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Not a picture: " + photoURI);
        }
        Matrix matrix = new Matrix();
        // Only camera photos are rotated, and only when the URI has a path, because ExifInterface
        // is opened on that path. Other pictures keep the orientation they were decoded with.
        if (isCameraPhoto && photoURI.getPath() != null) {
            int orientation = new ExifInterface(photoURI.getPath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // The three checks exclude each other, so at most one rotation is added. For example,
            // ORIENTATION_ROTATE_90 turns a 4000x3000 bitmap into 3000x4000 in createBitmap below.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) matrix.postRotate(90);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) matrix.postRotate(180);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) matrix.postRotate(270);
        }
        // The matrix is applied with filtering. With no rotation added, the matrix is the identity
        // and the pixels come out unchanged.
        Bitmap prepared = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The name is fixed, so each call overwrites the picture prepared by the previous one.
        File file = new File(OfftimeApp.get().getCacheDir(), "profile_picture.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90, matching the image/jpeg type that getCall declares for the part.
            prepared.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
