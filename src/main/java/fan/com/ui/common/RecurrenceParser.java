package fan.com.ui.common;

import com.codetroopers.betterpickers.recurrencepicker.EventRecurrence;

import fan.com.model.Recurrence;

/**
 * Turns the rule picked in betterpickers' recurrence dialog into a Recurrence.
 */
public class RecurrenceParser {

    /**
     * A Recurrence with the rule's fields. A null rule, or one never set (freq 0, as a new
     * EventRecurrence has), gives an empty Recurrence: no rule.
     */
    public static Recurrence parse(EventRecurrence eventRecurrence) {
        Recurrence recurrence = new Recurrence();
        if (eventRecurrence == null || eventRecurrence.freq == 0) {
            return recurrence;
        }
        recurrence.setRrule(eventRecurrence.toString());
        recurrence.setFreq(freqName(eventRecurrence.freq));
        recurrence.setInterval(eventRecurrence.interval);
        recurrence.setCount(eventRecurrence.count);
        recurrence.setUntil(eventRecurrence.until);
        if (eventRecurrence.byday != null && eventRecurrence.bydayCount > 0) {
            String[] days = new String[eventRecurrence.bydayCount];
            for (int i = 0; i < days.length; i++) {
                int num = eventRecurrence.bydayNum != null && i < eventRecurrence.bydayNum.length
                        ? eventRecurrence.bydayNum[i] : 0;
                days[i] = (num != 0 ? String.valueOf(num) : "") + dayName(eventRecurrence.byday[i]);
            }
            recurrence.setByday(days);
        }
        return recurrence;
    }

    private static String freqName(int freq) {
        switch (freq) {
            case EventRecurrence.SECONDLY:
                return "SECONDLY";
            case EventRecurrence.MINUTELY:
                return "MINUTELY";
            case EventRecurrence.HOURLY:
                return "HOURLY";
            case EventRecurrence.DAILY:
                return "DAILY";
            case EventRecurrence.WEEKLY:
                return "WEEKLY";
            case EventRecurrence.MONTHLY:
                return "MONTHLY";
            case EventRecurrence.YEARLY:
                return "YEARLY";
            default:
                return null;
        }
    }

    private static String dayName(int day) {
        switch (day) {
            case EventRecurrence.SU:
                return "SU";
            case EventRecurrence.MO:
                return "MO";
            case EventRecurrence.TU:
                return "TU";
            case EventRecurrence.WE:
                return "WE";
            case EventRecurrence.TH:
                return "TH";
            case EventRecurrence.FR:
                return "FR";
            case EventRecurrence.SA:
                return "SA";
            default:
                return "";
        }
    }
}
