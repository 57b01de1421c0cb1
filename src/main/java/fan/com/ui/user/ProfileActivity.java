/*
 * Only shows the user-profile menu layout, with no views bound and no listeners, reusing
 * UserProfileMenuActivity's tag.
 */
package fan.com.ui.user;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import fan.com.R;

public class ProfileActivity extends AppCompatActivity {
    public final static String TAG = UserProfileMenuActivity.TAG;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_user_profile_menu);
    }
}
