/*
 * Holds one contribution as plain mutable fields, set one by one with no checks; only the
 * reference, label and amount can be read back.
 */
package fan.com.ui.contributions;

/**
 * One contribution row: id, reference, label, amount, contribution type and status.
 */
public class Contribution {

    private int id;
    private String ref;
    private String label;
    /**
     * As a float, the amount keeps about seven significant digits.
     */
    private float amount;
    private int fk_contributiontype;
    private int status;

    public void setId(int id) {
        this.id = id;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setFk_contributiontype(int fk_contributiontype) {
        this.fk_contributiontype = fk_contributiontype;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
