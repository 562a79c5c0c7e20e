/*
 * Carries one line of pay-slip data as public strings. It covers client hours and salary; a day's
 * hours, rate and wages; a contracted-hours title and value; the staff name; and regular and
 * weekend rates. Values are stored unchanged and nothing is computed, so wages are never derived
 * from hours and rates here. Unlike the form and forecast models, this class does not implement
 * Serializable.
 */
package work.bentraytech.com.ybc.Models.Supervisor;

public class PaySlipModel {
    public String client_name;
    public String client_hours;
    public String client_salary;
    public String pay_slip_day;
    /**
     * Daily hours, rates and wages are independent strings, and nothing checks that wages equal
     * hours times rate.
     */
    public String pay_slip_daily_hours;
    public String pay_slip_daily_rates;
    public String pay_slip_daily_wages;
    public String contracted_hour_detail_title;
    public String contracted_hour_detail_value;
    public String staff_name;
    /**
     * Both rates are plain strings with no numeric check; a caller doing arithmetic must parse
     * them and handle null or badly formed text.
     */
    public String regularRate;
    public String weekendRate;
    /**
     * title and detail have no getters or setters; they are read and written only through the
     * public fields.
     */
    public String title;
    public String detail;

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getClient_hours() {
        return client_hours;
    }

    public void setClient_hours(String client_hours) {
        this.client_hours = client_hours;
    }

    public String getClient_salary() {
        return client_salary;
    }

    public void setClient_salary(String client_salary) {
        this.client_salary = client_salary;
    }

    public String getPay_slip_day() {
        return pay_slip_day;
    }

    public void setPay_slip_day(String pay_slip_day) {
        this.pay_slip_day = pay_slip_day;
    }

    public String getPay_slip_daily_hours() {
        return pay_slip_daily_hours;
    }

    public void setPay_slip_daily_hours(String pay_slip_daily_hours) {
        this.pay_slip_daily_hours = pay_slip_daily_hours;
    }

    public String getPay_slip_daily_rates() {
        return pay_slip_daily_rates;
    }

    public void setPay_slip_daily_rates(String pay_slip_daily_rates) {
        this.pay_slip_daily_rates = pay_slip_daily_rates;
    }

    public String getPay_slip_daily_wages() {
        return pay_slip_daily_wages;
    }

    public void setPay_slip_daily_wages(String pay_slip_daily_wages) {
        this.pay_slip_daily_wages = pay_slip_daily_wages;
    }

    public String getContracted_hour_detail_title() {
        return contracted_hour_detail_title;
    }

    public void setContracted_hour_detail_title(String contracted_hour_detail_title) {
        this.contracted_hour_detail_title = contracted_hour_detail_title;
    }

    public String getContracted_hour_detail_value() {
        return contracted_hour_detail_value;
    }

    public void setContracted_hour_detail_value(String contracted_hour_detail_value) {
        this.contracted_hour_detail_value = contracted_hour_detail_value;
    }

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public String getRegularRate() {
        return regularRate;
    }

    public void setRegularRate(String regularRate) {
        this.regularRate = regularRate;
    }

    public String getWeekendRate() {
        return weekendRate;
    }

    public void setWeekendRate(String weekendRate) {
        this.weekendRate = weekendRate;
    }

    public PaySlipModel() {
    }

    /**
     * Builds a title and value row for contracted-hour details. Every other field stays null,
     * including the rates and staff name.
     */
    public PaySlipModel(String contracted_hour_detail_title, String contracted_hour_detail_value) {
        this.contracted_hour_detail_title = contracted_hour_detail_title;
        this.contracted_hour_detail_value = contracted_hour_detail_value;
    }
}
