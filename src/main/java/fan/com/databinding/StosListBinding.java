package fan.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fan.com.R;

/**
 * Holds typed references to the views of the stos_list layout that carry ids; each field is set
 * once in the constructor.
 */
public abstract class StosListBinding extends ViewDataBinding {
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
  public final TextView tvAmount;

  @NonNull
  public final TextView tvDateText;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPaidAmount;

  @NonNull
  public final TextView tvStatus;

  /**
   * Arguments are taken by position from the implementation's bindings array, so this order must
   * match the one used there.
   */
  protected StosListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider3, LinearLayout lin1, LinearLayout lin2, LinearLayout lin4, ImageView optionsMenu,
      TextView tvAmount, TextView tvDateText, TextView tvDescription, TextView tvName,
      TextView tvPaidAmount, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider3 = divider3;
    this.lin1 = lin1;
    this.lin2 = lin2;
    this.lin4 = lin4;
    this.optionsMenu = optionsMenu;
    this.tvAmount = tvAmount;
    this.tvDateText = tvDateText;
    this.tvDescription = tvDescription;
    this.tvName = tvName;
    this.tvPaidAmount = tvPaidAmount;
    this.tvStatus = tvStatus;
  }

  @NonNull
  public static StosListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component registered with DataBindingUtil.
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
  public static StosListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Pass false for attachToRoot when the parent, such as a RecyclerView, adds the row itself.
    return ViewDataBinding.<StosListBinding>inflateInternal(inflater, R.layout.stos_list, root, attachToRoot, component);
  }

  @NonNull
  public static StosListBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static StosListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so root layout parameters are not resolved
    // against any container.
    return ViewDataBinding.<StosListBinding>inflateInternal(inflater, R.layout.stos_list, null, false, component);
  }

  @NonNull
  public static StosListBinding bind(@NonNull View view) {
    // The view must be the root of an inflated stos_list layout.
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
  public static StosListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only because stos_list maps to this binding class.
    return (StosListBinding)bind(component, view, R.layout.stos_list);
  }
}
