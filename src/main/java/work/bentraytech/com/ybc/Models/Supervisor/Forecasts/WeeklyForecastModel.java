package work.bentraytech.com.ybc.Models.Supervisor.Forecasts;

import com.intrusoft.sectionedrecyclerview.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of the weekly forecast: a client (or a day) with the day rows under it, which makes it
 * a section of the sectioned list. The day-wise screen also uses it for one task row of a day, with
 * the task fields and the four day flags.
 */
public class WeeklyForecastModel implements Section<WeeklyForecastDetailModel> {
    public ArrayList<WeeklyForecastDetailModel> childList;
    public String client_name,date;
    public String task_id,task_name,task_detail,forecast_in,forecast_out;
    /**
     * Like the flags of WeeklyForecastDetailModel these start as null until set.
     */
    public Boolean isWeekend,isLeave,isHoliday,isTaskDay;

    public WeeklyForecastModel() {
    }

    /**
     * The list is kept, not copied.
     */
    public WeeklyForecastModel(ArrayList<WeeklyForecastDetailModel> childList, String client_name, String date) {
        this.childList = childList;
        this.client_name = client_name;
        this.date = date;
    }

    @Override
    public List<WeeklyForecastDetailModel> getChildItems() {
        return childList;
    }

    public ArrayList<WeeklyForecastDetailModel> getChildList() {
        return childList;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getDate() {
        return date;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getTask_detail() {
        return task_detail;
    }

    public void setTask_detail(String task_detail) {
        this.task_detail = task_detail;
    }

    public String getForecast_in() {
        return forecast_in;
    }

    public void setForecast_in(String forecast_in) {
        this.forecast_in = forecast_in;
    }

    public String getForecast_out() {
        return forecast_out;
    }

    public void setForecast_out(String forecast_out) {
        this.forecast_out = forecast_out;
    }

    public Boolean getWeekend() {
        return isWeekend;
    }

    public void setWeekend(Boolean isWeekend) {
        this.isWeekend = isWeekend;
    }

    public Boolean getLeave() {
        return isLeave;
    }

    public void setLeave(Boolean isLeave) {
        this.isLeave = isLeave;
    }

    public Boolean getHoliday() {
        return isHoliday;
    }

    public void setHoliday(Boolean isHoliday) {
        this.isHoliday = isHoliday;
    }

    public Boolean getTaskDay() {
        return isTaskDay;
    }

    public void setTaskDay(Boolean isTaskDay) {
        this.isTaskDay = isTaskDay;
    }
}
