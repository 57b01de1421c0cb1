/*
 * Lists the entries returned for the stored phone number and opens a form for adding one.
 * onCreateView sets up the list, then asks ActionHandler for "getSTOs". The reply arrives through
 * handleResult, which refills the stoDetails list from the reply's "data" array and attaches a new
 * STOAdapter over that same list. The adapter binds each entry to a row, gives each row a popup
 * menu, and formats amounts through the fragment's single DECIMAL_FORMATTER.
 */
package fan.com.ui.stos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fan.com.R;
import fan.com.core.ActionHandler;
import fan.com.core.AsyncTaskComplete;
import fan.com.core.Conf;
import fan.com.ui.home.HomeFragment;
import fan.com.ui.util.EmptyRecyclerView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

import static android.content.Context.MODE_PRIVATE;

/**
 * Gets server replies through AsyncTaskComplete.handleResult, because it passes itself to
 * ActionHandler as the callback.
 */
public class STOFragment extends Fragment  implements AsyncTaskComplete {
    private final String TAG = "STOFragment";
    /**
     * Read from preferences in onCreateView. It is sent with the fetch and handed on to the form
     * fragment.
     */
    String phone;
    private Conf conf;
    private ActionHandler actionHandler;
    View.OnClickListener snackaction;
    EmptyRecyclerView invRecyclerView;
    /**
     * The one list that every adapter built in handleResult wraps, so clearing it also clears what
     * the current adapter shows.
     */
    private List<STODetails> stoDetails = new ArrayList<STODetails>();
    private STOAdapter adapter;
    AlertDialog alertDialog;
    /**
     * Number format for the default locale, shared by all rows; onBindViewHolder sets its pattern
     * before each use.
     */
    DecimalFormat DECIMAL_FORMATTER = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());

    public STOFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_stos, container, false);
        SharedPreferences preferences = getActivity().getSharedPreferences("P2P_Preferences", MODE_PRIVATE);
        // If no phone has been stored, the literal text "null" is used as the phone number.
        phone = preferences.getString("phone", "null");
        conf = new Conf(getContext());
        snackaction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        actionHandler = new ActionHandler(getContext(), this);
        invRecyclerView = (EmptyRecyclerView) root.findViewById(R.id.recycler_view);
        invRecyclerView.setHasFixedSize(true);
        // Landscape shows two columns, and any other orientation shows one.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2);
            invRecyclerView.setLayoutManager(gridLayoutManager);
        }else {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            invRecyclerView.setLayoutManager(mLayoutManager);
        }
        invRecyclerView.setEmptyView(root.findViewById(R.id.empty_view));
        invRecyclerView.setAdapter(adapter);
        // The request finishes later through handleResult("getSTOs"), and that call replaces the
        // adapter.
        actionHandler.getSTOs(phone);
        invRecyclerView.setAdapter(adapter);
        FloatingActionButton fab = (FloatingActionButton) root.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                STOFormFragment frag = new STOFormFragment();
                Bundle args = new Bundle();
                args.putString("phone", phone);
                frag.setArguments(args);
                // The form replaces this fragment inside the same container, whose id comes from
                // this fragment's own view's parent.
                int containerId = ((ViewGroup) getView().getParent()).getId();
                // addToBackStack lets Back return here, and that recreates this view and fetches
                // again.
                FragmentTransaction ft = getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .replace(containerId, frag , "STOFormFragment")
                        .addToBackStack(null);
                ft.commit();
            }
        });
        return root;
    }

    /**
     * Only the "getSTOs" action is handled, and the reply must hold a "data" array. Every entry
     * needs "rowid", "last_name", "amount", "description", "status" and "xfer_start_date".
     * "paid_amount" may be JSON null, in which case the paid amount keeps its default.
     */
    @Override
    public void handleResult(JsonObject result, String action, String param) throws JSONException {
        switch (action){
            case "getSTOs":
                Log.e(TAG,"getSTOs"+result.toString());
                JsonArray jsonArray = result.getAsJsonArray("data");
                // the view may be recreated (back stack), so drop entries from an earlier load
                stoDetails.clear();
                try {
                    // If an entry is missing a required field, the exception is caught below and
                    // the loop stops. For example, if the third entry has no "description", the
                    // first two are kept and shown, and the rest are dropped.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        STODetails sto = new STODetails();
                        sto.setId(jsonArray.get(i).getAsJsonObject().get("rowid").getAsInt());
                        sto.setName(jsonArray.get(i).getAsJsonObject().get("last_name").getAsString());
                        sto.setAmount(jsonArray.get(i).getAsJsonObject().get("amount").getAsFloat());
                        if(!jsonArray.get(i).getAsJsonObject().get("paid_amount").isJsonNull()){
                            sto.setPaidAmount(jsonArray.get(i).getAsJsonObject().get("paid_amount").getAsFloat());
                        }
                        sto.setDescription(jsonArray.get(i).getAsJsonObject().get("description").getAsString());
                        sto.setStatus(jsonArray.get(i).getAsJsonObject().get("status").getAsInt());
                        try {
                            // Dates must be in year-month-day form. A date that does not parse is
                            // logged, and that entry is still added.
                            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd");
                            Date date = input.parse(jsonArray.get(i).getAsJsonObject().get("xfer_start_date").getAsString());
                            sto.setStart_date(date);
                        } catch (ParseException e) {
                            Log.e(TAG,e.getMessage(),e);
                        }
                        stoDetails.add(sto);
                    }
                }catch (Exception ex){
                    Log.d(TAG,ex.toString());
                }

                // A fresh adapter is built on each reply instead of notifying the old one.
                adapter = new STOAdapter(getContext(),stoDetails);
                invRecyclerView.setAdapter(adapter);
                break;
        }
    }

    /**
     * Displays rows for the list it is given without copying it. Because it is an inner class, it
     * uses the fragment's activity, context and formatter.
     */
    public class STOAdapter extends RecyclerView.Adapter<STOAdapter.ViewHolder> {
        private Context mContext;
        private List<STODetails> stoList;

        public class ViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {
            public TextView description, status, amount, paid_amount,name;
            public TextView tvDateText;
            public ImageView loan_photo;
            public SeekBar seekBarProgress;
            public ImageView optionsMenu;
            /**
             * Set on each bind so the row's menu knows which entry it belongs to.
             */
            STODetails sto;

            public ViewHolder(View view) {
                super(view);
                name = view.findViewById(R.id.tvName);
                description = view.findViewById(R.id.tvDescription);
                amount = view.findViewById(R.id.tvAmount);
                paid_amount = view.findViewById(R.id.tvPaidAmount);
                status = view.findViewById(R.id.tvStatus);
                tvDateText = view.findViewById(R.id.tvDateText);
                optionsMenu = (ImageView) view.findViewById(R.id.options_menu);
                        optionsMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //creating a popup menu
                        PopupMenu popup = new PopupMenu(getActivity(), v);
                        // The holder itself receives the item clicks for the popup built from
                        // R.menu.sto_menu.
                        popup.setOnMenuItemClickListener(ViewHolder.this);
                        //inflating menu from xml resource
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.sto_menu, popup.getMenu());
                        //displaying the popup
                        popup.show();
                    }
                });
            }
            /**
             * Returns true, meaning the click is consumed, for the edit, stop and delete ids, and
             * false for any other item.
             */
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_edit:
                        return true;
                    case R.id.action_stop:
                        return true;
                    case R.id.action_delete:
                        return true;
                    default:
                }
                return false;
            }
        }

        public STOAdapter(Context mContext, List<STODetails> stoList) {
            this.mContext = mContext;
            this.stoList = stoList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.stos_list, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Rows are recycled, so every field is set again on each bind.
            STODetails stoDetails = stoList.get(position);
            holder.sto = stoDetails;
            // A row whose start date failed to parse has no date here and shows none.
            holder.tvDateText.setText(stoDetails.getStart_date() == null ? "" : HomeFragment.getPrettyDateFormat(getContext(),stoDetails.getStart_date().getTime()));
            holder.name.setText(stoDetails.getName());
            holder.description.setText(stoDetails.getDescription());
            // The pattern rounds to a whole number with grouping. With an English locale, 12345.6
            // becomes "12,346".
            DECIMAL_FORMATTER.applyPattern("#,###");
            holder.paid_amount.setText("Paid:" + DECIMAL_FORMATTER.format(stoDetails.getPaidAmount()));
            double amount = stoDetails.getAmount();
            holder.amount.setText("Amount:" + DECIMAL_FORMATTER.format(amount));
            holder.status.setText(stoDetails.getStatusString());
        }
        @Override
        public int getItemCount() {
            // The count comes from the wrapped list, so it follows the fragment's clear and
            // refill.
            return stoList.size();
        }
    }
}
