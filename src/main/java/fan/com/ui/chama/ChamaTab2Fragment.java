/*
 * Lists loan applications waiting for first-level approval and lets the user approve or reject
 * each one. onCreateView sets up the recycler the same way as the groups tab and requests the
 * applications for the stored phone. handleResult turns each "data" row into an OriginationDTO via
 * fill and installs a new adapter. For "ApproveRejectLoan", handleResult shows the server's
 * message in a Snackbar whose Ok button closes the activity. Each row's overflow icon opens a
 * popup, and the chosen item sends the holder's application id, the phone, "level1" and true or
 * false to ActionHandler.
 */
package fan.com.ui.chama;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fan.com.R;
import fan.com.core.ActionHandler;
import fan.com.core.AsyncTaskComplete;
import fan.com.core.Conf;
import fan.com.ui.requestmoney.OriginationDTO;
import fan.com.ui.util.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ChamaTab2Fragment extends Fragment implements AsyncTaskComplete {

    public static final String IMAGES_DIR = "images/loans/";
    public static final String INT_PHONE = "phone";
    private final String TAG = "ChamaTab2Fragment";

    private ApplicationsAdapter adapter;
    /**
     * Kept for the fragment's lifetime; it is cleared and refilled on each reply.
     */
    private List<OriginationDTO> applicationDetails = new ArrayList<>();
    private Conf conf;
    private ActionHandler actionHandler;

    EmptyRecyclerView invRecyclerView;

    String phone;

    View.OnClickListener snackaction;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.content_chamas_fragment2, container, false);
        conf = new Conf(getContext());
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("P2P_Preferences", Context.MODE_PRIVATE);
        // When no phone is stored, the four-letter text "null" is sent instead.
        phone = sharedPreferences.getString(INT_PHONE, "null");

        //snackbar action for back
        snackaction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity, not just the Snackbar.
                getActivity().finish();
            }
        };

        actionHandler = new ActionHandler(getContext(), this);

        invRecyclerView = (EmptyRecyclerView) root.findViewById(R.id.recycler_view);
        // Tells the RecyclerView that changes to its items don't change its own size, so it can
        // skip measuring itself again.
        invRecyclerView.setHasFixedSize(true);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            invRecyclerView.setLayoutManager(gridLayoutManager);
        } else {
            // use a linear layout manager
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            invRecyclerView.setLayoutManager(mLayoutManager);
        }

        invRecyclerView.setEmptyView(root.findViewById(R.id.empty_view));
        // On first creation adapter is still null, so this call and the one below show nothing
        // until handleResult runs. If the view is recreated while the fragment is kept, the
        // earlier adapter shows the old list until the new reply replaces it.
        invRecyclerView.setAdapter(adapter);
        actionHandler.getLevel1ChamaApplications(phone);

        invRecyclerView.setAdapter(adapter);


        return root;
    }

    @Override
    public void handleResult(JsonObject result, String action, String param) throws JSONException {
        switch (action) {

            case "ApproveRejectLoan":

                // LENGTH_INDEFINITE keeps the bar up until its action is tapped. A reply without a
                // "msg" field throws here, because get returns null.
                Snackbar.make(getActivity().findViewById(android.R.id.content), result.get("msg").getAsString(), Snackbar.LENGTH_INDEFINITE)
                        .setAction("Ok", snackaction)
                        .setActionTextColor(Color.WHITE)
                        .show();

                break;

            case "getLevel1ChamaApplications":

                Log.e(TAG, "getLevel1ChamaApplications:" + result.toString());
                JsonArray jsonArray = result.getAsJsonArray("data");
                // the view may be recreated (back stack), so drop entries from an earlier load
                applicationDetails.clear();
                try {

                    // If "data" is absent, or fill throws on a row, the loop ends inside the try.
                    // Rows parsed before that point are kept.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        OriginationDTO application = new OriginationDTO();
                        application.fill(jsonArray.get(i).getAsJsonObject());

                        applicationDetails.add(application);

                    }

                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }

                // A new adapter is built for every reply, over the same applicationDetails list.
                adapter = new ApplicationsAdapter(getContext(), applicationDetails);
                invRecyclerView.setAdapter(adapter);

                break;

            default:
                break;


        }
    }


    /**
     * An inner class, so its holders can call the fragment's actionHandler and read phone
     * directly.
     */
    public class ApplicationsAdapter extends RecyclerView.Adapter<ApplicationsAdapter.ViewHolder> {
        private List<OriginationDTO> applicationsList;
        private Context mContext;
        public ApplicationsAdapter(Context mContext, List<OriginationDTO> list) {
            this.mContext = mContext;
            this.applicationsList = list;
        }

        @Override
        public ApplicationsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cardview_approve1, parent, false);

            return new ApplicationsAdapter.ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ApplicationsAdapter.ViewHolder holder, int position) {
            final OriginationDTO application = applicationsList.get(position);
            // The id is kept on the holder so the popup menu acts on the row that was tapped.
            holder.application_id = application.getId();
            holder.name.setText(application.getName());
            holder.purpose.setText(application.getPurpose());
            holder.amount.setText(String.valueOf(application.getAmount()));
            holder.term.setText(String.valueOf(application.getTerm()));
            holder.interest.setText(String.valueOf(application.getInterest()));

        }

        @Override
        public int getItemCount() {
            return applicationsList.size();
        }

        /**
         * The holder itself is the popup's menu listener, so a menu choice reads this holder's
         * current application_id.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {
            public TextView name;
            public TextView purpose;
            public TextView amount;
            public TextView term;
            public TextView interest;
            public ImageView loan_photo;
            public RatingBar ratingBar;
            public ImageView options_menu;
            /**
             * Overwritten on each bind. When the card is recycled for another row, later menu
             * choices act on the new row.
             */
            long application_id;

            public ViewHolder(View view) {
                super(view);
                name = view.findViewById(R.id.tvName);
                purpose = view.findViewById(R.id.tvPurpose);
                amount = view.findViewById(R.id.tvAmount);
                term = view.findViewById(R.id.tvTerm);
                interest = view.findViewById(R.id.tvInterest);
                loan_photo = view.findViewById(R.id.loan_item_big_photo_iv);
                ratingBar = view.findViewById(R.id.ratingBar);
                options_menu = view.findViewById(R.id.options_menu);

                // The listener is attached once per holder, not per bind; application_id is read
                // only when a menu item is tapped.
                options_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //creating popup menu
                        PopupMenu popup = new PopupMenu(getContext(), v);

                        //adding click-listener to popup
                        popup.setOnMenuItemClickListener(ViewHolder.this);

                        //inflating menu from xml resource
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.chama_approve1, popup.getMenu());

                        //displaying the popup
                        popup.show();
                    }
                });

            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning true marks the menu click as handled; any other item returns false and
                // is left to other handlers.
                switch (item.getItemId()) {
                    case R.id.action_approve:

                        // true means approve and false means reject. The reply message is shown by
                        // handleResult's "ApproveRejectLoan" case.
                        actionHandler.ApproveRejectLoan("level1",application_id,phone,true);

                        return true;
                    case R.id.action_reject:

                        actionHandler.ApproveRejectLoan("level1",application_id,phone,false);
                        return true;
                    default:
                        return false;
                }
            }

        }
    }
}
