/*
 * Configures one Retrofit instance over OkHttp with a Jackson converter and hands out typed
 * proxies for the web API interfaces. The constructor builds the HTTP client, the object mapper
 * and Retrofit against WS_Constants.getURL(), then records itself in a static field that
 * getRestClient returns. Each getter creates its proxy from that instance's Retrofit on first use
 * and reuses it afterward. Proxies are therefore cached per RestClient object, and a newly
 * constructed client starts with none.
 */
package co.oblatia.kit.webServices.config;

import co.oblatia.kit.constants.WS_Constants;
import co.oblatia.kit.webServices.APIs.BackupsAPI;
import co.oblatia.kit.webServices.APIs.EventAPI;
import co.oblatia.kit.webServices.APIs.FeedbackAPI;
import co.oblatia.kit.webServices.APIs.HelpAPI;
import co.oblatia.kit.webServices.APIs.ImagesAPI;
import co.oblatia.kit.webServices.APIs.NewsAPI;
import co.oblatia.kit.webServices.APIs.PurchasesAPI;
import co.oblatia.kit.webServices.APIs.StatsAPI;
import co.oblatia.kit.webServices.APIs.TokenAPI;
import co.oblatia.kit.webServices.APIs.UserAPI;
import co.oblatia.kit.webServices.APIs.VersionAPI;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.util.ISO8601DateFormat;
import com.fasterxml.jackson.datatype.joda.JodaModule;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class RestClient {

    /**
     * Holds the most recently constructed client, because the constructor assigns it every time,
     * not only through getRestClient.
     */
    private static RestClient restClient;
    /**
     * Set once in the constructor. Every service getter depends on it being non-null.
     */
    private Retrofit retrofit;

    private UserAPI userAPI;
    private TokenAPI tokenAPI;
    private FeedbackAPI feedBackAPI;
    private HelpAPI helpAPI;
    private ImagesAPI imagesAPI;
    private EventAPI eventAPI;
    private VersionAPI versionAPI;
    private BackupsAPI backupsAPI;
    private StatsAPI statsAPI;
    private PurchasesAPI purchasesAPI;
    private NewsAPI newsAPI;


    public RestClient() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        // set your desired log level
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        // This call overrides the BODY level set just above, so the interceptor logs nothing until
        // this line is removed.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Connecting fails after 3 seconds, while writing and reading each allow 30 seconds of
        // inactivity.
        OkHttpClient okHttpClient =
                new OkHttpClient.Builder()
                        .connectTimeout(3, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .addInterceptor(logging)
                        .build();

        // jackson object mapper
        ObjectMapper jackson = new ObjectMapper();

        // jackson serializer for http requests
        jackson.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
        // With timestamps disabled, java.util.Date values are written as ISO 8601 text instead of
        // epoch numbers. The Joda module registered next handles Joda types such as DateTime.
        jackson.setDateFormat(new ISO8601DateFormat());

        // add joda module
        jackson.registerModule(new JodaModule());

        // configure the retrofit object
        retrofit = new Retrofit.Builder()
                .baseUrl(WS_Constants.getURL())
                .addConverterFactory(JacksonConverterFactory.create(jackson))
                .client(okHttpClient)
                .build();

        // Assigning through this still writes the static field, so building any client, as
        // GetBetaAvailability does, replaces the shared one.
        this.restClient = this;
    }

    /**
     * Creates a client only when none has been constructed yet. Otherwise it returns whichever
     * instance was built last.
     */
    public static RestClient getRestClient() {
        if (restClient == null) {
            restClient = new RestClient();
        }
        return restClient;
    }

    /**
     * Like every getter below, it calls retrofit.create once per RestClient and caches the proxy
     * in its field.
     */
    public UserAPI getUserAPI() {
        if (this.userAPI == null) {
            this.userAPI = this.retrofit.create(UserAPI.class);
        }

        return this.userAPI;
    }

    public TokenAPI getTokenAPI() {
        if (this.tokenAPI == null) {
            this.tokenAPI = this.retrofit.create(TokenAPI.class);
        }

        return this.tokenAPI;
    }

    public FeedbackAPI getFeedbackAPI() {
        if (this.feedBackAPI == null) {
            this.feedBackAPI = this.retrofit.create(FeedbackAPI.class);
        }

        return this.feedBackAPI;
    }

    public HelpAPI getHelpAPI() {
        if (this.helpAPI == null) {
            this.helpAPI = this.retrofit.create(HelpAPI.class);
        }

        return this.helpAPI;
    }

    public ImagesAPI getImagesAPI() {
        if (this.imagesAPI == null) {
            this.imagesAPI = this.retrofit.create(ImagesAPI.class);
        }

        return this.imagesAPI;
    }

    public EventAPI getEventAPI() {
        if (this.eventAPI == null) {
            this.eventAPI = this.retrofit.create(EventAPI.class);
        }

        return this.eventAPI;
    }

    /**
     * GetBetaAvailability builds a new RestClient for each call, so this cache is empty every time
     * on that path.
     */
    public VersionAPI getVersionAPI() {
        if (this.versionAPI == null) {
            this.versionAPI = this.retrofit.create(VersionAPI.class);
        }

        return this.versionAPI;
    }

    public BackupsAPI getBackupsAPI() {
        if (this.backupsAPI == null) {
            this.backupsAPI = this.retrofit.create(BackupsAPI.class);
        }

        return this.backupsAPI;
    }

    public StatsAPI getStatsAPI() {
        if (this.statsAPI == null) {
            this.statsAPI = this.retrofit.create(StatsAPI.class);
        }

        return this.statsAPI;
    }

    public PurchasesAPI getPurchasesAPI() {
        if (this.purchasesAPI == null) {
            this.purchasesAPI = this.retrofit.create(PurchasesAPI.class);
        }

        return this.purchasesAPI;
    }

    /**
     * Follows the same lazy pattern as the getters above, using the shared Retrofit configuration
     * with its base URL, converter and timeouts.
     */
    public NewsAPI getNewsAPI() {
        if (this.newsAPI == null) {
            this.newsAPI = this.retrofit.create(NewsAPI.class);
        }

        return this.newsAPI;
    }
}
