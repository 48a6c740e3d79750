package com.oblatia.rp1.core.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateUtils;
import android.util.Log;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.blocker.AppGroup;
import com.oblatia.rp1.core.habitlab.fact.FactManager;
import com.oblatia.rp1.core.ring.RingerPrefs;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.GlobalSettingsPrefs;
import com.oblatia.rp1.core.util.Util;
import com.oblatia.rp1.view.start.StartActivity;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Singleton for the app's notifications. Profile, calendar and insights use fixed ids 10, 20 and
 * 30, and SMS uses 0. Showing a kind again replaces its previous notification, and cancelling
 * removes it.
 */
public class TopNotificationController {

    public static final String TAG = "TopNotificationController";
    //
    // profile notification
    //
    private static final int PROFILE_NOTIFICATION = 10;
    //
    // notification of events in the calendar
    //
    private static final int CALENDAR_NOTIFICATION = 20;
    //
    // habitlab daily insights notification
    //
    private static final int HABITLAB_NOTIFICATION = 30;
    // singelton
    private static TopNotificationController instance = null;
    private Context ctx;
    private NotificationManager manager;
    // icon for profile notification
    private Bitmap profileNotifIcon;
    // package names of the home launcher apps
    private List<String> homePackages;
    // icon building variables
    private NotificationCompat.Builder insightsNotifBuilder;
    private Bitmap iconBitmap;
    private Canvas iconCanvas;
    private Paint insightsTextPaint;
    private Paint tinyTextPaint;
    private Paint insightsBackPaint;
    private final float displayScale;
    private final int iconHeight;
    private final int iconWidth;
    private FactManager fm;
    private static final int FONT_SIZE = 28;
    private static final int TINY_FONT_SIZE = 10;
    private static final int ICON_SIZE = 64;

    /**
     * Only the context from the first call is kept. Later arguments are ignored.
     */
    public static TopNotificationController getInstance(Context context) {
        if (instance == null) {
            instance = new TopNotificationController(context);
        }
        return instance;
    }

    private TopNotificationController(Context ctx) {
        this.ctx = ctx;
        manager = (NotificationManager) this.ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        fm = FactManager.getInstance(ctx);
        //
        // display elements
        //
        displayScale = ctx.getResources().getDisplayMetrics().density;
        // ICON_SIZE is in dp and is converted to pixels here. For example, 64 at density 2.0 gives
        // 128 px. The icon is square.
        iconHeight = (int) (ICON_SIZE * displayScale);
        iconWidth = iconHeight;
        //
        // icon building
        //
        initIconBuilding(ctx);
        //
        // insights notification
        //
        Intent intent = new Intent(ctx, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Home launcher packages are looked up once here and reused for every insights count of
        // app accesses.
        homePackages = AppGroup.getHomeApps(ctx).getPackageNames();
        //
        // profile notification
        //
        profileNotifIcon = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher_kit);
        // This builder is reused by every showInsightsNotification call, so only the fields set
        // there change between posts. It is ongoing, so the user cannot dismiss it. PRIORITY_MIN
        // is used only from Jelly Bean on; older versions get the default priority.
        insightsNotifBuilder = new NotificationCompat.Builder(ctx)
                // notification stays when it is clicked on
                .setAutoCancel(false)
                        // cannot be dismissed by the user
                .setOngoing(true)
                        // specific icon
                .setSmallIcon(R.drawable.ic_transparent)
                        // Title of the Notification
                .setContentTitle(ctx.getString(R.string.app_2_launcher))
                        // intent to the activity to open
                .setContentIntent(PendingIntent.getActivity(ctx, Util.random(1, Integer.MAX_VALUE), intent, 0))
                        // lowest priority where supported
                .setPriority(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? Notification.PRIORITY_MIN : Notification.PRIORITY_DEFAULT);
    }

    /**
     * initializes the necessary paint colors and stuff for icon building
     * 
     * @param ctx
     */
    private void initIconBuilding(Context ctx) {
        //
        // paint initialization
        //
        insightsTextPaint = new Paint();
        insightsTextPaint.setAntiAlias(true);
        insightsTextPaint.setDither(true);
        insightsTextPaint.setColor(Color.WHITE);
        insightsTextPaint.setStyle(Paint.Style.FILL);
        insightsTextPaint.setStrokeWidth(1);
        insightsTextPaint.setTextAlign(Paint.Align.CENTER);
        // font size scaled by the display density
        insightsTextPaint.setTextSize(FONT_SIZE * displayScale + 0.5f);
        // same as above but smaller
        tinyTextPaint = new Paint(insightsTextPaint);
        // Copied from the main paint, so it stays white, centered and anti-aliased; only size and
        // color change. At density 2.0 it gets 10 × 2.0 + 0.5 = 20.5 px, against 56.5 px for the
        // main text.
        tinyTextPaint.setTextSize(TINY_FONT_SIZE * displayScale + 0.5f);
        tinyTextPaint.setColor(0xff808080);// grey-ish;
        insightsBackPaint = new Paint();
        insightsBackPaint.setColor(0xff202020);// dark grey
        insightsTextPaint.setStyle(Paint.Style.FILL);
        //
        // bitmap initialization
        //
        Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types
        // Allocated once and redrawn for each insights icon. Every call to buildInsightsLargeIcon
        // returns this same bitmap object.
        iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, conf);
        iconCanvas = new Canvas(iconBitmap);
    }

    /**
     * shows the notification for a profile in notification bar on top
     * 
     * @param name
     */
    public void showProfileNotification(String name, long end) {
        Intent intent = new Intent(ctx, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // end time
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(end);
        // Ongoing and not auto-cancelled, so it stays until removeProfileNotification. The content
        // info shows the end time in the short local time format.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx).setAutoCancel(false).setOngoing(true).setSmallIcon(R.drawable.ic_status_active).setLargeIcon(profileNotifIcon).setContentTitle(ctx.getString(R.string.app_name)).setContentText(name).setContentIntent(PendingIntent.getActivity(ctx, Util.random(1, Integer.MAX_VALUE), intent, 0)).setContentInfo(ctx.getString(R.string.block_notif_info) + " " + DateFormat.getTimeInstance(DateFormat.SHORT).format(cal.getTime()));
        manager.notify(PROFILE_NOTIFICATION, builder.build());
    }

    /**
     * removes the profile notification
     */
    public void removeProfileNotification() {
        manager.cancel(PROFILE_NOTIFICATION);
    }

    /**
     * shows the daily insights notification from Habitlab
     */
    public void showInsightsNotification() {
        Log.i(TAG, "showInsightsNotification");
        // should the notification be shown?
        if (!new GlobalSettingsPrefs().insightsNotificationShown()) {
            // When insights are turned off, this returns before the last-update time is written.
            Log.d(TAG, "Insights notifications should not be shown, exit");
            return;
        }
        // update app time in this method
        new AppPrefs(ctx).setLastInsightsNotificationUpdate();
        // collect the facts for today
        Date today = new Date();
        // for the large icon - number of phone unlocks
        int unlocks = fm.getUnlocksInLast24h();
        // for description in expanded or collapsed view
        int calls = fm.getCalls(today);
        // Unlocks cover the last 24 hours. Calls, texts and app accesses are counted for today's
        // date.
        int sms = fm.getSMSs(today);
        int numAppsAccesses = fm.numberAppAccesses(today, homePackages);
        long deviceUse = fm.getAppsUse(new Date());
        // now build the notification
        insightsNotifBuilder.setWhen(System.currentTimeMillis()).setLargeIcon(//
                buildInsightsLargeIcon(unlocks)).//
                setContentTitle(ctx.getString(R.string.app_2_launcher)).//
                setContentText(buildInsightsMessage(calls, sms, numAppsAccesses, deviceUse));
        // expanded view - one line per data item
        NotificationCompat.InboxStyle inboxNotif = new NotificationCompat.InboxStyle();
        inboxNotif.setBigContentTitle(ctx.getString(R.string.app_2_launcher));
        // The unlocks line is always added, even at zero. Calls, texts and app accesses get a line
        // only when their count is positive.
        inboxNotif.addLine(unlocks + " " + ctx.getResources().getQuantityString(R.plurals.unlocks, unlocks));
        // for all items, either no line is added, or a one line bullet point
        if (calls > 0) {
            inboxNotif.addLine(buildDataItem(calls, R.plurals.calls, "").toString());
        }
        if (sms > 0) {
            inboxNotif.addLine(buildDataItem(sms, R.plurals.texts, "").toString());
        }
        if (numAppsAccesses > 0) {
            inboxNotif.addLine(buildDataItem(numAppsAccesses, R.plurals.app_accesses, "").toString());
        }
        // The device usage line is always added, whatever its value.
        inboxNotif.addLine(Util.formatTimeUnit(ctx, deviceUse) + " " + ctx.getString(R.string.insights_notif_device_usage));
        // done with inbox style, set it
        insightsNotifBuilder.setStyle(inboxNotif);
        manager.notify(HABITLAB_NOTIFICATION, insightsNotifBuilder.build());
    }

    /**
     * produces the large notification icon for insights notification
     * 
     * @return a bitmap of the large icon
     */
    private Bitmap buildInsightsLargeIcon(int number) {
        // Fills the whole bitmap with the background color, erasing the number drawn last time.
        iconCanvas.drawColor(insightsBackPaint.getColor());
        // number
        Rect textBounds = new Rect();
        String numberText = Integer.toString(number);
        insightsTextPaint.getTextBounds(numberText, 0, numberText.length(), textBounds);
        // vertical position for centering text
        int unlocksY = iconHeight - ((iconHeight - textBounds.height()) / 2);
        int remainingY = iconHeight - unlocksY;
        // unlocks literal
        Rect tinyTextBonds = new Rect();
        String unlocks = ctx.getResources().getQuantityString(R.plurals.unlocks, number).toUpperCase();
        tinyTextPaint.getTextBounds(unlocks, 0, unlocks.length(), tinyTextBonds);
        // draw text below number, centered between the unlocks y and the bottom limit
        iconCanvas.drawText(unlocks, iconWidth / 2, unlocksY + tinyTextBonds.height() + ((remainingY - tinyTextBonds.height()) / 2), tinyTextPaint);
        iconCanvas.drawText(numberText, iconWidth / 2, unlocksY, insightsTextPaint);
        return iconBitmap;
    }

    /**
     * generates a localized text for calls, texts, app accesses and device usage
     * 
     * @param calls
     * @param texts
     * @param numAppsAccesses
     * @param deviceUse
     * @return
     */
    private String buildInsightsMessage(int calls, int texts, int numAppsAccesses, long deviceUse) {
        StringBuilder sb = new StringBuilder();
        // Zero counts add nothing, so the message may begin directly with device usage.
        sb.append(buildDataItem(calls, R.plurals.calls, ", "));
        sb.append(buildDataItem(texts, R.plurals.texts, ", "));
        sb.append(buildDataItem(numAppsAccesses, R.plurals.app_accesses, ", "));
        sb.append(Util.formatTimeUnit(ctx, deviceUse)).append(' ').append(ctx.getString(R.string.insights_notif_device_usage));
        return sb.toString();
    }

    /**
     * generates a single data item, left to the caller is to put everything together; this
     * generates the number followed by the matching plural word
     * 
     * @param number
     *            the amount of items
     * @param pluralResId
     *            the plural resource id, which word to use
     * @param after
     * @return either empty if amount <= 0, or the number and word followed by after
     */
    private StringBuilder buildDataItem(int number, int pluralResId, String after) {
        StringBuilder sb = new StringBuilder();
        // A zero or negative number gives an empty builder, suffix included.
        if (number > 0) {
            sb.append(number).append(' ').append(ctx.getResources().getQuantityString(pluralResId, number)).append(after);
        }
        return sb;
    }

    /**
     * removes the daily insights notification from Habitlab
     */
    public void removeInsightsNotification() {
        Log.i(TAG, "removeInsightsNotification");
        manager.cancel(HABITLAB_NOTIFICATION);
    }

    /**
     * shows a Notification for a new SMS to the bottom (loading Android SMS/MMS app if user selects
     * it).
     * 
     * vibration according to RingerPrefs
     * 
     * @param address
     *            : phone number to load when user clicks notification
     * @param nameOrNumber
     *            : caller name to show in notification
     * @param text
     *            : preview text of message
     */
    public void showSmsNotification(String address, String nameOrNumber, String text) {
        Notification notification;

        // build Intent to load Android SMS/MMS app
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("vnd.android-dir/mms-sms");
        // The sms: URI carries the address the messaging app opens.
        intent.setData(Uri.parse("sms:" + address));
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        long[] ls;
        // notification vibrates according to phone's current ringer mode
        if (new RingerPrefs(ctx).isVibrationEnabled()) {
            ls = new long[]{
            // miliseconds delay till start vibrating
                    0,
                    // this number of miliseconds, vibrate (on for)
                    500,
                    // this number of miliseconds, stay silent (off for)
                    250,
                    // this number of miliseconds, vibrate
                    500};

        }
        else {
            // An empty pattern means no vibration.
            ls = new long[0];
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
        builder.setAutoCancel(true);
        // notification vibrates according to phone's current ringer mode
        builder.setVibrate(ls);
        builder.setOngoing(false);
        builder.setSmallIcon(android.R.drawable.sym_action_email);
        builder.setTicker(text);
        builder.setContentText(text);
        builder.setContentTitle(nameOrNumber);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentIntent(PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        notification = builder.build();
        // set SMS app to open on notification click
        notification.setLatestEventInfo(ctx, nameOrNumber, text, PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        // The fixed id 0 means a new SMS notification replaces the previous one.
        manager.notify(0, notification);
    }

    public void showCalendarNotification(String name, long startDate, long endDate) {

        final String today_str = ctx.getString(R.string.general_today);
        final String tomorrow_str = ctx.getString(R.string.general_tomorrow);
        final String scheduled_str = ctx.getString(R.string.cal_notif_scheduled);

        Intent intent = new Intent(ctx, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
        builder.setAutoCancel(false);
        builder.setOngoing(false);
        builder.setSmallIcon(R.drawable.ic_status_inactive);
        builder.setContentTitle(ctx.getString(R.string.app_name) + " " + scheduled_str);
        // collects date

        StringBuilder text = new StringBuilder(50);
        // if data is the same, print today/tommorow
        text.append('"').append(name).append("\", ")
        // adds the date as today, tommorow or formatted date
                .append(DateUtils.isToday(startDate) ? today_str : Util.isTommorow(startDate) ? tomorrow_str : Util.formatDate(startDate)).append(" ")
                // start time and end time
                .append(Util.formatTime(startDate)).append("-").append(Util.formatTime(endDate));

        builder.setContentText(text.toString());
        builder.setContentIntent(PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        // The fixed id replaces any earlier calendar notification.
        manager.notify(CALENDAR_NOTIFICATION, builder.build());
    }

    public void removeCalendarNotification() {
        manager.cancel(CALENDAR_NOTIFICATION);
    }
}
