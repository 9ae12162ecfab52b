/*
 * Reads the AdMob settings from the app's resources: whether ads are supported, the app id and the
 * publisher id.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import app.R;

public final class AdMob {
    public static boolean isSupported(Context context) {
        return context.getResources().getBoolean(R.bool.admob__supported);
    }

    public static String getAppId(Context context) {
        final String appId = context.getString(R.string.admob__app_id);
        // A blank app id becomes null, while getPublisherId returns its string without this
        // mapping.
        return TextUtils.isEmpty(appId) ? null : appId;
    }

    public static String getPublisherId(Context context) {
        return context.getString(R.string.admob__publisher_id);
    }
}
