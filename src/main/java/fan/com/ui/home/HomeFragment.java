/*
 * Asks the server for the member's accounts when the view is built, using the token and member id
 * kept in shared preferences. The reply arrives in handleResult, which turns each account into an
 * inflated row. Each row's two buttons start the mini or the full statement activity with the
 * account id as the "accountId" extra.
 */
package fan.com.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fan.com.R;
import fan.com.core.ActionHandler;
import fan.com.core.AsyncTaskComplete;
import fan.com.core.AppConst;
import fan.com.ui.account.FullStatement;
import fan.com.ui.account.MiniStatement;

/**
 * The member's accounts with their available balances; each opens its mini or full statement.
 */
public class HomeFragment extends Fragment implements AsyncTaskComplete {

    private LinearLayout accountsList;
    private View emptyView;

    /**
     * Formats epoch milliseconds as a date with year and abbreviated month, ordered by the device
     * locale.
     */
    public static String getPrettyDateFormat(Context context, long date) {
        return DateUtils.formatDateTime(context, date,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        accountsList = root.findViewById(R.id.accounts_list);
        emptyView = root.findViewById(R.id.empty_view);
        SharedPreferences preferences = getActivity().getSharedPreferences(AppConst.PREFS_NAME, Context.MODE_PRIVATE);
        // A missing token or member id is sent as the string "null".
        new ActionHandler(getContext(), this).getMemberAccounts(preferences.getString("token", "null"),
                preferences.getString("member_id", "null"), 0);
        return root;
    }

    @Override
    public void handleResult(JsonObject result, String tag, String requestTag) {
        // The reply can arrive after the view is gone; touching views then would fail.
        if (getView() == null) {
            return;
        }
        // Only 1 counts as success; any other value shows the server's message instead of the
        // list.
        if (result.get("success").getAsInt() != 1) {
            Snackbar.make(getView(), result.get("msg").getAsString(), Snackbar.LENGTH_LONG).show();
            return;
        }
        // Expects the shape {"value":{"accounts":[...]}}; each account needs label, ref,
        // book_amount and id.
        JsonArray accounts = result.get("value").getAsJsonObject().get("accounts").getAsJsonArray();
        // Empty view shows only for zero accounts.
        emptyView.setVisibility(accounts.size() == 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < accounts.size(); i++) {
            JsonObject account = accounts.get(i).getAsJsonObject();
            // Inflated against the list for its layout params but not attached, because addView
            // attaches it below.
            View row = getLayoutInflater().inflate(R.layout.home_account_row, accountsList, false);
            ((TextView) row.findViewById(R.id.tvLabel)).setText(account.get("label").getAsString() + " " + account.get("ref").getAsString());
            ((TextView) row.findViewById(R.id.tvBalance)).setText(AppConst.DECIMAL_FORMATTER.format(account.get("book_amount").getAsDouble()));
            // Read once per row so each button's lambda keeps its own account id.
            String accountId = account.get("id").getAsString();
            row.findViewById(R.id.btnMiniStatement).setOnClickListener(v -> open(MiniStatement.class, accountId));
            row.findViewById(R.id.btnFullStatement).setOnClickListener(v -> open(FullStatement.class, accountId));
            // Rows are appended to any already in the list.
            accountsList.addView(row);
        }
    }

    /**
     * Both statement screens take the account id under the same "accountId" key.
     */
    private void open(Class<?> statement, String accountId) {
        startActivity(new Intent(getActivity(), statement).putExtra("accountId", accountId));
    }
}
