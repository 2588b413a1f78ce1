/*
 * Holds process-wide static settings and helpers for the wallpaper app: parallel tab resource
 * arrays, directory paths under the app's data directory, consent and ad values, and file, network
 * and bitmap utilities. copyAssets fills a directory from a bundled assets folder and sends ".pe"
 * entries through decodeAssetToFile. Along the way it updates maxImages and versionChanged, which
 * later calls read. downloadBitmap and loadCachedBitmap share cacheDir as a PNG cache keyed by
 * file name. showConsentForm keeps its form in the static consentForm field and writes the user's
 * choice back to consentStatus.
 */
package app.video.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.util.Base64;

import app.video.wallpaper.prefs.AppPrefs;
import app.video.wallpaper.consent.ConsentCallback;

import c.e.b.b.a.d_2;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.vtsoft.transparent.live.wallpaper.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.video.wallpaper.config.RemoteConfig;

public class AppConfig {

    /**
     * The five tab arrays are read in parallel: position 0, 1 and 2 of each belongs to the same
     * tab.
     */
    public static final int[] menuIcons = new int[]{
            R.drawable.ic_menu_home,
            R.drawable.ic_menu_wallpaper,
            R.drawable.ic_menu_more
    };

    public static final int[] menuIconsActive = new int[]{
            R.drawable.ic_menu_home,
            R.drawable.ic_menu_wallpaper,
            R.drawable.ic_menu_more
    };

    public static final int[] tabViewIds = new int[]{
            R.id.view_home_tab,
            R.id.view_wallpaper_tab,
            R.id.view_more_tab,
    };

    public static final int[] tabIconIds = new int[]{
            R.id.iv_home_tab_icon,
            R.id.iv_wallpaper_tab_icon,
            R.id.iv_more_tab_icon
    };

    public static final int[] tabTitleIds = new int[]{
            R.id.tv_home_tab_title,
            R.id.tv_wallpaper_tab_title,
            R.id.tv_more_tab_title
    };

    public static final int[] tabIndexes = new int[]{
            0,
            1,
            2
    };

    public static int selectedIndex = 0;

    public static String packageName;
    public static String serverUrl = "";
    public static String userId;

    /**
     * Set by copyAssets("effect") and never cleared in this class, so once true it also forces
     * re-copying in every later copyAssets call in the same process.
     */
    public static boolean versionChanged;

    public static String lastError;

    public static ConsentForm consentForm;
    public static String languageCode;
    public static String testDeviceId = "20570FB8B0DE5DCBF001E6255290F7BF";
    public static Boolean consentAccepted = false;
    public static ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    /**
     * Each directory string except appDataDir ends with "/", so callers append file names
     * directly, e.g. videoDir + "clip.mp4" gives ".../files/video/clip.mp4"; callers add another
     * "/" after cacheDir, and java.io.File collapses the doubled separator.
     */
    public static String appDataDir = "/data/data/com.vtsoft.transparent.live.wallpaper";
    public static String filesDir = appDataDir + "/files/";
    public static String videoDir = filesDir + "video/";
    public static String promoDir = filesDir + "promo/";
    public static String effectDir = filesDir + "effect/";
    public static String cacheDir = appDataDir + "/cache/";

    /**
     * Default 5; copyAssets overwrites it with the file count of the directory it inspects.
     */
    public static int maxImages = 5;
    public static int textureCount = 0;
    public static String lastWallpaper = "";
    public static int maxEffects = 10;
    public static boolean volumeOn = true;

    /**
     * Creates a new builder on each call and hands it testDeviceId before building the returned
     * object.
     */
    public static d_2 createAdRequest() {
        d_2.a_2 builder = new d_2.a_2();
        builder.a.a(AppConfig.testDeviceId);
        return builder.a();
    }

    public enum ScaleMode {
        NORMAL,
        FIXED,
        FULL
    }

    /**
     * Read by VideoWallpaperRenderer.updateScaleMode each time the video is sized.
     */
    public static ScaleMode scaleMode = ScaleMode.FIXED;

    /**
     * sDir must end with a separator because asset names are appended to it directly. The version
     * bookkeeping for "effect" runs before the null-context check, so it happens even when context
     * is null.
     */
    public static void copyAssets(Context context, String sDir, String subdir) {

        if(subdir.equals("effect")) {
            // A missing key yields 1, which differs from 24, so a first install counts as changed;
            // 24 is then stored, so a later launch reads 24 and leaves versionChanged false.
            int versionCode = AppPrefs.getInstance().preferences.getInt("version_code",1);
            if(24 != versionCode){
                versionChanged = true;
            }
            SharedPreferences.Editor editor = AppPrefs.getInstance().preferences.edit();
            editor.putInt("version_code", 24);
            editor.commit();
        }

        if (context == null) {
            return;
        }

        File folder = new File(sDir);

        // mkdir creates only the last path segment and reports failure by its return value; if the
        // folder still does not exist, listFiles returns null and the copy step is skipped.
        if(!folder.exists()) {
            try {
                folder.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        File[] files = new File(sDir).listFiles();
        if(files != null) {
            // The count is taken before copying, so an empty folder leaves maxImages at 0 even
            // after a full copy; for "textures" this becomes 5 further down.
            maxImages = files.length;
            if (maxImages < 1 || versionChanged) {
                AssetManager assetManager = context.getAssets();

                String[] list = null;
                InputStream in = null;
                OutputStream out = null;

                // If listing fails, list stays null, the loop's list.length throws, and the outer
                // catch ends the method's copy step with nothing copied.
                try {
                    list = assetManager.list(subdir);
                } catch (IOException e) {
                }

                int i;
                try {
                    // The try surrounds the whole loop, so an exception on one asset also skips
                    // every asset after it.
                    for (i = 0; i < list.length; ++i) {
                        if (list[i].contains(".pe")) { // base64-encoded asset, decoded into the effect directory
                            decodeAssetToFile("effect/", list[i], context, AppConfig.effectDir, list[i]);
                        } else if (!list[i].contains(".atlas") && !list[i].contains(".zktx")) {  // .atlas and .zktx files are not copied

                            // The source is addressed as subdir + "/" + name, while the target is
                            // sDir + name.
                            String filename = subdir + "/" + list[i];
                            in = assetManager.open(filename);

                            String outputPath = sDir + list[i];

                            out = new FileOutputStream(outputPath);
                            byte[] buffer = new byte[1024];

                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }

                            in.close();
                            out.flush();
                            out.close();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if(subdir.equals("textures")){
            // Example: an empty textures folder gives maxImages 0 and 5 is stored instead; a
            // folder holding 7 files stores 7.
            if(maxImages==0) maxImages = 5;
            String pref_key_max_image = context.getResources().getString(R.string.pref_key_max_image);
            AppPrefs.getInstance().putInt(pref_key_max_image ,maxImages );
        }
    }

    /**
     * Returns null when the file is absent or decoding throws; BitmapFactory.decodeFile itself
     * returns null for data it cannot decode.
     */
    public static Bitmap loadCachedBitmap(String filename) {
        try {
            if (fileExists(cacheDir + "/" + filename)) {
                return BitmapFactory.decodeFile(cacheDir + "/" + filename);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Synchronized on the class, so only one download or cache write runs at a time. Returns the
     * cached copy without any network access when it exists. Otherwise it decodes the response,
     * writes it as a PNG at quality 100 and returns it. If decodeStream yields null, compress
     * throws, the cache file is deleted and null is returned.
     */
    public static synchronized Bitmap downloadBitmap(final String urlString, String filename) {
        Bitmap bmp = null;
        // Example: filename "abc" is cached as cacheDir + "/abc.png", and loadCachedBitmap
        // receives the suffixed name.
        filename = filename + ".png";
        HttpURLConnection connection = null;
        try {
            if (fileExists(cacheDir + "/" + filename)) {
                return loadCachedBitmap(filename);
            }
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            // The HTTP cache is bypassed, so the on-disk PNG is the only cache.
            connection.setUseCaches(false);
            connection.connect();

            try (InputStream input = connection.getInputStream()) {
                bmp = BitmapFactory.decodeStream(input);
            }

            try (FileOutputStream out = new FileOutputStream(cacheDir + "/" + filename)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }

            connection.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
            if (connection != null) {
                connection.disconnect();
            }
            // Removing a partly written file keeps the fileExists check from treating it as cached
            // on the next call.
            File file = new File(cacheDir + "/" + filename);
            if (file.exists()) {
                file.delete();
            }
        }
        return bmp;
    }

    /**
     * A malformed privacy URL is only logged, and the builder then receives null.
     */
    public static void showConsentForm(final Context context, final ConsentCallback callback) {
        URL privacyUrl = null;

        try {
            privacyUrl = new URL(RemoteConfig.getInstance().privacyPolicyUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        consentForm = new ConsentForm.Builder(context, privacyUrl)
                .a(new ConsentFormListener() {
                    @Override
                    public void a() {
                        // This callback reads the static consentForm field, which has been
                        // assigned before consentForm.a() runs further down.
                        consentForm.b();
                    }

                    @Override
                    public void b() {
                    }

                    @Override
                    public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // The status is stored and the callback fired only when userPrefersAdFree
                        // is false; otherwise the caller gets no result.
                        if (!userPrefersAdFree) {
                            AppConfig.consentStatus = consentStatus;
                            callback.onConsentResult();
                            String toast = "Consent from is close with status " + consentStatus.toString();
                        }
                    }

                    @Override
                    public void a(String errorDescription) {
                    }

                }).c().b().a();

        // Any exception thrown here is swallowed.
        try {
            consentForm.a();
        } catch (Exception e) {
        }

    }

    /**
     * Reads the asset as text and joins its lines without terminators before Base64-decoding them,
     * then writes the bytes to outDir + outFileName, replacing any existing file. If the asset
     * cannot be opened or read, encoded keeps what was read so far, possibly nothing, and those
     * bytes are still written. Base64.decode throws IllegalArgumentException on malformed input,
     * which is not caught here; inside copyAssets it ends the copy loop.
     */
    public static void decodeAssetToFile(String subdir, String fileName, Context context, String outDir, String outFileName) {
        BufferedReader reader = null;
        String encoded = "";

        String line;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(subdir+fileName)));
            while ((line = reader.readLine()) != null) {
                encoded += line;
            }
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        byte[] finalData = Base64.decode(encoded, Base64.DEFAULT);
        try {
            File localOutputFile = new File(outDir + outFileName);
            FileOutputStream fw = new FileOutputStream(localOutputFile.getAbsolutePath());
            fw.write(finalData);
            fw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo returns null for a network type the device lacks; the resulting
            // exception is caught and false returned. When Wi-Fi is connected, || skips the mobile
            // lookup.
            return cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected() || cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns bare names, not paths, in the order listFiles gives them. Any name containing "zip"
     * or "txt" anywhere is dropped, e.g. "mytxtfile.png". A missing directory gives an empty list.
     */
    public static List<String> listFileNames(String directory) {
        List<String> fileNames = new ArrayList<String>();
        File myDir = new File(directory);
        File[] tmpFiles = myDir.listFiles();
        if(tmpFiles != null) {
            for (int index=0; index<tmpFiles.length; index++) {
                File file = tmpFiles[index];
                if(!file.getName().contains("zip") && !file.getName().contains("txt")) {
                    fileNames.add(file.getName());
                }
            }
        }

        return fileNames;
    }

    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

}
