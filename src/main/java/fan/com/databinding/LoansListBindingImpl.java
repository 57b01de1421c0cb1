/*
 * Binds the loans_list row layout to its view fields. A static table gives each view with an id a
 * slot number, and mapBindings fills an array of views by those slots. The constructor then passes
 * the views to the LoansListBinding fields. One dirty-flag word, guarded by the instance lock,
 * records whether a rebind is pending; executeBindings only clears it, as no expressions are
 * evaluated.
 */
package fan.com.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fan.com.R;

public class LoansListBindingImpl extends LoansListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root RelativeLayout, so ids take slots 1 to 12; for example
        // R.id.tvRef maps to 2, and bindings[2] becomes tvRef.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lin1, 1);
        sViewsWithIds.put(R.id.tvRef, 2);
        sViewsWithIds.put(R.id.options_menu, 3);
        sViewsWithIds.put(R.id.lin2, 4);
        sViewsWithIds.put(R.id.tvPurpose, 5);
        sViewsWithIds.put(R.id.tvDateText, 6);
        sViewsWithIds.put(R.id.lin4, 7);
        sViewsWithIds.put(R.id.tvAmount, 8);
        sViewsWithIds.put(R.id.tvBalance, 9);
        sViewsWithIds.put(R.id.tvInterest, 10);
        sViewsWithIds.put(R.id.seekBar_progress, 11);
        sViewsWithIds.put(R.id.divider3, 12);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public LoansListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 13 is one slot for the root plus the twelve mapped ids; a new id in the table needs
        // its own unused slot and a larger count, or its index falls outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private LoansListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass parameter order, not slot order: divider3 comes first from
        // slot 12, and tvRef comes last from slot 2.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[12]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.SeekBar) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout's "layout/..._0" tag, which the mapper has checked; setRootTag keeps
        // this binding under its own tag key.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones initial value with a single bit, which is enough to make
                // hasPendingBindings true until the next executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and zeroes the flags under the lock, so an invalidateAll that runs afterwards
            // sets a fresh bit and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
