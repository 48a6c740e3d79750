/*
 * Fetches campaigns from the remote API and caches them as serialized strings in the private
 * "campaigns" SharedPreferences file. refreshCampaignList writes the list and a timestamp, then
 * getCampaignList, getCampaignById and getNextCampaign read from that cache. getCampaignDetails
 * chains a locale request into a style request and caches the merged result under a per-campaign
 * key. Listener reports results back on the asynchronous paths.
 */
package co.oblatia.lifestyle.core.api2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import co.oblatia.lifestyle.core.api2.CampaignsApi.GetLocaleResponse;
import co.oblatia.lifestyle.core.api2.CampaignsApi.GetStyleResponse;
import co.oblatia.lifestyle.core.api2.CampaignsApi.ListResponse;
import co.oblatia.lifestyle.core.api2.models.Campaign;

import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles fetching/storing campaigns
 */
public class CampaignManager {

    private static final String PREFS_NAME = "campaigns";
    private static final String PREFS_KEY_LIST = "list";
    private static final String PREFS_KEY_LAST_CHECK = "lastCheck";
    private static final String PREFS_KEY_DETAILS_PREFIX = "details-";

    /**
     * 5 × 60 × 1000 = 300,000 ms, so the list is fetched at most once every five minutes.
     */
    private static final long CHECK_PERIOD = 5 * 60 * 1000;

    /**
     * All callbacks default to no-ops, so subclasses override only the ones they need.
     */
    public static abstract class Listener {

        public void onListRefreshed(Campaign[] list) {}

        public void onDetailsRefreshed(Campaign details) {}

        public void onDetailsFailure() {}
    }

    public static void refreshCampaignList(Context ctx, final Listener listener) {

        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long lastCheck = prefs.getLong(PREFS_KEY_LAST_CHECK, 0);

        long now = new Date().getTime();
        // lastCheck is written only on success, so a failed fetch is retried on the next call.
        // Within the period the listener is never called, and callers read the cached list
        // instead.
        if (now - lastCheck > CHECK_PERIOD) {

            String token = Api.getToken();
            Call<ListResponse> call = Api.Campaigns.list(token);
            call.enqueue(new Api.SuccessHandler<ListResponse>(ctx) {
                @Override
                public void onSuccess(ListResponse apiResponse) {

                    SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();

                    editor.putString(PREFS_KEY_LIST, Campaign.serialize(apiResponse.campaigns));
                    // The timestamp is taken when the response arrives, not when the request was
                    // sent.
                    editor.putLong(PREFS_KEY_LAST_CHECK, new Date().getTime());
                    editor.commit();

                    if (listener != null) {
                        listener.onListRefreshed(apiResponse.campaigns);
                    }
                }
            });
        }
    }

    public static Campaign getNextCampaign(Context ctx) {

        Campaign campaign = null;

        Campaign[] campaigns = getCampaignList(ctx);
        String locale = ctx.getResources().getConfiguration().locale.getCountry();
        // now is in seconds, so campaign end and start are compared as seconds.
        long now = new Date().getTime() / 1000;

        for (int i = 0; i < campaigns.length; i++) {
            long timeToEnd = campaigns[i].end - now;

            // campaign has not ended yet
            if (timeToEnd >= 0) {
                // A non-empty result from checkCountry counts as a match for the device's country.
                String checkedLocale = campaigns[i].checkCountry(locale);

                // locale matches
                if (!TextUtils.isEmpty(checkedLocale)) {
                    // Among matching campaigns that have not ended, a local one beats a global
                    // one, and between two of the same kind the earlier start wins. For example,
                    // global start=100, then local start=300, then local start=200 ends with the
                    // local campaign that starts at 200.
                    if (campaign == null) { // no campaign found yet
                        campaign = campaigns[i];
                    } else if (campaigns[i].isLocal() && campaign.isGlobal()) {
                        campaign = campaigns[i];
                    } else if (campaign.isLocal() && campaigns[i].isLocal() || campaign.isGlobal() && campaigns[i].isGlobal()) {
                        if (campaigns[i].start < campaign.start) {
                            campaign = campaigns[i];
                        }
                    }
                }
            }
        }

        return campaign;
    }

    public static Campaign getCampaignById(Context ctx, String campaignId) {

        // If no campaign has the id, the caller gets this blank campaign with
        // max_invite_group_size 2 instead of null.
        Campaign campaign = new Campaign();
        campaign.max_invite_group_size = 2;

        Campaign[] campaigns = getCampaignList(ctx);
        for (int i = 0; i < campaigns.length; i++) {
            if (campaigns[i].id.equals(campaignId)) {
                campaign = campaigns[i];
                break;
            }
        }

        return campaign;
    }

    public static Campaign[] getCampaignList(Context ctx) {

        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String listJson = prefs.getString(PREFS_KEY_LIST, null);
        // When the list has never been fetched, or the file was cleared, this returns an empty
        // array, so callers can loop over it without a null check.
        if (TextUtils.isEmpty(listJson)) {
            return new Campaign[0];
        }
        return Campaign.deserializeList(listJson);
    }

    public static void clearCampaigns(Context ctx) {

        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Clearing the whole file also drops lastCheck and every cached details entry, so the next
        // refresh fetches at once and details are requested again.
        editor.clear();
        editor.commit();
    }

    public static void getCampaignDetails(Context ctx, final String campaignId, final Listener listener) {

        if (TextUtils.isEmpty(campaignId)) {
            return;
        }

        final String token = Api.getToken();
        // The language code, lowercased, is sent as the lang query parameter.
        final String locale = Locale.getDefault().getLanguage().toLowerCase();

        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String detailsJson = prefs.getString(PREFS_KEY_DETAILS_PREFIX + campaignId, null);

        // Cached details are returned synchronously and are never re-fetched until clearCampaigns
        // runs.
        if (!TextUtils.isEmpty(detailsJson)) {
            Campaign campaign = Campaign.deserialize(detailsJson);
            if (listener != null) {
                listener.onDetailsRefreshed(campaign);
            }
        }

        else {

            // The network results are merged into the list copy of the campaign, or into the blank
            // default if the id is not in the list.
            final Campaign campaign = getCampaignById(ctx, campaignId);

            Call<GetLocaleResponse> call = Api.Campaigns.getLocale(token, campaignId, locale);
            call.enqueue(new Api.SuccessHandler<GetLocaleResponse>(ctx) {
                @Override
                public void onResponse(Call<GetLocaleResponse> call, Response<GetLocaleResponse> response) {
                    // A response with no body reports failure to the listener, in addition to what
                    // the base handler does.
                    super.onResponse(call, response);
                    if (response.body() == null) {
                        if (listener != null) {
                            listener.onDetailsFailure();
                        }
                    }
                }

                @Override
                public void onSuccess(GetLocaleResponse apiResponse) {

                    // The preference order is en, then de, then lang; if all three are null, lang
                    // keeps the value from the list copy.
                    if (apiResponse.en != null) {
                        campaign.lang = apiResponse.en;
                    } else if (apiResponse.de != null) {
                        campaign.lang = apiResponse.de;
                    } else if (apiResponse.lang != null) {
                        campaign.lang = apiResponse.lang;
                    }

                    // The style request starts only after the locale request succeeds, so the
                    // details are cached only once both parts have arrived.
                    Call<GetStyleResponse> call = Api.Campaigns.getStyle(token, campaignId);
                    call.enqueue(new Api.SuccessHandler<GetStyleResponse>(ctx) {
                        @Override
                        public void onResponse(Call<GetStyleResponse> call, Response<GetStyleResponse> response) {
                            super.onResponse(call, response);
                            if (response.body() == null) {
                                if (listener != null) {
                                    listener.onDetailsFailure();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<GetStyleResponse> call, Throwable t) {
                            super.onFailure(call, t);
                            if (listener != null) {
                                listener.onDetailsFailure();
                            }
                        }

                        @Override
                        public void onSuccess(GetStyleResponse apiResponse) {

                            Campaign.Style style = apiResponse.style;

                            // The id is set explicitly because the blank default campaign has
                            // none.
                            campaign.id = campaignId;
                            campaign.style = style;

                            SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();

                            editor.putString(PREFS_KEY_DETAILS_PREFIX + campaignId, Campaign.serialize(campaign));
                            editor.commit();

                            if (listener != null) {
                                listener.onDetailsRefreshed(campaign);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Call<GetLocaleResponse> call, Throwable t) {
                    super.onFailure(call, t);
                    if (listener != null) {
                        listener.onDetailsFailure();
                    }
                }
            });
        }
    }

    /**
     * color is a string such as "#3258ef". A value Color.parseColor rejects is ignored, and the
     * method falls back to defaultIfEmpty, which is a color resource id resolved through
     * ContextCompat. With neither available it returns null.
     */
    public static Integer getColor(Context ctx, String color, Integer defaultIfEmpty) {

        // example: #3258ef

        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (Exception e) {
                // fail silently
            }
        }

        // desperate fallback
        if (defaultIfEmpty != null) {
            return ContextCompat.getColor(ctx, defaultIfEmpty);
        }

        return null;
    }
}
