package fan.com;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fan.com.core.Conf;
import fan.com.core.HttpRequest;
import fan.com.core.HttpResponse;
import fan.server.FanServer;
import fan.server.Store;

import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the server replacement on the address the app's settings name, and gives the tests a
 * member signed in the way Sign_in leaves the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected FanServer server;
    protected Store store;

    @Before
    public void startServer() {
        server = new FanServer(URI.create(new Conf(app).getHostAddress()).getPort()).start();
        store = server.store;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the replies arrive: runs the main looper until done holds. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** One call to the server's member API, as HttpJsonPost sends it. */
    protected JsonObject api(String method, String path, String token, String body) throws Exception {
        HttpRequest request = new HttpRequest(server.baseUrl() + path)
                .withHeaders("Content-Type: application/json", "DOLAPIKEY: " + token);
        HttpResponse response = (body == null ? request.prepare(HttpRequest.Method.valueOf(method))
                : request.prepare(HttpRequest.Method.valueOf(method)).withData(body)).sendAndReadString();
        return JsonParser.parseString(response.getText()).getAsJsonObject();
    }

    /** Signs up an active member and stores the preferences a sign-in stores. */
    protected Store.Member signIn(String login, String phone) throws Exception {
        api("POST", "api/signup", null, "{\"login\":\"" + login + "\",\"phone\":\"" + phone
                + "\",\"firstname\":\"Ann\",\"lastname\":\"" + login + "\",\"email\":\"" + login
                + "@example.com\",\"password\":\"pw\",\"cpassword\":\"pw\",\"idno\":\"1\"}");
        String token = api("POST", "api/login", null, "{\"login\":\"" + login + "\",\"password\":\"pw\"}")
                .getAsJsonObject("success").get("token").getAsString();
        Store.Member member;
        synchronized (store) {
            member = store.memberByLogin(login);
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

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the Snackbar shown in view's window, or null. */
    protected static String snackbar(View view) {
        View text = view.getRootView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /** The next activity the app started, passing over the system's permission requests. */
    protected Intent nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }
}
