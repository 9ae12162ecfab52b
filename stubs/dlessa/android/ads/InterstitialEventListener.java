// Stand-in: the maker's ad callbacks, not served.
package dlessa.android.ads;

public interface InterstitialEventListener {
    void onLoaded();
    void onFailedToLoad(int errorCode);
    void onClosed();
}
