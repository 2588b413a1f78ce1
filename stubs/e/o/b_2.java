// Stand-in for the 3D renderer library's plane: only the members this project calls. Nothing is
// drawn, so its size and segments are not kept.
package e.o;

import e.n.f;

public class b_2 {

    /** Position, rotation and scale. */
    public final f e_3 = new f();
    public final f f = new f();
    public final f g = new f();
    /** Double-sided. */
    public boolean j;
    public e.m.b_2 material;

    public b_2(float width, float height, int segmentsW, int segmentsH) {
        g.a(1, 1, 1);
    }

    public void a(e.m.b_2 material) {
        this.material = material;
    }

    public void b(double x, double y, double z) {
        e_3.a(x, y, z);
    }
}
