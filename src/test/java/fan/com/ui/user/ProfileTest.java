/*
 * Robolectric tests of two profile screens reached from the navigation menu, each signing a member
 * in, opening a menu item and following the activities that start in turn. One test sets payout
 * fields on the stored member and reads them back on the bank-info screen. The other picks and
 * crops a generated image, fills in the edit form, submits it, and then checks the toast, the
 * member's fields and the stored photo. Each read or write of a store member holds the store's
 * lock.
 */
package fan.com.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import fan.com.AppTest;
import fan.com.R;
import fan.server.Store;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

    /**
     * Builds the activity named by the next started intent's component and runs setup, so its
     * views exist before the test clicks or reads them.
     */
    private Activity next() throws Exception {
        Intent intent = nextStarted();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void bankInfoShowsThePayoutDetails() throws Exception {
        Store.Member ann = signIn("ann", "0700000001");
        // Set under the store's lock before the profile menu is opened, so the bank screen has
        // these values to show.
        synchronized (store) {
            ann.payMethod = "Equity";
            ann.payeePhone = "0711222333";
        }
        open(R.id.nav_profile);
        Activity menu = next();
        assertEquals(UserProfileMenuActivity.class, menu.getClass());
        click(menu, R.id.card_view_bankinfo);
        BankInfoActivity bank = (BankInfoActivity) next();
        // The fields are polled rather than read at once, and the assertions start only after the
        // phone field has text.
        waitFor(() -> text(bank, R.id.tvPhone).length() > 0);
        assertEquals("0711222333", text(bank, R.id.tvPhone));
        assertEquals("0700000001", text(bank, R.id.tvAccount));
        assertEquals(2, ((Spinner) bank.findViewById(R.id.spinnerPaymentMethod)).getSelectedItemPosition());
    }

    @Test
    public void editTheProfileWithACroppedPhoto() throws Exception {
        Store.Member ann = signIn("ann", "0700000001");
        open(R.id.nav_edit_profile);
        OldUserProfileActivity profile = (OldUserProfileActivity) next();

        click(profile, R.id.chooseBtn);
        // The choose button starts the cropper for a result, and the cropper in turn starts a
        // GET_CONTENT pick for a result. The test answers both by hand, innermost first.
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        Intent pick = shadowOf(cropper).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(app.getCacheDir(), "me.png");
        // A blank 40 by 30 RGB PNG in the app cache serves as the picked image.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ShadowActivity cropped = shadowOf(cropper);
        // Hands the cropper's result code and intent back to the profile, as the framework would
        // when the cropper finishes.
        shadowOf(profile).receiveResult(crop, cropped.getResultCode(), cropped.getResultIntent());

        type(profile, R.id.idnoEditText, "12345678");
        type(profile, R.id.firstnameEditText, "Annie");
        type(profile, R.id.othernamesEditText, "Wanjiru");
        click(profile, R.id.sendBtn);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("UPDATE SUCCESSFUL. ", ShadowToast.getTextOfLatestToast());
        synchronized (store) {
            // The othernames field is expected to land in lastname.
            assertEquals("12345678 Annie Wanjiru", ann.idno + " " + ann.firstname + " " + ann.lastname);
            // The member's photo name is looked up under a users/ prefix among the store's images.
            assertNotNull(store.images.get("users/" + ann.photo));
        }
    }
}
