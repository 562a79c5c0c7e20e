/*
 * Plain bag of Strings. The same type carries either a client's contact details or an employee's
 * shift and attendance details, so any field the current screen does not use stays null. No value
 * is parsed, checked or derived. A null field passes through serialization as null.
 */
package work.bentraytech.com.ybc.Models.Employee;

import java.io.Serializable;

/**
 * A client as listed for the user (id, name, contact), and in the attendance screens also an
 * employee of that client with the shift being worked and its check-in/check-out state.
 * Serializable: lists of it go into fragment arguments.
 */
public class ClientListModel implements Serializable {
    /**
     * All fields are String, which is Serializable, so the whole object can go into a Bundle with
     * no extra work.
     */
    public String client_address,client_email,client_id,client_mobile,client_name,employee_id;
    /**
     * in and out hold the check-in and check-out state as raw text, and nothing here interprets
     * them. shift_from and shift_to are likewise kept as the strings they were set with.
     */
    public String first_name,in,manager_id,out,profile_pic_url,shift,shift_from,shift_id,shift_to;
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
     * or changing a field changes that value.
     */
    public String staff_id,last_name,manager_fullname,middle_name,shift_name,shift_type;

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

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    /**
     * Returns the stored text unchanged; callers decide what counts as checked in.
     */
    public String getIn() {
        return in;
    }

    public void setIn(String in) {
        this.in = in;
    }

    public String getManager_id() {
        return manager_id;
    }

    public void setManager_id(String manager_id) {
        this.manager_id = manager_id;
    }

    public String getOut() {
        return out;
    }

    public void setOut(String out) {
        this.out = out;
    }

    public String getProfile_pic_url() {
        return profile_pic_url;
    }

    public void setProfile_pic_url(String profile_pic_url) {
        this.profile_pic_url = profile_pic_url;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getShift_from() {
        return shift_from;
    }

    public void setShift_from(String shift_from) {
        this.shift_from = shift_from;
    }

    public String getShift_id() {
        return shift_id;
    }

    public void setShift_id(String shift_id) {
        this.shift_id = shift_id;
    }

    public String getShift_to() {
        return shift_to;
    }

    public void setShift_to(String shift_to) {
        this.shift_to = shift_to;
    }

    public String getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    /**
     * These five fields have setters but no getters, so they are read only through the public
     * fields.
     */
    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setManager_fullname(String manager_fullname) {
        this.manager_fullname = manager_fullname;
    }

    public void setMiddle_name(String middle_name) {
        this.middle_name = middle_name;
    }

    public void setShift_name(String shift_name) {
        this.shift_name = shift_name;
    }

    public void setShift_type(String shift_type) {
        this.shift_type = shift_type;
    }
}
