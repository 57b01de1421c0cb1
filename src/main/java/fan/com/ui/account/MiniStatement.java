/*
 * Shows the recent transactions of one account as soon as the screen opens, with no date input.
 * onCreate reads the saved token and the account id from the launching intent, sets up the list
 * and sends one mini-statement request through ActionHandler. handleResult then converts the
 * returned JSON rows into Transaction objects and attaches a new TransactionsAdapter, while
 * failures reported by the server appear as a snackbar.
 */
package fan.com.ui.account;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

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
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class MiniStatement extends AppCompatActivity implements AsyncTaskComplete {

	public static final String TAG = "Sign_up";
	
	private ActionHandler actionHandler;

	String member_id;
	
	SharedPreferences preferences;

	public static final int GET_OTP_INTENT = 100;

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
		setContentView(R.layout.activity_mini_statement);
		
		preferences = getSharedPreferences("P2P_Preferences", MODE_PRIVATE);
		// When no token is saved, the text "null" is used instead.
		token = preferences.getString("token", "null");
		
		// A missing accountId extra becomes the text "null" through String.valueOf.
		account_id =String.valueOf(getIntent().getStringExtra("accountId"));
		Log.d(TAG,"Account Id from intent ="+account_id);
		
		// The activity doubles as the callback, so the response lands in handleResult below.
		actionHandler = new ActionHandler(this, this);

		 recyclerView = (EmptyRecyclerView)findViewById(R.id.recycler_view);
	     recyclerView.setHasFixedSize(true);
	     
	     // The number of Columns
	     if(getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE){
            // Two columns in landscape, a single-column list otherwise.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(gridLayoutManager);

        }else{
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
        }
	     recyclerView.setEmptyView(findViewById(R.id.empty_view));
	     // adapter has not been assigned yet; the list is filled in handleResult.
	     recyclerView.setAdapter(adapter);
	     
	     // The request is issued once per onCreate, so recreating the activity, for example on
	     // rotation, fetches the statement again.
	     actionHandler.getMiniStatement(token, account_id);
	     
	     recyclerView.setAdapter(adapter);
	     
	} // end oncreate
	
	@Override
	public void handleResult(JsonObject result, String action, String param) throws JSONException {

		System.out.println("This is the result" + result);
		int nResult = result.get("success").getAsInt();
		// -1 means failure and the server's msg is shown; any other value is treated as data.
		if(nResult == -1){
			Snackbar snackbar = Snackbar.make(findViewById(R.id.rel2), result.get("msg").getAsString(), Snackbar.LENGTH_LONG);
			snackbar.show();
		}else{
			// Only getMiniStatement responses are handled; other actions are ignored.
			switch (action) {

				case "getMiniStatement":
					Log.d(TAG, "getMiniStatement results");
					JsonObject value = result.get("value").getAsJsonObject();

					///Process Data
					List<Transaction> txns = new ArrayList<>();
					JsonArray tx = value.get("data").getAsJsonArray();
					for (int j = 0; j < tx.size(); j++) {
						Transaction txn = new Transaction();

						double amt = 0;
						// Null amount or balance fall back to 0.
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
							// A date not in yyyy-MM-dd form is logged and the Transaction keeps no
							// date.
							Date ldate = fmt.parse(tx.get(j).getAsJsonObject().get("date").getAsString());
							txn.setDate(ldate);
						}catch (ParseException e) {
							Log.e(TAG, e.getMessage(), e);
						}

						// A null description becomes an empty string.
						txn.setDescription(tx.get(j).getAsJsonObject().get("description").isJsonNull() ? "" : tx.get(j).getAsJsonObject().get("description").getAsString());
						txn.setDrcr(tx.get(j).getAsJsonObject().get("drcr").getAsString());
						txn.setRowid(tx.get(j).getAsJsonObject().get("rowid").getAsInt());
						txn.setRef(tx.get(j).getAsJsonObject().get("ref").getAsString());

						txns.add(txn);

					}

					// A new adapter replaces whatever list was shown before.
					adapter = new TransactionsAdapter(MiniStatement.this, txns);
					recyclerView.setAdapter(adapter);

					break;
			}
		}

	}
	
	
	

}
