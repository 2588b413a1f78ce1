/*
 * Keeps the app's settings in one eagerly created instance. Callers read and overwrite its public
 * fields through getInstance(), and every caller sees the changes, since nothing copies or locks
 * them.
 */
package app.video.wallpaper.config;

/**
 * Settings of the app, with their defaults.
 */
public class RemoteConfig {

    private static final RemoteConfig instance = new RemoteConfig();

    /**
     * The video played from AppConfig.videoDir; the default is the bundled one.
     */
    public String videoFileName = "video.mp4";

    /**
     * A placeholder: set it to the address of the app's privacy policy.
     */
    public String privacyPolicyUrl = "https://example.com/privacy-policy";

    public static RemoteConfig getInstance() {
        return instance;
    }
}
