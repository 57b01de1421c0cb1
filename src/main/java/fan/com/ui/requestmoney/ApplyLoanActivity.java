/*
 * Lets a member apply for a loan using defaults fetched from the server. onCreate reads the member
 * id and token from shared preferences, requests the loan parameters, and wires the spinners and
 * the Apply button. The "params" reply fills the loan type spinner and pre-fills the interest
 * rate. On Apply, validateData parses the inputs into the shared numeric fields, those values are
 * copied into the OriginationDTO, and applyLoan is sent. Every reply is shown in an indefinite
 * snackbar, and its "Ok" action closes the activity.
 */
package fan.com.ui.requestmoney;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImage;

import fan.com.R;
import fan.com.core.ActionHandler;
import fan.com.core.AsyncTaskComplete;
import fan.com.core.Conf;
import fan.com.ui.home.MemberProfile;
import fan.com.ui.loans.LoanApplicationParams;
import fan.com.ui.user.UserProfile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ApplyLoanActivity extends AppCompatActivity implements AsyncTaskComplete {

    public static final String TAG = "ApplyLoanActivity";
    String member_id;
    Double Comm;
    /**
     * Defaults are used until validateData overwrites them.
     */
    Double interest = 0.0, rate = 0.0, principal = 0.0, income = 0.0, deductions = 0.0, term = 1.0;
    /**
     * The model gains its loan type when a spinner item is selected and all other values only when
     * Apply passes validation.
     */
    private OriginationDTO model;
    private Conf conf;
    MaterialButton btnApply;
    TextView txtInputPurpose, txtInputAmountApplied, txtInputInterest;
    private ProgressBar uploadProgressBar;
    private Uri filePath;
    ImageView options_menu, photoImageView;
    private UserProfile userProfile;
    SeekBar seekBar_funding_progress;

    SharedPreferences preferences;



    /*  api dependencies */
    private ActionHandler actionHandler;
    private Spinner spinnerLoanTypes, spinnerInputTerm;
    private LoanTypeAdapter adapter;
    private List<LoanType> loanTypes;
    LoanApplicationParams params;
    String token;
    TextView txtIncome, txtDeductions;

    View.OnClickListener snackaction;
    /**
     * Picks the branch of the switch in check; "Y" matches no case, so the default branch is used.
     */
    String method = "Y";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tapping "Ok" on any snackbar, including failure messages, finishes the activity, so the
        // user must reopen the screen to retry.
        snackaction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };

        // The member id and token fall back to the literal text "null" when not stored, and that
        // text is what the requests send.
        preferences = getSharedPreferences("P2P_Preferences", Context.MODE_PRIVATE);
        member_id = preferences.getString("member_id", "null");
        token = preferences.getString("token", "null");
        getIntent();

        model = new OriginationDTO();

        conf = new Conf(this);
        setContentView(R.layout.activity_apply_loan);


        actionHandler = new ActionHandler(this, this);
        uploadProgressBar = findViewById(R.id.myProgressBar);
        btnApply = findViewById(R.id.btnApply);


        txtInputPurpose = findViewById(R.id.txtInputPurpose);
        txtInputAmountApplied = findViewById(R.id.txtInputAmountApplied);
        txtInputInterest = findViewById(R.id.txtInputInterest);
        spinnerLoanTypes = findViewById(R.id.spinnerLoanTypes);
        spinnerInputTerm = findViewById(R.id.spinnerInputTerm);

        txtIncome = findViewById(R.id.txtIncome);
        txtDeductions = findViewById(R.id.txtDeductions);


        /*get params*/
        actionHandler.getRequestMoneyParams(token, member_id);

        // The adapter is only set when a "params" or "getLoanTypes" reply arrives, so this
        // listener maps the selected position to a LoanType through it.
        spinnerLoanTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The loan type id is stored, not the spinner position; ids come from the server
                // list.
                model.setLoan_type(adapter.getItem(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        /*term*/
        spinnerInputTerm.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The term is not stored on selection; validateData reads the selected item text when
            // Apply is pressed.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // validateData must run first because it is what fills principal, rate, term,
                // income and deductions from the text fields.
                if (validateData()) {
                    // The rate typed or pre-filled is sent as the model's interest value; the
                    // interest amount computed in check is not used here.
                    model.setInterest(rate);
                    model.setAmount(principal);
                    model.setTerm(term);
                    model.setPurpose(txtInputPurpose.getText().toString());
                    model.setIncome(income);
                    model.setDeductions(deductions);

                    actionHandler.applyLoan(token, member_id, model);

                } else {
                    Toast.makeText(ApplyLoanActivity.this, "PLEASE ENTER ALL FIELDS CORRECTLY ", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Returns true only when the required fields are present and principal, rate, term and income
     * are all nonzero; it stores the parsed values as a side effect. Text that is not numeric
     * fails the check.
     */
    private boolean validateData() {


        // Purpose is checked only for null, so an empty purpose passes; deductions may be empty.
        if (txtInputPurpose.getText() == null ||
                txtInputInterest.getText() == null || "".equals(txtInputInterest.getText().toString()) ||
                txtInputAmountApplied.getText() == null || "".equals(txtInputAmountApplied.getText().toString()) ||
                txtIncome.getText() == null || "".equals(txtIncome.getText().toString()) ||
                spinnerInputTerm.getSelectedItem() == null || spinnerLoanTypes.getSelectedItem() == null) {
            return false;
        } else {
            try {
                // Fields are parsed in this order and each is stored right away, so a later
                // failure still leaves earlier values overwritten; for example "5000" then "abc"
                // stores a principal of 5000.0 and returns false.
                principal = Double.parseDouble(txtInputAmountApplied.getText().toString());
                rate = Double.parseDouble(txtInputInterest.getText().toString());
                income = Double.parseDouble(txtIncome.getText().toString());
                // deductions are optional; an empty field counts as zero
                deductions = "".equals(txtDeductions.getText().toString()) ? 0.0 : Double.parseDouble(txtDeductions.getText().toString());
                // The term is the selected item text parsed as a number, so an item "6" gives 6.0
                // months.
                term = Double.parseDouble(spinnerInputTerm.getSelectedItem().toString());
            } catch (NumberFormatException e) {
                return false;
            }
            // Zero in any of the four fails even though it parsed, for example an income of "0";
            // negative numbers still pass.
            return !(principal == 0 || rate == 0 || term == 0 || income == 0);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the cropper are handled; other request codes fall through after the
        // super call.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // The cropped image Uri is kept in filePath and the bitmap decoded from it is
                // shown in photoImageView.
                filePath = result.getUri();
                try {
                    //Getting the Bitmap
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                    //Setting the Bitmap to ImageView
                    photoImageView.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error is logged only; filePath keeps its earlier value.
                Exception error = result.getError();
                Log.e(TAG, error.getMessage(), error);
            }

        }
    }

    private String getRealPathFromURI(Uri contentURI) {
        // If the query returns no cursor, the Uri path itself is used as the file path.
        Cursor cursor = getContentResolver().query(contentURI, null, "", null, null);
        if (cursor == null) {
            return contentURI.getPath();
        } else {
            // Only the first row's DATA column is read, and the cursor is closed before returning.
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String picturePath = cursor.getString(idx);
            cursor.close();
            return picturePath;
        }
    }


    /*Interest*/

    private void check() {

        // Reusing validateData means the formula always runs on freshly parsed inputs, and a
        // failed parse leaves interest unchanged.
        if (!validateData()) {
            return;
        }
        Log.d(TAG, "computing  interest method: = " + method + " principal:" + principal + " rate:" + rate + " term: " + term);
        try {
            switch (method) {
                case "D":
                    // Simple interest on 30-day months over a 360-day year; principal 1000, rate
                    // 12 and term 3 give 1000 × 0.12 × 90 / 360 = 30.
                    interest = principal * (rate / 100) * ((term * 30) / 360);
                    break;
                case "M":
                    interest = principal * (rate / 100) * ((term * 30) / 360);
                    break;


                // term is a Double, so this division is floating point like the cases above, and
                // all three branches give the same result.
                default:
                    interest = principal * (rate / 100) * (term * 30 / 360);
                    break;


            }
            Log.d(TAG, "computed  interest  = " + interest);

        } catch (Exception e) {
            // Any exception is only logged, so interest keeps its previous value.
            Log.e(TAG, e.getMessage(), e);
        }

    }

    @Override
    public void handleResult(JsonObject result, String action, String param) throws JSONException {

        System.out.println("This is the result" + result);
        // Every reply must carry "success"; any value other than 1 shows the server's "msg" before
        // the action is even checked.
        if (result.get("success").getAsInt() == 1) {
            switch (action) {
                case "applyLoan":


                    // A positive "value" counts as an accepted application; zero or below shows
                    // the server message instead.
                    if (result.get("value").getAsInt() > 0) {

                        Snackbar.make(findViewById(android.R.id.content), "Successfully submitted loan, Now validate the loan", Snackbar.LENGTH_INDEFINITE)
                                .setAction("Ok", snackaction).setActionTextColor(Color.WHITE).show();

                    } else {
                        Snackbar.make(findViewById(android.R.id.content), "Not successful:" + result.get("msg").getAsString(), Snackbar.LENGTH_INDEFINITE)
                                .setAction("Ok", snackaction).setActionTextColor(Color.WHITE).show();

                    }

                    break;
                case "params":
                    // Five rule values are stored in params, but only the interest rate is put on
                    // screen.
                    JsonObject asJsonObject = result.get("value").getAsJsonObject();
                    params = new LoanApplicationParams();

                    params.Interest = asJsonObject.get("interest_rate").getAsDouble();
                    params.Commission = asJsonObject.get("commission").getAsDouble();
                    params.ContrMultiplier = asJsonObject.get("contr_multiplier").getAsInt();
                    params.IncomeMultiplier = asJsonObject.get("income_multiplier").getAsDouble();
                    params.MinCRR = asJsonObject.get("min_crr").getAsInt();
                    JsonArray loantypes = asJsonObject.getAsJsonArray("loantypes");

                    loanTypes = new ArrayList<>();

                    LoanType loanType;
                    try {
                        // The try wraps the whole loop, so a malformed entry stops parsing and
                        // keeps only the types read before it, and the adapter is still set.
                        for (int i = 0; i < loantypes.size(); i++) {
                            loanType = new LoanType();
                            loanType.setId(loantypes.get(i).getAsJsonObject().get("id").getAsInt());
                            loanType.setLabel(loantypes.get(i).getAsJsonObject().get("label").getAsString());

                            loanTypes.add(loanType);
                        }

                    } catch (Exception ex) {
                        Log.e(TAG, ex.getMessage(), ex);
                    }

                    adapter = new LoanTypeAdapter(ApplyLoanActivity.this,
                            android.R.layout.simple_spinner_item, loanTypes);

                    spinnerLoanTypes.setAdapter(adapter);


                    // Pre-filling the interest field makes the server rate the default, which the
                    // user can still edit before validation reads it.
                    txtInputInterest.setText(String.valueOf(params.Interest));

                    break;
                case "check":

                    Snackbar.make(findViewById(android.R.id.content), "Successfully submitted loan, amount will be available soon", Snackbar.LENGTH_INDEFINITE)
                            .setAction("Ok", snackaction).setActionTextColor(Color.WHITE).show();
                    break;
                case "getMemberProfile":
                    // The profile value is read and a MemberProfile is created, but neither is
                    // kept.
                    result.get("value").getAsJsonObject();
                    new MemberProfile();


                    break;
                case "getLoanTypes":

                    // This reply carries the loan types as a bare array in "value", unlike
                    // "params" where they are nested under "loantypes".
                    JsonArray lt = result.getAsJsonArray("value");

                    loanTypes = new ArrayList<>();

                    LoanType listedLoanType;
                    try {
                        for (int i = 0; i < lt.size(); i++) {
                            listedLoanType = new LoanType();
                            listedLoanType.setId(lt.get(i).getAsJsonObject().get("id").getAsInt());
                            listedLoanType.setLabel(lt.get(i).getAsJsonObject().get("label").getAsString());

                            loanTypes.add(listedLoanType);
                        }

                    } catch (Exception ex) {
                        Log.e(TAG, ex.getMessage(), ex);
                    }

                    adapter = new LoanTypeAdapter(ApplyLoanActivity.this,
                            android.R.layout.simple_spinner_item, loanTypes);

                    spinnerLoanTypes.setAdapter(adapter);
                    break;
            }
        } else {
            Snackbar.make(findViewById(android.R.id.content), result.get("msg").getAsString(), Snackbar.LENGTH_INDEFINITE)
                    .setAction("Ok", snackaction).setActionTextColor(Color.WHITE).show();
        }
    }

    /**
     * Shows each LoanType by its label in black, both in the closed spinner and in its drop-down.
     */
    private class LoanTypeAdapter extends ArrayAdapter<LoanType> {


        private Context context;
        private List<LoanType> values;

        /**
         * The list is held by reference, so it is the same list the activity assigned to
         * loanTypes.
         */
        public LoanTypeAdapter(Context context, int textViewResourceId, List<LoanType> values) {
            super(context, textViewResourceId, values);
            this.context = context;
            this.values = values;
        }

        public int getCount() {
            return values.size();
        }

        public LoanType getItem(int position) {
            return values.get(position);
        }

        public long getItemId(int position) {
            // The item id is the position, not the loan type id; code that needs the server id
            // must use getItem(position).getId().
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base ArrayAdapter inflates simple_spinner_item as a TextView; its default text
            // is replaced with the label.
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values.get(position).getLabel());

            return label;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView label = (TextView) super.getDropDownView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values.get(position).getLabel());

            return label;
        }

    }


}
