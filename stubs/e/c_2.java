// Stand-in for the 3D renderer library's camera: only the members this project calls.
package e;

import e.n.f;

public class c_2 {

    public final f position = new f();

    public void a(double x, double y, double z) {
        position.a(x, y, z);
    }
}
