/*
 * Shows a deposit menu with two cards. The till card replaces this fragment with
 * DepositEquityTillFragment in whatever container currently holds it. The other card only shows a
 * "Not yet implemented" snackbar. The saved phone number is read from the "P2P_Preferences" file
 * each time the view is created.
 */
package fan.com.ui.transactions;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.Snackbar;

import fan.com.R;

public class DepositMenuFragment extends Fragment {

    String phone;
    public static final String TAG = "DepositMenuFragment";
    MaterialCardView card_view_deposit_equity_till,card_view_deposit_equity_LNM;

    /**
     * This listener does nothing, so the snackbar's "Ok" button only dismisses the message.
     */
    View.OnClickListener snackaction;


    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_deposit_menu, container, false);
        root.setBackgroundColor(Color.WHITE);
        SharedPreferences preferences = this.getActivity().getSharedPreferences("P2P_Preferences", Context.MODE_PRIVATE);
        // The fallback is the literal text "null", not a Java null.
        this.phone = preferences.getString("phone", "null");
        snackaction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
        card_view_deposit_equity_LNM = (MaterialCardView) root.findViewById(R.id.card_view_deposit_equity_LNM);
        card_view_deposit_equity_till= (MaterialCardView) root.findViewById(R.id.card_view_deposit_equity_till);


        card_view_deposit_equity_till.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DepositEquityTillFragment frag = new DepositEquityTillFragment();
                // The target container is the parent of this fragment's root view, so the till
                // screen takes this menu's place wherever the menu was hosted, without a fixed
                // container id.
                int containerId = ((ViewGroup)getView().getParent()).getId();
                // addToBackStack lets Back pop the till screen and bring this menu back.
                getActivity().getSupportFragmentManager().beginTransaction().replace(containerId, frag, "DepositMenuFragment")
                        .addToBackStack(null).commit();
            }
        });

        card_view_deposit_equity_LNM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // LENGTH_INDEFINITE keeps the message on screen until "Ok" is tapped.
                Snackbar.make(getView(), "Not yet implemented", Snackbar.LENGTH_INDEFINITE)
                        .setAction("Ok", snackaction).setActionTextColor(Color.WHITE).show();
            }
        });

        return root;
    }

}
