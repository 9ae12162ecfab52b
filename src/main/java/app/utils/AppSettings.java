/*
 * Keeps app state in the private app_settings preferences file: a start counter, the last stream
 * URL with whether it was playing, and the server-synced ad settings with the user's AdMob consent
 * choice. Every write uses apply, so the change is visible to reads in this process at once while
 * the disk write is queued.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.ads.consent.ConsentStatus;

public final class AppSettings {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static int incrementAppStartCount(Context context) {
        // A missing key reads as 0, so the first call stores and returns 1 and the third call
        // returns 3.
        final int count = prefs(context).getInt("app_start_count", 0) + 1;
        prefs(context).edit().putInt("app_start_count", count).apply();
        return count;
    }

    public static void setLastPlay(Context context, String streamUrl, boolean playing) {
        // The URL and the flag go in one edit, so they are committed together.
        prefs(context).edit().putString("last_play_url", streamUrl).putBoolean("last_play_playing", playing).apply();
    }

    public static String getLastPlayUrl(Context context) {
        // Null until setLastPlay has run once.
        return prefs(context).getString("last_play_url", null);
    }

    public static boolean isLastPlayPlaying(Context context) {
        return prefs(context).getBoolean("last_play_playing", false);
    }

    public static final class Ads {
        public static long getLastServerSynced(Context context) {
            // 0 means no sync has been stored yet; otherwise this is the millisecond time passed
            // to setServerSettings.
            return prefs(context).getLong("ads__last_server_synced", 0);
        }

        public static boolean isUserConsentFormEnabled(Context context) {
            // Defaults to false, so the form stays off until a server sync turns it on.
            return prefs(context).getBoolean("ads__user_consent_form_enabled", false);
        }

        public static void setServerSettings(Context context, boolean userConsentFormEnabled, long synced) {
            prefs(context).edit().putBoolean("ads__user_consent_form_enabled", userConsentFormEnabled)
                    .putLong("ads__last_server_synced", synced).apply();
        }

        public static void setAdMobConsentStatus(Context context, ConsentStatus status) {
            // Stored as the enum name, for example NON_PERSONALIZED; a null status throws on
            // name().
            prefs(context).edit().putString("ads__admob_consent_status", status.name()).apply();
        }
    }
}
