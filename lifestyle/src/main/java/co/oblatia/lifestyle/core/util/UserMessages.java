/*
 * Lets any thread show a long toast by posting the toast to the main looper.
 */
package co.oblatia.lifestyle.core.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short messages to the user, shown as a toast on the main thread from any thread.
 */
public final class UserMessages {
	private UserMessages() {
	}

	public static void showMessage(Context ctx, int stringRes) {
		// The string resource is looked up on the calling thread, before posting.
		showMessage(ctx, ctx.getString(stringRes));
	}

	public static void showMessage(final Context ctx, final String text) {
		// Even a call from the main thread shows the toast only after the current main-thread work
		// finishes.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
			}
		});
	}
}
