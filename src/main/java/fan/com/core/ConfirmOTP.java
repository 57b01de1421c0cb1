/*
 * Takes a one-time password from the user and sends it for checking through ActionHandler, with a
 * button to send the code again. The account and action come from the launching intent; the token
 * comes from shared preferences. handleResult ignores replies not tagged "confirmOTP". For a
 * confirm reply, it puts success, action and msg extras on the result intent and finishes,
 * returning them to the screen that started it for a result.
 */
package fan.com.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;

import fan.com.R;

import org.json.JSONException;

public class ConfirmOTP extends AppCompatActivity implements AsyncTaskComplete
{
    Button buttonResend, buttonConfirm;
    EditText editTextOTP;
    /**
     * action is passed on with both the confirm and the resend request and is returned to the
     * caller, which uses it to decide what to do next.
     */
    String token, account, action;
    private ActionHandler actionHandler;
    SharedPreferences preferences;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_otp);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        account = intent.getStringExtra("account");
        action = intent.getStringExtra("action");

        preferences = getSharedPreferences(AppConst.PREFS_NAME, MODE_PRIVATE);
        actionHandler = new ActionHandler(this, this);

        // If no token is stored, the literal string "null" is sent.
        token = preferences.getString("token", "null");

        editTextOTP = findViewById(R.id.editTextOTP);
        buttonConfirm = findViewById(R.id.buttonConfirm);
        buttonConfirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty field sends nothing; otherwise the typed code goes with the token,
                // account and action.
                if (!editTextOTP.getText().toString().equals(""))
                    actionHandler.confirmOTP(token, account, editTextOTP.getText().toString(), action);
            }
        });
        buttonResend = findViewById(R.id.buttonResend);
        buttonResend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Resend makes the same OTP request that produced the first code, for the same
                // account and action.
                actionHandler.sendOTP(token, account, action);
            }
        });

    }



    @Override
    public void handleResult(JsonObject result, String tag, String param) throws JSONException {
        System.out.println("This is the result/"+result);
        // Only the confirmOTP reply ends the screen; a Resend reply leaves it open for the new OTP.
        if (!"confirmOTP".equals(tag)) {
            return;
        }
        Intent returnIntent;
        if (result.get("success").getAsInt() == 1)
        {
            returnIntent = new Intent();
            returnIntent.putExtra("success","1");
            // On success, action and msg are taken from the reply's value object rather than from
            // this screen's fields.
            returnIntent.putExtra("action",result.get("value").getAsJsonObject().get("action").getAsString());
            returnIntent.putExtra("msg",result.get("value").getAsJsonObject().get("msg").getAsString());
            setResult(Activity.RESULT_OK,returnIntent);
            finish();
        }
        else
        {
            returnIntent = new Intent();
            // A failure still returns RESULT_OK; the caller must read the success extra to tell
            // the outcome.
            // A refusal carries no value, so the screen's own action and the reply's msg go back.
            returnIntent.putExtra("success",result.get("success").getAsString());
            returnIntent.putExtra("action",action);
            returnIntent.putExtra("msg",result.get("msg").getAsString());
            setResult(Activity.RESULT_OK,returnIntent);
            finish();
        }
    }
}
