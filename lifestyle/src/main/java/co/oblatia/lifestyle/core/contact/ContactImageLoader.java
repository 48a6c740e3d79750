/*
 * Loads contact photo bitmaps from the Android contacts Data table by photo id, on top of a
 * generic ImageLoader. The public getters turn a PhoneContact into its photoId, or null for a null
 * contact, and pass it to the superclass. load queries the photo blob and decodes it, and
 * getDefault supplies a placeholder. One static cache is shared by every instance, so clean
 * affects all loaders.
 */
package co.oblatia.lifestyle.core.contact;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.util.LruCache;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.util.ImageLoader;
import co.oblatia.lifestyle.core.util.Log;

import java.lang.ref.SoftReference;

public class ContactImageLoader extends ImageLoader<ContactProvider.PhoneContact, Long> {

    private static final String TAG       = "ContactImageLoader";
    /**
     * Maximum number of cache entries, since LruCache counts each entry as one unless sizeOf is
     * overridden.
     */
    private static final int SIZE = 128;

    private static final String[] PHOTO_BITMAP_PROJECTION = new String[] {
            ContactsContract.CommonDataKinds.Photo.PHOTO
    };

    /**
     * Soft references let the VM reclaim bitmaps under memory pressure while their entries stay in
     * the cache.
     */
    private static LruCache<Long, SoftReference<Bitmap>> cache = new LruCache<Long, SoftReference<Bitmap>>(SIZE);

    public ContactImageLoader(Context ctx) {
        super(ctx, cache);
    }

    public Bitmap getBitmap(ContactProvider.PhoneContact c) {
        return super.getBitmap(c == null ? null : c.photoId);
    }

    public Drawable getDrawable(ContactProvider.PhoneContact c) {
        return super.getDrawable(c == null ? null : c.photoId);
    }

    @Override
    protected Bitmap load(Long key) {
        // A null key would throw NullPointerException while unboxing, before the try block.
        long photoId = key;

        if ( photoId < 0 ) { // There should really not be negative photos id.
            Log.w(TAG, "negative contact photo Id " + photoId);
            AnalyticsFactory.getAnalytics().warning("negative-contact-photo-id", Long.toString(photoId));
            // The sign is flipped and the query goes on, so -42 loads row 42.
            photoId = -photoId;
        }

        Cursor cursor = null;
        try {
            Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoId);
            cursor = ctx.getContentResolver().query(uri, PHOTO_BITMAP_PROJECTION, null, null, null);
            // A null cursor or an empty result falls through to the final null.
            if ( cursor != null && cursor.moveToFirst() ) {
                byte[] thumbnailBytes = cursor.getBlob(0);
                if (thumbnailBytes == null) {
                    return null;
                } else {
                    // decodeByteArray returns null if the blob is not a decodable image.
                    return BitmapFactory.decodeByteArray(thumbnailBytes, 0, thumbnailBytes.length);
                }
            }
        } catch (Exception e) {
            // The failure is logged and reported, then null is returned once the cursor is closed.
            Log.w(TAG, "loading contact " + photoId, e);
            AnalyticsFactory.getAnalytics().warning("cannot-load-contact-photo-id", Long.toString(photoId));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    @Override
    protected Bitmap getDefault() {
        // The drawable is decoded again on every call.
        return BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_contact_picture);
    }

    public static void clean() {
        // Drops every entry, and the two resizes then restore the original capacity.
        cache.evictAll();
        cache.resize(1);
        cache.resize(SIZE);
    }

    @Override
    protected Long getKey(ContactProvider.PhoneContact c) {
        return c == null ? null : c.id;
    }
}
