// Stand-in: the maker's ad callbacks, not served.
package dlessa.android.ads;

public interface RewardedVideoEventListener extends InterstitialEventListener {
    void onRewarded(Object reward);
}
