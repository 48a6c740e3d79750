/*
 * Builds, without sending, the request that updates an existing server event from a local Event.
 * It passes the event's server id along with the same fields used when creating one.
 */
package co.oblatia.kit.webServices.calls.events;

import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.utils.AppSafePreferences;
import co.oblatia.kit.webServices.APIs.EventAPI;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.config.RestClient;

import java.util.Locale;

import retrofit2.Call;

public class PutEditEvent {

    private String TAG = "OFFTIME.PutEditEvent";

    public PutEditEvent(){ }

    public Call<OfftimeResponse> getCall(Event event) {
        EventAPI api = new RestClient().getEventAPI();
        String auth = "Bearer " + AppSafePreferences.getAuth().getToken();
        // A profile id of -1 means no profile
        Integer p_id = event.getBlockingProfile().getProfileId().intValue() != -1 ? event.getBlockingProfile().getProfileId() : null;
        // getServerId() selects the server record to update. The remaining arguments follow the
        // same order as in the create request.
        Call<OfftimeResponse> call = api.updateEvent(auth, Locale.getDefault().toString(), AppSafePreferences.getTokenFCM(), event.getServerId(),
                event.getName(), null, event.getDateStart(), event.getDateEnd(), event.getTimeStart(), event.getTimeEnd(),
                event.getDuration(), event.getWeekDays(), p_id, event.isEnabled());
        return call;
    }

}
