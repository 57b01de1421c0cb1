package fan.com.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import fan.com.AppTest;
import fan.com.R;
import fan.com.core.MainActivity;
import fan.server.Store;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

    private Activity open(int menuItem) throws Exception {
        shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).clickMenuItem(menuItem);
        return next();
    }

    private Activity next() throws Exception {
        Intent intent = nextStarted();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void bankInfoShowsThePayoutDetails() throws Exception {
        Store.Member ann = signIn("ann", "0700000001");
        synchronized (store) {
            ann.payMethod = "Equity";
            ann.payeePhone = "0711222333";
        }
        Activity menu = open(R.id.nav_profile);
        assertEquals(UserProfileMenuActivity.class, menu.getClass());
        menu.findViewById(R.id.card_view_bankinfo).performClick();
        BankInfoActivity bank = (BankInfoActivity) next();
        waitFor(() -> text(bank, R.id.tvPhone).length() > 0);
        assertEquals("0711222333", text(bank, R.id.tvPhone));
        assertEquals("0700000001", text(bank, R.id.tvAccount));
        assertEquals(2, ((Spinner) bank.findViewById(R.id.spinnerPaymentMethod)).getSelectedItemPosition());
    }

    @Test
    public void editTheProfileWithACroppedPhoto() throws Exception {
        Store.Member ann = signIn("ann", "0700000001");
        OldUserProfileActivity profile = (OldUserProfileActivity) open(R.id.nav_edit_profile);

        profile.findViewById(R.id.chooseBtn).performClick();
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        Intent pick = shadowOf(cropper).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(app.getCacheDir(), "me.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ShadowActivity cropped = shadowOf(cropper);
        shadowOf(profile).receiveResult(crop, cropped.getResultCode(), cropped.getResultIntent());

        ((TextView) profile.findViewById(R.id.idnoEditText)).setText("12345678");
        ((TextView) profile.findViewById(R.id.firstnameEditText)).setText("Annie");
        ((TextView) profile.findViewById(R.id.othernamesEditText)).setText("Wanjiru");
        profile.findViewById(R.id.sendBtn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("UPDATE SUCCESSFUL. ", ShadowToast.getTextOfLatestToast());
        synchronized (store) {
            assertEquals("12345678 Annie Wanjiru", ann.idno + " " + ann.firstname + " " + ann.lastname);
            assertNotNull(store.images.get("users/" + ann.photo));
        }
    }
}
