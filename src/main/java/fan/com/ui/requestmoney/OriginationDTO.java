package fan.com.ui.requestmoney;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A loan application. ApplyLoanActivity fills it and Gson turns it into the applyLoan request:
 * loan_type, interest, amount, term, income, deductions, purpose. The approval lists also use it
 * as an application row (id, borrower name, purpose, amount, term, interest), read by fill.
 */
public class OriginationDTO {

    /**
     * The application (loan) id of a row in the approval lists. Transient, like name, so neither
     * is part of the applyLoan request.
     */
    private transient long id;
    /**
     * The borrower's name of a row in the approval lists.
     */
    private transient String name;
    private int loan_type;
    /**
     * The rate in percent, as typed.
     */
    private double interest;
    private double amount;
    /**
     * In months.
     */
    private double term;
    private double income;
    private double deductions;
    private String purpose;

    /**
     * Reads an application row as the approval lists send it:
     * {"rowid","last_name","purpose","loan_amount","term","interest"}. Numbers may come as JSON
     * numbers or numeric strings; a missing or null key leaves 0 (null for text).
     */
    public void fill(JsonObject application) {
        id = (long) number(application, "rowid");
        name = text(application, "last_name");
        purpose = text(application, "purpose");
        amount = number(application, "loan_amount");
        term = number(application, "term");
        interest = number(application, "interest");
    }

    private static double number(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        return e.getAsDouble();
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.getAsString();
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setLoan_type(int loan_type) {
        this.loan_type = loan_type;
    }

    public double getInterest() {
        return interest;
    }

    public void setInterest(double interest) {
        this.interest = interest;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getTerm() {
        return term;
    }

    public void setTerm(double term) {
        this.term = term;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setDeductions(double deductions) {
        this.deductions = deductions;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }
}
