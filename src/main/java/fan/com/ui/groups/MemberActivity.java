/*
 * Lists the members of one group, whose id comes in the "group_id" extra, and opens the add-member
 * screen for that group. onCreate sets up the list and asks ActionHandler for the members.
 * handleResult turns the "get_group_members" reply into User objects and installs a new
 * MembersAdapter. Cards show each member's last name, phone and a photo loaded from the server
 * with Glide, and each card has a popup menu of member actions.
 */
package fan.com.ui.groups;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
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

public class MemberActivity extends AppCompatActivity implements AsyncTaskComplete {
    public static final String INT_PHONE = "phone";
    private final String TAG = "MembersActivity";
    /**
     * Set to -1 when the extra is missing; that value is then sent as is to the member request and
     * to the add-member screen.
     */
    long group_id;
    String phone;
    EmptyRecyclerView invRecyclerView;
    View.OnClickListener snackaction;
    private Conf conf;
    private List<User> users;
    /**
     * Stays null until the first reply arrives.
     */
    private MembersAdapter adapter;
    private ActionHandler actionHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members);

        SharedPreferences prefs = getSharedPreferences("P2P_Preferences", MODE_PRIVATE);
        phone = prefs.getString(INT_PHONE, "null");

        group_id = getIntent().getLongExtra("group_id", -1);

        conf = new Conf(this);

        snackaction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };

        // The activity is passed as the AsyncTaskComplete, so the member reply comes back to
        // handleResult.
        actionHandler = new ActionHandler(this, this);

        invRecyclerView = (EmptyRecyclerView) findViewById(R.id.recycler_view);
        invRecyclerView.setHasFixedSize(true);

        //LayoutManager
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            invRecyclerView.setLayoutManager(gridLayoutManager);
        } else {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            invRecyclerView.setLayoutManager(mLayoutManager);
        }

        //Data source
        invRecyclerView.setEmptyView(findViewById(R.id.empty_view));
        // The adapter is still null here; real rows appear only after handleResult sets one.
        invRecyclerView.setAdapter(adapter);

        // The reply reaches handleResult with the action "get_group_members".
        actionHandler.getGroupMembers(group_id);

        invRecyclerView.setAdapter(adapter);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getApplicationContext(), AddEditMemberActivity.class);

                Log.d(TAG, " AddEditMemberActivity for group_id " + group_id);
                // Passed on as a long so the add-member screen works on the same group.
                i.putExtra("group_id", group_id);
                startActivity(i);
            }
        });
    }

    public void onListItemClick(int userId) {

    }

    @Override
    public void handleResult(JsonObject result, String action, String param) throws JSONException {
        switch (action) {
            case "get_group_members": //get the group's members
                Log.e("Wooohoooo", result.toString());
                JsonArray jsonArray = result.getAsJsonArray("data");
                List<User> users = new ArrayList<>();
                try {
                    // Each element needs non-null rowid, last_name and phone. photo_url may be
                    // JSON null, which leaves the member's photo_url null. A missing "photo_url"
                    // key makes get return null, and the isJsonNull call then throws, ending the
                    // loop at that element while the earlier members are kept.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        User member = new User();
                        member.setId(jsonArray.get(i).getAsJsonObject().get("rowid").getAsInt());
                        member.setLast_name(jsonArray.get(i).getAsJsonObject().get("last_name").getAsString());
                        member.setPhone(jsonArray.get(i).getAsJsonObject().get("phone").getAsString());

                        if (!jsonArray.get(i).getAsJsonObject().get("photo_url").isJsonNull()) {
                            member.setPhoto_url(jsonArray.get(i).getAsJsonObject().get("photo_url").getAsString());
                        }

                        users.add(member);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }

                // A fresh adapter replaces any earlier one on each reply.
                adapter = new MembersAdapter(this, users);
                invRecyclerView.setAdapter(adapter);
                break;
            default:
                break;
        }
    }

    /**
     * Binds a list of User objects to cardview_members cards; as an inner class it uses the
     * activity's conf and onListItemClick.
     */
    public class MembersAdapter extends RecyclerView.Adapter<MembersAdapter.ViewHolder> {
        private Context mContext;
        private List<User> users;

        public MembersAdapter(Context context, List<User> users) {
            this.mContext = context;
            this.users = users;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_members, viewGroup, false);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            User userDetails = users.get(i);
            viewHolder.id = userDetails.getId();
            // The id is copied into a local so the click listener gets the id bound here, not a
            // later value of the reused holder's field.
            int id = viewHolder.id;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onListItemClick(id);
                }
            });
            viewHolder.tvName.setText(userDetails.getLast_name());
            viewHolder.tvPhone.setText(userDetails.getPhone());

            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.avatar_placeholder)
                    .error(R.drawable.avatar_placeholder);

            // Example: a photo_url of a.jpg gives the host address followed by images/users/a.jpg.
            // With no photo, photo_url is null and string concatenation ends the path in the text
            // "null"; if that load fails, error() shows the avatar placeholder.
            String url = conf.getHostAddress() + "images/users/" + userDetails.getPhoto_url();

            // Glide's into cancels any earlier request on the same view, so a reused card shows
            // this member's image or the placeholder.
            Glide.with(getApplicationContext())
                    .load(url)
                    .apply(options)
                    .into(viewHolder.photo);
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        /**
         * Holds one card's views and listens to its own popup menu.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {
            public TextView tvName;
            public TextView tvPhone;
            public ImageView photo;
            public ImageView imgEdit;
            public ImageView options_menu;
            public int id;

            public ViewHolder(View view) {
                super(view);
                tvName = (TextView) view.findViewById(R.id.tvName);
                tvPhone = (TextView) view.findViewById(R.id.tvPhone);
                photo = (ImageView) view.findViewById(R.id.photo);
                imgEdit = (ImageView) view.findViewById(R.id.imgEdit);
                options_menu = (ImageView) view.findViewById(R.id.options_menu);
                options_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new popup is built on each tap from R.menu.members, with this holder
                        // as its item listener.
                        PopupMenu popup = new PopupMenu(MemberActivity.this, v);
                        popup.setOnMenuItemClickListener(ViewHolder.this);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.members, popup.getMenu());
                        popup.show();
                    }
                });

            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_block:

                        return true;
                    case R.id.action_remove:

                        return true;
                    case R.id.action_admin:

                        return true;

                }

                return false;
            }
        }
    }

}
