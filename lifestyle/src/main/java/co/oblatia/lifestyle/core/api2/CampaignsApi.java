/*
 * Declares the Retrofit endpoints for campaigns and the response shapes their JSON maps onto. Each
 * call sends the raw token as the Authorization header. The paths are relative to the Retrofit
 * base URL.
 */
package co.oblatia.lifestyle.core.api2;

import co.oblatia.lifestyle.core.api2.models.Campaign;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CampaignsApi {

    class ListResponse {
        public String message;
        public Campaign[] campaigns;
    }

    /**
     * Translations may arrive under de, en or lang; CampaignManager chooses one of them.
     */
    class GetLocaleResponse {
        public String message;
        public Campaign.Lang de;
        public Campaign.Lang en;
        public Campaign.Lang lang;
    }

    class GetStyleResponse {
        public String message;
        public Campaign.Style style;
    }

    @GET("campaigns/list/")
    Call<ListResponse> list(@Header("Authorization") String token);

    @GET("campaigns/get/locale/{campaignId}/")
    Call<GetLocaleResponse> getLocale(@Header("Authorization") String token, @Path("campaignId") String campaignId, @Query("lang") String locale);

    @GET("campaigns/get/style/{campaignId}/")
    Call<GetStyleResponse> getStyle(@Header("Authorization") String token, @Path("campaignId") String campaignId);

}
