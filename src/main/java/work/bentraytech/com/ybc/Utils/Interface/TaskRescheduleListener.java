/*
 * Defines a callback with no arguments that signals a task was rescheduled.
 */
package work.bentraytech.com.ybc.Utils.Interface;

public interface TaskRescheduleListener {
    public void taskRescheduleListener();
}
