package apps.fastcharger.batterysaver;

/**
 * Holds a custom permission name as a constant in a nested class.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="apps.fastcharger.batterysaver.permission.C2D_MESSAGE";
    }
}
