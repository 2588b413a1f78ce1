/*
 * Checks AppConfig's static helpers: asset copying with its version check, bitmap download with a
 * disk cache, the consent dialog, the ad request, the network check and file listing. setUp points
 * the effect and cache folders into a fresh temporary folder and resets versionChanged, because
 * these static fields would otherwise carry values from one test into the next. The tests use real
 * files, a loopback HTTP server and shadowed system services.
 */
package app.video.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import app.video.wallpaper.config.RemoteConfig;
import app.video.wallpaper.prefs.AppPrefs;

import com.google.ads.consent.ConsentStatus;
import com.sun.net.httpserver.HttpServer;
import com.vtsoft.transparent.live.wallpaper.R;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // copyAssets stores values through AppPrefs.getInstance(), which is null until init runs.
        AppPrefs.init(context);
        AppConfig.versionChanged = false;
        AppConfig.effectDir = temp.getRoot() + "/effect/";
        AppConfig.cacheDir = temp.getRoot() + "/cache/";
        // Only the cache folder is created. The effect folder stays missing, because the first
        // test checks copyAssets against a folder that does not exist.
        new File(AppConfig.cacheDir).mkdir();
    }

    /**
     * File.list() has no fixed order, so the names are sorted before comparing; for a missing
     * folder list() gives null and the sort throws.
     */
    private static String[] names(String dir) {
        String[] names = new File(dir).list();
        Arrays.sort(names);
        return names;
    }

    @Test
    public void copyAssetsInstallsEffectsAfterAVersionChange() throws Exception {
        // With a null Context nothing is copied and the missing effect folder is not created, yet
        // the version code is still stored and versionChanged is set.
        AppConfig.copyAssets(null, AppConfig.effectDir, "effect");
        assertEquals(24, AppPrefs.getInstance().preferences.getInt("version_code", 0));
        assertTrue(AppConfig.versionChanged);
        assertFalse(new File(AppConfig.effectDir).exists());

        new File(AppConfig.effectDir).mkdir();
        new File(AppConfig.effectDir, "old.json").createNewFile();
        // Now that the folder exists, the effect assets are copied in beside old.json, which is
        // kept.
        AppConfig.copyAssets(context, AppConfig.effectDir, "effect");
        assertArrayEquals(new String[]{"glow.json", "glow.pe", "old.json"}, names(AppConfig.effectDir));
        assertEquals("effect data\n", new String(Files.readAllBytes(new File(AppConfig.effectDir, "glow.pe").toPath())));

        // The first call already stored version_code, so this call leaves versionChanged false.
        AppConfig.versionChanged = false;
        AppConfig.copyAssets(context, AppConfig.effectDir, "effect");
        assertFalse(AppConfig.versionChanged);
    }

    @Test
    public void copyAssetsCopiesTexturesOnlyIntoAnEmptyFolderAndStoresTheCount() {
        String dir = temp.getRoot() + "/textures/";
        String key = context.getString(R.string.pref_key_max_image);
        AppConfig.copyAssets(context, dir, "textures");
        assertArrayEquals(new String[]{"t1.jpg", "t2.jpg"}, names(dir));
        assertEquals(5, AppPrefs.getInstance().preferences.getInt(key, 0));

        // With t2.jpg still there the folder is not empty, so t1.jpg is not restored, and the
        // stored value drops to 1.
        new File(dir, "t1.jpg").delete();
        AppConfig.copyAssets(context, dir, "textures");
        assertArrayEquals(new String[]{"t2.jpg"}, names(dir));
        assertEquals(1, AppPrefs.getInstance().preferences.getInt(key, 0));
    }

    @Test
    public void downloadBitmapFetchesOnceAndServesTheCacheAfter() throws Exception {
        byte[] png;
        try (InputStream in = context.getResources().openRawResource(R.drawable.ic_menu_home)) {
            png = in.readAllBytes();
        }
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back through getAddress(). The
        // counter records how many requests reach the server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/home.png", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertNull(AppConfig.loadCachedBitmap("home.png"));
            assertEquals(48, AppConfig.downloadBitmap(url + "/home.png", "home").getWidth());
            // The second call with the same name is served from the cache, as the request count of
            // 1 shows. The cached file is the given name plus .png.
            assertEquals(48, AppConfig.downloadBitmap(url + "/home.png", "home").getWidth());
            assertEquals(1, requests.get());
            assertNotNull(AppConfig.loadCachedBitmap("home.png"));

            // No context handles /missing.png, so the server answers 404; the download returns
            // null and leaves no cache file.
            assertNull(AppConfig.downloadBitmap(url + "/missing.png", "missing"));
            assertFalse(AppConfig.fileExists(AppConfig.cacheDir + "/missing.png"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void consentFormChoiceSetsTheStatusAndCallsBack() {
        AtomicInteger results = new AtomicInteger();
        RemoteConfig.getInstance().privacyPolicyUrl = "not a url";
        // An address that is not a valid URL shows no dialog and never runs the callback, since
        // the count is 1 after both attempts.
        AppConfig.showConsentForm(context, results::incrementAndGet);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        RemoteConfig.getInstance().privacyPolicyUrl = "https://example.com/privacy-policy";
        AppConfig.showConsentForm(context, results::incrementAndGet);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button is the non-personalized choice. Idling the main looper runs any work
        // the click queued before the status and the count are read.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConsentStatus.NON_PERSONALIZED, AppConfig.consentStatus);
        assertEquals(1, results.get());
    }

    @Test
    public void adRequestNamesTheTestDevice() {
        assertTrue(AppConfig.createAdRequest().testDevices.contains(AppConfig.testDeviceId));
    }

    @Test
    public void networkIsAvailableWhileWifiOrMobileIsConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both types start disconnected; then either one being connected is enough.
        setConnected(manager, ConnectivityManager.TYPE_WIFI, false);
        setConnected(manager, ConnectivityManager.TYPE_MOBILE, false);
        assertFalse(AppConfig.isNetworkAvailable(context));
        setConnected(manager, ConnectivityManager.TYPE_MOBILE, true);
        assertTrue(AppConfig.isNetworkAvailable(context));
        setConnected(manager, ConnectivityManager.TYPE_MOBILE, false);
        setConnected(manager, ConnectivityManager.TYPE_WIFI, true);
        assertTrue(AppConfig.isNetworkAvailable(context));
    }

    private static void setConnected(ConnectivityManager manager, int type, boolean connected) {
        // The detailed state and the connected flag both follow connected; the subtype is 0 and
        // the network is always marked available.
        shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected));
    }

    @Test
    public void listsFileNamesWithoutZipOrTxtAndTellsWhetherAFileExists() throws Exception {
        File dir = temp.newFolder("list");
        for (String name : new String[]{"clip.mp4", "pack.zip", "notes.txt"}) {
            new File(dir, name).createNewFile();
        }
        // The .zip and .txt files are left out, and a folder that does not exist gives an empty
        // list, not null.
        assertEquals(Collections.singletonList("clip.mp4"), AppConfig.listFileNames(dir.getPath()));
        assertTrue(AppConfig.listFileNames(dir.getPath() + "/none").isEmpty());
        assertTrue(AppConfig.fileExists(dir.getPath() + "/clip.mp4"));
        assertFalse(AppConfig.fileExists(dir.getPath() + "/none"));
    }
}
