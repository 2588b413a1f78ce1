// Stand-in for the 3D renderer library's video texture: the player draws into a Surface on the
// texture's SurfaceTexture.
package e.m.f;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

public class h extends c_2 {

    /** The texture manager. */
    public static final Manager e_3 = new Manager();

    public final MediaPlayer player;
    /** The SurfaceTexture that takes the video's frames. */
    public SurfaceTexture z;
    Surface surface;

    public h(String name, MediaPlayer player) {
        super(name);
        this.player = player;
        z = new SurfaceTexture(0);
        e_3.a(this, null);
    }

    /** Releases the texture's Surface and SurfaceTexture. */
    public static void a(h texture) {
        texture.surface.release();
        texture.z.release();
    }

    public static class Manager {

        /** Hands the texture's player the given Surface, or one on the texture's SurfaceTexture. */
        public void a(h texture, Surface surface) {
            texture.surface = surface != null ? surface : new Surface(texture.z);
            texture.player.setSurface(texture.surface);
        }
    }
}
