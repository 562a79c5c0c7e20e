/*
 * Holds one day's row of a weekly forecast: public Strings for the day, the task and the in and
 * out values, plus four independent Boolean day-type flags. It only stores values. Nothing here
 * picks a flag or keeps the flags exclusive, so a row can be marked as several day types or as
 * none.
 */
package work.bentraytech.com.ybc.Models.Supervisor.Forecasts;

public class WeeklyForecastDetailModel {
    public String day,task_id,task_name,task_detail,forecast_in,forecast_out;
    /**
     * These are Boolean wrappers that start as null, not false, and the getters return that null
     * unchanged, so unboxing an unset flag in a condition throws NullPointerException.
     */
    public Boolean isWeekend,isLeave,isHoliday,isTaskDay;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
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

    /**
     * Accessor names drop the is prefix of their fields, so getWeekend reads isWeekend and
     * setWeekend writes it.
     */
    public Boolean getWeekend() {
        return isWeekend;
    }

    public void setWeekend(Boolean weekend) {
        isWeekend = weekend;
    }

    public Boolean getLeave() {
        return isLeave;
    }

    public void setLeave(Boolean leave) {
        isLeave = leave;
    }

    public Boolean getHoliday() {
        return isHoliday;
    }

    public void setHoliday(Boolean holiday) {
        isHoliday = holiday;
    }

    public Boolean getTaskDay() {
        return isTaskDay;
    }

    public void setTaskDay(Boolean taskDay) {
        isTaskDay = taskDay;
    }

    public String getTask_detail() {
        return task_detail;
    }

    public void setTask_detail(String task_detail) {
        this.task_detail = task_detail;
    }
}
