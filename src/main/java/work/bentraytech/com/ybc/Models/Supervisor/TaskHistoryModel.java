/*
 * Holds one task-history entry as public strings, with plain accessors and no logic: client, task,
 * date, the values switched from and to, and a message.
 */
package work.bentraytech.com.ybc.Models.Supervisor;

public class TaskHistoryModel {
    public String client_name;
    public String task_name;
    public String date;
    /**
     * switched_from and switched_to are stored independently, and nothing checks that they differ
     * or that either is set.
     */
    public String switched_from;
    public String switched_to;
    public String message;

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSwitched_from() {
        return switched_from;
    }

    public void setSwitched_from(String switched_from) {
        this.switched_from = switched_from;
    }

    public String getSwitched_to() {
        return switched_to;
    }

    public void setSwitched_to(String switched_to) {
        this.switched_to = switched_to;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
