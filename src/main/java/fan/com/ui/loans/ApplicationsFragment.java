/*
 * Shows the member's loan applications and lets each one be validated, deleted or sent out for
 * guarantors. On view creation it reads the stored token and member id and sets up the list. It
 * then asks ActionHandler for loans in the listed statuses. Replies come back through
 * handleResult, which rebuilds the list adapter or shows a message, chosen by action name. Row
 * buttons reach doHomeAction from LoansAdapter, which either calls ActionHandler again, opens a
 * confirm dialog or starts InviteGuarantorsActivity.
 */
package fan.com.ui.loans;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fan.com.R;
import fan.com.core.ActionHandler;
import fan.com.core.AsyncTaskComplete;
import fan.com.core.Conf;
import fan.com.ui.requestmoney.ApplyLoanActivity;
import fan.com.ui.util.EmptyRecyclerView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class ApplicationsFragment extends Fragment implements AsyncTaskComplete, LoansAdapter.RequestHomeAction {

    private final String TAG = "ApplicationsFragment";
    private Conf conf;
    private List<LoanModel> loansDetails = new ArrayList<>();
    private ActionHandler actionHandler;
    private LoansAdapter adapter;
    /**
     * Read from shared preferences in onCreateView; a missing key yields the literal string
     * "null", which is then sent to ActionHandler as is.
     */
    String member_id, token;
    /**
     * Action for the "Ok" button on the indefinite snackbars; the click does nothing beyond the
     * snackbar dismissing itself.
     */
    View.OnClickListener snackaction;
    EmptyRecyclerView invRecyclerView;
    AlertDialog alertDialog;
    DecimalFormat DECIMAL_FORMATTER = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());
    /**
     * Pairs of loan status and progress percentage; here only the statuses are used, as the filter
     * for the loan request.
     */
    List<StatusProgress> statusProgressList = new ArrayList<StatusProgress>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_applications, container, false);
        SharedPreferences sharedPref =  this.getActivity().getSharedPreferences("P2P_Preferences", Context.MODE_PRIVATE);
        token = sharedPref.getString("token", "null");
        member_id = sharedPref.getString("member_id", "null");
        conf = new Conf(getContext());
        snackaction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };

        actionHandler = new ActionHandler(getContext(), ApplicationsFragment.this);
         invRecyclerView = root.findViewById(R.id.loans_recycler_view);
        invRecyclerView.setHasFixedSize(true);
        int orientation = this.getResources().getConfiguration().orientation;
        // Landscape shows two columns of cards, portrait a single column.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            invRecyclerView.setLayoutManager(gridLayoutManager);
        } else {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            invRecyclerView.setLayoutManager(mLayoutManager);
        }
        invRecyclerView.setEmptyView(root.findViewById(R.id.empty_view));
        invRecyclerView.setAdapter(adapter);
        // loan status -> progress percentage
        statusProgressList.add(new StatusProgress(0,10));
        statusProgressList.add(new StatusProgress(1,20));
        statusProgressList.add(new StatusProgress(3,55));
        statusProgressList.add(new StatusProgress(4,95));
        statusProgressList.add(new StatusProgress(2,100));
        // Collects the status codes in the order they were added: 0, 1, 3, 4, 2.
        ArrayList<Integer> status = new ArrayList<Integer>();
        for(StatusProgress s : statusProgressList)
        {
           status.add(Integer.valueOf(s.status));
        }
        // The reply comes back to handleResult under the action name "getLoans", where the adapter
        // is built.
        actionHandler.getLoans(token, member_id,status);
        invRecyclerView.setAdapter(adapter);
        FloatingActionButton fab = root.findViewById(R.id.fab);
        // The floating button opens the loan application screen.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getActivity(), ApplyLoanActivity.class);
                startActivity(in);
            }
        });
        return root;
    }

    @Override
    public void handleResult(JsonObject result, String action,String param) throws JSONException {
        if (result.get("success").getAsInt() != 1) {
            Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), result.get("msg").getAsString(), Snackbar.LENGTH_LONG);
            snackbar.show();
            return;
        }
        switch (action) {
            case "getLoans":
                Log.e(TAG,"getLoans = "+result.toString());
                // Expects value.loans to be an array; each element fills one LoanModel, kept in
                // the order the reply gives.
                JsonArray loans = result.get("value").getAsJsonObject().get("loans").getAsJsonArray();
                // the view may be recreated (back stack), so drop entries from an earlier load
                loansDetails.clear();
                for (int i = 0; i < loans.size(); i++) {
                    LoanModel loanModel = new LoanModel();
                    loanModel.fill(loans.get(i).getAsJsonObject());
                    loansDetails.add(loanModel);
                }
                Log.d(TAG,"Applications ="+loansDetails.size());
                // A new adapter is built on each load, with mode 0 and this fragment as the
                // receiver of row actions through doHomeAction.
                adapter = new LoansAdapter(getContext(), loansDetails, 0,this);
                invRecyclerView.setAdapter(adapter);
                break;
                case "validate_loan":
                System.out.println("validate_loan");
                // The message here sits at value.success.message, while the other actions read
                // msg.
                JsonObject value = result.get("value").getAsJsonObject();
                Toast.makeText(getActivity(),
                               value.get("success").getAsJsonObject().get("message").getAsString(),
                        Toast.LENGTH_SHORT).show();

                    break;
            case "PayCheck":
                // output is read from the top level of the reply, not from value; only 2 and 3
                // show a message, and any other value shows nothing.
                int output = result.get("output").getAsInt();
                switch (output) {
                    case 2:
                        Snackbar snackbar1 = Snackbar.make(getActivity().findViewById(android.R.id.content), "Money taken from YCredit", Snackbar.LENGTH_INDEFINITE)
                                .setAction("Ok", snackaction)
                                .setActionTextColor(Color.WHITE);
                        snackbar1.show();
                        break;
                    case 3:
                        Snackbar snackbar2 = Snackbar.make(getActivity().findViewById(android.R.id.content), "You do not have enough balance left to cover all obligations", Snackbar.LENGTH_INDEFINITE)
                                .setAction("Ok", snackaction)
                                .setActionTextColor(Color.WHITE);
                        snackbar2.show();
                        break;
                  }
                    break;
            case "delete_application":
                System.out.println("delete_application");
                Log.e(TAG,"getLoans = "+result.toString());
                // Anchored to this fragment's view rather than to the activity's content view.
                Snackbar snackbar = Snackbar.make(getView(), "Application deleted ", Snackbar.LENGTH_INDEFINITE)
                        .setAction("Ok", snackaction)
                        .setActionTextColor(Color.WHITE);
                snackbar.show();
                break;
            case  "pay":
                Snackbar snackbar2 = Snackbar.make(getView(), result.get("msg").getAsString(), Snackbar.LENGTH_INDEFINITE)
                        .setAction("Ok", snackaction)
                        .setActionTextColor(Color.WHITE);
                snackbar2.show();
                break;
        }
    }

    @Override
    public void doHomeAction(Context c, String action, LoanModel loan,String... params) {
        switch (action) {
            case "invite_guarantors":
                invite_guarantors(loan);
                break;
            case "validate_loan":

                actionHandler.validate_loan(token, loan.getId());
                break;
            case "delete_loan":
                delete_loan(loan);
                break;
            default:
                error("Illegal action[" + action + "] for loan applications ");
        }
    }
    public void error(String msg)
    {
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), msg, Snackbar.LENGTH_INDEFINITE)
                .setAction("Ok", snackaction)
                .setActionTextColor(Color.WHITE);
        snackbar.show();
        return;
    }
    private void delete_loan(LoanModel loan) {
        // only Draft (0) and Validated (1) loans may be deleted
        if (loan.getStatus() != 0 && loan.getStatus() != 1) {
            Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "Only loans in status Draft|Validated can be deleted", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Ok", snackaction)
                    .setActionTextColor(Color.WHITE);
            snackbar.show();
            return;
        }
        AlertDialog.Builder alertadd = new AlertDialog.Builder(getActivity());
        LayoutInflater factory = LayoutInflater.from(getActivity());
        // The dialog layout supplies the confirm checkbox that the Delete button reads.
        final View view = factory.inflate(R.layout.delete_alert, null);
        final AppCompatCheckBox chkConfirm = view.findViewById(R.id.chkConfirm);
        alertadd.setView(view);
        alertadd.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int which) {
                // The request is sent only when the box is ticked; otherwise the button just
                // closes the dialog and nothing is sent.
                if (chkConfirm.isChecked()) {
                    actionHandler.delete_application(token, loan.getId());

                }


            }

        });
        alertDialog = alertadd.create();
        alertDialog.show();
    }
    private void invite_guarantors(LoanModel loan) {

        Intent intent = new Intent(getActivity(), InviteGuarantorsActivity.class);
        Bundle extras = new Bundle();
        // InviteGuarantorsActivity reads this int extra, with -1 as its default.
        extras.putInt("loan_id", loan.getId());
        intent.putExtras(extras);
        startActivity(intent);
    }
}
