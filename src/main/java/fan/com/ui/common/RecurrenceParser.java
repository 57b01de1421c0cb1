package fan.com.ui.common;

import com.codetroopers.betterpickers.recurrencepicker.EventRecurrence;

import fan.com.model.Recurrence;

/**
 * Turns the rule picked in betterpickers' recurrence dialog into a Recurrence.
 */
public class RecurrenceParser {

    /** A rule never set (freq 0, as a new EventRecurrence has) gives a Recurrence with no rule. */
    public static Recurrence parse(EventRecurrence eventRecurrence) {
        return new Recurrence(eventRecurrence.freq == 0 ? null : eventRecurrence.toString());
    }
}
