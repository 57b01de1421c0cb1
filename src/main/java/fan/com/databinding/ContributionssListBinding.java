/*
 * Gives typed access to the ten id-bearing views of the contributionss_list layout. Each inflate
 * or bind call resolves through ViewDataBinding for R.layout.contributionss_list and returns a
 * concrete binding whose constructor fills these fields. The overloads without a component
 * argument fill it with DataBindingUtil.getDefaultComponent(), and the overloads that take a
 * component are marked deprecated.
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

public abstract class ContributionssListBinding extends ViewDataBinding {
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
  public final TextView tvLabel;

  @NonNull
  public final TextView tvRef;

  @NonNull
  public final TextView tvType;

  /**
   * Fields are filled in parameter order. tvAmount, tvLabel, tvRef and tvType are all TextViews,
   * so swapping two of them compiles but shows data in the wrong place.
   */
  protected ContributionssListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider3, LinearLayout lin1, LinearLayout lin2, LinearLayout lin4, ImageView optionsMenu,
      SeekBar seekBarProgress, TextView tvAmount, TextView tvLabel, TextView tvRef, TextView tvType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider3 = divider3;
    this.lin1 = lin1;
    this.lin2 = lin2;
    this.lin4 = lin4;
    this.optionsMenu = optionsMenu;
    this.seekBarProgress = seekBarProgress;
    this.tvAmount = tvAmount;
    this.tvLabel = tvLabel;
    this.tvRef = tvRef;
    this.tvType = tvType;
  }

  @NonNull
  public static ContributionssListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is null unless DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContributionssListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout, attaches it to root only when attachToRoot is true, and
    // returns the binding for its root.
    return ViewDataBinding.<ContributionssListBinding>inflateInternal(inflater, R.layout.contributionss_list, root, attachToRoot, component);
  }

  @NonNull
  public static ContributionssListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContributionssListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, no parent layout params apply, and the caller adds the root view.
    return ViewDataBinding.<ContributionssListBinding>inflateInternal(inflater, R.layout.contributionss_list, null, false, component);
  }

  @NonNull
  public static ContributionssListBinding bind(@NonNull View view) {
    // Wraps an already inflated row view, for example one that a list adapter recycles.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContributionssListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from contributionss_list.
    return (ContributionssListBinding)bind(component, view, R.layout.contributionss_list);
  }
}
