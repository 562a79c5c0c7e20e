/*
 * Holds a supervisor's client, an employee of that client, or one attendance record of that
 * employee, as twenty-two public strings with plain setters and, for most, getters. Each role
 * fills only its own fields and leaves the rest null. Nothing here marks which role a given object
 * plays. No accessor copies, parses or validates, so times and dates are whatever text was stored.
 */
package work.bentraytech.com.ybc.Models.Supervisor;

/**
 * A client of the supervisor, or an employee of such a client, and in the attendance correction
 * screens one attendance record (check-in/check-out and requested times) of that employee.
 */
public class SupervisorClientModel {
    /**
     * check_in_time and check_out_time hold the recorded times, kept apart from the requested
     * times below. Setting one pair never touches the other, so each must be set on its own.
     */
    public String attendance_id,check_in_time,check_out_time,client_address,client_email,client_id;
    /**
     * The employee is named twice, as employee_name and as first, middle and last name parts.
     * Nothing joins the parts or keeps them in step with employee_name. date, day, month and year
     * are separate strings that are never checked against each other.
     */
    public String client_mobile,client_name,date,day,employee_id,employee_name,first_name,last_name;
    /**
     * staff_id is independent of employee_id and emp_id; setting one never sets the others.
     */
    public String month,staff_id,staff_photo,year,check_in_request_time,check_out_request_time;
    public String emp_id,middle_name;

    public String getAttendance_id() {
        return attendance_id;
    }

    public void setAttendance_id(String attendance_id) {
        this.attendance_id = attendance_id;
    }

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

    public String getClient_address() {
        return client_address;
    }

    public void setClient_address(String client_address) {
        this.client_address = client_address;
    }

    public String getClient_email() {
        return client_email;
    }

    public void setClient_email(String client_email) {
        this.client_email = client_email;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getClient_mobile() {
        return client_mobile;
    }

    public void setClient_mobile(String client_mobile) {
        this.client_mobile = client_mobile;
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

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public String getEmployee_name() {
        return employee_name;
    }

    public void setEmployee_name(String employee_name) {
        this.employee_name = employee_name;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    public String getStaff_photo() {
        return staff_photo;
    }

    public void setStaff_photo(String staff_photo) {
        this.staff_photo = staff_photo;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * The requested check-in and check-out times are stored as given text and are not compared
     * with the recorded times. A request earlier or later than the recorded check-in is kept
     * unchanged.
     */
    public void setCheck_in_request_time(String check_in_request_time) {
        this.check_in_request_time = check_in_request_time;
    }

    public void setCheck_out_request_time(String check_out_request_time) {
        this.check_out_request_time = check_out_request_time;
    }

    /**
     * emp_id is a field of its own beside employee_id, and this setter leaves employee_id as it
     * was.
     */
    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }
}
