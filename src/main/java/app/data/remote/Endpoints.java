package app.data.remote;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Addresses of the registration status server, in the encoded form that
 * ParcelRecord.decodeAndFormat reads. The server comes from the "registration.server" setting
 * (a system property), which points at this machine by default.
 */
public class Endpoints {
    private static final String SERVER = System.getProperty("registration.server", "http://localhost:8090");

    public static final String FORM_URL = encode(SERVER + "/rcdl/form");
    public static final String SUBMIT_URL = encode(SERVER + "/rcdl/submit");

    private static String encode(String url) {
        return Base64.getEncoder().encodeToString(url.getBytes(StandardCharsets.UTF_8));
    }
}
