/*
 * Lets a user activate an account with a one-time password sent by SMS, confirmed on the
 * ConfirmOTP screen. The button sends an "activating" OTP request through ActionHandler. When
 * handleResult gets a successful reply, it opens ConfirmOTP for a result under GET_OTP_INTENT.
 * onActivityResult reads that screen's extras and, when success is "1", asks ActionHandler to
 * activate the token. handleResult handles an "activated" reply by marking the user logged in in
 * shared preferences and replacing this screen with MainActivity.
 */
package fan.com.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;

import fan.com.R;

import org.json.JSONException;

/**
 * Implementing AsyncTaskComplete lets ActionHandler, which is built with this activity, hand
 * server replies to handleResult.
 */
public class Activate extends AppCompatActivity implements AsyncTaskComplete {
    private static final String TAG = "Activate";
    RadioButton radioSms, radioEmail;
    RadioGroup radioMethod;
    Button buttonActivate;
    /**
     * token and account are read once from the launching intent and passed unchanged to the OTP
     * request, to ConfirmOTP and to the activation call.
     */
    String token, account;
    /**
     * Request code that marks the ConfirmOTP result so onActivityResult can tell it from other
     * results.
     */
    private static final int GET_OTP_INTENT = 100;
    SharedPreferences preferences;
    String action;
    private ActionHandler actionHandler;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        preferences = getSharedPreferences(AppConst.PREFS_NAME, MODE_PRIVATE);

        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        account = intent.getStringExtra("account");

        actionHandler = new ActionHandler(this, this);

        buttonActivate = findViewById(R.id.buttonActivate);
        radioSms = findViewById(R.id.radioSms);
        radioEmail = findViewById(R.id.radioEmail);
        radioMethod = findViewById(R.id.radioMethod);

        // Handling on_click event of Activate Button.....
        buttonActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedId = radioMethod.getCheckedRadioButtonId();
                RadioButton selectedRadio = findViewById(selectedId);

                // Only a choice whose label reads exactly "SMS" goes on; any other choice shows a
                // notice and sends no request.
                if (!selectedRadio.getText().toString().equals("SMS")) {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.rel2), "Activation over email not yet implemented", Snackbar.LENGTH_LONG);
                    snackbar.show();
                    return;
                }
                // The "activating" string given here is the tag that handleResult switches on when
                // the reply comes back.
                actionHandler.sendOTP(token, account, "activating");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "Result Activate.onActivityResult =" + requestCode + " resultCode=" + resultCode);
        // ConfirmOTP sets RESULT_OK whether or not the code was accepted, so the "success" extra,
        // not resultCode, decides what happens next.
        if (requestCode == GET_OTP_INTENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("success");
                String msg = data.getStringExtra("msg");
                String action = data.getStringExtra("action");

                // The action extra names the flow the code was confirmed for; only "activating" is
                // handled, and any other value does nothing.
                switch (action) {
                    case "activating":
                        if (result.equals("1")) {
                            actionHandler.Activate(token);
                        } else {
                            // A rejected code leaves the user on this screen with a dialog showing
                            // the msg extra returned by ConfirmOTP.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                            alertDialogBuilder.setMessage("Unable to " + action + ", Error =" + msg);
                            alertDialogBuilder.setTitle("Error");
                            alertDialogBuilder.setCancelable(true);
                            // The OK button only closes the dialog, so the user can press Activate
                            // again to ask for a new code.
                            alertDialogBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });

                            alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void handleResult(JsonObject result, String tag, String param) throws JSONException {
        System.out.println("This is the result" + result);
        // A success value of -1 is read as a failed connection and stops before any tag is looked
        // at.
        if (result.get("success").getAsInt() == -1) {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.rel2), "No connection", Snackbar.LENGTH_LONG);
            snackbar.show();
            return;
        }

        switch (tag) {
            case "activating":
                Log.d(TAG, "OTP recieved, show confirmation dialog");
                // Once the code is sent, ConfirmOTP gets the same token, account and action, so it
                // can confirm or resend the code for this account.
                if (result.get("success").getAsInt() == 1) {
                    Intent intent = new Intent(Activate.this, ConfirmOTP.class);
                    intent.putExtra("token", token);
                    intent.putExtra("account", account);
                    intent.putExtra("action", "activating");
                    startActivityForResult(intent, GET_OTP_INTENT);
                } else {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.rel2), result.get("msg").getAsString(), Snackbar.LENGTH_LONG);
                    snackbar.show();
                    return;
                }
                break;

            case "activated":
                Log.d(TAG, "Activated");
                if (result.get("success").getAsInt() == 1) {
                    // The logged_in flag records the activation; finish removes this screen so
                    // Back from MainActivity does not return to it.
                    preferences.edit().putBoolean("logged_in", true).apply();
                    Intent intent = new Intent(Activate.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.rel2), result.get("msg").getAsString(), Snackbar.LENGTH_LONG);
                    snackbar.show();
                    return;
                }
                break;
        }
    }
}
