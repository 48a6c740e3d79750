/*
 * Finds and decodes photos for a single contact id. getPicture only checks that the contact has a
 * photo row in the Data table and, if so, builds the URI of the contact's photo directory,
 * otherwise returning null. The deprecated private getPictureContact instead streams the photo,
 * first decoding only its bounds into the shared options. It then asks calculateInSize for a
 * downsampling factor toward 30×30 and decodes the actual bitmap. That order matters because
 * calculateInSize reads the outWidth and outHeight that the bounds pass wrote into opts.
 */
package com.oblatia.rp1.core.contact;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.oblatia.rp1.core.log.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ContactPicture {
	/**
	 * Target edge lengths used only to pick the sample size.
	 */
	private static final int PICTURE_WIDTH = 30;
	private static final int PICTURE_HEIGHT = 30;

	private final ContentResolver resolver;
	private final Long contactId;
	/**
	 * Shared between getPictureContact and calculateInSize, and it keeps whatever flags the last
	 * decode set.
	 */
	private final BitmapFactory.Options opts;

	public ContactPicture(Context ctx, Long contactId) {
		this.contactId = contactId;
		this.resolver = ctx.getContentResolver();
		this.opts = new BitmapFactory.Options();
	}

	public Uri getPicture() {
		Uri path = null;
		// Matches rows belonging to this contact whose MIME type is the photo item type.
		String where = ContactsContract.Data.CONTACT_ID + "=" + contactId
				+ " AND " + ContactsContract.Data.MIMETYPE + "='"
				+ ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
				+ "'";

		Cursor cur = resolver.query(
				ContactsContract.Data.CONTENT_URI,
				null,
				where,
				null,
				null);

		// Only the existence of a photo row is checked and its contents are never read. A null
		// cursor or no match gives a null URI.
		if (cur != null && cur.moveToFirst()) {
			Uri base = ContentUris.withAppendedId(
					ContactsContract.Contacts.CONTENT_URI, contactId);

			path = Uri.withAppendedPath(base,
					ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
		}
		if (cur != null)
			cur.close();
		return path;
	}

	/**
	 * @deprecated
	 * @return Picture of the contact that has the given contactId
	 */
	@Deprecated
	private Bitmap getPictureContact() {
		Bitmap bitmap = null;
		Uri uri = Uri.withAppendedPath(
				ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactId));

		InputStream stream = null;

		BufferedInputStream buff = null;
		try {
			// get input stream for photo
			stream = ContactsContract.Contacts.openContactPhotoInputStream(
					resolver, uri);

			if (stream != null) {				
				// BUFFER
				buff = new BufferedInputStream(stream, 8 * 1024);
				// read bounds only
				opts.inJustDecodeBounds = true;
				opts.inDither = false;
				opts.inPurgeable = true;
				opts.inInputShareable = true;
				opts.inTempStorage = new byte[32 * 1024];
				BitmapFactory.decodeStream(buff, null, opts);
				
				 try { 
					 buff.reset(); 
				 } catch (IOException e) { 
					 Logger.log("IOEx when resetting buff input stream " + e.getMessage()); 
					 e.printStackTrace(); 
				 }
				// This must run after the bounds pass, since it relies on the dimensions that pass
				// stored in opts.
				opts.inSampleSize = calculateInSize();
				// DECODE
				opts.inJustDecodeBounds = false;
				// Clearing the flag makes this second pass produce the real bitmap, scaled down by
				// inSampleSize.
				bitmap = BitmapFactory.decodeStream(buff, null, opts);
			}

		} finally {
			// Both the raw and the buffered stream are closed, and a failure is only logged, so
			// the method still returns whatever bitmap it got.
			try {
				if (stream != null)
					stream.close();
				if (buff != null)
					buff.close();
			} catch (IOException e) {
				Logger.log("IOEx when closing streams " + e.getMessage());
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	private int calculateInSize() {

		// Raw height and width of image
		int height = opts.outHeight;
		int width = opts.outWidth;
		int inSampleSize = 1;

		// Images within 30×30 on both sides keep a sample size of 1.
		if (height > PICTURE_HEIGHT || width > PICTURE_WIDTH) {
			int heightRatio = Math.round((float) height
					/ (float) PICTURE_HEIGHT);
			int widthRatio = Math.round((float) width / (float) PICTURE_WIDTH);
			// The smaller ratio is taken so neither side falls far below the target. For example,
			// 120×60 gives heightRatio 4 and widthRatio 2, so the factor is 2 and the result is
			// 60×30.
			inSampleSize = (heightRatio < widthRatio) ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

}
