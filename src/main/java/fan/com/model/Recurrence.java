package fan.com.model;

import android.content.Context;

import com.codetroopers.betterpickers.recurrencepicker.EventRecurrence;
import com.codetroopers.betterpickers.recurrencepicker.EventRecurrenceFormatter;

import fan.com.R;

/**
 * The repeat rule picked for a standing order, as AddSTO sends it: the rule in RFC 5545 form, e.g.
 * "FREQ=WEEKLY;WKST=SU;BYDAY=MO", or null when no rule was picked.
 */
public class Recurrence {

    private final String rrule;

    public Recurrence(String rrule) {
        this.rrule = rrule;
    }

    /** The rule in words, e.g. "Weekly on Mon"; the tap-to-create label when there is none. */
    public String getRepeatString(Context context) {
        if (rrule == null) {
            return context.getString(R.string.label_tap_to_create_schedule);
        }
        EventRecurrence eventRecurrence = new EventRecurrence();
        eventRecurrence.parse(rrule);
        return EventRecurrenceFormatter.getRepeatString(context, context.getResources(), eventRecurrence, true);
    }
}
