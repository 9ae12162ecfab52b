// Stand-in: Facebook's SDK, not rebuilt; logs what it is given.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public final class AppEventsLogger {
    /**
     * Only logs; nothing is reported to Facebook.
     */
    public static void activateApp(Context context) {
        Log.i("AppEventsLogger", "activateApp " + context.getPackageName());
    }
}
