/*
 * Wraps one message value decoded from a JSON tree. getFromJson maps the node with a new Jackson
 * ObjectMapper, and the ignoreUnknown setting drops keys other than message.
 */
package co.oblatia.kit.webServices.calls.help.DTOs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HelpDto {

    private String message;

    public HelpDto() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Mapping failures are thrown to the caller rather than caught.
     */
    public static HelpDto getFromJson(JsonNode jsonNode) throws Exception {
        ObjectMapper om = new ObjectMapper();
        return om.treeToValue(jsonNode, HelpDto.class);
    }

    @Override
    public String toString() {
        return "HelpDto{" +
                "message='" + message + '\'' +
                '}';
    }
}
