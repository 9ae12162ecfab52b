// Stand-in: the maker's module flag, not served.
package dlessa.android.ad_mob;

public final class AdMob {
    public static boolean DEBUG;
}
