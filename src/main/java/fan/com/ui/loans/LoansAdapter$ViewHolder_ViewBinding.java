/*
 * Binds the seven view fields of a loan card's view holder to the views in one inflated card, and
 * clears them again. The constructor looks up each view by id, fails if a view is missing, and
 * casts all but the colour strip to the field's type. unbind() nulls every field and the stored
 * holder, so it can run only once per binding.
 */
package fan.com.ui.loans;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fan.com.R;

public class LoansAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LoansAdapter.ViewHolder target;

  public LoansAdapter$ViewHolder_ViewBinding(LoansAdapter.ViewHolder target, View source) {
    this.target = target;

    target.purpose = Utils.findRequiredViewAsType(source, R.id.primary_text, "field 'purpose'", TextView.class);
    target.ref = Utils.findRequiredViewAsType(source, R.id.secondary_text, "field 'ref'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.loan_amount, "field 'amount'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.loan_balance, "field 'balance'", TextView.class);
    target.optionsMenu = Utils.findRequiredViewAsType(source, R.id.options_menu, "field 'optionsMenu'", ImageView.class);
    target.colorStripView = Utils.findRequiredView(source, R.id.status_color_strip, "field 'colorStripView'");
    target.seekBarProgress = Utils.findRequiredViewAsType(source, R.id.seekBar_progress, "field 'seekBarProgress'", SeekBar.class);
  }

  @Override
  public void unbind() {
    LoansAdapter.ViewHolder target = this.target;
    // A second unbind() finds target already null and throws, because the line below clears it on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.purpose = null;
    target.ref = null;
    target.amount = null;
    target.balance = null;
    target.optionsMenu = null;
    target.colorStripView = null;
    target.seekBarProgress = null;
  }
}
