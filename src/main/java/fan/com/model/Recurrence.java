package fan.com.model;

import android.content.Context;

import com.codetroopers.betterpickers.recurrencepicker.EventRecurrence;
import com.codetroopers.betterpickers.recurrencepicker.EventRecurrenceFormatter;

import fan.com.R;

/**
 * The repeat rule picked for a standing order, in plain fields so Gson sends it with the order.
 * With no rule picked, rrule and freq are null and the numbers 0.
 */
public class Recurrence {

    /**
     * The whole rule in RFC 5545 form, e.g. "FREQ=WEEKLY;INTERVAL=2;WKST=MO;BYDAY=MO,WE".
     */
    private String rrule;
    /**
     * "SECONDLY", "MINUTELY", "HOURLY", "DAILY", "WEEKLY", "MONTHLY" or "YEARLY".
     */
    private String freq;
    /**
     * Every how many periods; 0 when the rule leaves it out (every period).
     */
    private int interval;
    /**
     * How many times; 0 when the rule has no count.
     */
    private int count;
    /**
     * The last date in RFC 5545 form, e.g. "20250101T000000Z"; null when the rule has none.
     */
    private String until;
    /**
     * Week days in RFC 5545 form, e.g. "MO", or "2TU" for the second Tuesday; null when none.
     */
    private String[] byday;

    public void setRrule(String rrule) {
        this.rrule = rrule;
    }

    public void setFreq(String freq) {
        this.freq = freq;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUntil(String until) {
        this.until = until;
    }

    public void setByday(String[] byday) {
        this.byday = byday;
    }

    /**
     * A readable text of the rule, e.g. "Weekly on Mon, Wed"; the tap-to-create label when no rule
     * was picked; the rule itself when it cannot be put in words. Never null.
     */
    public String getRepeatString(Context context) {
        if (rrule == null || rrule.isEmpty()) {
            return context.getString(R.string.label_tap_to_create_schedule);
        }
        String text = null;
        try {
            EventRecurrence eventRecurrence = new EventRecurrence();
            eventRecurrence.parse(rrule);
            text = EventRecurrenceFormatter.getRepeatString(context, context.getResources(),
                    eventRecurrence, true);
        } catch (RuntimeException e) {
            // an unparsable rule or one the formatter cannot word: fall back to the rule
        }
        return text != null ? text : rrule;
    }
}
