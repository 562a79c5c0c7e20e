/*
 * Holds a forecast's id, status and title as public Strings with getters and setters, and because
 * it is Serializable with only String fields, Java serialization can write a whole instance.
 */
package work.bentraytech.com.ybc.Models.Supervisor.Forecasts;

import java.io.Serializable;

public class ForecastChildModel implements Serializable {
    public String forecast_id,forecast_status,forecast_title_name;

    public String getForecast_title_name() {
        return forecast_title_name;
    }

    public void setForecast_title_name(String forecast_title_name) {
        this.forecast_title_name = forecast_title_name;
    }

    public String getForecast_status() {
        return forecast_status;
    }

    public void setForecast_status(String forecast_status) {
        this.forecast_status = forecast_status;
    }

    public String getForecast_id() {
        return forecast_id;
    }

    public void setForecast_id(String forecast_id) {
        this.forecast_id = forecast_id;
    }
}
