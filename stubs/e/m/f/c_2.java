// Stand-in for the 3D renderer library's texture base: only the members this project calls.
package e.m.f;

import java.util.ArrayList;
import java.util.List;

public class c_2 {

    public final String name;
    /** Materials holding this texture. */
    public final List<e.m.b_2> q = new ArrayList<>();

    public c_2(String name) {
        this.name = name;
    }

    /** Thrown when a texture cannot be added. */
    public static class b_2 extends Exception {

        public b_2(String message) {
            super(message);
        }
    }
}
