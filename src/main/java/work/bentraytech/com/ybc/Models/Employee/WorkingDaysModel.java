/*
 * Holds text describing a working day and its hours or shift, with every value a string. The class
 * has only the default constructor, so every field starts null until it is set. It implements
 * Serializable, and because every field is a String, Java serialization can write the whole
 * object.
 */
package work.bentraytech.com.ybc.Models.Employee;

import java.io.Serializable;

public class WorkingDaysModel implements Serializable {

    /**
     * Fields prefixed working_hour_ describe a day's hours and shift, and fields prefixed
     * working_day_ describe the day itself; the two groups are independent, and no setter updates
     * the other.
     */
    public String working_day_title,working_hour_day_total_hours,working_hour_day_title,working_hour_shift_type;
    public String working_day_description,working_day,working_day_hours,working_hour_shift;

    public String getWorking_day_title() {
        return working_day_title;
    }

    public void setWorking_day_title(String working_day_title) {
        this.working_day_title = working_day_title;
    }



    public String getWorking_day_description() {
        return working_day_description;
    }

    public void setWorking_day_description(String working_day_description) {
        this.working_day_description = working_day_description;
    }

    public String getWorking_day() {
        return working_day;
    }

    public void setWorking_day(String working_day) {
        this.working_day = working_day;
    }

    /**
     * Hours and total hours stay as strings, so any sum of working_day_hours across days must
     * parse each value first.
     */
    public String getWorking_day_hours() {
        return working_day_hours;
    }

    public void setWorking_day_hours(String working_day_hours) {
        this.working_day_hours = working_day_hours;
    }

    public String getWorking_hour_day_title() {
        return working_hour_day_title;
    }

    public void setWorking_hour_day_title(String working_hour_day_title) {
        this.working_hour_day_title = working_hour_day_title;
    }

    public String getWorking_hour_day_total_hours() {
        return working_hour_day_total_hours;
    }

    public void setWorking_hour_day_total_hours(String working_hour_day_total_hours) {
        this.working_hour_day_total_hours = working_hour_day_total_hours;
    }

    public String getWorking_hour_shift() {
        return working_hour_shift;
    }

    public void setWorking_hour_shift(String working_hour_shift) {
        this.working_hour_shift = working_hour_shift;
    }

    public String getWorking_hour_shift_type() {
        return working_hour_shift_type;
    }

    public void setWorking_hour_shift_type(String working_hour_shift_type) {
        this.working_hour_shift_type = working_hour_shift_type;
    }
}
