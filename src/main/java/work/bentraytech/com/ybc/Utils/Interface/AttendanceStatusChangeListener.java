package work.bentraytech.com.ybc.Utils.Interface;

/**
 * Callback that receives a record id, its new status and a comment.
 */
public interface AttendanceStatusChangeListener {
    public void changeAttendanceStatus(String id,String status,String comment);
}
