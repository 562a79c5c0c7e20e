/*
 * Plain holder for one menu entry; nothing is validated.
 */
package work.bentraytech.com.ybc.Models.Employee;

/**
 * One entry of a client's detail menu: title, description and icon resource.
 */
public class ClientMenuModel {
    public String menu_description,menu_title;
    /**
     * Holds a resource id as an int. It stays 0 when setMenu_icon is never called, because int
     * fields default to 0.
     */
    public int menu_icon;

    public String getMenu_description() {
        return menu_description;
    }

    public void setMenu_description(String menu_description) {
        this.menu_description = menu_description;
    }

    public int getMenu_icon() {
        return menu_icon;
    }

    public void setMenu_icon(int menu_icon) {
        this.menu_icon = menu_icon;
    }

    public String getMenu_title() {
        return menu_title;
    }

    public void setMenu_title(String menu_title) {
        this.menu_title = menu_title;
    }
}
