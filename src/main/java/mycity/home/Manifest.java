/*
 * Defines the app's custom C2D_MESSAGE permission name as a constant.
 */
package mycity.home;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "mycity.home.permission.C2D_MESSAGE";
    }
}
