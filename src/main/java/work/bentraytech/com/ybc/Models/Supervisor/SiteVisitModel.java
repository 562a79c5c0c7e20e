package work.bentraytech.com.ybc.Models.Supervisor;

/**
 * One site visit: its title with forecast and actual in/out times.
 */
public class SiteVisitModel {
    public String actual_in,actual_out,forecase_out,forecast_in,title;

    public String getActual_in() {
        return actual_in;
    }

    public String getActual_out() {
        return actual_out;
    }

    public String getForecase_out() {
        return forecase_out;
    }

    public String getForecast_in() {
        return forecast_in;
    }

    public String getTitle() {
        return title;
    }
}
