/*
 * Lists people who can be invited to guarantee one loan, lets the user tick several and sends
 * their ids. onCreate reads the token, takes the loan id from the intent, builds the widgets and
 * requests the candidates. handleResult turns the reply into GuarantorModel rows and installs
 * ListViewAdapter. The search box filters the rows by name through FilterHelper, which replaces
 * the adapter's shown list while keeping the full list for later searches. The submit button
 * collects the ids of the ticked rows in the shown list.
 */
package fan.com.ui.loans;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fan.com.R;
import fan.com.core.ActionHandler;
import fan.com.core.AsyncTaskComplete;
import fan.com.core.Conf;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;

public class InviteGuarantorsActivity extends AppCompatActivity implements AsyncTaskComplete {
    ProgressBar mProgressBar;
    private ListViewAdapter adapter;
    private final String TAG = "InviteGuarantorsFragment";
    private Conf conf;
    private List<LoanModel> loansDetails = new ArrayList<>();
    private ActionHandler actionHandler;
    ListView mListView;
    SearchView mSearchView;
    String member_id, token;
    Button btnSubmit;
    String loan_id;
    View.OnClickListener snackaction;
    AlertDialog alertDialog;
    DecimalFormat DECIMAL_FORMATTER = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());
    private void initializeWidgets()
    {
        btnSubmit = findViewById(R.id.btnSubmit);
        mListView = findViewById(R.id.mListView);
        // Multiple-choice mode lets the ListView track ticks by position without row click
        // handlers.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setItemsCanFocus(false);
        mProgressBar = findViewById(R.id.mProgressBar);
        mProgressBar.setIndeterminate(true);
        // The progress bar starts visible and indeterminate; the candidates' arrival hides it.
        mProgressBar.setVisibility(ProgressBar.VISIBLE);
        mSearchView = findViewById(R.id.mSearchView);
        mSearchView.setIconified(true);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting a query runs the same filter as typing.
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // adapter stays null until candidates arrive, so typing before then does nothing.
                if (adapter != null) {
                    // Ticks belong to list positions, which the filter changes: start them afresh.
                    mListView.clearChoices();
                    adapter.getFilter().filter(newText);
                }
                return true;
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Integer> ticked = new ArrayList<>();
                // Positions refer to the list as currently filtered, and getItem reads that same
                // list, so the ids match the rows the user sees. For example, if the filter "AN"
                // leaves 2 rows, only indexes 0 and 1 are checked.
                SparseBooleanArray checked = mListView.getCheckedItemPositions();
                // Before candidates arrive the loop runs zero times, and an empty list is sent.
                for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                    if (checked.get(i)) {
                        ticked.add(((GuarantorModel) adapter.getItem(i)).getId());
                    }
                }
                actionHandler.inviteGuarantors(token, loan_id, ticked);
            }
        });
    }
    private void populateListView(List<GuarantorModel> result)
    {
        adapter = new ListViewAdapter(this, result);
        mListView.setAdapter(adapter);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_gurantors);
        SharedPreferences sharedPref =  getApplicationContext().getSharedPreferences("P2P_Preferences", Context.MODE_PRIVATE);
        token = sharedPref.getString("token", "null");
        member_id = sharedPref.getString("member_id", "null");
        conf = new Conf(getApplicationContext());
        snackaction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
        actionHandler = new ActionHandler(InviteGuarantorsActivity.this, InviteGuarantorsActivity.this);
        // A missing extra gives -1, which is sent as the string "-1".
        loan_id = String.valueOf(getIntent().getIntExtra("loan_id", -1));
        initializeWidgets();
        actionHandler.getGuarantorCandidates(token, loan_id);
    }
    @Override
    public void handleResult(JsonObject result, String action,String param) throws JSONException {
        // Replies whose success is not 1 show their msg.
        if (result.get("success").getAsInt() != 1) {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), result.get("msg").getAsString(), Snackbar.LENGTH_LONG);
            snackbar.show();
            return;
        }
        Objects.requireNonNull(action);
        // Both branches below read value, so it is taken once here.
        JsonObject value = result.get("value").getAsJsonObject();
        if (action.equals("getGuarantorCandidates")) {
            ArrayList<GuarantorModel> candidates = new ArrayList<>();
            // Each entry must carry id, name and phone; for a missing key Gson's get returns null
            // and the call after it throws.
            for (JsonElement element : value.getAsJsonArray("guarantors")) {
                JsonObject candidate = element.getAsJsonObject();
                candidates.add(new GuarantorModel(candidate.get("id").getAsInt(), candidate.get("name").getAsString(), candidate.get("phone").getAsString()));
            }
            // Hides the progress bar that initializeWidgets showed while the candidates were
            // loading.
            mProgressBar.setVisibility(ProgressBar.GONE);
            populateListView(candidates);
        } else {
            // Any other successful action shows value.msg.
            Snackbar.make(findViewById(android.R.id.content), value.get("msg").getAsString(), Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Keeps two lists: currentList is the full candidate list, fixed at construction, and
     * guarantorModels is what is shown, replaced by each filter result.
     */
    class ListViewAdapter extends BaseAdapter  implements Filterable {
        private Context context;
        private List<GuarantorModel> guarantorModels,currentList;
        private FilterHelper filterHelper;

        public ListViewAdapter(Context context, List<GuarantorModel> guarantorModels) {
            this.context = context;
            this.guarantorModels = guarantorModels;
            this.currentList = guarantorModels;
        }


        @Override
        public int getCount() {
            return guarantorModels.size();
        }

        @Override
        public Object getItem(int pos) {
            return guarantorModels.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // The position doubles as the id, so ids shift whenever the filter changes the shown
            // list.
            return pos;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Inflates a row only when ListView has no recycled view to pass in.
            if (view == null) view = LayoutInflater.from(context).inflate(R.layout.cardview_guarantor, viewGroup, false);

            TextView primary_text = (TextView)view.findViewById(R.id.primary_text);
            TextView secondary_text = (TextView)view.findViewById(R.id.secondary_text);
            GuarantorModel thisGuarantorModel = guarantorModels.get(position);
            primary_text.setText(thisGuarantorModel.getName());
            secondary_text.setText(thisGuarantorModel.getPhone());
            return view;
        }

        public void setGuarantorModels(ArrayList<GuarantorModel> filteredGuarantorModels) {
            this.guarantorModels = filteredGuarantorModels;
        }

        @Override
        public Filter getFilter() {
            // Created once and given the full list, so every search runs against all candidates
            // rather than against the previous result.
            if(filterHelper == null) filterHelper = new FilterHelper(currentList, this,context);
            return filterHelper;
        }
        public void refresh() {
            notifyDataSetChanged();
        }
    }
    /**
     * Filter runs performFiltering off the main thread and publishResults on it, so only
     * publishResults touches the adapter.
     */
    class FilterHelper extends Filter {
        private ListViewAdapter adapter;
        private List<GuarantorModel> currentList;
        private Context c;

        public FilterHelper(List<GuarantorModel> currentList, ListViewAdapter adapter, Context c) {
            this.currentList = currentList;
            this.adapter = adapter;
            this.c = c;
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // Case-insensitive substring match on the name only; for example, "ann" becomes "ANN"
            // and matches "Joanne", while phone numbers are never searched.
            if (constraint != null && constraint.length() > 0) {
                constraint = constraint.toString().toUpperCase();

                ArrayList<GuarantorModel> matches = new ArrayList<GuarantorModel>();
                for (int i = 0; i < currentList.size(); i++) {
                    GuarantorModel guarantorModel = currentList.get(i);
                    if (guarantorModel.getName().toUpperCase().contains(constraint)) {
                        matches.add(guarantorModel);
                    }
                }
                filterResults.count = matches.size();
                filterResults.values = matches;
            } else {

                // A null or empty query restores the full list.
                filterResults.count = currentList.size();
                filterResults.values = currentList;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The cast holds because both branches store an ArrayList: either the matches or the
            // full list, which handleResult builds as an ArrayList.
            adapter.setGuarantorModels((ArrayList<GuarantorModel>) filterResults.values);
            adapter.refresh();
        }
    }
}
