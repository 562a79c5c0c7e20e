/*
 * Carries one extra task between screens as thirteen public strings, with a plain getter and
 * setter per field. Being Serializable, a whole list of these can travel in an intent extra and be
 * rebuilt on the other side with the same field values. No accessor converts or checks its value,
 * so any ordering or arithmetic on times or rates is left to callers.
 */
package work.bentraytech.com.ybc.Models.General;

import java.io.Serializable;

/**
 * One extra (variation) task of an employee: client, staff, planned times and the sign-in and
 * sign-out state. Serializable: the dashboard gets a list of them as the "array" extra.
 */
public class ExtraTaskModel implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
     * or renaming a field changes it, and copies serialized before the change no longer
     * deserialize.
     */
    public String client_id,client_name,date,rate_per_hour,sign_in,sign_out,staff_id,staff_name;
    /**
     * Times, title, type and the timesheet id are text too and are null until set, which a caller
     * comparing time_from with time_to must allow for.
     */
    public String time_from,time_to,title,type,variation_timesheet_id;

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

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

    public String getRate_per_hour() {
        return rate_per_hour;
    }

    public void setRate_per_hour(String rate_per_hour) {
        this.rate_per_hour = rate_per_hour;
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

    public String getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public String getTime_from() {
        return time_from;
    }

    public void setTime_from(String time_from) {
        this.time_from = time_from;
    }

    public String getTime_to() {
        return time_to;
    }

    public void setTime_to(String time_to) {
        this.time_to = time_to;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVariation_timesheet_id() {
        return variation_timesheet_id;
    }

    public void setVariation_timesheet_id(String variation_timesheet_id) {
        this.variation_timesheet_id = variation_timesheet_id;
    }
}
