package fan.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fan.com.R;

/**
 * Holds typed references to the views of the loans_list layout that carry ids; each field is set
 * once in the constructor and cannot be reassigned.
 */
public abstract class LoansListBinding extends ViewDataBinding {
  @NonNull
  public final View divider3;

  @NonNull
  public final LinearLayout lin1;

  @NonNull
  public final LinearLayout lin2;

  @NonNull
  public final LinearLayout lin4;

  @NonNull
  public final ImageView optionsMenu;

  @NonNull
  public final SeekBar seekBarProgress;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvDateText;

  @NonNull
  public final TextView tvInterest;

  @NonNull
  public final TextView tvPurpose;

  @NonNull
  public final TextView tvRef;

  /**
   * The view arguments must arrive in this exact order, because the implementation class passes
   * them by position from its bindings array.
   */
  protected LoansListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider3, LinearLayout lin1, LinearLayout lin2, LinearLayout lin4, ImageView optionsMenu,
      SeekBar seekBarProgress, TextView tvAmount, TextView tvBalance, TextView tvDateText,
      TextView tvInterest, TextView tvPurpose, TextView tvRef) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider3 = divider3;
    this.lin1 = lin1;
    this.lin2 = lin2;
    this.lin4 = lin4;
    this.optionsMenu = optionsMenu;
    this.seekBarProgress = seekBarProgress;
    this.tvAmount = tvAmount;
    this.tvBalance = tvBalance;
    this.tvDateText = tvDateText;
    this.tvInterest = tvInterest;
    this.tvPurpose = tvPurpose;
    this.tvRef = tvRef;
  }

  @NonNull
  public static LoansListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component, so any component set through DataBindingUtil applies to
    // views inflated here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * Use the {@link DataBindingUtil#getDefaultComponent()} instead, or 
   * another inflate method.
   *
   * @deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean)}
   *             or {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static LoansListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated tree is added to root; pass false inside list
    // adapters, where the parent attaches the row itself.
    return ViewDataBinding.<LoansListBinding>inflateInternal(inflater, R.layout.loans_list, root, attachToRoot, component);
  }

  @NonNull
  public static LoansListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * Use the {@link DataBindingUtil#getDefaultComponent()} instead, or 
   * another inflate method.
   *
   * @deprecated Use {@link DataBindingUtil#inflate(LayoutInflater, int, ViewGroup, boolean)}
   *             or {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static LoansListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout parameters from the layout's root element are not resolved
    // against any container.
    return ViewDataBinding.<LoansListBinding>inflateInternal(inflater, R.layout.loans_list, null, false, component);
  }

  @NonNull
  public static LoansListBinding bind(@NonNull View view) {
    // The view must be the root of an inflated loans_list layout; binding any other layout fails.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of 
   * type DataBindingComponent.
   * Use the {@link DataBindingUtil#getDefaultComponent()} instead, or 
   * another bind method.
   *
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  @NonNull
  public static LoansListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only because the layout id is loans_list, which maps to this binding class.
    return (LoansListBinding)bind(component, view, R.layout.loans_list);
  }
}
