/*
 * Sets up process-wide services at startup and exposes them through a static instance. onCreate
 * builds the Room database, publishes INSTANCE, requests a keystore key, records the first launch,
 * then registers and schedules background jobs and stores the installation date. Other code
 * reaches the database, job manager, preferences and current MobileDevice through get() and the
 * accessors, which only return these once onCreate has run.
 */
package co.oblatia.kit.activities;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.room.Room;

import co.oblatia.kit.blockingTools.jobs.BackupJob;
import co.oblatia.kit.blockingTools.jobs.OfftimeJobCreator;
import co.oblatia.kit.blockingTools.jobs.StatsJob;
import co.oblatia.kit.blockingTools.jobs.UpdateUsageStatsJob;
import co.oblatia.kit.db.AppDB;
import co.oblatia.kit.db.entities.MobileDevice;
import co.oblatia.kit.utils.AppSafePreferences;

import com.evernote.android.job.JobManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;

import javax.crypto.KeyGenerator;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class OfftimeApp extends Application {

    private String TAG = "OFFTIME APP";
    private static final String PREFERENCES = "OFFTIME.preferences";

    private AppDB database;
    private MobileDevice mobileDevice;

    private static final String KEY_FORCE_UPDATE = "force_update";

    /**
     * Assigned in onCreate and null until then, so get() returns null if called earlier.
     */
    public static OfftimeApp INSTANCE;

    JobManager jobManager;

    public static OfftimeApp get() {
        return INSTANCE;
    }

    public OfftimeApp() {
        super();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseCrashlytics.getInstance();
        JodaTimeAndroid.init(this);

        database = Room.databaseBuilder(getApplicationContext(), AppDB.class, "offtime_db")
                .addMigrations(AppDB.MIGRATION_1_2).build();

        // Must be assigned before getInstallationDate runs below, because that method calls
        // OfftimeApp.get() and would otherwise dereference null.
        INSTANCE = this;

        this.createAppKey();

        syncFirstTimeData();

        //Evernote
        jobManager = JobManager.create(this);
        jobManager.addJobCreator(new OfftimeJobCreator());

        // Cancel all previous jobs
        jobManager.cancelAllForTag("BackupJob");
        // Together with the line above, this drops jobs already queued under the BackupJob and
        // StatsJob tags before new ones are scheduled. The usage job gets no such cancel and is
        // set to start 40 seconds from now.
        jobManager.cancelAllForTag("StatsJob");

        //Run BACKUP JOB
        jobManager.schedule(BackupJob.scheduleBackupJob());
        //Run STATS JOB
        jobManager.schedule(StatsJob.scheduleStatJob());
        //Run USAGE JOB
        jobManager.schedule(UpdateUsageStatsJob.scheduleJob(DateTime.now().plusSeconds(40)));


        this.getInstallationDate();

        FirebaseCrashlytics.getInstance();
    }

    public DateTime getInstallationDate() {
        // The date is cached as a yyyy-MM-dd string, and an empty string means it is not stored
        // yet. The first call then derives it from the package's firstInstallTime, or from today
        // at midnight if the lookup fails, and saves it with apply, which writes asynchronously.
        // Parsing yields the start of that day in the default zone, not the exact install moment.
        String installDate = this.getSP().getString("INSTALLATION_DATE", "");
        if (installDate.equals("")) {
            try {
                PackageInfo packageInfo = this.getPackageManager().getPackageInfo(OfftimeApp.get().getApplicationContext().getPackageName(), 0);
                long appInstallTime = packageInfo.firstInstallTime;
                installDate = (new DateTime()).withMillis(appInstallTime).toString("yyyy-MM-dd");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                installDate = DateTime.now().withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0).toString("yyyy-MM-dd");
            }
            this.getSP().edit().putString("INSTALLATION_DATE", installDate).apply();
        }
        return DateTimeFormat.forPattern("yyyy-MM-dd").parseDateTime(installDate);
    }

    public void createAppKey() {
        try {
            // Asks the Android Keystore to create an AES key for encryption and decryption under
            // this fixed alias. The key is limited to GCM with no padding and needs a fresh random
            // IV for each encryption; any failure is only printed.
            String alias = "MyKeyAlias";
            KeyGenerator keyGen = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            keyGen.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setRandomizedEncryptionRequired(true)
                    .build());
            keyGen.generateKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    public AppDB getDB() {
        return database;
    }

    public SharedPreferences getSP() {
        return this.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public SharedPreferences getUserSP() {
        // The file name appends the integer user id, so each user id gets a separate preferences
        // file.
        return this.getSharedPreferences("PREFERENCES_" + AppSafePreferences.getUserIdInt(), Context.MODE_PRIVATE);
    }

    public MobileDevice getMobileDevice() {
        return mobileDevice;
    }

    public void setMobileDevice(MobileDevice mobileDevice) {
        this.mobileDevice = mobileDevice;
    }

    private void syncFirstTimeData() {
        SharedPreferences preferences = this.getSP();
        // firstTime defaults to false when absent, so this block runs on a fresh install. The flag
        // is then set to true whether or not the token request succeeds.
        boolean firstTime = preferences.getBoolean("firstTime", false);

        if (!firstTime) {
            try {
                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    task.getResult().getToken();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            SharedPreferences.Editor editor = this.getSP().edit();
            editor.putBoolean("firstTime", true);
            editor.apply();
        }
    }

}
