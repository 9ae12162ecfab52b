// Stand-in: Facebook's ad SDK, not rebuilt; logs what it is given.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public final class AudienceNetworkAds {
    /**
     * Only logs; the SDK's initialize starts it.
     */
    public static void initialize(Context context) {
        Log.i("AudienceNetworkAds", "initialize " + context.getPackageName());
    }
}
