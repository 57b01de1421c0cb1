package fan.com.ui.groups;

/**
 * One group of the user: id, name, icon file name (served under images/groups/) and whether it is
 * a chama.
 */
public class Group {

    private long id;
    private String name;
    private String icon_url;
    private boolean chama;

    public Group() {
    }

    public Group(String name) {
        this.name = name;
    }

    public Group(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public boolean isChama() {
        return chama;
    }

    public void setChama(boolean chama) {
        this.chama = chama;
    }
}
