/*
 * Wires BankInfoActivity's four view fields to the views with matching ids, then clears them on
 * unbind. ButterKnife.bind(this) in the activity finds and creates this class, and each lookup
 * fails at once if a view is missing or has the wrong type.
 */
package fan.com.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fan.com.R;

public class BankInfoActivity_ViewBinding implements Unbinder {
  private BankInfoActivity target;

  public BankInfoActivity_ViewBinding(BankInfoActivity target) {
    // With no explicit root, the activity window's decor view is searched, which covers the
    // content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public BankInfoActivity_ViewBinding(BankInfoActivity target, View source) {
    this.target = target;

    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", EditText.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tvAccount, "field 'tvAccount'", EditText.class);
    target.spinnerInform = Utils.findRequiredViewAsType(source, R.id.spinnerInform, "field 'spinnerInform'", Spinner.class);
    target.spinnerPaymentMethod = Utils.findRequiredViewAsType(source, R.id.spinnerPaymentMethod, "field 'spinnerPaymentMethod'", Spinner.class);
  }

  @Override
  public void unbind() {
    BankInfoActivity target = this.target;
    // Unbinding twice throws; the first call drops the target reference, so the instance cannot be
    // reused afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.tvAccount = null;
    target.spinnerInform = null;
    target.spinnerPaymentMethod = null;
  }
}
