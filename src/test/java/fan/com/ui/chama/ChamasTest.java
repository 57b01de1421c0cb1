package fan.com.ui.chama;

import static fan.com.ui.groups.GroupsTest.rows;
import static fan.com.ui.groups.GroupsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import fan.com.AppTest;
import fan.com.R;
import fan.com.core.MainActivity;
import fan.com.ui.groups.GroupsActivity;
import fan.com.ui.transactions.ContributeFragment;
import fan.com.ui.transactions.DepositMenuFragment;
import fan.com.ui.transactions.WithdrawFragment;
import fan.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChamasTest extends AppTest {

    @Test
    public void myChamasWithBalancesAndFabOpensGroups() throws Exception {
        Store.Member ann = signIn("ann", "0700000001");
        deposit(ann, 1300);
        synchronized (store) {
            store.post(store.account(ann.id, Store.CONTRIBUTION), 200, "Contribution", "T1");
            store.addGroup("Umoja", ann.id).ischama = 1;
            store.addGroup("Plain group", ann.id);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.nav_chamas);
        waitFor(() -> main.findViewById(R.id.fab) != null && rows(main.findViewById(R.id.recycler_view)).getChildCount() == 1);
        View row = rows(main.findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("Umoja", shown(row.findViewById(R.id.tvName)));
        assertEquals("1300.0", shown(row.findViewById(R.id.tvAvailable)));
        assertEquals("200.0", shown(row.findViewById(R.id.tvContributionsValue)));

        main.findViewById(R.id.fab).performClick();
        assertEquals(GroupsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void groupMenuCardsOpenTheirScreensInTheSameContainer() throws Exception {
        signIn("ann", "0700000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.nav_group_menu);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fragments = main.getSupportFragmentManager();
        int[] cards = {R.id.card_view_deposit, R.id.card_view_contribute, R.id.card_view_withdraw};
        Class<?>[] screens = {DepositMenuFragment.class, ContributeFragment.class, WithdrawFragment.class};
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screens[i].isInstance(fragments.findFragmentById(R.id.nav_content)));
            fragments.popBackStackImmediate();
            assertTrue(fragments.findFragmentById(R.id.nav_content) instanceof GroupMenuFragment);
        }
    }
}
