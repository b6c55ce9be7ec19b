/*
 * Holds one permission name as a string constant for code to reference.
 */
package rallelio.com.dogtalk;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "rallelio.com.dogtalk.permission.C2D_MESSAGE";
    }
}
