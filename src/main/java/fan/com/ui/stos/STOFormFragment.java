/*
 * Screen for entering a scheduled transfer: it collects description, amount, total, payee, start
 * date and time, three spinner choices and a recurrence rule, then turns them into an STO and
 * sends it through ActionHandler. onCreateView inflates and binds the views, and onActivityCreated
 * reads the required phone argument, wires the click listeners and fills the views with defaults
 * or from mSTO. The pickers and the payee search report back through onDateSet, onTimeSet,
 * onRecurrenceSet and onActivityResult. These update both the visible text and the mDate, mTime
 * and mEventRecurrence state that extractSTOFromView reads at save time, and saving goes ahead
 * only when canSave accepts the amount and payee.
 */
package fan.com.ui.stos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.codetroopers.betterpickers.recurrencepicker.EventRecurrence;
import com.codetroopers.betterpickers.recurrencepicker.EventRecurrenceFormatter;
import com.codetroopers.betterpickers.recurrencepicker.RecurrencePickerDialogFragment;
import com.google.gson.JsonObject;

import fan.com.R;
import fan.com.core.ActionHandler;
import fan.com.core.AsyncTaskComplete;
import fan.com.model.Recurrence;
import fan.com.ui.common.RecurrenceParser;
import fan.com.ui.common.RecurrenceViewClickListener;
import fan.com.ui.common.UserSearchActivity;
import fan.com.ui.common.UxArgument;
import fan.com.ui.common.UserSearchDetails;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONException;

/**
 * Serves as its own listener for the date, time and recurrence dialogs, and as the
 * AsyncTaskComplete callback handed to ActionHandler.
 */
public class STOFormFragment extends Fragment implements CalendarDatePickerDialogFragment.OnDateSetListener,
        RadialTimePickerDialogFragment.OnTimeSetListener,
        RecurrencePickerDialogFragment.OnRecurrenceSetListener, AsyncTaskComplete {
    public static final String TAG = "STOFormFragment";

    /**
     * Locale-default formatters. The same formatter writes each start label and parses it back
     * when a picker opens, so the label text must stay in this format.
     */
    public static final DateFormat DATE_FORMATTER = DateFormat.getDateInstance();
    public static final DateFormat TIME_FORMATTER = DateFormat.getTimeInstance();

    /**
     * extractSTOFromView takes year, month and day from mDate, and hour, minute and second from
     * mTime. Both initializers assign a single Calendar object to both fields, so either picker
     * writes to that same instance.
     */
    private Calendar mTime, mDate;

    @BindView(R.id.spinner_sod_type)
    Spinner spinner_sod_type;

    @BindView(R.id.spinner_behaviour)
    Spinner spinner_behaviour;

    @BindView(R.id.spinner_xfer_type)
    Spinner spinner_xfer_type;

    @BindView(R.id.tvDescription)
    AutoCompleteTextView tvDescription;

    @BindView(R.id.input_amount)
    EditText etAmount;

    @BindView(R.id.total_amount)
    EditText etTotalAmount;

    @BindView(R.id.input_start_date)
    TextView tvStartDate;

    @BindView(R.id.input_start_time)
    TextView tvStartTime;

    @BindView(R.id.tvAccountPayee)
    TextView tvAccountPayee;

    /**
     * Not annotated, so the binding class leaves it alone; onCreateView looks it up by id instead.
     */
    TextView tvLastName;

    View.OnClickListener snackaction;

    private SearchView.OnQueryTextListener queryTextListener;
    private SearchView searchView = null;
    /**
     * Filled by onRecurrenceSet and converted into the STO's Recurrence on save. It keeps its
     * default state when no rule was picked.
     */
    private EventRecurrence mEventRecurrence = new EventRecurrence();
    private String mRecurrenceRule;

    @BindView(R.id.input_recurrence)
    TextView mRecurrenceTextView;

    /**
     * Record being edited. When it is non-null at onActivityCreated the form starts in edit mode,
     * and saveNewSTO keeps its rowid.
     */
    STO mSTO;

    private boolean mEditMode = false;
    private ActionHandler actionHandler;
    String phone;

    /**
     * Spinner items, each pairing a key from one string array with the text at the same index in
     * the matching _str array.
     */
    List<StringWithTag> sodTypes = new ArrayList<StringWithTag>();
    List<StringWithTag> sodBehaviours = new ArrayList<StringWithTag>();
    List<StringWithTag> sodXferTypes = new ArrayList<StringWithTag>();

    private Recurrence mRecurrence;

    public STOFormFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_sto, container, false);
        v.setBackgroundColor(Color.WHITE);
        tvLastName = (TextView) v.findViewById(R.id.tvLastName);
        // The fragment registers itself as the result callback for requests made through this
        // handler.
        actionHandler = new ActionHandler(getContext(), this);
        // Binding must happen here, before onActivityCreated attaches listeners to the bound
        // views.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // The phone argument is required: it is passed to AddSTO when saving, and a missing value
        // stops the screen with an AssertionError.
        phone = getArguments().getString("phone");
        if (phone == null) {
            throw new AssertionError();
        }
        setListeners();
        // The host must be an AppCompatActivity with a support action bar, otherwise the cast or
        // the assertion below fails.
        ActionBar actionBar = ((AppCompatActivity) ((getActivity()))).getSupportActionBar();
        if (actionBar == null) {
            throw new java.lang.AssertionError();
        }
        // Edit mode is decided once, here, from whether mSTO was already set.
        if (mSTO == null) {
            actionBar.setTitle(R.string.title_add_sto);
            initalizeViews();
        } else {
            actionBar.setTitle(R.string.title_edit_sto);
            // the spinners get their items here too, then the record's values replace the defaults
            initalizeViews();
            initializeViewsWithSTO();
            mEditMode = true;
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


    }

    /**
     * Edit-mode fill: shows the stored description with the cursor at its end, then the amount and
     * the start date and time taken from xfer_start_date. It then seeds both Calendar fields from
     * that instant.
     */
    private void initializeViewsWithSTO() {
        tvDescription.setText(mSTO.getDescription());
        tvDescription.setSelection(tvDescription.getText().length());
        etAmount.setText(mSTO.getAmount().toString());
        tvStartDate.setText(DATE_FORMATTER.format(mSTO.getXfer_start_date().getTime()));

        tvStartTime.setText(TIME_FORMATTER.format(mSTO.getXfer_start_date().getTime()));
        Calendar cal = GregorianCalendar.getInstance();
        cal.setTimeInMillis(mSTO.getXfer_start_date().getTime());
        // mTime and mDate share this one Calendar, so a later date pick and a later time pick both
        // modify it.
        mTime = cal;
        mDate = cal;

    }

    private void initalizeViews() {
        // New-record fill: start date and time default to the current moment.
        Date d = new Date(System.currentTimeMillis());
        tvStartDate.setText(DATE_FORMATTER.format(d));
        tvStartTime.setText(TIME_FORMATTER.format(d));

        mTime = mDate = Calendar.getInstance();

        String[] keys = getResources().getStringArray(R.array.sod_type);
        String[] values = getResources().getStringArray(R.array.sod_type_str);
        // Keys and their _str texts are matched by index, so each _str array needs at least as
        // many entries as its key array.
        for (int i = 0; i < keys.length; i++) {
            sodTypes.add(new StringWithTag(keys[i], values[i]));
        }

        // ArrayAdapter shows each item's toString, which is its tag, that is, the _str text.
        ArrayAdapter<StringWithTag> spinnerSodTypesAdapter = new ArrayAdapter<StringWithTag>(getActivity(), android.R.layout.simple_spinner_item,
                sodTypes);

        spinnerSodTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_sod_type.setAdapter(spinnerSodTypesAdapter);

        String[] behaviourKeys = getResources().getStringArray(R.array.sod_behaviour);
        String[] behaviourValues = getResources().getStringArray(R.array.sod_behaviour_str);
        for (int i = 0; i < behaviourKeys.length; i++) {
            sodBehaviours.add(new StringWithTag(behaviourKeys[i], behaviourValues[i]));
        }

        ArrayAdapter<StringWithTag> spinnerSodBehavioursAdapter = new ArrayAdapter<StringWithTag>(getActivity(), android.R.layout.simple_spinner_item,
                sodBehaviours);

        spinnerSodBehavioursAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_behaviour.setAdapter(spinnerSodBehavioursAdapter);

        String[] xferTypeKeys = getResources().getStringArray(R.array.xfer_type);
        String[] xferTypeValues = getResources().getStringArray(R.array.xfer_type_str);
        for (int i = 0; i < xferTypeKeys.length; i++) {
            sodXferTypes.add(new StringWithTag(xferTypeKeys[i], xferTypeValues[i]));
        }

        ArrayAdapter<StringWithTag> spinnerSodXferTypesAdapter = new ArrayAdapter<StringWithTag>(getActivity(), android.R.layout.simple_spinner_item,
                sodXferTypes);

        spinnerSodXferTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_xfer_type.setAdapter(spinnerSodXferTypesAdapter);

    }

    private void setListeners() {
        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the label does not parse, date stays 0 and the picker opens on the day of
                // epoch millisecond 0 in the local time zone.
                long date = 0;
                try {
                    Date d = DATE_FORMATTER.parse(tvStartDate.getText().toString());
                    date = d.getTime();
                } catch (ParseException e) {
                    Log.e(getTag(), "Error converting input time to Date object");
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(date);

                int year = calendar.get(Calendar.YEAR);
                int monthOfYear = calendar.get(Calendar.MONTH);
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

                CalendarDatePickerDialogFragment datePickerDialog = new CalendarDatePickerDialogFragment()
                        .setOnDateSetListener(STOFormFragment.this)
                        .setPreselectedDate(year, monthOfYear, dayOfMonth);
                datePickerDialog.show(getFragmentManager(), "date_picker_fragment");

            }
        });

        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = 0;
                try {
                    // Parsing a time-only label yields a Date on the epoch day, so only its hour
                    // and minute are used. On failure time stays 0.
                    Date d = TIME_FORMATTER.parse(tvStartTime.getText().toString());
                    time = d.getTime();
                } catch (ParseException e) {
                    Log.e(getTag(), "Error converting input time to Date object");
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time);

                RadialTimePickerDialogFragment timePickerDialog = new RadialTimePickerDialogFragment()
                        .setOnTimeSetListener(STOFormFragment.this)
                        .setStartTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                timePickerDialog.show(getFragmentManager(), "time_picker_dialog_fragment");

            }
        });


        // The listener receives the rule as it stands at setup time, which is null for a new form.
        // The chosen rule comes back through onRecurrenceSet.
        mRecurrenceTextView.setOnClickListener(new RecurrenceViewClickListener(
                (AppCompatActivity) getActivity(), mRecurrenceRule, this));


        tvAccountPayee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), UserSearchActivity.class);
                // onActivityResult matches this request code to read the chosen user.
                startActivityForResult(i, UxArgument.PICK_USER_REQUEST);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case UxArgument.PICK_USER_REQUEST:
                // Only a non-null Intent is used; the result code is not checked. Any returned
                // Intent with a UserSearchDetails "result" extra fills the payee.
                if (data != null) {
                    UserSearchDetails user = (UserSearchDetails) data.getSerializableExtra("result");
                    // The payee label holds the user's rowid as text, which extractSTOFromView
                    // later parses with Long.valueOf.
                    tvAccountPayee.setText(user.getRowid().toString());
                    tvLastName.setText(user.getPhone() + "/" + user.getLast_name());
                }
                break;
        }
    }

    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
        // This Calendar is built only to format the label. mDate keeps its own hour and minute.
        Calendar cal = new GregorianCalendar(year, monthOfYear, dayOfMonth);
        tvStartDate.setText(DATE_FORMATTER.format(cal.getTime()));

        mDate.set(Calendar.YEAR, year);
        mDate.set(Calendar.MONTH, monthOfYear);
        mDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    }


    @Override
    public void onTimeSet(RadialTimePickerDialogFragment dialog, int hourOfDay, int minute) {
        // The zero year, month and day do not matter, because only the time part is formatted.
        Calendar cal = new GregorianCalendar(0, 0, 0, hourOfDay, minute);
        tvStartTime.setText(TIME_FORMATTER.format(cal.getTime()));

        mTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        mTime.set(Calendar.MINUTE, minute);
    }

    /*
     * Callback from "Repeat" dialog
     */
    @Override
    public void onRecurrenceSet(String rrule) {
        // A null rule resets the label to the tap-to-create prompt and clears the recurrence.
        mRecurrenceRule = rrule;
        mEventRecurrence = new EventRecurrence();
        String repeatString = getString(R.string.label_tap_to_create_schedule);

        if (mRecurrenceRule != null) {
            mEventRecurrence.parse(mRecurrenceRule);
            repeatString = EventRecurrenceFormatter.getRepeatString(getActivity(), getResources(), mEventRecurrence,
                    true);
        }
        mRecurrenceTextView.setText(repeatString);
    }

    /**
     * With no back stack entries the fragment fills the whole activity, so the activity finishes
     * with resultCode. Otherwise only this fragment is popped, and resultCode is not delivered.
     */
    private void finish(int resultCode) {
        if (getActivity().getSupportFragmentManager().getBackStackEntryCount() == 0) {
            getActivity().setResult(resultCode);
            getActivity().finish();
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.default_save_actions, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish(Activity.RESULT_CANCELED);
                return true;
            case R.id.menu_save:
                // Valid input saves and closes the screen; otherwise toasts say what is missing.
                if (canSave()) {
                    saveNewSTO();
                } else {
                    if (etAmount.getText().toString().trim().isEmpty()) {
                        Toast.makeText(getActivity(), R.string.amount_required, Toast.LENGTH_SHORT).show();
                    }
                    if (tvAccountPayee.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), R.string.select_account_payee, Toast.LENGTH_LONG).show();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }

    }

    private void saveNewSTO() {
        STO sto = extractSTOFromView();
        // A new STO is built on every save. In edit mode the old rowid is copied onto it so that
        // it refers to the same record.
        if (mEditMode) {
            sto.setRowid(mSTO.getRowid());
        }
        mSTO = sto;

        Log.d(TAG, sto.getRecurrence().getRepeatString(getContext()));
        // The screen closes right after the request is handed to ActionHandler, without waiting
        // for handleResult.
        actionHandler.AddSTO(phone, sto);
        finish(Activity.RESULT_OK);
    }


    private STO extractSTOFromView() {
        STO sto = new STO();
        // Joins the picked day from mDate with the hour, minute and second from mTime into one
        // local timestamp.
        Calendar cal = new GregorianCalendar(mDate.get(Calendar.YEAR),
                mDate.get(Calendar.MONTH),
                mDate.get(Calendar.DAY_OF_MONTH),
                mTime.get(Calendar.HOUR_OF_DAY),
                mTime.get(Calendar.MINUTE),
                mTime.get(Calendar.SECOND)
        );

        // canSave has already checked that this text parses to a positive number.
        sto.setAmount(Double.valueOf(etAmount.getText().toString()));
        sto.setDescription(tvDescription.getText().toString());
        sto.setXfer_start_date(cal.getTime());
        sto.setFk_user_account_payee(Long.valueOf(tvAccountPayee.getText().toString()));
        // All three spinner values are stored as the item's tag. Behaviour reads the tag directly,
        // and the other two get it through toString, which returns the tag.
        sto.setBehaviour(((StringWithTag) spinner_behaviour.getSelectedItem()).tag.toString());
        sto.setXfer_type(spinner_xfer_type.getSelectedItem().toString());
        sto.setSod_type(spinner_sod_type.getSelectedItem().toString());
        sto.setXfer_freq("M");
        sto.setRecurrence(RecurrenceParser.parse(mEventRecurrence));
        // The end date is the start plus 40 calendar days, so 25 December 09:00 becomes 3 February
        // 09:00.
        cal.add(Calendar.DAY_OF_MONTH, 40);
        sto.setXfer_end_date(new Date(cal.getTimeInMillis()));

        String total = etTotalAmount.getText().toString();
        // A blank total becomes 0.0. Any other text must parse as a number, or Double.valueOf
        // throws.
        sto.setTotal_amount(Double.valueOf(total.isEmpty() ? "0.00" : total));

        return sto;

    }

    @Override
    public void handleResult(JsonObject object, String action, String param) throws JSONException {
    }

    private boolean canSave() {
        // Text that does not parse leaves amt at 0.0. So "abc" and "0" are both rejected, while
        // "12.5" passes once a payee is chosen.
        Double amt = 0.0;
        try {
            amt = Double.parseDouble(etAmount.getText().toString());

        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
        }
        // a payee must be chosen, the payee id is parsed when saving
        if (amt > 0.0 && !tvAccountPayee.getText().toString().equals("")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Spinner item pairing a key (string) with display text (tag). The tag must be a String,
     * because toString casts it.
     */
    public static class StringWithTag {
        public String string;
        public Object tag;

        public StringWithTag(String stringPart, Object tagPart) {
            string = stringPart;
            tag = tagPart;
        }

        @Override
        public String toString() {
            return (String) tag;
        }

        public String getString() {
            return string;
        }

        public Object getTag() {
            return tag;
        }


    }


}
