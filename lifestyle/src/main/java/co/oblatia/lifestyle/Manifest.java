/*
 * Holds the app's custom permission names as string constants in a nested class.
 */
package co.oblatia.lifestyle;

public final class Manifest {
    public static final class permission {
        public static final String ACCESS_PROFILES="co.oblatia.kit.permission.ACCESS_PROFILES";
        public static final String C2D_MESSAGE="co.oblatia.kit.permission.C2D_MESSAGE";
    }
}
