/*
 * Holds loan application settings as plain public fields, with a list of error messages.
 */
package fan.com.ui.loans;

import java.util.ArrayList;
import java.util.List;

public class LoanApplicationParams {
    public int ContrMultiplier;
    public double Interest;
    public double Commission;
    public int MinCRR;
    public double IncomeMultiplier;
    public List<String> errors = new ArrayList<String>();
}
