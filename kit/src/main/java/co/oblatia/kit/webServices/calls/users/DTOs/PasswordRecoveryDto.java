/*
 * Maps the password recovery response payload, which holds only a message string. getFromJson
 * converts a parsed JSON tree into it.
 */
package co.oblatia.kit.webServices.calls.users.DTOs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Any key other than message is ignored while binding.
 */
@JsonIgnoreProperties ( ignoreUnknown = true )
public class PasswordRecoveryDto {

    private String message;

    public PasswordRecoveryDto() {}

    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }


    // A new ObjectMapper is made per call; a null tree or a type mismatch surfaces as an
    // exception.
    public static PasswordRecoveryDto getFromJson(JsonNode data) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        PasswordRecoveryDto response = mapper.treeToValue(data, PasswordRecoveryDto.class);
        return response;
    }

    @Override
    public String toString() {
        return "PasswordRecoveryDto{" +
                "message='" + message + '\'' +
                '}';
    }
}
