/*
 * Carries one office task, a forecast visit of a client, as twenty-five public strings plus a list
 * of forecast child models, with plain accessors. Being Serializable, a whole task with its list
 * can be put into an intent or bundle and rebuilt on the receiving screen. The accessors neither
 * copy nor check: strings are stored as given and the list is held by reference. Fields a screen
 * does not fill stay null.
 */
package work.bentraytech.com.ybc.Models.General.OfficeTask;

import java.io.Serializable;
import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.Supervisor.Forecasts.ForecastChildModel;

/**
 * One office task (a forecast visit of a client) with its times, check-in/check-out state,
 * mileage and the forms that belong to it. Serializable: it goes into intents and bundles.
 */
public class OfficeTaskDetailModel implements Serializable {
    /**
     * appointment_time and estimated_time are kept beside actual_in, actual_out, in and out as
     * separate text values, so any duration needs parsing by the caller.
     */
    public String actual_in,actual_out,appointment_time,category,clientName,client_id,comment,data;
    /**
     * is_delete is a string, not a boolean, so a test on it must compare text. mileage is text too
     * and needs parsing before any sum.
     */
    public String date,estimated_time,forecast_id,in,is_delete,mileage,out,reg_number,reoccurance;
    /**
     * time_spend is stored as given and is not derived from the in and out times here, so changing
     * those times never updates it.
     */
    public String reply_message,reply_title,status,task,task_id,time,time_id,time_spend;
    /**
     * Serialization writes this list with the task, which works only if each element is
     * Serializable. A null list is written as null and read back as null.
     */
    public ArrayList<ForecastChildModel> forecastChildModels;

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

    public String getAppointment_time() {
        return appointment_time;
    }

    public void setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEstimated_time() {
        return estimated_time;
    }

    public void setEstimated_time(String estimated_time) {
        this.estimated_time = estimated_time;
    }

    /**
     * Returns the same list object that was stored, so adding or removing through it changes this
     * task's list.
     */
    public ArrayList<ForecastChildModel> getForecastChildModels() {
        return forecastChildModels;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes the caller makes to that list
     * show up in this task.
     */
    public void setForecastChildModels(ArrayList<ForecastChildModel> forecastChildModels) {
        this.forecastChildModels = forecastChildModels;
    }

    public String getForecast_id() {
        return forecast_id;
    }

    public void setForecast_id(String forecast_id) {
        this.forecast_id = forecast_id;
    }

    public String getIn() {
        return in;
    }

    public void setIn(String in) {
        this.in = in;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getOut() {
        return out;
    }

    public void setOut(String out) {
        this.out = out;
    }

    public String getReg_number() {
        return reg_number;
    }

    public void setReg_number(String reg_number) {
        this.reg_number = reg_number;
    }

    public String getReoccurance() {
        return reoccurance;
    }

    public void setReoccurance(String reoccurance) {
        this.reoccurance = reoccurance;
    }

    public String getReply_message() {
        return reply_message;
    }

    public void setReply_message(String reply_message) {
        this.reply_message = reply_message;
    }

    public String getReply_title() {
        return reply_title;
    }

    /**
     * status is free text; this class defines no set of allowed values.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    /**
     * time and time_id are separate values, and these accessors do not keep them in step.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime_id() {
        return time_id;
    }

    public void setTime_id(String time_id) {
        this.time_id = time_id;
    }

    public String getTime_spend() {
        return time_spend;
    }

    public void setTime_spend(String time_spend) {
        this.time_spend = time_spend;
    }
}
