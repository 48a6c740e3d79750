/*
 * Runs the app's launch under Robolectric and reports what a user would see. It brings up
 * TestBackend, installs PlayStore on the Robolectric application, starts the activity named by the
 * package's launch intent, then advances the main looper and starts whatever activity the launcher
 * asked for. The helper start builds an activity from an intent's component class, and texts and
 * collect walk the view tree for the text shown. The final screen is drawn with native graphics
 * and saved as a PNG under target.
 */
package co.oblatia.kit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.oblatia.stubs.store.PlayStore;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The kit's start command: the backend stand-in on loopback, Google's sign-in screen answered by
 * its stand-in (both through TestBackend), the manifest's Application (made by Robolectric), the
 * host's store (stubs/store) and the launcher activity, the looper run past the splash delay;
 * prints the activity it lands on and the texts on screen, and writes the screen to
 * target/kit-start.png.
 * mvn -B -pl kit -am test -Dtest=StartKitProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartKitProgram {

    @Test
    public void start() throws Exception {
        // Called first, so that kit.host points at the backend before any screen makes a request.
        System.out.println("kit backend stand-in: " + TestBackend.get().getHost());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        PlayStore.install(app);
        System.out.println("store stand-in: " + PlayStore.PACKAGE);

        // The launch intent comes from the manifest's launcher entry, so the program follows
        // whichever activity the manifest names rather than a fixed class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = start(launch);
        System.out.println("launcher: " + launcher.getClass().getName() + " " + texts(launcher));

        // Advancing the main looper by 2100 ms lets the launcher's delayed work run. If it starts
        // nothing, next is null and the launcher itself is reported as the landing screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity landed = next == null ? launcher : start(next);
        // A further 500 ms lets the landed activity run its posted work before its texts and
        // screen are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("landed on: " + landed.getClass().getName());
        System.out.println("texts on screen: " + texts(landed));

        View decor = landed.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. With the w360dp-h640dp-xhdpi
        // qualifiers, at density 2, that is about 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory, which under the Maven command
        // in the class comment is the kit module.
        File png = new File("target/kit-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Robolectric builds activities by class, so the component's class name is loaded by
        // reflection. The intent must name its component, or getComponent returns null here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the views exist when the
        // activity is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view is skipped with its whole subtree, since isShown is false for every
        // descendant of a hidden view.
        if (!view.isShown()) {
            return;
        }
        // on screen only: a pager's neighbour pages are laid out beside it
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            texts.add(((TextView) view).getText().toString());
        }
        // The walk is depth-first: a parent's text comes before its children's, and children are
        // visited in index order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
