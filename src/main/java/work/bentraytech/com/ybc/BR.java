/*
 * Declares a single int constant, _all, set to zero.
 */
package work.bentraytech.com.ybc;

public class BR {
  public static final int _all = 0;
}
