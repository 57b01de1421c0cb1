package fan.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fan.com.R;

/**
 * Holds typed references to the views of the user_search_list layout that carry ids, each assigned
 * once.
 */
public abstract class UserSearchListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout lin1;

  @NonNull
  public final LinearLayout lin2;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvFirstName;

  @NonNull
  public final TextView tvLastName;

  @NonNull
  public final TextView tvPhone;

  /**
   * The views are assigned by position, so their order must match what the implementation class
   * passes.
   */
  protected UserSearchListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout lin1, LinearLayout lin2, TextView tvEmail, TextView tvFirstName,
      TextView tvLastName, TextView tvPhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lin1 = lin1;
    this.lin2 = lin2;
    this.tvEmail = tvEmail;
    this.tvFirstName = tvFirstName;
    this.tvLastName = tvLastName;
    this.tvPhone = tvPhone;
  }

  @NonNull
  public static UserSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil.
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
  public static UserSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Pass false for attachToRoot when an adapter's parent attaches the row.
    return ViewDataBinding.<UserSearchListBinding>inflateInternal(inflater, R.layout.user_search_list, root, attachToRoot, component);
  }

  @NonNull
  public static UserSearchListBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static UserSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so layout parameters from the root element are not resolved against
    // any container.
    return ViewDataBinding.<UserSearchListBinding>inflateInternal(inflater, R.layout.user_search_list, null, false, component);
  }

  @NonNull
  public static UserSearchListBinding bind(@NonNull View view) {
    // The view must be the root of a user_search_list layout.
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
  public static UserSearchListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only because user_search_list maps to this binding class.
    return (UserSearchListBinding)bind(component, view, R.layout.user_search_list);
  }
}
