/*
 * Defines the callback that reports a new form status for the given id.
 */
package work.bentraytech.com.ybc.Utils.Interface;

public interface ChangeFormStatus {
    public void changeFormStatus(String formStatus,String id);
}
