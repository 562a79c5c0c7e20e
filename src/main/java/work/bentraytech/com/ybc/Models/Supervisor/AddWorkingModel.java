/*
 * Holds either a staff member's attendance at a client or one shift of that client, as thirteen
 * public strings. Which fields are filled depends on the row, and the rest stay null. Accessors
 * store and return values without any checks.
 */
package work.bentraytech.com.ybc.Models.Supervisor;

/**
 * A staff member's attendance at a client (in/out times, hours) to which a supervisor adds
 * worked hours, or one shift of that client.
 */
public class AddWorkingModel {
    /**
     * intime, outtime and totalhours are text and independent of each other: setting the times
     * does not recompute totalhours, and nothing checks that outtime follows intime.
     */
    public String client_id,intime,outtime,shift_id,staffname,totalhours,user_id,attendance_id;
    /**
     * gdtotalHours is a separate value from totalhours and is never derived from it here.
     */
    public String from_time,gdtotalHours,id,to_time,type;

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getOuttime() {
        return outtime;
    }

    public void setOuttime(String outtime) {
        this.outtime = outtime;
    }

    public String getShift_id() {
        return shift_id;
    }

    public void setShift_id(String shift_id) {
        this.shift_id = shift_id;
    }

    public String getStaffname() {
        return staffname;
    }

    public void setStaffname(String staffname) {
        this.staffname = staffname;
    }

    public String getTotalhours() {
        return totalhours;
    }

    public void setTotalhours(String totalhours) {
        this.totalhours = totalhours;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setAttendance_id(String attendance_id) {
        this.attendance_id = attendance_id;
    }

    public void setFrom_time(String from_time) {
        this.from_time = from_time;
    }

    public void setGdtotalHours(String gdtotalHours) {
        this.gdtotalHours = gdtotalHours;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTo_time(String to_time) {
        this.to_time = to_time;
    }

    public void setType(String type) {
        this.type = type;
    }
}
