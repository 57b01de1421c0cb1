/*
 * Applies for a loan through the Applications tab's button. ApplyLoanActivity loads the loan types
 * and the store's interest rate, refuses an amount that does not parse with a toast, and on valid
 * input submits a draft. The store then holds the draft with the chosen fields, and the
 * Applications tab lists it by purpose. The spinner positions map to stored values: type position
 * 1 is saved as loanType 2, and term position 2 as a term of 6.
 */
package fan.com.ui.requestmoney;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fan.com.AppTest;
import fan.com.R;
import fan.com.ui.loans.ApplicationsFragment;
import fan.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ApplyLoanTest extends AppTest {

    @Test
    public void applySubmitsADraftListedInApplications() throws Exception {
        signIn("ann", "0700000001");
        synchronized (store) {
            // Set under the store's lock before the form opens; the form's interest field must
            // show it as "9.5".
            store.interestRate = 9.5;
        }
        click(tab(ApplicationsFragment.class).getView(), R.id.fab);
        Intent next = nextStarted();
        assertEquals(ApplyLoanActivity.class.getName(), next.getComponent().getClassName());

        ApplyLoanActivity apply = Robolectric.buildActivity(ApplyLoanActivity.class, next).setup().get();
        Spinner types = apply.findViewById(R.id.spinnerLoanTypes);
        waitFor(() -> types.getAdapter() != null);
        // Four type entries, with "Business" at position 1.
        assertEquals(4, types.getCount());
        assertEquals("Business", ((TextView) types.getAdapter().getView(1, null, types)).getText().toString());
        assertEquals("9.5", text(apply, R.id.txtInputInterest));
        types.setSelection(1);
        ((Spinner) apply.findViewById(R.id.spinnerInputTerm)).setSelection(2);
        type(apply, R.id.txtInputPurpose, "Shop stock");
        // "." is not a number, so apply shows the toast and sends nothing.
        type(apply, R.id.txtInputAmountApplied, ".");
        type(apply, R.id.txtIncome, "20000");
        // Runs queued main-looper work so that the typed fields and selections take effect before
        // the click.
        idle();
        click(apply, R.id.btnApply);
        assertEquals("PLEASE ENTER ALL FIELDS CORRECTLY ", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.txtInputAmountApplied, "5000");
        click(apply, R.id.btnApply);
        View content = apply.findViewById(android.R.id.content);
        waitFor(() -> snackbar(content) != null);
        assertEquals("Successfully submitted loan, Now validate the loan", snackbar(content));
        synchronized (store) {
            Store.Loan loan = store.loans.get(0);
            assertEquals(0, loan.status);
            assertEquals(2, loan.loanType);
            assertEquals(5000, loan.amount, 0);
            assertEquals(6, loan.term);
            assertEquals(9.5, loan.interest, 0);
            assertEquals("Shop stock", loan.purpose);
        }

        // Reopens the loans screen so that the Applications list is fetched again and includes the
        // new draft.
        open(R.id.nav_loans);
        RecyclerView applications = list(tab(ApplicationsFragment.class), R.id.loans_recycler_view);
        assertEquals(1, applications.getChildCount());
        assertEquals("Shop stock", text(applications, 0, R.id.primary_text));
    }
}
