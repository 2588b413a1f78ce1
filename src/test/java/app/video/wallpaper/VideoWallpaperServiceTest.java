/*
 * Checks the wallpaper service and one of its engines against shadowed MediaPlayers. setUp points
 * the app folders into a temporary folder, registers the video's path with ShadowMediaPlayer and
 * makes every new player report a 1920x1080 video. show() walks the engine through surface
 * creation, sizing and visibility, then idles the main looper, so each test starts from a playing
 * wallpaper.
 */
package app.video.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import app.video.wallpaper.config.RemoteConfig;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperServiceTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private VideoWallpaperService.VideoEngine engine;
    private DataSource video;

    @Before
    public void setUp() {
        AppConfig.filesDir = temp.getRoot() + "/files/";
        AppConfig.videoDir = AppConfig.filesDir + "video/";
        // scaleMode is static, so each test starts from FIXED whatever an earlier test left.
        AppConfig.scaleMode = AppConfig.ScaleMode.FIXED;
        // The renderer plays videoDir plus the configured file name; the DataSource must use the
        // same path, or ShadowMediaPlayer finds no media info.
        video = DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(AppConfig.videoDir + RemoteConfig.getInstance().videoFileName));
        // MediaInfo(1000, 0) gives a duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(video, new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // Set by reflection on each new player's shadow, so every player reports a 1920 by
            // 1080 video.
            ReflectionHelpers.setField(shadow, "videoWidth", 1920);
            ReflectionHelpers.setField(shadow, "videoHeight", 1080);
        });
        engine = (VideoWallpaperService.VideoEngine) Robolectric.setupService(VideoWallpaperService.class).onCreateEngine();
    }

    private VideoWallpaperRenderer show(int width, int height) {
        engine.onSurfaceCreated(null);
        engine.onSurfaceChanged(null, 0, width, height);
        engine.onVisibilityChanged(true);
        // Runs any work still queued on the main looper before the renderer is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return engine.renderer;
    }

    @Test
    public void playsTheBundledVideoInALoop() {
        MediaPlayer player = show(1080, 2160).mediaPlayer;
        assertTrue(new File(AppConfig.videoDir + RemoteConfig.getInstance().videoFileName).length() > 0);
        ShadowMediaPlayer shadow = shadowOf(player);
        assertEquals(video, shadow.getDataSource());
        assertTrue(player.isLooping());
        assertTrue(player.isPlaying());
        assertEquals(1f, shadow.getLeftVolume(), 0f);
    }

    @Test
    public void scalesTheVideoByMode() {
        VideoWallpaperRenderer renderer = show(1080, 2160);
        // Worked numbers for a 1080x2160 screen: FIXED gives x 1 and y 0.28125, which is 1080/1920
        // times 1080/2160, so the whole video fits the width. NORMAL sets x to 1920/1080*2, about
        // 3.56, with the same videoScale. FULL keeps that x but sets videoScale to 1.
        assertScale(renderer, 1, 0.28125, 1);
        AppConfig.scaleMode = AppConfig.ScaleMode.NORMAL;
        engine.onSurfaceChanged(null, 0, 1080, 2160);
        assertScale(renderer, 1920 / 1080.0 * 2, 1, 1920 / 1080.0 * 2);
        AppConfig.scaleMode = AppConfig.ScaleMode.FULL;
        engine.onSurfaceChanged(null, 0, 1080, 2160);
        assertScale(renderer, 1920 / 1080.0 * 2, 1, 1);
        // On a 1920x1080 screen the aspect ratios match, so FULL gives 1 throughout. A 2160x1080
        // screen in FIXED gives x 1920/1080*0.5, about 0.89.
        engine.onSurfaceChanged(null, 0, 1920, 1080);
        assertScale(renderer, 1, 1, 1);
        AppConfig.scaleMode = AppConfig.ScaleMode.FIXED;
        engine.onSurfaceChanged(null, 0, 2160, 1080);
        assertScale(renderer, 1920 / 1080.0 * 0.5, 1, 1);
    }

    private static void assertScale(VideoWallpaperRenderer renderer, double x, double y, double videoScale) {
        assertEquals(x, renderer.videoSprite.g.a, 1e-5);
        assertEquals(y, renderer.videoSprite.g.b, 1e-5);
        assertEquals(videoScale, renderer.videoScale, 1e-5);
    }

    @Test
    public void scrollingPansTheVideoOnlyWhenItIsWiderThanTheScreen() {
        AppConfig.scaleMode = AppConfig.ScaleMode.NORMAL;
        VideoWallpaperRenderer renderer = show(1080, 2160);
        // In NORMAL the video is about 3.56 screens wide, so it can move (3.56-1)/2, about 1.28,
        // each way: offset 0 puts it at +pan and offset 1 at -pan.
        double pan = (1920 / 1080.0 * 2 - 1) / 2;
        engine.onOffsetsChanged(0, 0, 0.5f, 0, 0, 0);
        assertEquals(pan, renderer.videoSprite.e_3.a, 1e-5);
        engine.onOffsetsChanged(1, 0, 0.5f, 0, -1080, 0);
        assertEquals(-pan, renderer.videoSprite.e_3.a, 1e-5);

        AppConfig.scaleMode = AppConfig.ScaleMode.FIXED;
        // In FIXED the video is no wider than the screen, so the offsets leave e_3.a at 0.
        engine.onSurfaceChanged(null, 0, 1080, 2160);
        engine.onOffsetsChanged(0, 0, 0.5f, 0, 0, 0);
        assertEquals(0, renderer.videoSprite.e_3.a, 0);
    }

    @Test
    public void pausesWhileHiddenAndPlaysWhenShown() {
        MediaPlayer player = show(1080, 2160).mediaPlayer;
        engine.onVisibilityChanged(false);
        assertFalse(player.isPlaying());
        engine.onVisibilityChanged(true);
        assertTrue(player.isPlaying());
    }

    @Test
    public void aPlayerThatFailedToPrepareIsNotStarted() {
        // Setting this data source now throws, so the player stays IDLE and is never prepared or
        // started.
        ShadowMediaPlayer.addException(video, new IOException("unreadable"));
        MediaPlayer player = show(1080, 2160).mediaPlayer;
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
    }

    @Test
    public void latchesTheNewestFrameOnlyWhilePlaying() {
        VideoWallpaperRenderer renderer = show(1080, 2160);
        CountingSurfaceTexture frames = new CountingSurfaceTexture();
        // The counting texture shows that a redraw calls updateTexImage once while playing and not
        // at all once the wallpaper is hidden.
        renderer.videoTexture.z = frames;
        engine.onSurfaceRedrawNeeded(null);
        assertEquals(1, frames.updates);
        engine.onVisibilityChanged(false);
        engine.onSurfaceRedrawNeeded(null);
        assertEquals(1, frames.updates);
    }

    static class CountingSurfaceTexture extends SurfaceTexture {
        int updates;

        CountingSurfaceTexture() {
            // updateTexImage is overridden, so this texture needs no GL context.
            super(0);
        }

        @Override
        public void updateTexImage() {
            updates++;
        }
    }

    @Test
    public void aDestroyedSurfaceReleasesThePlayerAndANewOneStartsAgain() {
        VideoWallpaperRenderer renderer = show(1080, 2160);
        MediaPlayer first = renderer.mediaPlayer;
        // Destroying the surface releases the player (END) and empties both lists. The second show
        // must build and start a new player and leave w with one child, not two.
        engine.onSurfaceDestroyed(null);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(renderer.scene.z.isEmpty());
        assertTrue(renderer.videoTexture.q.isEmpty());

        show(1080, 2160);
        assertNotSame(first, renderer.mediaPlayer);
        assertTrue(renderer.mediaPlayer.isPlaying());
        assertEquals(1, renderer.w.children.size());
    }
}
