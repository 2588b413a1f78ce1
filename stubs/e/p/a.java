// Stand-in for the 3D renderer library's scene: a camera, a background colour and the objects
// shown. Nothing is drawn.
package e.p;

import e.o.b_2;

import java.util.ArrayList;
import java.util.List;

public class a {

    public e.c_2 camera = new e.c_2();
    public int backgroundColor;
    public final List<b_2> children = new ArrayList<>();

    /** Puts the replacement in the current camera's place. */
    public void a(e.c_2 current, e.c_2 replacement) {
        if (camera == current) {
            camera = replacement;
        }
    }

    public void a(int color) {
        backgroundColor = color;
    }

    public void a(b_2 child) {
        children.add(child);
    }
}
