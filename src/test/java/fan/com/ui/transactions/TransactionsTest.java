/*
 * Tests the transactions menu and its deposit, contribute and withdraw forms against the shared
 * store. form opens a card and waits until the account spinner has a selection, which shows that
 * the accounts have loaded. submit types an amount, clicks, and returns the snackbar text after
 * dismissing it. withdraw runs the OTP path: the fragment starts ConfirmOTP for a result, and the
 * test builds that activity, types a code, waits for it to finish and hands its result back to the
 * fragment. Balances and the store's records are checked after each step.
 */
package fan.com.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;

import fan.com.AppTest;
import fan.com.R;
import fan.com.core.ConfirmOTP;
import fan.com.ui.stos.STOFragment;
import fan.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TransactionsTest extends AppTest {

    /**
     * Set by each test before withdraw runs, because withdraw reads its phone to look up the
     * texted code.
     */
    private Store.Member ann;

    /** Opens a form from the transactions menu and waits for its account spinner(s). */
    private View form(int card, int spinner) throws Exception {
        open(R.id.nav_transactions);
        View root = tap(card).getView();
        // Waiting for a selected account keeps the amount from being submitted before the accounts
        // arrive.
        waitFor(() -> ((Spinner) root.findViewById(spinner)).getSelectedItem() != null);
        return root;
    }

    private String submit(View root, String amount, int button) throws Exception {
        type(root, R.id.tvAmount, amount);
        click(root, button);
        waitFor(() -> snackbar(root) != null);
        String msg = snackbar(root);
        dismissSnackbar(root);
        return msg;
    }

    /** Withdraws through the OTP screen, typing code (null: the one texted); returns the message. */
    private String withdraw(String amount, String code) throws Exception {
        View root = form(R.id.card_view_withdraw, R.id.spinnercurrentAccounts);
        WithdrawFragment withdraw = (WithdrawFragment) shown();
        type(root, R.id.tvAmount, amount);
        click(root, R.id.btnWithdraw);
        // ConfirmOTP may start after the click returns, so this waits for the start request before
        // taking it.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent otp = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ConfirmOTP.class.getName(), otp.getComponent().getClassName());
        ConfirmOTP confirm = Robolectric.buildActivity(ConfirmOTP.class, otp).setup().get();
        // With a null code, code(ann.phone) supplies the one texted to Ann.
        type(confirm, R.id.editTextOTP, code != null ? code : code(ann.phone));
        click(confirm, R.id.buttonConfirm);
        waitFor(confirm::isFinishing);
        // The finished screen's result is not routed back on its own, so it is passed to the
        // fragment by hand with request code 100.
        withdraw.onActivityResult(100, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        waitFor(() -> snackbar(root) != null);
        String msg = snackbar(root);
        dismissSnackbar(root);
        return msg;
    }

    @Test
    public void menuCardsOpenTheirScreens() throws Exception {
        signIn("ann", "0700000001");
        open(R.id.nav_transactions);
        // The deposit card opens a menu whose equity-till card is tapped there. Each of the other
        // cards needs the transactions menu reopened first.
        assertTrue(tap(R.id.card_view_deposit) instanceof DepositMenuFragment);
        assertTrue(tap(R.id.card_view_deposit_equity_till) instanceof DepositEquityTillFragment);
        open(R.id.nav_transactions);
        assertTrue(tap(R.id.card_view_contribute) instanceof ContributeFragment);
        open(R.id.nav_transactions);
        assertTrue(tap(R.id.card_view_withdraw) instanceof WithdrawFragment);
        open(R.id.nav_transactions);
        assertTrue(tap(R.id.card_view_sto) instanceof STOFragment);
    }

    @Test
    public void depositByMpesaCreditsTheCurrentAccount() throws Exception {
        ann = signIn("ann", "0700000001");
        View root = open(R.id.nav_deposit).getView();
        String msg = submit(root, "500", R.id.btnDeposit);
        assertEquals(500, balance(ann, Store.CURRENT), 0);
        // The message must end with the M-Pesa transaction id recorded in the store.
        assertTrue(msg, msg.startsWith("Deposited 500.00") && msg.endsWith(store.mpesa.get(0).transId));
    }

    @Test
    public void contributeMovesMoneyToTheContributionAccount() throws Exception {
        ann = signIn("ann", "0700000001");
        deposit(ann, 1000);
        View root = form(R.id.card_view_contribute, R.id.spinnerContributionAccounts);
        // Contributing 300 from 1000 leaves 700 in the current account and 300 in the contribution
        // account.
        assertEquals("Contributed 300.00 to " + store.account(ann.id, Store.CONTRIBUTION).ref,
                submit(root, "300", R.id.btnContribute));
        assertEquals(700, balance(ann, Store.CURRENT), 0);
        assertEquals(300, balance(ann, Store.CONTRIBUTION), 0);
    }

    @Test
    public void withdrawAfterTheTextedOtp() throws Exception {
        ann = signIn("ann", "0700000001");
        deposit(ann, 1000);
        String msg = withdraw("400", null);
        // 1000 - 400 leaves 600.
        assertTrue(msg, msg.startsWith("Withdrew 400.00 via Mpesa to 0700000001"));
        assertEquals(600, balance(ann, Store.CURRENT), 0);
    }

    @Test
    public void badOrOverBalanceAmountsAreRefusedAndNothingSent() throws Exception {
        ann = signIn("ann", "0700000001");
        deposit(ann, 100);
        View root = form(R.id.card_view_contribute, R.id.spinnerContributionAccounts);
        // "." does not parse, and 100.01 exceeds the 100 balance by one cent. Both are refused
        // before any request is sent.
        assertEquals("Invalid amount", submit(root, ".", R.id.btnContribute));
        assertEquals("Funds not available", submit(root, "100.01", R.id.btnContribute));
        root = form(R.id.card_view_withdraw, R.id.spinnercurrentAccounts);
        type(root, R.id.tvAmount, ".");
        click(root, R.id.btnWithdraw);
        // The withdraw form shows an invalid amount as an error on the input layout, not as a
        // snackbar.
        assertEquals("Invalid amount", ((TextInputLayout) root.findViewById(R.id.amount_text_input_layout)).getError().toString());
        assertEquals("Funds not available", submit(root, "100.01", R.id.btnWithdraw));
        // Gives any stray request time to reach the store before checking that no contribution or
        // OTP was recorded.
        Thread.sleep(200);
        synchronized (store) {
            assertTrue(store.contributions.isEmpty() && store.otps.isEmpty());
        }
        assertEquals(100, balance(ann, Store.CURRENT), 0);
    }

    @Test
    public void withdrawWithNoCurrentAccountDoesNothing() throws Exception {
        ann = signIn("ann", "0700000001");
        synchronized (store) {
            // With the current account removed, the withdraw spinner never gets a selection, so
            // form cannot be used here.
            store.accounts.remove(store.account(ann.id, Store.CURRENT));
        }
        open(R.id.nav_transactions);
        View root = tap(R.id.card_view_withdraw).getView();
        settle();
        type(root, R.id.tvAmount, "10");
        click(root, R.id.btnWithdraw);
        idle();
        // No ConfirmOTP screen is started.
        assertEquals(null, shadowOf(main).peekNextStartedActivityForResult());
    }

    @Test
    public void leavingBeforeTheDepositReplyKeepsTheDeposit() throws Exception {
        ann = signIn("ann", "0700000001");
        View root = open(R.id.nav_deposit).getView();
        type(root, R.id.tvAmount, "500");
        click(root, R.id.btnDeposit);
        // Leaves the deposit screen before the reply. After settling, the deposit has still been
        // credited.
        shadowOf(main).clickMenuItem(R.id.nav_transactions);
        settle();
        assertEquals(500, balance(ann, Store.CURRENT), 0);
    }

    @Test
    public void refusedOtpStopsTheWithdrawal() throws Exception {
        ann = signIn("ann", "0700000001");
        deposit(ann, 1000);
        // The code "00000" is refused. The withdrawal is dropped: the balance stays at 1000 and no
        // M-Pesa payment is recorded.
        String msg = withdraw("400", "00000");
        assertEquals("Unable to confirm the OTP: it is wrong or has expired", msg);
        assertEquals(1000, balance(ann, Store.CURRENT), 0);
        synchronized (store) {
            assertTrue(store.mpesa.isEmpty());
        }
    }
}
