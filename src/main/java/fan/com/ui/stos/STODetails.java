package fan.com.ui.stos;

import java.util.Date;

/**
 * One standing order in the list: payee name, amount, the part paid so far, description, status
 * and start date.
 */
public class STODetails {

    private int id;
    private String name;
    private float amount;
    /**
     * Stays 0 when the server sends none.
     */
    private float paidAmount;
    private String description;
    /**
     * 0 inactive, 1 active, 2 stopped, 3 completed.
     */
    private int status;
    private Date start_date;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(float paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Null when the server's date did not parse.
     */
    public Date getStart_date() {
        return start_date;
    }

    public void setStart_date(Date start_date) {
        this.start_date = start_date;
    }

    /**
     * The status as a word: "Inactive", "Active", "Stopped", "Completed"; "Unknown" otherwise.
     */
    public String getStatusString() {
        switch (status) {
            case 0:
                return "Inactive";
            case 1:
                return "Active";
            case 2:
                return "Stopped";
            case 3:
                return "Completed";
            default:
                return "Unknown";
        }
    }
}
