/*
 * Shows the member's loans in a list and carries out payment choices made on them. onCreateView
 * reads the token and member id from preferences and sets up the list: a grid in landscape, a
 * single column in portrait. It then asks ActionHandler for loans with statuses 6 and 5.
 * ActionHandler reports back through handleResult, keyed by op. A "getLoans" reply rebuilds
 * loansDetails and sets a new adapter with LoanType 1. Menu choices come back through
 * doHomeAction, where only "pay" is carried out; it sends a payment request whose reply returns as
 * "pay".
 */
package fan.com.ui.loans;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fan.com.R;
import fan.com.core.ActionHandler;
import fan.com.core.AsyncTaskComplete;
import fan.com.core.Conf;
import fan.com.ui.util.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class LoansFragment extends Fragment implements AsyncTaskComplete,LoansAdapter.RequestHomeAction {

    private final String TAG="LoansFragment";

    /**
     * Kept for the fragment's life and refilled on each "getLoans" reply; the adapter reads this
     * same list.
     */
    private List<LoanModel> loansDetails=new ArrayList<>();
    /**
     * Null until the first successful "getLoans" reply creates it.
     */
    private LoansAdapter adapter;
    private  ActionHandler actionHandler;

    private Conf conf;
    EmptyRecyclerView invRecyclerView;

    /**
     * Its click does nothing, so a snackbar's "Ok" button only dismisses the snackbar.
     */
    View.OnClickListener snackaction;

    /**
     * Holds the literal text "null" when the preference was never stored, and is sent as is to
     * every request.
     */
    String token;
    String member_id;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_loans, container, false);

        SharedPreferences pref = getActivity().getSharedPreferences("P2P_Preferences",Context.MODE_PRIVATE);

        token = pref.getString("token", "null");
        member_id = pref.getString("member_id", "null");

        conf=new Conf(getContext());
        snackaction=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };

        // The fragment is passed as the result callback, so ActionHandler replies arrive in
        // handleResult.
        actionHandler = new ActionHandler(getContext(), this);
        
        invRecyclerView = root.findViewById(R.id.loans_recycler_view);

        invRecyclerView.setHasFixedSize(true);

        // Landscape lays the cards out in two columns; any other orientation uses a single
        // vertical list.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // code for landscape mode
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            invRecyclerView.setLayoutManager(gridLayoutManager);

        } else {
            // code for portrait mode
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            invRecyclerView.setLayoutManager(mLayoutManager);
        }

        View emptyView = root.findViewById(R.id.empty_view);

        invRecyclerView.setEmptyView(emptyView);

        // On first creation adapter is still null, so the list stays empty until handleResult sets
        // a real adapter.
        invRecyclerView.setAdapter(adapter);

        // The status codes passed to getLoans pick which loans the reply includes.
        ArrayList<Integer> status=new ArrayList<>();

        status.add(6);
        status.add(5);

        actionHandler.getLoans(token, member_id,status);

        invRecyclerView.setAdapter(adapter);

        return root;
    }

    @Override
    public void handleResult(JsonObject result,String op,String param) throws JSONException {

        // Any success value other than 1 shows the reply's "msg", whatever the op, and skips the
        // op handling.
        if (result.get("success").getAsInt() != 1) {
            Snackbar snackbar = Snackbar
                    .make(getActivity().findViewById(android.R.id.content), result.get("msg").getAsString(), Snackbar.LENGTH_LONG);
            snackbar.show();
        }else {

            switch (op){
                case "getLoans":
                    Log.e(TAG,"getLoans = "+result.toString());
                    // Expects the reply shape {"value": {"loans": [...]}}.
                    JsonArray loans = result.get("value").getAsJsonObject().get("loans").getAsJsonArray();
                    // the view may be recreated (back stack), so drop entries from an earlier load
                    loansDetails.clear();
                    // The try wraps the whole loop, so one entry that fails to parse stops the
                    // loop; entries added before it are kept and still shown.
                    try {
                        for (int i = 0; i < loans.size(); i++) {
                            LoanModel loan = new LoanModel();
                            loan.fill(loans.get(i).getAsJsonObject());
                            loansDetails.add(loan);
                        }
                    } catch (Exception e) {
                        Log.d(TAG,e.toString());
                    }
                    Log.d(TAG,"Loans ="+loansDetails.size());
                    // LoanType 1 makes every card open loans_menu; a new adapter is made on each
                    // load and takes the place of the old one.
                    adapter = new LoansAdapter(getContext(), loansDetails,1,this);
                    invRecyclerView.setAdapter(adapter);
                    break;
                case "pay":
                    // Shows the server's message for the payment until the user presses "Ok".
                    Snackbar.make(getView(), result.get("msg").getAsString(), Snackbar.LENGTH_INDEFINITE).setAction("Ok", snackaction)
                            .setActionTextColor(Color.WHITE).show();
                    break;
                case "PayCheck" :
                    // Only outputs 2 and 3 show a message; any other value is ignored without
                    // feedback.
                    int output = result.get("output").getAsInt();
                    switch (output) {

                        case 2: //Money will be automatically taken from YCredit
                            Snackbar.make(getActivity().findViewById(android.R.id.content), "Money taken from YCredit", Snackbar.LENGTH_INDEFINITE).setAction("Ok", snackaction)
                                    .setActionTextColor(Color.WHITE).show();
                            break;

                        case 3: //Money will be auto-picked from YCredit, but there isn't sufficient money to pick obligation...
                            Snackbar.make(getActivity().findViewById(android.R.id.content), "You do not have enough balance left to cover all obligations", Snackbar.LENGTH_INDEFINITE).setAction("Ok", snackaction)
                                    .setActionTextColor(Color.WHITE).show();
                            break;
                    }
                    break;
                }
        }
    }

    @Override
    public void doHomeAction(Context context, String op, LoanModel loanModel, String[] params) {
        // The adapter also sends "validate_loan", "invite_guarantors" and "delete_loan"; these
        // fall to default and show "Illegal action[...] for loan".
        switch (op) {
            case "pay":
                    // For "pay", the adapter always passes a one-element array, so params[0] is
                    // safe to read here.
                    pay(params[0],loanModel);
                break;
            default:
                error("Illegal action[" + op + "] for loan");
                break;
        }
    }

    /**
     * Shows txt over the activity's content view until "Ok" is pressed.
     */
    public void error(String txt){
        Snackbar.make(getActivity().findViewById(android.R.id.content), txt, Snackbar.LENGTH_INDEFINITE).setAction("Ok", snackaction)
                .setActionTextColor(Color.WHITE).show();
    }

    /**
     * Handles "partial", "instalment" and "full"; any other type sends no request.
     */
    private void pay(String type,LoanModel loan){
        switch (type){

            case "partial":
                AlertDialog.Builder alertadd = new AlertDialog.Builder(getContext());
                // The inflated layout has no parent, because the dialog becomes its container once
                // setView is called.
                View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.add_alert,null);
                EditText amount=dialogView.findViewById(R.id.editText);
                TextView txt=dialogView.findViewById(R.id.txt);
                txt.setText("Pay Amount");
                alertadd.setView(dialogView);
                alertadd.setPositiveButton("Pay", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int which) {
                        double value;
                        try {
                            value = Double.valueOf(amount.getText().toString());
                        } catch (NumberFormatException e) {
                            // blank or non-numeric input closes the dialog without a request
                            return;
                        }
                        actionHandler.pay(token,loan.getId(),value,"partial");
                    }
                });

                AlertDialog alertDialog = alertadd.create();
                alertDialog.show();

                break;
            case "instalment":

                // An instalment is the loan amount split evenly over the term, sent as a "partial"
                // payment: 12000 over a term of 12 pays 1000. A term of 0 makes the division give
                // Infinity, or NaN when the amount is also 0.
                actionHandler.pay(token,loan.getId(),loan.getLoan_amount()/(loan.getTerm()),"partial");

                break;
            case "full":

                // A full payment sends the whole current balance with type "full".
                actionHandler.pay(token,loan.getId(),loan.getBalance(),"full");

                break;
        }
    }

}
