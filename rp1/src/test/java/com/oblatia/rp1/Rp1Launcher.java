package com.oblatia.rp1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import co.oblatia.stubs.eventsserver.EventsServer;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.db.SQLiteSchemaBuilder;
import com.oblatia.rp1.core.event.EventProvider;
import com.oblatia.rp1.core.event.dto.StartProfileEvent;
import com.oblatia.rp1.view.main.KnobView;
import com.oblatia.rp1.view.start.StartActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Starts the program as Android does: the manifest's Application (GlobalContext) is already
 * created by Robolectric, then the launcher StartActivity; every activity that the one on screen
 * starts is created in turn, until one starts no other.
 */
final class Rp1Launcher {
	private Rp1Launcher() {
	}

	/** The statistics server stand-in the app posts to. */
	static final EventsServer statistics;

	/** The services running, by class: a service that is asked for again gets the new intent. */
	private static final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<String, ServiceController<? extends Service>>();

	static {
		// spinners select as Android's do: the listener hears of a new selection on the next
		// layout, not inside setSelection
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// the statistics go to the stand-in on this machine, never to the server the code names
		try {
			statistics = EventsServer.start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("rp1.server.url", statistics.getUrl());
	}

	/** The activity the start lands on. */
	static Activity start() {
		Activity current = Robolectric.buildActivity(StartActivity.class, new Intent()).setup().get();
		idle();
		return follow(current);
	}

	/**
	 * From the main screen, the menu's offtime the first time: through the wizard, which saves
	 * the chosen profile (Work, the list's first), to the knob.
	 */
	static Activity toKnob(Activity screen) {
		screen.findViewById(R.id.menu_offtime).performClick();
		screen = follow(screen);
		screen.findViewById(R.id.nextButton).performClick();
		idle();
		ListView types = (ListView) screen.findViewById(R.id.wizard_profile_list);
		types.performItemClick(types.getChildAt(0), 0, 0);
		idle();
		return throughWizard(screen);
	}

	/** Through a wizard's pages as they stand, to its finish and the screen it leads to. */
	static Activity throughWizard(Activity wizard) {
		Button next = (Button) wizard.findViewById(R.id.nextButton);
		String finish = wizard.getString(R.string.wizard_nav_finish);
		for (int page = 0; page < 10 && !finish.equals(next.getText().toString()); page++) {
			next.performClick();
			idle();
		}
		next.performClick();
		idle();
		return follow(wizard);
	}

	/**
	 * On the knob, after its intro, the end handle lies on the start (now, plus two minutes): the
	 * user drags it an hour on and taps the centre's button.
	 */
	static void startOnKnob(Activity main) {
		KnobView knob = find(main.findViewById(R.id.drawer_content), KnobView.class);
		idle();
		Calendar start = Calendar.getInstance();
		start.add(Calendar.MINUTE, 2);
		double startAngle = start.get(Calendar.HOUR) * 30 + start.get(Calendar.MINUTE) / 2 + 270;
		touch(knob, MotionEvent.ACTION_DOWN, startAngle, 35);
		touch(knob, MotionEvent.ACTION_MOVE, startAngle + 30, 35);
		touch(knob, MotionEvent.ACTION_UP, startAngle + 30, 35);
		touch(knob, MotionEvent.ACTION_DOWN, 0, 0);
		idle();
	}

	/**
	 * Touches the knob at the angle (degrees clockwise from three o'clock) and distance (percent
	 * of its space) from its centre, as KnobView lays them out.
	 */
	private static void touch(KnobView knob, int action, double angle, float distance) {
		float space = Math.min(knob.getWidth(), knob.getHeight() - 50) / 100f;
		double x = knob.getWidth() / 2 + distance * space * Math.cos(Math.toRadians(angle));
		double y = knob.getHeight() / 2 + (int) (5 * space) + distance * space * Math.sin(Math.toRadians(angle));
		knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (float) x, (float) y, 0));
	}

	/**
	 * The activity that the one on screen leads to, through those that it starts in turn. Of
	 * several started at once, the last is on top (Robolectric hands it out first); those below
	 * it stay uncreated.
	 */
	static Activity follow(Activity current) {
		for (int hop = 0; hop < 10; hop++) {
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next == null) {
				break;
			}
			while (shadowOf(current).getNextStartedActivity() != null) {
				// beneath the top one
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
		Application app = RuntimeEnvironment.getApplication();
		Intent next;
		for (int startId = 1; (next = shadowOf(app).getNextStartedService()) != null; startId++) {
			ServiceController<? extends Service> service = running.get(next.getComponent().getClassName());
			if (service == null) {
				service = Robolectric.buildService(Rp1Launcher.<Service>component(next), next).create();
				running.put(next.getComponent().getClassName(), service);
			}
			service.withIntent(next).startCommand(0, startId);
			idle();
		}
		return new ArrayList<ServiceController<? extends Service>>(running.values());
	}

	/**
	 * Waits until the offtime the knob started off the main thread runs: its start event, logged
	 * once the profile is active and its end alarm set, is in the log.
	 */
	static void awaitOfftimeStart() throws InterruptedException {
		EventProvider events = new EventProvider(RuntimeEnvironment.getApplication());
		await(() -> events.search(StartProfileEvent.class, 0, true, null, null).contains("profileName"));
	}

	/**
	 * Runs the main looper until the value, which the app's background work (its AsyncTasks and
	 * logging threads, the statistics' first send after 20 s) brings about, is there (not null, not
	 * false); 30 s at most.
	 */
	static <T> T await(Supplier<T> value) throws InterruptedException {
		T got = value.get();
		for (int wait = 0; (got == null || Boolean.FALSE.equals(got)) && wait < 300; wait++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			got = value.get();
		}
		return got;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	/** Past the insights' three tips on the main screen. */
	static void pastTips(Activity main) {
		main.findViewById(R.id.habitlab_overlay_1_button).performClick();
		main.findViewById(R.id.habitlab_overlay_2_button).performClick();
		main.findViewById(R.id.habitlab_overlay_3_button).performClick();
	}

	/** The rows of a table of the app's database that match, e.g. "ncomstart WHERE blocked = 1". */
	static int count(String tableAndWhere) {
		SQLiteDatabase db = SQLiteSchemaBuilder.getBulder(GlobalContext.getCtx()).getReadableDatabase();
		Cursor cur = db.rawQuery("SELECT count(*) FROM " + tableAndWhere, null);
		cur.moveToFirst();
		int count = cur.getInt(0);
		cur.close();
		return count;
	}

	/** A habit log event of the type at the time, as the logger writes it; its row id. */
	static long logged(SQLiteDatabase db, long time, String type) {
		ContentValues event = new ContentValues();
		event.put("time", time);
		event.put("type", type);
		return db.insert("nevent", null, event);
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

	/** The alarm set for the profile receiver's action (a profile's start or stop), or null. */
	static ScheduledAlarm alarm(String action) {
		for (ScheduledAlarm alarm : shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return alarm;
			}
		}
		return null;
	}

	/** Clicks the view that shows the text (a button that has no id). */
	static void click(Activity activity, int text) {
		withText(activity.getWindow().getDecorView(), activity.getString(text)).performClick();
		idle();
	}

	private static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The first view of the type in the tree, or null. */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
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
