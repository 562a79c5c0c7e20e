/*
 * Holds one extra task entry for a client: its type, budget figures, forecast and actual in and
 * out times, year, month and date, timesheet and budget sheet ids, three rates, and staff and
 * supervisor names. Every value is a String with no parsing or validation. There is only the
 * default constructor, so all fields start null and are filled through the setters.
 */
package work.bentraytech.com.ybc.Models.General;

public class ExtraTaskDetailModel {

    /**
     * The fields have no access modifier, so only classes in this package can read them directly;
     * code elsewhere must use the getters and setters.
     */
    String client_id, client_name, type_id, type_name, budget_hours, budget_amount, material_budget;
    /**
     * Forecast and actual times are kept side by side but never compared here; any difference
     * between them must be computed by the caller after parsing.
     */
    String forecast_in, forecast_out, actual_in, actual_out;
    /**
     * The rate fields and the budget figures are strings, so a calculation such as budget_hours
     * times regualar_rate needs both parsed to numbers first; a null or non-numeric value would
     * make that parse fail.
     */
    String year, month, variation_timesheet_id, date, budget_sheet_id, fixed_rate, regualar_rate, weekend_rate;
    /**
     * Staff and supervisor names are stored as given, and nothing here links them to the ids
     * above.
     */
    String staff_name, supervisor_name;

    public String getStaff_name() {
        return staff_name;
    }

    public void setStaff_name(String staff_name) {
        this.staff_name = staff_name;
    }

    public String getSupervisor_name() {
        return supervisor_name;
    }

    public void setSupervisor_name(String supervisor_name) {
        this.supervisor_name = supervisor_name;
    }

    public String getFixed_rate() {
        return fixed_rate;
    }

    public void setFixed_rate(String fixed_rate) {
        this.fixed_rate = fixed_rate;
    }

    public String getWeekend_rate() {
        return weekend_rate;
    }

    public void setWeekend_rate(String weekend_rate) {
        this.weekend_rate = weekend_rate;
    }

    /**
     * The accessor names keep the field's spelling regualar_rate, so callers must use that exact
     * name.
     */
    public String getRegualar_rate() {
        return regualar_rate;
    }

    public void setRegualar_rate(String regualar_rate) {
        this.regualar_rate = regualar_rate;
    }

    public String getBudget_sheet_id() {
        return budget_sheet_id;
    }

    public void setBudget_sheet_id(String budget_sheet_id) {
        this.budget_sheet_id = budget_sheet_id;
    }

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

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getBudget_hours() {
        return budget_hours;
    }

    public void setBudget_hours(String budget_hours) {
        this.budget_hours = budget_hours;
    }

    public String getBudget_amount() {
        return budget_amount;
    }

    public void setBudget_amount(String budget_amount) {
        this.budget_amount = budget_amount;
    }

    public String getMaterial_budget() {
        return material_budget;
    }

    public void setMaterial_budget(String material_budget) {
        this.material_budget = material_budget;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getForecast_in() {
        return forecast_in;
    }

    public void setForecast_in(String forecast_in) {
        this.forecast_in = forecast_in;
    }

    public String getForecast_out() {
        return forecast_out;
    }

    public void setForecast_out(String forecast_out) {
        this.forecast_out = forecast_out;
    }

    public String getActual_in() {
        return actual_in;
    }

    public void setActual_in(String actual_in) {
        this.actual_in = actual_in;
    }

    public String getActual_out() {
        return actual_out;
    }

    public void setActual_out(String actual_out) {
        this.actual_out = actual_out;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getVariation_timesheet_id() {
        return variation_timesheet_id;
    }

    public void setVariation_timesheet_id(String variation_timesheet_id) {
        this.variation_timesheet_id = variation_timesheet_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
