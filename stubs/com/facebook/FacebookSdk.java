// Stand-in: Facebook's SDK, not rebuilt; logs what it is given.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    public static void setApplicationId(String id) {
        Log.i("FacebookSdk", "setApplicationId " + id);
    }

    /**
     * Only logs; Facebook's sdkInitialize sets the SDK up.
     */
    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "sdkInitialize " + context.getPackageName());
    }
}
