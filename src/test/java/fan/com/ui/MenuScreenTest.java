package fan.com.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import fan.com.AppTest;
import fan.com.R;
import fan.com.core.MainActivity;
import fan.com.ui.loans.ApplicationsAndLoansFragment;
import fan.server.Store;

import java.time.LocalDateTime;
import java.util.List;

import org.robolectric.Robolectric;

/** Screens reached from MainActivity's options menu: lists, row menus and stored loans. */
public abstract class MenuScreenTest extends AppTest {

    protected MainActivity main;

    /** Starts MainActivity (once) and opens the fragment of a menu item. */
    protected Fragment open(int menuId) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        shadowOf(main).clickMenuItem(menuId);
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_content);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A layout pass of the main window, as the next frame does. */
    protected void layout() {
        layout(main);
    }

    protected static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        idle();
    }

    /** The list of the fragment once its rows arrived and are laid out. */
    protected RecyclerView list(Fragment fragment, int id) throws InterruptedException {
        waitFor(() -> {
            layout();
            RecyclerView rv = fragment.getView().findViewById(id);
            return rv.getAdapter() != null && rv.getChildCount() == rv.getAdapter().getItemCount();
        });
        return fragment.getView().findViewById(id);
    }

    protected static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Taps the row's options icon and the popup menu's item of that title. */
    protected static void pick(RecyclerView list, int row, String title) {
        list.getChildAt(row).findViewById(R.id.options_menu).performClick();
        idle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        ListView items = find(windows.get(windows.size() - 1));
        for (int i = 0; items != null && i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                items.performItemClick(null, i, items.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        fail("no menu item " + title);
    }

    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page of that type of the Loans tabs shown, opened from the menu if not shown. */
    protected Fragment tab(Class<? extends Fragment> type) throws InterruptedException {
        Fragment shown = main == null ? null : main.getSupportFragmentManager().findFragmentById(R.id.nav_content);
        Fragment tabs = shown instanceof ApplicationsAndLoansFragment ? shown : open(R.id.nav_loans);
        waitFor(() -> {
            layout();
            return tabs.getChildFragmentManager().getFragments().size() == 2;
        });
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** Stores a loan of the member in a status, as the earlier steps of its life leave it. */
    protected Store.Loan loan(Store.Member member, int status, double amount, String purpose) {
        synchronized (store) {
            Store.Loan l = new Store.Loan();
            l.id = store.nextId("loan");
            l.ref = String.format("LN%05d", l.id);
            l.memberId = member.id;
            l.loanType = 1;
            l.purpose = purpose;
            l.amount = amount;
            l.balance = amount;
            l.term = 12;
            l.interest = 12;
            l.status = status;
            l.created = LocalDateTime.now().withNano(0);
            store.loans.add(l);
            return l;
        }
    }

    protected int status(Store.Loan loan) {
        synchronized (store) {
            return loan.status;
        }
    }

    protected double balance(Store.Loan loan) {
        synchronized (store) {
            return loan.balance;
        }
    }

    protected double current(Store.Member member) {
        synchronized (store) {
            return store.account(member.id, Store.CURRENT).balance;
        }
    }
}
