/*
 * Checks lending from the contributions screen, whose FAB opens LendFragment listing applications
 * in status 2. A row's menu funds either a typed amount or the rest, paid from the lender's
 * current account. A loan that reaches its full amount moves to status 5 and credits the borrower.
 * Further tests cover capping an offer at the rest, too little balance, going back before the
 * reply, and row photos on rebinding.
 */
package fan.com.ui.contributions;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import fan.com.AppTest;
import fan.com.R;
import fan.server.Store;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LendingTest extends AppTest {

    /** Contributions list, then its FAB: the applications open to lenders. */
    private RecyclerView lend(int contributions) throws InterruptedException {
        Fragment list = open(R.id.nav_contributions);
        assertEquals(contributions, list(list, R.id.recycler_view).getChildCount());
        click(list.getView(), R.id.fab);
        Fragment lend = shown();
        assertEquals(LendFragment.class, lend.getClass());
        return list(lend, R.id.recycler_view);
    }

    /**
     * Answers the amount dialog the menu item opens, taken as the latest AlertDialog, and confirms
     * it with the positive button.
     */
    private static void fund(RecyclerView rows, int row, String amount) {
        pick(rows, row, "Fund an amount");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editTextAmount)).setText(amount);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void fundAnAmountOrTheRestOfTheTappedApplication() throws Exception {
        Store.Member bob = signIn("bob", "0700000002");
        Store.Member carol = signIn("carol", "0700000003");
        // ann signs in last and is the lender; her current balance of 2000 pays for both fundings
        // below.
        Store.Member ann = signIn("ann", "0700000001");
        deposit(ann, 2000);
        Store.Loan fees = loan(bob, 2, 1000, "School fees");
        Store.Loan shop = loan(carol, 2, 3000, "Shop");
        synchronized (store) {
            store.addContribution(ann.id, Store.CONTRIBUTED, 0, "Monthly savings", 500);
            // Leaves 800 of the shop's 3000 still to fund, which the row shows.
            shop.balance = 800;
        }
        RecyclerView rows = lend(1);
        assertEquals("bob", text(rows, 0, R.id.tvName));
        assertEquals("EXPIRING", text(rows, 0, R.id.tvExpiryTxt));
        assertEquals("Shop", text(rows, 1, R.id.tvPurpose));
        assertEquals("800.0", text(rows, 1, R.id.tvBalanceText));

        fund(rows, 0, "400");
        waitFor(() -> snackbar(rows) != null);
        assertEquals("You lent 400.00 to Ann bob", snackbar(rows));
        // The fees loan had 1000 to fund, so 1000 - 400 = 600 is left and it stays in status 2.
        // ann has 2000 - 400 = 1600 left.
        assertEquals(600, balance(fees), 0);
        assertEquals(2, status(fees));
        assertEquals(1600, balance(ann, Store.CURRENT), 0);

        pick(rows, 1, "Fund the rest");
        // Funding the rest is waited on by status rather than by snackbar. ann pays the remaining
        // 800 (1600 - 800 = 800), and the full 3000 goes to carol's current account.
        waitFor(() -> status(shop) == 5);
        assertEquals(800, balance(ann, Store.CURRENT), 0);
        assertEquals(3000, balance(carol, Store.CURRENT), 0);
        assertEquals(3000, balance(shop), 0);
        assertEquals(600, balance(fees), 0);
    }

    @Test
    public void backBeforeTheFundingReplyListsContributionsOnce() throws Exception {
        Store.Member bob = signIn("bob", "0700000002");
        Store.Member ann = signIn("ann", "0700000001");
        deposit(ann, 2000);
        Store.Loan fees = loan(bob, 2, 1000, "School fees");
        synchronized (store) {
            store.addContribution(ann.id, Store.CONTRIBUTED, 0, "Monthly savings", 500);
        }
        fund(lend(1), 0, "400");
        // Goes back before the funding reply arrives. After settling, the loan is still funded and
        // the contributions list holds its one row, not a repeat.
        main.getSupportFragmentManager().popBackStackImmediate();
        settle();
        assertEquals(600, balance(fees), 0);
        assertEquals(1, list(shown(), R.id.recycler_view).getChildCount());
    }

    @Test
    public void aCardReboundToALoanWithoutPhotoDropsTheEarlierPhoto() throws Exception {
        Store.Member bob = signIn("bob", "0700000002");
        Store.Member carol = signIn("carol", "0700000003");
        signIn("ann", "0700000001");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(12, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        synchronized (store) {
            bob.photo = "bob.png";
            store.images.put("users/bob.png", png.toByteArray());
        }
        loan(bob, 2, 1000, "School fees");
        loan(carol, 2, 3000, "Shop");
        RecyclerView rows = lend(0);
        // Row 0 is bob's application, the one with a photo.
        ImageView photo = rows.getChildAt(0).findViewById(R.id.loan_item_big_photo_iv);
        // the photo, cropped to the view, replaces the 240 pixel wide placeholder
        waitFor(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() != 240);
        // Rebinds row 0's holder to carol's application, which has no photo. The placeholder must
        // return rather than bob's picture staying; idle runs the pending main-thread work.
        rows.getAdapter().bindViewHolder(rows.getChildViewHolder(rows.getChildAt(0)), 1);
        idle();
        assertEquals(240, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void fundingMoreThanIsNeededLendsOnlyTheRest() throws Exception {
        Store.Member bob = signIn("bob", "0700000002");
        Store.Member ann = signIn("ann", "0700000001");
        deposit(ann, 2000);
        Store.Loan fees = loan(bob, 2, 1000, "School fees");
        synchronized (store) {
            // Only 300 is left to fund, so a 500 offer lends 300. That leaves ann 2000 - 300 =
            // 1700 and completes the loan at status 5.
            fees.balance = 300;
        }
        RecyclerView rows = lend(0);
        fund(rows, 0, "500");
        waitFor(() -> snackbar(rows) != null);
        assertEquals("You lent 300.00 to Ann bob. The loan is fully funded and disbursed", snackbar(rows));
        assertEquals(1700, balance(ann, Store.CURRENT), 0);
        assertEquals(5, status(fees));
    }

    @Test
    public void fundingOverTheBalanceShowsNotEnoughBalance() throws Exception {
        Store.Member bob = signIn("bob", "0700000002");
        Store.Member ann = signIn("ann", "0700000001");
        deposit(ann, 100);
        Store.Loan fees = loan(bob, 2, 1000, "School fees");
        RecyclerView rows = lend(0);
        fund(rows, 0, "500");
        waitFor(() -> snackbar(rows) != null);
        // With 100 on the current account, a 500 offer is refused and neither balance changes.
        assertEquals("You do not have enough balance left to cover all obligations", snackbar(rows));
        assertEquals(1000, balance(fees), 0);
        assertEquals(100, balance(ann, Store.CURRENT), 0);
    }
}
