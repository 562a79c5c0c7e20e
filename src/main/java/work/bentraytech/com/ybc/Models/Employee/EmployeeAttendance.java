/*
 * Carries one attendance record made of client, shift, request date and date-time strings; an
 * instance can be built empty and filled by setters, or filled at once by the four-argument
 * constructor.
 */
package work.bentraytech.com.ybc.Models.Employee;

public class EmployeeAttendance {


    public String client_id, shift_id, datetime,req_date;

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getShift_id() {
        return shift_id;
    }

    public void setShift_id(String shift_id) {
        this.shift_id = shift_id;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getReq_date() {
        return req_date;
    }

    public void setReq_date(String req_date) {
        this.req_date = req_date;
    }

    public EmployeeAttendance(){

    }

    /**
     * The arguments run client, shift, req_date and then datetime, which differs from the field
     * declaration order, so callers must pass the request date third.
     */
    public EmployeeAttendance(String client_id, String shift_id, String req_date, String datetime) {
        this.client_id = client_id;
        this.shift_id = shift_id;
        this.req_date =req_date;
        this.datetime = datetime;
    }
}
