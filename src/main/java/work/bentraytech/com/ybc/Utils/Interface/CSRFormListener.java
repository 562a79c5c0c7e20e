/*
 * Defines the callback that passes one CSR form entry as a name and value pair.
 */
package work.bentraytech.com.ybc.Utils.Interface;

public interface CSRFormListener {
    public void getCSRValue(String name, String value);
}
