/*
 * Defines the callback that passes the values of two spinner selections as strings.
 */
package work.bentraytech.com.ybc.Utils.Interface;

public interface MRFormListener {
    public void getMRValue(String spinnerValue1, String spinnerValue2);
}
