/*
 * Holds one timesheet entry as public fields with plain getters and setters and no logic of its
 * own. The time range, assignment and client are Strings. Holiday, leave and off-day status are
 * Boolean flags, each with its own date string, but nothing ties a flag to its date, so each must
 * be set on its own. dataAvailable is another separate flag that no other field updates.
 */
package work.bentraytech.com.ybc.Models.Supervisor;

public class TimeSheetModel {
    public String from,to,assign,client_id,client_name;
    /**
     * These Boolean wrappers default to null, not false, and unboxing an unset one in a condition
     * throws NullPointerException, so check for null or set every flag.
     */
    public Boolean isHoliday;
    public Boolean isLeave;
    public Boolean isoffDays;
    public Boolean dataAvailable;
    /**
     * Dates are plain Strings; no format is checked or parsed here, so callers must agree on one.
     */
    public String holiday_date,leave_date,off_date;

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getAssign() {
        return assign;
    }

    public void setAssign(String assign) {
        this.assign = assign;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public Boolean getHoliday() {
        return isHoliday;
    }

    public void setHoliday(Boolean holiday) {
        isHoliday = holiday;
    }

    public Boolean getLeave() {
        return isLeave;
    }

    public void setLeave(Boolean leave) {
        isLeave = leave;
    }

    public Boolean getIsoffDays() {
        return isoffDays;
    }

    public void setIsoffDays(Boolean isoffDays) {
        this.isoffDays = isoffDays;
    }

    public Boolean getDataAvailable() {
        return dataAvailable;
    }

    public void setDataAvailable(Boolean dataAvailable) {
        this.dataAvailable = dataAvailable;
    }

    public String getHoliday_date() {
        return holiday_date;
    }

    public void setHoliday_date(String holiday_date) {
        this.holiday_date = holiday_date;
    }

    public String getLeave_date() {
        return leave_date;
    }

    public void setLeave_date(String leave_date) {
        this.leave_date = leave_date;
    }

    public String getOff_date() {
        return off_date;
    }

    public void setOff_date(String off_date) {
        this.off_date = off_date;
    }
}
