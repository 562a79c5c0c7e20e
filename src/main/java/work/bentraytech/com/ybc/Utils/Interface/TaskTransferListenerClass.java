/*
 * Defines the callback that reports a task transfer for an integer position.
 */
package work.bentraytech.com.ybc.Utils.Interface;

public interface TaskTransferListenerClass {
    public void taskTransferListener(int pos);
}
