package fan.com.core;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import fan.com.AppTest;
import fan.server.Store;

/** Helpers for the sign-in, sign-up, password and activation tests. */
public abstract class CoreTest extends AppTest {

    /** Signs up an inactive member with password "pw", as the sign-up form does. */
    protected Store.Member member(String login, String phone) throws Exception {
        api("POST", "api/signup", null, "{\"login\":\"" + login + "\",\"phone\":\"" + phone
                + "\",\"firstname\":\"Ann\",\"lastname\":\"" + login + "\",\"email\":\"" + login
                + "@example.com\",\"password\":\"pw\",\"cpassword\":\"pw\",\"idno\":\"1\"}");
        synchronized (store) {
            return store.memberByLogin(login);
        }
    }

    /** The last code texted to phone. */
    protected String code(String phone) {
        synchronized (store) {
            return store.lastCode(phone);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String error(Activity activity, int id) {
        return String.valueOf(((TextInputLayout) activity.findViewById(id)).getError());
    }

    /** Presses the shown Snackbar's action. */
    protected static void snackbarOk(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
    }

    /** Lets every request started so far deliver its reply (AsyncTasks run one after another). */
    protected static void settle() throws InterruptedException {
        boolean[] done = {false};
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                return null;
            }

            @Override
            protected void onPostExecute(Void none) {
                done[0] = true;
            }
        }.execute();
        waitFor(() -> done[0]);
    }
}
