/*
 * Entry menu for the profile area: it shows four cards, and each one opens its own screen (bank
 * info, CRR, contribution method, profile). Every card handler starts the target activity and then
 * finishes this one, so the menu leaves the back stack and Back from the opened screen does not
 * return here. TAG is reused by the screens that this menu opens.
 */
package fan.com.ui.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.card.MaterialCardView;

import fan.com.R;

public class UserProfileMenuActivity extends AppCompatActivity {
    public final static String TAG = "UserProfileMenuActivity";
    String phone;
    MaterialCardView card_view_bankinfo, card_view_crr, card_view_profile, card_view_contribution_method;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_user_profile_menu);
        SharedPreferences sharedPref = this.getSharedPreferences("P2P_Preferences", Context.MODE_PRIVATE);
        // phone is read from the "P2P_Preferences" store but not used anywhere else on this
        // screen; a missing value yields the literal string "null".
        phone = sharedPref.getString("phone", "null");

        //match all the cards
        card_view_bankinfo =  findViewById(R.id.card_view_bankinfo);
        card_view_contribution_method =  findViewById(R.id.card_view_contribution_method);
        card_view_crr =  findViewById(R.id.card_view_crr);
        card_view_profile =  findViewById(R.id.card_view_profile);

        //add listeners
        card_view_bankinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(UserProfileMenuActivity.this, BankInfoActivity.class);
                startActivity(i);
                // finish() after startActivity closes the menu, so only one of its cards can be
                // acted on before the menu has to be opened again.
                finish();
            }
        });

        card_view_crr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(UserProfileMenuActivity.this, CRRActivity.class);
                startActivity(i);
                finish();
            }
        });

        card_view_contribution_method.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(UserProfileMenuActivity.this, ContributionMethodActivity.class);
                startActivity(i);
                finish();
            }
        });

        card_view_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(UserProfileMenuActivity.this, ProfileActivity.class);
                startActivity(i);
                finish();
            }
        });

    }
}
