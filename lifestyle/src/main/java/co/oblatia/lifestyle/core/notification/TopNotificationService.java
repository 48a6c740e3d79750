/*
 * Cancels notifications from other apps while the selected profile is active and has notifications
 * turned off, and records each cancelled one as an event. The system calls onNotificationPosted
 * for every new notification. It checks ProfileProvider first, then reads the selected profile's
 * notification setting and the posting package. On a match it cancels the notification and hands
 * its package, title and text to EventLogger as a BlockedNotificationEvent.
 */
package co.oblatia.lifestyle.core.notification;

import android.annotation.TargetApi;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import co.oblatia.lifestyle.core.event.EventLogger;
import co.oblatia.lifestyle.core.event.dto.BlockedNotificationEvent;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;

@TargetApi(18)
public class TopNotificationService extends NotificationListenerService{

    public static final String TAG = "TopNotificationService";

    /**
     * The annotation only quiets lint about the API 21 calls below; the runtime SDK check is what
     * keeps older devices on the other cancel path.
     */
    @TargetApi(21)
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Log.v(TAG, "notification posted");
        // The selected profile is only read once a profile is active, so an inactive state lets
        // every notification through untouched.
        if(!ProfileProvider.isProfileActive()) {
            Log.v(TAG, "No profile active");
        } else {
            Profile selectedProfile = ProfileProvider.getInstance().getSelectedProfile();
            String pkg = sbn.getPackageName();

            // The app's own notifications are never cancelled, even while a profile turns
            // notifications off.
            if (selectedProfile.isNotificationOff() && !pkg.equals(getPackageName())) {
                // Key-based cancel is used on API 21+. The package/tag/id form is used below that.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cancelNotification(sbn.getKey());
                } else {
                    cancelNotification(pkg, sbn.getTag(), sbn.getId());
                }

                Log.d(TAG, "notification blocked from "+pkg);

                // logging the notification
                String pkgName = sbn.getPackageName();
                // Either value is null when the poster set no title or text.
                CharSequence titleSeq = sbn.getNotification().extras.getCharSequence("android.title");
                CharSequence textSeq = sbn.getNotification().extras.getCharSequence("android.text");
                // A missing title or text stays null instead of becoming the string "null", so the
                // event gets null for either field.
                String title = titleSeq == null ? null : titleSeq.toString();
                String text = textSeq == null ? null : textSeq.toString();
                BlockedNotificationEvent event = new BlockedNotificationEvent(pkgName, title, text);
                EventLogger.log(event);

            } else {
                Log.d(TAG, "notification not blocked from "+pkg);
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Removals are only logged.
        Log.v(TAG, "notification removed "+sbn.getPackageName());
    }
}
