package co.oblatia.stubs.googlesignin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in of Google's id tokens: a JSON Web Token (header.payload.signature, base64url) whose
 * payload is the claims the sign-in screen stand-in ({@link GoogleSignInScreen}) puts in, signed
 * with HMAC-SHA256 under this stand-in's key where Google signs with its own. The kit's backend
 * stand-in reads a token's claims through {@link #payload}, as a server checks Google's
 * signature, and then checks the claims itself. Plain Java: the backend stand-in runs without
 * Android.
 */
public final class GoogleIdTokens {

    /** The issuer of the tokens, as Google names itself in its id tokens. */
    public static final String ISSUER = "https://accounts.google.com";
    private static final byte[] KEY = "google-signin-stand-in".getBytes(StandardCharsets.UTF_8);
    private static final String HEADER = encode("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));

    private GoogleIdTokens() {
    }

    /** A signed token of these claims (a JSON object). */
    public static String sign(String claims) {
        String body = HEADER + "." + encode(claims.getBytes(StandardCharsets.UTF_8));
        return body + "." + encode(mac(body));
    }

    /** The claims of a token signed here, or null when it was not (or was changed since). */
    public static String payload(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3 || !HEADER.equals(parts[0])) {
            return null;
        }
        byte[] signature = mac(parts[0] + "." + parts[1]);
        try {
            if (!MessageDigest.isEqual(signature, Base64.getUrlDecoder().decode(parts[2]))) {
                return null;
            }
            return new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException notBase64) {
            return null;
        }
    }

    private static String encode(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static byte[] mac(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
