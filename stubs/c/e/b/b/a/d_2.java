// Stand-in for the ads SDK's ad request and its builder: only the members this project calls.
// No ad is requested or shown.
package c.e.b.b.a;

import java.util.LinkedHashSet;
import java.util.Set;

public final class d_2 {

    /** The test devices the request names. */
    public final Set<String> testDevices;

    private d_2(Set<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static final class a_2 {

        public final TestDevices a = new TestDevices();

        /** Builds the request. */
        public d_2 a() {
            return new d_2(new LinkedHashSet<>(a.ids));
        }
    }

    public static final class TestDevices {

        final Set<String> ids = new LinkedHashSet<>();

        public void a(String deviceId) {
            ids.add(deviceId);
        }
    }
}
