/*
 * Holds the eight text views of the approval_number_details layout and gives the static ways to
 * obtain them. Each inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.approval_number_details. bind wraps a view that was already inflated from that layout.
 * The shorter overloads supply DataBindingUtil.getDefaultComponent() as the component. The
 * constructor only stores the views it receives, in parameter order.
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

public abstract class ApprovalNumberDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvBalanceText;

  @NonNull
  public final TextView tvExpiry;

  @NonNull
  public final TextView tvExpiryTxt;

  @NonNull
  public final TextView tvInterest;

  @NonNull
  public final TextView tvInterestText;

  @NonNull
  public final TextView tvTerm;

  @NonNull
  public final TextView tvTermText;

  /**
   * All eight arguments are TextViews, so only their position tells them apart. Passing
   * tvExpiryTxt where tvExpiry belongs would compile and put text in the wrong view.
   */
  protected ApprovalNumberDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvAmount, TextView tvBalanceText, TextView tvExpiry, TextView tvExpiryTxt,
      TextView tvInterest, TextView tvInterestText, TextView tvTerm, TextView tvTermText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAmount = tvAmount;
    this.tvBalanceText = tvBalanceText;
    this.tvExpiry = tvExpiry;
    this.tvExpiryTxt = tvExpiryTxt;
    this.tvInterest = tvInterest;
    this.tvInterestText = tvInterestText;
    this.tvTerm = tvTerm;
    this.tvTermText = tvTermText;
  }

  @NonNull
  public static ApprovalNumberDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless one was set on DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ApprovalNumberDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a root given, the inflated view is added to root.
    return ViewDataBinding.<ApprovalNumberDetailsBinding>inflateInternal(inflater, R.layout.approval_number_details, root, attachToRoot, component);
  }

  @NonNull
  public static ApprovalNumberDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, through the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ApprovalNumberDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root means no parent layout params are applied, and the caller must add the returned
    // root view.
    return ViewDataBinding.<ApprovalNumberDetailsBinding>inflateInternal(inflater, R.layout.approval_number_details, null, false, component);
  }

  @NonNull
  public static ApprovalNumberDetailsBinding bind(@NonNull View view) {
    // For a view that was inflated elsewhere, such as a dialog's content view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ApprovalNumberDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from approval_number_details.
    return (ApprovalNumberDetailsBinding)bind(component, view, R.layout.approval_number_details);
  }
}
