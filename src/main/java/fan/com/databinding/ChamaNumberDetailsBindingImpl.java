package fan.com.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fan.com.R;

/**
 * Binding for chama_number_details, built from the array of root views the mapper passes (a single
 * ordinary view here). It declares no variables, so it only exposes views.
 */
public class ChamaNumberDetailsBindingImpl extends ChamaNumberDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is kept for the root; the mapped views take slots 1 to 6, in the order of the
        // ChamaNumberDetailsBinding constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvAmount, 1);
        sViewsWithIds.put(R.id.tvAmountTxt, 2);
        sViewsWithIds.put(R.id.tvBalanceText, 3);
        sViewsWithIds.put(R.id.tvInterest, 4);
        sViewsWithIds.put(R.id.tvInterestTxt, 5);
        sViewsWithIds.put(R.id.tvLoanAmountText, 6);
    }
    @NonNull
    private final android.view.View mboundView0;

    public ChamaNumberDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] root) {
        // 7 is the root slot plus the 6 mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ChamaNumberDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // Each index must match its slot above.
        super(bindingComponent, root[0], 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // The root's type is left open by the layout, so it is kept as a plain View.
        this.mboundView0 = (android.view.View) bindings[0];
        // Clears the layout's "layout/..._0" tag, which the mapper has checked; setRootTag keeps
        // this binding under its own tag key.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single dirty bit covers the whole layout because there are no variables.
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
        // Reports every variable as accepted even though none is stored.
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
            // Taking the flags and resetting them in one locked step keeps a concurrent
            // invalidateAll from being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
