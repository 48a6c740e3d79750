/*
 * Builds the Google sign-in request, passing a Google token together with the calling device's
 * details.
 */
package co.oblatia.kit.webServices.calls.users;

import co.oblatia.kit.db.entities.MobileDevice;
import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;

import retrofit2.Call;

public class PostLoginGoogle {
    private String TAG = "OFFTIME.GetAppToken";

    public PostLoginGoogle(){}

    public Call<OfftimeResponse> getCallLogin(String googleToken, MobileDevice mobileDevice){
        // Like the password login, this uses the app-level token because the user is not yet
        // signed in.
        String token = "Bearer " + AppSafePreferences.getTokenApp();

        // The device fields are sent in the same order as in PostLogin, with SIM support as 1 or 0
        // and a null last argument.
        return new RestClient().getUserAPI().loginGoogle(token, Locale.getDefault().toString(), AppSafePreferences.getTokenFCM(),
                googleToken, mobileDevice.getUniqueDeviceID(), mobileDevice.getCategory(), mobileDevice.getManufacturer(), mobileDevice.getModel(),
                mobileDevice.getOsName(), mobileDevice.getOsVersion(), mobileDevice.hasSimSupport() ? 1 : 0, null);
    }


}
