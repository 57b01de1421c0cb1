/*
 * Checks the generated binding classes, each reached by reflection. Each one inflates its layout
 * as a detached root and binds back to that same object. It must expose every view as a field
 * named after the view's id. The binder mapper must refuse a view whose tag is missing or names
 * another layout.
 */
package fan.com.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import fan.com.DataBinderMapperImpl;
import fan.com.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    /** The field name data binding gives a view id: "options_menu" -> "optionsMenu". */
    private static String fieldName(String id) {
        StringBuilder name = new StringBuilder();
        // Parts after the first get a capital first letter, so "tv_name_big" gives "tvNameBig". A
        // leading underscore leaves an empty first part, so the next part stays lower case. Two
        // underscores in a row give an empty middle part, and its charAt(0) throws.
        for (String part : id.split("_")) {
            name.append(name.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return name.toString();
    }

    @Test
    public void eachBindingInflatesItsLayoutWithTheLayoutsViews() throws Exception {
        Class<?>[] bindings = {ApplicationsListBinding.class, ApprovalNumberDetailsBinding.class,
                ChamaNumberDetailsBinding.class, ContributionssListBinding.class, LendNumberDetailsBinding.class,
                LoanNumberDetailsBinding.class, LoansListBinding.class, StosListBinding.class,
                TransactionDetailsBinding.class, UserSearchListBinding.class};
        for (Class<?> type : bindings) {
            // inflate and bind are static methods on each binding class, so they are found by
            // reflection and invoked with a null target.
            ViewDataBinding binding = (ViewDataBinding) type.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            View root = binding.getRoot();
            assertTrue(type.isInstance(binding));
            assertNull(root.getParent());
            // Binding the root again must hand back the very same object, not a new binding.
            assertSame(binding, type.getMethod("bind", View.class).invoke(null, root));
            int views = 0;
            for (Field field : type.getDeclaredFields()) {
                // Only fields typed as View are checked; each must be the view that the root finds
                // by that view's own id.
                if (View.class.isAssignableFrom(field.getType())) {
                    View view = (View) field.get(binding);
                    assertSame(type.getSimpleName() + "." + field.getName(), view, root.findViewById(view.getId()));
                    assertEquals(fieldName(root.getResources().getResourceEntryName(view.getId())), field.getName());
                    views++;
                }
            }
            // A binding with no view fields would pass the loop without checking anything, so at
            // least one field is required.
            assertTrue(type.getSimpleName(), views > 0);
        }
    }

    @Test
    public void mapperRejectsAViewWithoutOrWithAWrongTag() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = inflater.inflate(R.layout.stos_list, null);
        // With no tag, getDataBinder fails with a RuntimeException carrying exactly this message.
        // A tag naming another layout fails with IllegalArgumentException instead.
        view.setTag(null);
        assertEquals("view must have a tag",
                assertThrows(RuntimeException.class, () -> mapper.getDataBinder(null, view, R.layout.stos_list)).getMessage());
        view.setTag("layout/loans_list_0");
        assertThrows(IllegalArgumentException.class, () -> mapper.getDataBinder(null, view, R.layout.stos_list));
    }
}
