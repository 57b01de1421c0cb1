/*
 * Checks the user search screen. A query arrives as an ACTION_SEARCH intent, and matches fill the
 * list, while an empty view stands in when there are no results. Tapping a match finishes the
 * screen with RESULT_OK and the chosen user in the "result" extra.
 */
package fan.com.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import fan.com.AppTest;
import fan.com.R;
import fan.server.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class UserSearchTest extends AppTest {

    private static void search(ActivityController<UserSearchActivity> screen, String query) {
        // Delivers the query as the search framework would: through a new intent to the running
        // activity, not a new screen.
        screen.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
    }

    @Test
    public void tappedMatchGoesBackToTheCaller() throws Exception {
        signIn("ann", "0700000001");
        Store.Member bob = signIn("bob", "0700000002");
        ActivityController<UserSearchActivity> screen = Robolectric.buildActivity(UserSearchActivity.class).setup();
        UserSearchActivity activity = screen.get();
        search(screen, "bob");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Only bob matches "bob", so the test waits for a single row.
        waitFor(() -> rows(list).getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("0700000002", text(row, R.id.tvPhone));
        assertEquals("bob@example.com", text(row, R.id.tvEmail));

        row.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        UserSearchDetails user = (UserSearchDetails) shadowOf(activity).getResultIntent().getSerializableExtra("result");
        // The result's rowid is bob's userId field, and its last name reads "bob".
        assertEquals(Long.valueOf(bob.userId), user.getRowid());
        assertEquals("bob", user.getLast_name());
    }

    @Test
    public void emptyViewShowsUntilMatchesArrive() throws Exception {
        signIn("ann", "0700000001");
        ActivityController<UserSearchActivity> screen = Robolectric.buildActivity(UserSearchActivity.class).setup();
        UserSearchActivity activity = screen.get();
        View list = activity.findViewById(R.id.recycler_view);
        View empty = activity.findViewById(R.id.empty_view);
        // Before any query, the empty view shows and the list is hidden.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        search(screen, "nobody");
        // A search with no match leaves the empty view up; the snackbar is the sign that the reply
        // has arrived.
        waitFor(() -> "No data found".equals(snackbar(list)));
        assertEquals(View.VISIBLE, empty.getVisibility());

        search(screen, "ann");
        // Once matches arrive, the list and the empty view swap visibility.
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(1, rows(list).getChildCount());
    }
}
