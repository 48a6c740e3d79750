/*
 * Builds the request that saves a blocking profile on the server. It chooses creation or editing
 * by whether the profile already has an id, and sends the blocked apps as a list of bundle ids.
 */
package co.oblatia.kit.webServices.calls.events;

import co.oblatia.kit.db.entities.BlockingProfile;
import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.APIs.EventAPI;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import retrofit2.Call;

public class PostCreateProfile {

    private String TAG = "OFFTIME.PostCreateProfile";

    public PostCreateProfile(){ }

    public Call<OfftimeResponse> getCall(BlockingProfile profile) {
        // A null profile yields a null Call, so callers must check before executing.
        if(profile == null) return null;
        EventAPI api = new RestClient().getEventAPI();
        String auth = "Bearer " + AppSafePreferences.getAuth().getToken();
        List<String> blockedAppsData = new ArrayList<>();
        // Two blocked apps with bundle ids "a.b" and "c.d" become ["a.b", "c.d"]. A null or empty
        // list is sent as an empty list.
        if(profile.getBlockedApps() != null && profile.getBlockedApps().size() > 0) {
            blockedAppsData = profile.getBlockedApps().stream().map(ba -> ba.getBundleId()).collect(Collectors.toList());
        }
        Call<OfftimeResponse> call;
        // A profile without an id goes to createProfile. One with an id goes to editProfile, which
        // also passes that id to select the profile being changed.
        if(profile.getProfileId() == null) {
            call = api.createProfile(auth, Locale.getDefault().toString(), AppSafePreferences.getTokenFCM(), profile.getProfileName(),
                    profile.getBlockIncomingPhoneCalls(), profile.getBlockOutgoingPhoneCalls(), false, profile.getBlockSMS(),
                    profile.getBlockApps(), profile.getBlockedPhonesArray(), blockedAppsData);
        } else {
            call = api.editProfile(auth, Locale.getDefault().toString(), AppSafePreferences.getTokenFCM(), profile.getProfileId(),
                    profile.getProfileName(), profile.getBlockIncomingPhoneCalls(), profile.getBlockOutgoingPhoneCalls(),
                    false, profile.getBlockSMS(), profile.getBlockApps(), profile.getBlockedPhonesArray(), blockedAppsData);
        }
        return call;
    }

}
