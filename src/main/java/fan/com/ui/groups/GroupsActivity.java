/*
 * Shows the groups of the phone number saved in preferences as a list of cards, and lets the user
 * open, add, edit, convert or delete a group. onCreate sets up the list and asks ActionHandler for
 * the groups. Replies come back through handleResult, keyed by an action string: "get_groups"
 * builds a new GroupsAdapter, "convertToChama" shows a message, and "deleteGroup" triggers a
 * refetch. The inner adapter and its view holders share the activity's Conf and ActionHandler, and
 * they call back into the activity to start other screens.
 */
package fan.com.ui.groups;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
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

/**
 * Being an AsyncTaskComplete, the activity is passed to its own ActionHandler, and handleResult is
 * where the replies to its requests are handled.
 */
public class GroupsActivity extends AppCompatActivity implements AsyncTaskComplete {
    /**
     * Key read from the "P2P_Preferences" store; the member and pick screens read the phone from
     * the same store and key.
     */
    public static final String INT_PHONE = "phone";
    private final String TAG = "GroupsActivity";
    /**
     * Phone number sent with every group request; it holds the literal text "null" when no number
     * was saved, and that text is then sent as is.
     */
    String phone;
    EmptyRecyclerView invRecyclerView;
    /**
     * Used as the snackbar action after a chama conversion; it closes the activity.
     */
    View.OnClickListener snackaction;
    private Conf conf;
    private List<Group> groups;
    /**
     * Stays null until the first "get_groups" reply, and is then replaced by a new adapter on
     * every reply.
     */
    private GroupsAdapter adapter;
    private ActionHandler actionHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);

        SharedPreferences prefs = getSharedPreferences("P2P_Preferences", MODE_PRIVATE);
        phone = prefs.getString(INT_PHONE, "null");

        conf = new Conf(this);

        snackaction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };


        // Built once and also used by the adapter's popup menu, so the convert and delete requests
        // report to this same activity.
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
        // The adapter field is still null at this point, so the list gets real content only when
        // handleResult installs an adapter.
        invRecyclerView.setAdapter(adapter);

        // The reply is delivered later to handleResult with the action "get_groups".
        actionHandler.getUserGroups(phone);

        invRecyclerView.setAdapter(adapter);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getApplicationContext(), AddEditGroupActivity.class);
                // "add" mode carries no group_id; the edit button sends "edit" mode together with
                // the id.
                i.putExtra("mode", "add");
                startActivity(i);
            }
        });
    }

    /**
     * Opens the members screen for one group; MemberActivity reads "group_id" with getLongExtra
     * and a default of -1, so the value must be put as a long, as it is here.
     */
    public void onListItemClick(long group_id) {
        Intent intent = new Intent(getBaseContext(),
                fan.com.ui.groups.MemberActivity.class);
        intent.putExtra("group_id", group_id);
        Log.d(TAG, "Start MemberActivity for group_id " + group_id);
        startActivity(intent);
    }

    @Override
    public void handleResult(JsonObject result, String action, String param) throws JSONException {
        switch (action) {
            case "get_groups": //get user's groups
                Log.e(TAG, "get_groups:" + result.toString());

                // If "data" is missing this is null; the loop's exception is caught and an empty
                // list replaces the old one.
                JsonArray jsonArray = result.getAsJsonArray("data");
                List<Group> grps = new ArrayList<>();
                try {
                    // Each element needs non-null rowid, name, icon_url and ischama. A missing key
                    // makes get return null, and a JSON null makes getAsString throw, so parsing
                    // stops at that element while the groups before it are still shown. Example:
                    // with three entries whose second has no "name", the list shows one group.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        Group group = new Group();
                        group.setId(jsonArray.get(i).getAsJsonObject().get("rowid").getAsInt());
                        group.setName(jsonArray.get(i).getAsJsonObject().get("name").getAsString());
                        group.setIcon_url(jsonArray.get(i).getAsJsonObject().get("icon_url").getAsString());
                        // Only a value of 1 marks a chama; 0, 2 or any other number gives false.
                        group.setChama((jsonArray.get(i).getAsJsonObject().get("ischama").getAsInt() == 1));
                        grps.add(group);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }

                // A new adapter replaces the old one on each reply instead of the old list being
                // updated.
                adapter = new GroupsAdapter(this, grps);
                invRecyclerView.setAdapter(adapter);
                break;
            case "convertToChama":
                // The message text comes from the reply's "msg" field. The snackbar stays until
                // its Ok action is tapped, which finishes the activity, so the list is not
                // refreshed here.
                Snackbar.make(findViewById(android.R.id.content), result.get("msg").getAsString(), Snackbar.LENGTH_INDEFINITE)
                        .setAction("Ok", snackaction)
                        .setActionTextColor(Color.WHITE)
                        .show();
                break;
            case "deleteGroup":
                // Refetches with the same phone; the new "get_groups" reply rebuilds the adapter,
                // so the deleted group disappears from the list.
                actionHandler.getUserGroups(phone);
                break;
            default:
                break;
        }
    }

    /**
     * Binds a fixed list of Group objects to cardview_groups cards. It is an inner class, so it
     * can reach conf, actionHandler and the activity's own methods.
     */
    public class GroupsAdapter extends RecyclerView.Adapter<GroupsAdapter.ViewHolder> {
        private Context mContext;
        private List<Group> groups;

        public GroupsAdapter(Context context, List<Group> groups) {
            this.mContext = context;
            this.groups = groups;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_groups, viewGroup, false);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            Group group = groups.get(i);

            // These are stored on the holder because its edit button and popup menu act on
            // whichever group it shows now, and holders are reused for other positions.
            viewHolder.group_id = group.getId();
            viewHolder.group = group;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured group is the one bound here, so a tap opens the group currently
                    // shown on this card.
                    onListItemClick(group.getId());
                }
            });

            viewHolder.tvName.setText(group.getName());

            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.avatar_placeholder)
                    .error(R.drawable.avatar_placeholder);

            // Example: an icon_url of g1.png gives the host address followed by
            // images/groups/g1.png.
            String url = conf.getHostAddress() + "images/groups/" + group.getIcon_url();

            // Glide is tied to the application context here, so the load is not bound to this
            // activity's lifecycle; a failed load shows the avatar placeholder through error().
            Glide.with(getApplicationContext())
                    .load(url)
                    .apply(options)
                    .into(viewHolder.imageGroup);
        }

        @Override
        public int getItemCount() {
            return groups.size();
        }

        /**
         * Holds one card's views and acts as the item listener for its own popup menu, using the
         * group_id and group set in onBindViewHolder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements PopupMenu.OnMenuItemClickListener {
            public TextView tvName;
            public ImageView imageGroup;
            public ImageView imgEdit;
            public ImageView options_menu;
            long group_id;
            Group group;

            public ViewHolder(View view) {
                super(view);
                tvName = (TextView) view.findViewById(R.id.tvName);
                imageGroup = (ImageView) view.findViewById(R.id.imageGroup);
                imgEdit = (ImageView) view.findViewById(R.id.imgEdit);
                options_menu = (ImageView) view.findViewById(R.id.options_menu);
                options_menu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is built fresh on each tap, and group is read at tap time, so
                        // it reflects the most recent bind.
                        PopupMenu popup = new PopupMenu(GroupsActivity.this, v);
                        popup.setOnMenuItemClickListener(ViewHolder.this);
                        MenuInflater inflater = popup.getMenuInflater();
                        inflater.inflate(R.menu.groups, popup.getMenu());
                        Menu menu = popup.getMenu();
                        // A group that is already a chama gets no convert option.
                        if (group.isChama()) { //is chama
                            menu.removeItem(R.id.action_convert_to_chama);
                        }
                        popup.show();
                    }
                });
                imgEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "Start AddEditGroupActivity for group_id " + group_id);

                        Intent i = new Intent(getApplicationContext(), AddEditGroupActivity.class);
                        i.putExtra("mode", "edit");
                        // Sends the holder's current group_id along with "edit" mode.
                        i.putExtra("group_id", group_id);
                        startActivity(i);
                    }
                });
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning true marks the click as handled; any id not listed falls through to
                // false.
                switch (item.getItemId()) {
                    case R.id.action_convert_to_chama: //convert to chama
                        // The reply arrives in handleResult as "convertToChama"; after deleteGroup
                        // the list is fetched again.
                        actionHandler.convertToChama(group_id);
                        return true;
                    case R.id.action_delete_group: //delete group
                        actionHandler.deleteGroup(group_id);
                        return true;
                    default:
                }

                return false;
            }
        }

    }

}
