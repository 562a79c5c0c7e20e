/*
 * Defines a callback with no arguments that signals a forecast change.
 */
package work.bentraytech.com.ybc.Utils.Interface;

public interface ForecastChangeListener {
    public void forecastChangeListener();
}
