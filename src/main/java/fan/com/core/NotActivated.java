/*
 * Shows the not-activated notice from activity_notactivated; the only wired control, the Ok
 * button, finishes this activity. The button must exist in that layout, since its click listener
 * is set without a null check.
 */
package fan.com.core;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import fan.com.R;

public class NotActivated extends AppCompatActivity {
    private static final int GET_OTP_INTENT = 100;
    private static final String TAG = "Activate";
    Button btnOk;
    SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notactivated);

        btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



    }

}
