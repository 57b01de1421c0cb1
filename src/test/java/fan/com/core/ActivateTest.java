/*
 * Walks a newly signed-up, inactive member through activation. Sign_in's Activate button opens
 * Activate, which texts a code and opens ConfirmOTP for a result, and ConfirmOTP's result is
 * handed back to Activate by hand. sendOtp must run first, since it sets the activate and otp
 * fields that confirm uses. The tests then check the member's statut in the server's store.
 */
package fan.com.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import fan.com.AppTest;
import fan.com.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class ActivateTest extends AppTest {

    private Activate activate;
    /**
     * The ConfirmOTP request that Activate made, with request code 100; confirm delivers
     * ConfirmOTP's result against it.
     */
    private ShadowActivity.IntentForResult otp;

    /** From Sign_in's Activate button to the ConfirmOTP screen Activate opens after the SMS. */
    private ConfirmOTP sendOtp() throws Exception {
        member("ann", "0700000001");
        Sign_in signIn = Robolectric.buildActivity(Sign_in.class).setup().get();
        type(signIn, R.id.editTextUserName, "ann");
        type(signIn, R.id.editTextPassword, "pw");
        click(signIn, R.id.buttonActivate);
        waitFor(signIn::isFinishing);
        Intent next = nextStarted();
        assertEquals(Activate.class.getName(), next.getComponent().getClassName());
        assertEquals("ann", next.getStringExtra("account"));

        activate = Robolectric.buildActivity(Activate.class, next).setup().get();
        click(activate, R.id.buttonActivate);
        // Polls until Activate has asked for a result with code 100, storing each request it finds
        // in otp along the way.
        waitFor(() -> (otp = shadowOf(activate).getNextStartedActivityForResult()) != null && otp.requestCode == 100);
        assertEquals(ConfirmOTP.class.getName(), otp.intent.getComponent().getClassName());
        return Robolectric.buildActivity(ConfirmOTP.class, otp.intent).setup().get();
    }

    /** Types the code, confirms and hands ConfirmOTP's result back to Activate. */
    private void confirm(ConfirmOTP confirm, String code) throws Exception {
        type(confirm, R.id.editTextOTP, code);
        click(confirm, R.id.buttonConfirm);
        waitFor(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        // The two activities are built separately, so ConfirmOTP's result reaches Activate only
        // through this call.
        shadowOf(activate).receiveResult(otp.intent, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
    }

    @Test
    public void theCodeFromTheSmsActivatesTheAccountAndOpensMain() throws Exception {
        ConfirmOTP confirm = sendOtp();
        confirm(confirm, code("0700000001"));
        waitFor(activate::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        synchronized (store) {
            assertEquals(1, store.memberByLogin("ann").statut);
        }
    }

    @Test
    public void resendTextsANewCodeAndAWrongCodeIsRefused() throws Exception {
        ConfirmOTP confirm = sendOtp();
        click(confirm, R.id.buttonResend);
        settle();
        assertFalse(confirm.isFinishing());
        synchronized (store) {
            // One SMS comes from sendOtp and one from the resend.
            assertEquals(2, store.sms.size());
        }

        // ConfirmOTP still finishes with RESULT_OK on a wrong code, as confirm asserts; the
        // refusal shows afterwards as an alert, and statut stays 0.
        confirm(confirm, "12");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Unable to "));
        assertFalse(activate.isFinishing());
        synchronized (store) {
            assertEquals(0, store.memberByLogin("ann").statut);
        }
    }
}
