/*
 * Lists chama loan applications fetched with the "getLevel2ChamaApplications" action and lets the
 * user approve or reject each one. onCreateView reads the stored phone, builds the list and asks
 * ActionHandler for the applications. ActionHandler is given this fragment as its
 * AsyncTaskComplete, and replies come back through handleResult, keyed by action name. A
 * "getLevel2ChamaApplications" reply refills the shared applicationDetails list and attaches a new
 * adapter. Approve or reject in a row's popup menu sends "ApproveRejectLoan" with the same phone
 * and that row's application id, and the reply shows as a Snackbar; phone and actionHandler are
 * set in onCreateView and must be in place before any row menu is used.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class ChamaTab3Fragment extends Fragment implements AsyncTaskComplete {


    private final String TAG = "ChamaTab3Fragment";
    private Conf conf;
    String phone;

    /**
     * Key under which the user's phone is stored in the "P2P_Preferences" file; onCreateView reads
     * it with this key.
     */
    public static final String INT_PHONE = "phone";

    /**
     * Relative path of the loan images
     */
    public static final String IMAGES_LOANS_DIR = "images/loans/";
    /**
     * Set in onCreateView; handleResult uses it to attach each new adapter, so a result must
     * arrive after the view exists.
     */
    EmptyRecyclerView invRecyclerView;
    /**
     * Built with this fragment as its callback, so replies to requests made through it come to
     * handleResult.
     */
    private ActionHandler actionHandler;
    /**
     * Refilled by each "getLevel2ChamaApplications" result.
     */
    private List<OriginationDTO> applicationDetails = new ArrayList<>();
    /**
     * Null until the first applications result; each result replaces it with a fresh adapter over
     * applicationDetails.
     */
    private ApplicationsAdapter adapter;

    /**
     * Action for the approve/reject Snackbar; it does nothing itself, so tapping "Ok" only
     * dismisses the bar.
     */
    View.OnClickListener snackaction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.content_chamas_fragment3, container, false);
        conf = new Conf(getContext());
        SharedPreferences phone_settings = getActivity().getSharedPreferences("P2P_Preferences", Context.MODE_PRIVATE);
        // With no stored phone, the literal string "null" is used, and it is sent in every request
        // below.
        phone = phone_settings.getString(INT_PHONE, "null");

        actionHandler = new ActionHandler(getContext(), this);

        invRecyclerView = root.findViewById(R.id.recycler_view);
        invRecyclerView.setHasFixedSize(true);

        // Two columns in landscape, a single column otherwise.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //if landscape
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            invRecyclerView.setLayoutManager(gridLayoutManager);
        } else {
            //not landscape
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            invRecyclerView.setLayoutManager(mLayoutManager);
        }
        invRecyclerView.setEmptyView(root.findViewById(R.id.empty_view));
        // On a fresh fragment adapter is still null here. When the view is rebuilt from the back
        // stack, this re-attaches the adapter from the earlier load, so the old rows show until
        // the new result replaces them.
        invRecyclerView.setAdapter(adapter);

        // Starts the load; rows appear only when handleResult receives the
        // "getLevel2ChamaApplications" reply.
        actionHandler.getLevel2ChamaApplications(phone);
        invRecyclerView.setAdapter(adapter);


        return root;
    }


    @Override
    public void handleResult(JsonObject result, String action, String param) throws JSONException {

        // The action names which request this reply belongs to; unknown actions are ignored.
        switch (action) {
            case "getLevel2ChamaApplications":
                Log.e(TAG, "getLevel2ChamaApplications:" + result.toString());

                // A missing "data" gives null and an empty list; a "data" that is not an array
                // throws here, outside the try block.
                JsonArray jsonArray = result.getAsJsonArray("data");
                // the view may be recreated (back stack), so drop entries from an earlier load
                applicationDetails.clear();
                // A bad entry stops the loop but keeps what was already parsed. With three entries
                // where the second is not an object, the list ends up holding only the first.
                try {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        final OriginationDTO application = new OriginationDTO();
                        application.fill(jsonArray.get(i).getAsJsonObject());
                        applicationDetails.add(application);

                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
                // The new adapter wraps applicationDetails itself, not a copy, so the next clear()
                // also empties what it shows.
                adapter = new ApplicationsAdapter(getContext(), applicationDetails);
                invRecyclerView.setAdapter(adapter);
                break;
            case "ApproveRejectLoan":
                // Expects a "msg" string in the reply. The indefinite Snackbar stays until "Ok" is
                // tapped or another Snackbar replaces it.
                Log.d(TAG, "ApproveRejectLoan -> " + result.get("msg").getAsString());
                Snackbar.make(getActivity().findViewById(android.R.id.content),
                        result.get("msg").getAsString(), Snackbar.LENGTH_INDEFINITE)
                        .setAction("Ok", snackaction)
                        .setActionTextColor(Color.WHITE)
                        .show();
                break;
            default:
                break;
        }

    }


    /**
     * Binds OriginationDTO entries to approval cards and routes each card's popup-menu choice to
     * the fragment's ActionHandler.
     */
    public class ApplicationsAdapter extends RecyclerView.Adapter<ApplicationsAdapter.ViewHolder> {
        private List<OriginationDTO> applicationsList;
        private Context mContext;

        public ApplicationsAdapter(Context mContext, List<OriginationDTO> applicationsList) {
            this.mContext = mContext;
            this.applicationsList = applicationsList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_approve1, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            // The holder keeps the id, so its menu, wired once in the constructor, acts on
            // whichever application is bound now, even after recycling.
            final OriginationDTO application = applicationsList.get(position);
            holder.application_id = application.getId();
            holder.name.setText(application.getName());
            holder.purpose.setText(application.getPurpose());
            // String.valueOf turns the numbers into text; an int passed straight to setText would
            // be taken as a string resource id.
            holder.amount.setText(String.valueOf(application.getAmount()));
            holder.term.setText(String.valueOf(application.getTerm()));
            holder.interest.setText(String.valueOf(application.getInterest()));

        }


        @Override
        public int getItemCount() {
            return applicationsList.size();
        }


        /**
         * Photo and rating views are looked up but never filled in by onBindViewHolder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {
            public TextView name, purpose, amount, term, interest;
            public RatingBar ratingBar;
            public ImageView loan_photo, options_menu;
            /**
             * Rewritten on every bind and read when an approve or reject item is clicked.
             */
            long application_id;

            public ViewHolder(View view) {
                super(view);
                name =  view.findViewById(R.id.tvName);
                purpose =  view.findViewById(R.id.tvPurpose);
                amount =  view.findViewById(R.id.tvAmount);
                term =  view.findViewById(R.id.tvTerm);
                interest =  view.findViewById(R.id.tvInterest);
                loan_photo =  view.findViewById(R.id.loan_item_big_photo_iv);
                ratingBar =  view.findViewById(R.id.ratingBar);
                options_menu =  view.findViewById(R.id.options_menu);
                // The listener is attached once per holder. The popup is built fresh on each tap
                // and reports item clicks back to this holder.
                options_menu.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(getContext(), v);
                        popup.setOnMenuItemClickListener(ViewHolder.this);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.chama_approve1, popup.getMenu());
                        popup.show();
                    }
                });
            }

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // true marks approve and false marks reject. Both send the stored phone and
                // "level2", and the reply comes back to handleResult as "ApproveRejectLoan".
                // Returning false leaves any other item unhandled.
                switch (menuItem.getItemId()) {
                    case R.id.action_approve:
                        actionHandler.ApproveRejectLoan("level2", application_id, phone, true);
                        return true;
                    case R.id.action_reject:
                        actionHandler.ApproveRejectLoan("level2", application_id, phone, false);
                        return true;

                    default:
                        break;
                }

                return false;
            }

        }
    }
}
