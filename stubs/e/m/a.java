// Stand-in for the 3D renderer library's material manager: only the members this project calls.
package e.m;

import e.m.f.c_2;

public class a {

    /** Removes a material: it is unlinked from every texture it still holds. */
    public void b(b_2 material) {
        for (c_2 texture : material.z) {
            texture.q.remove(material);
        }
        material.z.clear();
    }
}
