/*
 * Changes a user's password. A form collects the login, the current password and the new password
 * typed twice, checks them on the device, and sends a change request through ActionHandler with
 * the token stored in shared preferences. handleResult first checks the reply's outer success
 * flag, then the nested value object for the "change_pwd" tag. On success, an indefinite snackbar
 * waits for Ok before moving to Sign_in; on failure, the server message is shown. Phone, SMS and
 * storage permissions are requested when the screen is created.
 */
package fan.com.core;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import fan.com.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ChangePassword extends AppCompatActivity implements AsyncTaskComplete {
    public static final String TAG = "Sign_up";
    public static final int GET_OTP_INTENT = 100;
    TextInputLayout fNameLayoutLogin, fLayoutPassword, fLayoutNewPassword, fLayoutConfirmPassword;
    EditText editTextUserName, edttxtPassword, edttxtNewPassword, edttxtConfirmPassword;
    Button btnSubmit;
    TextView tvBanner;
    String login, token;
    SharedPreferences preferences;
    private ActionHandler actionHandler;
    AlertDialog alertDialog;
    /**
     * Runtime permissions asked for when the screen starts.
     */
    private static final String[] DANGEROUS_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE
            , Manifest.permission.READ_SMS
            , Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Gathers only the permissions not yet granted and requests them together with request code 1;
     * when all are already granted, no dialog appears.
     */
    private void initPermissions() { //initialise permissions to access phone permissions
        List<String> permits = new ArrayList<>();

        for (String perms : DANGEROUS_PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this, perms) != PackageManager.PERMISSION_GRANTED) {
                permits.add(perms);
            }
        }
        if (permits.size() > 0) {
            // The array is sized to the list, so toArray fills it in place; for example, two
            // missing permissions give a two-element array.
            String[] permissions = new String[permits.size()];
            ActivityCompat.requestPermissions(this, permits.toArray(permissions), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int grantResult : grantResults) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        initPermissions();
        preferences = getSharedPreferences(AppConst.PREFS_NAME, MODE_PRIVATE);
        actionHandler = new ActionHandler(this, this);

        // intializing all objects of screen....
        Intent intent = getIntent();
        // The banner text comes from the msg extra supplied by whichever screen opened this one.
        String msg = intent.getStringExtra("msg");
        tvBanner = findViewById(R.id.tvBanner);
        tvBanner.setText(msg);
        fNameLayoutLogin = findViewById(R.id.fNameLayoutLogin);
        fLayoutPassword = findViewById(R.id.fLayoutPassword);
        fLayoutNewPassword = findViewById(R.id.fLayoutNewPassword);
        fLayoutConfirmPassword = findViewById(R.id.fLayoutConfirmPassword);

        btnSubmit = findViewById(R.id.buttonSubmit);
        editTextUserName = findViewById(R.id.editTextUserName);
        edttxtPassword = findViewById(R.id.editTextPassword);
        edttxtNewPassword = findViewById(R.id.editTextNewPassword);
        edttxtConfirmPassword = findViewById(R.id.editTextConfirmPassword);

        // Focus starts on the login field, the first one to fill.
        edttxtConfirmPassword.clearFocus();
        edttxtPassword.clearFocus();
        edttxtNewPassword.clearFocus();
        editTextUserName.requestFocus();
        // Handling on_click event of submit Button.....
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password, newPassword, confirmPassword;
                // The token is read at click time, so a token saved after this screen opened is
                // still used; if none is stored, the literal string "null" is sent.
                token = preferences.getString("token", "null");
                // Only the login is trimmed; the passwords are compared and sent exactly as typed,
                // spaces included.
                login = editTextUserName.getText().toString().trim();

                password = edttxtPassword.getText().toString();
                newPassword = edttxtNewPassword.getText().toString();
                confirmPassword = edttxtConfirmPassword.getText().toString();
                // Errors from an earlier attempt are cleared so that only the current problems
                // show.
                fNameLayoutLogin.setErrorEnabled(false);
                fLayoutPassword.setErrorEnabled(false);
                fLayoutNewPassword.setErrorEnabled(false);
                fLayoutConfirmPassword.setErrorEnabled(false);

                //insure all fields are field before clicking submit
                if (!editTextUserName.getText().toString().matches("") && !edttxtPassword.getText().toString().matches("") && !edttxtNewPassword.getText().toString().matches("") && !edttxtConfirmPassword.getText().toString().matches("")) {
                    //confirming that the new password entered matches the confirmed password
                    if (!newPassword.equals(confirmPassword)) {
                        // On a mismatch, only the confirm field is flagged and no request is sent.
                        fLayoutConfirmPassword.setErrorEnabled(true);
                        fLayoutConfirmPassword.setError("Confirm password not similar to new password");
                    } else {
                        // Arguments go in the order token, login, current password, new password;
                        // handleResult expects the reply under the "change_pwd" tag.
                        actionHandler.change_pwd(token, login, password, newPassword);
                    }
                } else {
                    // matches("") is true only for empty text, so a field of spaces passes. Each
                    // empty field is flagged on its own, so a blank login and a blank new password
                    // are both marked at once.
                    if (editTextUserName.getText().toString().matches("")) {
                        fNameLayoutLogin.setErrorEnabled(true);
                        fNameLayoutLogin.setError("*Required field");
                    }
                    if (edttxtPassword.getText().toString().matches("")) {
                        fLayoutPassword.setErrorEnabled(true);
                        fLayoutPassword.setError("*Required field");
                    }
                    if (edttxtNewPassword.getText().toString().matches("")) {
                        fLayoutNewPassword.setErrorEnabled(true);
                        fLayoutNewPassword.setError("*Required field");
                    }
                    if (edttxtConfirmPassword.getText().toString().matches("")) {
                        fLayoutConfirmPassword.setErrorEnabled(true);
                        fLayoutConfirmPassword.setError("*Required field");
                    }

                }
            }
        });
    }

    // result for the  server communication
    @Override
    public void handleResult(JsonObject result, String tag, String param) throws JSONException {
        System.out.println("This is the result" + result);
        //confirm if the connection is successful
        if (result.get("success").getAsInt() != 1) {
            // An outer success other than 1 covers both a failed connection and a refused request;
            // either way the outer msg is shown and nothing else happens.
            Snackbar snackbar = Snackbar.make(findViewById(R.id.rel2), result.get("msg").getAsString(), Snackbar.LENGTH_LONG);
            snackbar.show();
            return;
        }
        switch (tag) {
            //password successfully changed
            case "change_pwd":
                // The result of the change itself sits in a nested value object that has its own
                // success and msg.
                JsonObject value = result.get("value").getAsJsonObject();

                if (value.get("success").getAsInt() == 1) {
                    // Moving on waits for the Ok tap on the indefinite snackbar, so the user reads
                    // the message before leaving.
                    View.OnClickListener snackaction = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sign_in is started and this screen finished, so Back does not return
                            // to the filled-in form.
                            Intent intent = new Intent(ChangePassword.this, Sign_in.class);
                            startActivity(intent);
                            finish();
                        }
                    };

                    Snackbar snackbar = Snackbar.make(findViewById(R.id.rel2), "Changing password successful, Login with new password", Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction("Ok", snackaction);
                    snackbar.show();

                } else {
                    Snackbar snackbar = Snackbar.make(findViewById(R.id.rel2), value.get("msg").getAsString(), Snackbar.LENGTH_LONG);
                    snackbar.show();
                    return;
                }
                break;

        }
    }
}
