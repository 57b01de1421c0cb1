/*
 * Robolectric tests of the home accounts list and the mini and full statement screens that its row
 * buttons start, run against a Store that each test seeds. home builds MainActivity and waits
 * until the accounts list has at least one row. statement waits for a list's adapter and returns
 * it laid out. pick hands a day to FullStatement through its date-set callback, as the picker
 * dialog would. The first test checks the labels, balances and running totals. The second covers
 * an empty statement, an unrecognised token and a stopped server.
 */
package fan.com.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;

import fan.com.AppTest;
import fan.com.R;
import fan.com.core.MainActivity;
import fan.com.ui.account.FullStatement;
import fan.com.ui.account.MiniStatement;
import fan.server.Store;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTest {

    /**
     * Blocks until the account rows have arrived, so callers can index child 0 straight away.
     */
    private ViewGroup home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup list = main.findViewById(R.id.accounts_list);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** The statement's list once its adapter is set, laid out. */
    private RecyclerView statement(Activity screen) throws Exception {
        RecyclerView rv = screen.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter() != null);
        return rows(rv);
    }

    /**
     * Builds a bare picker fragment whose "date_field" argument tells onDateSet which field to
     * fill. The month is passed zero-based, so a LocalDate in March goes in as 2.
     */
    private void pick(FullStatement screen, String field, LocalDate day) {
        CalendarDatePickerDialogFragment dialog = new CalendarDatePickerDialogFragment();
        Bundle args = new Bundle();
        args.putString("date_field", field);
        dialog.setArguments(args);
        screen.onDateSet(dialog, day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
    }

    @Test
    public void accountsThenMiniAndDatedFullStatements() throws Exception {
        Store.Member ann = signIn("ann", "0700000001");
        // Two deposits: 1234.56 + 2000 gives the 3,234.56 balance checked below.
        deposit(ann, 1234.56);
        deposit(ann, 2000);
        Store.Account current;
        // Both changes run under the store's monitor, so they do not interleave with other code
        // that synchronizes on it.
        synchronized (store) {
            current = store.account(ann.id, Store.CURRENT);
            // Backdates the first deposit by ten days. The dated full statement, which covers the
            // last five days, leaves it out, while the mini statement still lists it.
            store.txns.get(0).date = LocalDate.now().minusDays(10);
        }
        View row = home().getChildAt(0);
        assertEquals("Current account " + current.ref, text(row, R.id.tvLabel));
        // The home row shows the balance with grouping and two decimals.
        assertEquals("3,234.56", text(row, R.id.tvBalance));

        click(row, R.id.btnMiniStatement);
        Intent next = nextStarted();
        assertEquals(MiniStatement.class.getName(), next.getComponent().getClassName());
        // The account id travels as a String extra, not an int.
        assertEquals(String.valueOf(current.id), next.getStringExtra("accountId"));
        RecyclerView mini = statement(Robolectric.buildActivity(MiniStatement.class, next).setup().get());
        // Statement rows round to whole units. Row 0 is the backdated 1234.56 deposit, shown as
        // "1,235". Row 1's running balance is 3234.56, shown as "3,235".
        assertEquals(2, mini.getChildCount());
        assertEquals("1,235", text(mini, 0, R.id.tvAmountTxt));
        assertEquals("1,235", text(mini, 0, R.id.tvBalanceText));
        assertEquals("2,000", text(mini, 1, R.id.tvAmountTxt));
        assertEquals("3,235", text(mini, 1, R.id.tvBalanceText));

        click(row, R.id.btnFullStatement);
        next = nextStarted();
        assertEquals(FullStatement.class.getName(), next.getComponent().getClassName());
        FullStatement full = Robolectric.buildActivity(FullStatement.class, next).setup().get();
        // The window from five days ago to today excludes the ten-day-old deposit.
        pick(full, "startdate", LocalDate.now().minusDays(5));
        pick(full, "enddate", LocalDate.now());
        click(full, R.id.buttonSubmit);
        RecyclerView dated = statement(full);
        // Only the 2000 deposit is left, but its balance still includes the earlier deposit:
        // 3,235.
        assertEquals(1, dated.getChildCount());
        assertEquals("2,000", text(dated, 0, R.id.tvAmountTxt));
        assertEquals("3,235", text(dated, 0, R.id.tvBalanceText));
    }

    @Test
    public void emptyStatementAndFailedRepliesShowWhatHappened() throws Exception {
        Store.Member ann = signIn("ann", "0700000001");
        // Builds by hand the same intent that the home row's button sends: a String accountId
        // extra.
        Intent intent = new Intent(app, MiniStatement.class)
                .putExtra("accountId", String.valueOf(store.account(ann.id, Store.CURRENT).id));
        MiniStatement mini = Robolectric.buildActivity(MiniStatement.class, intent).setup().get();
        // A new member has no transactions. The helper still waits for the adapter, so the
        // visibility checks run after the empty reply has arrived.
        statement(mini);
        assertEquals(View.VISIBLE, mini.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, mini.findViewById(R.id.recycler_view).getVisibility());

        // Stores a token that the server rejects under "token" in "P2P_Preferences". The next
        // MainActivity request fails and shows the server's message in a snackbar.
        app.getSharedPreferences("P2P_Preferences", Context.MODE_PRIVATE).edit().putString("token", "stale").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View content = main.findViewById(R.id.nav_content);
        waitFor(() -> snackbar(content) != null);
        assertEquals("Unknown or expired token", snackbar(content));

        // With the server stopped the request cannot complete. Only the presence of a snackbar on
        // rel2 is checked, not its text.
        server.stop();
        mini = Robolectric.buildActivity(MiniStatement.class, intent).setup().get();
        View list = mini.findViewById(R.id.rel2);
        waitFor(() -> snackbar(list) != null);
        assertNotNull(snackbar(list));
    }
}
