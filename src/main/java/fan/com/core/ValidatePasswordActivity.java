/*
 * Runs a screen that checks a login plus a token against a hash passed in by the Intent that
 * started it. The verify button requires both fields, then sends the login, the token and that
 * hash through ActionHandler. The reply comes back to handleResult, which shows the server message
 * and, on success, offers a way to Sign_in. Two more buttons jump to Sign_in or Sign_up and close
 * this screen.
 */
package fan.com.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import fan.com.R;

import org.json.JSONException;

public class ValidatePasswordActivity extends AppCompatActivity implements AsyncTaskComplete, View.OnClickListener {

    private ActionHandler actionHandler;
    View.OnClickListener snackaction;
    AlertDialog alertDialog;
    EditText editTextLogin;
    EditText editTextToken;
    Button btnVerify;
    Button buttonSignIn;
    Button buttonSignUp;
    TextInputLayout fNameLayoutLogin;
    TextInputLayout fNameLayoutToken;
    SharedPreferences preferences;
    public static final String TAG = "ForgotPasswordActivity";
    public static final int GET_OTP_INTENT = 100;

    /**
     * Read from the "hash" extra in onCreate and sent unchanged with each verify request; null if
     * the extra is absent.
     */
    String pwdhash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_password);

        pwdhash = getIntent().getStringExtra("hash");

        preferences = getSharedPreferences("P2P_Preferences", Context.MODE_PRIVATE);

        snackaction = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };


        // This activity is both the context and the callback that receives the replies.
        actionHandler = new ActionHandler(this, this);

        fNameLayoutLogin = (TextInputLayout) findViewById(R.id.fNameLayoutLogin);
        fNameLayoutToken = (TextInputLayout) findViewById(R.id.fNameLayoutToken);

        buttonSignIn = (Button) findViewById(R.id.buttonSignIn);
        buttonSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ValidatePasswordActivity.this, Sign_in.class);
                startActivity(intent);
                finish();
            }
        });

        buttonSignUp = (Button)findViewById(R.id.buttonSignUp);
        buttonSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ValidatePasswordActivity.this, Sign_up.class);
                startActivity(intent);
                finish();
            }
        });

        editTextLogin = (EditText)findViewById(R.id.editTextLogin);
        editTextToken = (EditText)findViewById(R.id.editTextToken);

        btnVerify = (Button) findViewById(R.id.btnVerify);
        // The activity itself handles the verify click, through onClick below.
        btnVerify.setOnClickListener(this);
    }


    /**
     * Checks one field at a time: an empty login stops before the token is looked at, so at most
     * one error is added per tap. Both values are sent untrimmed.
     */
    @Override
    public void onClick(View view) {

            if(editTextLogin.getText().toString().isEmpty()){
                fNameLayoutLogin.setError("*Required field");
                return;
            }else if(editTextToken.getText().toString().isEmpty()){
                fNameLayoutToken.setError("*Required field");
                return;
            }


            actionHandler.validate_pwd(editTextLogin.getText().toString(), editTextToken.getText().toString(), pwdhash);

    }

    @Override
    public void handleResult(JsonObject result, String action, String param) throws JSONException {
        JsonObject resultValue = null;

        System.out.println("This is the result" + result.toString());

        // The outer success shows whether the request itself worked, and value.success is the
        // outcome of the validation.
        if (result.get("success").getAsInt() == 1) {
            resultValue = result.get("value").getAsJsonObject();

            switch (action) {

                case "validate_pwd":
                    // On success the message stays until Ok is pressed, which opens Sign_in and
                    // finishes this screen. On failure a long Snackbar shows the message instead.
                    if (resultValue.get("success").getAsInt() == 1) {
                        View.OnClickListener snackSignaction = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(ValidatePasswordActivity.this, Sign_in.class);
                                startActivity(intent);
                                finish();

                            }
                        };

                        Snackbar.make(findViewById(R.id.rel2),resultValue.get("msg").getAsString(), Snackbar.LENGTH_INDEFINITE).setAction("Ok", snackSignaction)

                                .setActionTextColor(Color.WHITE)

                                .show();

                    }else{
                        Snackbar.make(findViewById(R.id.rel2), resultValue.get("msg").getAsString(), Snackbar.LENGTH_LONG).show();

                    }

                    break;
            }
        } else {
            // An outer failure shows the top-level msg rather than anything from value.
            Snackbar snackbar = Snackbar.make(findViewById(R.id.rel2), result.get("msg").getAsString(), Snackbar.LENGTH_LONG);
            snackbar.show();

        }
    }
}
