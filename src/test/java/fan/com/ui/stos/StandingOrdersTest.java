/*
 * Tests the standing order form reached through transactions, then the standing order card, then
 * the add button. openForm returns the form fragment by its tag. pickPayee answers the payee
 * search activity's result with a UserSearchDetails built from a member, as the search screen
 * would. Date, time and repeat values go straight through the form's callbacks. The tests cover a
 * full save that is listed back, the validation toasts, and a repeat rule that is set and then
 * cleared.
 */
package fan.com.ui.stos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.codetroopers.betterpickers.recurrencepicker.RecurrencePickerDialogFragment;

import fan.com.AppTest;
import fan.com.R;
import fan.com.ui.common.UserSearchActivity;
import fan.com.ui.common.UserSearchDetails;
import fan.server.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class StandingOrdersTest extends AppTest {

    /**
     * Each tap replaces the shown screen, so the form is found by its tag "STOFormFragment".
     */
    private STOFormFragment openForm() {
        open(R.id.nav_transactions);
        tap(R.id.card_view_sto);
        tap(R.id.fab);
        return (STOFormFragment) main.getSupportFragmentManager().findFragmentByTag("STOFormFragment");
    }

    private void pickPayee(Store.Member payee) {
        click(main, R.id.tvAccountPayee);
        // Tapping the payee field starts UserSearchActivity for a result. The test takes that
        // intent and returns RESULT_OK with the user under "result".
        ShadowActivity.IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UserSearchActivity.class.getName(), search.intent.getComponent().getClassName());
        UserSearchDetails user = new UserSearchDetails();
        user.setRowid((long) payee.userId);
        user.setPhone(payee.phone);
        user.setLast_name(payee.lastname);
        shadowOf(main).receiveResult(search.intent, Activity.RESULT_OK, new Intent().putExtra("result", user));
    }

    @Test
    public void newStandingOrderIsStoredAndListed() throws Exception {
        Store.Member bob = signIn("bob", "0700000002");
        signIn("ann", "0700000001");
        STOFormFragment form = openForm();
        type(main, R.id.tvDescription, "Rent");
        type(main, R.id.input_amount, "1500");
        pickPayee(bob);
        // The payee label joins the phone and last name with a slash.
        assertEquals("0700000002/bob", text(main, R.id.tvLastName));
        // Callbacks are called directly with a null dialog. The month is zero-based, so 0 gives
        // 2030-01-15 and the time 09:30.
        form.onDateSet(null, 2030, 0, 15);
        form.onTimeSet(null, 9, 30);
        // Checks only that the repeat field opens the picker dialog. The rule itself is set
        // through onRecurrenceSet after the dialog is dismissed.
        click(main, R.id.input_recurrence);
        idle();
        DialogFragment repeat = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("recurrencePickerDialogFragment");
        assertTrue(repeat instanceof RecurrencePickerDialogFragment && repeat.getDialog().isShowing());
        repeat.dismiss();
        form.onRecurrenceSet("FREQ=WEEKLY;BYDAY=MO");
        Spinner behaviour = main.findViewById(R.id.spinner_behaviour);
        behaviour.setSelection(1);
        shadowOf(main).clickMenuItem(R.id.menu_save);

        // After saving, the form gives way to the list. Both the view and one laid-out row must
        // exist before reading.
        waitFor(() -> main.findViewById(R.id.recycler_view) != null
                && rows(main.findViewById(R.id.recycler_view)).getChildCount() == 1);
        View row = rows(main.findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("bob", text(row, R.id.tvName));
        assertEquals("Rent", text(row, R.id.tvDescription));
        assertEquals("Amount:1,500", text(row, R.id.tvAmount));
        assertEquals(View.GONE, main.findViewById(R.id.empty_view).getVisibility());
        synchronized (store) {
            Store.Sto sto = store.stos.get(0);
            assertEquals(bob.userId, sto.payeeUserId);
            assertEquals(1500, sto.amount, 0);
            // Seconds are zeroed because only the hour and minute are picked.
            assertEquals("2030-01-15T09:30", sto.start.withSecond(0).toString());
            // The repeat rule is stored as JSON with an "rrule" string. Only the presence of both
            // parts is checked.
            String rule = sto.recurrence.getAsJsonObject().get("rrule").getAsString();
            assertTrue(rule, rule.contains("FREQ=WEEKLY") && rule.contains("BYDAY=MO"));
            // The behaviour is stored as the selected spinner item's text.
            assertEquals(behaviour.getItemAtPosition(1).toString(), sto.behaviour);
        }
    }

    @Test
    public void saveWithoutAmountOrPayeeIsRefused() throws Exception {
        Store.Member bob = signIn("bob", "0700000002");
        signIn("ann", "0700000001");
        openForm();
        // With an empty form, save shows both the amount toast and the payee toast.
        shadowOf(main).clickMenuItem(R.id.menu_save);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.amount_required)));
        assertTrue(ShadowToast.showedToast(main.getString(R.string.select_account_payee)));

        ShadowToast.reset();
        pickPayee(bob);
        shadowOf(main).clickMenuItem(R.id.menu_save);
        assertTrue(ShadowToast.showedToast(main.getString(R.string.amount_required)));
        // A count of one proves that the payee toast is gone once a payee is picked. The form
        // stays open with its single back-stack entry, so nothing was saved.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("STOFormFragment"));
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void repeatSetThenClearedIsNotSaved() throws Exception {
        Store.Member bob = signIn("bob", "0700000002");
        signIn("ann", "0700000001");
        STOFormFragment form = openForm();
        type(main, R.id.input_amount, "1500");
        pickPayee(bob);
        form.onRecurrenceSet("FREQ=WEEKLY;BYDAY=MO");
        // Passing null clears the rule, and the field returns to its prompt text.
        form.onRecurrenceSet(null);
        assertEquals(main.getString(R.string.label_tap_to_create_schedule), text(main, R.id.input_recurrence));
        shadowOf(main).clickMenuItem(R.id.menu_save);
        waitFor(() -> {
            synchronized (store) {
                return store.stos.size() == 1;
            }
        });
        synchronized (store) {
            // String.valueOf also copes with a null recurrence. The saved value must hold no FREQ
            // rule.
            String saved = String.valueOf(store.stos.get(0).recurrence);
            assertTrue(saved, !saved.contains("FREQ"));
        }
    }
}
