package fan.com.ui.loans;

/**
 * A member who can be invited to guarantee a loan, as the server lists them: {"id","name","phone"}.
 */
public class GuarantorModel {

    private int id;
    private String name;
    private String phone;

    public GuarantorModel() {
    }

    public GuarantorModel(int id, String name, String phone) {
        this.id = id;
        this.name = name;
        this.phone = phone;
    }

    /**
     * The member id that inviteGuarantors sends.
     */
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
