// Stand-in for the consent SDK's consent form: a plain dialog with a button for each enabled
// option. It loads nothing from the privacy policy address.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;

public class ConsentForm {

    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    /** Loads the form; it fails without a privacy policy address. */
    public void a() {
        if (builder.privacyUrl == null) {
            builder.listener.a("No privacy policy URL");
        } else {
            builder.listener.a();
        }
    }

    /** Shows the form. */
    public void b() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context)
                .setMessage(builder.privacyUrl.toString())
                .setCancelable(false);
        if (builder.personalized) {
            dialog.setPositiveButton("Personalized ads", (d, which) -> close(ConsentStatus.PERSONALIZED));
        }
        if (builder.nonPersonalized) {
            dialog.setNegativeButton("Non-personalized ads", (d, which) -> close(ConsentStatus.NON_PERSONALIZED));
        }
        dialog.show();
        builder.listener.b();
    }

    private void close(ConsentStatus status) {
        builder.listener.a(status, false);
    }

    public static class Builder {

        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder a(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /** Offers personalized ads. */
        public Builder c() {
            personalized = true;
            return this;
        }

        /** Offers non-personalized ads. */
        public Builder b() {
            nonPersonalized = true;
            return this;
        }

        public ConsentForm a() {
            return new ConsentForm(this);
        }
    }
}
