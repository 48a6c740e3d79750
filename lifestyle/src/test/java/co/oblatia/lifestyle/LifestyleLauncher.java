package co.oblatia.lifestyle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.oblatia.lifestyle.activities.StartActivity;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.other.TOS;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.util.Util;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Starts the program as Android does: Robolectric has created the manifest's Application
 * (GlobalContext), then the launcher StartActivity comes up; every activity that the one on
 * screen starts is created in turn (the Router sends each route through StartActivity), until one
 * starts no other. (The shadows are taken with Shadow.extract: the module compiles against API
 * 25, where Shadows.shadowOf's overloads name classes it lacks.) The backend is pointed at a closed port of this machine, so its calls fail.
 */
final class LifestyleLauncher {
	private LifestyleLauncher() {
	}

	static {
		System.setProperty("lifestyle.api.url", "http://127.0.0.1:9/");
		// spinners select as Android's do (no selection callback for an invalid position)
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	/** The activity the start lands on. */
	static Activity start() {
		Activity current = keep(Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN))).get();
		idle();
		return follow(current);
	}

	/** The activity that the given one leads to, through the activities each one starts. */
	static Activity follow(Activity current) {
		for (int hop = 0; hop < 10; hop++) {
			Intent next = Shadow.<ShadowActivity>extract(current).getNextStartedActivity();
			if (next == null) {
				break;
			}
			current = keep(Robolectric.buildActivity(LifestyleLauncher.<Activity>component(next), next)).get();
			idle();
		}
		return current;
	}

	/** The started activities' controllers, so that a test can close one as Android does. */
	private static final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

	private static ActivityController<? extends Activity> keep(ActivityController<? extends Activity> controller) {
		controllers.put(controller.setup().get(), controller);
		return controller;
	}

	/** Closes the activity as Android does when the user leaves it (pause, stop, destroy). */
	static void close(Activity activity) {
		controllers.get(activity).pause().stop().destroy();
	}

	/**
	 * What the wizard's last page leaves (WizardActivity): its profile saved and the terms
	 * accepted; after the background start, which makes the profile.
	 */
	static void saveProfile() throws InterruptedException {
		awaitBackgroundStart();
		ProfileProvider profiles = ProfileProvider.getInstance();
		profiles.activateProfile(profiles.getSelectedProfile());
		new TOS(GlobalContext.getCtx()).acceptTOS();
	}

	/**
	 * Waits (10 s at most) until GlobalContext's background start (profiles, schedules, scores on
	 * the app's executor) has run, so a test's own use of the profiles does not race it.
	 */
	private static void awaitBackgroundStart() throws InterruptedException {
		ThreadPoolExecutor executor = (ThreadPoolExecutor) Util.getExecutorService();
		for (int i = 0; i < 100 && (executor.getCompletedTaskCount() == 0 || executor.getActiveCount() > 0); i++) {
			Thread.sleep(100);
		}
	}

	/** Runs the main looper past the 2 s splash and the tasks it posts. */
	static void idle() {
		Shadow.<ShadowLooper>extract(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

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

	static void collect(View view, List<String> texts) {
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
