package work.bentraytech.com.ybc.Models.Supervisor;

/**
 * One closure (closer) period day of a client, with its title and details; the date is kept
 * split into year, month, date and day name.
 */
public class CloserPeriodModel {
    public String closer_date,closer_day,details,month,title,year;

    public String getCloser_date() {
        return closer_date;
    }

    public void setCloser_date(String closer_date) {
        this.closer_date = closer_date;
    }

    public String getCloser_day() {
        return closer_day;
    }

    public void setCloser_day(String closer_day) {
        this.closer_day = closer_day;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
