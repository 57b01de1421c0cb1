/*
 * Provides a test screen for M-Pesa operations where each button sends the phone number and the
 * amount, transaction id or chosen app label to an ActionHandler. The phone comes from shared
 * preferences, and the other values are read from the screen at the moment of the click. The
 * ActionHandler is built with this fragment as its AsyncTaskComplete. handleResult picks the
 * branch by the action string and shows the reply in a snackbar. A successful "testvalidation"
 * reply starts a follow-up confirmation call with the same phone and transaction id.
 */
package fan.com.ui.mpesa;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;

import fan.com.R;
import fan.com.core.ActionHandler;
import fan.com.core.AsyncTaskComplete;

import org.json.JSONException;

public class MpesaTestFragment extends Fragment implements AsyncTaskComplete {

    public static final String TAG = "MpesaTestFragment";
    Double availableAmt;
    MaterialButton btnTestDeposit, btnLNM, btnStatus, btnReverse, btnGetBalance;
    String phone;
    TextView tvAmount, txtTransId;
    RadioButton radioButton, radioC2B, radioB2C;
    RadioGroup radioApp;
    View.OnClickListener snackaction;
    private ActionHandler actionHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mpesa_tests, container, false);
        root.setBackgroundColor(Color.WHITE);

        // The same "P2P_Preferences" file is read by the loan screen; if no phone is stored, the
        // literal text "null" is what every request sends.
        SharedPreferences preferences = getActivity().getSharedPreferences("P2P_Preferences", Context.MODE_PRIVATE);
        phone = preferences.getString("phone", "null");
        // The action does nothing itself, so tapping "Ok" only dismisses the indefinite snackbar
        // and the screen stays open.
        snackaction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };

        // Passing this fragment as the second argument makes it the AsyncTaskComplete that
        // handleResult belongs to.
        actionHandler = new ActionHandler(getContext(), this);
        txtTransId = root.findViewById(R.id.txtTransId);
        tvAmount = root.findViewById(R.id.tvAmount);

        radioApp = root.findViewById(R.id.radioApp);
        radioC2B = root.findViewById(R.id.radioC2B);
        radioB2C = root.findViewById(R.id.radioB2C);
        btnTestDeposit = root.findViewById(R.id.btnTestDeposit);

        btnTestDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is sent as raw text with no parsing or range check here, so an empty
                // field goes out as an empty string.
                actionHandler.testdeposit(phone, tvAmount.getText().toString());
            }
        });

        btnLNM = root.findViewById(R.id.btnLNM);
        btnLNM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionHandler.LNM(phone, tvAmount.getText().toString());
            }
        });

        btnReverse = root.findViewById(R.id.btnReverse);
        btnReverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverse, status and balance all send the visible label of the checked option in
                // radioApp, and the shared radioButton field is overwritten on each click.
                int selectedId = radioApp.getCheckedRadioButtonId();
                radioButton = root.findViewById(selectedId);

                // Arguments go in the order app label, transaction id, amount, which differs from
                // the status call that puts the phone second.
                actionHandler.reverse(radioButton.getText().toString(), txtTransId.getText().toString(), tvAmount.getText().toString());

            }
        });

        btnStatus = root.findViewById(R.id.btnStatus);
        btnStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedId = radioApp.getCheckedRadioButtonId();
                radioButton = root.findViewById(selectedId);

                actionHandler.testtransactionstatus(radioButton.getText().toString(), phone, txtTransId.getText().toString());

            }
        });

        btnGetBalance = root.findViewById(R.id.btnGetBalance);
        btnGetBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedId = radioApp.getCheckedRadioButtonId();
                radioButton = root.findViewById(selectedId);
                // The chosen label is logged before the call, so the log shows which app was
                // queried even if the reply never comes.
                Log.d(TAG, "App = " + radioButton.getText().toString());
                actionHandler.getBalance(radioButton.getText().toString());

            }
        });


        return root;
    }


    /*Callback Handler here*/
    @Override
    public void handleResult(JsonObject result, String action, String param) throws JSONException {
        /*handle callbacks here*/
        if (action.equals("testvalidation")) {

            // Only this branch reads "ResultDesc" and "ResultCode"; every other branch expects a
            // "msg" field instead.
            Log.d(TAG, "testvalidation result:" + result.toString());
            Log.d(TAG, "ResultDesc:" + result.get("ResultDesc").getAsString());

            Snackbar.make(this.getView(), result.get("ResultDesc").getAsString(), Snackbar.LENGTH_INDEFINITE)
                    .setAction("Ok", snackaction).setActionTextColor(Color.WHITE).show();

            // A ResultCode of 0 chains a second request, which reads the transaction id field
            // again at this point rather than the value sent earlier.
            if (result.get("ResultCode").getAsInt() == 0) {
                //do the confirmation
                actionHandler.testconfirmation(phone, txtTransId.getText().toString());
            }


        } else if (action.equals("testdeposit")) {

            Log.d(TAG, "testdeposit result:" + result.toString());

            // getView() is used as the snackbar anchor, so these callbacks rely on the fragment
            // still having its view.
            Snackbar.make(this.getView(), result.get("msg").getAsString(), Snackbar.LENGTH_INDEFINITE)
                    .setAction("Ok", snackaction).setActionTextColor(Color.WHITE).show();
        } else if (action.equals("testtransactionstatus")) {

            Log.d(TAG, "testtransactionstatus Result:" + result.toString());

            Snackbar.make(this.getView(), result.get("msg").getAsString(), Snackbar.LENGTH_INDEFINITE)
                    .setAction("Ok", snackaction).setActionTextColor(Color.WHITE).show();
        } else if (action.equals("LNM")) {

            Log.d(TAG, "LNM Result:" + result.toString());

            Snackbar.make(this.getView(), result.get("msg").getAsString(), Snackbar.LENGTH_INDEFINITE)
                    .setAction("Ok", snackaction).setActionTextColor(Color.WHITE).show();

        } else if (action.equals("reverse")) {

            Log.d(TAG, "reverse Result:" + result.toString());

            Snackbar.make(this.getView(), result.get("msg").getAsString(), Snackbar.LENGTH_INDEFINITE)
                    .setAction("Ok", snackaction).setActionTextColor(Color.WHITE).show();

        } else if (action.equals("getBalance")) {

            // The action string itself is used in the log prefix here, unlike the literal prefixes
            // in the other branches.
            Log.d(TAG, action + " Result:" + result.toString());

            Snackbar.make(this.getView(), result.get("msg").getAsString(), Snackbar.LENGTH_INDEFINITE)
                    .setAction("Ok", snackaction).setActionTextColor(Color.WHITE).show();

        }
    }


}
