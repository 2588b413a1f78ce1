// Stand-in for the 3D renderer library's renderer base: it keeps the viewport size, sets the
// scene up through c() on the first size after creation or after d(), and draws nothing.
package e.p;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class c_2 implements GLSurfaceView.Renderer {

    /** The context. */
    public final Context b;
    /** Viewport width and height. */
    public int c_4;
    public int d;
    /** Frame rate. */
    public double k = 60;
    public final a w = new a();
    public final e.m.a i = new e.m.a();

    private boolean sceneReady;

    public c_2(Context context) {
        b = context;
    }

    /** The scene's camera. */
    public e.c_2 a() {
        return w.camera;
    }

    /** Whether the scene has objects. */
    public boolean j() {
        return !w.children.isEmpty();
    }

    /** Clears the scene's objects. */
    public void i() {
        w.children.clear();
    }

    /** Sets the scene up. */
    public abstract void c();

    /** The surface is destroyed: the next size sets the scene up again. */
    public void d() {
        sceneReady = false;
    }

    /** Visibility. */
    public void a(boolean visible) {
    }

    /** Wallpaper offsets. */
    public void a(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        c_4 = width;
        d = height;
        if (!sceneReady) {
            sceneReady = true;
            c();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
