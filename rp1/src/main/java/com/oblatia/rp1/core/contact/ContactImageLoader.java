/*
 * Turns contact photo ids into bitmaps read from the Contacts provider and keeps recent results in
 * an in-memory LRU cache keyed by photo id. fetch is the core: ids <= 0 give the default contact
 * picture, and positive ids are served from the cache or decoded from the photo blob of that Data
 * row and then cached. fetchImage first maps a phone number to a photo id through ContactProvider,
 * trying several formats of the number. getPhotoDrawable wraps fetch's bitmap for views.
 */
package com.oblatia.rp1.core.contact;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.util.Util;

public class ContactImageLoader {
	
	public static final String TAG = "ContactImageLoader";

	private Context ctx;
	
	/**
	 * Without a sizeOf override, LruCache counts entries rather than bytes, so up to 50 bitmaps
	 * are kept regardless of their size.
	 */
	private LruCache<Long, Bitmap> cache = new LruCache<Long, Bitmap>(50);
	
	private Bitmap defaultContactBitmap;
	
	private static final String[] PHOTO_BITMAP_PROJECTION = new String[] {
			ContactsContract.Data.DATA15 };

	public ContactImageLoader(Context ctx) {
		this.ctx = ctx;
		defaultContactBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_contact_picture);
	}

	public final Drawable getPhotoDrawable(long photoId) {
		Log.d(TAG, "getPhotoDrawable " + photoId);
		Bitmap bmp = fetch(photoId);
		Log.d(TAG, "getPhotoDrawable initial bmp: " + bmp);
		// A null result only happens for a positive id whose row had no decodable blob.
		return bmp == null ? null : new BitmapDrawable(ctx.getResources(), bmp);
	}

	/**
	 * 
	 * @param number
	 * @return may returns default image if none was found
	 */
	public final Bitmap fetchImage(String number) {
		return fetch(getPhotoId(ctx, number));
	}

	public long getPhotoId(Context ctx, String number) {
		long photoId = -1;
		// The skipped text is the value held by ContactNumber.UNKNOWN_NUMBER, so private numbers
		// skip the lookup and keep -1, which fetch turns into the default picture.
		if (number != null && !number.equals("unkown_number")) {
			final ContactProvider ds = new ContactProvider(ctx);
			photoId = ds.findPhotoIdByNumbers(Util
					.getPhoneNumberInDifferentFormats(number));
		}
		return photoId;
	}

	
	public Bitmap fetch(long photoId) {
		
		Log.d(TAG, "fetch " + photoId);
		Bitmap image = null;
		
		// Both 0 (private contact) and -1 (no lookup match) land here.
		if (photoId <= 0) {
			Log.d(TAG, "fetch no picture, returning default");
			image = defaultContactBitmap;
		} else {
			//check cache
			image = cache.get(photoId);
			Log.d(TAG, "fetch cached image: " + image);
			if(image != null) {
				Log.d(TAG, "get photo from cache");
				return image;
			}
			
			final Uri uri = ContentUris.withAppendedId(
					ContactsContract.Data.CONTENT_URI, photoId);
			
			// The photo id is a Data row id, and DATA15 is the column where photo rows store their
			// image bytes.
			Cursor cursor = ctx.getContentResolver().query(uri,
					PHOTO_BITMAP_PROJECTION, null, null, null);
			
			try {
				if (cursor.moveToFirst()) {
					byte[] thumbnailBytes = cursor.getBlob(0);
					if (thumbnailBytes != null) {
						image = BitmapFactory.decodeByteArray(
								thumbnailBytes, 0, thumbnailBytes.length);
					}
				}
				// Only successful decodes are cached, so a row without a photo is queried again on
				// every call.
				if(image != null) {
					cache.put(photoId, image);
					Log.d(TAG, "Got photo from db");
				}
			} finally {
				// Closing in finally releases the cursor even if decoding throws.
				cursor.close();
			}
		}
		return image;
	}



}
