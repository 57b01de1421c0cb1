/*
 * Checks the sign-in screen. An active member reaches MainActivity, and the member id, phone and
 * session token are saved in the "P2P_Preferences" file. An inactive member is sent to
 * NotActivated, and bad input is answered on the same screen without leaving it.
 */
package fan.com.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import fan.com.AppTest;
import fan.com.R;
import fan.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignInTest extends AppTest {

    /**
     * Builds a fresh screen on each call and returns right after the click, before any reply
     * arrives.
     */
    private Sign_in typeAndSignIn(String login, String password) {
        Sign_in signIn = Robolectric.buildActivity(Sign_in.class).setup().get();
        type(signIn, R.id.editTextUserName, login);
        type(signIn, R.id.editTextPassword, password);
        click(signIn, R.id.buttonSignIn);
        return signIn;
    }

    @Test
    public void activeMemberOpensMainAndIsRemembered() throws Exception {
        Store.Member ann = member("ann", "0700000001");
        synchronized (store) {
            // A member made by member() goes to NotActivated, as the inactive test shows; statut 1
            // makes ann active.
            ann.statut = 1;
        }
        Sign_in signIn = typeAndSignIn("ann", "pw");
        waitFor(signIn::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        SharedPreferences prefs = app.getSharedPreferences("P2P_Preferences", Context.MODE_PRIVATE);
        assertEquals(String.valueOf(ann.id), prefs.getString("member_id", null));
        assertEquals("0700000001", prefs.getString("phone", null));
        synchronized (store) {
            // The saved token must be a live session in the store that maps back to ann's id.
            assertEquals(Integer.valueOf(ann.id), store.tokens.get(prefs.getString("token", null)));
        }
    }

    @Test
    public void passwordIsSentAsTyped() throws Exception {
        Store.Member ann = member("ann", "0700000001");
        synchronized (store) {
            ann.statut = 1;
            // The password holds a quote and a backslash. Sign-in succeeds only if both reach the
            // server unchanged.
            ann.password = "p\"w\\1";
        }
        Sign_in signIn = typeAndSignIn("ann", "p\"w\\1");
        waitFor(signIn::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void inactiveMemberOpensNotActivated() throws Exception {
        member("bob", "0700000002");
        Sign_in signIn = typeAndSignIn("bob", "pw");
        waitFor(signIn::isFinishing);
        assertEquals(NotActivated.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAreFlaggedAndWrongPasswordShowsTheServersMessage() throws Exception {
        member("ann", "0700000001");
        Sign_in empty = typeAndSignIn("", "");
        assertEquals("*Required field", error(empty, R.id.fNameLayoutLogin));
        assertEquals("*Required field", error(empty, R.id.fNameLayoutPassword));

        Sign_in wrong = typeAndSignIn("ann", "nope");
        // A failed login shows the server's message in a snackbar found from the sign-in button.
        // The screen stays open and nothing is started.
        waitFor(() -> snackbar(wrong.findViewById(R.id.buttonSignIn)) != null);
        assertEquals("Wrong login or password", snackbar(wrong.findViewById(R.id.buttonSignIn)));
        assertFalse(wrong.isFinishing());
        assertNull(nextStarted());
    }
}
