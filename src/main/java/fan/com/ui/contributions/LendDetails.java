package fan.com.ui.contributions;

import java.util.Date;

/**
 * One loan application open to lenders: borrower, purpose, amount and the rest still to fund,
 * the borrower's photo and credit score, the date the offer runs to and how many funded it.
 */
public class LendDetails {

    private int id;
    private String name;
    private String purpose;
    /**
     * Boxed, like balance: a row whose amount was never set gives null.
     */
    private Double amount;
    private Float balance;
    private String photo_url;
    private int credit_score;
    private Date valid_date;
    private int funders;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Float getBalance() {
        return balance;
    }

    public void setBalance(Float balance) {
        this.balance = balance;
    }

    /**
     * Null when the server sent none.
     */
    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public int getCredit_score() {
        return credit_score;
    }

    public void setCredit_score(int credit_score) {
        this.credit_score = credit_score;
    }

    public Date getValid_date() {
        return valid_date;
    }

    public void setValid_date(Date valid_date) {
        this.valid_date = valid_date;
    }

    public int getFunders() {
        return funders;
    }

    public void setFunders(int funders) {
        this.funders = funders;
    }
}
