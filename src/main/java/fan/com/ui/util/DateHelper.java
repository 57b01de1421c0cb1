package fan.com.ui.util;

import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date conversions for date widgets.
 */
public class DateHelper {

    /**
     * The date picked on the widget, at local midnight. DatePicker months are zero-based, as are
     * Calendar's.
     */
    public static Date getDateFromDatePicker(DatePicker datePicker) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return calendar.getTime();
    }
}
