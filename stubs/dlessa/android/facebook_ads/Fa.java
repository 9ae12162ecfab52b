// Stand-in: the maker's module flag, not served.
package dlessa.android.facebook_ads;

public final class Fa {
    public static boolean DEBUG;
}
