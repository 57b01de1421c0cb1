/*
 * Sign-in screen that validates the typed credentials, logs in through ActionHandler and reacts to
 * its callbacks in handleResult. A successful "Login" reply stores the returned token and requests
 * the member record. The "getMember" reply stores member data and opens MainActivity, Activate or
 * NotActivated, depending on the account status and on whether the activate button started the
 * flow. The username, password and activate fields carry state across these asynchronous steps.
 * Only an active account has its credentials saved for Launcher's automatic login.
 */
package fan.com.core;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import fan.com.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Sign_in extends AppCompatActivity  implements AsyncTaskComplete  {
    private static final int GET_OTP_INTENT = 100;
    private static final String TAG = "Sign_in";
    Button btnSignUp, btnSignIn, btnForgotPwd, buttonActivate;
    EditText edttxtUserName, edttxtPassword;
    TextInputLayout lNameLayoutUserName, lNameLayoutPassword;
    /**
     * All three are requested together at start-up; only READ_PHONE_STATE is checked again later
     * in onCreate.
     */
    private static final String[] DANGEROUS_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_SMS, Manifest.permission.READ_EXTERNAL_STORAGE};

    String username, password;
    boolean activate;
    AlertDialog alertDialog;
    SharedPreferences preferences;
    private ActionHandler actionHandler;


    /**
     * Collects the permissions not yet granted and asks for them in one request with code 1; when
     * all are granted, no request is made.
     */
    private void initPermissions(){
        List<String> missingPermissions = new ArrayList<String>();
        for(String permission: DANGEROUS_PERMISSIONS){
            if(ActivityCompat.checkSelfPermission(this, permission)!= PackageManager.PERMISSION_GRANTED){
                missingPermissions.add(permission);
            }
        }
        if(missingPermissions.size()>0){
            String[] permissions = new String[missingPermissions.size()];
            ActivityCompat.requestPermissions(this,missingPermissions.toArray(permissions), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for(int result: grantResults){
            // Currently doing nothing to handle refusal to accept permissions
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sign_in);

        initPermissions();



        // Same preference file Launcher reads, so values written here are seen there on the next
        // launch.
        preferences = getSharedPreferences("P2P_Preferences", MODE_PRIVATE);
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Only the SIM read needs READ_PHONE_STATE; the form works without it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

            String simID = tm.getSimSerialNumber();

            String sim = preferences.getString("sim", "");

            if(!sim.isEmpty())
            {

                if (sim.equals(simID)) {
                }

            }
        }
        // This activity is both context and callback, so every ActionHandler reply lands in
        // handleResult below.
        actionHandler = new ActionHandler(this, this);


        lNameLayoutUserName = (TextInputLayout) findViewById(R.id.fNameLayoutLogin);
        lNameLayoutPassword = (TextInputLayout) findViewById(R.id.fNameLayoutPassword);
        btnSignUp = (Button) findViewById(R.id.buttonSignUp);
        btnSignIn = (Button) findViewById(R.id.buttonSignIn);
        buttonActivate = (Button) findViewById(R.id.buttonActivate);
        btnForgotPwd = (Button) findViewById(R.id.btnForgotPwd);
        edttxtUserName = (EditText) findViewById(R.id.editTextUserName);
        edttxtPassword = (EditText) findViewById(R.id.editTextPassword);
        edttxtPassword.clearFocus();
        edttxtUserName.requestFocus();


        btnForgotPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Sign_in.this, ForgotPasswordActivity.class);
                Sign_in.this.startActivity(intent);

                Sign_in.this.finish();
            }
        });

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cleared on each plain sign-in; the activate button sets it again after this
                // handler has run.
                activate = false;
                SharedPreferences prefs = getSharedPreferences("P2P_Preferences", MODE_PRIVATE);

                // these are sent values

                username = edttxtUserName.getText().toString();
                password = edttxtPassword.getText().toString();


                // Errors are reset first, so a field fixed since the last attempt loses its old
                // message.
                lNameLayoutUserName.setErrorEnabled(false);
                lNameLayoutPassword.setErrorEnabled(false);

                // matches("") is true only for an empty string, so whitespace-only input passes
                // and is sent as typed.
                if (!(edttxtUserName.getText().toString().matches("")) && !(edttxtPassword.getText().toString().matches("")))


                {

                    // The outcome arrives in handleResult with action "Login".
                    actionHandler.login(username, password);

                } else {
                    // Both fields are checked separately so that each empty one gets its own
                    // error.
                    if (edttxtUserName.getText().toString().matches("")) {

                        lNameLayoutUserName.setErrorEnabled(true);
                        lNameLayoutUserName.setError("*Required field");

                    }

                    if (edttxtPassword.getText().toString().matches("")) {

                        lNameLayoutPassword.setErrorEnabled(true);
                        lNameLayoutPassword.setError("*Required field");

                    }


                }

            }
        });

        // Activation needs a token: sign in with the typed credentials, then open Activate.
        buttonActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick runs the sign-in handler, which sets activate to false, so activate
                // has to be set true after it. What matters is that activate is true by the time
                // the getMember reply is handled.
                btnSignIn.performClick();
                activate = true;
            }
        });

        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign_up replaces this screen rather than stacking on top of it.
                Intent SignUpIntent = new Intent(Sign_in.this, Sign_up.class);
                startActivity(SignUpIntent);
                finish();
            }
        });


    }

    @Override
    public void handleResult(JsonObject result, String action, String param) throws JSONException {
        Log.d(TAG, "handleResult=" + result.toString()+" action="+action +" parm="+param);
        // Any code other than 1, whether -1, -4 or an HTTP status, shows the returned msg and
        // keeps the user on this screen.
        if (result.get("success").getAsInt() != 1) {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), result.get("msg").getAsString(), Snackbar.LENGTH_LONG);
            snackbar.show();
        }else {
            // Actions not listed here are ignored.
            switch (action) {
                case "Login":
                    // The value must be a JSON object; the token is read from value.success.token,
                    // so {"success":{"token":"abc"}} stores "abc" under "token".
                    JsonObject jo = result.get("value").getAsJsonObject();
                    if (jo.has("success")) {
                        String token = jo.get("success").getAsJsonObject().get("token").getAsString();
                        preferences.edit().putString("token", token).apply();
                        // Chains the second request, whose reply comes back here as "getMember".
                        actionHandler.getMember(token, username);
                    } else {
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), result.get("msg").getAsString(), Snackbar.LENGTH_LONG);
                        snackbar.show();
                    }

                    break;
                case "getMember":
                    JsonObject jmr = result.get("value").getAsJsonObject();
                    String member_id = jmr.get("id").getAsString();
                    String user_id = jmr.get("user_id").getAsString();

                    // statut 1 marks an active account; any other value leads to Activate or
                    // NotActivated.
                    int status = jmr.get("statut").getAsInt(); //Active -> 1

                    preferences.edit().putString("member_id", member_id).apply();
                    preferences.edit().putString("user_id", user_id).apply();
                    preferences.edit().putString("phone", jmr.get("phone").getAsString()).apply();
                    if (status == 1) {
                        // Only an active account saves its login and password, and that is what
                        // lets Launcher skip this screen later.
                        preferences.edit().putString("login", username).apply();
                        preferences.edit().putString("password", password).apply();

                        Intent intent = new Intent(this, MainActivity.class);
                        this.startActivity(intent);
                        this.finish();
                    } else if (activate) {
                        Intent intent = new Intent(this, Activate.class);
                        // The "null" default is used only if no token was stored; the Login branch
                        // stores one before the member request.
                        intent.putExtra("token", preferences.getString("token", "null"));
                        intent.putExtra("account", username);
                        this.startActivity(intent);
                        this.finish();
                    } else {
                        Intent intent = new Intent(this, NotActivated.class);

                        this.startActivity(intent);
                        this.finish();
                    }
                    break;
                case "forgotPwd":
                    if (result.get("success").getAsInt() == 1) {
                        String msg = "An SMS with your new password has been sent,please change before it expires";
                        // The SMS notice is passed to ChangePassword as the "msg" extra, and this
                        // screen is finished.
                        Intent intent = new Intent(this, ChangePassword.class);
                        intent.putExtra("msg", msg);
                        this.startActivity(intent);
                        this.finish();
                    } else {
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), result.get("msg").getAsString(), Snackbar.LENGTH_LONG);
                        snackbar.show();

                    }
                    break;

            }

        }
    }
}
