/*
 * Shows the member's contributions in a list and offers a button that opens the lend screen.
 * onCreateView reads the token and member id from the "P2P_Preferences" store, picks a layout for
 * the screen orientation and asks ActionHandler for the contributions, with this fragment as the
 * callback. ActionHandler answers through handleResult, which turns a successful
 * "getContributions" reply into Contribution objects and installs a new ContributionsAdapter over
 * the fragment's list. A reply whose "success" is not 1 shows its "msg" in a short Snackbar. The
 * inner adapter formats amounts with the fragment's own DECIMAL_FORMATTER, so it can only exist
 * inside a fragment instance.
 */
package fan.com.ui.contributions;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fan.com.R;
import fan.com.core.ActionHandler;
import fan.com.core.AsyncTaskComplete;
import fan.com.core.Conf;
import fan.com.ui.util.EmptyRecyclerView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class ContributionsFragment extends Fragment implements AsyncTaskComplete {

    private final String TAG = ContributionsFragment.class.getSimpleName();

    /**
     * Owned by the fragment and handed to every adapter it creates; handleResult clears and
     * refills this same list object on each load.
     */
    private List<Contribution> contributionsList = new ArrayList<>();
    private ContributionsAdapter adapter;
    EmptyRecyclerView invRecyclerView;
    String token, member_id;

    private Conf conf;
    View.OnClickListener snackaction;
    private ActionHandler actionHandler;

    /**
     * Formatter for the device's default locale; the adapter sets its pattern on each bind, so
     * grouping separators follow that locale.
     */
    DecimalFormat DECIMAL_FORMATTER = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());

    public static final String INT_PHONE = "phone";


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_investments, container, false);
        // A missing token or member_id comes back as the literal string "null", and that string is
        // sent with the request unchanged.
        SharedPreferences preferences = getActivity().getSharedPreferences("P2P_Preferences", Context.MODE_PRIVATE);
        token = preferences.getString("token", "null");
        member_id = preferences.getString("member_id", "null");
        conf = new Conf(getContext());
        // Action listener for the "Ok" buttons on the Snackbars; it does nothing itself, and
        // tapping a Snackbar action dismisses the bar.
        snackaction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        // Passing this fragment as the AsyncTaskComplete makes every reply arrive in handleResult,
        // tagged with the action name.
        actionHandler = new ActionHandler(getContext(), this);

        invRecyclerView = (EmptyRecyclerView) root.findViewById(R.id.recycler_view);
        invRecyclerView.setHasFixedSize(true);

        // Landscape shows two cards per row in a grid; portrait shows one per row.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            invRecyclerView.setLayoutManager(gridLayoutManager);
        } else {
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            invRecyclerView.setLayoutManager(mLayoutManager);
        }
        View empty = root.findViewById(R.id.empty_view);
        invRecyclerView.setEmptyView(empty);
        invRecyclerView.setAdapter(adapter);

        // The reply arrives through handleResult, which creates and installs the adapter; until
        // then the list shows whatever adapter this fragment already held.
        actionHandler.getContributions(token, member_id);
        invRecyclerView.setAdapter(adapter);

        FloatingActionButton fab = (FloatingActionButton) root.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The container that holds this fragment's view is taken from
                // getView().getParent(), and LendFragment replaces everything in it; adding to the
                // back stack makes Back return here, where onCreateView runs again and reloads the
                // contributions.
                LendFragment frag = new LendFragment();
                int containerId = ((ViewGroup) getView().getParent()).getId();
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(containerId, frag, "LendFragment").addToBackStack(null).commit();
            }
        });
        return root;
    }

    @Override
    public void handleResult(JsonObject jsonResponse, String action, String param) throws JSONException {

        // Every reply must carry an integer "success", or reading it throws; only 1 counts as
        // success, any other value shows the server's "msg".
        int success = jsonResponse.get("success").getAsInt();
        if(success == 1) {
            switch(action){
                case "getContributions":
                    // Contributions arrive under value.loans; a missing key or a wrong type throws
                    // rather than leaving an empty list.
                    JsonArray jArray = jsonResponse.get("value").getAsJsonObject().get("loans").getAsJsonArray();
                    // the view is recreated when Back leaves the lend screen, so drop the earlier load
                    contributionsList.clear();

                    // Each element must hold id, ref, label, amount, fk_contributiontype and
                    // status; Gson's get returns null for a missing key, so the following getAs
                    // call throws.
                    for (int i = 0; i < jArray.size(); i++) {
                        Contribution contribution = new Contribution();
                        contribution.setId(jArray.get(i).getAsJsonObject().get("id").getAsInt());
                        contribution.setRef(jArray.get(i).getAsJsonObject().get("ref").getAsString());
                        contribution.setLabel(jArray.get(i).getAsJsonObject().get("label").getAsString());
                        contribution.setAmount(jArray.get(i).getAsJsonObject().get("amount").getAsFloat());
                        contribution.setFk_contributiontype(jArray.get(i).getAsJsonObject().get("fk_contributiontype").getAsInt());
                        contribution.setStatus(jArray.get(i).getAsJsonObject().get("status").getAsInt());
                        contributionsList.add(contribution);
                    }
                    // A fresh adapter is built on every load, always over the same list object.
                    adapter = new ContributionsAdapter(getContext(), contributionsList);
                    invRecyclerView.setAdapter(adapter);
                    break;
                case "PayCheck":
                    // A "PayCheck" reply must hold integer "output" and "amount"; output 2 and 3
                    // each show their own indefinite Snackbar, and any other code shows nothing.
                    int output = jsonResponse.get("output").getAsInt();
                    int amount = jsonResponse.get("amount").getAsInt();
                    switch (output) {
                        case 2:
                            Snackbar.make(getActivity().findViewById(android.R.id.content), "Money taken from YCredit", Snackbar.LENGTH_INDEFINITE)
                                    .setAction("Ok", snackaction).setActionTextColor(Color.WHITE)
                                    .show();
                            break;
                        case 3:
                            Snackbar.make(getActivity().findViewById(android.R.id.content), "You do not have enough balance left to cover all obligations", Snackbar.LENGTH_INDEFINITE)
                                    .setAction("Ok", snackaction).setActionTextColor(Color.WHITE)
                                    .show();
                            break;
                    }

                    break;
                // A successful "Pay" reply leaves the screen unchanged.
                case "Pay":

                    break;
            }
        }else{
            // The message is taken from "msg", which must be present on every failed reply.
            Snackbar.make(getActivity().findViewById(android.R.id.content), jsonResponse.get("msg").getAsString(), Snackbar.LENGTH_SHORT)
                    .show();

        }
    }

    /**
     * Non-static inner class so it can reach the fragment's formatter; each row shows the
     * contribution's ref, label and grouped amount.
     */
    public class ContributionsAdapter extends RecyclerView.Adapter<ContributionsAdapter.ViewHolder> {

        private Context mContext;
        private List<Contribution> contributionList;

        public ContributionsAdapter(Context mContext, List<Contribution> contributionList) {
            this.mContext = mContext;
            this.contributionList = contributionList;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView loan_photo;
            public TextView ref;
            public TextView label;
            public TextView amount;
            public SeekBar seekBarProgress;
            Contribution contribution;

            public ViewHolder(View view) {
                super(view);
                ref = (TextView) view.findViewById(R.id.tvRef);
                label = (TextView) view.findViewById(R.id.tvLabel);
                amount = (TextView) view.findViewById(R.id.tvAmount);
                seekBarProgress = (SeekBar) view.findViewById(R.id.seekBar_progress);
                // The bar is display-only, so the user cannot drag it.
                seekBarProgress.setEnabled(false);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.contributionss_list, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final Contribution contribution = contributionList.get(position);
            // Keeps the bound item on the holder so the row's data can be reached from the holder.
            holder.contribution = contribution;

            holder.ref.setText(contribution.getRef());
            holder.label.setText(contribution.getLabel());
            // With "#,###" there are no fraction digits: an amount of 12345.6 in an English locale
            // rounds half-even to 12346 and is shown as "Loan:12,346".
            DECIMAL_FORMATTER.applyPattern("#,###");
            holder.amount.setText("Loan:"+DECIMAL_FORMATTER.format(contribution.getAmount()));
        }

        @Override
        public int getItemCount() {
            // Reads the size of the shared list on each call, so it reflects the latest load.
            return contributionList.size();
        }
    }
}
