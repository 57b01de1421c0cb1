/*
 * Serializable data holder for a person read from server replies: a numeric id, a phone number, a
 * last name and a photo file name. The parsers fill it through the setters, and being Serializable
 * lets a User be returned through an intent extra.
 */
package fan.com.ui.groups;

import java.io.Serializable;

public class User implements Serializable {
    private int id;
    private String phone;
    private String last_name;
    private String photo_url;

    public User() {
    }

    public User(int id, String phone, String last_name, String photo_url) {
        this.id = id;
        this.phone = phone;
        this.last_name = last_name;
        this.photo_url = photo_url;
    }

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getLast_name() {
        return last_name;
    }

    /**
     * Stays null when the server sent JSON null; the pick screen then shows a placeholder.
     */
    public String getPhoto_url() {
        return photo_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    @Override
    public String toString() {
        return this.phone;
    }
}
