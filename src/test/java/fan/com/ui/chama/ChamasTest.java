/*
 * Checks the chamas list and the group menu inside MainActivity. Only groups marked as chamas are
 * listed, each with the member's available and contributed amounts, and the FAB opens
 * GroupsActivity. Each group menu card swaps its screen into the shared content container, and
 * back leads to the menu again.
 */
package fan.com.ui.chama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import fan.com.AppTest;
import fan.com.R;
import fan.com.ui.groups.GroupsActivity;
import fan.com.ui.transactions.ContributeFragment;
import fan.com.ui.transactions.DepositMenuFragment;
import fan.com.ui.transactions.WithdrawFragment;
import fan.server.Store;

import org.junit.Test;

public class ChamasTest extends AppTest {

    @Test
    public void myChamasWithBalancesAndFabOpensGroups() throws Exception {
        Store.Member ann = signIn("ann", "0700000001");
        deposit(ann, 1300);
        synchronized (store) {
            // The 200 posted to the contribution account shows as contributions, and the 1300
            // deposit shows as available.
            store.post(store.account(ann.id, Store.CONTRIBUTION), 200, "Contribution", "T1");
            store.addGroup("Umoja", ann.id).ischama = 1;
            // This group is not a chama, so it must not be listed; the wait below expects exactly
            // one row.
            store.addGroup("Plain group", ann.id);
        }
        open(R.id.nav_chamas);
        waitFor(() -> main.findViewById(R.id.fab) != null && rows(main.findViewById(R.id.recycler_view)).getChildCount() == 1);
        View row = rows(main.findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("Umoja", text(row, R.id.tvName));
        assertEquals("1300.0", text(row, R.id.tvAvailable));
        assertEquals("200.0", text(row, R.id.tvContributionsValue));

        click(main, R.id.fab);
        assertEquals(GroupsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void groupMenuCardsOpenTheirScreensInTheSameContainer() throws Exception {
        signIn("ann", "0700000001");
        open(R.id.nav_group_menu);
        FragmentManager fragments = main.getSupportFragmentManager();
        int[] cards = {R.id.card_view_deposit, R.id.card_view_contribute, R.id.card_view_withdraw};
        Class<?>[] screens = {DepositMenuFragment.class, ContributeFragment.class, WithdrawFragment.class};
        for (int i = 0; i < cards.length; i++) {
            // tap returns the fragment now shown. Popping the back stack must restore
            // GroupMenuFragment in nav_content before the next card is tried.
            assertTrue(screens[i].isInstance(tap(cards[i])));
            settle();
            fragments.popBackStackImmediate();
            assertTrue(fragments.findFragmentById(R.id.nav_content) instanceof GroupMenuFragment);
        }
    }
}
