/*
 * Attaches the form fragment's annotated view fields to their widgets and detaches them again,
 * following the ButterKnife Unbinder contract. The constructor looks up each id in the inflated
 * view and assigns the widget to the matching field of the target. unbind clears the same fields,
 * so the fragment no longer holds the widgets.
 */
package fan.com.ui.stos;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fan.com.R;

/**
 * Keeps the fragment whose fields it filled, so that unbind can clear them.
 */
public class STOFormFragment_ViewBinding implements Unbinder {
  private STOFormFragment target;

  /**
   * Each lookup throws if the id is missing or the view has the wrong type; the string argument
   * only names the field in that error. tvLastName is not set here.
   */
  public STOFormFragment_ViewBinding(STOFormFragment target, View source) {
    this.target = target;

    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", AutoCompleteTextView.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.input_amount, "field 'etAmount'", EditText.class);
    target.etTotalAmount = Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'etTotalAmount'", EditText.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.input_start_date, "field 'tvStartDate'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.input_start_time, "field 'tvStartTime'", TextView.class);
    target.tvAccountPayee = Utils.findRequiredViewAsType(source, R.id.tvAccountPayee, "field 'tvAccountPayee'", TextView.class);
    target.spinner_sod_type = Utils.findRequiredViewAsType(source, R.id.spinner_sod_type, "field 'spinner_sod_type'", Spinner.class);
    target.spinner_behaviour = Utils.findRequiredViewAsType(source, R.id.spinner_behaviour, "field 'spinner_behaviour'", Spinner.class);
    target.spinner_xfer_type = Utils.findRequiredViewAsType(source, R.id.spinner_xfer_type, "field 'spinner_xfer_type'", Spinner.class);
    target.mRecurrenceTextView = Utils.findRequiredViewAsType(source, R.id.input_recurrence, "field 'mRecurrenceTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    STOFormFragment target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescription = null;
    target.etAmount = null;
    target.etTotalAmount = null;
    target.tvStartDate = null;
    target.tvStartTime = null;
    target.tvAccountPayee = null;
    target.spinner_sod_type = null;
    target.spinner_behaviour = null;
    target.spinner_xfer_type = null;
    target.mRecurrenceTextView = null;
  }
}
