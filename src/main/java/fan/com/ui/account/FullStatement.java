/*
 * Lets the user pick a start and end date for one account, fetches that account's transactions in
 * the range and lists them. Tapping either date field opens a calendar picker preselected two
 * months away from a reference date. The shared onDateSet callback writes the choice back into the
 * matching field, using a date_field argument stored on the dialog. The submit button reformats
 * both displayed dates as yyyy-MM-dd and asks the ActionHandler for the statement. handleResult
 * turns the returned JSON rows into Transaction objects for a fresh TransactionsAdapter, and the
 * two text views hold the only copy of the chosen dates between these steps.
 */
package fan.com.ui.account;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fan.com.R;
import fan.com.core.ActionHandler;
import fan.com.core.AsyncTaskComplete;
import fan.com.ui.transactions.Transaction;
import fan.com.ui.transactions.TransactionsAdapter;
import fan.com.ui.util.EmptyRecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONException;

/**
 * Implements OnDateSetListener so both pickers report back to onDateSet, and AsyncTaskComplete so
 * statement responses arrive in handleResult.
 */
public class FullStatement extends AppCompatActivity implements CalendarDatePickerDialogFragment.OnDateSetListener, AsyncTaskComplete {

	public static final String TAG = "Sign_up";
	
	private ActionHandler actionHandler;

	String member_id;
	
	SharedPreferences preferences;

	public static final int GET_OTP_INTENT = 100;

	/**
	 * Default-locale date format that both shows picked dates and parses them back from the text
	 * views, so the text written and the text read use the same pattern.
	 */
	public static final DateFormat DATE_FORMATTER = DateFormat
			.getDateInstance();

	AlertDialog alertDialog;
	
	EmptyRecyclerView recyclerView;
	
	TextView tvStartDate;
	
	TextView tvEndDate;
	
	Button buttonSubmit;
	
	String account_id;
	
	private TransactionsAdapter adapter;
	
	String token;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_statement);
		
		preferences = getSharedPreferences("P2P_Preferences", MODE_PRIVATE);
		// Session token sent with the statement request; the text "null" is used when none is
		// saved.
		token = preferences.getString("token", "null");
		
		// String.valueOf turns a missing extra into the text "null" rather than a null reference.
		account_id =String.valueOf(getIntent().getStringExtra("accountId"));
		Log.d(TAG,"Account Id from intent ="+account_id);
		
		// The activity is passed as both arguments; its handleResult is the AsyncTaskComplete
		// callback for requests made through this handler.
		actionHandler = new ActionHandler(this, this);

		 recyclerView = (EmptyRecyclerView)findViewById(R.id.recycler_view);
	     recyclerView.setHasFixedSize(true);
	     
	     // The number of Columns
	     if(getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE){
            // Landscape shows transactions in two columns; any other orientation uses a
            // single-column list.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(gridLayoutManager);

        }else{
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
        }
	     // adapter has not been assigned yet at this point; the list only gets a real adapter in
	     // handleResult once a response arrives.
	     recyclerView.setEmptyView(findViewById(R.id.empty_view));
	     recyclerView.setAdapter(adapter);
	     recyclerView.setAdapter(adapter);
	     
	     buttonSubmit= (Button) findViewById(R.id.buttonSubmit);
	     tvStartDate = (TextView) findViewById(R.id.tvStartDate);
	     tvEndDate = (TextView) findViewById(R.id.tvEndDate);
	     
	     tvStartDate.setOnClickListener(new View.OnClickListener() {
				
				

				@Override
				public void onClick(View v) {
					
					// Start from today's date
					long currentDate = new Date().getTime();
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(currentDate);

					// preselect a start date 2 months before today
					c.add(Calendar.MONTH,-2);
					
			   	    // Calendar.add above clamps the day to the target month's length, so from 30
			   	    // April the preselected start is the last day of February.
			   	    int startYear = c.get(Calendar.YEAR);
			   	    // Month is 0-based here, matching what onDateSet passes straight into
			   	    // GregorianCalendar.
			   	    int startMonth = c.get(Calendar.MONTH);
			   	    int startDay = c.get(Calendar.DAY_OF_MONTH);
			   	    
			   	    CalendarDatePickerDialogFragment datePickerDialog= new CalendarDatePickerDialogFragment()
			                .setOnDateSetListener(FullStatement.this)
			                .setPreselectedDate(startYear, startMonth, startDay);
			                // The date_field argument travels with the dialog so the shared
			                // onDateSet callback knows which text view to fill.
			                Bundle args = new Bundle();
			                args.putString("date_field","startdate");
			                datePickerDialog.setArguments(args);
			                datePickerDialog.show(getSupportFragmentManager(), "date_picker_fragment");
					
				}
			});
	     
	     tvEndDate.setOnClickListener(new View.OnClickListener() {
				// Listener field, overwritten on every tap before it is used.
				long startDate;
				
				@Override
				public void onClick(View v) {
					
					// 2 m forward from start date
					try {
						// Reads the start date back from its displayed text; an empty or
						// unparseable field throws ParseException and today is used instead.
						startDate = DATE_FORMATTER.parse(tvStartDate.getText().toString()).getTime();
					}
					catch (ParseException e) {
						startDate = new Date().getTime();
					}
					
					// Use the start date (or today) as the base for the date picker
					Calendar c = Calendar.getInstance();
					c.setTimeInMillis(startDate);
						
					// preselect end date 2 months after the base date
					c.add(Calendar.MONTH, 2);
					
			   	    // Example: a start date of 31 December gives a preselected end of 28 or 29
			   	    // February, because add clamps the day.
			   	    int endYear = c.get(Calendar.YEAR);
			   	    int endMonth = c.get(Calendar.MONTH);
			   	    int endDay = c.get(Calendar.DAY_OF_MONTH);
			   	    
			   	    CalendarDatePickerDialogFragment endDatePickerDialog= new CalendarDatePickerDialogFragment()
		                .setOnDateSetListener(FullStatement.this)
		                .setPreselectedDate(endYear, endMonth, endDay);
		                Bundle endBundle = new Bundle();
		                // Any marker other than startdate makes onDateSet fill the end field.
		                endBundle.putString("date_field","enddate");
		                endDatePickerDialog.setArguments(endBundle);
		                endDatePickerDialog.show(getSupportFragmentManager(), "date_picker_fragment");
					
				}
			});
	     
	     buttonSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				try {
					// Both displayed dates are parsed with the same format onDateSet wrote them
					// in; if either fails to parse, the catch ends the tap and no request is sent.
					Date sdate = DATE_FORMATTER.parse(tvStartDate.getText().toString());
					Date edate = DATE_FORMATTER.parse(tvEndDate.getText().toString());
					// Converts the locale display form into numeric year-month-day strings for the
					// request.
					SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
				    actionHandler.getFullStatement(token,account_id,sdf.format(sdate), sdf.format(edate));
				}
				catch(ParseException e){
				}
				
			}
	     });
	} // end oncreate
	
	@Override
	public void handleResult(JsonObject result, String action, String param) throws JSONException {

		System.out.println("This is the result" + result);
		// A success value of -1 shows the server's msg in a snackbar; any other value goes to the
		// action switch.
		int nResult = result.get("success").getAsInt();
		if(nResult == -1){
			Snackbar snackbar = Snackbar.make(findViewById(R.id.rel2), result.get("msg").getAsString(), Snackbar.LENGTH_LONG);
			snackbar.show();
		}else{
			// Only getFullStatement responses are handled; other action names pass through with no
			// effect.
			switch (action) {

				case "getFullStatement":
					Log.d(TAG, "getFullStatement results");
					JsonObject value = result.get("value").getAsJsonObject();

					///Process Data
					List<Transaction> txns = new ArrayList<>();
					JsonArray tx = value.get("data").getAsJsonArray();
					for (int j = 0; j < tx.size(); j++) {
						Transaction txn = new Transaction();

						double amt = 0;
						// Null amount and balance become 0 so the row can still be listed.
						if (!tx.get(j).getAsJsonObject().get("amount").isJsonNull()) {
							amt = tx.get(j).getAsJsonObject().get("amount").getAsDouble();
						}

						txn.setAmount(amt);

						double balance = 0;
						if (!tx.get(j).getAsJsonObject().get("balance").isJsonNull()) {
							balance = tx.get(j).getAsJsonObject().get("balance").getAsDouble();
						}

						txn.setBalance(balance);

						//Parse Date
						SimpleDateFormat fmt= new SimpleDateFormat("yyyy-MM-dd");
						try {
							// Rows whose date is not yyyy-MM-dd are logged and kept, with no date
							// set on the Transaction.
							Date ldate = fmt.parse(tx.get(j).getAsJsonObject().get("date").getAsString());
							txn.setDate(ldate);
						}catch (ParseException e) {
							Log.e(TAG, e.getMessage(), e);
						}

						// A null description becomes an empty string; drcr, ref and rowid are
						// expected to be present in every row.
						txn.setDescription(tx.get(j).getAsJsonObject().get("description").isJsonNull() ? "" : tx.get(j).getAsJsonObject().get("description").getAsString());
						txn.setDrcr(tx.get(j).getAsJsonObject().get("drcr").getAsString());
						txn.setRef(tx.get(j).getAsJsonObject().get("ref").getAsString());
						txn.setRowid(tx.get(j).getAsJsonObject().get("rowid").getAsInt());

						txns.add(txn);

					}

					// Each response builds a new adapter that replaces the previous list instead
					// of adding to it.
					adapter = new TransactionsAdapter(FullStatement.this, txns);
					recyclerView.setAdapter(adapter);

					break;
			}
		}

	}
	
	
	@Override
	public void onDateSet(CalendarDatePickerDialogFragment dialog, int year, int monthOfYear, int dayOfMonth) {
		// Reads back the field marker that was set when the dialog was created.
		String dateField = dialog.getArguments().getString("date_field");
		// monthOfYear goes straight into GregorianCalendar, which counts months from 0.
		Calendar cal = new GregorianCalendar(year, monthOfYear, dayOfMonth);
		if(dateField.equals("startdate")) {
			tvStartDate.setText(DATE_FORMATTER.format(cal.getTime()));
		} else {
			tvEndDate.setText(DATE_FORMATTER.format(cal.getTime()));
		}
	}
	
	
	

}
