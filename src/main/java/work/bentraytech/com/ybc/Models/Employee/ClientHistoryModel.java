/*
 * Plain holder of Strings, written through setters and read through getters or the public fields.
 * Nothing is parsed, checked or derived, so the date and its day, month and year parts agree only
 * when the caller sets them together.
 */
package work.bentraytech.com.ybc.Models.Employee;

/**
 * One day of a client's attendance history: check-in and check-out times with the
 * date split into day, month and year.
 */
public class ClientHistoryModel {
    /**
     * Every field is public, so callers can read it directly as well as through its getter.
     */
    public String check_in_time,check_out_time,clientName,date,day,month,year,worked_hour;
    public String working_hours;

    public String getCheck_in_time() {
        return check_in_time;
    }

    public void setCheck_in_time(String check_in_time) {
        this.check_in_time = check_in_time;
    }

    public String getCheck_out_time() {
        return check_out_time;
    }

    public void setCheck_out_time(String check_out_time) {
        this.check_out_time = check_out_time;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * worked_hour and working_hours can be set here but have no getter, so they are read only
     * through their public fields.
     */
    public void setWorked_hour(String worked_hour) {
        this.worked_hour = worked_hour;
    }

    public void setWorking_hours(String working_hours) {
        this.working_hours = working_hours;
    }
}
