package co.oblatia.lifestyle.core.api2;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.group.InviteReceivedActivity;
import co.oblatia.lifestyle.core.api2.models.Account;
import co.oblatia.lifestyle.core.api2.models.Campaign;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.settings.GlobalSettingsPrefs;

import com.google.android.gms.gcm.GcmListenerService;

import java.text.DateFormat;
import java.util.Date;

import retrofit2.Call;

public class CustomGcmListenerService extends GcmListenerService {

    private static final String TAG = "GcmListenerService";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        try {
            if (GlobalSettingsPrefs.getInstance().getDisableInvitations()) {
                final String eventId = data.getString("event_id");
                Intent rejectIntent = getRejectIntent(eventId);
                startService(rejectIntent);
                return;
            }

            final Account account = Account.get(this);
            if (account == null) {
                return;
            }

            final String body = data.getString("body");
            final String title = data.getString("title");
            final String eventId = data.getString("event_id");

            final String userId = data.getString("user_id");
            if (!userId.equals(account.userId)) {
                return;
            }

            GlobalContext gc = GlobalContext.getCtx();
            if (gc != null && gc.appIsInForeground()) {
                Intent inviteReceivedIntent = InviteReceivedActivity.getIntent(CustomGcmListenerService.this, eventId);
                inviteReceivedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(inviteReceivedIntent);
                return;
            }

            final CustomGcmListenerService service = CustomGcmListenerService.this;
            Api.Events.get(Api.getToken(), eventId).enqueue(new Api.SuccessHandler<EventsApi.GetResponse>(this) {
                @Override
                public void onSuccess(final EventsApi.GetResponse eventResponse) {

                    if (TextUtils.isEmpty(eventResponse.event.campaign)) {
                        sendNotification(eventId, title, body);
                    } else {
                        CampaignManager.getCampaignDetails(service, eventResponse.event.campaign, new CampaignManager.Listener() {
                            @Override
                            public void onDetailsRefreshed(final Campaign campaign) {

                                Api.Users.get(eventResponse.event.admin).enqueue(new Api.SuccessHandler<UsersApi.GetResponse>(service) {
                                    @Override
                                    public void onSuccess(UsersApi.GetResponse userResponse) {

                                        long now = new Date().getTime() / 1000;
                                        long duration = eventResponse.event.end - Math.max(now, eventResponse.event.start);
                                        long minutes = (duration / 60) % 60;
                                        long hours = duration / 3600;
                                        String knobHours = getResources().getString(R.string.knob_hours);
                                        String knobMinutes = getResources().getString(R.string.knob_minutes);
                                        String stringDuration = String.format("%s%02d %s",
                                                hours != 0 ? hours + " " + knobHours + " " : "",
                                                minutes,
                                                knobMinutes);

                                        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(service);
                                        String startTimeString = timeFormat.format(eventResponse.event.start * 1000L);

                                        String body = campaign.lang.notification_text
                                                .replace("%invite_sendername", userResponse.user.getFullName())
                                                .replace("%invite_offtimeduration", stringDuration)
                                                .replace("%invite_starttime", startTimeString);
                                        sendNotification(eventId, title, body);
                                    }
                                });
                            }

                            @Override
                            public void onDetailsFailure() {
                                sendNotification(eventId, title, body);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<EventsApi.GetResponse> call, Throwable t) {
                    sendNotification(eventId, title, body);
                }
            });
        }
        catch (Exception ex) {
            AnalyticsFactory.getAnalytics().customEvent("gcm-listener", "on-receive", ex.toString());
        }
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     * @param message GCM message received.
     */
    private void sendNotification(String eventId, String title, String message) {
        try {
            Intent intent = InviteReceivedActivity.getIntent(this, eventId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("viewEvent-" + eventId);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);
            Intent deleteIntent = getRejectIntent(eventId);
            PendingIntent pendingDeleteIntent = PendingIntent.getService(this, 0 /* Request code */, deleteIntent, PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_notif_small)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setDeleteIntent(pendingDeleteIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(Integer.parseInt(eventId), notificationBuilder.build());
        }
        catch (Exception ex) {
            AnalyticsFactory.getAnalytics().customEvent("gcm-listener", "create-notif", ex.toString());
        }
    }

    private Intent getRejectIntent(String eventId) {
        Intent intent = new Intent(this, InviteDeclinedIntentService.class);
        intent.putExtra("eventId", eventId);
        intent.setAction("clearEvent-" + eventId);
        return intent;
    }
}
