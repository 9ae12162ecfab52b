/*
 * Client for the radio web service, whose base URL comes from a string resource. ServerFactory
 * builds a Server from that resource each time it is asked. Server derives each endpoint by
 * appending one path segment to the base, and fetches the ad settings as JSON.
 */
package app.services;

import android.content.Context;
import android.net.Uri;

import app.R;
import app.utils.Constants;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public final class RadioWebService {
    public static final class ServerFactory {
        public static Server getServer(Context context) {
            return new Server(Uri.parse(context.getString(R.string.radio_web_service__base_url)));
        }
    }

    public static final class Server {
        private final Uri baseUrl;

        private Server(Uri baseUrl) {
            this.baseUrl = baseUrl;
        }

        public Uri getUrlOfPrivacyPolicies(Context context) {
            // Appends privacy-policies as one more path segment after the base path.
            return baseUrl.buildUpon().appendPath("privacy-policies").build();
        }

        public JSONObject getAdSettings() throws Exception {
            try (InputStream in = new URL(baseUrl.buildUpon().appendPath("ad-settings").build().toString()).openStream()) {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // body as one token. An empty body makes next() throw NoSuchElementException. The
                // try-with-resources closes the stream either way.
                return new JSONObject(new Scanner(in, Constants.UTF8).useDelimiter("\\A").next());
            }
        }
    }
}
