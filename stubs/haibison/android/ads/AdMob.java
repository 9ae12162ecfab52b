// Stand-in: the maker's ad library, not served; no test devices.
package haibison.android.ads;

public final class AdMob {
    public static final String[] TEST_DEVICE_IDS = {};
}
