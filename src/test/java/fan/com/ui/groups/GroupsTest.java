/*
 * Checks the group screens. GroupsActivity lists the member's groups with a popup menu on each
 * row, and a tapped group opens MemberActivity. Members are added through AddEditMemberActivity
 * and PickUserActivity, and AddEditGroupActivity adds or edits a group with an icon. Screens that
 * start others for a result are driven by hand: each started intent is read from the shadow, the
 * target is built with it, and its result is delivered back with receiveResult.
 */
package fan.com.ui.groups;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import fan.com.AppTest;
import fan.com.R;
import fan.server.Store;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class GroupsTest extends AppTest {

    /** The ids of the items of the popup menu shown last. */
    private static int[] popupItems() {
        // Reads the menu items through the popup's list adapter, in the order they are shown.
        ListAdapter items = popupMenu().getAdapter();
        int[] ids = new int[items.getCount()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((MenuItem) items.getItem(i)).getItemId();
        }
        return ids;
    }

    /**
     * Returns only once the list shows count rows, so callers can read those rows at once.
     */
    private GroupsActivity groupsOf(int count) throws Exception {
        GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class).setup().get();
        waitFor(() -> rows(groups.findViewById(R.id.recycler_view)).getChildCount() == count);
        return groups;
    }

    @Test
    public void groupsListedConvertedToChamaAndDeleted() throws Exception {
        Store.Member ann = signIn("ann", "0700000001");
        Store.Group alpha, beta;
        synchronized (store) {
            alpha = store.addGroup("Alpha", ann.id);
            beta = store.addGroup("Beta", ann.id);
            // Beta is already a chama, so its menu offers only deletion, while Alpha's also offers
            // conversion.
            beta.ischama = 1;
        }
        GroupsActivity groups = groupsOf(2);
        RecyclerView list = groups.findViewById(R.id.recycler_view);
        assertEquals("Alpha", text(list, 0, R.id.tvName));

        click(list.getChildAt(0), R.id.options_menu);
        assertArrayEquals(new int[]{R.id.action_convert_to_chama, R.id.action_delete_group}, popupItems());
        choose("Convert to chama");
        // The conversion is confirmed both by this snackbar and by Alpha's ischama flag in the
        // store.
        waitFor(() -> "Alpha is now a chama".equals(snackbar(list)));
        synchronized (store) {
            assertEquals(1, alpha.ischama);
        }
        dismissSnackbar(list);

        click(list.getChildAt(1), R.id.options_menu);
        assertArrayEquals(new int[]{R.id.action_delete_group}, popupItems());
        choose("Delete group");
        // Deleting Beta drops its row, leaving Alpha, and removes the group from the store.
        waitFor(() -> rows(list).getChildCount() == 1);
        assertEquals("Alpha", text(list, 0, R.id.tvName));
        synchronized (store) {
            assertEquals(false, store.groups.contains(beta));
        }
    }

    @Test
    public void memberPickedAmongNonMembersIsAddedAndListed() throws Exception {
        Store.Member bob = signIn("bob", "0700000002");
        Store.Member ann = signIn("ann", "0700000001");
        Store.Group alpha;
        synchronized (store) {
            alpha = store.addGroup("Alpha", ann.id);
        }
        groupsOf(1).<RecyclerView>findViewById(R.id.recycler_view).getChildAt(0).performClick();
        // Tapping a group row starts MemberActivity, and the started intent is reused to build it
        // so it gets the same extras.
        Intent open = nextStarted();
        assertEquals(MemberActivity.class.getName(), open.getComponent().getClassName());
        MemberActivity members = Robolectric.buildActivity(MemberActivity.class, open).setup().get();
        // At first only ann, who created Alpha, is a member.
        waitFor(() -> rows(members.findViewById(R.id.recycler_view)).getChildCount() == 1);
        assertEquals("ann", text(members.<RecyclerView>findViewById(R.id.recycler_view), 0, R.id.tvName));

        click(members, R.id.fab);
        AddEditMemberActivity adder = Robolectric.buildActivity(AddEditMemberActivity.class, nextStarted()).setup().get();
        // AddEditMemberActivity starts PickUserActivity for a result as soon as it is set up, so
        // the request is read before anything is tapped.
        ShadowActivity.IntentForResult pick = shadowOf(adder).getNextStartedActivityForResult();
        PickUserActivity picker = Robolectric.buildActivity(PickUserActivity.class, pick.intent).setup().get();
        // The picker lists only bob, the one member not yet in the group.
        waitFor(() -> rows(picker.findViewById(R.id.recyclerView)).getChildCount() == 1);
        View row = picker.<RecyclerView>findViewById(R.id.recyclerView).getChildAt(0);
        assertEquals("bob", text(row, R.id.tvName));
        row.performClick();
        assertTrue(picker.isFinishing());
        // Activities built apart do not pass results to each other here, so the picker's result
        // code and data are handed to the adder by hand.
        shadowOf(adder).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The adder finishes once the member is added and starts MemberActivity again, which must
        // now list both members.
        waitFor(adder::isFinishing);
        synchronized (store) {
            assertTrue(alpha.memberIds.contains(bob.id));
        }

        MemberActivity listed = Robolectric.buildActivity(MemberActivity.class, nextStarted()).setup().get();
        RecyclerView list = listed.findViewById(R.id.recycler_view);
        waitFor(() -> rows(list).getChildCount() == 2);
        // The test does not fix row order, so bob may be in either row.
        assertTrue((text(list, 0, R.id.tvName) + text(list, 1, R.id.tvName)).contains("bob"));
    }

    @Test
    public void groupAddedWithACroppedImage() throws Exception {
        signIn("ann", "0700000001");
        AddEditGroupActivity form = Robolectric.buildActivity(AddEditGroupActivity.class,
                new Intent(app, AddEditGroupActivity.class).putExtra("mode", "add")).setup().get();
        type(form, R.id.nameEditText, "Umoja");
        // The choose button starts CropImageActivity for a result, and the cropper in turn asks
        // for content with ACTION_GET_CONTENT.
        click(form, R.id.chooseBtn);
        ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(cropper).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File png = new File(app.getCacheDir(), "picked.png");
        // A 12 by 8 PNG written to the cache directory is returned as the gallery's pick, through
        // its file URI.
        ImageIO.write(new BufferedImage(12, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(cropper).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The cropper answers RESULT_OK, and its result intent, which names the cropped file, is
        // forwarded to the form.
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        click(form, R.id.sendBtn);
        waitFor(() -> snackbar(form.findViewById(R.id.sendBtn)) != null);
        assertEquals("Group Umoja added", snackbar(form.findViewById(R.id.sendBtn)));
        String icon;
        synchronized (store) {
            Store.Group umoja = store.groups.get(0);
            assertEquals("Umoja", umoja.name);
            icon = umoja.icon;
        }
        // The store must hold a non-empty icon name. The server must serve exactly the cropped
        // file's bytes under images/groups/ with that name.
        assertFalse(icon.isEmpty());
        try (InputStream served = new URL(server.baseUrl() + "images/groups/" + icon).openStream()) {
            File cropped = new File(CropImage.getActivityResult(shadowOf(cropper).getResultIntent()).getUri().getPath());
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), served.readAllBytes());
        }
    }

    @Test
    public void editedNameIsSavedWithTheLoadedIcon() throws Exception {
        Store.Member ann = signIn("ann", "0700000001");
        Store.Group alpha;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(12, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        synchronized (store) {
            alpha = store.addGroup("Alpha", ann.id);
            alpha.icon = "alpha.png";
            store.images.put("groups/alpha.png", png.toByteArray());
        }
        AddEditGroupActivity form = Robolectric.buildActivity(AddEditGroupActivity.class,
                new Intent(app, AddEditGroupActivity.class).putExtra("mode", "edit").putExtra("group_id", (long) alpha.id))
                .setup().get();
        ImageView icon = form.findViewById(R.id.imageView);
        // Waits until both the name and the 12 pixel wide icon have loaded, so the save below
        // includes the icon.
        waitFor(() -> "Alpha".equals(text(form, R.id.nameEditText))
                && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 12);
        type(form, R.id.nameEditText, "Umoja");
        click(form, R.id.sendBtn);
        waitFor(() -> snackbar(icon) != null);
        assertEquals("Group Umoja updated", snackbar(icon));
        synchronized (store) {
            assertEquals("Umoja", alpha.name);
            // Saving stores the icon under a new name rather than keeping "alpha.png", and that
            // new name must exist among the images under groups/.
            assertFalse("alpha.png".equals(alpha.icon));
            assertTrue(store.images.containsKey("groups/" + alpha.icon));
        }
    }
}
