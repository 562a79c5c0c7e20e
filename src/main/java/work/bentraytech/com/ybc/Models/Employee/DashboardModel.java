/*
 * Holds one dashboard entry as a title string and an int image value, read and written through
 * plain public fields or through the matching getters and setters.
 */
package work.bentraytech.com.ybc.Models.Employee;

public class DashboardModel {

    public String dashboard_title;
    public int dashboard_image;

    public String getDashboard_title() {
        return dashboard_title;
    }

    public void setDashboard_title(String dashboard_title) {
        this.dashboard_title = dashboard_title;
    }

    public int getDashboard_image() {
        return dashboard_image;

    }

    public void setDashboard_image(int dashboard_image) {
        this.dashboard_image = dashboard_image;
    }
}
