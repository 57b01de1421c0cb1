/*
 * Gives typed access to the views of the applications_list layout, one final field per view with
 * an id. Every static inflate and bind entry point ends in ViewDataBinding, which inflates or
 * binds R.layout.applications_list and returns a concrete binding. That binding's constructor
 * hands each view to the matching field. The overloads without a component argument fill it with
 * DataBindingUtil.getDefaultComponent(), and the overloads that take a component are marked
 * deprecated.
 */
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

public abstract class ApplicationsListBinding extends ViewDataBinding {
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
   * Views are stored exactly as passed. Several share a type, such as the six TextViews, so a
   * subclass that swaps two arguments still compiles but fills the wrong field. _localFieldCount
   * is the number of observable objects the subclass watches.
   */
  protected ApplicationsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
  public static ApplicationsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless one was set through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ApplicationsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout using root for layout params, adds it to root only when
    // attachToRoot is true, and returns the binding for its root view.
    return ViewDataBinding.<ApplicationsListBinding>inflateInternal(inflater, R.layout.applications_list, root, attachToRoot, component);
  }

  @NonNull
  public static ApplicationsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ApplicationsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root, no parent layout params are applied, and the caller must add the returned
    // root view itself.
    return ViewDataBinding.<ApplicationsListBinding>inflateInternal(inflater, R.layout.applications_list, null, false, component);
  }

  @NonNull
  public static ApplicationsListBinding bind(@NonNull View view) {
    // For a view that was already inflated, for example in an adapter's view holder.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ApplicationsListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from applications_list.
    return (ApplicationsListBinding)bind(component, view, R.layout.applications_list);
  }
}
