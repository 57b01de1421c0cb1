/*
 * Lets the user pick one person who is not yet a member of a group and returns that person to the
 * screen that started this one. onCreate reads the "group_id" extra and asks ActionHandler for the
 * group's non-members. handleResult turns the "getGroupNonMembers" reply into User objects and
 * installs a new adapter. Tapping a row calls onListItemClick, which puts that User in the result
 * intent and finishes the activity.
 */
package fan.com.ui.groups;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fan.com.R;
import fan.com.core.ActionHandler;
import fan.com.core.AsyncTaskComplete;
import fan.com.core.Conf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PickUserActivity extends AppCompatActivity implements AsyncTaskComplete {
    // Customize parameters
    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String TAG = "PickUserActivity";
    String phone;
    RecyclerView recyclerView;
    View.OnClickListener snackaction;
    private OnListFragmentInteractionListener mListener;
    private PickUserRecyclerViewAdapter adapter;
    private ActionHandler actionHandler;
    private List<User> userList = new ArrayList<>();
    private Conf conf;
    /**
     * Set to -1 when the extra is missing, and that value is then sent in the request.
     */
    private long group_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pickuser_list);

        SharedPreferences prefs = getSharedPreferences("P2P_Preferences", MODE_PRIVATE);
        phone = prefs.getString("phone", "null");

        group_id = getIntent().getLongExtra("group_id", -1);

        recyclerView = findViewById(R.id.recyclerView);
        conf = new Conf(this);

        snackaction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };

        actionHandler = new ActionHandler(this, this);
        // The reply reaches handleResult with the action "getGroupNonMembers".
        Log.d(TAG, "actionHandler.getGroupNonMembers($group_id)" + group_id);
        actionHandler.getGroupNonMembers(group_id);
    }

    public void onListFragmentInteraction(User item) {
        Toast.makeText(this, "User item clicked", Toast.LENGTH_LONG).show();
    }

    /**
     * The User travels as a Serializable extra under "result" with RESULT_OK. setResult comes
     * before finish so the result is delivered as the activity closes.
     */
    public void onListItemClick(User user) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", user);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void handleResult(JsonObject result, String action, String param) throws JSONException {
        // Only one action is handled; any other action is ignored.
        switch (action) {
            case "getGroupNonMembers": //get users who are not members of the group
                Log.e(TAG, "getGroupNonMembers:" + result.toString());

                JsonArray jsonArray = result.getAsJsonArray("data");
                List<User> users = new ArrayList<>();
                try {
                    // Each element needs non-null rowid, last_name and phone. photo_url may be
                    // JSON null, which leaves it null, and onBindViewHolder then shows the
                    // placeholder. A failing element stops the loop, and the users before it are
                    // kept.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        User user = new User();
                        user.setId(jsonArray.get(i).getAsJsonObject().get("rowid").getAsInt());
                        user.setLast_name(jsonArray.get(i).getAsJsonObject().get("last_name").getAsString());
                        user.setPhone(jsonArray.get(i).getAsJsonObject().get("phone").getAsString());

                        if (!jsonArray.get(i).getAsJsonObject().get("photo_url").isJsonNull()) {
                            user.setPhoto_url(jsonArray.get(i).getAsJsonObject().get("photo_url").getAsString());
                        }

                        users.add(user);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }

                // The adapter gets the activity's mListener, but row taps do not go through that
                // listener; they call onListItemClick directly.
                adapter = new PickUserRecyclerViewAdapter(users, mListener);
                recyclerView.setAdapter(adapter);
                break;
            default:
                break;
        }
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(User item);
    }

    public class PickUserRecyclerViewAdapter extends RecyclerView.Adapter<PickUserRecyclerViewAdapter.ViewHolder> {

        private final List<User> userList;
        private final OnListFragmentInteractionListener mListener;

        public PickUserRecyclerViewAdapter(List<User> items, OnListFragmentInteractionListener listener) {
            userList = items;
            mListener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_pickuser, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // mItem is set on every bind, so the click handler sends the user now on this row
            // rather than the one the holder first showed.
            holder.mItem = userList.get(position);
            holder.tvPhone.setText(userList.get(position).getPhone());
            holder.tvName.setText(userList.get(position).getLast_name());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onListItemClick(holder.mItem);
                }
            });

            // With no photo, the placeholder replaces any image of an earlier user.
            if (userList.get(position).getPhoto_url() != null) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.avatar_placeholder)
                        .error(R.drawable.avatar_placeholder);

                String url = conf.getHostAddress() + "images/users/" + userList.get(position).getPhoto_url();

                Glide.with(getApplicationContext())
                        .load(url)
                        .apply(options)
                        .into(holder.photo);
            } else {
                // clear cancels any load still pending for a reused holder, so an earlier user's
                // image cannot arrive after the placeholder is set.
                Glide.with(getApplicationContext()).clear(holder.photo);
                holder.photo.setImageResource(R.drawable.avatar_placeholder);
            }
        }

        @Override
        public int getItemCount() {
            return userList.size();
        }

        /**
         * Holds one row's views and the User bound to it.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final TextView tvPhone;
            public final TextView tvName;
            public User mItem;
            private ImageView photo;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                tvPhone = (TextView) view.findViewById(R.id.tvPhone);
                tvName = (TextView) view.findViewById(R.id.tvName);
                photo = (ImageView) view.findViewById(R.id.photo);
            }

            @Override
            public String toString() {
                return super.toString() + " '" + tvName.getText() + "'";
            }
        }
    }

}
