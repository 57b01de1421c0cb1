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

/**
 * Holds typed references to the views of the transaction_details layout that carry ids, each
 * assigned once.
 */
public abstract class TransactionDetailsBinding extends ViewDataBinding {
  @NonNull
  public final View divider3;

  @NonNull
  public final TextView tvAmountTxt;

  @NonNull
  public final TextView tvBalanceText;

  @NonNull
  public final TextView tvDateText;

  @NonNull
  public final TextView tvDescriptionText;

  @NonNull
  public final TextView tvRefTxt;

  /**
   * The parameter order is positional; whatever builds this binding must pass the views in exactly
   * this sequence.
   */
  protected TransactionDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider3, TextView tvAmountTxt, TextView tvBalanceText, TextView tvDateText,
      TextView tvDescriptionText, TextView tvRefTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider3 = divider3;
    this.tvAmountTxt = tvAmountTxt;
    this.tvBalanceText = tvBalanceText;
    this.tvDateText = tvDateText;
    this.tvDescriptionText = tvDescriptionText;
    this.tvRefTxt = tvRefTxt;
  }

  @NonNull
  public static TransactionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component from DataBindingUtil.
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
  public static TransactionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root immediately.
    return ViewDataBinding.<TransactionDetailsBinding>inflateInternal(inflater, R.layout.transaction_details, root, attachToRoot, component);
  }

  @NonNull
  public static TransactionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static TransactionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to the hierarchy.
    return ViewDataBinding.<TransactionDetailsBinding>inflateInternal(inflater, R.layout.transaction_details, null, false, component);
  }

  @NonNull
  public static TransactionDetailsBinding bind(@NonNull View view) {
    // The view must be the root of a transaction_details layout.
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
  public static TransactionDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on transaction_details mapping to this binding class.
    return (TransactionDetailsBinding)bind(component, view, R.layout.transaction_details);
  }
}
