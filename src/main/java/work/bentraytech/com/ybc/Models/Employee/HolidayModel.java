package work.bentraytech.com.ybc.Models.Employee;

/**
 * One holiday of a client; the date is kept split into year, month, day of month and day name.
 */
public class HolidayModel {
    public String date,day,holiday_title,month,year;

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

    public String getHoliday_title() {
        return holiday_title;
    }

    public void setHoliday_title(String holiday_title) {
        this.holiday_title = holiday_title;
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
}
