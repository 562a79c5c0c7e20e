package work.bentraytech.com.ybc.Utils.Interface.EventBusListener;

/**
 * EventBus event posted sticky after the profile is updated; the dashboards show the new name in
 * the drawer header from it.
 */
public class UpdateProfileListenerClass {
    public String first_name,middle_name,last_name;

    public UpdateProfileListenerClass(String first_name, String middle_name, String last_name) {
        this.first_name = first_name;
        this.middle_name = middle_name;
        this.last_name = last_name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getMiddle_name() {
        return middle_name;
    }

    public String getLast_name() {
        return last_name;
    }
}
