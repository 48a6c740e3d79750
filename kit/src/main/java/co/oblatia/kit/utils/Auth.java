/*
 * Jackson rebuilds it for AppSafePreferences.getAuth through the empty constructor and setters,
 * and writes it from the getters. A key the JSON leaves out keeps its token null.
 */
package co.oblatia.kit.utils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The user's session tokens as the server's "auth" object gives them: the token for the calls
 * and the refresh token that renews it. Unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Auth {

    private String token;
    private String refresh;

    public Auth() {}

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
}
