/*
 * Holds shared keys and a request code as constants; the throwing private constructor blocks
 * instantiation.
 */
package fan.com.ui.common;

public final class UxArgument {

    public static final String INT_PHONE = "phone";
    public static final String DATEFIELD = "date_field";
    public static final int PICK_USER_REQUEST = 100;

    // This class is not publicly instantiable
    private UxArgument() {
        throw new AssertionError();
    }

}
