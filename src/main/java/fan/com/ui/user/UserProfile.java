package fan.com.ui.user;

import java.util.Date;

/**
 * The profile details a member uploads: ID number, date of birth, first name and other names.
 */
public class UserProfile {

    private String idno;
    private Date dob;
    private String first_name;
    private String other_names;

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public Date getDob() {
        return dob;
    }

    public void setDob(Date dob) {
        this.dob = dob;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getOther_names() {
        return other_names;
    }

    public void setOther_names(String other_names) {
        this.other_names = other_names;
    }
}
