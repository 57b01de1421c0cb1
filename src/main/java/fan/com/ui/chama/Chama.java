/*
 * A mutable holder for one group's balances. ChamaTab1Fragment fills it field by field from one
 * JSON row, and the adapter then reads it to fill a card. A field that is never set keeps its Java
 * default, which is 0.0 for numbers and null for the name and photo.
 */
package fan.com.ui.chama;

public class Chama {

    /**
     * Filled from the row's "rowid" value.
     */
    private int id;
    private String name;
    /**
     * A file name that the adapter joins onto the host's group image folder, not a full URL. It
     * stays null when the row's icon_url is JSON null.
     */
    private String photo_url;
    private double wallet_balance;
    private double wallet_balance_uncleared;
    private double loan_balance;
    private double investment_balance;
    /**
     * The list card shows the sum of this value and accrued_interest_cr, not their difference.
     */
    private double accrued_interest_dr;
    private double accrued_interest_cr;
    /**
     * Only read by getAvailableBalance, where it is added on top of the wallet balance.
     */
    private double credit_limit;
    /**
     * Shown as-is on the card's contributions tile.
     */
    private double contributions;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public double getCredit_limit() {
        return credit_limit;
    }

    public void setCredit_limit(double credit_limit) {
        this.credit_limit = credit_limit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public double getWallet_balance() {
        return wallet_balance;
    }

    public void setWallet_balance(double wallet_balance) {
        this.wallet_balance = wallet_balance;
    }

    public double getWallet_balance_uncleared() {
        return wallet_balance_uncleared;
    }

    public void setWallet_balance_uncleared(double wallet_balance_uncleared) {
        this.wallet_balance_uncleared = wallet_balance_uncleared;
    }

    public double getLoan_balance() {
        return loan_balance;
    }

    public void setLoan_balance(double loan_balance) {
        this.loan_balance = loan_balance;
    }

    public double getInvestment_balance() {
        return investment_balance;
    }

    public void setInvestment_balance(double investment_balance) {
        this.investment_balance = investment_balance;
    }

    public double getAccrued_interest_dr() {
        return accrued_interest_dr;
    }

    public void setAccrued_interest_dr(double accrued_interest_dr) {
        this.accrued_interest_dr = accrued_interest_dr;
    }

    public double getAccrued_interest_cr() {
        return accrued_interest_cr;
    }

    public void setAccrued_interest_cr(double accrued_interest_cr) {
        this.accrued_interest_cr = accrued_interest_cr;
    }

    /**
     * Available means the wallet balance plus the credit limit, minus the uncleared part. Example:
     * wallet 1000, limit 500, uncleared 200 gives 1300. The double result is boxed on return.
     */
    public Double getAvailableBalance() {
        return getWallet_balance() + getCredit_limit() - getWallet_balance_uncleared();
    }

    public double getContributions() {
        return contributions;
    }

    public void setContributions(double contributions) {
        this.contributions = contributions;
    }
}
