/*
 * Shows a white menu of group money cards and opens the matching screen when one is tapped:
 * deposit, contribute or withdraw. Each tap replaces whatever container holds this fragment with a
 * new fragment under its own tag. The swap is added to the back stack, so Back returns to this
 * menu. The stored phone is read from "P2P_Preferences" as in the other screens, with the string
 * "null" as its default.
 */
package fan.com.ui.chama;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.card.MaterialCardView;

import fan.com.R;
import fan.com.ui.transactions.ContributeFragment;
import fan.com.ui.transactions.DepositMenuFragment;
import fan.com.ui.transactions.WithdrawFragment;

public class GroupMenuFragment extends Fragment {

    public static final String TAG = "GroupMenuFragment";
    String phone;
    MaterialCardView card_view_withdraw, card_view_deposit, card_view_transfer, card_view_contribute;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_groups_menu, container, false);
        root.setBackgroundColor(Color.WHITE);

        SharedPreferences phone_settings =
                getActivity().getSharedPreferences("P2P_Preferences", Context.MODE_PRIVATE);
        phone = phone_settings.getString("phone", "null");


        /* 1. Obtain the Card Views */
        card_view_withdraw = root.findViewById(R.id.card_view_withdraw);
        card_view_deposit = root.findViewById(R.id.card_view_deposit);
        card_view_contribute = root.findViewById(R.id.card_view_contribute);

        /* 2. Open the matching screen for each card */

        card_view_deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new DepositMenuFragment is created on each tap; because of addToBackStack,
                // Back pops it and brings the menu back.
                Fragment frag = new DepositMenuFragment();
                // The container id comes from this fragment's parent view, so the new screen goes
                // into the same slot without naming a layout id; getView() must be non-null when
                // the card is clicked.
                final int containerId = ((ViewGroup) getView().getParent()).getId();
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(containerId, frag, "DepositFragment")
                        .addToBackStack(null).commit();
            }
        });

        card_view_contribute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Contribute alone checks isFinishing, so no transaction is started for it while
                // the activity is closing.
                if (!getActivity().isFinishing()) {
                    Fragment frag = new ContributeFragment();
                    final int containerId = ((ViewGroup) getView().getParent()).getId();
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(containerId, frag, "ContributeFragment")
                            .addToBackStack(null).commit();
                }
            }
        });

        card_view_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment frag = new WithdrawFragment();
                final int containerId = ((ViewGroup) getView().getParent()).getId();
                // The tag "WithdrawFragment" lets the fragment manager find this screen later by
                // tag. addToBackStack(null) makes Back pop it and restore the menu.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(containerId, frag, "WithdrawFragment")
                        .addToBackStack(null).commit();


            }
        });

        return root;
    }
}
