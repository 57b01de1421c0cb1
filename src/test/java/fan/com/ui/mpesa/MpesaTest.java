package fan.com.ui.mpesa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import fan.com.AppTest;
import fan.com.R;
import fan.com.core.MainActivity;
import fan.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MpesaTest extends AppTest {

    private View root;

    private String press(int button) throws Exception {
        String before = snackbar(root);
        root.findViewById(button).performClick();
        waitFor(() -> snackbar(root) != null && !snackbar(root).equals(before));
        return snackbar(root);
    }

    @Test
    public void eachTestCallShowsTheServersMessage() throws Exception {
        Store.Member ann = signIn("ann", "0700000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.nav_mpesa_tests);
        main.getSupportFragmentManager().executePendingTransactions();
        root = main.getSupportFragmentManager().findFragmentById(R.id.nav_content).getView();
        String ref = store.account(ann.id, Store.CURRENT).ref;

        ((TextView) root.findViewById(R.id.tvAmount)).setText("200");
        String msg = press(R.id.btnTestDeposit);
        String deposit = store.mpesa.get(0).transId;
        assertEquals("Deposited 200.00 to " + ref + ". M-Pesa transaction " + deposit, msg);

        ((TextView) root.findViewById(R.id.tvAmount)).setText("300");
        msg = press(R.id.btnLNM);
        assertEquals("Deposited 300.00 to " + ref + ". M-Pesa transaction " + store.mpesa.get(1).transId, msg);

        ((TextView) root.findViewById(R.id.tvAmount)).setText("200");
        ((TextView) root.findViewById(R.id.txtTransId)).setText(deposit);
        assertEquals("Transaction " + deposit + " reversed: 200.00", press(R.id.btnReverse));
        assertEquals(deposit + ": C2B 200.00 0700000001 Reversed", press(R.id.btnStatus));
        assertEquals("C2B balance: 300.00", press(R.id.btnGetBalance));
        assertEquals(300, store.account(ann.id, Store.CURRENT).balance, 0);
    }
}
