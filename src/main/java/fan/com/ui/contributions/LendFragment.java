/*
 * Lists loan applications the user can fund and sends funding requests for them. onCreateView
 * reads the phone from "P2P_Preferences" and asks ActionHandler for loanable applications;
 * handleResult parses the reply's "data" array into LendDetails and installs a new LendAdapter
 * over the fragment's list. Each card's options menu either asks for an amount in a dialog or
 * funds the remaining balance, both through actionHandler.giveLoan, whose "giveLoan" reply comes
 * back to handleResult and is shown as a Snackbar. Cards show amount, balance, funders, expiry,
 * funded percentage, credit score and an optional photo loaded with Glide from conf's host.
 */
package fan.com.ui.contributions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fan.com.R;
import fan.com.core.ActionHandler;
import fan.com.core.AsyncTaskComplete;
import fan.com.core.Conf;
import fan.com.ui.util.EmptyRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class LendFragment extends Fragment implements AsyncTaskComplete {

    private final String TAG = LendFragment.class.getSimpleName();

    /**
     * Filled by handleResult and shared with the adapter; cleared at the start of each load.
     */
    private List<LendDetails> lendDetails = new ArrayList<>();
    private LendAdapter adapter;
    EmptyRecyclerView invRecyclerView;
    String phone;

    private Conf conf;
    View.OnClickListener snackaction;
    private ActionHandler actionHandler;
    /**
     * Holds the most recently created funding dialog.
     */
    AlertDialog alertDialog;

    public static final String INT_PHONE = "phone";


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_lend, container, false);
        SharedPreferences preferences = getActivity().getSharedPreferences("P2P_Preferences", Context.MODE_PRIVATE);
        // A missing phone comes back as the literal string "null" and is sent as the funder on
        // every request.
        phone = preferences.getString("phone", "null");
        conf = new Conf(getContext());
        snackaction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        // Replies for both the application list and funding requests come back through
        // handleResult, with this fragment as the callback.
        actionHandler = new ActionHandler(getContext(), this);

        invRecyclerView = (EmptyRecyclerView) root.findViewById(R.id.recycler_view);
        invRecyclerView.setHasFixedSize(true);

        // Two cards per row in landscape, one per row in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            invRecyclerView.setLayoutManager(gridLayoutManager);
        } else {
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            invRecyclerView.setLayoutManager(mLayoutManager);
        }
        // The empty view must be a TextView in fragment_lend, since its text is read for the log
        // line.
        TextView empty = root.findViewById(R.id.empty_view);
        Log.d(TAG,"empty ="+empty.getText());
        invRecyclerView.setEmptyView(empty);
        invRecyclerView.setAdapter(adapter);

        // Starts the load; handleResult installs the adapter once the applications arrive.
        actionHandler.getLoanableApplications(phone);
        invRecyclerView.setAdapter(adapter);
        return root;
    }

    @Override
    public void handleResult(JsonObject jsonResponse, String action, String param) throws JSONException {
        // Replies are matched by action name; any action other than these two is ignored.
        if ("getLoanableApplications".equals(action)) {
            // A missing "data" key gives null here, and the loop's size() call then throws inside
            // the try, so the list ends up empty.
            JsonArray jArray = jsonResponse.getAsJsonArray("data");
            // the view may be recreated (back stack), so drop entries from an earlier load
            lendDetails.clear();
            // Any failure stops parsing at that element and is only logged; the entries added
            // before it stay and are shown.
            try {
                for (int i = 0; i < jArray.size(); i++) {
                    LendDetails _app = new LendDetails();
                    _app.setId(jArray.get(i).getAsJsonObject().get("rowid").getAsInt());
                    _app.setName(jArray.get(i).getAsJsonObject().get("last_name").getAsString());
                    _app.setAmount(jArray.get(i).getAsJsonObject().get("loan_amount").getAsDouble());
                    _app.setBalance(jArray.get(i).getAsJsonObject().get("balance").getAsFloat());
                    _app.setPurpose(jArray.get(i).getAsJsonObject().get("purpose").getAsString());

                    // photo_url is optional: absent or JSON null leaves it unset, which the
                    // adapter treats as no photo.
                    if (jArray.get(i).getAsJsonObject().has("photo_url") && !jArray.get(i).getAsJsonObject().get("photo_url").isJsonNull()) {
                        _app.setPhoto_url(jArray.get(i).getAsJsonObject().get("photo_url").getAsString());
                    }
                    int credit_score = 0;
                    // credit_score must be present, but a JSON null counts as 0; a missing key
                    // throws and ends the loop.
                    if (jArray.get(i).getAsJsonObject().get("credit_score").isJsonNull()) {
                        credit_score = 0;
                    } else {
                        credit_score = jArray.get(i).getAsJsonObject().get("credit_score").getAsInt();
                    }
                    _app.setCredit_score(credit_score);
                    // valid_date must look like "yyyy-MM-dd HH:mm:ss" and is read in the device's
                    // time zone; a ParseException is caught below and ends the loop.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    Date valid_date = formatter.parse(jArray.get(i).getAsJsonObject().get("valid_date").getAsString());
                    _app.setValid_date(valid_date);
                    _app.setFunders(jArray.get(i).getAsJsonObject().get("funders").getAsInt());
                    lendDetails.add(_app);
                }
            } catch (Exception ex) {
                Log.d(TAG,ex.getMessage(),ex);
            }
            // Installed whether or not parsing finished, so a partial list still appears.
            adapter = new LendAdapter(getContext(), lendDetails);
            invRecyclerView.setAdapter(adapter);
        } else if ("giveLoan".equals(action)) {
            // the reply may arrive after the user has left this screen
            if (getView() == null) {
                return;
            }
            // success 1 shows the server's "msg", 3 shows a fixed balance message, and any other
            // value shows nothing.
            int success = jsonResponse.get("success").getAsInt();
            switch (success) {
                case 1:
                    Snackbar.make(getView(), jsonResponse.get("msg").getAsString(), Snackbar.LENGTH_INDEFINITE)
                            .setAction("Ok", snackaction).setActionTextColor(Color.WHITE)
                            .show();
                    break;
                case 3:
                    Snackbar.make(getView(), "You do not have enough balance left to cover all obligations", Snackbar.LENGTH_INDEFINITE)
                            .setAction("Ok", snackaction).setActionTextColor(Color.WHITE)
                            .show();
                    break;
            }
        }
    }


    /**
     * Row taps end here and always show the same toast.
     */
    private void onListItemClick(int itemId) {
        Toast.makeText(getContext(), "pay all", Toast.LENGTH_LONG).show();
    }

    public class LendAdapter extends RecyclerView.Adapter<LendAdapter.ViewHolder> {

        private Context mContext;
        private List<LendDetails> lendList;

        public LendAdapter(Context mContext, List<LendDetails> lendList) {
            this.mContext = mContext;
            this.lendList = lendList;
        }

        /**
         * The holder is its own menu listener, so a menu choice is handled with the item this
         * holder shows at the moment of the tap.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {
            public TextView name;
            public TextView purpose;
            public TextView tvBalanceText;
            public TextView tvBackers;
            public TextView tvAmount;
            public TextView tvExpiry;
            public TextView tvBackersTxt;
            public TextView tvExpiryTxt;
            public RatingBar ratingBar;
            public ImageView loan_photo;
            public ImageView optionsMenu;

            public SeekBar seekBarProgress;

            // item currently shown by this holder, used by the options menu
            LendDetails lendItem;

            public ViewHolder(final View view) {
                super(view);
                name = (TextView) view.findViewById(R.id.tvName);
                purpose = (TextView) view.findViewById(R.id.tvPurpose);
                ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
                tvBalanceText = (TextView) view.findViewById(R.id.tvBalanceText);
                tvBackersTxt = (TextView) view.findViewById(R.id.tvBackersText);
                tvExpiryTxt = (TextView) view.findViewById(R.id.tvExpiryTxt);
                tvAmount = (TextView) view.findViewById(R.id.tvAmount);
                tvBackers = (TextView) view.findViewById(R.id.tvBackers);
                tvExpiry = (TextView) view.findViewById(R.id.tvExpiry);
                loan_photo = (ImageView) view.findViewById(R.id.loan_item_big_photo_iv);
                seekBarProgress = (SeekBar) view.findViewById(R.id.seekBar_funding_progress);
                seekBarProgress.setEnabled(false);

                optionsMenu = view.findViewById(R.id.options_menu);
                optionsMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is anchored to the tapped icon and filled from lend_menu.
                        PopupMenu popup = new PopupMenu(getActivity(), v);
                        popup.setOnMenuItemClickListener(ViewHolder.this);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.lend_menu, popup.getMenu());
                        popup.show();
                    }
                });
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Captured now so the dialog's later Pay click funds the item that was shown when
                // the menu was opened, even if the holder is rebound meanwhile.
                final LendDetails selected = lendItem;
                switch (item.getItemId()) {


                    case R.id.action_pay_amount:
                        AlertDialog.Builder alertadd = new AlertDialog.Builder(getActivity());
                        LayoutInflater factory = LayoutInflater.from(getActivity());
                        final View fundView = factory.inflate(R.layout.fund_alert, null);
                        TextView text = fundView.findViewById(R.id.txt);
                        text.setText("Amount to fund");
                        final EditText amount = (EditText) fundView.findViewById(R.id.editTextAmount);
                        alertadd.setView(fundView);
                        alertadd.setPositiveButton("Pay", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                double value;
                                try {
                                    // Empty or non-numeric text returns without a request, and the
                                    // dialog still closes; "250" gives 250.0.
                                    value = Double.parseDouble(amount.getText().toString());
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                // Funds the chosen application's id with the typed amount, sent as
                                // the user's phone.
                                actionHandler.giveLoan(phone, selected.getId(), value);
                            }
                        });
                        // Kept in a field so the dialog can be reached after it is shown.
                        alertDialog = alertadd.create();
                        alertDialog.show();
                        return true;
                    case R.id.action_pay_outstanding:
                        // "Pay outstanding" funds the rest of the application, its balance.
                        actionHandler.giveLoan(phone, selected.getId(), selected.getBalance());
                        return true;
                    default:
                        return false;
                }
            }

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cardview_lend, parent, false);
            return new ViewHolder(itemView);
        }

        /**
         * Overwritten on every bind, so it holds whichever item was bound last, not a particular
         * row.
         */
        private LendDetails application;

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final LendDetails lendDetails = lendList.get(position);
            application = lendDetails;
            holder.lendItem = lendDetails;
            holder.name.setText(lendDetails.getName());
            holder.purpose.setText(lendDetails.getPurpose());

            Float balance = lendDetails.getBalance();
            Double loan_amount = lendDetails.getAmount();
            // Float.toString always shows a decimal point, so a balance of 250 appears as "250.0".
            holder.tvBalanceText.setText(Float.toString(balance));
            holder.tvBackersTxt.setText("funders");


            Date today = new Date();

            // A valid_date later than now shows EXPIRING; a date now or in the past shows ENDED.
            if (lendDetails.getValid_date().after(today)){
                holder.tvExpiryTxt.setText("EXPIRING");
            } else {
                holder.tvExpiryTxt.setText("ENDED");
            }

            holder.tvAmount.setText(Double.toString(loan_amount));
            // Float.toString shows a funder count of 3 as "3.0".
            holder.tvBackers.setText(Float.toString(lendDetails.getFunders()));

            // Expiry is shown day first, as two-digit day, two-digit month and four-digit year
            // separated by slashes.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

            holder.tvExpiry.setText(dateFormat.format(lendDetails.getValid_date()));

            // Funded percentage, e.g. amount 1000 with balance 250 gives round(750/1000*100) = 75;
            // an amount of 0 gives NaN or -Infinity, which Math.round and the int cast turn into 0.
            int loanProgress = (int) Math.round(((loan_amount - balance) / loan_amount) * 100);
            // ProgressBar clamps out-of-range values, so a balance larger than the amount gives a
            // negative percentage and an empty bar.
            holder.seekBarProgress.setProgress(loanProgress);
            // The credit score is used directly as the RatingBar's progress, so how many stars it
            // fills depends on the bar's max and step size in cardview_lend.
            holder.ratingBar.setProgress(lendDetails.getCredit_score());


            // A new listener is set on each bind, so a recycled card carries the id of the item it
            // now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onListItemClick(lendDetails.getId());
                }
            });

            //check if have a photo
            if (lendDetails.getPhoto_url() == null || "null".equals(lendDetails.getPhoto_url())) {
                // a recycled card may still show, or still be loading, another loan's photo
                Glide.with(getActivity()).clear(holder.loan_photo);
                holder.loan_photo.setImageResource(R.drawable.photo_big);
            } else {

                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.photo_big)
                        .error(R.drawable.photo_big);
                // The URL is the host address plus "images/loans/" plus the stored name, so
                // "a.jpg" becomes host + "images/loans/a.jpg".
                String url = conf.getHostAddress() + "images/loans/"+lendDetails.getPhoto_url();
                // into() replaces any earlier request on this ImageView; the placeholder shows
                // while loading and the same drawable shows if loading fails.
                Glide.with(getActivity()).load(url)
                        .apply(options)
                        .into(holder.loan_photo);

            }
        }



        @Override
        public int getItemCount() {
            // Reads the shared list's size on each call, so it reflects the latest load.
            return lendList.size();
        }
    }
}
