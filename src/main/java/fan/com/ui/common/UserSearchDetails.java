package fan.com.ui.common;

import java.io.Serializable;

/**
 * One user search result. Serializable so the picked user can go back through an Intent extra.
 */
public class UserSearchDetails implements Serializable {

    private Long rowid;
    private String phone;
    private String last_name;
    private String first_name;
    private String email;

    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    /**
     * Null when the server sent no first name.
     */
    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
