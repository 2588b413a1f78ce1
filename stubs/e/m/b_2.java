// Stand-in for the 3D renderer library's material: only the members this project calls.
package e.m;

import e.m.f.c_2;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

    /** Colour influence. */
    public float t = 1;
    /** Textures. */
    public final List<c_2> z = new ArrayList<>();

    /** Adds a texture, linking both ways; a texture is added once. */
    public void a(c_2 texture) throws c_2.b_2 {
        if (z.contains(texture)) {
            throw new c_2.b_2("Texture " + texture.name + " is already added");
        }
        z.add(texture);
        texture.q.add(this);
    }
}
