// Stand-in: Google's ad SDK, not rebuilt; logs what it is given.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    /**
     * Only logs; starts no ad SDK.
     */
    public static void initialize(Context context, String appId) {
        Log.i("MobileAds", "initialize " + appId);
    }
}
