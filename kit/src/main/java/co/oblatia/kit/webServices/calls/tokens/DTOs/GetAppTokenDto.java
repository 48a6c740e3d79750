/*
 * Holds the app-level token data the server returns: a type string plus token, refresh and logout
 * values. getFromJson turns an already-parsed JSON tree into an instance, and the no-argument
 * constructor and setters are what Jackson uses to fill it.
 */
package co.oblatia.kit.webServices.calls.tokens.DTOs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Keys in the JSON that have no matching property are dropped rather than making getFromJson
 * throw.
 */
@JsonIgnoreProperties ( ignoreUnknown = true )
public class GetAppTokenDto {

    // Jackson reaches this field through get_type and set_type, which give the JSON property its
    // name.
    private  String _type;
    private  String token;
    private  String refresh;
    private  String logout;

    public GetAppTokenDto(){}

    public GetAppTokenDto(String type, String token, String refresh, String logout) {
        this._type = type;
        this.token = token;
        this.refresh = refresh;
        this.logout = logout;
    }

    public String get_type() {
        return _type;
    }
    public void set_type(String type) {
        this._type = type;
    }

    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }

    public String getRefresh() {
        return refresh;
    }
    public void setRefresh(String refresh) {
        this.refresh = refresh;
    }

    public String getLogout() {
        return logout;
    }
    public void setLogout(String logout) {
        this.logout = logout;
    }




    // A new ObjectMapper is built on each call, and any mismatch between the tree and the fields
    // is thrown to the caller.
    public static GetAppTokenDto getFromJson(JsonNode data) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        GetAppTokenDto getAppTokenResponse = mapper.treeToValue(data, GetAppTokenDto.class);
        return getAppTokenResponse;
    }


    @Override
    public String toString() {
        // All four values are printed as they are, tokens included.
        return "GetAppTokenDto{" +
                "_type='" + _type + '\'' +
                ", token='" + token + '\'' +
                ", refresh='" + refresh + '\'' +
                ", logout='" + logout + '\'' +
                '}';
    }
}
