/*
 * Holds one forecast row for the supervisor views as public String and Boolean fields with
 * matching accessors, plus a nested list of ForecastChildModel entries. Nothing here validates,
 * parses or computes anything, so dates, times and totals stay exactly as given until a caller
 * parses them. The class both extends ForecastChildModel and owns a list of that type, so one
 * instance can be stored inside another instance's list. Because the fields are public, callers
 * may skip the setters and assign fields directly, and both routes change the same state.
 */
package work.bentraytech.com.ybc.Models.Supervisor;

import java.io.Serializable;
import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.Supervisor.Forecasts.ForecastChildModel;

/**
 * Serializable lets an instance be written as a whole, but the child list serializes only if every
 * element in it is serializable. Fields inherited from a superclass that is not itself
 * Serializable are not written.
 */
public class ForecastModel extends ForecastChildModel implements Serializable {
    /**
     * No constructor sets user_id, so it stays null unless it is assigned through the field or
     * through setUser_id.
     */
    public String user_id;
    public String client_id;
    public String client_name;
    public String task_id;
    public String task_name;
    public String manager_id;
    /**
     * date and day are separate strings, and nothing here keeps day consistent with date.
     */
    public String date;
    public String day;
    public String week_type;
    /**
     * The forecast pair and the actual pair are stored independently; the class never compares
     * them or checks that an out time follows its in time.
     */
    public String forecast_in;
    public String forecast_out;
    public String actual_in;
    public String actual_out;
    public String attendance_status;
    /**
     * The seven per-day totals and week_total are independent strings, and week_total is never
     * derived from them here. A caller that changes one day must also set week_total if the two
     * are meant to agree.
     */
    public String sunday_total;
    public String monday_total;
    public String tuesday_total;
    public String wednesday_total;
    public String thursday_total;
    public String friday_total;
    public String saturday_total;
    public String week_total;
    public String leave;
    public String holiday;
    /**
     * These Boolean wrappers start as null, not false, so unboxing one in a condition before it is
     * set throws NullPointerException. Boolean.TRUE.equals(flag) treats a missing value as false.
     * Nothing stops several of these flags from being true at once.
     */
    public Boolean leaveToday;
    public Boolean holidayToday;
    public Boolean taskToday;
    public Boolean weekendToday;
    public Boolean noDataToday;
    /**
     * Neither constructor touches the review fields, so they are filled only through their setters
     * or by direct assignment.
     */
    public String task_review_id;
    public String task_review_status;
    public String review_title;
    public String review_selected_value;
    public String review_comments;
    public String task_title;

    /**
     * The list starts empty, so a no-arg instance can be appended to at once. Both list-taking
     * constructors and the setter replace it with the caller's list by reference, so later changes
     * on either side show on both. Passing null leaves the field null.
     */
    public ArrayList<ForecastChildModel> forecastChildModelArrayList = new ArrayList<>();

    public ForecastModel() {
    }

    /**
     * Sets the client, task, date and time fields and the child list. user_id, the totals, leave
     * and holiday data, the flags and the review fields stay null. Every parameter but the last is
     * a String, so swapped arguments still compile: passing client_name where client_id is
     * expected stores the name as the id.
     */
    public ForecastModel(String client_id, String client_name, String task_id, String task_name, String manager_id, String date, String day, String week_type, String forecast_in, String forecast_out, String actual_in, String actual_out, ArrayList<ForecastChildModel> forecastChildModelArrayList) {
        this.client_id = client_id;
        this.client_name = client_name;
        this.task_id = task_id;
        this.task_name = task_name;
        this.manager_id = manager_id;
        this.date = date;
        this.day = day;
        this.week_type = week_type;
        this.forecast_in = forecast_in;
        this.forecast_out = forecast_out;
        this.actual_in = actual_in;
        this.actual_out = actual_out;
        this.forecastChildModelArrayList = forecastChildModelArrayList;
    }

    /**
     * Builds a grouping entry with only task_title and the child list set; every other field stays
     * null.
     */
    public ForecastModel(String task_title, ArrayList<ForecastChildModel> forecastChildModelArrayList) {
        this.task_title = task_title;
        this.forecastChildModelArrayList = forecastChildModelArrayList;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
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

    public String getManager_id() {
        return manager_id;
    }

    public void setManager_id(String manager_id) {
        this.manager_id = manager_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWeek_type() {
        return week_type;
    }

    public void setWeek_type(String week_type) {
        this.week_type = week_type;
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

    public String getReview_title() {
        return review_title;
    }

    public void setReview_title(String review_title) {
        this.review_title = review_title;
    }

    public String getReview_selected_value() {
        return review_selected_value;
    }

    public void setReview_selected_value(String review_selected_value) {
        this.review_selected_value = review_selected_value;
    }

    public String getReview_comments() {
        return review_comments;
    }

    public void setReview_comments(String review_comments) {
        this.review_comments = review_comments;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getActual_in() {
        return actual_in;
    }

    public void setActual_in(String actual_in) {
        this.actual_in = actual_in;
    }

    public String getActual_out() {
        return actual_out;
    }

    public void setActual_out(String actual_out) {
        this.actual_out = actual_out;
    }

    public String getAttendance_status() {
        return attendance_status;
    }

    public void setAttendance_status(String attendance_status) {
        this.attendance_status = attendance_status;
    }

    public String getSunday_total() {
        return sunday_total;
    }

    public void setSunday_total(String sunday_total) {
        this.sunday_total = sunday_total;
    }

    public String getMonday_total() {
        return monday_total;
    }

    public void setMonday_total(String monday_total) {
        this.monday_total = monday_total;
    }

    public String getTuesday_total() {
        return tuesday_total;
    }

    public void setTuesday_total(String tuesday_total) {
        this.tuesday_total = tuesday_total;
    }

    public String getWednesday_total() {
        return wednesday_total;
    }

    public void setWednesday_total(String wednesday_total) {
        this.wednesday_total = wednesday_total;
    }

    public String getThursday_total() {
        return thursday_total;
    }

    public void setThursday_total(String thursday_total) {
        this.thursday_total = thursday_total;
    }

    public String getFriday_total() {
        return friday_total;
    }

    public void setFriday_total(String friday_total) {
        this.friday_total = friday_total;
    }

    public String getSaturday_total() {
        return saturday_total;
    }

    public void setSaturday_total(String saturday_total) {
        this.saturday_total = saturday_total;
    }

    public String getWeek_total() {
        return week_total;
    }

    public void setWeek_total(String week_total) {
        this.week_total = week_total;
    }

    public String getLeave() {
        return leave;
    }

    public void setLeave(String leave) {
        this.leave = leave;
    }

    public String getHoliday() {
        return holiday;
    }

    public void setHoliday(String holiday) {
        this.holiday = holiday;
    }

    /**
     * May return null when the flag was never set; see the note on the Boolean fields above.
     */
    public Boolean getLeaveToday() {
        return leaveToday;
    }

    public void setLeaveToday(Boolean leaveToday) {
        this.leaveToday = leaveToday;
    }

    public Boolean getHolidayToday() {
        return holidayToday;
    }

    public void setHolidayToday(Boolean holidayToday) {
        this.holidayToday = holidayToday;
    }

    public Boolean getNoDataToday() {
        return noDataToday;
    }

    public void setNoDataToday(Boolean noDataToday) {
        this.noDataToday = noDataToday;
    }

    public Boolean getTaskToday() {
        return taskToday;
    }

    public void setTaskToday(Boolean taskToday) {
        this.taskToday = taskToday;
    }

    public Boolean getWeekendToday() {
        return weekendToday;
    }

    public void setWeekendToday(Boolean weekendToday) {
        this.weekendToday = weekendToday;
    }

    public String getTask_review_id() {
        return task_review_id;
    }

    public void setTask_review_id(String task_review_id) {
        this.task_review_id = task_review_id;
    }

    public String getTask_review_status() {
        return task_review_status;
    }

    public void setTask_review_status(String task_review_status) {
        this.task_review_status = task_review_status;
    }

    /**
     * Returns the live list, not a copy, so adding to the result changes this object.
     */
    public ArrayList<ForecastChildModel> getForecastChildModelArrayList() {
        return forecastChildModelArrayList;
    }

    public void setForecastChildModelArrayList(ArrayList<ForecastChildModel> forecastChildModelArrayList) {
        this.forecastChildModelArrayList = forecastChildModelArrayList;
    }
}
