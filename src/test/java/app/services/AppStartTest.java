/*
 * Robolectric tests of the app's start and of the work MainActivity hands off. They check SDK
 * start-ups through log lines, Leadbolt callbacks reaching the registered listeners, the retention
 * and third-start analytics events, ad settings synced from a local HTTP server, and resuming the
 * last stream. Robolectric records started services without running them. So the tests find each
 * queued intent among the started services and run it by hand.
 */
package app.services;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.setupActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import app.App;
import app.R;
import app.activities.MainActivity;
import app.ads.Ads;
import app.utils.AppSettings;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;
import com.sun.net.httpserver.HttpServer;

import dlessa.android.ads.RewardedVideoEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import webserver.RadioWebServer;

/** The app's start and MainActivity's startup work, through the services that it starts. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Three days in milliseconds: 3 × 24 × 3,600,000 = 259,200,000.
     */
    private static final long THREE_DAYS = 3 * 24 * 3600000L;
    private final Application app = RuntimeEnvironment.getApplication();

    /** The stand-ins log what they are given. */
    private static String log() {
        // Joins the entries as tag: message, one per line, so tests can search the log with
        // contains.
        return ShadowLog.getLogs().stream().map(item -> item.tag + ": " + item.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void startInstallsMultiDexAndStartsTheSdks() {
        // Each line is checked on its own, so a failure message names the line that is missing.
        for (String line : new String[]{"MultiDex: install done", "setApplicationId PLACEHOLDER_FACEBOOK_APP_ID",
                "AppEventsLogger", "Fresco", "initialize PLACEHOLDER_ADMOB_APP_ID", "AudienceNetworkAds",
                "startSession PLACEHOLDER_LEADBOLT_API_KEY"})
            assertTrue(line, log().contains(line));
    }

    @Test
    public void leadboltModuleEventsReachTheListeners() {
        final List<String> events = new ArrayList<>();
        final RewardedVideoEventListener listener = new RewardedVideoEventListener() {
            public void onLoaded() { events.add("loaded"); }
            public void onFailedToLoad(int errorCode) { events.add("failed " + errorCode); }
            public void onClosed() { events.add("closed"); }
            public void onRewarded(Object reward) { events.add("rewarded " + reward); }
        };
        App.addLeadboltInterstitialEventListener(listener);
        App.addLeadboltRewardedVideoEventListener(listener);
        // Takes the listener the app registered through AppTracker.setModuleListener, so the test
        // can play the SDK's callbacks by hand.
        final AppModuleListener sdk = ReflectionHelpers.getStaticField(AppTracker.class, "listener");
        sdk.onModuleLoaded("p");
        sdk.onModuleFailed("p", "error", false);
        sdk.onModuleClosed("p", false);
        sdk.onModuleClosed("p", true);
        App.removeLeadboltInterstitialEventListener(listener);
        App.removeLeadboltRewardedVideoEventListener(listener);
        sdk.onModuleLoaded("p");
        assertEquals(Arrays.asList("loaded", "loaded", "failed 0", "failed 0", "closed", "closed", "closed", "closed",
                "rewarded null"), events);
    }

    /**
     * Returns the last started-service intent with this action, or null when there is none.
     */
    private Intent started(String action) {
        Intent found = null;
        for (Intent intent : shadowOf(app).getAllStartedServices()) if (action.equals(intent.getAction())) found = intent;
        return found;
    }

    private void run(Intent job) {
        // Creates the service and calls onHandleIntent directly on the test thread, bypassing
        // IntentService's worker.
        Robolectric.buildService(JobService.class, job).create().get().onHandleIntent(job);
    }

    @Test
    public void startsScheduleAndSendTheRetentionAndThirdStartEvents() {
        final PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // With an install time of now, the first start should schedule the retention event rather
        // than send it.
        info.firstInstallTime = System.currentTimeMillis();
        setupActivity(MainActivity.class);
        final ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The alarm must fire three days after install; the 5-second tolerance allows for time
        // passing during the test.
        assertEquals(info.firstInstallTime + THREE_DAYS, alarm.getTriggerAtMs(), 5000);
        // Runs the alarm's saved intent as if the alarm had fired.
        run(shadowOf(alarm.operation).getSavedIntent());
        assertTrue(log().contains("event=USER_KEPT_APP_FOR_3PLUS_DAYS"));
        ShadowLog.clear();
        setupActivity(MainActivity.class);
        // On the second start, no analytics job may be started and no event logged.
        assertNull(started(JobService.ACTION_SEND_ANALYTICS_EVENT));
        assertFalse(log().contains("event="));
        // Moving the install three days back puts the third start past the retention threshold.
        info.firstInstallTime -= THREE_DAYS;
        setupActivity(MainActivity.class);
        // The third-start event is expected in the log directly from the start. The retention
        // event is expected only once the started JobService intent is run.
        assertTrue(log().contains("event=USER_OPENS_APP_AT_3RD_TIME"));
        run(started(JobService.ACTION_SEND_ANALYTICS_EVENT));
        assertTrue(log().contains("event=USER_KEPT_APP_FOR_3PLUS_DAYS"));
    }

    @Test
    public void adSettingsAreSyncedFromTheServerAtMostEvery30Minutes() throws Exception {
        setupActivity(MainActivity.class);
        // The first start queues an ad-settings update; its intent is kept so it can be run twice.
        final Intent updater = started(JobService.ACTION_UPDATE_AD_SETTINGS);
        final int port = Uri.parse(app.getString(R.string.radio_web_service__base_url)).getPort();
        // The local server listens on the port of the configured base URL, so RadioWebService
        // reaches it.
        final HttpServer server = RadioWebServer.start(port, Paths.get("stubs/webserver/ad-settings.json"));
        assertFalse(Ads.isUserConsentFormEnabled(app));
        run(updater);
        // The server stops before the second run, so that run's fetch fails. The failure is caught
        // in JobService and leaves both the flag and the sync time as they were.
        server.stop(0);
        final long synced = AppSettings.Ads.getLastServerSynced(app);
        assertTrue(Ads.isUserConsentFormEnabled(app));
        assertTrue(synced > 0);
        run(updater);
        assertTrue(Ads.isUserConsentFormEnabled(app));
        assertEquals(synced, AppSettings.Ads.getLastServerSynced(app));
        shadowOf(app).clearStartedServices();
        // With a sync just recorded, a new start must not queue another update.
        setupActivity(MainActivity.class);
        assertNull(started(JobService.ACTION_UPDATE_AD_SETTINGS));
    }

    private RadioChannelPlayerService player() {
        // Starts MainActivity, builds the player service from the resume intent it queued, and
        // delivers one start command.
        setupActivity(MainActivity.class);
        return Robolectric.buildService(RadioChannelPlayerService.class,
                started(RadioChannelPlayerService.ACTION_RESUME_LAST_PLAY)).create().startCommand(0, 1).get();
    }

    @Test
    public void aStreamThatWasPlayingIsPlayedAgainUntilItFails() {
        // No last play is stored yet, so the service stops itself at once.
        assertTrue(shadowOf(player()).isStoppedBySelf());
        // Gives ShadowMediaPlayer media info for this URL, so the player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost/s"), new ShadowMediaPlayer.MediaInfo());
        AppSettings.setLastPlay(app, "http://localhost/s", true);
        final RadioChannelPlayerService service = player();
        // Lets the asynchronous prepare finish, which runs onPrepared and starts playback.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.player.isPlaying());
        // A simulated error runs onError, which marks the record not playing and stops the
        // service.
        shadowOf(service.player).invokeErrorListener(1, 0);
        assertTrue(shadowOf(service).isStoppedBySelf());
        // With the playing flag now false, a new start is refused and player stays null.
        assertNull(player().player);
    }
}
