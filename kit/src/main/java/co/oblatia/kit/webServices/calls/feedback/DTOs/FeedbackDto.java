/*
 * Carries a single message value parsed from a JSON tree by getFromJson, which maps the node with
 * a new Jackson ObjectMapper and ignores any key other than message.
 */
package co.oblatia.kit.webServices.calls.feedback.DTOs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedbackDto {

    String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * A mapping failure propagates to the caller as an exception and is not caught here.
     */
    public static FeedbackDto getFromJson(JsonNode jsonNode) throws Exception {

        ObjectMapper mapper = new ObjectMapper();
        return mapper.treeToValue(jsonNode, FeedbackDto.class);
    }

    @Override
    public String toString() {
        return "VersionDto{" +
                "message='" + message + '\'' +
                '}';
    }
}
