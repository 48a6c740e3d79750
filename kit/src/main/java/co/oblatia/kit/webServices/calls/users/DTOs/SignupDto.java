/*
 * Maps the JSON tree of a signup response onto a DTO holding one message string. Each getFromJson
 * call creates a new Jackson ObjectMapper, which fills the field through the no-arg constructor
 * and setMessage.
 */
package co.oblatia.kit.webServices.calls.users.DTOs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Only "message" is read from the signup response; other fields are ignored.
 */
@JsonIgnoreProperties ( ignoreUnknown = true )
public class SignupDto {

    // Null when the response has no message member.
    private String message;

    public SignupDto() {}

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    // Throws if the tree can't be mapped onto this DTO.
    public static SignupDto getFromJson(JsonNode data) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        return mapper.treeToValue(data, SignupDto.class);
    }

    @Override
    public String toString() {
        return "SignupDto{" +
                "message='" + message + '\'' +
                '}';
    }
}
