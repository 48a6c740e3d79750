/*
 * Picks the first screen at launch. If the block service already runs in the foreground, the block
 * screen opens at once. Otherwise a stored current event that is active now restarts the service
 * and opens the block screen, while an expired or unreadable one falls through to initApp. initApp
 * loads the user's unrated event stats off the main thread and hands them to redirect, which picks
 * the next screen and posts the navigation after a delay.
 */
package co.oblatia.kit.activities.splashScreen;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.block.BlockActivity;
import co.oblatia.kit.activities.eventResult.EventResultActivity;
import co.oblatia.kit.activities.login.LoginActivity;
import co.oblatia.kit.activities.main.MainActivity;
import co.oblatia.kit.activities.onBoarding.OnBoardingActivity;
import co.oblatia.kit.blockingTools.BlockDeviceService;
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.db.entities.EventStat;
import co.oblatia.kit.utils.AppSafePreferences;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.joda.time.DateTime;

public class SplashScreenActivity extends AppCompatActivity {
    private String TAG = "SplashScreenActivity";
    /**
     * Set in redirect; each call replaces it with a new Handler that holds the delayed navigation.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // This check runs before any stored event is read, so a running block always wins. The
        // clear-task flags drop the splash from the back stack.
        if(iBlockDeviceRunning()){
            Intent inBlock = new Intent(this, BlockActivity.class);
            inBlock.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(inBlock);
        }else{
            // CURRENT_EVENT holds the event as JSON and is null when nothing is stored.
            String eventJson = OfftimeApp.get().getSP().getString("CURRENT_EVENT",null);
            if (eventJson != null) {
                try {
                    // Any exception thrown while parsing or starting is caught below, and start-up
                    // continues through initApp instead of blocking.
                    Event event = Event.getFromJson(eventJson);
                    if(event.isNowActive(DateTime.now())){
                        Intent service = new Intent(SplashScreenActivity.this, BlockDeviceService.class);
                        service.putExtra("EVENT",eventJson);
                        // BlockDeviceService reads the start date with the event, as BootReceiver sends it.
                        service.putExtra("EVENT_START_DATE", DateTime.now().toString("dd/MM/yyyy HH:mm:ss"));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(service);
                        } else {
                            // Before API 26, ContextCompat starts the service with plain
                            // startService.
                            ContextCompat.startForegroundService(SplashScreenActivity.this, service);
                        }

                        Intent inBlock = new Intent(this, BlockActivity.class);
                        inBlock.putExtra("EVENT", eventJson);
                        startActivity(inBlock);
                    }
                    else{
                        // A stale event is removed so later launches do not parse it again; apply
                        // writes asynchronously.
                        OfftimeApp.get().getSP().edit().remove("CURRENT_EVENT").apply();
                        initApp();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    initApp();
                }

            } else {
                initApp();
            }
        }
    }

    public void initApp(){
        // A null LOGGED_ID means no logged-in user, and redirect(null) then takes the empty-stats
        // path.
        String userId = AppSafePreferences.getSafePreference("LOGGED_ID");
        if (userId == null) {
            redirect(null);
        } else {
            // The query runs on the io scheduler, and redirect is called on the main thread, where
            // it creates its Handler.
            Observable.fromCallable(() -> OfftimeApp.get().getDB()
                    .eventStatDao()
                    .getAllNotRatedByUserWithSubentities(userId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::redirect);
        }
    }

    public void redirect(List<EventStat> eventStats) {
        Intent intent;
        boolean skipSplash = OfftimeApp.get().getSP().getBoolean("SKIP_ONBOARDING", false);
        boolean skipLogin = OfftimeApp.get().getSP().getBoolean("SKIP_LOGIN", false);

        Uri uri = getIntent().getData();
        if (uri != null) {
            // A deep link's k query parameter is stored under SHARE_EVENT before any screen is
            // chosen.
            String eventKey = uri.getQueryParameter("k");
            OfftimeApp.get().getSP().edit().putString("SHARE_EVENT", eventKey).apply();
        }

        // For example, a logged-in user is sent on with 0 ms delay, while the login or onboarding
        // path waits 2000 ms.
        int duration = 0;
        if (skipLogin) {
            // Null and empty lists both go to MainActivity; a non-empty list is sent as a JSON
            // string, and Main is used if serialization fails.
            if (eventStats == null || eventStats.isEmpty()) {
                intent = new Intent(SplashScreenActivity.this, MainActivity.class);
            } else {
                intent = new Intent(SplashScreenActivity.this, EventResultActivity.class);
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    intent.putExtra("EVENT_STATS", objectMapper.writeValueAsString(eventStats));
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                    intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                }
            }
        } else {
            // With SKIP_LOGIN false, SKIP_ONBOARDING true goes to login and false goes to
            // onboarding.
            if (skipSplash) {
                intent = new Intent(SplashScreenActivity.this, LoginActivity.class);
            } else {
                intent = new Intent(SplashScreenActivity.this, OnBoardingActivity.class);
            }
            duration = 2000;
        }

        // The lambda needs an effectively final reference, and intent is assigned more than once.
        Intent finalIntent = intent;
        handler = new Handler();
        handler.postDelayed(() -> navigateToRedirection(finalIntent), duration);
    }

    public void navigateToRedirection(Intent intent){
        // Clearing the task removes the splash, so Back from the destination does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private boolean iBlockDeviceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system reports.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (BlockDeviceService.class.getName().equals(service.service.getClassName())) {
                // The first match decides the result, so a matching service that is not in the
                // foreground counts as not running.
                return service.foreground;
            }
        }
        return false;
    }

}
