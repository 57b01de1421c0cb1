/*
 * Each click builds a new recurrence picker dialog from three arguments (the current time, the
 * default time zone id and the stored rule) and shows it on the activity's fragment manager. The
 * rule is fixed when the listener is made, so the dialog always reopens on that rule, not on one
 * picked later.
 */
package fan.com.ui.common;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.codetroopers.betterpickers.recurrencepicker.RecurrencePickerDialogFragment;

import java.util.TimeZone;

/**
 * Opens betterpickers' recurrence dialog on the rule given (none when null), starting now in the
 * device's time zone; the picked rule goes to the listener.
 */
public class RecurrenceViewClickListener implements View.OnClickListener {

    /**
     * Tag the dialog is added under in the fragment manager.
     */
    private static final String FRAG_TAG_RECUR_PICKER = "recurrencePickerDialogFragment";

    private final AppCompatActivity activity;
    private final String currentRule;
    private final RecurrencePickerDialogFragment.OnRecurrenceSetListener listener;

    public RecurrenceViewClickListener(AppCompatActivity activity, String currentRule,
                                       RecurrencePickerDialogFragment.OnRecurrenceSetListener listener) {
        this.activity = activity;
        this.currentRule = currentRule;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Bundle args = new Bundle();
        args.putLong(RecurrencePickerDialogFragment.BUNDLE_START_TIME_MILLIS, System.currentTimeMillis());
        args.putString(RecurrencePickerDialogFragment.BUNDLE_TIME_ZONE, TimeZone.getDefault().getID());
        // A null rule is passed as it is.
        args.putString(RecurrencePickerDialogFragment.BUNDLE_RRULE, currentRule);

        // A fresh fragment is made on every click.
        RecurrencePickerDialogFragment dialog = new RecurrencePickerDialogFragment();
        dialog.setArguments(args);
        dialog.setOnRecurrenceSetListener(listener);
        dialog.show(activity.getSupportFragmentManager(), FRAG_TAG_RECUR_PICKER);
    }
}
