/*
 * Holds the six text views of the chama_number_details layout. All obtaining paths go through
 * ViewDataBinding with R.layout.chama_number_details: inflate creates a new view tree, and bind
 * wraps an existing one. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The constructor only assigns the given views to their
 * fields.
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

public abstract class ChamaNumberDetailsBinding extends ViewDataBinding {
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
   * Arguments are matched to fields by position alone. Because all six are TextViews, a wrong
   * order is not caught at compile time.
   */
  protected ChamaNumberDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
  public static ChamaNumberDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, which is null unless DataBindingUtil was given one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChamaNumberDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The view is added to root only when attachToRoot is true, but root is still used for layout
    // params when it is not null.
    return ViewDataBinding.<ChamaNumberDetailsBinding>inflateInternal(inflater, R.layout.chama_number_details, root, attachToRoot, component);
  }

  @NonNull
  public static ChamaNumberDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, through the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChamaNumberDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // root is null and attachToRoot is false, so the caller must place the returned root view.
    return ViewDataBinding.<ChamaNumberDetailsBinding>inflateInternal(inflater, R.layout.chama_number_details, null, false, component);
  }

  @NonNull
  public static ChamaNumberDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChamaNumberDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from chama_number_details, or the cast does not hold.
    return (ChamaNumberDetailsBinding)bind(component, view, R.layout.chama_number_details);
  }
}
