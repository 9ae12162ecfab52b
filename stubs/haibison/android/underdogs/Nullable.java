// Stand-in: the maker's annotation, not served.
package haibison.android.underdogs;

public @interface Nullable {
}
