/*
 * Holds constants shared by the app's screens: the shared preferences file name they open, a
 * notification channel id, a key name, a debug flag and a number formatter for the device locale.
 */
package fan.com.core;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class AppConst{

    //shared preference variable
    public static final String PREFS_NAME = "P2P_Preferences";
    public static final boolean DEBUG = true;
    public static final String CHANNEL_ID="P2P_CHANNEL";
    public static final String AUTHORIZATION_OBJECT_KEY = "AUTHO";
    public static DecimalFormat DECIMAL_FORMATTER = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());

}
