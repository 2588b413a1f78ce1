// Stand-in for the consent SDK's form listener: only the members this project calls.
package com.google.ads.consent;

public interface ConsentFormListener {

    /** The form is loaded. */
    void a();

    /** The form is shown. */
    void b();

    /** The form is closed with the user's choice. */
    void a(ConsentStatus consentStatus, Boolean userPrefersAdFree);

    /** The form could not load. */
    void a(String errorDescription);
}
