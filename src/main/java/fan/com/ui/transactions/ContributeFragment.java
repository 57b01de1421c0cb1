/*
 * Moves an amount from one of the member's current accounts into a contribution account. On
 * creation it requests the member's accounts. handleResult sorts them into two spinner lists,
 * comparing each account's type with two values from Conf. The button reads both selections and
 * the amount text, checks the amount against the chosen current account's available balance, and
 * only then sends "contribute" through ActionHandler. Every reply, error or success, is shown in
 * an indefinite snackbar whose "Ok" action only dismisses it.
 */
package fan.com.ui.transactions;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fan.com.R;
import fan.com.core.ActionHandler;
import fan.com.core.AsyncTaskComplete;
import fan.com.core.Conf;
import fan.com.ui.account.Account;
import fan.com.ui.chama.Chama;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import static android.content.Context.MODE_PRIVATE;

public class ContributeFragment extends Fragment  implements AsyncTaskComplete {
    public static final String TAG = "ContributeFragment";
    private ActionHandler actionHandler;
    View.OnClickListener snackaction;
    /**
     * Both come from preferences, and when one is missing the literal text "null" is used.
     */
    String member_id, token;
    Spinner spinnerCurrentAccounts, spinnerContributionAccounts;
    TextView tvAmount;
    MaterialButton btnContribute;
    /**
     * Spinner adapters of the type defined in WithdrawFragment. They stay null until the accounts
     * reply is handled.
     */
    WithdrawFragment.AccountAdapter adapterCurrentAccounts,adapterContributionAccounts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_transact_contribute, container, false);
        root.setBackgroundColor(Color.WHITE);
        SharedPreferences preferences = getActivity().getSharedPreferences("P2P_Preferences",MODE_PRIVATE);
        token = preferences.getString("token", "null");
        member_id = preferences.getString("member_id", "null");
        snackaction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
        actionHandler = new ActionHandler(getContext(), this);

        tvAmount = (TextView)root.findViewById(R.id.tvAmount);
        spinnerContributionAccounts = (Spinner) root.findViewById(R.id.spinnerContributionAccounts);
        spinnerCurrentAccounts = (Spinner) root.findViewById(R.id.spinnerCurrentAccounts);

        // The spinners have no items until this reply comes back. Tapping the button before then
        // gives null selections, which leads to "Fill all data".
        actionHandler.getMemberAccounts(token, member_id, 0);

        btnContribute = (MaterialButton) root.findViewById(R.id.btnContribute);
        btnContribute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Account currAccount = (Account) spinnerCurrentAccounts.getSelectedItem();
                Account contrAccount = (Account) spinnerContributionAccounts.getSelectedItem();
                if(contrAccount == null || currAccount== null ||  tvAmount.getText().toString().isEmpty()){
                    error("Fill all data");
                }else {
                    // The sign is dropped only for the balance check, so "-50" compares as 50. The
                    // raw text, sign included, is what gets sent.
                    Double contributeAmt;
                    try {
                        contributeAmt = Math.abs(Double.parseDouble(tvAmount.getText().toString()));
                    } catch (NumberFormatException e) {
                        error("Invalid amount");
                        return;
                    }
                    Double availableAmt = currAccount.getAvailableBalance();
                    // Compares the amount against the selected account's available balance. For
                    // example, an entry of 1500 against 1000.0 available shows "Funds not
                    // available" and sends nothing, while 1000 against 1000.0 is sent.
                    if (contributeAmt <= availableAmt) {
                        actionHandler.contribute(token, currAccount.getId(), contrAccount.getId(),tvAmount.getText().toString());
                    } else {
                        Snackbar.make(getActivity().findViewById(android.R.id.content), "Funds not available", Snackbar.LENGTH_INDEFINITE)
                                .setAction("Ok", snackaction).setActionTextColor(Color.WHITE).show();
                    }
                }
            }
        });
        return root;
    }


    /**
     * Shows msg until the user taps "Ok". The action text is red, unlike the white text of the
     * funds message.
     */
    public void error(String msg) {
        Snackbar.make(getActivity().findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE)
                .setAction("Ok", snackaction).setActionTextColor(Color.RED).show();
    }

    /**
     * The top-level "success" must be 1 before "value" is read. Any other value shows the
     * top-level "msg" prefixed with "An error occurred:".
     */
    @Override
    public void handleResult(JsonObject result, String action, String param) throws JSONException {
        Log.d(TAG,"result = "+result.toString());
        if (result.get("success").getAsInt() == 1) {
            JsonObject value = result.get("value").getAsJsonObject();
            switch (action) {
                case "getMemberAccounts":
                    List<Account> accountListCurrent = new ArrayList<Account>();
                    List<Account> accountListContr = new ArrayList<Account>();
                    Conf conf = new Conf(getContext());
                    // Null numeric fields become 0 and a null description becomes "". The "ref",
                    // "label", "sens", "id", "fk_accounttype" and "status" fields must be present
                    // and non-null.
                    JsonArray accountsArray = value.get("accounts").getAsJsonArray();
                    for (int j = 0; j < accountsArray.size(); j++) {
                        Account account = new Account();

                        double book_amount = accountsArray.get(j).getAsJsonObject().get("book_amount").isJsonNull() ? 0:
                                accountsArray.get(j).getAsJsonObject().get("book_amount").getAsDouble();
                        account.setBook_amount(book_amount);

                        double uncleared_amount = accountsArray.get(j).getAsJsonObject().get("uncleared_amount").isJsonNull() ? 0:
                                accountsArray.get(j).getAsJsonObject().get("uncleared_amount").getAsDouble();
                        account.setUncleared_amount(uncleared_amount);

                        double ac_limit = accountsArray.get(j).getAsJsonObject().get("ac_limit").isJsonNull() ? 0:
                                accountsArray.get(j).getAsJsonObject().get("ac_limit").getAsDouble();
                        account.setAc_limit(ac_limit);

                        double accrued_int_dr = accountsArray.get(j).getAsJsonObject().get("accrued_int_dr").isJsonNull() ? 0:
                                accountsArray.get(j).getAsJsonObject().get("accrued_int_dr").getAsDouble();
                        account.setAccrued_int_dr(accrued_int_dr);
                        double accrued_int_cr = accountsArray.get(j).getAsJsonObject().get("accrued_int_cr").isJsonNull() ? 0:
                                accountsArray.get(j).getAsJsonObject().get("accrued_int_cr").getAsDouble();
                        account.setAccrued_int_cr(accrued_int_cr);

                        String description = accountsArray.get(j).getAsJsonObject().get("description").isJsonNull() ? "":
                                accountsArray.get(j).getAsJsonObject().get("description").getAsString();
                        account.setDescription(description);

                        account.setRef(accountsArray.get(j).getAsJsonObject().get("ref").getAsString());
                        account.setLabel(accountsArray.get(j).getAsJsonObject().get("label").getAsString());
                        account.setSens(accountsArray.get(j).getAsJsonObject().get("sens").getAsString());

                        account.setId(accountsArray.get(j).getAsJsonObject().get("id").getAsInt());
                        account.setFk_accounttype(accountsArray.get(j).getAsJsonObject().get("fk_accounttype").getAsInt());
                        account.setStatus(accountsArray.get(j).getAsJsonObject().get("status").getAsInt());
                        // Both config values are parsed again for each account, so a missing or
                        // non-numeric setting throws here. An account whose type matches neither
                        // value is left out of both lists, and if the two settings are equal it
                        // lands in both.
                        if(account.getFk_accounttype() == Integer.parseInt(conf.getConfigValue("SACCO_ACCOUNT_TYPE_CURRENT"))){
                            accountListCurrent.add(account);
                        }
                        if(account.getFk_accounttype() == Integer.parseInt(conf.getConfigValue("SACCO_ACCOUNT_TYPE_CONTRIBUTION"))){
                            accountListContr.add(account);
                        }
                    }
                    adapterCurrentAccounts = new WithdrawFragment.AccountAdapter(getContext(), android.R.layout.simple_spinner_item, accountListCurrent);
                    adapterContributionAccounts = new WithdrawFragment.AccountAdapter(getContext(), android.R.layout.simple_spinner_item, accountListContr);
                    // Setting new adapters replaces whatever the spinners held before, so a
                    // repeated reply does not add duplicates.
                    spinnerContributionAccounts.setAdapter(adapterContributionAccounts);
                    spinnerCurrentAccounts.setAdapter(adapterCurrentAccounts);
                    break;
                case "contribute":
                    // Both outcomes show the server's "msg" in the same red-action snackbar.
                    if (value.get("success").getAsInt() == 1) {
                        Snackbar.make(getActivity().findViewById(android.R.id.content), value.get("msg").getAsString(), Snackbar.LENGTH_INDEFINITE)
                                .setAction("Ok", snackaction).setActionTextColor(Color.RED).show();
                    }else {
                        Snackbar.make(getActivity().findViewById(android.R.id.content), value.get("msg").getAsString(), Snackbar.LENGTH_INDEFINITE)
                                .setAction("Ok", snackaction).setActionTextColor(Color.RED).show();
                    }
                    break;
                // Accepted, but nothing is done with it.
                case "Balance":
                    break;

            }
        }else {
            String msg = "An error occurred:"+ result.get("msg").getAsString();
            Log.d(TAG, msg);
            Snackbar.make(getActivity().findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE)
                    .setAction("Ok", snackaction).setActionTextColor(Color.RED).show();
        }
    }

    /**
     * Spinner adapter over a fixed array of Chama. Item ids are positions, and both the closed
     * view and the drop-down rows show the item's name in black.
     */
    private class ChamaAdapter extends ArrayAdapter<Chama> {
        private Context context;
        private Chama[] values;

        public ChamaAdapter(Context context, int textViewResourceId, Chama[] values) {
            super(context, textViewResourceId, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public int getCount() {
            return values.length;
        }

        @Override
        public Chama getItem(int position) {
            return values[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the standard text row from the superclass and only changes its colour and
            // text.
            TextView label = (TextView) super.getView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values[position].getName());
            return label;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView label = (TextView) super.getDropDownView(position, convertView, parent);
            label.setTextColor(Color.BLACK);
            label.setText(values[position].getName());
            return label;
        }

    }
}
