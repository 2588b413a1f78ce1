// Stand-in for the 3D renderer library's vector: only the members this project calls.
package e.n;

public class f {

    public double a;
    public double b;
    public double c;

    public void a(double x, double y, double z) {
        a = x;
        b = y;
        c = z;
    }
}
