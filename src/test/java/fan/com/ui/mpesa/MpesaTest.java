/*
 * Drives the M-Pesa test screen: each button sends a request, and the snackbar text is checked
 * against the store's M-Pesa records and balances. press clicks, waits for the snackbar, then
 * reads and dismisses it, so that the next press waits for a fresh message.
 */
package fan.com.ui.mpesa;

import static org.junit.Assert.assertEquals;

import android.view.View;

import fan.com.AppTest;
import fan.com.R;
import fan.server.Store;

import org.junit.Test;

public class MpesaTest extends AppTest {

    private View root;

    private String press(int button) throws Exception {
        click(root, button);
        waitFor(() -> snackbar(root) != null);
        String msg = snackbar(root);
        dismissSnackbar(root);
        return msg;
    }

    @Test
    public void eachTestCallShowsTheServersMessage() throws Exception {
        Store.Member ann = signIn("ann", "0700000001");
        root = open(R.id.nav_mpesa_tests).getView();
        String ref = store.account(ann.id, Store.CURRENT).ref;

        type(root, R.id.tvAmount, "200");
        String msg = press(R.id.btnTestDeposit);
        String deposit = store.mpesa.get(0).transId;
        assertEquals("Deposited 200.00 to " + ref + ". M-Pesa transaction " + deposit, msg);

        type(root, R.id.tvAmount, "300");
        msg = press(R.id.btnLNM);
        assertEquals("Deposited 300.00 to " + ref + ". M-Pesa transaction " + store.mpesa.get(1).transId, msg);

        type(root, R.id.tvAmount, "200");
        // Reverses the first deposit by its transaction id. Its status then reads Reversed, and
        // both the C2B balance and the account drop from 500 to 300.
        type(root, R.id.txtTransId, deposit);
        assertEquals("Transaction " + deposit + " reversed: 200.00", press(R.id.btnReverse));
        assertEquals(deposit + ": C2B 200.00 0700000001 Reversed", press(R.id.btnStatus));
        assertEquals("C2B balance: 300.00", press(R.id.btnGetBalance));
        assertEquals(300, balance(ann, Store.CURRENT), 0);
    }
}
