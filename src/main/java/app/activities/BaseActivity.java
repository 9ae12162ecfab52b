/*
 * Provides the base activity for the app's screens. Unless the launching intent says otherwise, it
 * uses the toolbar as the action bar, locks portrait on screens that are not large, and offers
 * back presses to nested Fad7 fragments before the default handling. When the concrete class is
 * exactly MainActivity, onCreate also counts app starts to drive retention analytics, resumes the
 * last playback, installs a phone permissions handler and may refresh ad settings. On a fresh
 * creation it asks AdMob's consent service for the user's status. It stores a known status in
 * AppSettings.Ads, or shows the consent form, whose result is stored the same way.
 */
package app.activities;

import android.app.PendingIntent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;

import app.App;
import app.BuildConfig;
import app.R;
import app.ads.Ads;
import app.services.JobService;
import app.services.RadioChannelPlayerService;
import app.services.RadioWebService;
import app.utils.AppSettings;
import app.utils.GoogleAnalytics;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import haibison.android.ads.AdMob;
import haibison.android.fad7.ActivityWithFragments;
import haibison.android.fad7.Fad7;
import haibison.android.go.Go;
import haibison.android.underdogs.CallSuper;
import haibison.android.underdogs.NonNull;
import haibison.android.underdogs.Nullable;
import haibison.android.wls.CommandReceiver;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

public class BaseActivity extends ActivityWithFragments {
    /**
     * Logs the errors caught in this class under the app's tag.
     */
    private final Go go = App.newGo("BaseActivity");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A caller's explicit extra is left as is; the default is filled in before super.onCreate
        // runs.
        if (!getIntent().hasExtra(EXTRA_USE_TOOLBAR_AS_ACTION_BAR))
            assignIntentBuilder().setUseToolbarAsActionBar();

        super.onCreate(savedInstanceState);

        // Tablets keep free rotation only when the large_screen resource is true.
        if (!getResources().getBoolean(R.bool.large_screen))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The class is compared exactly, so subclasses of MainActivity skip this whole block.
        if (getClass() == MainActivity.class) {
            // Returns the count after incrementing, so the very first start yields 1.
            final int appStartCount = AppSettings.incrementAppStartCount(this);
            switch (appStartCount) {
                case 1:
                    // On the first start, the retention event is scheduled three days ahead.
                    CommandReceiver.scheduleCommand(this,
                            JobService.IntentBuilder.newAnalyticsEventSender(this,
                                    GoogleAnalytics.Action.USER_KEPT_APP_FOR_3PLUS_DAYS)
                                    .buildPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT),
                            UUID.randomUUID(),
                            System.currentTimeMillis() + 3 * DateUtils.DAY_IN_MILLIS, 30000L);
                    break;
                // Fires only when the count is exactly 3; counts other than 1 and 3 match no case.
                case 3:
                    GoogleAnalytics.Action.USER_OPENS_APP_AT_3RD_TIME.sendEvent(this);
                    break;
            }

            // From the second start onward, install age is checked on every start. An install 4
            // days old exceeds 3 days, so the retention event is sent immediately on this start.
            if (appStartCount > 1) try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(BuildConfig.APPLICATION_ID, 0);
                if (System.currentTimeMillis() - packageInfo.firstInstallTime
                        > 3 * DateUtils.DAY_IN_MILLIS) {
                    JobService.IntentBuilder.newAnalyticsEventSender(this,
                            GoogleAnalytics.Action.USER_KEPT_APP_FOR_3PLUS_DAYS).start();
                }
            } catch (Throwable t) {
                // Any failure here is logged and swallowed, so startup continues.
                go.e(t);
            }

            // Runs on every MainActivity creation.
            RadioChannelPlayerService.IntentBuilder.newLastPlayResumer(this)
                    .start();

            // Asks for phone-state and outgoing-call permissions with no explanatory texts. The
            // activity stays open on denial, and approval triggers nothing extra.
            setPermissionsHandler(new PermissionsHandler() {
                @Nullable
                @Override
                public String[] getPermissions() {
                    return new String[]{
                            android.Manifest.permission.READ_PHONE_STATE,
                            android.Manifest.permission.PROCESS_OUTGOING_CALLS
                    };
                }

                @Nullable
                @Override
                public CharSequence getPermissionsDetailsMessage() {
                    return null;
                }

                @Nullable
                @Override
                public CharSequence getUserDenialExplainingMessage() {
                    return null;
                }

                @Override
                public boolean shouldFinishWhenRequestingPermissionsNotApproved() {
                    return false;
                }

                @Override
                public void onPermissionsApproved() {
                }
            });

            // Ad settings are refreshed only when the last server sync is at least 30 minutes old.
            final long lastServerSynced = AppSettings.Ads.getLastServerSynced(this);
            // A sync 45 minutes ago gives 45 ≥ 30 and starts the updater; one 10 minutes ago skips
            // it.
            if (System.currentTimeMillis() - lastServerSynced >= 30 * DateUtils.MINUTE_IN_MILLIS)
                JobService.IntentBuilder.newAdSettingsUpdater(this).start();
        }

        // Skipped when the activity is restored from saved state, so a rotation does not repeat
        // the consent check.
        if (savedInstanceState == null)
            checkToUpdateAdConsentStatuses();
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when no nested Fad7 consumed the event.
        if (!checkIfSubFragmentsHandledBackPressEvent(getSupportFragmentManager()))
            super.onBackPressed();
    }

    @CallSuper
    protected void setupCommonOptionMenu(@NonNull Menu menu) {
    }

    @CallSuper
    protected boolean handleCommonMenuItemClicks(int id) {
        // No ids are handled here, so every id returns false unless a subclass adds cases and
        // calls super.
        switch (id) {
            default:
                return false;
        }
    }

    /**
     * This method is used to check if any sub-{@link haibison.android.fad7.Fad7 Fad7}
     * fragment has handled the {@code back_pressed} event.
     *
     * @param fragmentManager Specify the fragment manager to get sub fragments. {@code null} is allowed.
     * @return {@code true} if any sub-fragment has handled the {@code back_pressed} event.
     */
    protected boolean checkIfSubFragmentsHandledBackPressEvent(@Nullable FragmentManager
                                                                       fragmentManager) {
        // The walk continues after a fragment returns true, so every Fad7 at every depth receives
        // onBackPressed; the result is true if any of them handled it.
        boolean result = false;

        List<Fragment> fragments = (fragmentManager != null ? fragmentManager.getFragments() : null);
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f instanceof Fad7 && ((Fad7) f).onBackPressed()) result = true;

                FragmentManager childFragmentManager;
                try {
                    // If this throws, the error is logged and only this fragment's children are
                    // skipped.
                    childFragmentManager = f.getChildFragmentManager();
                } catch (Throwable t) {
                    go.e(t);
                    continue;
                }

                // The recursion follows fragment nesting; a null manager yields false.
                if (checkIfSubFragmentsHandledBackPressEvent(childFragmentManager)) result = true;
            }
        }

        return result;
    }

    private final void checkToUpdateAdConsentStatuses() {
        // Both conditions are required: the consent form must be enabled and the concrete class
        // must be MainActivity.
        if (Ads.isUserConsentFormEnabled(this)
                && getClass() == MainActivity.class)
            updateAdConsentStatusesForAdMob();
    }

    private final void updateAdConsentStatusesForAdMob() {
        final ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // Test devices are registered before the request so that the request sees them.
        for (String id : AdMob.TEST_DEVICE_IDS)
            consentInformation.addTestDevice(id);

        String[] publisherIds = {app.ads.AdMob.getPublisherId(this)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.d(BuildConfig.TAG, BaseActivity.this.getClass() + "#onConsentInfoUpdated() -> " + consentStatus);

                // A known status is persisted, UNKNOWN opens the form, and any other value is
                // ignored.
                switch (consentStatus) {
                    case PERSONALIZED:
                    case NON_PERSONALIZED:
                        AppSettings.Ads.setAdMobConsentStatus(BaseActivity.this, consentStatus);
                        break;

                    case UNKNOWN:
                        collectUserAdConsentForAdMob();
                        break;

                    default:
                        // Do nothing
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // On failure nothing is stored, so the check runs again on the next fresh
                // MainActivity creation.
                Log.d(BuildConfig.TAG, BaseActivity.this.getClass() + "#onFailedToUpdateConsentInfo() -> "
                        + errorDescription);
            }
        });
    }

    /**
     * Unlike the automatic check, this is gated only by the setting and not by the activity class.
     */
    protected final void collectUserAdConsent() {
        if (Ads.isUserConsentFormEnabled(this))
            collectUserAdConsentForAdMob();
    }

    private final void collectUserAdConsentForAdMob() {
        final URL privacyPolicyUrl;
        try {
            // If the server's privacy-policy address is not a valid URL, the error is logged and
            // no form is built.
            privacyPolicyUrl = new URL(RadioWebService.ServerFactory.getServer(this)
                    .getUrlOfPrivacyPolicies(this).toString());
        } catch (MalformedURLException e) {
            Log.e(BuildConfig.TAG, e.getMessage(), e);
            return;
        }

        // The listener is created before build() returns, so it reaches the form through this
        // holder, which is filled before load() starts.
        final AtomicReference<ConsentForm> form = new AtomicReference<>();
        final ConsentForm.Builder builder = new ConsentForm.Builder(this, privacyPolicyUrl);
        form.set(builder.withListener(new ConsentFormListener() {
            @Override
            public void onConsentFormLoaded() {
                Log.d(BuildConfig.TAG, BaseActivity.this.getClass() + "#onConsentFormLoaded()");

                // A form is not shown over an activity that is already finishing.
                if (!isFinishing()) form.get().show();
            }

            @Override
            public void onConsentFormOpened() {
            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus,
                                            Boolean userPrefersAdFree) {
                // The chosen status is persisted; userPrefersAdFree is ignored.
                AppSettings.Ads.setAdMobConsentStatus(BaseActivity.this, consentStatus);
            }

            @Override
            public void onConsentFormError(String errorDescription) {
                Log.e(BuildConfig.TAG, BaseActivity.this.getClass() + "#onConsentFormError() -> " + errorDescription);
            }
        }).withPersonalizedAdsOption().withNonPersonalizedAdsOption().build());
        // Showing happens later, in onConsentFormLoaded, once loading completes.
        form.get().load();
    }

}
