/*
 * Sets up the process-wide SDKs once when the application starts, and relays Leadbolt ad events to
 * listeners that screens register. onCreate copies the build's debug flag into each ad helper,
 * then starts Facebook (when enabled), Fresco, AdMob (when supported and an id exists), Audience
 * Network and Leadbolt (when enabled with an API key). The two static listener lists are shared by
 * every caller of the add/remove methods. The module listener installed in onCreate walks these
 * lists on each Leadbolt callback, so a registration made later still applies to later events.
 * attachBaseContext runs before onCreate and installs MultiDex first.
 */
package app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;
import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.MobileAds;

import dik.arch.Da;

import dlessa.android.ad_mob.AdMob;
import dlessa.android.ads.InterstitialEventListener;
import dlessa.android.ads.RewardedVideoEventListener;
import dlessa.android.facebook_ads.Fa;
import dlessa.android.leadbolt.Leadbolt;

import haibison.android.go.Go;
import haibison.android.underdogs.NonNull;
import haibison.android.underdogs.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class App extends Application {

    /**
     * subTag may be null; the build TAG is always the main tag.
     */
    @NonNull
    public static Go newGo(@Nullable String subTag) {
        return new Go(BuildConfig.TAG, subTag);
    }

    /**
     * These are plain ArrayLists, so registering the same listener twice makes it be notified
     * twice.
     */
    private static final List<InterstitialEventListener> LEADBOLT_INTERSTITIAL_EVENT_LISTENERS =
            new ArrayList<>();

    private static final List<RewardedVideoEventListener> LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS =
            new ArrayList<>();

    /**
     * Listeners registered here are notified of the events reported by Leadbolt's module listener. */
    public static void addLeadboltInterstitialEventListener(InterstitialEventListener l) {
        LEADBOLT_INTERSTITIAL_EVENT_LISTENERS.add(l);
    }

    public static void removeLeadboltInterstitialEventListener(InterstitialEventListener l) {
        // Removes only the first matching entry and does nothing if the listener is absent; the
        // same holds for the rewarded-video list.
        LEADBOLT_INTERSTITIAL_EVENT_LISTENERS.remove(l);
    }

    public static void addLeadboltRewardedVideoEventListener(RewardedVideoEventListener l) {
        LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS.add(l);
    }

    public static void removeLeadboltRewardedVideoEventListener(RewardedVideoEventListener l) {
        LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS.remove(l);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Every helper follows the build's debug switch, which parses "false" in this release
        // build.
        Da.DEBUG = BuildConfig.DEBUG;
        AdMob.DEBUG = BuildConfig.DEBUG;
        Fa.DEBUG = BuildConfig.DEBUG;
        Leadbolt.DEBUG = BuildConfig.DEBUG;

        // Facebook SDK initialization.
        if (getResources().getBoolean(R.bool.facebook_sdk__enabled)                  // only init when being enabled.
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The id is assigned before sdkInitialize, and app-event logging is activated only
            // after initialisation.
            FacebookSdk.setApplicationId(getString(R.string.facebook_sdk__app_id));
            FacebookSdk.sdkInitialize(getApplicationContext());
            AppEventsLogger.activateApp(this);
        }

        Fresco.initialize(getApplicationContext());

        // A null app id silently skips AdMob initialisation, even when AdMob is supported.
        if (app.ads.AdMob.isSupported(this)) {
            final String appId = app.ads.AdMob.getAppId(this);
            if (appId != null) {
                MobileAds.initialize(getApplicationContext(), appId);
            }
        }

        // Unlike the other ad networks, Audience Network is initialised with no enabling check.
        AudienceNetworkAds.initialize(getApplicationContext());

        if (Leadbolt.isEnabled(this)) {
            final String apiKey = Leadbolt.getApiKey(this);
            if (apiKey != null) {
                // The listener is installed before startSession below, so events from the session
                // reach the registered lists.
                AppTracker.setModuleListener(new AppModuleListener() {
                    @Override
                    public void onModuleLoaded(String placement) {
                        // The placement is ignored, so every interstitial and rewarded-video
                        // listener hears of every load.
                        for (InterstitialEventListener l : LEADBOLT_INTERSTITIAL_EVENT_LISTENERS)
                            l.onLoaded();
                        for (RewardedVideoEventListener l : LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS)
                            l.onLoaded();
                    }

                    @Override
                    public void onModuleFailed(String placement, String error, boolean cached) {
                        // The error text and cached flag are dropped; each listener gets code 0.
                        for (InterstitialEventListener l : LEADBOLT_INTERSTITIAL_EVENT_LISTENERS)
                            l.onFailedToLoad(0);
                        for (RewardedVideoEventListener l : LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS)
                            l.onFailedToLoad(0);
                    }

                    // Clicks and cache events are not forwarded to any listener.
                    @Override
                    public void onModuleClicked(String placement) {
                    }

                    @Override
                    public void onModuleCached(String placement) {
                    }

                    @Override
                    public void onModuleClosed(String placement, boolean shouldGiveReward) {
                        // Interstitial listeners are all closed first; then each rewarded listener
                        // gets onClosed and, if a reward was earned, onRewarded(null). With a
                        // reward and two rewarded listeners that makes four rewarded calls.
                        for (InterstitialEventListener l : LEADBOLT_INTERSTITIAL_EVENT_LISTENERS)
                            l.onClosed();
                        for (RewardedVideoEventListener l : LEADBOLT_REWARDED_VIDEO_EVENT_LISTENERS) {
                            l.onClosed();
                            if (shouldGiveReward)
                                l.onRewarded(null);
                        }
                    }
                });
                AppTracker.startSession(getApplicationContext(), apiKey, true);
            }
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after the base context is attached and before onCreate, so classes from secondary
        // dex files can load when the SDKs are initialised.
        MultiDex.install(this);
    }

}
