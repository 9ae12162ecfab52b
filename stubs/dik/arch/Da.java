// Stand-in: the maker's module flag, not served.
package dik.arch;

public final class Da {
    public static boolean DEBUG;
}
