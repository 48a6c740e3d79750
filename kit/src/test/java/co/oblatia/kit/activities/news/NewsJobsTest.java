/*
 * Drives the news flow end to end against the test backend: news is published on the server, a new
 * user registers and logs in, and the test follows the NewsActivity intent that the main screen
 * starts. The activity is then built from that intent, and its pager and first title are checked.
 * unreadNews asks the same server which items are still unread, which shows that opening the
 * screen marked them read. The custom Instrumentation shadow is needed so the stacked start of the
 * news screen reaches Robolectric's started-activity queue at all.
 */
package co.oblatia.kit.activities.news;

import static co.oblatia.kit.TestBackend.await;
import static co.oblatia.kit.TestBackend.registerAndLogIn;
import static co.oblatia.kit.TestBackend.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import co.oblatia.kit.R;
import co.oblatia.kit.TestBackend;
import co.oblatia.kit.activities.main.MainActivity;
import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.stubs.kitbackend.KitBackend;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    /**
     * Needs a logged-in user, since the bearer token comes from the stored auth. The JSON response
     * is parsed and the items in its "data" array are counted, so the result is 0 once every news
     * item is read.
     */
    static int unreadNews() throws Exception {
        HttpRequest get = HttpRequest.newBuilder(URI.create(TestBackend.get().getHost() + KitBackend.SERVER + "news?unread=true"))
                .header("Authorization", "Bearer " + AppSafePreferences.getAuth().getToken()).build();
        return new ObjectMapper().readTree(HttpClient.newHttpClient().send(get, HttpResponse.BodyHandlers.ofString()).body())
                .get("data").size();
    }

    /**
     * Records a TaskStackBuilder's start as Robolectric records Activity.startActivities: on SDK 35
     * it goes through Instrumentation.execStartActivitiesAsUser, which Robolectric leaves unrecorded.
     */
    @Implements(Instrumentation.class)
    public static class ShadowStackInstrumentation extends ShadowInstrumentation {
        @Implementation
        protected int execStartActivitiesAsUser(Context who, IBinder contextThread, IBinder token, Activity target,
                Intent[] intents, Bundle options, int userId) {
            // Handing the intents to the recorded path puts them in the queue that
            // shadowOf(...).getNextStartedActivity reads. The delegated call gives no result back,
            // so a fixed 0 is returned.
            execStartActivities(who, contextThread, token, target, intents, options);
            return 0;
        }
    }

    /** The main screen asks for the unread news at its start and opens a NewsActivity for each. */
    @Test
    @Config(shadows = ShadowStackInstrumentation.class)
    public void unreadNewsShowsAsPagesAndIsMarkedRead() throws Exception {
        // Two items are published, ordered 1 and 2, so the pager below must hold two pages and
        // show "Daily limits" first.
        TestBackend.get().publishNews(DateTime.now().toString("yyyy-MM-dd HH:mm:ss"),
                "[{\"id\":1,\"title\":\"Daily limits\",\"description\":\"Limit your apps\",\"picture\":\"BATTERY_1\",\"order\":1},"
                        + "{\"id\":2,\"title\":\"Backups\",\"description\":\"Keep your programs\",\"picture\":\"BATTERY_2\",\"order\":2}]");
        MainActivity main = registerAndLogIn("news@example.org").get();
        // The main screen starts the news screen only after its request comes back, so the test
        // polls for the intent instead of reading it at once.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());

        // Robolectric records a started activity but never launches it, so the recorded intent,
        // with its extras, is used to build the real screen.
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        ViewPager pager = news.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Daily limits", ((TextView) news.findViewById(R.id.tvTitle1)).getText().toString());
        // The screen marks the news read in the background, so the server is polled until no
        // unread item is left. The condition cannot throw a checked exception, so failures are
        // wrapped.
        await(() -> {
            try {
                return unreadNews() == 0;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        // The button is tapped on the last of the two pages, and it is expected to close the
        // screen.
        pager.setCurrentItem(1);
        tap(news.findViewById(R.id.getStartedBtn));
        assertTrue(news.isFinishing());
    }
}
