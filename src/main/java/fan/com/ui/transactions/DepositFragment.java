/*
 * Sends the typed amount and the stored phone number as an "LNM" request through ActionHandler,
 * then shows the server's reply message in a snackbar. It uses the same layout and flow as
 * DepositEquityLNMFragment. The amount text goes out unchecked, so an empty or non-numeric entry
 * is sent as it is.
 */
package fan.com.ui.transactions;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;

import fan.com.R;
import fan.com.core.ActionHandler;
import fan.com.core.AsyncTaskComplete;

import org.json.JSONException;

import static android.content.Context.MODE_PRIVATE;

public class DepositFragment extends Fragment  implements AsyncTaskComplete {
    public static final String TAG = "DepositFragment";
    String phone;
    private ActionHandler actionHandler;
    MaterialButton btnDeposit;
    TextView tvAmount;
    View.OnClickListener snackaction;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_transact_deposit, container, false);
        root.setBackgroundColor(Color.WHITE);
        SharedPreferences preferences = getActivity().getSharedPreferences("P2P_Preferences", MODE_PRIVATE);
        // When no phone has been stored, the literal text "null" is sent as the phone.
        phone = preferences.getString("phone", "null");
        actionHandler = new ActionHandler(getContext(), this);
        snackaction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
        btnDeposit = (MaterialButton) root.findViewById(R.id.btnDeposit);
        tvAmount = (TextView)root.findViewById(R.id.tvAmount);

        btnDeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new request, and nothing stops a second tap while the first is
                // still pending.
                actionHandler.LNM(phone, tvAmount.getText().toString());
            }
        });

        return root;
    }

    /**
     * Any action other than "LNM" is ignored.
     */
    @Override
    public void handleResult(JsonObject result, String action, String param) throws JSONException {
        switch (action) {
            case "LNM":
                Log.d(TAG, "LNM Result:" + result.toString());
                // The reply needs a "msg" field. The snackbar is anchored to this fragment's view,
                // which is gone if the user left before the reply arrived.
                if (getView() == null) {
                    break;
                }
                Snackbar.make(getView(), result.get("msg").getAsString(), Snackbar.LENGTH_INDEFINITE)
                        .setAction("Ok", snackaction).setActionTextColor(Color.WHITE).show();
                break;
        }
    }
}
