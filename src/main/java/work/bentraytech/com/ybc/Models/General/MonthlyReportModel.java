/*
 * Holds one day of the attendance report, or one check-in/check-out pair of a day, as fifteen
 * public strings with a plain getter and setter each. Report rows fill the date parts, totals and
 * day-type texts, while detail rows fill the in/out and status fields; fields a row does not use
 * stay null. No accessor parses or checks a value.
 */
package work.bentraytech.com.ybc.Models.General;

/**
 * One day of the attendance report (date parts, in/out times, total hours and the holiday, leave,
 * weekend and closure texts), and in the day detail one check-in/check-out pair with its status.
 */
public class MonthlyReportModel {
    /**
     * The day type is spread over four separate texts (closerperiods, holiday, leave, weekend)
     * with no field saying which applies, so a caller must test each for null or empty. date, day,
     * month, year and full_date are stored apart and never checked against one another.
     */
    public String closerperiods,date,day,full_date,holiday,in_dateTime,in_time,leave,month;
    /**
     * total_hours is text, so adding up hours needs parsing by the caller. out_dateTime and
     * out_time, like their in pair, are separate values that nothing keeps equal.
     */
    public String out_dateTime,out_time,status,total_hours,weekend,year;

    public String getCloserperiods() {
        return closerperiods;
    }

    public void setCloserperiods(String closerperiods) {
        this.closerperiods = closerperiods;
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

    public String getFull_date() {
        return full_date;
    }

    public void setFull_date(String full_date) {
        this.full_date = full_date;
    }

    public String getHoliday() {
        return holiday;
    }

    public void setHoliday(String holiday) {
        this.holiday = holiday;
    }

    public String getIn_dateTime() {
        return in_dateTime;
    }

    public void setIn_dateTime(String in_dateTime) {
        this.in_dateTime = in_dateTime;
    }

    public String getIn_time() {
        return in_time;
    }

    public void setIn_time(String in_time) {
        this.in_time = in_time;
    }

    public String getLeave() {
        return leave;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getOut_dateTime() {
        return out_dateTime;
    }

    public void setOut_dateTime(String out_dateTime) {
        this.out_dateTime = out_dateTime;
    }

    public String getOut_time() {
        return out_time;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotal_hours() {
        return total_hours;
    }

    public void setTotal_hours(String total_hours) {
        this.total_hours = total_hours;
    }

    public String getWeekend() {
        return weekend;
    }

    public void setWeekend(String weekend) {
        this.weekend = weekend;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
