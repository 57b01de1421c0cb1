/*
 * Handles a withdrawal from one of the member's current accounts, with OTP confirmation before the
 * request is sent. When the view is created, ActionHandler is asked for accounts of the type named
 * by the Conf value "SACCO_ACCOUNT_TYPE_CURRENT". The reply fills the account spinner. The
 * Withdraw button checks the amount against the selected account's available balance, then calls
 * sendOTP. A "withdrawing" reply whose inner success is "1" opens ConfirmOTP, and a confirmed
 * result from it calls withdraw(), which submits the request. Every server reply arrives in
 * handleResult, and most outcomes end in a snackbar whose "Ok" navigates back.
 */
package fan.com.ui.transactions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fan.com.R;
import fan.com.core.ActionHandler;
import fan.com.core.AsyncTaskComplete;
import fan.com.core.Conf;
import fan.com.core.ConfirmOTP;
import fan.com.ui.account.Account;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class WithdrawFragment extends Fragment implements AsyncTaskComplete {

    MaterialButton btnWithdraw, btnTestDeposit;
    TextInputLayout amount_text_input_layout;
    TextView tvAmount, tv_account_text, tvAccount;

    Spinner spinnerCurrentAccounts, spinnerBankCodes;
    RadioGroup radioGateway;
    RadioButton radioMpesa, radioEquity, radioPesaLink;
    LinearLayout linAccount, lineBankCode, lineBankCodeAccount;
    /**
     * Built with this fragment as its AsyncTaskComplete, so all of its replies come back through
     * handleResult.
     */
    private ActionHandler actionHandler;
    /**
     * Both values come from "P2P_Preferences" and fall back to the literal text "null" when
     * absent.
     */
    String member_id, token;
    private Conf conf;
    private AccountAdapter adapter;
    View.OnClickListener snackaction;
    /**
     * The click handler declares a local with the same name, so the funds check never reads this
     * field. Only the "Balance" case writes it.
     */
    Double availableAmt = 0.0;
    ProgressBar progressBar;
    public static final String TAG = "WithdrawFragment";

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_transact_withdraw, container, false);
        root.setBackgroundColor(Color.WHITE);
        SharedPreferences preferences = this.getActivity().getSharedPreferences("P2P_Preferences", Context.MODE_PRIVATE);
        this.token = preferences.getString("token", "null");
        this.member_id = preferences.getString("member_id", "null");
        conf = new Conf(getContext());
        // Pressing "Ok" on any snackbar in this screen also performs a back press, which leaves
        // the withdrawal screen.
        snackaction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        };
        actionHandler = new ActionHandler(getContext(), this);
        progressBar = root.findViewById(R.id.progressBar);
        tvAmount = root.findViewById(R.id.tvAmount);
        spinnerBankCodes = root.findViewById(R.id.spinnerBankCodes);
        spinnerCurrentAccounts = root.findViewById(R.id.spinnercurrentAccounts);
        radioGateway = root.findViewById(R.id.radioGateway);
        tvAccount = root.findViewById(R.id.tvAccount);
        tv_account_text = root.findViewById(R.id.tv_account_text);

        linAccount = root.findViewById(R.id.lineAccount);
        lineBankCode = root.findViewById(R.id.lineBankCode);
        lineBankCodeAccount = root.findViewById(R.id.lineBankCodeAccount);
        amount_text_input_layout = root.findViewById(R.id.amount_text_input_layout);

        radioMpesa = (RadioButton) root.findViewById(R.id.radioMpesa);
        radioMpesa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // M-Pesa needs no bank details, so the whole bank and account section is hidden.
                lineBankCodeAccount.setVisibility(View.GONE);
            }
        });

        radioEquity = (RadioButton) root.findViewById(R.id.radioEquity);
        radioEquity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Equity needs a destination account but no bank code, so only the code row is
                // hidden.
                lineBankCodeAccount.setVisibility(View.VISIBLE);
                lineBankCode.setVisibility(View.GONE);
                tv_account_text.setText("Enter an account within Equity");
            }
        });

        radioPesaLink = (RadioButton) root.findViewById(R.id.radioPesaLink);
        radioPesaLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PesaLink shows both the bank code and the account rows.
                lineBankCodeAccount.setVisibility(View.VISIBLE);
                lineBankCode.setVisibility(View.VISIBLE);
            }
        });

        // With these two disabled, M-Pesa is the only gateway the user can pick.
        radioPesaLink.setEnabled(false);
        radioEquity.setEnabled(false);


        btnWithdraw = (MaterialButton) root.findViewById(R.id.btnWithdraw);
        btnWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Null until the accounts response has filled the spinner, or when the member has
                // no current account; then there is nothing to withdraw from.
                Account currAccount = (Account) spinnerCurrentAccounts.getSelectedItem();
                if (currAccount == null) {
                    return;
                }
                // The funds check uses the available balance of whichever account is selected when
                // the button is tapped.
                Double availableAmt = currAccount.getAvailableBalance();
                if (tvAmount.getText().toString().isEmpty()) {
                    amount_text_input_layout.setErrorEnabled(true);
                    amount_text_input_layout.setError("*Required field");
                    return;
                }
                Double withdrawAmt;
                try {
                    withdrawAmt = Double.valueOf(tvAmount.getText().toString());
                } catch (NumberFormatException e) {
                    // non-numeric text such as "." or "1,000"
                    amount_text_input_layout.setErrorEnabled(true);
                    amount_text_input_layout.setError("Invalid amount");
                    return;
                }

                // An amount equal to the balance is allowed. With 500 available, 500 passes and
                // 500.01 shows "Funds not available".
                if (withdrawAmt <= availableAmt) {
                    // Only the account id and the action name "withdrawing" go with the OTP
                    // request. The amount is read again later in withdraw().
                    actionHandler.sendOTP(token, String.valueOf(currAccount.getId()), "withdrawing");
                } else {
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Funds not available", Snackbar.LENGTH_INDEFINITE)
                            .setAction("Ok", snackaction).setActionTextColor(Color.WHITE).show();
                }
            }
        });
        //ACCOUNTS CHECK
        actionHandler.getMemberAccounts(token, member_id, Integer.parseInt(conf.getConfigValue("SACCO_ACCOUNT_TYPE_CURRENT")));
        return root;
    }

    /**
     * Shows the progress bar and sets FLAG_NOT_TOUCHABLE on the window, which blocks every touch
     * until handleResult clears the flag on the next reply.
     */
    private void withdraw() {
        progressBar.setVisibility(View.VISIBLE);
        getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        String gateway;
        // The gateway sent to the server is the visible text of the checked radio button, not its
        // id.
        int selectedRadioButtonId = radioGateway.getCheckedRadioButtonId();
        RadioButton selectedGateway = (RadioButton) getView().findViewById(selectedRadioButtonId);

        // The amount field stays disabled for the rest of the request.
        amount_text_input_layout.setEnabled(false);
        // matches("") is true only for an empty string. The amount is checked again because the
        // flow has passed through the OTP activity since the button was tapped.
        if (tvAmount.getText().toString().matches("")) {
            amount_text_input_layout.setErrorEnabled(true);
            amount_text_input_layout.setError("*Required field");
        } else {
            gateway = selectedGateway.getText().toString();
            Account acc = (Account) spinnerCurrentAccounts.getSelectedItem();
            actionHandler.withdraw(token, gateway, String.valueOf(acc.getId()), tvAmount.getText().toString());

        }
    }

    /**
     * Request code 100 ties this launch to the check in onActivityResult. ConfirmOTP receives the
     * same action name and account id that sendOTP used.
     */
    private void confirmOTP() {
        Intent intent = new Intent(getContext(), ConfirmOTP.class);
        Account acc = (Account) spinnerCurrentAccounts.getSelectedItem();
        intent.putExtra("action", "withdrawing");
        intent.putExtra("account", String.valueOf(acc.getId()));
        startActivityForResult(intent, 100);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // only handle OK results from the OTP confirmation
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("success");
                String msg = data.getStringExtra("msg");
                String action = data.getStringExtra("action");
                String acc = data.getStringExtra("phone");

                // Only the "withdrawing" action with success "1" goes on to withdraw(). Any other
                // action, or a failed result, just shows msg.
                switch (action) {
                    case "withdrawing":
                        if (result.equals("1")) {
                            withdraw();
                        } else {
                            Snackbar.make(getActivity().findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE)
                                    .setAction("Ok", snackaction).setActionTextColor(Color.WHITE).show();
                        }
                        break;
                    default:
                        Snackbar.make(getActivity().findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE)
                                .setAction("Ok", snackaction).setActionTextColor(Color.WHITE).show();
                        break;
                }


            }
        }
    }

    /**
     * Touch and the progress bar are restored first, on every reply and whatever its outcome. A
     * top-level success of 1 means a "value" object is expected, and it is dispatched by action.
     */
    @Override
    public void handleResult(JsonObject result, String action, String param) throws JSONException {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.GONE);
        JsonObject value;
        int success = result.get("success").getAsInt();
        if (success == 1) {
            value = result.get("value").getAsJsonObject();

            switch (action) {
                case "getMemberAccounts":
                    List<Account> accountList = new ArrayList<>();
                    JsonArray accountsArray = value.get("accounts").getAsJsonArray();
                    // Null numeric fields become 0.0 and a null description becomes "". Ref,
                    // label, sens, id and status are read directly, with no null check.
                    for (int i = 0; i < accountsArray.size(); i++) {
                        Account account = new Account();
                        account.setBook_amount(accountsArray.get(i).getAsJsonObject().get("book_amount").isJsonNull() ? 0.0 : accountsArray.get(i).getAsJsonObject().get("book_amount").getAsDouble());
                        account.setUncleared_amount(accountsArray.get(i).getAsJsonObject().get("uncleared_amount").isJsonNull() ? 0.0 : accountsArray.get(i).getAsJsonObject().get("uncleared_amount").getAsDouble());
                        account.setAc_limit(accountsArray.get(i).getAsJsonObject().get("ac_limit").isJsonNull() ? 0.0 : accountsArray.get(i).getAsJsonObject().get("ac_limit").getAsDouble());
                        account.setAccrued_int_dr(accountsArray.get(i).getAsJsonObject().get("accrued_int_dr").isJsonNull() ? 0.0 : accountsArray.get(i).getAsJsonObject().get("accrued_int_dr").getAsDouble());
                        account.setAccrued_int_cr(accountsArray.get(i).getAsJsonObject().get("accrued_int_cr").isJsonNull() ? 0.0 : accountsArray.get(i).getAsJsonObject().get("accrued_int_cr").getAsDouble());
                        account.setDescription(accountsArray.get(i).getAsJsonObject().get("description").isJsonNull() ? "" : accountsArray.get(i).getAsJsonObject().get("description").getAsString());
                        account.setRef(accountsArray.get(i).getAsJsonObject().get("ref").getAsString());
                        account.setLabel(accountsArray.get(i).getAsJsonObject().get("label").getAsString());
                        account.setSens(accountsArray.get(i).getAsJsonObject().get("sens").getAsString());
                        account.setId(accountsArray.get(i).getAsJsonObject().get("id").getAsInt());
                        account.setStatus(accountsArray.get(i).getAsJsonObject().get("status").getAsInt());

                        accountList.add(account);
                    }
                    // A new adapter replaces the spinner's contents on each accounts reply, and
                    // the first account becomes the selection.
                    adapter = new AccountAdapter(getContext(), android.R.layout.simple_spinner_item, accountList);
                    spinnerCurrentAccounts.setAdapter(adapter);
                    break;
                case "Balance":
                    availableAmt = 0.0;
                    break;
                case "withdrawing":
                    // This nested success flag lives inside "value" and is compared as the string
                    // "1", not as an int.
                    if (value.get("success").getAsString().equals("1")) {
                        confirmOTP();
                    } else {
                        Snackbar.make(getActivity().findViewById(android.R.id.content), value.get("msg").getAsString(), Snackbar.LENGTH_INDEFINITE)
                                .setAction("Ok", snackaction).setActionTextColor(Color.WHITE)
                                .show();
                    }

                    break;

                // Any other action simply shows the "msg" carried inside "value".
                default:
                    String msg = value.get("msg").getAsString();
                    Snackbar.make(getActivity().findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE)
                            .setAction("Ok", snackaction).setActionTextColor(Color.WHITE)
                            .show();
                    break;
            }

        } else {
            // On a top-level failure, the message is read from the reply itself, not from "value".
            Snackbar.make(getActivity().findViewById(android.R.id.content), result.get("msg").getAsString(), Snackbar.LENGTH_INDEFINITE)
                    .setAction("Ok", snackaction).setActionTextColor(Color.WHITE)
                    .show();

        }

    }


    /**
     * Spinner adapter over Account objects. The closed spinner shows "label/description", while
     * dropdown rows show only the label, both in black. For example, label "A1" with an empty
     * description shows as "A1/".
     */
    public static class AccountAdapter extends ArrayAdapter<Account> {
        private List<Account> values;
        private Context context;

        public AccountAdapter(Context context, int textViewResourceId, List<Account> values) {
            super(context, textViewResourceId, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public int getCount() {
            return values.size();
        }

        @Override
        public Account getItem(int position) {
            return values.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id. It is not the account's server id, which
            // callers read from the Account itself.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the TextView the base class inflated from the resource passed to the
            // constructor, and overwrites the text the base class put there.
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values.get(position).getLabel() + "/" + values.get(position).getDescription());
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
