/*
 * Runs the video wallpaper. On creation it sets up the shared preferences, creates the files
 * folder and copies the bundled video assets into AppConfig.videoDir. Each engine it hands out
 * owns one VideoWallpaperRenderer and drives it straight from the wallpaper callbacks, passing
 * null for the GL arguments. Surface size, redraw requests, visibility, scroll offsets and surface
 * loss reach the renderer in the order the system sends them.
 */
package app.video.wallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import app.video.wallpaper.prefs.AppPrefs;

import java.io.File;

/**
 * The live wallpaper: the system starts it and hands its engine's events to the renderer.
 */
public class VideoWallpaperService extends WallpaperService {

    @Override
    public void onCreate() {
        super.onCreate();
        // This must run before copyAssets, which stores the version code through
        // AppPrefs.getInstance(); that returns null until init has run.
        AppPrefs.init(this);
        new File(AppConfig.filesDir).mkdirs();
        AppConfig.copyAssets(this, AppConfig.videoDir, "video");
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    public class VideoEngine extends Engine {

        /**
         * The renderer is built with the outer service as its Context and lives as long as the
         * engine, so a destroyed and recreated surface reuses the same renderer.
         */
        public final VideoWallpaperRenderer renderer = new VideoWallpaperRenderer(VideoWallpaperService.this);

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            renderer.onSurfaceCreated(null, null);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            renderer.onSurfaceChanged(null, width, height);
        }

        @Override
        public void onSurfaceRedrawNeeded(SurfaceHolder holder) {
            renderer.onDrawFrame(null);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            renderer.a(visible);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                                     int xPixelOffset, int yPixelOffset) {
            renderer.a(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            renderer.d();
        }
    }
}
