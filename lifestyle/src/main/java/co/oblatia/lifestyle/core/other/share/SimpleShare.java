/*
 * Turns a view into a bitmap, writes it to a PNG temp file and opens the system share chooser with
 * that file's URI. The three public entry points differ only in which view they capture.
 * captureView copies the drawing cache so the bitmap survives after caching is switched off.
 * createTempImageFile picks a storage directory and encodes the image, and doShare chains these
 * steps and logs an analytics event.
 */
package co.oblatia.lifestyle.core.other.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class SimpleShare {
    public static final String TAG = "SimpleShare";

    public static void shareScreen(Activity activity){

        // The decor view is the window's top-level view, so the capture covers the whole window
        // rather than one layout.
        View content = activity.getWindow().getDecorView();
        shareView(activity, content);
    }
    public static void shareFragment(Context context, Fragment fragment){

        // getView is null before the fragment's view exists; captureView then returns null and
        // doShare does nothing.
        View content = fragment.getView();
        Bitmap bmp = captureView(content);
        doShare(context, bmp);
    }
    public static void shareView(Context context, View content){

        Bitmap bmp = captureView(content);
        doShare(context, bmp);
    }

    private static void doShare(Context context, Bitmap bmp){

        // A null bitmap, from a missing view or an empty drawing cache, ends the share without any
        // message.
        if (bmp != null){
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            Uri uri = createTempImageFile(context, bmp, Bitmap.CompressFormat.PNG);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/png");
            AnalyticsFactory.getAnalytics().customEvent("share", "screen", null);
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.menu_action_share)));
        }
    }



    public static Bitmap captureView(View view) {
        if (view == null) {
            return null;
        }
        // The caller's caching setting is remembered so it can be restored after the capture.
        boolean enabled = view.isDrawingCacheEnabled();
        if (!enabled) {
            view.setDrawingCacheEnabled(true);
        }
        Bitmap cache = view.getDrawingCache(true);
        // The cache bitmap belongs to the view and is released when caching is turned off, so a
        // mutable ARGB_8888 copy is returned.
        Bitmap copy = cache != null ? cache.copy(Bitmap.Config.ARGB_8888, true) : null;
        if (!enabled) {
            view.setDrawingCacheEnabled(false);
        }
        return copy;
    }
    public static Uri createTempImageFile(Context aContext, Bitmap aBitmap,
                                          Bitmap.CompressFormat aCompressFormat) {
        Uri result = null;
        Log.d(TAG, "createTempImageFile");
        try {
            String dirName = Environment.DIRECTORY_PICTURES;
            // getExternalFilesDir returns null when external storage is unavailable, so the public
            // Pictures directory and then the storage root are tried.
            File storeDir = aContext.getExternalFilesDir(dirName);
            if (storeDir == null) { storeDir = Environment.getExternalStoragePublicDirectory(dirName); }
            if (storeDir == null) { storeDir = Environment.getExternalStorageDirectory(); }
            if (storeDir != null) {
                storeDir.mkdirs();
                String ext = "";
                // The suffix follows the format, e.g. PNG gives offtime_image plus random digits
                // and .png; any other format gets .webp.
                if (aCompressFormat == Bitmap.CompressFormat.JPEG) ext = ".jpg";
                else if (aCompressFormat == Bitmap.CompressFormat.PNG) ext = ".png";
                else ext = ".webp";
                File tempImageFile = File.createTempFile("offtime_image", ext, storeDir);
                // The second argument limits read permission to the owner.
                tempImageFile.setReadable(true, true);
                FileOutputStream fout = new FileOutputStream(tempImageFile);
                // Quality 100 is the maximum for lossy formats; PNG is lossless and ignores it.
                aBitmap.compress(aCompressFormat, 100, fout);
                fout.flush();
                fout.close();
                result = Uri.fromFile(tempImageFile);
            }
        } catch (Exception e) {
            // Any failure is logged, and null is returned.
            Log.e(TAG, "createTempImageFile ", e);
        }
        return result;
    }
}
