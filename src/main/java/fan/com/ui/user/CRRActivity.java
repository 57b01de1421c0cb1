/*
 * Shows the shared user-profile menu layout and nothing else: no views are looked up and no
 * listeners are attached, so the cards on this screen do not react. TAG reuses the menu activity's
 * tag.
 */
package fan.com.ui.user;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.card.MaterialCardView;

import fan.com.R;

public class CRRActivity extends AppCompatActivity {
    public final static String TAG = UserProfileMenuActivity.TAG;
    String phone;
    MaterialCardView card_view_bankinfo, card_view_crr, card_view_profile, card_view_contribution_method;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_user_profile_menu);
    }
}
