// Stand-in: Google's consent SDK, not served; answers the status last picked in the form, UNKNOWN before any.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ConsentInformation {
    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("com.google.ads.consent", 0);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    /**
     * Empty here; the SDK registers a test device.
     */
    public void addTestDevice(String deviceId) {
    }

    /**
     * Answers synchronously from preferences, without the SDK's network request.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        for (String id : publisherIds)
            if (TextUtils.isEmpty(id)) {
                listener.onFailedToUpdateConsentInfo("Missing publisher id");
                return;
            }
        listener.onConsentInfoUpdated(ConsentStatus.valueOf(prefs.getString("status", "UNKNOWN")));
    }

    void setConsentStatus(ConsentStatus status) {
        prefs.edit().putString("status", status.name()).apply();
    }
}
