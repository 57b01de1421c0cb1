/*
 * Starts password recovery. The user enters a login, and the verify button sends a forgot-password
 * request through ActionHandler. handleResult checks the outer success flag, then the nested value
 * object for the "forgotPwd" tag. On success, it shows an indefinite snackbar whose Ok opens
 * ValidatePasswordActivity with the hash from the reply. The side buttons jump to Sign_in or
 * Sign_up and finish this screen, and phone, SMS and storage permissions are requested on
 * creation.
 */
package fan.com.core;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.RequestQueue;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import fan.com.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The activity serves as the click listener for the verify button only; the sign-in and sign-up
 * buttons get listeners of their own.
 */
public class ForgotPasswordActivity extends AppCompatActivity implements AsyncTaskComplete, View.OnClickListener {
    public static final String TAG = "ForgotPasswordActivity";
    public static final int GET_OTP_INTENT = 100;
    private ActionHandler actionHandler;
    Button btnVerify, buttonSignIn, buttonSignUp;
    TextView tvCaptcha;
    EditText editTextLogin;
    TextInputLayout fNameLayoutLogin;
    AlertDialog alertDialog;
    RequestQueue queue;
    final String API_SITE_KEY = "YOUR_RECAPTCHA_SITE_KEY";
    final String SECRET_KEY = "YOUR_RECAPTCHA_SECRET_KEY";
    View.OnClickListener snackaction;
    SharedPreferences preferences;
    private static final String[] DANGEROUS_PERMISSIONS = {
      Manifest.permission.READ_PHONE_STATE
      , Manifest.permission.READ_SMS
      , Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Requests in one dialog, with request code 1, only the permissions not yet granted; when none
     * are missing, nothing is shown.
     */
    private void initPermissions() {//initialise permissions to access phone permissions
        List<String> permits = new ArrayList<>();

        for (String perms : DANGEROUS_PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this, perms) != PackageManager.PERMISSION_GRANTED) {
                permits.add(perms);
            }
        }
        if (permits.size() > 0) {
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
        setContentView(R.layout.activity_forgot_password);
        initPermissions();
        preferences = getSharedPreferences(AppConst.PREFS_NAME, MODE_PRIVATE);

        snackaction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                return;
            }
        };

        actionHandler = new ActionHandler(this, this);
        fNameLayoutLogin = findViewById(R.id.fNameLayoutLogin);
        buttonSignIn = findViewById(R.id.buttonSignIn);
        buttonSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForgotPasswordActivity.this, Sign_in.class);
                startActivity(intent);
                // Finishing here removes this screen from the back stack, so Back from Sign_in
                // does not return to it.
                finish();
            }
        });
        buttonSignUp = findViewById(R.id.buttonSignUp);
        buttonSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForgotPasswordActivity.this, Sign_up.class);
                startActivity(intent);
                finish();
            }
        });

        editTextLogin = findViewById(R.id.editTextLogin);
        btnVerify=findViewById(R.id.btnVerify);
        btnVerify.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // An empty login stops here with a field error; the text is not trimmed, so spaces count
        // as input.
        if (editTextLogin.getText().toString().isEmpty()) {
            fNameLayoutLogin.setError("*Required field");
            return;
        }
        // Only the login is sent; handleResult expects the reply under the "forgotPwd" tag.
        actionHandler.forgotPwd(editTextLogin.getText().toString());
    }
    @Override
    public void handleResult(final JsonObject result, String tag, String param)
            throws JSONException {
        System.out.println("This is the result" + result.toString());
        // An outer success other than 1 shows the outer msg and skips the tag handling.
        if (result.get("success").getAsInt() != 1) {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.rel2), result.get("msg").getAsString(), Snackbar.LENGTH_LONG);
            snackbar.show();
            return;
        }

        // value is read before the switch and is final so the Ok listener below can still use it
        // after this method returns.
        final JsonObject value = result.get("value").getAsJsonObject();
        switch (tag) {
            case "forgotPwd":
                if (value.get("success").getAsInt() == 1) {
                    View.OnClickListener snackSignaction = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(ForgotPasswordActivity.this, ValidatePasswordActivity.class);
                            // The hash from the reply is passed on as the "hash" extra when Ok is
                            // tapped.
                            i.putExtra("hash",value.get("hash").getAsString());
                            startActivity(i);
                            finish();
                        }
                    };
                    // LENGTH_INDEFINITE keeps the message on screen until Ok is tapped, so the
                    // next screen opens only after the user has seen it.
                    Snackbar.make(findViewById(R.id.rel2), value.get("msg").getAsString(), Snackbar.LENGTH_INDEFINITE).setAction("Ok", snackSignaction).setActionTextColor(Color.WHITE).show();
                } else {
                    // A refused request shows the value object's msg and stays on this screen for
                    // another try.
                    Snackbar.make(findViewById(R.id.rel2), value.get("msg").getAsString(), Snackbar.LENGTH_LONG).show();
                    return;
                }
                break;
        }
    }
}
