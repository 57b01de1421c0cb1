package fan.com;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fan.com.core.Conf;
import fan.com.core.HttpRequest;
import fan.com.core.HttpResponse;
import fan.com.core.MainActivity;
import fan.com.ui.loans.ApplicationsAndLoansFragment;
import fan.server.FanServer;
import fan.server.Store;

import java.net.URI;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the server replacement on the address the app's settings name, gives the tests a member
 * signed in the way Sign_in leaves the preferences, and the steps a user takes on the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected FanServer server;
    protected Store store;
    protected MainActivity main;

    @Before
    public void startServer() {
        server = new FanServer(URI.create(new Conf(app).getHostAddress()).getPort()).start();
        store = server.store;
    }

    /** Leaves no request in flight and no Snackbar up for the next test (SnackbarManager is one per process). */
    @After
    public void stopServer() throws InterruptedException {
        settle();
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (snackbar(root) != null) {
                dismissSnackbar(root);
            }
        }
        server.stop();
    }

    /** Lets the replies arrive: runs the main looper until done holds, for a minute at most (the machines are shared). */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.nanoTime() + 60_000_000_000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < deadline);
            Thread.sleep(10);
            idle();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets every request started so far deliver its reply (AsyncTasks run one after another). */
    protected static void settle() throws InterruptedException {
        boolean[] done = {false};
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                return null;
            }

            @Override
            protected void onPostExecute(Void none) {
                done[0] = true;
            }
        }.execute();
        waitFor(() -> done[0]);
    }

    /** One call to the server's member API, as HttpJsonPost sends it. */
    protected JsonObject api(String method, String path, String token, String body) throws Exception {
        HttpRequest request = new HttpRequest(server.baseUrl() + path)
                .withHeaders("Content-Type: application/json", "DOLAPIKEY: " + token);
        HttpResponse response = (body == null ? request.prepare(HttpRequest.Method.valueOf(method))
                : request.prepare(HttpRequest.Method.valueOf(method)).withData(body)).sendAndReadString();
        return JsonParser.parseString(response.getText()).getAsJsonObject();
    }

    /** Signs up an inactive member with password "pw", as the sign-up form does. */
    protected Store.Member member(String login, String phone) throws Exception {
        api("POST", "api/signup", null, "{\"login\":\"" + login + "\",\"phone\":\"" + phone
                + "\",\"firstname\":\"Ann\",\"lastname\":\"" + login + "\",\"email\":\"" + login
                + "@example.com\",\"password\":\"pw\",\"cpassword\":\"pw\",\"idno\":\"1\"}");
        synchronized (store) {
            return store.memberByLogin(login);
        }
    }

    /** Signs up an active member and stores the preferences a sign-in stores. */
    protected Store.Member signIn(String login, String phone) throws Exception {
        Store.Member member = member(login, phone);
        String token = api("POST", "api/login", null, "{\"login\":\"" + login + "\",\"password\":\"pw\"}")
                .getAsJsonObject("success").get("token").getAsString();
        synchronized (store) {
            member.statut = 1;
        }
        app.getSharedPreferences("P2P_Preferences", Context.MODE_PRIVATE).edit()
                .putString("login", login).putString("password", "pw").putString("token", token)
                .putString("member_id", String.valueOf(member.id)).putString("phone", phone).commit();
        return member;
    }

    /** Credits the member's current account, as an M-Pesa deposit does. */
    protected void deposit(Store.Member member, double amount) {
        synchronized (store) {
            store.post(store.account(member.id, Store.CURRENT), amount, "Deposit", "TEST");
        }
    }

    /** The last code texted to phone. */
    protected String code(String phone) {
        synchronized (store) {
            return store.lastCode(phone);
        }
    }

    protected double balance(Store.Member member, int type) {
        synchronized (store) {
            return store.account(member.id, type).balance;
        }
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

    protected double balance(Store.Loan loan) {
        synchronized (store) {
            return loan.balance;
        }
    }

    protected int status(Store.Loan loan) {
        synchronized (store) {
            return loan.status;
        }
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    protected static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(RecyclerView list, int row, int id) {
        return text(list.getChildAt(row), id);
    }

    protected static String error(Activity activity, int id) {
        return String.valueOf(((TextInputLayout) activity.findViewById(id)).getError());
    }

    /** The text of the Snackbar shown in view's window, or null. */
    protected static String snackbar(View view) {
        View text = view.getRootView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /**
     * Lets the Snackbar shown in view's window go, as a user does before the next step: presses its
     * action, or waits out its time, until it has slid away. Material's SnackbarManager holds a
     * Snackbar that waits for another to go only weakly, so one shown over another can be lost.
     */
    protected static void dismissSnackbar(View view) {
        View action = view.getRootView().findViewById(com.google.android.material.R.id.snackbar_action);
        if (action != null && action.getVisibility() == View.VISIBLE) {
            action.performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull("snackbar still shown", snackbar(view));
    }

    /** The next activity the app started, passing over the system's permission requests. */
    protected Intent nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    /** Starts MainActivity and opens the screen of a menu item; returns the fragment shown. */
    protected Fragment open(int menuId) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(menuId);
        return shown();
    }

    /** The fragment MainActivity shows, once the pending work ran. */
    protected Fragment shown() {
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_content);
    }

    /** Taps a view of MainActivity (a menu card, a FAB) and returns the fragment then shown. */
    protected Fragment tap(int id) {
        click(main, id);
        return shown();
    }

    /** The page of that type of the Loans tabs shown, opened from the menu if not shown. */
    protected Fragment tab(Class<? extends Fragment> type) throws InterruptedException {
        Fragment shown = main == null ? null : shown();
        Fragment tabs = shown instanceof ApplicationsAndLoansFragment ? shown : open(R.id.nav_loans);
        waitFor(() -> {
            layout(main);
            return tabs.getChildFragmentManager().getFragments().size() == 2;
        });
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** A layout pass of the activity's window, as the next frame does. */
    protected static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        idle();
    }

    /** The list laid out on a phone-sized screen, so its rows are child views. */
    protected static RecyclerView rows(View list) {
        idle();
        RecyclerView rv = (RecyclerView) list;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** The list of the fragment once its rows arrived and are laid out. */
    protected RecyclerView list(Fragment fragment, int id) throws InterruptedException {
        waitFor(() -> {
            layout(main);
            RecyclerView rv = fragment.getView().findViewById(id);
            return rv.getAdapter() != null && rv.getChildCount() == rv.getAdapter().getItemCount();
        });
        return fragment.getView().findViewById(id);
    }

    /** The items of the popup menu shown last (an androidx PopupMenu is a list in a PopupWindow). */
    protected static ListView popupMenu() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no popup menu shown", popup != null && popup.isShowing());
        return (ListView) popup.getContentView();
    }

    /** Taps the row's options icon and the popup menu's item of that title. */
    protected static void pick(RecyclerView list, int row, String title) {
        click(list.getChildAt(row), R.id.options_menu);
        idle();
        choose(title);
    }

    /** Taps the item of that title of the popup menu shown last. */
    protected static void choose(String title) {
        ListView items = popupMenu();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                items.performItemClick(null, i, items.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        fail("no menu item " + title);
    }
}
