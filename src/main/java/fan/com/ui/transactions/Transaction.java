package fan.com.ui.transactions;

import java.util.Date;

/**
 * One statement row: date, signed amount, the balance after it, description, credit/debit flag
 * and reference.
 */
public class Transaction {

    private int rowid;
    private Date date;
    private double amount;
    private double balance;
    private String description;
    /**
     * "C" for a credit, "D" for a debit.
     */
    private String drcr;
    private String ref;

    public void setRowid(int rowid) {
        this.rowid = rowid;
    }

    /**
     * Null when the server's date did not parse.
     */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDrcr(String drcr) {
        this.drcr = drcr;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }
}
