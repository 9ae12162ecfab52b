/*
 * Names the analytics events the app sends. Each event posts its own name as the event field,
 * through a tracker built from the tracking id resource.
 */
package app.utils;

import android.content.Context;

import app.R;

import java.util.Collections;

public final class GoogleAnalytics {
    public enum Action {
        USER_KEPT_APP_FOR_3PLUS_DAYS, USER_OPENS_APP_AT_3RD_TIME;

        public void sendEvent(Context context) {
            // Gets a fresh tracker for every event sent.
            com.google.android.gms.analytics.GoogleAnalytics.getInstance(context)
                    .newTracker(context.getString(R.string.google_analytics__tracking_id))
                    .send(Collections.singletonMap("event", name()));
        }
    }
}
