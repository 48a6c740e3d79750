package co.oblatia.lifestyle.core.util;

public abstract class ABTester {

    private final static String TAG = "ABTester";

    public enum Group {
        Baseline,
        A,
        B;
    }

    /**
     * Nothing is reserved for group B.
     */
    public static Group getTestGroup(int percentageA) {
        return getTestGroup(percentageA, 0);
    }

    /**
     * Returns the AB test group this instance is assigned to. The three test groups are Baseline, A and B.
     * <p/>
     * Instances are spread over 100 buckets by their hashed device id, so the actual
     * ratios could differ slightly from the reservedForA and reservedForB percentages.
     *
     * @param reservedForA percentage reserved for test group A
     * @param reservedForB percentage reserved for test group B
     * @return the test group to work with
     */
    public static Group getTestGroup(int reservedForA, int reservedForB) {
        Group group = Group.Baseline;

        // Out-of-range or over-100 reservations fall back to Baseline without reading the device
        // id.
        if (reservedForA > 100 || reservedForB > 100 || (reservedForA + reservedForB) > 100 || reservedForA < 0 || reservedForB < 0) {
            return Group.Baseline;
        }

        int reservedForBaseline = 100 - reservedForA - reservedForB;

        String deviceId = Util.getHashedDevId();
        int hashCode = deviceId.hashCode();

        //between 0 and 99, inclusive
        int remainder = Math.abs(hashCode % 100);

        // Example with A=10 and B=20: buckets 0-9 are A, 10-29 are B, and 30-99 are Baseline.
        // Math.abs turns a negative remainder such as -57 into 57.
        if (remainder < reservedForA) {
            group = Group.A;
        } else if (remainder < (reservedForA + reservedForB)) {
            group = Group.B;
        } else {
            group = Group.Baseline;
        }

        return group;
    }
}
