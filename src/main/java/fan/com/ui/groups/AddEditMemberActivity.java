/*
 * Shows no layout of its own and only chains a pick, a server call and a return to the member
 * list. Control runs from onCreate to PickUserActivity, then onActivityResult,
 * ActionHandler.addGroupMember and handleResult. The group id read in onCreate is the one state
 * carried through.
 */
package fan.com.ui.groups;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;

import fan.com.core.ActionHandler;
import fan.com.core.AsyncTaskComplete;
import fan.com.ui.common.UxArgument;

/**
 * Adds a member to the group given as the long extra "group_id": the user is picked among the
 * non-members (PickUserActivity), added on the server, then MemberActivity lists the group again.
 */
public class AddEditMemberActivity extends AppCompatActivity implements AsyncTaskComplete {

    /**
     * Left at -1 when the extra is missing, and passed on unchanged.
     */
    private long group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        group_id = getIntent().getLongExtra("group_id", -1);
        // Only on first creation, so a recreated activity does not start a second picker.
        if (savedInstanceState == null) {
            Intent pick = new Intent(this, PickUserActivity.class).putExtra("group_id", group_id);
            startActivityForResult(pick, UxArgument.PICK_USER_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as a cancel, another request code or no data, just closes the
        // activity.
        if (requestCode == UxArgument.PICK_USER_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            User user = (User) data.getSerializableExtra("result");
            // The activity is both the context and the callback for the reply.
            new ActionHandler(this, this).addGroupMember(group_id, user.getId());
        } else {
            finish();
        }
    }

    @Override
    public void handleResult(JsonObject result, String tag, String requestTag) {
        // The message is shown whatever the reply's outcome, since success is not checked here.
        Toast.makeText(this, result.get("msg").getAsString(), Toast.LENGTH_LONG).show();
        Intent members = new Intent(this, MemberActivity.class).putExtra("group_id", group_id);
        // CLEAR_TOP reuses a MemberActivity already in the task and drops the activities above it,
        // rather than stacking a second one.
        startActivity(members.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
