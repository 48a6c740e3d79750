/*
 * Jackson fills one instance per answer through the empty constructor and setters. Absent keys
 * leave success false and the other fields null, so an answer without success reads as a failure.
 */
package co.oblatia.kit.webServices;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * The envelope of every backend answer: {success, data, error, code}. data holds the call's own
 * JSON, read by each DTO's getFromJson; error is the server's message and code its error code
 * (e.g. TOKEN_EXPIRED).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfftimeResponse {

    private boolean success;
    private JsonNode data;
    private String error;
    /**
     * Plain text, null when the answer carries no code.
     */
    private String code;

    public OfftimeResponse() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public JsonNode getData() {
        return data;
    }

    public void setData(JsonNode data) {
        this.data = data;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
