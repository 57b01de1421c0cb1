/*
 * Checks the two approval screens. A member sees other members' applications in the status that
 * the screen handles. Picking Approve or Reject on a row changes only that application, and the
 * outcome is reported in a snackbar.
 */
package fan.com.ui.chama;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import fan.com.AppTest;
import fan.com.R;
import fan.server.Store;

import org.junit.Test;

public class ApprovalsTest extends AppTest {

    /**
     * Set by approvals, so each test can read the statuses of the two listed applications
     * afterwards.
     */
    private Store.Loan first, second;

    /** Two members' applications in a status, listed to a third member on the menu item's screen. */
    private RecyclerView approvals(int status, int menuId) throws Exception {
        Store.Member bob = signIn("bob", "0700000002");
        Store.Member carol = signIn("carol", "0700000003");
        // ann is signed in last and is the one viewing; rows follow the order in which the loans
        // were made.
        signIn("ann", "0700000001");
        first = loan(bob, status, 1000, "School fees");
        second = loan(carol, status, 2500, "Shop");
        RecyclerView rows = list(open(menuId), R.id.recycler_view);
        assertEquals(2, rows.getChildCount());
        assertEquals("bob", text(rows, 0, R.id.tvName));
        assertEquals("School fees", text(rows, 0, R.id.tvPurpose));
        assertEquals("1000.0", text(rows, 0, R.id.tvAmount));
        // Term and interest are not passed to loan, so both 12.0 values come from its defaults.
        assertEquals("12.0", text(rows, 0, R.id.tvTerm));
        assertEquals("12.0", text(rows, 0, R.id.tvInterest));
        assertEquals("carol", text(rows, 1, R.id.tvName));
        return rows;
    }

    @Test
    public void levelOneApprovesOrRejectsTheTappedApplication() throws Exception {
        // At level one, approving moves status 3 to 4, the status level two lists, and rejecting
        // sends the application back to 0, draft.
        RecyclerView rows = approvals(3, R.id.nav_approvals1);
        pick(rows, 0, "Approve");
        waitFor(() -> snackbar(rows) != null);
        assertEquals("Application LN00001 approved at level 1", snackbar(rows));
        assertEquals(4, status(first));
        assertEquals(3, status(second));
        dismissSnackbar(rows);

        pick(rows, 1, "Reject");
        // Waits for the exact rejection text, so a snackbar left from the approval cannot satisfy
        // the wait.
        waitFor(() -> "Application LN00002 rejected: it is back in draft".equals(snackbar(rows)));
        assertEquals(0, status(second));
        assertEquals(4, status(first));
    }

    @Test
    public void levelTwoApprovesOrRejectsTheTappedApplication() throws Exception {
        RecyclerView rows = approvals(4, R.id.nav_approvals2);
        pick(rows, 0, "Approve");
        waitFor(() -> snackbar(rows) != null);
        // At level two, approving moves status 4 to 2, the status the lending list shows.
        assertEquals("Application LN00001 approved at level 2: it is open to lenders", snackbar(rows));
        assertEquals(2, status(first));
        assertEquals(4, status(second));
        dismissSnackbar(rows);

        pick(rows, 1, "Reject");
        waitFor(() -> "Application LN00002 rejected: it is back in draft".equals(snackbar(rows)));
        assertEquals(0, status(second));
        assertEquals(2, status(first));
    }
}
