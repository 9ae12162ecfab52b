/*
 * Runs two background jobs on an IntentService worker thread: sending a Google Analytics event
 * named in the intent, and fetching ad settings from the radio web service into AppSettings.
 * IntentBuilder creates the intents, tagged by action, and onHandleIntent dispatches on that
 * action. The analytics action travels as its enum name and is turned back into the enum with
 * valueOf. Any failure while syncing ad settings is logged and leaves the stored settings as they
 * were.
 */
package app.services;

import android.app.IntentService;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import app.App;
import app.BuildConfig;
import app.utils.AppSettings;
import app.utils.GoogleAnalytics;

import haibison.android.go.Go;

public class JobService extends IntentService {
    /**
     * Both action names are prefixed with the application id; IntentBuilder sets them and
     * onHandleIntent compares against them.
     */
    static final String ACTION_SEND_ANALYTICS_EVENT = BuildConfig.APPLICATION_ID + ".SEND_ANALYTICS_EVENT";
    static final String ACTION_UPDATE_AD_SETTINGS = BuildConfig.APPLICATION_ID + ".UPDATE_AD_SETTINGS";

    private final Go go = App.newGo("JobService");

    public JobService() {
        super("JobService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent with neither action is ignored. A missing or unknown analytics_action name
        // makes valueOf throw, and that throw is outside the try below.
        if (ACTION_SEND_ANALYTICS_EVENT.equals(intent.getAction()))
            GoogleAnalytics.Action.valueOf(intent.getStringExtra("analytics_action")).sendEvent(this);
        else if (ACTION_UPDATE_AD_SETTINGS.equals(intent.getAction())) try {
            // The network fetch runs on the worker thread. Any failure, including a response
            // without user_consent_form_enabled (getBoolean throws), goes to the catch and skips
            // the save.
            final boolean userConsentFormEnabled = RadioWebService.ServerFactory.getServer(this).getAdSettings()
                    .getBoolean("user_consent_form_enabled");
            // Stores the flag together with the current time, so readers of getLastServerSynced
            // can tell when the last successful sync happened.
            AppSettings.Ads.setServerSettings(this, userConsentFormEnabled, System.currentTimeMillis());
        } catch (Exception e) {
            go.e(e);
        }
    }

    public static class IntentBuilder {
        private final Context context;
        private final Intent intent;

        /**
         * Package-private, so a subclass in this package can aim the same builder at another
         * service and action.
         */
        IntentBuilder(Context context, Class<? extends Service> service, String action) {
            this.context = context;
            intent = new Intent(context, service).setAction(action);
        }

        public static IntentBuilder newAnalyticsEventSender(Context context, GoogleAnalytics.Action action) {
            final IntentBuilder builder = new IntentBuilder(context, JobService.class, ACTION_SEND_ANALYTICS_EVENT);
            builder.intent.putExtra("analytics_action", action.name());
            return builder;
        }

        public static IntentBuilder newAdSettingsUpdater(Context context) {
            return new IntentBuilder(context, JobService.class, ACTION_UPDATE_AD_SETTINGS);
        }

        public void start() {
            context.startService(intent);
        }

        /**
         * Wraps the same intent for later delivery, for example by an alarm; requestCode and flags
         * are passed unchanged to PendingIntent.getService.
         */
        public PendingIntent buildPendingIntent(int requestCode, int flags) {
            return PendingIntent.getService(context, requestCode, intent, flags);
        }
    }
}
