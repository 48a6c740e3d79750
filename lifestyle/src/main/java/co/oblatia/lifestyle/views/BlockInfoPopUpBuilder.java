/*
 * Builds a title-less dialog, dismissed by tapping outside it, that describes what a profile
 * blocks, and also builds a plain-text version of the same details. Both build and
 * getStringForEmail take their text from the same private helpers. Each helper turns one part of
 * the profile into a localized string: calls and SMS, auto-reply, contact exceptions with ringtone
 * level, sync, data and notification settings, and allowed apps. A start reason is added from the
 * URI scheme that ProfileProvider.getActiveSource returns. build fills one dialog row per helper
 * and hides rows that do not apply, while getStringForEmail joins the helper results line by line
 * under a temporarily forced English locale.
 */
package co.oblatia.lifestyle.views;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.app.App;
import co.oblatia.lifestyle.core.app.InstalledAppList;
import co.oblatia.lifestyle.core.contact.ContactProvider;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.util.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A pop-up telling you what was blocked in a profile.
 */
public class BlockInfoPopUpBuilder {

    /**
     * Source of resources for every string lookup, and of the contact lookup and time formatting
     * used by the helpers.
     */
    private Context ctx;

    public BlockInfoPopUpBuilder(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Resolves against the context's current configuration, so the temporary English locale set in
     * getStringForEmail reaches every helper that calls this.
     */
    public String getString(int id) {
        return ctx.getResources().getString(id);
    }

    /**
     * The layout must contain every id looked up here, because each found view is used without a
     * null check.
     */
    public Dialog build(Profile profile) {
        Dialog dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dlg_block_info);
        dialog.setCanceledOnTouchOutside(true);

        // Set up info text
        TextView profileNameView = (TextView) dialog.findViewById(R.id.profile_name);
        // Example: a profile named Work is shown as ( Work ).
        profileNameView.setText(String.format("( %1$s )", profile.getName()));

        TextView blockTextView = (TextView) dialog.findViewById(R.id.blockInfo);
        TextView exceptionsView = (TextView) dialog.findViewById(R.id.exceptionInfo);
        TextView autoReplyView = (TextView) dialog.findViewById(R.id.autoreplyInfo);
        TextView notificationView = (TextView) dialog.findViewById(R.id.notificationInfo);
        TextView appInfoView = (TextView) dialog.findViewById(R.id.appInfo);
        // Without call or SMS blocking, the exception and auto-reply rows are hidden instead of
        // filled, so only the "none" text remains in the block row.
        if (profile.doesCommBlocking()) {
            blockTextView.setText(getBlockInfoString(profile));
            autoReplyView.setText(getAutoReplyString(profile));
            exceptionsView.setText(getExceptionInfoString(profile));
        } else {
            blockTextView.setText(getString(R.string.block_dialog_blocking_none));
            dialog.findViewById(R.id.exceptionRow).setVisibility(View.GONE);
            dialog.findViewById(R.id.autoreplyRow).setVisibility(View.GONE);
        }
        // A null result means none of sync, mobile data or notification blocking is on.
        CharSequence notifInfo = getNotificationInfoString(profile);
        if (notifInfo != null) {
            notificationView.setText(notifInfo);
        } else {
            // Hide since nothing is blocked
            dialog.findViewById(R.id.notificationRow).setVisibility(View.GONE);
        }
        if (profile.isAppBlockActive()) {
            appInfoView.setText(getAppInfoString(profile));
        } else {
            // Hide since app blocking is not set up
            dialog.findViewById(R.id.appRow).setVisibility(View.GONE);
        }

        // The start reason is read from ProfileProvider rather than from the profile passed in.
        Uri activeSource = ProfileProvider.getActiveSource();
        if (activeSource != null) {
            TextView startReasonView = (TextView) dialog.findViewById(R.id.startReason);
            startReasonView.setText(getStartReason(activeSource));
        } else {
            // Unknown - something went wrong
            dialog.findViewById(R.id.startReasonRow).setVisibility(View.GONE);
        }

        return dialog;
    }

    /**
     * @param profile
     * @return A profile info String that can be sent by email.
     */
    public String getStringForEmail(Profile profile) {
        // The Configuration object is shared with the Resources, so the original locale is kept
        // here and put back in the finally block.
        Resources resources = ctx.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale savedLocale = configuration.locale;
        StringBuilder b = new StringBuilder();
        try {
            // Force English locale
            configuration.locale = Locale.ENGLISH;
            // After this update, every getString call, including those inside the helpers below,
            // resolves against English resources.
            resources.updateConfiguration(configuration, null);

            // Each helper result goes on its own line, in the same order as the dialog rows;
            // unlike build, no row is skipped, so every helper result is appended whatever the
            // profile settings.
            b.append(getBlockInfoString(profile)).append("\n");
            b.append(getAutoReplyString(profile)).append("\n");
            b.append(getExceptionInfoString(profile)).append("\n");
            b.append(getNotificationInfoString(profile)).append("\n");
            b.append(getAppInfoString(profile)).append("\n");

            Uri activeSource = ProfileProvider.getActiveSource();
            if (activeSource != null) {
                b.append(getStartReason(activeSource)).append("\n");
            }
            // The persistence level is written in its toString form, so this line is not
            // localized.
            b.append(profile.getPersistenceLevel().toString()).append("\n");
        } catch (Throwable e) {
            // Fail silently
        } finally {
            // Restore locale
            if (Build.VERSION.SDK_INT >= 17) {
                configuration.setLocale(savedLocale);
            } else {
                configuration.locale = savedLocale;
            }
            // This runs even when a helper throws, so the app's own UI keeps its original
            // language.
            resources.updateConfiguration(configuration, null);
        }
        // If an exception stopped the appending, the text gathered before it is still returned.
        return b.toString();
    }

    /**
     * Maps the source URI scheme to a reason and wraps it in the block_dialog_reason format. Any
     * scheme not listed keeps the manual reason, and invitee and inviter both use the inviter
     * text. Example: a widget: URI gives the widget reason placed inside the reason sentence.
     */
    private CharSequence getStartReason(Uri activeSource) {

        int textId = R.string.start_reason_manual;
        switch (activeSource.getScheme()) {
            case "external":
                textId = R.string.start_reason_external;
                break;
            case "widget":
                textId = R.string.start_reason_widget;
                break;
            case "invitee":
                textId = R.string.start_reason_inviter;
                break;
            case "inviter":
                textId = R.string.start_reason_inviter;
                break;
            case "calendar":
                textId = R.string.start_reason_calendar;
                break;
            case "recurring":
                textId = R.string.start_reason_recurring;
                break;
        }

        String reason = getString(textId);
        String message = ctx.getResources().getString(R.string.block_dialog_reason, reason);
        return message;
    }

    /**
     * Returns null when the profile does not block communication; otherwise the labels of the
     * blocked kinds joined by ", ", e.g. calls and SMS together give both labels, and neither
     * gives an empty string.
     */
    private String getBlockInfoString(Profile profile) {
        String blockText = null;
        if (profile.doesCommBlocking()) {

            List<String> blocked = new ArrayList<>();
            if (profile.isCallBlocked()) {
                blocked.add(getString(R.string.prefs_block_calls));
            }
            if (profile.isSmsBlocked()) {
                blocked.add(getString(R.string.prefs_block_sms));
            }
            blockText = TextUtils.join(", ", blocked);
        }
        return blockText;
    }

    /**
     * ALL, KNOWN_AND_MOBILE, ONLY_KNOWN and ONLY_MOBILE get their preference labels; every other
     * level, OFF included, gets the off text.
     */
    private String getAutoreplyLevelString(Profile.AutoReplyLevel autoReplyLevel) {
        String relpyTo = null;
        switch (autoReplyLevel) {
            case ALL:
                relpyTo = getString(R.string.prefs_auto_reply_all);
                break;
            case KNOWN_AND_MOBILE:
                relpyTo = getString(R.string.prefs_auto_reply_known_and_mobile);
                break;
            case ONLY_KNOWN:
                relpyTo = getString(R.string.prefs_auto_reply_only_known);
                break;
            case ONLY_MOBILE:
                relpyTo = getString(R.string.prefs_auto_reply_only_mobile);
                break;
            default:
                relpyTo = getString(R.string.block_dialog_autoreply_off);
                break;
        }
        return relpyTo;
    }

    /**
     * Only MUTED, NORMAL and VIBRATE are mapped; any other level returns null.
     */
    private String getRingtoneLevelString(Profile.RingtoneLevel ringtoneLevel) {
        String targetRingtoneLevel = null;
        switch (ringtoneLevel) {
            case MUTED:
                targetRingtoneLevel = getString(R.string.prefs_ringtone_muted);
                break;
            case NORMAL:
                targetRingtoneLevel = getString(R.string.prefs_ringtone_normal);
                break;
            case VIBRATE:
                targetRingtoneLevel = getString(R.string.prefs_ringtone_vibrate);
                break;
        }
        return targetRingtoneLevel;
    }

    /**
     * With auto-reply off, only the off text is returned. Otherwise the result is the sent-to
     * sentence holding the level label, a blank line, then the auto-reply sentence holding the
     * reply message.
     */
    private CharSequence getAutoReplyString(Profile profile) {
        Profile.AutoReplyLevel autoReplyLevel = profile.getAutoreplyLevel();
        String relpyTo = getAutoreplyLevelString(autoReplyLevel);
        CharSequence autoreplyString = relpyTo;
        if (autoReplyLevel != Profile.AutoReplyLevel.OFF) {
            // The %endtime placeholder in the stored message is replaced by the profile end time
            // formatted for the context; a missing message becomes an empty string.
            String replyMsg = profile.getReplyMsg() == null ? "" : profile.getReplyMsg().replace("%endtime", Util.DateTime.formatTime(ctx, ProfileProvider.getEndTime()));
            String msg = String.format(getString(R.string.block_dialog_autoreply), replyMsg);

            // autoreplyString still holds the level label at this point, so it fills the sent-to
            // format before being overwritten.
            String sentTo = String.format(getString(R.string.block_dialog_autoreply_sent_to), autoreplyString);
            autoreplyString = sentTo + "\n\n" + msg;
        }
        return autoreplyString;
    }

    /**
     * @param profile
     * @return String describing notification blocking, or null if none is blocked
     */
    private CharSequence getNotificationInfoString(Profile profile) {
        // Each enabled item is prefixed by a newline, so the result is the title followed by one
        // line per item.
        StringBuilder b = new StringBuilder();

        if (profile.isSyncBlocked()) {
            b.append('\n').append(getString(R.string.block_dialog_notif_sync_off));
        }
        if (profile.isMobileDataOff()) {
            b.append('\n').append(getString(R.string.block_dialog_notif_mobiledata_off));
        }
        // Below API 18 the notification-off setting adds nothing, even when it is set.
        if (Build.VERSION.SDK_INT >= 18 && profile.isNotificationOff()) {
            b.append('\n').append(getString(R.string.block_dialog_notif_advancednotif_on));
        }

        if (b.length() == 0) {
            return null;
        }

        return getString(R.string.prefs_notif_title) + b.toString();
    }

    /**
     * Builds the contact exception line, then an optional soft-block line, then the ringtone level
     * line. Allowed numbers are resolved through ContactProvider.safeLookup; numbers with no
     * matching contact are neither named nor counted.
     */
    private CharSequence getExceptionInfoString(Profile profile) {
        StringBuilder b = new StringBuilder(128);
        Set<String> allowedContacts = profile.getAllowedContacts();
        List<String> exeptionNames = new ArrayList<>();
        int cnt = 0;
        ContactProvider contactProvider = new ContactProvider(ctx);

        for (String number : allowedContacts) {
            ContactProvider.PhoneContact contact = contactProvider.safeLookup(number);
            if (contact != null) {
                // Only the first two names are listed, the rest are counted
                if (cnt < 2) {
                    exeptionNames.add(contact.name);
                }
                cnt++;
            }
        }

        // Reversing puts the second resolved contact before the first; the set's iteration order
        // decides which two contacts are resolved first.
        Collections.reverse(exeptionNames);
        if (exeptionNames == null || exeptionNames.isEmpty()) {
            b.append(getString(R.string.block_dialog_exceptions_none));
        } else {
            // Example: three resolved contacts give two names and the "more" format with 1 as the
            // remaining count; one or two contacts give just their names.
            if (cnt <= 2) {
                b.append(ctx.getString(R.string.block_dialog_exceptions, TextUtils.join(", ", exeptionNames)));
            } else {
                b.append(ctx.getString(R.string.block_dialog_exceptions_more, TextUtils.join(", ", exeptionNames), cnt - 2));
            }
        }

        if (profile.isSoftblock()) {
            b.append('\n').append(getString(R.string.block_dialog_exceptions_softblock));
        }

        // The ringtone label follows the colon directly, with no space.
        b.append('\n').append(getString(R.string.block_dialog_exceptions_ringtone_level)).append(':');
        b.append(getRingtoneLevelString(profile.getRingtoneLevel()));

        return b;
    }

    /**
     * Lists at most two allowed app labels, plus the count of the others, after the
     * block_dialog_apps_none text. Only the first two package entries are passed to
     * InstalledAppList, and hiddenCount covers the rest. Example: five allowed apps give two
     * labels and 3 in the "more" format.
     */
    private String getAppInfoString(Profile profile) {
        String appInfoString;
        // The set is copied into a list so that subList can take its first entries.
        List<String> allowedApps = new ArrayList<>(profile.getAllowedApps());
        if (allowedApps == null || allowedApps.isEmpty()) {
            appInfoString = getString(R.string.block_dialog_apps_none);
        } else {
            // Fetch app labels
            int visibleCount = Math.min(2, allowedApps.size());
            int hiddenCount = allowedApps.size() - visibleCount;
            Collection<App> apps = new InstalledAppList().getAppInfo(allowedApps.subList(0, visibleCount));
            List<String> labels = new ArrayList<>();
            for (App app : apps) {
                labels.add(app.title);
            }
            if (hiddenCount == 0) {
                appInfoString = getString(R.string.block_dialog_apps_none) + ctx.getString(R.string.block_dialog_exceptions, TextUtils.join(", ", labels));
            } else {
                appInfoString = getString(R.string.block_dialog_apps_none) +
                        ctx.getString(R.string.block_dialog_exceptions_more, TextUtils.join(", ", labels), hiddenCount);
            }
        }
        return appInfoString;
    }
}
