/*
 * Holds one issue logged for a client as sixteen public strings, each with a getter and setter
 * that store and return the value unchanged. Nothing here computes, formats or validates any
 * field, and each is null until set.
 */
package work.bentraytech.com.ybc.Models.General.OfficeTask;

/**
 * One issue logged for a client: the issue, who raised it and for whom, its deadline, status and
 * reminder settings.
 */
public class IssueLogModel {
    /**
     * The client is held twice, as client_id and client_name, and the two are set independently,
     * so changing one never updates the other. created_at and completed_date are plain text, so
     * ordering by them needs parsing.
     */
    public String client_id,client_name,comments,completed_date,created_at,created_by,created_user;
    /**
     * staff_id and staffname, and status and status_id, are likewise independent pairs. days,
     * deadline and reminder are text too, so any number or date arithmetic on them is done by
     * callers after parsing. Nothing sets a default, so callers must also allow for null.
     */
    public String days,deadline,issue,issue_id,reminder,staff_id,staffname,status,status_id;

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

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCompleted_date() {
        return completed_date;
    }

    public void setCompleted_date(String completed_date) {
        this.completed_date = completed_date;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getCreated_user() {
        return created_user;
    }

    public void setCreated_user(String created_user) {
        this.created_user = created_user;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getIssue_id() {
        return issue_id;
    }

    public void setIssue_id(String issue_id) {
        this.issue_id = issue_id;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    public String getStaffname() {
        return staffname;
    }

    public void setStaffname(String staffname) {
        this.staffname = staffname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }
}
