/*
 * Robolectric tests of the loans screen: its Applications and Loans tabs, and the per-row menu
 * actions validate, delete, invite guarantors and the three kinds of payment. Each test seeds
 * loans in the shared store with loan(member, status, amount, purpose), drives the UI through
 * pick, and checks both the message shown and the store's records. As these tests use them, status
 * 0 is a draft, 1 is validated, 3 follows inviting guarantors, 5 is active and 6 is paid off.
 * Statuses 0, 1 and 3 appear under Applications, 5 under Loans, and 6 under neither.
 */
package fan.com.ui.loans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import fan.com.AppTest;
import fan.com.R;
import fan.server.Store;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoansTest extends AppTest {

    /**
     * Opens the Applications tab and returns its list once it has loaded.
     */
    private RecyclerView applications() throws InterruptedException {
        return list(tab(ApplicationsFragment.class), R.id.loans_recycler_view);
    }

    @Test
    public void tabsListApplicationsAndLoansByStatus() throws Exception {
        Store.Member bob = signIn("bob", "0700000002");
        Store.Member ann = signIn("ann", "0700000001");
        loan(ann, 0, 1000, "Draft");
        // Bob's loan must not show in Ann's lists, and the Active loan belongs on the other tab.
        loan(bob, 1, 1000, "Not mine");
        loan(ann, 5, 3000, "Active");
        loan(ann, 3, 2000, "Awaiting");
        RecyclerView applications = applications();
        TabLayout tabLayout = main.findViewById(R.id.tabLayout);
        assertEquals("Applications", tabLayout.getTabAt(0).getText());
        assertEquals("Loans", tabLayout.getTabAt(1).getText());
        // Two rows, in seeding order: Draft (status 0) and Awaiting (status 3).
        assertEquals(2, applications.getChildCount());
        assertEquals("Draft", text(applications, 0, R.id.primary_text));
        assertEquals("Awaiting", text(applications, 1, R.id.primary_text));

        tabLayout.getTabAt(1).select();
        RecyclerView loans = list(tab(LoansFragment.class), R.id.loans_recycler_view);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(1, loans.getChildCount());
        assertEquals("Active", text(loans, 0, R.id.primary_text));
        // The amount is shown as "Loan:" plus the value with grouping and no decimals.
        assertEquals("Loan:3,000", text(loans, 0, R.id.loan_amount));
    }

    @Test
    public void validateActsOnTheTappedApplication() throws Exception {
        Store.Member ann = signIn("ann", "0700000001");
        Store.Loan first = loan(ann, 0, 1000, "First");
        Store.Loan second = loan(ann, 0, 2000, "Second");
        // Acts on row 0 only: first moves from status 0 to 1, while second stays at 0.
        pick(applications(), 0, "Validate");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Loan validated", ShadowToast.getTextOfLatestToast());
        assertEquals(1, status(first));
        assertEquals(0, status(second));
    }

    @Test
    public void deleteNeedsTheConfirmBoxTicked() throws Exception {
        Store.Member ann = signIn("ann", "0700000001");
        loan(ann, 1, 1000, "First");
        Store.Loan second = loan(ann, 0, 2000, "Second");
        RecyclerView applications = applications();
        // Row 1 is the draft "Second". Confirming without ticking chkConfirm deletes nothing.
        pick(applications, 1, "Delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Row 0 is the validated "First". With the box ticked it is deleted, leaving only second
        // in the store.
        pick(applications, 0, "Delete");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.chkConfirm).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> snackbar(applications) != null);
        // The expected message ends with a space.
        assertEquals("Application deleted ", snackbar(applications));
        synchronized (store) {
            assertEquals(Collections.singletonList(second), store.loans);
        }
    }

    @Test
    public void inviteGuarantorsSendsTheTickedCandidates() throws Exception {
        // Ann signs in last, so her loan is the one seeded. Bob and Carol are the other members
        // offered as candidates.
        signIn("bob", "0700000002");
        Store.Member carol = signIn("carol", "0700000003");
        Store.Member ann = signIn("ann", "0700000001");
        Store.Loan loan = loan(ann, 1, 1000, "Validated");
        pick(applications(), 0, "Invite guarantors");
        Intent next = nextStarted();
        assertEquals(InviteGuarantorsActivity.class.getName(), next.getComponent().getClassName());
        // The loan id is passed as an int extra "loan_id".
        assertEquals(loan.id, next.getIntExtra("loan_id", -1));

        InviteGuarantorsActivity invite = Robolectric.buildActivity(InviteGuarantorsActivity.class, next).setup().get();
        ListView candidates = invite.findViewById(R.id.mListView);
        waitFor(() -> candidates.getAdapter() != null);
        assertEquals(2, candidates.getAdapter().getCount());
        ((SearchView) invite.findViewById(R.id.mSearchView)).setQuery("car", false);
        // The search text "car" narrows the two candidates to one.
        waitFor(() -> candidates.getAdapter().getCount() == 1);
        // Lays out the activity so that the ListView creates its row views before getChildAt.
        layout(invite);
        View row = candidates.getChildAt(0);
        assertEquals("Ann carol", text(row, R.id.primary_text));
        // Ticks the one shown row. Submitting records only Carol and moves the loan from status 1
        // to 3.
        candidates.performItemClick(row, 0, 0);
        click(invite, R.id.btnSubmit);
        waitFor(() -> snackbar(candidates) != null);
        assertEquals("1 guarantor(s) invited", snackbar(candidates));
        synchronized (store) {
            assertEquals(Collections.singleton(carol.id), loan.guarantors);
            assertEquals(3, loan.status);
        }
    }

    @Test
    public void payAnAmountAnInstalmentAndTheOutstandingBalance() throws Exception {
        Store.Member ann = signIn("ann", "0700000001");
        deposit(ann, 2000);
        Store.Loan loan = loan(ann, 5, 1200, "Active");
        RecyclerView loans = list(tab(LoansFragment.class), R.id.loans_recycler_view);
        pick(loans, 0, "Pay an amount");
        // Confirms with the amount left empty. Nothing is paid: the balance later reaches 900 only
        // after the 300 payment.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pick(loans, 0, "Pay an amount");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("300");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Payments complete asynchronously. 1200 - 300 leaves 900 on the loan, and 2000 - 300
        // leaves 1700 in the current account.
        waitFor(() -> balance(loan) == 900);
        assertEquals(1700, balance(ann, Store.CURRENT), 0);

        pick(loans, 0, "Pay one instalment");
        // One instalment is 100 here: the loan drops from 900 to 800 and the current account from
        // 1700 to 1600.
        waitFor(() -> balance(loan) == 800);
        assertEquals(1600, balance(ann, Store.CURRENT), 0);

        pick(loans, 0, "Pay the outstanding balance");
        // Paying the outstanding 800 clears the loan to 0, sets status 6 and leaves 1600 - 800 =
        // 800 in the current account.
        waitFor(() -> status(loan) == 6);
        assertEquals(0, balance(loan), 0);
        assertEquals(800, balance(ann, Store.CURRENT), 0);
    }

    @Test
    public void refusedPaymentShowsTheServersReason() throws Exception {
        Store.Member ann = signIn("ann", "0700000001");
        deposit(ann, 50);
        Store.Loan loan = loan(ann, 5, 1200, "Active");
        RecyclerView loans = list(tab(LoansFragment.class), R.id.loans_recycler_view);
        // Only 50 is in the account, so the server refuses the instalment and its reason is shown.
        // The loan stays at 1200.
        pick(loans, 0, "Pay one instalment");
        waitFor(() -> snackbar(loans) != null);
        assertEquals("Insufficient funds: 50.00 available", snackbar(loans));
        assertEquals(1200, balance(loan), 0);
    }

    @Test
    public void refusedDeleteAndValidateShowTheirErrors() throws Exception {
        Store.Member ann = signIn("ann", "0700000001");
        Store.Loan awaiting = loan(ann, 3, 1000, "Awaiting");
        Store.Loan validated = loan(ann, 1, 2000, "Validated");
        RecyclerView applications = applications();
        // Deleting an application in status 3 is refused at once: no dialog opens, and the
        // snackbar is already there without waiting.
        pick(applications, 0, "Delete");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Only loans in status Draft|Validated can be deleted", snackbar(applications));
        assertEquals(3, status(awaiting));
        // Dismissed so that the next waitFor sees the validate reply rather than this message.
        dismissSnackbar(applications);

        // Validating a loan in status 1 is refused by the server, so this reply is awaited.
        pick(applications, 1, "Validate");
        waitFor(() -> snackbar(applications) != null);
        assertEquals("Only a draft application can be validated", snackbar(applications));
        assertEquals(1, status(validated));
    }

    @Test
    public void noApplicationsShowsTheEmptyView() throws Exception {
        Store.Member ann = signIn("ann", "0700000001");
        // A paid loan (status 6) is not an application, so the list is hidden and the empty view
        // shows its text instead.
        loan(ann, 6, 1000, "Paid");
        RecyclerView applications = applications();
        assertEquals(View.GONE, applications.getVisibility());
        TextView empty = ((View) applications.getParent()).findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No loan applications", empty.getText().toString());
    }
}
