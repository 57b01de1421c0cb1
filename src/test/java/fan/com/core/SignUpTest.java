/*
 * Checks the sign-up form. A complete form creates an inactive member with the typed phone and
 * greets them by first and last name, and dismissing the snackbar then opens Sign_in. Incomplete
 * or invalid forms are flagged on the screen and never reach the store.
 */
package fan.com.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fan.com.AppTest;
import fan.com.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignUpTest extends AppTest {

    /**
     * Only the email, password and confirmation vary; login, phone, names and ID number are fixed
     * to ann's values.
     */
    private Sign_up form(String email, String password, String confirm) {
        Sign_up signUp = Robolectric.buildActivity(Sign_up.class).setup().get();
        type(signUp, R.id.editTextLogin, "ann");
        type(signUp, R.id.editTextPhone, "0700000001");
        type(signUp, R.id.editTextFirstName, "Ann");
        type(signUp, R.id.editTextLastName, "Njeri");
        type(signUp, R.id.editTextIdno, "12345");
        type(signUp, R.id.editTextEmail, email);
        type(signUp, R.id.editTextPassword, password);
        type(signUp, R.id.editTextConfirmPassword, confirm);
        click(signUp, R.id.buttonSignUp);
        return signUp;
    }

    @Test
    public void signUpCreatesAnInactiveMemberThenOkOpensSignIn() throws Exception {
        Sign_up signUp = form("ann@example.com", "pw", "pw");
        waitFor(() -> snackbar(signUp.findViewById(R.id.rel2)) != null);
        assertTrue(snackbar(signUp.findViewById(R.id.rel2)).startsWith("Welcome Ann Njeri"));
        synchronized (store) {
            // New members start with statut 0, the state that the sign-in tests send to
            // NotActivated.
            assertEquals(0, store.memberByLogin("ann").statut);
            assertEquals("0700000001", store.memberByLogin("ann").phone);
        }
        dismissSnackbar(signUp.findViewById(R.id.rel2));
        assertEquals(Sign_in.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void requiredFieldsPasswordMatchAndEmailAreChecked() throws Exception {
        Sign_up empty = Robolectric.buildActivity(Sign_up.class).setup().get();
        click(empty, R.id.buttonSignUp);
        for (int id : new int[] {R.id.fNameLayoutLogin, R.id.fNameLayoutPhone, R.id.fNameLayoutLastName,
                R.id.fNameLayoutIdno, R.id.fNameLayoutEmail, R.id.fNameLayoutPassword,
                R.id.fNameLayoutConfirmPassword}) {
            assertEquals("*Required field", error(empty, id));
        }
        assertEquals("Confirm password not similar to password",
                error(form("ann@example.com", "pw", "px"), R.id.fNameLayoutConfirmPassword));
        // An address without "@" is rejected by the form itself.
        assertEquals("Invalid email address", error(form("ann.example.com", "pw", "pw"), R.id.fNameLayoutEmail));
        // Waits out pending work, so that any request sent despite the errors would have created a
        // member by now.
        settle();
        synchronized (store) {
            assertTrue(store.members.isEmpty());
        }
    }
}
