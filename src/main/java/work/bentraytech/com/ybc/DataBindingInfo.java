/*
 * Declares an empty public class that has no fields or methods.
 */
package work.bentraytech.com.ybc;

public class DataBindingInfo {
}
