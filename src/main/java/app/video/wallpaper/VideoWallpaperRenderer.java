/*
 * Shows a looping video from AppConfig.videoDir as a wallpaper. c() creates the MediaPlayer plus
 * the videoTexture, scene and videoSprite objects, loads the file named by RemoteConfig and sizes
 * the sprite through updateScaleMode. d() releases those objects. While playback runs, onDrawFrame
 * pulls each new frame through the SurfaceTexture of videoTexture, a(boolean) pauses or resumes
 * with visibility, and the six-argument a() shifts videoSprite sideways according to videoScale.
 * All sizing compares the ratio d/c_4 with the video's height/width and writes videoSprite.g.a,
 * videoSprite.g.b and videoScale.
 */
package app.video.wallpaper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;

import app.video.wallpaper.config.RemoteConfig;

import e.m.f.h;

import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoWallpaperRenderer extends e.p.c_2 {
    /**
     * Null after d(); onDrawFrame and the scale methods call it without a null check, so they must
     * not run after release.
     */
    public MediaPlayer mediaPlayer;
    public h videoTexture;
    public e.o.b_2 videoSprite;
    /**
     * 1 except in NORMAL mode, where it equals the horizontal stretch and so drives the sideways
     * shift.
     */
    public float videoScale;
    public e.m.b_2 scene;
    /**
     * Set at the start of c() and cleared only after prepare succeeds; while true, becoming
     * visible does not start playback.
     */
    public boolean reloading;


    @Override
    public void a(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        if (videoSprite != null) {
            // Example: videoScale 3.5 and xOffset 1.0 give (1 - 3.5) * 0.5 = -1.25, xOffset 0.5
            // gives 0, and videoScale 1 always gives 0.
            videoSprite.e_3.a = (1 - videoScale) * (xOffset - 0.5);
        }
    }

    @Override
    public void c() {
        reloading = true;

        k = 60;

        if (j()){
            i();
        }

        e.c_2 camera = new e.c_2();
        w.a(a(), camera);

        w.a(Color.BLACK);
        a().a(0.0, 0.0, 0.0);

        mediaPlayer = new MediaPlayer();

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });

       videoTexture = new h("VideoLiveWallpaper",mediaPlayer);
        scene = new e.m.b_2();
        scene.t = 0.0f;

        // An attach failure is only logged, and setup continues with the remaining steps.
        try {
            scene.a(videoTexture);
        } catch (e.m.f.c_2.b_2 e) {
            e.printStackTrace();
        }

        videoSprite = new e.o.b_2(1.0f ,1.0f ,1,1);
        videoSprite.f.b = 180.0f;
        videoSprite.j = true;

        if (mediaPlayer != null) {
            if (reloading) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            try {
                mediaPlayer.setDataSource(b, Uri.parse(AppConfig.videoDir + RemoteConfig.getInstance().videoFileName));
                mediaPlayer.setLooping(true);
                // prepare blocks until the file is ready, so updateScaleMode below can read the
                // video size; if any caught exception fires, reloading stays true and later
                // visibility changes will not start playback.
                mediaPlayer.prepare();

                if (!reloading) {
                    h.e_3.a(videoTexture, null);
                }
                reloading = false;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (mediaPlayer != null) {
                // Volume is all or nothing on both channels, following AppConfig.volumeOn.
                float volume = AppConfig.volumeOn ? 1.0f : 0.0f;
                mediaPlayer.setVolume(volume, volume);
            }

            updateScaleMode();
        }

        videoSprite.a(scene);
        videoSprite.b(0.0, 0.0, 0.0);

       w.a(videoSprite);
    }

    @Override
    public void d() {
        // The player is released and cleared before the texture and scene are detached and
        // super.d() runs.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        scene.z.remove(videoTexture);

        videoTexture.q.remove(scene);
        h.a(videoTexture);

        i.b(scene);

        super.d();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl,width,height);
        // Scaling is recomputed after super's handling, since every scale path reads d and c_4.
        updateScaleMode();
    }


    /**
     * Used for FULL mode and whenever d/c_4 is below 1. Example: video 1920x1080 and d/c_4 = 0.5
     * give g.a = (1920 / 1080) * 0.5 ≈ 0.889, g.b = 1 and videoScale = 1.
     */
    public final void updateVideoScale() {
        float screenRatio = (float) d / c_4;
        float inverseHeight = 1.0F / mediaPlayer.getVideoHeight();

        videoSprite.g.a = inverseHeight * mediaPlayer.getVideoWidth() * screenRatio;
        videoSprite.g.b = 1;
        videoScale = 1.0F;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        super.onDrawFrame(gl);

        // The texture is refreshed only while playing, so a paused video keeps its last frame.
        if (mediaPlayer.isPlaying()) {
            SurfaceTexture surfaceTexture = videoTexture.z;
            if (surfaceTexture != null) {
                surfaceTexture.updateTexImage();
            }
        }
    }

    public final void updateScaleMode() {
        // Any value other than FIXED or FULL, including null, is treated as NORMAL.
        if (AppConfig.scaleMode != AppConfig.ScaleMode.FIXED && AppConfig.scaleMode != AppConfig.ScaleMode.FULL) {
            applyScaleMode(AppConfig.ScaleMode.NORMAL);
        } else {
            applyScaleMode(AppConfig.scaleMode);
        }
    }

    public final void applyScaleMode(AppConfig.ScaleMode mode) {
        float screenRatio = (float) d / c_4;
        // An exact float match between d/c_4 and the video's height/width leaves the sprite
        // unscaled.
        if (screenRatio != (float) mediaPlayer.getVideoHeight() / mediaPlayer.getVideoWidth()) {

            if (screenRatio >= 1.0f) {

                // Example: d/c_4 = 2 and video 1920x1080 give FIXED g.b = (1080 / 1920) * 0.5 =
                // 0.28125 with g.a = 1, while NORMAL gives g.a = videoScale = (1920 / 1080) * 2 ≈
                // 3.556; FULL falls through to updateVideoScale.
                switch (mode) {
                    case FIXED:
                        float inverseWidth = 1.0F / mediaPlayer.getVideoWidth();
                        float inverseScreenRatio = (float) c_4 / d;
                        videoSprite.g.b = inverseWidth * mediaPlayer.getVideoHeight() * inverseScreenRatio;
                        videoSprite.g.a = 1;
                        videoScale = 1.0F;
                        return;

                    case NORMAL:
                        float inverseHeight = 1.0F / mediaPlayer.getVideoHeight();

                        videoScale = inverseHeight * mediaPlayer.getVideoWidth() * screenRatio;
                        videoSprite.g.a = videoScale;
                        videoSprite.g.b = 1;
                        return;

                    case FULL:
                        break;
                }
            }
            updateVideoScale();
        } else {
            videoSprite.g.a = 1;
            videoSprite.g.b = 1;
            videoScale = 1.0F;
        }
    }


    @Override
    public void a(boolean isVisible) {
        super.a(isVisible);
        if (!isVisible) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } else {
            if (mediaPlayer != null && !reloading) {
                mediaPlayer.start();
            }
        }
    }


    public VideoWallpaperRenderer(Context context) {
        super(context);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl,config);
    }
}
