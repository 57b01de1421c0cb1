/*
 * Checks where Launcher sends the app from the preferences a sign-in leaves: Sign_in when none are
 * stored or they are refused, and MainActivity when the server replacement accepts them.
 */
package fan.com.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import fan.com.AppTest;
import fan.com.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LauncherTest extends AppTest {

    @Test
    public void withoutStoredCredentialsOpensSignInWithItsFields() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // With nothing stored, the Sign_in start and Launcher's finish are already done after
        // setup, so no wait is needed.
        Intent next = nextStarted();
        assertEquals(Sign_in.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        Sign_in signIn = Robolectric.buildActivity(Sign_in.class, next).setup().get();
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.editTextUserName).getVisibility());
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.editTextPassword).getVisibility());
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.buttonSignIn).getVisibility());
    }

    @Test
    public void storedValidCredentialsOpenMain() throws Exception {
        signIn("ann", "0700000001");
        Robolectric.buildActivity(Launcher.class).setup();
        // peek leaves the intent in the queue for nextStarted to read.
        waitFor(() -> org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void storedRefusedCredentialsOpenSignIn() throws Exception {
        signIn("ann", "0700000001");
        // Only the password is changed; the token that signIn stored is left valid, yet Launcher
        // still opens Sign_in.
        app.getSharedPreferences("P2P_Preferences", Context.MODE_PRIVATE).edit().putString("password", "wrong").commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        waitFor(launcher::isFinishing);
        assertEquals(Sign_in.class.getName(), nextStarted().getComponent().getClassName());
    }
}
