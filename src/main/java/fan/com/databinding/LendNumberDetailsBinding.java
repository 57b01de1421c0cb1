/*
 * Holds the six text views of the lend_number_details layout and gives static ways to obtain them.
 * Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.lend_number_details, and bind wraps a view already inflated from that layout. The
 * overloads without a component argument supply DataBindingUtil.getDefaultComponent(). The
 * constructor stores the views it receives in parameter order.
 */
package fan.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fan.com.R;

public abstract class LendNumberDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvBackers;

  @NonNull
  public final TextView tvBackersText;

  @NonNull
  public final TextView tvBalanceText;

  @NonNull
  public final TextView tvExpiry;

  @NonNull
  public final TextView tvExpiryTxt;

  /**
   * All six arguments are TextViews matched only by position. Passing tvBackersText in place of
   * tvBackers would compile and put text in the wrong view.
   */
  protected LendNumberDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvAmount, TextView tvBackers, TextView tvBackersText, TextView tvBalanceText,
      TextView tvExpiry, TextView tvExpiryTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAmount = tvAmount;
    this.tvBackers = tvBackers;
    this.tvBackersText = tvBackersText;
    this.tvBalanceText = tvBalanceText;
    this.tvExpiry = tvExpiry;
    this.tvExpiryTxt = tvExpiryTxt;
  }

  @NonNull
  public static LendNumberDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component stays null unless one was set on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LendNumberDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a root given, the inflated view is added to root.
    return ViewDataBinding.<LendNumberDetailsBinding>inflateInternal(inflater, R.layout.lend_number_details, root, attachToRoot, component);
  }

  @NonNull
  public static LendNumberDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, delegating to the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LendNumberDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root, no parent layout params apply, and the caller must add the root view.
    return ViewDataBinding.<LendNumberDetailsBinding>inflateInternal(inflater, R.layout.lend_number_details, null, false, component);
  }

  @NonNull
  public static LendNumberDetailsBinding bind(@NonNull View view) {
    // For a view that was inflated elsewhere.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LendNumberDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from lend_number_details.
    return (LendNumberDetailsBinding)bind(component, view, R.layout.lend_number_details);
  }
}
