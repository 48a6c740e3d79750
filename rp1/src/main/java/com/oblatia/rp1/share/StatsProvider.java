/*
 * Content provider that only serves files. URIs under its authority with path image or
 * image/<name> are opened read-only from the app's files directory, and any other URI goes to the
 * base ContentProvider.openFile. query, insert, update, delete and getType do no work and return
 * null or 0.
 */
package com.oblatia.rp1.share;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class StatsProvider extends ContentProvider {

	/*
	 * Constants for the UriMatcher objects that find the incoming URI types.
	 */
	private static final int		IMAGE				= 1;
	private UriMatcher	uriMatcher;

	@Override
	public boolean onCreate() {
		/*
		 * Creates and initializes the URI matcher
		 */
		// Create a new instance
		uriMatcher = new UriMatcher( UriMatcher.NO_MATCH );
		// Add a pattern that routes URIs terminated with "image" to an image request
		uriMatcher.addURI( "com.oblatia.rp1.statsprovider", "image", IMAGE );
		// Both patterns map to IMAGE; for a bare image URI the last path segment is image itself,
		// so the file named image is opened.
		uriMatcher.addURI( "com.oblatia.rp1.statsprovider", "image/*", IMAGE );
		return false;
	}

	@Override
	public ParcelFileDescriptor openFile( final Uri uri, final String mode ) throws FileNotFoundException {
		String msg = "";
		msg += "openFile " + uri.toString() + "\n";

		ParcelFileDescriptor pfd = null;

		switch( uriMatcher.match( uri ) ) {
			// Image requests are served read-only from the app's files directory
			case IMAGE:
				final String name = uri.getLastPathSegment();
				// only plain file names inside the files directory are served
				if( name != null && ( name.contains( File.separator ) || name.equals( ".." ) ) ) {
					throw new FileNotFoundException( "Invalid file name" );
				}

				String filename = getContext().getFilesDir() + File.separator + name;
				msg += "filename: " + filename + "\n";

				// Always opened MODE_READ_ONLY, whatever mode the caller asks for; a missing file
				// makes open throw FileNotFoundException to the caller.
				pfd = ParcelFileDescriptor.open( new File( filename ), ParcelFileDescriptor.MODE_READ_ONLY );
				msg += "pfd: " + pfd + "\n";

				break;
			default:
				// open as file
				pfd = super.openFile( uri, mode );
		}

		return pfd;
	}

	@Override
	public Cursor query( final Uri uri, final String[] c, final String s, final String[] t, final String o ) {
		return null;
	}

	@Override
	public String getType( final Uri uri ) {
		String msg = "";
		msg += "getType " + uri.toString() + "\n";

		return null;

	}

	@Override
	public Uri insert( final Uri uri, final ContentValues c ) {
		return null;
	}

	@Override
	public int delete( final Uri uri, final String s, final String[] a ) {
		return 0;
	}

	@Override
	public int update( final Uri uri, final ContentValues values, final String where, final String[] args ) {
		return 0;
	}

}
