/*
 * Plain data holder for a task being moved to another employee. Every value, ids and from and to
 * times included, is kept as a string in a public field with matching accessors. Nothing is
 * parsed, checked or converted, so a caller gets back exactly the text it set.
 */
package work.bentraytech.com.ybc.Models.Supervisor;

/**
 * A task that can be handed to another employee: the task, its client and times, and the
 * employee it goes to.
 */
public class TaskTransferModel {
    /**
     * Times and ids are plain strings with no enforced format, so ordering from_time against
     * to_time needs parsing first.
     */
    public String client_id,client_name,employee_id,from_time,manager_id,task_id,task_name,to_time;
    /**
     * Declared apart from the others; among the accessors it has a setter only, so readers use the
     * public field.
     */
    public String employee_name;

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

    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public String getFrom_time() {
        return from_time;
    }

    public void setFrom_time(String from_time) {
        this.from_time = from_time;
    }

    public String getManager_id() {
        return manager_id;
    }

    public void setManager_id(String manager_id) {
        this.manager_id = manager_id;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getTo_time() {
        return to_time;
    }

    public void setTo_time(String to_time) {
        this.to_time = to_time;
    }

    public void setEmployee_name(String employee_name) {
        this.employee_name = employee_name;
    }
}
