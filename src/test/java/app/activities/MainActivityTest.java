/*
 * Robolectric tests of MainActivity's inherited behaviour. On start it must show portrait
 * orientation, set a toolbar as the action bar and request phone permissions. Back presses must
 * reach fragments, nested ones included, before the activity. The ad consent form must appear only
 * when the server setting enables it, and the user's pick must be stored in app_settings.
 */
package app.activities;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Robolectric.setupActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import app.utils.AppSettings;

import haibison.android.fad7.Fad7;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void opensInPortraitWithAToolbarAsActionBarAndRequestsPhonePermissions() {
        final MainActivity activity = setupActivity(MainActivity.class);
        // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
        assertEquals(1, activity.getRequestedOrientation());
        assertNotNull(activity.getActionBar());
        // The last permission request must list exactly these two permissions, in this order.
        assertArrayEquals(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.PROCESS_OUTGOING_CALLS"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Passing false in the intent turns the toolbar off, so no action bar is set.
        assertNull(buildActivity(MainActivity.class, new Intent(context, MainActivity.class)
                .putExtra(MainActivity.EXTRA_USE_TOOLBAR_AS_ACTION_BAR, false)).setup().get().getActionBar());
    }

    /**
     * Counts every back press it is offered and claims the press only when handles is set.
     */
    public static class BackHandler extends Fad7 {
        boolean handles;
        int presses;

        @Override
        public boolean onBackPressed() {
            presses++;
            return handles;
        }
    }

    @Test
    public void fragmentsNestedOnesTooGetTheBackPressFirst() {
        final MainActivity activity = setupActivity(MainActivity.class);
        final BackHandler outer = new BackHandler(), nested = new BackHandler();
        activity.getSupportFragmentManager().beginTransaction().add(outer, "outer").commitNow();
        outer.getChildFragmentManager().beginTransaction().add(nested, "nested").commitNow();
        nested.handles = true;
        // The nested fragment claims this press, so the activity stays open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        nested.handles = false;
        // Neither fragment claims this press, so it falls through and the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Two presses times two fragments gives 4, so each fragment was offered both presses.
        assertEquals(4, outer.presses + nested.presses);
    }

    private String storedConsent() {
        // Reads the app's own record of the pick, not the copy kept by ConsentInformation.
        return context.getSharedPreferences("app_settings", 0).getString("ads__admob_consent_status", null);
    }

    @Test
    public void unknownConsentOpensTheFormAndThePickIsStored() {
        // Turns the form on as if a server sync had just happened, so the next start asks for
        // consent.
        AppSettings.Ads.setServerSettings(context, true, System.currentTimeMillis());
        setupActivity(MainActivity.class);
        // Picks Non-personalized; idling the main looper runs the pending main-thread work before
        // the check.
        getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("NON_PERSONALIZED", storedConsent());

        // Only the app's copy is removed and the consent status kept by ConsentInformation
        // remains. The test expects the next start to show no dialog and to write NON_PERSONALIZED
        // back.
        context.getSharedPreferences("app_settings", 0).edit().remove("ads__admob_consent_status").commit();
        // Forgets earlier dialogs, so getLatestAlertDialog reports only dialogs shown after this
        // point.
        ShadowAlertDialog.reset();
        setupActivity(MainActivity.class);
        assertNull(getLatestAlertDialog());
        assertEquals("NON_PERSONALIZED", storedConsent());
    }

    @Test
    public void consentIsAskedOnlyOnAFreshStartWithTheFormEnabled() {
        final MainActivity activity = setupActivity(MainActivity.class);
        // The form is still off here, so this request must show nothing, as the check further down
        // confirms.
        activity.collectUserAdConsent();
        AppSettings.Ads.setServerSettings(context, true, System.currentTimeMillis());
        // A start with a saved state must not ask, even though the form is now enabled.
        buildActivity(MainActivity.class).setup(new Bundle());
        assertNull(getLatestAlertDialog());
        assertNull(storedConsent());
        // An explicit request asks now that the form is enabled.
        activity.collectUserAdConsent();
        assertTrue(getLatestAlertDialog().isShowing());
    }
}
