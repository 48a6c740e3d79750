/*
 * Maps the payload of a login or token-renewal response: the user, the auth tokens, the registered
 * device and two flags about the user's devices. PostRenewToken reads the data node of an
 * OfftimeResponse and passes it to getFromJson, then saves the user and auth from the result.
 */
package co.oblatia.kit.webServices.calls.users.DTOs;

import co.oblatia.kit.db.entities.MobileDevice;
import co.oblatia.kit.db.entities.User;
import co.oblatia.kit.utils.Auth;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Extra keys in the login payload are skipped, so new server fields do not break binding.
 */
@JsonIgnoreProperties ( ignoreUnknown = true )
public class LoginDto {

    // The same JSON name sits on the field, getter and setter so all three bind to one property.
    @JsonProperty ( "user" )
    private User user;
    @JsonProperty ( "auth" )
    private Auth auth;
    // The JSON key "device" maps to a field with a different Java name, so this annotation keeps
    // them together.
    @JsonProperty ( "device" )
    private MobileDevice mobileDevice;
    // A primitive boolean, so it reads as false when the key is absent from the JSON.
    @JsonProperty ( "new_device" )
    private boolean new_device;
    @JsonProperty ( "multiple_devices" )
    private boolean multiple_devices;

    public LoginDto() {}

    public LoginDto(User user, Auth auth, MobileDevice mobileDevice, boolean new_device, boolean multiple_devices) {
        this.user = user;
        this.auth = auth;
        this.mobileDevice = mobileDevice;
        this.new_device = new_device;
        this.multiple_devices = multiple_devices;
    }


    @JsonProperty ( "user" )
    public User getUser() {
        return user;
    }
    @JsonProperty ( "user" )
    public void setUser(User user) {
        this.user = user;
    }

    @JsonProperty ( "auth" )
    public Auth getAuth() { return auth; }
    @JsonProperty ( "auth" )
    public void setAuth(Auth auth) { this.auth = auth; }

    @JsonProperty ( "device" )
    public MobileDevice getMobileDevice() { return mobileDevice; }
    @JsonProperty ( "device" )
    public void setMobileDevice(MobileDevice mobileDevice) { this.mobileDevice = mobileDevice; }

    // The getter uses the get prefix while its twin below uses is; the annotation fixes the JSON
    // name whichever prefix is used.
    @JsonProperty ( "new_device" )
    public boolean getNew_device() {
        return new_device;
    }
    @JsonProperty ( "new_device" )
    public void setNew_device(boolean new_device) {
        this.new_device = new_device;
    }

    @JsonProperty ( "multiple_devices" )
    public boolean isMultiple_devices() {
        return multiple_devices;
    }
    @JsonProperty ( "multiple_devices" )
    public void setMultiple_devices(boolean multiple_devices) {
        this.multiple_devices = multiple_devices;
    }

    // Throws when a nested user, auth or device object cannot be bound; PostRenewToken catches
    // this and then saves nothing.
    public static LoginDto getFromJson(JsonNode data) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        LoginDto loginResponse = mapper.treeToValue(data, LoginDto.class);
        return loginResponse;
    }


    @Override
    public String toString() {
        // Each property starts a new line, and the nested objects appear through their own
        // toString.
        return "LoginDto{" +
                "\nuser=" + user +
                "\n, auth=" + auth +
                "\n, mobileDevice=" + mobileDevice +
                "\n, new_device=" + new_device +
                "\n, multiple_devices=" + multiple_devices +
                "\n}";
    }
}
