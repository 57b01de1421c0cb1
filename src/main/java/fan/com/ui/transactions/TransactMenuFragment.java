/*
 * Acts as the top-level transactions menu, where each bound card opens one screen: the deposit
 * menu, contributions, withdrawals or standing orders. Every card goes through loadFragment, which
 * swaps the chosen screen into the activity's R.id.nav_content container. The phone number is read
 * from the "P2P_Preferences" file when the view is created. Only four of the five declared cards
 * are looked up and given listeners.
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

import fan.com.R;
import fan.com.ui.stos.STOFragment;

public class TransactMenuFragment extends Fragment {

    String phone;
    public static final String TAG = "TransactMenuFragment";

    MaterialCardView card_view_withdraw, card_view_sto, card_view_deposit, card_view_contribute, card_view_transfer;


    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_transactions_menu, container, false);
        root.setBackgroundColor(Color.WHITE);
        SharedPreferences preferences = this.getActivity().getSharedPreferences("P2P_Preferences", Context.MODE_PRIVATE);
        // When no phone has been saved, the fallback is the literal text "null", not a Java null.
        this.phone = preferences.getString("phone", "null");

        card_view_withdraw = (MaterialCardView) root.findViewById(R.id.card_view_withdraw);

        card_view_sto = (MaterialCardView) root.findViewById(R.id.card_view_sto);
        card_view_deposit = (MaterialCardView) root.findViewById(R.id.card_view_deposit);
        card_view_contribute = (MaterialCardView) root.findViewById(R.id.card_view_contribute);

        card_view_deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loadFragment(new DepositMenuFragment());
            }
        });

        card_view_contribute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the contribute card checks this, so no fragment transaction starts while
                // the host activity is closing.
                if (!getActivity().isFinishing()) {
                    loadFragment(new ContributeFragment());
                }
            }
        });

        card_view_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFragment(new WithdrawFragment());
            }
        });

        card_view_sto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFragment(new STOFragment());
            }
        });
        return root;
    }


    /**
     * Replaces whatever R.id.nav_content holds with the given fragment and returns true. It
     * returns false only for a null argument. The transaction is not added to the back stack, so
     * Back does not step back to this menu through the fragment manager. Because commit() is
     * asynchronous, the new screen appears after this method returns.
     */
    private boolean loadFragment(Fragment fragment) {
        if (fragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.nav_content, fragment)
                    .commit();
            return true;
        }
        return false;
    }


}
