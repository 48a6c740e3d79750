/*
 * Declares the Retrofit calls for creating, reading, listing, joining and leaving events and for
 * listing their members, each taking the Authorization header value. CreateBody does the only work
 * here: it normalizes user input into the request before create() sends it. The other nested
 * classes have no logic and only carry the data of a response.
 */
package co.oblatia.lifestyle.core.api2;

import android.text.TextUtils;

import co.oblatia.lifestyle.core.api2.models.Event;
import co.oblatia.lifestyle.core.api2.models.User;
import co.oblatia.lifestyle.core.util.Util;

import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface EventsApi {

    @POST("events/create/")
    Call<CreateResponse> create(@Header("Authorization") String authorization, @Body EventsApi.CreateBody data);

    class CreateResponse {
        public String message;
        public String event_id;
        public String public_invite_code;
        public String token;
    }

    class CreateBody {
        public String group;
        public String name;
        public long start;
        public long end;
        public String reason;
        public String location;
        public String invite_message_text;
        public String timezone;

        /**
         * Takes start and end in milliseconds and stores them in seconds by integer division, so
         * 90500 becomes 90 and any sub-second part is dropped. An empty or null name, reason or
         * location is replaced, so none of them is sent as null.
         */
        public CreateBody(String group_id, String name, long start_time, long end_time, String reason, String location) {
            // A blank name gets a generated one: "Event " followed by Util.randomString(3).
            if (TextUtils.isEmpty(name))
                name = "Event " + Util.randomString(3);

            this.group = group_id;
            this.name = name;
            this.start = start_time / 1000L;
            this.end = end_time / 1000L;

            if (TextUtils.isEmpty(reason))
                reason = "";

            this.reason = reason;

            if (TextUtils.isEmpty(location))
                location = "";

            this.location = location;
            // The invite text is the reason after normalizing, so it is an empty string when no
            // reason was given.
            this.invite_message_text = reason;

            // The zone ID is read from the device default when the body is built, so a body built
            // before a zone change still carries the old zone.
            TimeZone tz = TimeZone.getDefault();
            this.timezone = tz.getID();
        }
    }

    @GET("events/get/{eventId}/")
    Call<GetResponse> get(@Header("Authorization") String authorization, @Path("eventId") String eventId);

    class GetResponse {
        public String message;
        public Event event;
    }

    @GET("events/list/")
    Call<ListResponse> list(@Header("Authorization") String authorization);

    class ListResponse {
        public String message;
        public Events events;

        public class Events {
            public Event[] admin;
            public Event[] member;
            public Event[] pending;
        }
    }

    @GET("events/join/{eventId}/")
    Call<JoinResponse> join(@Header("Authorization") String authorization, @Path("eventId") String eventId);

    class JoinResponse {
        public String message;
        public String event_id;
    }

    class JoinBody {
    }

    @GET("events/join/code/{code}")
    Call<JoinCodeResponse> joinCode(@Header("Authorization") String authorization, @Path("code") String code);

    class JoinCodeResponse {
        public String message;
        public String event_id;
    }

    @GET("events/leave/{eventId}/")
    Call<LeaveResponse> leave(@Header("Authorization") String authorization, @Path("eventId") String campaignId);

    class LeaveResponse {
        public String message;
        public String event_id;
    }

    @GET("events/list/members/{eventId}/")
    Call<ListMembersResponse> listMembers(@Header("Authorization") String authorization, @Path("eventId") String eventId);

    /**
     * Users who have left come wrapped with their time_in_event, while pending users and current
     * members come as plain User arrays.
     */
    class ListMembersResponse {
        public class LeftUser {
            public User user;
            public long time_in_event;
        }

        public String message;
        public User[] pending;
        public User[] members;
        public LeftUser[] left;
    }
}
