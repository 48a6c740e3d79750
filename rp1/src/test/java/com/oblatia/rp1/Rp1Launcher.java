package com.oblatia.rp1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatia.rp1.view.start.StartActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the program as Android does: the manifest's Application (GlobalContext) is already
 * created by Robolectric, then the launcher StartActivity; every activity that the one on screen
 * starts is created in turn, until one starts no other.
 */
final class Rp1Launcher {
	private Rp1Launcher() {
	}

	static {
		// spinners select as Android's do: the listener hears of a new selection on the next
		// layout, not inside setSelection
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// the statistics go to a closed port on this machine, never to the server the code names
		System.setProperty("rp1.server.url", "http://127.0.0.1:9/api/");
	}

	/** The activity the start lands on. */
	static Activity start() {
		Activity current = Robolectric.buildActivity(StartActivity.class, new Intent()).setup().get();
		idle();
		return follow(current);
	}

	/** The activity that the one on screen leads to, through those that it starts in turn. */
	static Activity follow(Activity current) {
		for (int hop = 0; hop < 10; hop++) {
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next == null) {
				break;
			}
			current = Robolectric.buildActivity(Rp1Launcher.<Activity>component(next), next).setup().get();
			idle();
		}
		return current;
	}

	/**
	 * Creates and starts the services that were asked for (GlobalContext starts
	 * InitializeBackendService, which starts BlockerService), as Android would.
	 */
	static List<ServiceController<? extends Service>> startServices() {
		List<ServiceController<? extends Service>> services = new ArrayList<ServiceController<? extends Service>>();
		Application app = RuntimeEnvironment.getApplication();
		Intent next;
		while ((next = shadowOf(app).getNextStartedService()) != null) {
			services.add(Robolectric.buildService(Rp1Launcher.<Service>component(next), next).create().startCommand(0, 1));
			idle();
		}
		return services;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	/** The class an explicit intent names. */
	@SuppressWarnings("unchecked")
	private static <T> Class<? extends T> component(Intent intent) {
		try {
			return (Class<? extends T>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts of the views that are shown, in layout order. */
	static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	static void writePng(Activity activity, String path) throws IOException {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
