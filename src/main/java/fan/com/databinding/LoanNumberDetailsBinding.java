/*
 * Holds the six text views of the loan_number_details layout. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.loan_number_details. bind wraps an existing view
 * from that layout. The shorter overloads pass DataBindingUtil.getDefaultComponent() as the
 * component. The constructor only assigns the given views to their fields.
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

public abstract class LoanNumberDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvAmountTxt;

  @NonNull
  public final TextView tvBalanceText;

  @NonNull
  public final TextView tvInterest;

  @NonNull
  public final TextView tvInterestTxt;

  @NonNull
  public final TextView tvLoanAmountText;

  /**
   * Fields are filled by position. Since every argument is a TextView, a wrong order is not caught
   * at compile time.
   */
  protected LoanNumberDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvAmount, TextView tvAmountTxt, TextView tvBalanceText, TextView tvInterest,
      TextView tvInterestTxt, TextView tvLoanAmountText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAmount = tvAmount;
    this.tvAmountTxt = tvAmountTxt;
    this.tvBalanceText = tvBalanceText;
    this.tvInterest = tvInterest;
    this.tvInterestTxt = tvInterestTxt;
    this.tvLoanAmountText = tvLoanAmountText;
  }

  @NonNull
  public static LoanNumberDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless DataBindingUtil was given one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoanNumberDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params when it is not null, and the view joins root only when
    // attachToRoot is true.
    return ViewDataBinding.<LoanNumberDetailsBinding>inflateInternal(inflater, R.layout.loan_number_details, root, attachToRoot, component);
  }

  @NonNull
  public static LoanNumberDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, through the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoanNumberDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Nothing is attached, so the caller places the returned root view.
    return ViewDataBinding.<LoanNumberDetailsBinding>inflateInternal(inflater, R.layout.loan_number_details, null, false, component);
  }

  @NonNull
  public static LoanNumberDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoanNumberDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from loan_number_details.
    return (LoanNumberDetailsBinding)bind(component, view, R.layout.loan_number_details);
  }
}
