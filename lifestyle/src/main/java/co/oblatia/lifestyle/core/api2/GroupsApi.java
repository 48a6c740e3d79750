/*
 * Declares the Retrofit calls for creating, fetching, joining and listing groups, along with their
 * request and response shapes. CreateBody turns a contact list into the array sent to create().
 * Email and Phone only hold a name and an address. listDebug is the only call here that sends no
 * Authorization header.
 */
package co.oblatia.lifestyle.core.api2;

import android.text.TextUtils;

import co.oblatia.lifestyle.core.api2.models.Contact;
import co.oblatia.lifestyle.core.api2.models.User;
import co.oblatia.lifestyle.core.util.Util;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface GroupsApi {

    @POST("groups/create/")
    Call<CreateResponse> create(@Header("Authorization") String authorization, @Body GroupsApi.CreateBody data);

    class CreateResponse {
        public String message;
        public String group_id;
    }

    class CreateBody {
        public String name;
        public Contact[] contacts;
        public String campaign;
        public boolean send_invites_only_on_event;

        /**
         * contacts must be non-null, since its size is read at once. A blank name becomes "Group "
         * followed by three characters from Util.randomString.
         */
        public CreateBody(String name, List<Contact> contacts, String camapaignId) {
            if (TextUtils.isEmpty(name))
                name = "Group " + Util.randomString(3);

            this.name = name;

            // The array is presized, so toArray fills it in place: a list of 3 contacts gives a
            // 3-element array in list order.
            this.contacts = new Contact[contacts.size()];
            this.contacts = contacts.toArray(this.contacts);
            this.campaign = camapaignId;

            // Every group built here asks for invites to be held until an event, and the
            // constructor has no option to change it.
            this.send_invites_only_on_event = true;
        }

    }

    class Email {
        public String first_name;
        public String last_name;
        public String email;

        public Email(String first_name, String last_name, String email) {
            this.first_name = first_name;
            this.last_name = last_name;
            this.email = email;
        }

    }

    class Phone {
        public String first_name;
        public String last_name;
        public String phone;

        public Phone(String first_name, String last_name, String phone) {
            this.first_name = first_name;
            this.last_name = last_name;
            this.phone = phone;
        }
    }

    @GET("groups/list/debug/")
    Call<ListResponse> listDebug();

    class ListResponse {
        public String message;
        public Groups groups;

        public class Groups {
            public Group[] member;
        }

        /**
         * Debug listing entries carry only an id and a name, not the members that GetResponse
         * returns.
         */
        public class Group {
            public String id;
            public String name;
        }
    }

    @GET("groups/get/{groupId}/")
    Call<GetResponse> get(@Header("Authorization") String authorization, @Path("groupId") String groupId);

    class GetResponse {
        public String id;
        public String name;
        public User[] members;
    }

    @GET("groups/join/{code}/")
    Call<JoinResponse> join(@Header("Authorization") String authorization, @Path("code") String eventId);

    class JoinResponse {
        public String message;
        public long group_id;
    }
}
