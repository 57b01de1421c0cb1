/*
 * Hosts the signed-in app in one activity whose content area swaps screens by replacing fragments,
 * driven by choices in the options menu. Each choice builds a new screen instance. Most screens go
 * into R.id.nav_content, while the profile and password items start separate activities above this
 * one.
 */
package fan.com.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import fan.com.R;
import fan.com.ui.chama.ChamaTab1Fragment;
import fan.com.ui.chama.ChamaTab2Fragment;
import fan.com.ui.chama.ChamaTab3Fragment;
import fan.com.ui.chama.GroupMenuFragment;
import fan.com.ui.contributions.ContributionsFragment;
import fan.com.ui.home.HomeFragment;
import fan.com.ui.loans.ApplicationsAndLoansFragment;
import fan.com.ui.mpesa.MpesaTestFragment;
import fan.com.ui.transactions.DepositFragment;
import fan.com.ui.transactions.TransactMenuFragment;
import fan.com.ui.user.OldUserProfileActivity;
import fan.com.ui.user.UserProfileMenuActivity;

/**
 * Home screen after sign in: shows HomeFragment in R.id.nav_content and reaches every other screen
 * from the options menu, fragments into the same container and activities on top.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores the shown fragment itself, so adding
        // HomeFragment again would replace the restored screen and lose its state.
        if (savedInstanceState == null) {
            show(new HomeFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each case builds a new fragment, even when that screen is already showing.
        switch (item.getItemId()) {
            case R.id.nav_home:
                return show(new HomeFragment());
            case R.id.nav_transactions:
                return show(new TransactMenuFragment());
            case R.id.nav_deposit:
                return show(new DepositFragment());
            case R.id.nav_loans:
                return show(new ApplicationsAndLoansFragment());
            case R.id.nav_contributions:
                return show(new ContributionsFragment());
            case R.id.nav_chamas:
                return show(new ChamaTab1Fragment());
            case R.id.nav_approvals1:
                return show(new ChamaTab2Fragment());
            case R.id.nav_approvals2:
                return show(new ChamaTab3Fragment());
            case R.id.nav_group_menu:
                return show(new GroupMenuFragment());
            case R.id.nav_mpesa_tests:
                return show(new MpesaTestFragment());
            case R.id.nav_profile:
                // MainActivity stays below the started activity, so going back returns to the
                // current fragment.
                startActivity(new Intent(this, UserProfileMenuActivity.class));
                return true;
            case R.id.nav_edit_profile:
                startActivity(new Intent(this, OldUserProfileActivity.class));
                return true;
            case R.id.nav_change_password:
                startActivity(new Intent(this, ChangePassword.class));
                return true;
            default:
                // Ids not listed here, such as the up button, fall through to the superclass.
                return super.onOptionsItemSelected(item);
        }
    }

    private boolean show(Fragment fragment) {
        // Without addToBackStack, Back leaves the activity instead of returning to the previous
        // fragment. commit only schedules the swap, which runs afterwards on the main thread.
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_content, fragment).commit();
        return true;
    }
}
