// Stand-in: Fresco, whose served build doesn't resolve here, not rebuilt; logs what it is given.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;
import android.util.Log;

public final class Fresco {
    /**
     * Only logs; builds no image pipeline.
     */
    public static void initialize(Context context) {
        Log.i("Fresco", "initialize " + context.getPackageName());
    }
}
