// Stand-in: Leadbolt's ad SDK, not rebuilt; keeps the module listener, logs the session.
package com.apptracker.android.track;

import android.content.Context;
import android.util.Log;

import com.apptracker.android.listener.AppModuleListener;

public final class AppTracker {
    private static AppModuleListener listener;

    public static void setModuleListener(AppModuleListener l) {
        listener = l;
    }

    public static void startSession(Context context, String apiKey, boolean autoCache) {
        Log.i("AppTracker", "startSession " + apiKey + " " + autoCache);
    }
}
