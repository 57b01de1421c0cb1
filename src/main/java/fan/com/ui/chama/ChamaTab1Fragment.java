/*
 * Shows the signed-in user's groups as cards. onCreateView reads the stored phone, picks a
 * two-column grid in landscape or a single list in portrait, attaches the empty view and asks
 * ActionHandler for the group details. The reply arrives later in handleResult. There the "data"
 * array is parsed into Chama objects in the shared chamasDetails list, and a fresh ChamasAdapter
 * is installed. The adapter binds each Chama to a card and loads its icon with Glide from the
 * configured host. The floating button opens GroupsActivity.
 */
package fan.com.ui.chama;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fan.com.R;
import fan.com.core.ActionHandler;
import fan.com.core.AsyncTaskComplete;
import fan.com.core.Conf;
import fan.com.ui.groups.GroupsActivity;
import fan.com.ui.util.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ChamaTab1Fragment extends Fragment implements AsyncTaskComplete {

    /**
     * Matches the literal key "phone" that onCreateView reads from preferences.
     */
    public static final String INT_PHONE = "phone";
    private final String TAG = "ChamaTab1Fragment";

    private ChamasAdapter adapter;
    /**
     * Lives as long as the fragment, not the view. handleResult clears and refills it, and each
     * new adapter is given this same list object.
     */
    private List<Chama> chamasDetails = new ArrayList<>();
    private Conf conf;
    private ActionHandler actionHandler;

    EmptyRecyclerView invRecyclerView;

    String phone;

    View.OnClickListener snackaction;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.content_chamas_fragment1, container, false);
        conf = new Conf(getContext());
        // When no phone is stored, the four-letter text "null" is sent to the server, not a Java
        // null.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("P2P_Preferences", Context.MODE_PRIVATE);
        phone = sharedPreferences.getString("phone", "null");

        snackaction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };

        // Passing this as the callback makes ActionHandler deliver its results to handleResult
        // below.
        actionHandler = new ActionHandler(getContext(), this);

        invRecyclerView = (EmptyRecyclerView) root.findViewById(R.id.recycler_view);

        // Checked once per view creation; a rotation recreates the view, so the layout manager is
        // chosen again.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            invRecyclerView.setLayoutManager(gridLayoutManager);
        } else {
            // use a linear layout manager
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            invRecyclerView.setLayoutManager(mLayoutManager);
        }

        // The layout's empty_view placeholder is handed to the EmptyRecyclerView to show when the
        // list has nothing to display.
        invRecyclerView.setEmptyView(root.findViewById(R.id.empty_view));

        // No adapter is set yet, so the list stays blank until handleResult installs one.
        actionHandler.getChamaDetails(phone);

        FloatingActionButton fab = root.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getActivity(), GroupsActivity.class);
                startActivity(in);
            }
        });
        return root;
    }

    @Override
    public void handleResult(JsonObject result, String action, String param) throws JSONException {
        Chama chama;

        switch (action) {
            case "getChamaDetails":

                Log.e(TAG, "getChamaDetails:" + result.toString());
                // If "data" is absent this returns null; the loop then throws inside the try, so an
                // empty list is shown.
                JsonArray jsonArray = result.getAsJsonArray("data");
                // the view may be recreated (back stack), so drop entries from an earlier load
                chamasDetails.clear();
                try {

                    // If one row throws, the loop stops but rows added before it stay. For
                    // example, if the third row lacks "contributions", get returns null, the call
                    // on it throws, and only the first two groups are shown.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        chama = new Chama();
                        // "rowid" and "name" must be present and not JSON null, or this row ends
                        // the loop.
                        chama.setId(jsonArray.get(i).getAsJsonObject().get("rowid").getAsInt());
                        chama.setName(jsonArray.get(i).getAsJsonObject().get("name").getAsString());

                        // A JSON null balance becomes 0.00, but a missing key still throws,
                        // because get returns null for it.
                        double wallet_balance = jsonArray.get(i).getAsJsonObject().get("wallet_balance").isJsonNull() ? 0.00 : jsonArray.get(i).getAsJsonObject().get("wallet_balance").getAsDouble();
                        chama.setWallet_balance(wallet_balance);

                        double loan_balance = jsonArray.get(i).getAsJsonObject().get("loan_balance").isJsonNull() ? 0.00 : jsonArray.get(i).getAsJsonObject().get("loan_balance").getAsDouble();
                        chama.setLoan_balance(loan_balance);

                        double contributions = jsonArray.get(i).getAsJsonObject().get("contributions").isJsonNull() ? 0.00 : jsonArray.get(i).getAsJsonObject().get("contributions").getAsDouble();
                        chama.setContributions(contributions);

                        double investment_balance = jsonArray.get(i).getAsJsonObject().get("investment_balance").isJsonNull() ? 0.00 : jsonArray.get(i).getAsJsonObject().get("investment_balance").getAsDouble();
                        chama.setInvestment_balance(investment_balance);


                        double accrued_interest_cr = jsonArray.get(i).getAsJsonObject().get("accrued_interest_cr").isJsonNull() ? 0.00 : jsonArray.get(i).getAsJsonObject().get("accrued_interest_cr").getAsDouble();
                        chama.setAccrued_interest_cr(accrued_interest_cr);

                        double accrued_interest_dr = jsonArray.get(i).getAsJsonObject().get("accrued_interest_dr").isJsonNull() ? 0.00 : jsonArray.get(i).getAsJsonObject().get("accrued_interest_dr").getAsDouble();
                        chama.setAccrued_interest_dr(accrued_interest_dr);

                        // With a null icon, photo_url stays null, and onBindViewHolder falls back
                        // to the placeholder drawable.
                        if (!jsonArray.get(i).getAsJsonObject().get("icon_url").isJsonNull())
                            chama.setPhoto_url(jsonArray.get(i).getAsJsonObject().get("icon_url").getAsString());

                        chamasDetails.add(chama);

                    }

                } catch (Exception e) {
                    // The error is only logged; the code goes on to show whatever was parsed
                    // before the failure.
                    Log.e(TAG, "Error: " + e.getMessage(), e);
                }

                // A new adapter is built for every reply, over the same chamasDetails list.
                adapter = new ChamasAdapter(getContext(), chamasDetails);
                invRecyclerView.setAdapter(adapter);

                break;

            default:
                break;


        }
    }


    /**
     * An inner, non-static class, so it can use the fragment's conf, getActivity() and TAG.
     */
    public class ChamasAdapter extends RecyclerView.Adapter<ChamasAdapter.ViewHolder> {
        private List<Chama> chamasList;
        private Context mContext;

        public ChamasAdapter(Context mContext, List<Chama> list) {
            this.mContext = mContext;
            this.chamasList = list;
        }

        @Override
        public ChamasAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cardview_chamas, parent, false);

            return new ChamasAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ChamasAdapter.ViewHolder holder, int position) {
            final Chama chama = chamasList.get(position);

            holder.tvName.setText(chama.getName());
            // String.valueOf on a Double gives Java's default text. For example, 1300 shows as
            // "1300.0", and 12,000,000 shows as "1.2E7". This loader never sets the credit limit
            // or the uncleared amount, so both read 0.0 here.
            holder.tvAvailable.setText(String.valueOf(chama.getAvailableBalance()));
            holder.tvContributionsValue.setText(String.valueOf(chama.getContributions()));
            holder.tvInvestment.setText(String.valueOf(chama.getInvestment_balance()));

            // For example, dr 12.5 and cr 7.5 show as "20.0".
            holder.tvAccruedInterest.setText(String.valueOf(chama.getAccrued_interest_dr() + chama.getAccrued_interest_cr()));

            // When there is no photo, the placeholder replaces any image of an earlier row.
            if (chama.getPhoto_url() != null && !chama.getPhoto_url().isEmpty()) {
                // The placeholder shows while the image loads, and the same drawable replaces it
                // if the load fails.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.photo_big)
                        .error(R.drawable.photo_big);

                // The host address and the folder are joined as plain text, with no separator
                // added. For example, photo "a.png" becomes host + "images/groups/a.png".
                String url = conf.getHostAddress() + "images/groups/" + chama.getPhoto_url();
                // The request is tied to the activity's lifecycle, so it is dropped when the
                // activity is destroyed.
                Glide.with(getActivity()).load(url).apply(options).into(holder.imageGroup);
            } else {
                // Clearing cancels any request still pending for this recycled view, so a late
                // image cannot overwrite the placeholder.
                Glide.with(getActivity()).clear(holder.imageGroup);
                holder.imageGroup.setImageResource(R.drawable.photo_big);
            }

            // The listener is set again on every bind; all it does is log the tap.
            holder.cardviewContributions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Log.d(TAG,"Contributions clicked");

                }
            });

        }

        @Override
        public int getItemCount() {
            // This is the shared list, so its size is whatever the last parse left in it.
            return chamasList.size();
        }

        /**
         * Looks up each card's views once when the card is inflated, so binding a recycled card
         * needs no further findViewById calls.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvName;
            public TextView tvAvailable;
            public TextView tvContributionsValue;
            public TextView tvInvestment;
            public TextView tvAccruedInterest;
            public ImageView imageGroup;
            public MaterialCardView cardviewContributions;


            public ViewHolder(View view) {
                super(view);
                tvName = view.findViewById(R.id.tvName);
                tvAvailable = view.findViewById(R.id.tvAvailable);
                tvContributionsValue = view.findViewById(R.id.tvContributionsValue);
                tvInvestment = view.findViewById(R.id.tvInvestment);
                tvAccruedInterest = view.findViewById(R.id.tvAccruedInterest);
                imageGroup = view.findViewById(R.id.imageGroup);
                cardviewContributions = view.findViewById(R.id.cardviewContributions);
            }
        }
    }
}
