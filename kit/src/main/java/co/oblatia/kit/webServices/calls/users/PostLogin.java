/*
 * Builds the email-and-password login request, which also registers the calling device's details
 * with the server.
 */
package co.oblatia.kit.webServices.calls.users;

import co.oblatia.kit.db.entities.MobileDevice;
import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;

import retrofit2.Call;

public class PostLogin {
    private String TAG = "OFFTIME.GetAppToken";

    public PostLogin(){}

    public Call<OfftimeResponse> getCallLogin(String userName, String password, MobileDevice mobileDevice){
        // Login is authorised with the app-level token, since no user token exists yet.
        String token = "Bearer " + AppSafePreferences.getTokenApp();

        // The device's SIM support goes as 1 or 0 rather than a boolean, and the last argument is
        // always null.
        return new RestClient().getUserAPI().login(token, Locale.getDefault().toString(), AppSafePreferences.getTokenFCM(),
                userName, password, mobileDevice.getUniqueDeviceID(), mobileDevice.getCategory(), mobileDevice.getManufacturer(), mobileDevice.getModel(),
                mobileDevice.getOsName(), mobileDevice.getOsVersion(), mobileDevice.hasSimSupport() ? 1 : 0, null);
    }


}
