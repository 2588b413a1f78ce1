/*
 * One method with no arguments, so a lambda or method reference fits it.
 */
package app.video.wallpaper.consent;

/**
 * Told when the user has closed the ad-consent form with a choice.
 */
public interface ConsentCallback {

    void onConsentResult();
}
