/*
 * Lets the user search for another user by text and hands the chosen match back to the calling
 * activity. onCreateOptionsMenu wires the toolbar SearchView to this activity's searchable
 * configuration. A submitted query arrives as an ACTION_SEARCH intent in onNewIntent and is passed
 * to ActionHandler.UserSearch. handleResult screens the reply by its "success" code, turns the
 * "data" array into UserSearchDetails rows and attaches a new UsersAdapter. Tapping a row puts
 * that user into the "result" extra, sets RESULT_OK and finishes.
 */
package fan.com.ui.common;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fan.com.R;
import fan.com.core.ActionHandler;
import fan.com.core.AsyncTaskComplete;
import fan.com.ui.util.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class UserSearchActivity extends AppCompatActivity implements
        AsyncTaskComplete {

    private static final String TAG = "UserSearchActivity";
    private ActionHandler actionHandler;
    private EmptyRecyclerView mRVUser;
    /**
     * Null until the first non-empty search result; it is replaced on each one.
     */
    private UsersAdapter adapter;
    /**
     * Stays null if the menu has no search item, which is why onNewIntent checks it before use.
     */
    SearchView searchView = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_search);

        actionHandler = new ActionHandler(this, this);
        mRVUser = findViewById(R.id.recycler_view);
        mRVUser.setHasFixedSize(true);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //if landscape
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            mRVUser.setLayoutManager(gridLayoutManager);
        } else {
            //not landscape
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mRVUser.setLayoutManager(mLayoutManager);
        }
        mRVUser.setEmptyView(findViewById(R.id.empty_view));
        // adapter is still null here, so the list starts with no adapter until a search returns
        // rows.
        mRVUser.setAdapter(adapter);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            // Ties the view to this component's searchable configuration, so submitting text sends
            // an ACTION_SEARCH intent.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            // Opens the search field expanded rather than as an icon.
            searchView.setIconified(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Other intents are ignored; only ACTION_SEARCH carries a query.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);

            if (searchView != null) {
                searchView.clearFocus();
            }

            // Null or empty queries are logged and never sent.
            if (query != null && !query.isEmpty()) {
                Log.e(TAG, "quering:" + query);
                actionHandler.UserSearch(query);
            } else {
                Log.e(TAG, "query is empty");
            }
        }
    }

    public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.ViewHolder> {

        private Context mContext;
        private List<UserSearchDetails> userSearchDetails;

        public UsersAdapter(Context mContext, List<UserSearchDetails> userSearchDetails) {
            this.mContext = mContext;
            this.userSearchDetails = userSearchDetails;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_search_list, parent,
                    false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            final UserSearchDetails userDetails = userSearchDetails.get(position);
            // Stored on the holder so the click listener, re-set on every bind, returns the user
            // now shown in that row.
            holder.user = userDetails;
            holder.last_name.setText(userDetails.getLast_name());
            holder.email.setText(userDetails.getEmail());
            holder.phone.setText(userDetails.getPhone());
            holder.tvFirstName.setText(userDetails.getFirst_name());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "Item clicked");
                    onListItemClick(holder.user);
                }
            });
        }

        @Override
        public int getItemCount() {
            return userSearchDetails.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvFirstName, last_name, phone, email;
            UserSearchDetails user;

            public ViewHolder(View view) {
                super(view);
                tvFirstName = view.findViewById(R.id.tvFirstName);
                last_name = view.findViewById(R.id.tvLastName);
                email = view.findViewById(R.id.tvEmail);
                phone = view.findViewById(R.id.tvPhone);
            }
        }

    }


    public void onListItemClick(UserSearchDetails item) {
        Log.i(TAG, "Sending back results");
        Intent returnIntent = new Intent();
        // putExtra with this type compiles only if UserSearchDetails is Parcelable or
        // Serializable; the caller reads it under "result".
        returnIntent.putExtra("result", item);
        setResult(RESULT_OK, returnIntent);
        finish();
    }


    @Override
    public void handleResult(JsonObject result, String action, String param) throws JSONException {
        Snackbar snackbar;
        // Checked before the action switch, so it covers every reply. A success of -1 shows "No
        // connection", any value other than 1 shows the server's "msg", and only 1 reaches the
        // parsing below; for example, success 0 with msg "Not found" shows "Not found".
        if (result.get("success").getAsInt() == -1) {
            snackbar = Snackbar.make(findViewById(android.R.id.content), "No connection", Snackbar.LENGTH_LONG);
            snackbar.show();
            return;
        }
        if (result.get("success").getAsInt() != 1) {
            snackbar = Snackbar.make(findViewById(android.R.id.content), result.get("msg").getAsString(), Snackbar.LENGTH_LONG);
            snackbar.show();
            return;
        }
        switch (action) {
            case "UserSearch":
                Log.e("Wooohoooo", result.toString());
                JsonArray jsonArray = result.getAsJsonArray("data");

                Log.d(TAG, "Array size =" + jsonArray.size());
                // An empty array shows "No data found" and returns before the adapter is touched,
                // so the previous results stay on screen.
                if (jsonArray.isJsonNull() || jsonArray.size() == 0) {
                    snackbar = Snackbar.make(findViewById(android.R.id.content), "No data found", Snackbar.LENGTH_LONG);
                    snackbar.show();
                    return;
                }
                Log.d(TAG, "We are good to go....");

                List<UserSearchDetails> userList = new ArrayList<>();


                // rowid, phone, last_name, email and first_name must be present; only first_name
                // may be JSON null, and then it is skipped. A failing entry stops the loop, so
                // with entries 0 and 1 fine and entry 2 lacking email, two users are shown.
                try {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        final UserSearchDetails user = new UserSearchDetails();

                        user.setRowid(jsonArray.get(i).getAsJsonObject().get("rowid").getAsLong());
                        user.setPhone(jsonArray.get(i).getAsJsonObject().get("phone").getAsString());
                        user.setLast_name(jsonArray.get(i).getAsJsonObject().get("last_name").getAsString());
                        if (!jsonArray.get(i).getAsJsonObject().get("first_name").isJsonNull())
                            user.setFirst_name(jsonArray.get(i).getAsJsonObject().get("first_name").getAsString());
                        user.setEmail(jsonArray.get(i).getAsJsonObject().get("email").getAsString());

                        userList.add(user);

                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
                // A new adapter replaces the previous result list entirely.
                adapter = new UsersAdapter(this, userList);
                mRVUser.setAdapter(adapter);

                break;
            default:
                break;
        }

    }
}
