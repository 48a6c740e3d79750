/*
 * Holds a blocking profile and a message read from a JSON tree. getFromJson converts an already
 * parsed JsonNode into this class with a fresh Jackson ObjectMapper, and the class annotation
 * makes unknown JSON keys be skipped rather than rejected.
 */
package co.oblatia.kit.webServices.calls.events.DTOs;

import co.oblatia.kit.db.entities.BlockingProfile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProfileDto {

    private BlockingProfile profile;
    private String message;


    public ProfileDto() {
    }

    public BlockingProfile getProfile() {
        return profile;
    }

    public void setProfile(BlockingProfile profile) {
        this.profile = profile;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Any mapping failure is thrown to the caller, and a new mapper is built on every call.
     */
    public static ProfileDto getFromJson(JsonNode jsonNode) throws Exception {

        ObjectMapper mapper = new ObjectMapper();
        return mapper.treeToValue(jsonNode, ProfileDto.class);
    }

    @Override
    public String toString() {
        return "ProfileDto{" +
                "profile=" + profile +
                ", message='" + message + '\'' +
                '}';
    }
}
