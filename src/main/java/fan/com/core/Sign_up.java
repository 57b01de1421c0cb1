/*
 * Drives a registration screen: onCreate asks for any of three runtime permissions not yet
 * granted, binds the form's input fields and their error layouts, and wires two buttons. The
 * sign-up click trims the inputs, clears earlier errors, checks required fields, password match
 * and email format, then saves login and password to the shared preferences file and hands the
 * data to ActionHandler. ActionHandler reports back through handleResult, which shows the server
 * message in a Snackbar. onActivityResult separately handles a result returned under request code
 * 100 and can open MainActivity. The login field is shared between the click handler and
 * onActivityResult.
 */
package fan.com.core;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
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

/**
 * Passed to ActionHandler as its AsyncTaskComplete callback, so replies to requests made here
 * arrive in handleResult.
 */
public class Sign_up extends AppCompatActivity implements AsyncTaskComplete
{
    /**
     * Created in onCreate with this activity as both context and callback; null before onCreate
     * runs.
     */
    private ActionHandler actionHandler;
    View.OnClickListener snackaction;
    /**
     * Holds the most recent error dialog built in onActivityResult.
     */
    AlertDialog alertDialog;

    EditText editTextPhone ;
    Button btnSignIn ;
    Button btnSignUp;
    EditText edttxtLogin;
    EditText edttxtPassword;
    EditText edttxtConfirmPassword;
    EditText edttxtEmail;
    EditText edttxtFirstName;
    EditText edttxtLastName;
    EditText edttxtIdno;
    TextInputLayout fNameLayoutPhone;
    TextInputLayout lNameLayoutConfirmPassword;
    TextInputLayout lNameLayoutEmail;
    TextInputLayout lNameLayoutFirstName;
    TextInputLayout lNameLayoutIdno;
    TextInputLayout lNameLayoutLastName;
    TextInputLayout lNameLayoutLogin;
    TextInputLayout lNameLayoutPassword;
    /**
     * Set on each sign-up click and read later in onActivityResult, so it holds the login typed at
     * the last submit, not necessarily the current field text.
     */
    String login;
    SharedPreferences preferences;
    public static final String TAG = "Sign_up";
    /**
     * Request code that onActivityResult matches; results under any other code are ignored.
     */
    public static final int GET_OTP_INTENT = 100;


    /**
     * Runtime permissions asked for on start; only the ones not already granted are requested.
     */
    private static final String[] DANGEROUS_PERMISSIONS = { Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_SMS,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Builds the list of permissions still missing and requests them in one call with request code
     * 1; if all three are already granted, no dialog appears. Example: with only READ_SMS granted,
     * the request covers the phone-state and storage permissions.
     */
    private void initPermissions(){
        List<String> permissionsToRequest = new ArrayList<>();
        for (String permission: DANGEROUS_PERMISSIONS) {
            int permissionState = ActivityCompat.checkSelfPermission(this, permission);
            if(permissionState != PackageManager.PERMISSION_GRANTED){
                permissionsToRequest.add(permission);
            }
        }
        if(permissionsToRequest.size() > 0){
            // toArray fills this array of exactly the list's size, giving the String[] that
            // requestPermissions takes.
            String[] permissionArray = new String[permissionsToRequest.size()];
            ActivityCompat.requestPermissions(this, permissionsToRequest.toArray(permissionArray), 1);
        }
    }




    /**
     * Passes the outcome to the superclass; no request code has its own case here, so a denied
     * permission does not change the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],int[] grantResults)
    {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {


        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        initPermissions();


        // Same preferences file that the sign-up click writes to and onActivityResult updates.
        preferences = getSharedPreferences("P2P_Preferences", Context.MODE_PRIVATE);

        snackaction =new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        };


        actionHandler = new ActionHandler(this, this);
        lNameLayoutLogin = (TextInputLayout)findViewById(R.id.fNameLayoutLogin);
        lNameLayoutPassword = (TextInputLayout)findViewById(R.id.fNameLayoutPassword);
        lNameLayoutConfirmPassword = (TextInputLayout)findViewById(R.id.fNameLayoutConfirmPassword);
        lNameLayoutEmail = (TextInputLayout)findViewById(R.id.fNameLayoutEmail);
        lNameLayoutFirstName= (TextInputLayout)findViewById(R.id.fNameLayoutFirstName);
        lNameLayoutLastName=(TextInputLayout)findViewById(R.id.fNameLayoutLastName);
        lNameLayoutIdno = (TextInputLayout)findViewById(R.id.fNameLayoutIdno);
        fNameLayoutPhone = (TextInputLayout)findViewById(R.id.fNameLayoutPhone);
        btnSignUp=(Button)findViewById(R.id.buttonSignUp);
        btnSignIn=(Button)findViewById(R.id.buttonSignIn);

        edttxtLogin=(EditText)findViewById(R.id.editTextLogin);
        editTextPhone = (EditText)findViewById(R.id.editTextPhone);
        edttxtPassword=(EditText)findViewById(R.id.editTextPassword);
        edttxtConfirmPassword=(EditText)findViewById(R.id.editTextConfirmPassword);
        edttxtEmail=(EditText)findViewById(R.id.editTextEmail);
        edttxtLastName=(EditText)findViewById(R.id.editTextLastName);
        edttxtFirstName=(EditText)findViewById(R.id.editTextFirstName);
        edttxtIdno = (EditText)findViewById(R.id.editTextIdno);
        // Focus is cleared from the other fields and then given to the login field, so typing
        // starts there.
        edttxtConfirmPassword.clearFocus();
        edttxtPassword.clearFocus();
        edttxtFirstName.clearFocus();
        edttxtIdno.clearFocus();
        edttxtLastName.clearFocus();

        edttxtLogin.requestFocus();


        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to Sign_in and finishes this screen so Back does not return to the
                // form.
                Intent intent= new Intent(Sign_up.this,Sign_in.class);
                startActivity(intent);
                finish();
            }
        });
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // Opened by name instead of through the preferences field, but it names the same
                // file.
                SharedPreferences settings = getSharedPreferences("P2P_Preferences", Context.MODE_PRIVATE);

                // Setting up values
               login = edttxtLogin.getText().toString().trim();
                String email = edttxtEmail.getText().toString().trim();
                String password=edttxtPassword.getText().toString();
                String cpassword=edttxtConfirmPassword.getText().toString();
                String lastname=edttxtLastName.getText().toString().trim();
                String firstname=edttxtFirstName.getText().toString().trim();
                String idno=edttxtIdno.getText().toString().trim();
                String phone = editTextPhone.getText().toString().trim();

                // Errors from the previous attempt are hidden first, so only problems found in
                // this attempt stay visible.
                lNameLayoutLogin.setErrorEnabled(false);
                fNameLayoutPhone.setErrorEnabled(false);
                lNameLayoutPassword.setErrorEnabled(false);
                lNameLayoutConfirmPassword.setErrorEnabled(false);
                lNameLayoutEmail.setErrorEnabled(false);
                lNameLayoutIdno.setErrorEnabled(false);
                lNameLayoutFirstName.setErrorEnabled(false);
                lNameLayoutLastName.setErrorEnabled(false);


                // matches("") is true only for empty text; the raw, untrimmed text is tested, so a
                // field holding only spaces passes here although its trimmed value is empty. The
                // first name is not part of this check.
                if(!edttxtLogin.getText().toString().matches("")&&!edttxtEmail.getText().toString().matches("")
                        &&!editTextPhone.getText().toString().matches("")
                        &&!edttxtPassword.getText().toString().matches("")
                        &&!edttxtLastName.getText().toString().matches("")
                        &&!edttxtIdno.getText().toString().matches("")
                        &&!edttxtConfirmPassword.getText().toString().matches("")){

                    // Checks run in order and stop at the first failure, so a password mismatch
                    // hides any email error on the same attempt. The two passwords are compared
                    // untrimmed.
                    if(!password.equals(cpassword)){
                        lNameLayoutConfirmPassword.setErrorEnabled(true);
                        lNameLayoutConfirmPassword.setError("Confirm password not similar to password");
                    }else if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()){
                        lNameLayoutEmail.setError("Invalid email address");
                    }else {
                        // Login and password are committed before the request is sent, so they
                        // stay stored even if sign-up later fails.
                        settings.edit().putString("login",login).commit();
                        settings.edit().putString("password", password).commit();
                        // The reply to this call is handled in handleResult's "sign_up" case.
                        actionHandler.sign_up(login,phone,firstname, lastname, email,password,cpassword,idno);

                    }
                }else{
                    // Unlike the checks above, every empty field is flagged at once, not just the
                    // first one found.
                    if(edttxtLogin.getText().toString().matches("")){
                        lNameLayoutLogin.setErrorEnabled(true);
                        lNameLayoutLogin.setError("*Required field");
                    }
                    if(edttxtLastName.getText().toString().matches("")){
                        lNameLayoutLastName.setErrorEnabled(true);
                        lNameLayoutLastName.setError("*Required field");
                    }
                    if(edttxtEmail.getText().toString().matches("")){
                        lNameLayoutEmail.setErrorEnabled(true);
                        lNameLayoutEmail.setError("*Required field");
                    }
                    if(editTextPhone.getText().toString().matches("")){
                        fNameLayoutPhone.setErrorEnabled(true);
                        fNameLayoutPhone.setError("*Required field");
                    }
                    if(edttxtIdno.getText().toString().matches("")){
                        lNameLayoutIdno.setErrorEnabled(true);
                        lNameLayoutIdno.setError("*Required field");
                    }
                    if(edttxtPassword.getText().toString().matches("")){
                        lNameLayoutPassword.setErrorEnabled(true);
                        lNameLayoutPassword.setError("*Required field");
                    }
                    if(edttxtConfirmPassword.getText().toString().matches("")){
                        lNameLayoutConfirmPassword.setErrorEnabled(true);
                        lNameLayoutConfirmPassword.setError("*Required field");
                    }
                }


            }

        });



    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a result under request code 100 with RESULT_OK. The data must carry
        // "success", "msg" and "action" extras, and a null action would throw, since a switch on a
        // String needs a value.
        if (requestCode == GET_OTP_INTENT) {
            if (resultCode == Activity.RESULT_OK) {

                String result = data.getStringExtra("success");
                String msg = data.getStringExtra("msg");

                String action = data.getStringExtra("action");
                switch (action){
                    case "sign_up":

                        // "1" marks success: the logged-in flag and the login from the last submit
                        // are saved, then MainActivity opens and this screen finishes. Any other
                        // value does nothing.
                        if(result.equals("1")){
                            preferences.edit().putBoolean("logged_in", true).apply();
                            preferences.edit().putString("login",login).commit();


                            Intent intent= new Intent(Sign_up.this,MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        break;

                    // Any action other than "sign_up" shows an error dialog with the returned
                    // message; its OK button only closes it.
                    default:
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Sign_up.this);
                        alertDialogBuilder
                                .setMessage("Unable to signup \n" +msg )
                                .setTitle("Error");
                                alertDialogBuilder.setCancelable(true);
                        alertDialogBuilder.setNegativeButton("OK", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id) {

                            }

                        });
                        alertDialog = alertDialogBuilder.create();
                        alertDialog.show();


                }

            }
        }
    }


    /**
     * Reads success at two levels. result.success is checked first, and when it is 1,
     * value.success decides the outcome of the action itself. An outer value other than 1 shows
     * result.msg instead.
     */
    @Override
    public void handleResult(JsonObject result, String action, String param) throws JSONException {
        JsonObject resultValue=null;
        System.out.println("This is the result"+result);
        if(result.get("success").getAsInt() == 1) {
            resultValue = result.get("value").getAsJsonObject();

            // Only "sign_up" has a case; replies for other actions do nothing after the outer
            // check passes.
            switch (action) {

                case "sign_up":
                    Log.d(TAG, "Signing up results");
                    if(resultValue.get("success").getAsInt() == 1){

                        // On success the server message stays until it is dismissed, and pressing
                        // Ok moves to Sign_in and closes this screen.
                        View.OnClickListener snackMainaction =new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent= new Intent(Sign_up.this,Sign_in.class);
                                startActivity(intent);
                                finish();

                            }
                        };

                        // Anchored to the root content view, while failure messages attach to the
                        // rel2 view.
                        Snackbar.make(findViewById(android.R.id.content),resultValue.get("msg").getAsString(),Snackbar.LENGTH_INDEFINITE).setAction("Ok",snackMainaction)

                                .setActionTextColor(Color.WHITE)

                                .show();

                    }else {
                        Snackbar snackbar = Snackbar.make(findViewById(R.id.rel2), resultValue.get("msg").getAsString(), Snackbar.LENGTH_LONG);
                        snackbar.show();

                    }
                    break;

            }


        } else {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.rel2), result.get("msg").getAsString(), Snackbar.LENGTH_LONG);
            snackbar.show();

        }
    }

}
