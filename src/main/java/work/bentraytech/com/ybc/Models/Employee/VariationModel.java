/*
 * Holds one variation timesheet row as eight plain strings, with a getter and setter per field
 * that store and return the value unchanged.
 */
package work.bentraytech.com.ybc.Models.Employee;

/**
 * One row of the variation timesheet: the date, the client, the planned time span and the
 * sign-in/sign-out times.
 */
public class VariationModel {
    /**
     * All eight fields are public and start as null, so code may read or write them directly. No
     * accessor parses, trims or checks a value, so date, day, year and the sign times stay as
     * whatever text was stored.
     */
    public String client_name,date,day,from_to_time,message,sign_in,sign_out,year;

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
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

    public String getFrom_to_time() {
        return from_to_time;
    }

    public void setFrom_to_time(String from_to_time) {
        this.from_to_time = from_to_time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSign_in() {
        return sign_in;
    }

    public void setSign_in(String sign_in) {
        this.sign_in = sign_in;
    }

    public String getSign_out() {
        return sign_out;
    }

    public void setSign_out(String sign_out) {
        this.sign_out = sign_out;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
