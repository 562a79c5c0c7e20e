package work.bentraytech.com.ybc.Models.Supervisor;

/**
 * One row of an attendance log table: client, actual in and out times and the total hours.
 */
public class AttendanceLogModel {
    public String actual_in,actual_out,client_name,total_hours;

    public String getActual_in() {
        return actual_in;
    }

    public String getActual_out() {
        return actual_out;
    }

    public String getClient_name() {
        return client_name;
    }

    public String getTotal_hours() {
        return total_hours;
    }
}
