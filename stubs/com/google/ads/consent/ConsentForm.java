// Stand-in: Google's consent SDK, not served; a dialog with the privacy policy and the enabled options.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;

public class ConsentForm {
    private Context context;
    private URL privacyPolicyUrl;
    private ConsentFormListener listener;
    private boolean personalized, nonPersonalized;

    public void load() {
        // Calls back at once, whereas the SDK loads its web form asynchronously.
        listener.onConsentFormLoaded();
    }

    public void show() {
        listener.onConsentFormOpened();
        // A plain AlertDialog here, not the SDK's web form.
        final AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setMessage("Privacy policy: " + privacyPolicyUrl).setCancelable(false);
        if (personalized) dialog.setPositiveButton("Personalized", (d, which) -> close(ConsentStatus.PERSONALIZED));
        if (nonPersonalized)
            dialog.setNegativeButton("Non-personalized", (d, which) -> close(ConsentStatus.NON_PERSONALIZED));
        dialog.show();
    }

    private void close(ConsentStatus status) {
        ConsentInformation.getInstance(context).setConsentStatus(status);
        listener.onConsentFormClosed(status, false);
    }

    public static class Builder {
        private final ConsentForm form = new ConsentForm();

        public Builder(Context context, URL privacyPolicyUrl) {
            form.context = context;
            form.privacyPolicyUrl = privacyPolicyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            form.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            form.personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            form.nonPersonalized = true;
            return this;
        }

        public ConsentForm build() {
            return form;
        }
    }
}
