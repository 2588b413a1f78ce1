/*
 * Wraps the default SharedPreferences in one static instance, which init(Context) must create
 * before getInstance() is used; until then getInstance() returns null.
 */
package app.video.wallpaper.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default shared preferences, set up from a Context by the start.
 */
public class AppPrefs {

    private static AppPrefs instance;

    public final SharedPreferences preferences;

    private AppPrefs(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Each call replaces the instance with one built from the new Context.
     */
    public static void init(Context context) {
        instance = new AppPrefs(context);
    }

    public static AppPrefs getInstance() {
        return instance;
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * right after sees the new value.
     */
    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
