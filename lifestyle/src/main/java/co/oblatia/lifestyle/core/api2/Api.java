/*
 * Central access to the backend. One Retrofit instance with a Gson converter builds typed proxies
 * for five API interfaces, and its callback executor posts every answer to the main looper.
 * SuccessHandler hands good answers to onSuccess and sends the rest to the shared handleResponse
 * and handleFailure. The token header comes from the account stored through Account, and initUser
 * creates a temporary one when none exists. Until then getToken sends an empty header.
 */
package co.oblatia.lifestyle.core.api2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

import co.oblatia.lifestyle.BuildConfig;
import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.api2.models.Account;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend: one Retrofit client (JSON through Gson) for the users, events, groups, campaigns
 * and devices APIs, the stored account's token, and the common handling of answers. The base URL
 * is BuildConfig.BASE_URL_API unless the system property "lifestyle.api.url" names another.
 * Callbacks run on the main thread.
 */
public final class Api {
    private static final String TAG = "Api";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The base URL is read once, when the class loads, so setting "lifestyle.api.url" later has no
     * effect. Retrofit also rejects a base URL that does not end in "/".
     */
    private static final Retrofit RETROFIT = new Retrofit.Builder()
            .baseUrl(System.getProperty("lifestyle.api.url", BuildConfig.BASE_URL_API))
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(new Executor() {
                @Override
                public void execute(Runnable command) {
                    // Posting to the main looper runs every onResponse and onFailure on the UI
                    // thread, where handleResponse's Toast and the callers' view work belong.
                    MAIN.post(command);
                }
            })
            .build();

    public static final UsersApi Users = RETROFIT.create(UsersApi.class);
    public static final EventsApi Events = RETROFIT.create(EventsApi.class);
    public static final GroupsApi Groups = RETROFIT.create(GroupsApi.class);
    public static final CampaignsApi Campaigns = RETROFIT.create(CampaignsApi.class);
    public static final DevicesApi Devices = RETROFIT.create(DevicesApi.class);

    private Api() {
    }

    /**
     * A callback that passes a successful answer's body to onSuccess; any other answer or a
     * failed call goes through handleResponse / handleFailure.
     */
    public abstract static class SuccessHandler<T> implements Callback<T> {
        /**
         * Used to show error toasts. It is held until the call answers, so an activity passed in
         * stays referenced at least that long.
         */
        private final Context context;

        public SuccessHandler(Context ctx) {
            this.context = ctx;
        }

        public abstract void onSuccess(T response);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // handleResponse checks both success and a body, so onSuccess never gets null; an
            // empty successful answer, e.g. a 204, takes the error path and shows a toast.
            if (handleResponse(context, call, response)) {
                onSuccess(response.body());
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            handleFailure(context, call, t);
        }
    }

    /** True for a successful answer with a body; otherwise the error is logged and shown. */
    public static boolean handleResponse(Context ctx, Call<?> call, Response<?> response) {
        if (response.isSuccessful() && response.body() != null) {
            return true;
        }
        // For example a 404 answer gives "404 Not Found", which is logged with the request URL and
        // formatted into R.string.api_error.
        String error = response.code() + " " + response.message();
        Log.w(TAG, call.request().url() + " answered " + error);
        Toast.makeText(ctx, ctx.getString(R.string.api_error, error), Toast.LENGTH_LONG).show();
        return false;
    }

    /** A call that did not reach the backend: logged, the caller carries on without it. */
    public static void handleFailure(Context ctx, Call<?> call, Throwable t) {
        // Failures such as no network, a timeout or an answer Gson cannot parse are only logged,
        // with no toast, and onSuccess never runs.
        Log.w(TAG, call.request().url() + " failed: " + t);
    }

    /** The Authorization header of the stored account ("" without an account). */
    public static String getToken() {
        Account account = Account.get(GlobalContext.getCtx());
        // With token "abc" the header is "Token abc"; a stored account with an empty token counts
        // as none.
        return account == null || TextUtils.isEmpty(account.token) ? "" : "Token " + account.token;
    }

    /**
     * Makes sure the device has an account: without one a temporary account is signed up and
     * stored; its token then authorizes the other calls.
     */
    public static void initUser(Context ctx) {
        // The check sees only accounts already stored, and storing happens in onSuccess, so a
        // second call made before the first answer arrives starts its own signup.
        if (Account.get(ctx) != null) {
            return;
        }
        Users.signupTemporary(new UsersApi.SignupTemporaryBody("", "")).enqueue(new SuccessHandler<UsersApi.SignupTemporaryResponse>(ctx) {
            @Override
            public void onSuccess(UsersApi.SignupTemporaryResponse r) {
                // The user id, e-mail and password all come from the signup answer; the empty
                // strings fill fields the answer does not carry.
                Account account = new Account(r.token, r.user_id, r.temporary_email, "", "", r.temporary_password, "");
                account.isTemporary = true;
                // Stored through GlobalContext's context rather than the caller's, so the stored
                // account does not depend on the activity that started the signup.
                Account.set(GlobalContext.getCtx(), account);
            }
        });
    }

    /** Registers this device's push token with the backend (in the background). */
    public static void initGcmToken(Context ctx) {
        // The service fetches the push token off the main thread and sends it with the current
        // account's token header.
        ctx.startService(new Intent(ctx, RegistrationIntentService.class));
    }

    /** Uploads the picture as the account's photo and stores its new address. */
    public static void uploadPhoto(final Context ctx, Uri uri) {
        byte[] data;
        try {
            InputStream is = ctx.getContentResolver().openInputStream(uri);
            // The whole picture is read into memory before the upload.
            data = Util.IO.readAllRaw(is);
            is.close();
        } catch (IOException | NullPointerException e) {
            Log.w(TAG, "photo not readable: " + uri);
            return;
        }
        // The picture is always sent as image/jpeg named picture.jpg in the multipart part
        // "picture", whatever its actual format.
        RequestBody file = RequestBody.create(MediaType.parse("image/jpeg"), data);
        MultipartBody.Part part = MultipartBody.Part.createFormData("picture", "picture.jpg", file);
        RequestBody description = RequestBody.create(MultipartBody.FORM, "picture");
        Users.updatePhoto(getToken(), description, part).enqueue(new SuccessHandler<UsersApi.UpdatePhotoResponse>(ctx) {
            @Override
            public void onSuccess(UsersApi.UpdatePhotoResponse response) {
                // Only the address returned by the backend is stored as the account's picture.
                Account.setPicture(ctx, response.picture);
            }
        });
    }
}
