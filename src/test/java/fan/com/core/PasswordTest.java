/*
 * Drives the password screens through their UI against the store behind the test server. It covers
 * the forgot-password flow from login entry through the texted code to sign-in, a password change,
 * and the checks each form makes before sending anything. Each step types into fields, clicks,
 * waits for the reply's snackbar and dismisses it; the next started screen is read only after
 * that.
 */
package fan.com.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import fan.com.AppTest;
import fan.com.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PasswordTest extends AppTest {

    /**
     * Builds a fresh ChangePassword screen on each call, so several forms can be checked in one
     * test. It returns right after the click, so callers must wait for any server reply
     * themselves.
     */
    private ChangePassword change(String login, String password, String newPassword, String confirm) {
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class).setup().get();
        type(change, R.id.editTextUserName, login);
        type(change, R.id.editTextPassword, password);
        type(change, R.id.editTextNewPassword, newPassword);
        type(change, R.id.editTextConfirmPassword, confirm);
        click(change, R.id.buttonSubmit);
        return change;
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeFromTheSms() throws Exception {
        member("ann", "0700000001");
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.editTextLogin, "ann");
        click(forgot, R.id.btnVerify);
        // The reply arrives later, and its snackbar is the sign; the started
        // ValidatePasswordActivity is read only after the snackbar is dismissed.
        waitFor(() -> snackbar(forgot.findViewById(R.id.rel2)) != null);
        dismissSnackbar(forgot.findViewById(R.id.rel2));
        Intent next = nextStarted();
        assertEquals(ValidatePasswordActivity.class.getName(), next.getComponent().getClassName());
        synchronized (store) {
            // The validation screen must receive, in its "hash" extra, the hash of the first reset
            // the server recorded.
            assertEquals(store.resets.get(0).hash, next.getStringExtra("hash"));
        }

        ValidatePasswordActivity validate = Robolectric.buildActivity(ValidatePasswordActivity.class, next).setup().get();
        // The code texted to ann's phone becomes her new password, and the direct login request
        // below confirms it.
        String code = code("0700000001");
        type(validate, R.id.editTextLogin, "ann");
        type(validate, R.id.editTextToken, code);
        click(validate, R.id.btnVerify);
        waitFor(() -> snackbar(validate.findViewById(R.id.rel2)) != null);
        dismissSnackbar(validate.findViewById(R.id.rel2));
        assertEquals(Sign_in.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(api("POST", "api/login", null, "{\"login\":\"ann\",\"password\":\"" + code + "\"}").has("success"));
    }

    @Test
    public void changePasswordChangesItOnTheServerThenOkOpensSignIn() throws Exception {
        signIn("ann", "0700000001");
        // Changes ann's password from "pw" to "new"; the store is checked as soon as the reply's
        // snackbar shows.
        ChangePassword change = change("ann", "pw", "new", "new");
        waitFor(() -> snackbar(change.findViewById(R.id.rel2)) != null);
        synchronized (store) {
            assertEquals("new", store.memberByLogin("ann").password);
        }
        dismissSnackbar(change.findViewById(R.id.rel2));
        assertEquals(Sign_in.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void requiredFieldsAndConfirmMismatchAreFlagged() throws Exception {
        signIn("ann", "0700000001");
        // With all four fields empty, each layout gets the required-field error and nothing needs
        // the server.
        ChangePassword empty = change("", "", "", "");
        for (int id : new int[] {R.id.fNameLayoutLogin, R.id.fLayoutPassword, R.id.fLayoutNewPassword,
                R.id.fLayoutConfirmPassword}) {
            assertEquals("*Required field", error(empty, id));
        }
        assertEquals("Confirm password not similar to new password",
                error(change("ann", "pw", "new", "other"), R.id.fLayoutConfirmPassword));

        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        click(forgot, R.id.btnVerify);
        assertEquals("*Required field", error(forgot, R.id.fNameLayoutLogin));
        // Lets pending work finish, so that a request sent despite the errors would show by now:
        // the password is still "pw" and no SMS was queued.
        settle();
        synchronized (store) {
            assertEquals("pw", store.memberByLogin("ann").password);
            assertTrue(store.sms.isEmpty());
        }
    }
}
