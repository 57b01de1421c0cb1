/*
 * Entry screen with no layout of its own: it either blocks a live build on a device without a
 * ready SIM or sends the user onward. With no stored login and password it opens Sign_in.
 * Otherwise it logs in through ActionHandler, and handleResult picks the next screen from the
 * "success" code. Each route calls finish so Back does not return here.
 */
package fan.com.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;

import org.json.JSONException;

public class Launcher extends AppCompatActivity  implements AsyncTaskComplete {

    public final static String TAG = "Launcher";
    /**
     * Shared by both snackbars; tapping Ok closes this activity.
     */
    View.OnClickListener snackaction;
    private ActionHandler actionHandler;
    private Conf conf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* The preference file acts as an internal shared database to store local data
        needed for each session
         */

        SharedPreferences preferences = getSharedPreferences("P2P_Preferences", MODE_PRIVATE);

        String login = preferences.getString("login", "");
        String pwd = preferences.getString("password", "");

        conf = new Conf(this);

        snackaction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };


       // Through short-circuit evaluation, the config lookup runs only when no SIM is ready, and
       // the block applies only when SYSTEM is "live".
       if (isSimAvailable(this) == false && conf.getConfigValue("SYSTEM").equals("live")) {
          Snackbar.make(findViewById(android.R.id.content),"P2P cannot run without simcard.  Please install a simcard",  Snackbar.LENGTH_INDEFINITE).setAction("Ok", snackaction).setActionTextColor(Color.WHITE).show();
        } else {

    // Empty strings are the preference defaults, so a missing login or password forces a manual
    // sign-in.
    if ("".equals(login) || "".equals(pwd)) {
        //Proceed with sign in activity
        Intent myIntent = new Intent(this, Sign_in.class);
        this.startActivity(myIntent);
        this.finish();

    } else {
        // This activity is both context and callback, so the login outcome arrives in handleResult
        // below.
        actionHandler = new ActionHandler(this, this);
        //Credentials are stored, log in with them
        actionHandler.login(login, pwd);
    }
    }
        // Do not show activity, just launch proper activity

    }

    /**
     * Returns true only for SIM_STATE_READY. Absent, network locked, PIN or PUK required, unknown
     * and any state not listed all give false.
     */
    public boolean isSimAvailable(Context mContext) {

        boolean isAvailable = false;

        //Get the instance of TelephonyManager
        TelephonyManager telMgr = (TelephonyManager) mContext.getSystemService(TELEPHONY_SERVICE);

        //Calculate the SIM state
        switch (telMgr.getSimState()) {

            case TelephonyManager.SIM_STATE_ABSENT:

                break;

            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:

                break;

            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                break;

            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                break;

            case TelephonyManager.SIM_STATE_READY:
                isAvailable = true;
                break;

            case TelephonyManager.SIM_STATE_UNKNOWN:

                break;
        }

        String simCarrier = telMgr.getNetworkOperatorName();

        return isAvailable;

    }

    @Override
    public void handleResult(JsonObject result, String action, String param) throws JSONException {

        // -1 means the request got no usable answer. Any other code except 1, such as an HTTP
        // error status, falls to the sign-in branch below.
        if (result.get("success").getAsInt() == -1) {

            // The snackbar is shown on this activity just before it finishes and Sign_up opens.
            Snackbar.make(findViewById(android.R.id.content), "Cannot contact server, try later", Snackbar.LENGTH_INDEFINITE).setActionTextColor(Color.WHITE).setAction("Ok", snackaction).show();
            Intent myIntent = new Intent(this, Sign_up.class);
            this.startActivity(myIntent);

            this.finish();

        } else if (result.get("success").getAsInt() == 1) {
            //finish() so that back does not return here
            Intent myIntent = new Intent(this, MainActivity.class);
            this.startActivity(myIntent);

            this.finish();

        } else {
            //Failed, proceed with sign in
            Log.d(TAG, "Result = " + result);
            Intent myIntent = new Intent(this, Sign_in.class);
            this.startActivity(myIntent);
            this.finish();
        }

    }
}
