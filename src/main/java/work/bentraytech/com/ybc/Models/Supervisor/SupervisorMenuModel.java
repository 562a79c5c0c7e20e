package work.bentraytech.com.ybc.Models.Supervisor;

/**
 * One tile of the supervisor dashboard: its title and image resource.
 */
public class SupervisorMenuModel {
    public String menu_title;
    public int menu_image;

    public int getMenu_image() {
        return menu_image;
    }

    public void setMenu_image(int menu_image) {
        this.menu_image = menu_image;
    }

    public String getMenu_title() {
        return menu_title;
    }

    public void setMenu_title(String menu_title) {
        this.menu_title = menu_title;
    }
}
