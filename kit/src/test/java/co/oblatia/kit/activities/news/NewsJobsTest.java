package co.oblatia.kit.activities.news;

import static co.oblatia.kit.TestBackend.await;
import static co.oblatia.kit.TestBackend.io;
import static co.oblatia.kit.TestBackend.registerAndLogIn;
import static co.oblatia.kit.TestBackend.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import co.oblatia.kit.R;
import co.oblatia.kit.TestBackend;
import co.oblatia.kit.activities.main.MainActivity;
import co.oblatia.kit.db.entities.New;
import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.calls.news.GetNews;
import co.oblatia.stubs.kitbackend.KitBackend;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    static int unreadNews() throws Exception {
        HttpRequest get = HttpRequest.newBuilder(URI.create(TestBackend.get().getHost() + KitBackend.SERVER + "news?unread=true"))
                .header("Authorization", "Bearer " + AppSafePreferences.getAuth().getToken()).build();
        return new ObjectMapper().readTree(HttpClient.newHttpClient().send(get, HttpResponse.BodyHandlers.ofString()).body())
                .get("data").size();
    }

    /**
     * The main screen asks for the unread news at its start and hands each one to NewsActivity as
     * NEW_DATA through a TaskStackBuilder; Robolectric records no activity started that way, so the
     * news screen is opened here with the same extra, made from the same call.
     */
    @Test
    public void unreadNewsShowsAsPagesAndIsMarkedRead() throws Exception {
        TestBackend.get().publishNews(DateTime.now().toString("yyyy-MM-dd HH:mm:ss"),
                "[{\"id\":1,\"title\":\"Daily limits\",\"description\":\"Limit your apps\",\"picture\":\"BATTERY_1\",\"order\":1},"
                        + "{\"id\":2,\"title\":\"Backups\",\"description\":\"Keep your programs\",\"picture\":\"BATTERY_2\",\"order\":2}]");
        MainActivity main = registerAndLogIn("news@example.org").get();
        List<New> unread = New.getListFromJson(io(() -> new GetNews().getCall(true).execute().body()).getData());
        assertEquals(1, unread.size());

        Intent intent = new Intent(main, NewsActivity.class).putExtra("NEW_DATA", unread.get(0).toJson());
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        ViewPager pager = news.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Daily limits", ((TextView) news.findViewById(R.id.tvTitle1)).getText().toString());
        await(() -> {
            try {
                return unreadNews() == 0;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        pager.setCurrentItem(1);
        tap(news.findViewById(R.id.getStartedBtn));
        assertTrue(news.isFinishing());
    }
}
