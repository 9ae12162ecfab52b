// Stand-in: the maker's logger, not served; logs under the tag, marked with the sub tag.
package haibison.android.go;

import android.util.Log;

public final class Go {
    private final String tag, subTag;

    public Go(String tag, String subTag) {
        this.tag = tag;
        this.subTag = subTag;
    }

    public void e(Throwable t) {
        Log.e(tag, subTag + ": " + t, t);
    }
}
