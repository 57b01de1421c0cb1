package fan.com.ui.requestmoney;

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
     * {"rowid","last_name","purpose","loan_amount","term","interest"}.
     */
    public void fill(JsonObject application) {
        id = application.get("rowid").getAsLong();
        name = application.get("last_name").getAsString();
        purpose = application.get("purpose").getAsString();
        amount = application.get("loan_amount").getAsDouble();
        term = application.get("term").getAsDouble();
        interest = application.get("interest").getAsDouble();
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
