package fan.com.ui.loans;

import com.google.gson.JsonObject;

/**
 * One loan or loan application as the server sends it. Status codes: 0 draft, 1 validated,
 * 3 awaiting level-1 approval, 4 awaiting level-2 approval, 2 approved (open to lenders),
 * 5 disbursed, 6 paid.
 */
public class LoanModel {

    private int id;
    private String ref;
    private String purpose;
    private double loan_amount;
    /**
     * The rest still to fund before disbursement, the amount still owed after it.
     */
    private double balance;
    /**
     * In months.
     */
    private int term;
    private int status;

    /**
     * Reads the loan object {"id","ref","fk_member","loan_type","purpose","loan_amount","balance",
     * "interest","term","income","deductions","status","date_creation"}.
     */
    public void fill(JsonObject loan) {
        id = loan.get("id").getAsInt();
        ref = loan.get("ref").getAsString();
        purpose = loan.get("purpose").getAsString();
        loan_amount = loan.get("loan_amount").getAsDouble();
        balance = loan.get("balance").getAsDouble();
        term = loan.get("term").getAsInt();
        status = loan.get("status").getAsInt();
    }

    public int getId() {
        return id;
    }

    public String getRef() {
        return ref;
    }

    public String getPurpose() {
        return purpose;
    }

    public double getLoan_amount() {
        return loan_amount;
    }

    public double getBalance() {
        return balance;
    }

    public int getTerm() {
        return term;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The ARGB colour of the card strip for the status; 0 (transparent) for an unknown status.
     */
    public int getColorFromStatus() {
        switch (status) {
            case 0: // draft: grey
                return 0xFF9E9E9E;
            case 1: // validated: blue
                return 0xFF2196F3;
            case 3: // awaiting level-1 approval: amber
                return 0xFFFFC107;
            case 4: // awaiting level-2 approval: orange
                return 0xFFFF5722;
            case 2: // approved, open to lenders: teal
                return 0xFF009688;
            case 5: // disbursed: green
                return 0xFF4CAF50;
            case 6: // paid: purple
                return 0xFF673AB7;
            default:
                return 0;
        }
    }
}
