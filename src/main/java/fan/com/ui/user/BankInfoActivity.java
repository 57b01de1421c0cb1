/*
 * Loads and shows a member's payout details. onCreate reads member_id and token from the
 * "P2P_Preferences" store, binds the views, fires the getBankInfo request and fills both spinners:
 * the payment spinner from a fixed list and the inform spinner from string-array resources.
 * handleResult then turns a successful reply's "value" object into mDTO and pushes it into the
 * views. A failed reply shows a snackbar whose Ok button closes the screen. The spinners must
 * already have their adapters when the reply is applied, because getIndex reads and casts each
 * spinner's adapter.
 */
package fan.com.ui.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;

import fan.com.R;
import fan.com.core.ActionHandler;
import fan.com.core.AsyncTaskComplete;
import fan.com.ui.stos.STOFormFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BankInfoActivity extends AppCompatActivity implements AsyncTaskComplete {
    public final static String TAG = UserProfileMenuActivity.TAG;
    /**
     * Null until a successful getBankInfo reply is handled; handleResult replaces it with a new
     * object on each such reply.
     */
    private BankInfo mDTO;
    String member_id, token;
    /**
     * Filled once by initalizeViews and used as the payment spinner's backing list; getIndex
     * matches the server's method string against these items.
     */
    List<STOFormFragment.StringWithTag> paymentTypes = new ArrayList<>();
    List<STOFormFragment.StringWithTag> informTypes = new ArrayList<>();
    private boolean mEditMode = false;
    /**
     * Shared by every failure snackbar: tapping Ok ends the activity, so a failed load never
     * leaves the user on a half-filled form.
     */
    View.OnClickListener snackaction;
    private ActionHandler actionHandler;
    @BindView(R.id.tvAccount)
    EditText tvAccount;
    @BindView(R.id.tvPhone)
    EditText tvPhone;
    @BindView(R.id.spinnerPaymentMethod)
    Spinner spinnerPaymentMethod;
    @BindView(R.id.spinnerInform)
    Spinner spinnerInform;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bank_info);
        SharedPreferences sharedPref = this.getSharedPreferences("P2P_Preferences", Context.MODE_PRIVATE);
        // A missing preference comes back as the literal four-letter string "null", not a Java
        // null, and is sent to the server as is.
        member_id = sharedPref.getString("member_id", "null");
        token = sharedPref.getString("token", "null");
        // Must run before anything touches tvPhone, tvAccount or the spinners, which stay null
        // until bound.
        ButterKnife.bind(this);
        actionHandler = new ActionHandler(this, this);
        // The request is asynchronous, so mDTO is still null when the check below runs and the add
        // branch is always taken; the server reply fills the views later through handleResult.
        actionHandler.getBankInfo(token, member_id);
        snackaction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            // The screen needs a theme that provides an action bar; without one the activity stops
            // here with an AssertionError.
            throw new AssertionError();
        }
        if (mDTO == null) {
            actionBar.setTitle(R.string.title_add_bank_info);
            initalizeViews();
        } else {
            actionBar.setTitle(R.string.title_edit_bank_info);
            initializeViewsWithDTO();
            mEditMode = true;
        }
    }

    /**
     * Needs mDTO set and both spinner adapters installed; handleResult calls it only after
     * building mDTO, and onCreate installs the adapters first.
     */
    private void initializeViewsWithDTO() {
        tvPhone.setText(mDTO.getPayee_phone());
        tvAccount.setText(mDTO.getPayee_account());
        spinnerPaymentMethod.setSelection(getIndex(spinnerPaymentMethod,mDTO.getMethod()));
        spinnerInform.setSelection(getIndex(spinnerInform,mDTO.getInform()));
    }

    /**
     * Matches on the item's key, ignoring case, and falls back to position 0 when nothing
     * matches, so an unknown server value silently selects the first entry.
     */
    private int getIndex(Spinner spinner, String key){
        ArrayAdapter adapter = (ArrayAdapter) spinner.getAdapter();
        for (int i=0;i<adapter.getCount();i++){
            STOFormFragment.StringWithTag item = (STOFormFragment.StringWithTag) adapter.getItem(i);
            System.out.println("Looking for:"+key+";Item at position "+i+" is ="+item.getString());
            if (item.getString().equalsIgnoreCase(key)){
                return i;
            }
        }
        return 0;
    }

    private void initalizeViews() {
        // keys and values are paired by index and must stay the same length; the loop bounds come
        // from keys alone.
        String[] keys = {"mpesa", "PesaLink", "Equity"};
        String[] values = {"Mpesa", "Pesa Link", "Transfer to Equity Account"};
        for(int i = 0; i  < keys.length; i++) {
            paymentTypes.add( new STOFormFragment.StringWithTag(keys[i], values[i]) );
        }
        ArrayAdapter<STOFormFragment.StringWithTag> spinnerPaymentTypesAdapter =new ArrayAdapter<STOFormFragment.StringWithTag>(this, android.R.layout.simple_spinner_item, paymentTypes);
        spinnerPaymentTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPaymentMethod.setAdapter(spinnerPaymentTypesAdapter);
        // The two string arrays are read by index from informKeys, so inform_type_str must have at
        // least as many entries as inform_type.
        String[] informKeys = getResources().getStringArray(R.array.inform_type);
        String[] informValues = getResources().getStringArray(R.array.inform_type_str);
        for(int i = 0; i  < informKeys.length; i++) {
            informTypes.add( new STOFormFragment.StringWithTag(informKeys[i], informValues[i]) );
        }
        ArrayAdapter<STOFormFragment.StringWithTag> spinnerInformAdapter =new ArrayAdapter<STOFormFragment.StringWithTag>(this, android.R.layout.simple_spinner_item, informTypes);
        spinnerInformAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerInform.setAdapter(spinnerInformAdapter);
    }

    private void setListeners() {
    }

    @Override
    public void handleResult(JsonObject result, String action, String param) throws JSONException {
        System.out.println("This is the result" + result);
        // The reply must carry a numeric "success" member; any value other than 1 is treated as a
        // failure and takes the snackbar branch.
        if (result.get("success").getAsInt() == 1) {
            switch (action) {
                // Only getBankInfo is handled; a success reply for any other action falls through
                // the switch and changes nothing.
                case ("getBankInfo"):
                    JsonObject value = result.get("value").getAsJsonObject();
                    mDTO = new BankInfo();
                    // The inform, method, payee_account, ref and payee_phone members must all be
                    // present non-null strings; only payee_bank may be JSON null, and then it is
                    // left unset on mDTO.
                    mDTO.setInform(value.get("inform").getAsString());
                    mDTO.setMethod(value.get("method").getAsString());
                    mDTO.setPayee_account(value.get("payee_account").getAsString());
                    mDTO.setRef(value.get("ref").getAsString());
                    mDTO.setPayee_phone(value.get("payee_phone").getAsString());
                    if (!value.get("payee_bank").isJsonNull()) {
                        mDTO.setPayee_bank(value.get("payee_bank").getAsString());
                    }
                    initializeViewsWithDTO();
            }
        } else {
            // "msg" must be present on a failure reply. LENGTH_INDEFINITE keeps the bar on screen
            // until the Ok action is tapped.
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), result.get("msg").getAsString(), Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("Ok", snackaction);
            snackbar.setActionTextColor(Color.WHITE);
            snackbar.show();
        }
    }

}
