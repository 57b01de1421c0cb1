/*
 * Shows the till deposit layout on a white background and reads the stored phone number, but sets
 * up no listeners and sends no request. It does not implement AsyncTaskComplete, so it cannot
 * receive ActionHandler replies.
 */
package fan.com.ui.transactions;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import fan.com.R;
import fan.com.core.ActionHandler;

import static android.content.Context.MODE_PRIVATE;

public class DepositEquityTillFragment extends Fragment   {
    public static final String TAG = "DepositFragment";
    String phone;
    private ActionHandler actionHandler;
    View.OnClickListener snackaction;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_deposit_equity_till, container, false);
        root.setBackgroundColor(Color.WHITE);
        SharedPreferences preferences = getActivity().getSharedPreferences("P2P_Preferences", MODE_PRIVATE);
        // When no phone has been stored, this holds the literal text "null".
        phone = preferences.getString("phone", "null");
        snackaction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };

        return root;
    }

}
