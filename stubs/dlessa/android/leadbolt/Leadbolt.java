// Stand-in: the maker's Leadbolt module, not served; reads its settings from the app's resources.
package dlessa.android.leadbolt;

import android.content.Context;
import android.text.TextUtils;

public final class Leadbolt {
    public static boolean DEBUG;

    private static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static boolean isEnabled(Context context) {
        return context.getResources().getBoolean(id(context, "leadbolt__enabled", "bool"));
    }

    public static String getApiKey(Context context) {
        final String key = context.getString(id(context, "leadbolt__api_key", "string"));
        return TextUtils.isEmpty(key) ? null : key;
    }
}
