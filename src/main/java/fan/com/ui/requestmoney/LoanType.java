package fan.com.ui.requestmoney;

/**
 * A loan type the member can apply for: id and label.
 */
public class LoanType {

    private int id;
    private String label;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
