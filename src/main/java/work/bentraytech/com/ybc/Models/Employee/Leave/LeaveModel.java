/*
 * Holds leave data as plain strings, either as a full leave request with dates, day counts,
 * status, client and balance figures, or as just a title and value pair for a detail row. No field
 * is parsed or checked, so counts such as leave_days and remaining_days stay text and any sum must
 * be parsed by the caller.
 */
package work.bentraytech.com.ybc.Models.Employee.Leave;

public class LeaveModel {

    /**
     * Identity, date range, day count and message of one request, each kept exactly as the string
     * it was set to.
     */
    public String leave_id, leave_title, leave_start_date, leave_end_date, leave_days, leave_message;
    public String  leave_status,leave_requested_date, client_name, contractd_days;

    public String getLeave_id() {
        return leave_id;
    }

    public void setLeave_id(String leave_id) {
        this.leave_id = leave_id;
    }

    public String getLeave_title() {
        return leave_title;
    }

    public void setLeave_title(String leave_title) {
        this.leave_title = leave_title;
    }

    public String getLeave_start_date() {
        return leave_start_date;
    }

    public void setLeave_start_date(String leave_start_date) {
        this.leave_start_date = leave_start_date;
    }

    public String getLeave_end_date() {
        return leave_end_date;
    }

    public void setLeave_end_date(String leave_end_date) {
        this.leave_end_date = leave_end_date;
    }

    public String getLeave_days() {
        return leave_days;
    }

    public void setLeave_days(String leave_days) {
        this.leave_days = leave_days;
    }

    public String getLeave_message() {
        return leave_message;
    }

    public void setLeave_message(String leave_message) {
        this.leave_message = leave_message;
    }

    public String getLeave_status() {
        return leave_status;
    }

    public void setLeave_status(String leave_status) {
        this.leave_status = leave_status;
    }

    public String getLeave_requested_date() {
        return leave_requested_date;
    }

    public void setLeave_requested_date(String leave_requested_date) {
        this.leave_requested_date = leave_requested_date;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getContractd_days() {
        return contractd_days;
    }

    public void setContractd_days(String contractd_days) {
        this.contractd_days = contractd_days;
    }

    /**
     * Period, paid, requested and remaining days hold balance figures as separate strings;
     * remaining_days is not derived from requested_days here, so callers must set each one.
     */
    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getRequested_days() {
        return requested_days;
    }

    public void setRequested_days(String requested_days) {
        this.requested_days = requested_days;
    }

    public String getRemaining_days() {
        return remaining_days;
    }

    public void setRemaining_days(String remaining_days) {
        this.remaining_days = remaining_days;
    }

    /**
     * These fields are declared below the accessors that use them; Java allows this, because field
     * order does not affect access from methods.
     */
    public String period,paid,requested_days,remaining_days;
    public String leave_detail_title, leave_detail_value;

    public String getLeave_detail_title() {
        return leave_detail_title;
    }

    public void setLeave_detail_title(String leave_detail_title) {
        this.leave_detail_title = leave_detail_title;
    }

    public String getLeave_detail_value() {
        return leave_detail_value;
    }

    public void setLeave_detail_value(String leave_detail_value) {
        this.leave_detail_value = leave_detail_value;
    }

    /**
     * Leaves every field null; callers fill a full leave record through the setters.
     */
    public LeaveModel(){}

    /**
     * Sets only the detail title and value and leaves the record fields null, so a detail row
     * built this way returns null from getLeave_id and the other record getters.
     */
    public LeaveModel(String leave_detail_title, String leave_detail_value) {
        this.leave_detail_title = leave_detail_title;
        this.leave_detail_value = leave_detail_value;
    }
}
