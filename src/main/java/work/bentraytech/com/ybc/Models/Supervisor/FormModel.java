/*
 * Holds one form row for the supervisor screens. A row can carry compliance data for a client task
 * on a date; QA, MR and CSR titles, keys and answers; values staged for posting; and optional
 * nested lists. It also serves as a section for the sectioned RecyclerView library, which reads
 * its rows through getChildItems, and those rows are whatever FormChildModel list was supplied.
 * All state is public strings or lists set by the constructors, setters or direct assignment, with
 * no parsing or validation. Which field groups hold data depends on which constructor and setters
 * a caller used.
 */
package work.bentraytech.com.ybc.Models.Supervisor;

import com.intrusoft.sectionedrecyclerview.Section;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import work.bentraytech.com.ybc.Models.Supervisor.Forecasts.ForecastChildModel;
import work.bentraytech.com.ybc.Models.Supervisor.Forms.FormChildModel;

/**
 * Implementing Section<FormChildModel> requires getChildItems. Extending ForecastChildModel means
 * a FormModel can be placed in a ForecastChildModel list. Serialization succeeds only if the List
 * implementations and elements assigned to childList and the list fields are themselves
 * serializable.
 */
public class FormModel extends ForecastChildModel implements Serializable, Section<FormChildModel> {

    /**
     * Neither constructor assigns id; only setId or direct assignment sets it.
     */
    public String id;
    public String task_title;
    /**
     * childList is null unless it was set by the (childList, qa_title) constructor or
     * setChildList. getChildItems returns that null unchanged.
     */
    public List<FormChildModel> childList;

    //********Form compliance CSR fields***********
    public String manager_id;
    public String client_id;
    public String client_name;
    public String date;
    public String day;
    public String leave;
    public String holiday;
    public String offDay;
    public String task_id;
    public String task_name;
    public String task_detail;
    public String forecast_in;
    public String forecast_out;
    public String actual_in;
    public String actual_out;
    /**
     * Compliance answers are kept as plain strings and the class gives no meaning to any value, so
     * comparisons must match whatever text was stored.
     */
    public String meet_client;
    public String qa_done;
    public String meet_staff;
    public String have_id_badge;
    public String csr_done;
    public String wear_correct_uniform;
    public String fully_staffed;
    /**
     * isFormFilled and isReviewed each have two getter/setter pairs: getFormFilled/setFormFilled
     * with getIsFormFilled/setIsFormFilled, and getReviewed/setReviewed with
     * getIsReviewed/setIsReviewed. Both pairs read and write the same field.
     */
    public String isFormFilled;
    public String isReviewed;
    /**
     * status and task_status are independent strings, and setting one never updates the other or
     * the filled and reviewed markers.
     */
    public String status;
    public String data;
    public String mr_comments;
    public String task_status;


    //********Forms fields***********
    public String form_title;
    public String frequency;
    public String qa_form_title_value;
    public String qa_title;


    //********Form Qa fields***********
    public String qa_form_selected_value;
    public String qa_from_comment;
    public String qa_form_comment_title;

    //********Form temp storage fields***********
    public String qa_title_to_be_posted;
    /**
     * Nothing copies values between the staged to_be_posted and selected_ fields and the qa_form_
     * fields. A caller must fill each group it will later read.
     */
    public String qa_value_to_be_posted;
    public String qa_comment_to_be_posted;
    public String selected_title;
    public String selected_value;
    public String selected_comment;

    //********Form Mr Comment fields***********
    public String mr_title;
    public String mr_title_value;
    public String mr_grading_title;
    public String mr_grading_value;

    //********Form CSR fields***********
    public String csr_title;
    /**
     * Keys and values are separate fields, linked only by living on the same instance. Replacing a
     * key does not clear or change the matching value.
     */
    public String csr_key;
    public String csr_value;
    public String mr_key;

    /**
     * This list starts empty, but formModels and childList start null, so only this list can be
     * iterated without a null check on a fresh instance.
     */
    public ArrayList<ForecastChildModel> forecastChildModelArrayList = new ArrayList<>();
    /**
     * No initializer, so getFormModels returns null until setFormModels or direct assignment sets
     * it. Elements are FormModel instances, which allows rows to nest to any depth.
     */
    public ArrayList<FormModel> formModels;

    public FormModel() {
    }

    /**
     * Fills the compliance header fields and the forecast child list. childList stays null, so
     * getChildItems returns null unless setChildList is called afterwards. The fifteen String
     * parameters share one type, so an argument in the wrong position compiles and is stored under
     * the wrong field.
     */
    public FormModel(String manager_id, String client_id, String client_name, String date, String day, String leave, String holiday, String offDay, String task_id, String task_name, String task_detail, String forecast_in, String forecast_out, String actual_in, String actual_out, ArrayList<ForecastChildModel> forecastChildModelArrayList) {
        this.manager_id = manager_id;
        this.client_id = client_id;
        this.client_name = client_name;
        this.date = date;
        this.day = day;
        this.leave = leave;
        this.holiday = holiday;
        this.offDay = offDay;
        this.task_id = task_id;
        this.task_name = task_name;
        this.task_detail = task_detail;
        this.forecast_in = forecast_in;
        this.forecast_out = forecast_out;
        this.actual_in = actual_in;
        this.actual_out = actual_out;
        this.forecastChildModelArrayList = forecastChildModelArrayList;
    }

    /**
     * Builds a section with the row list first and the heading qa_title second. The list is stored
     * by reference, so rows added to it later also appear in the section.
     */
    public FormModel(List<FormChildModel> childList, String qa_title) {
        this.childList = childList;
        this.qa_title = qa_title;

    }

    public String getForm_title() {
        return form_title;
    }

    public void setForm_title(String form_title) {
        this.form_title = form_title;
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

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getQa_title() {
        return qa_title;
    }

    public void setQa_title(String qa_title) {
        this.qa_title = qa_title;
    }

    public String getQa_form_title_value() {
        return qa_form_title_value;
    }

    public void setQa_form_title_value(String qa_form_title_value) {
        this.qa_form_title_value = qa_form_title_value;
    }

    public String getQa_form_selected_value() {
        return qa_form_selected_value;
    }

    public void setQa_form_selected_value(String qa_form_selected_value) {
        this.qa_form_selected_value = qa_form_selected_value;
    }

    public String getQa_from_comment() {
        return qa_from_comment;
    }

    public void setQa_from_comment(String qa_from_comment) {
        this.qa_from_comment = qa_from_comment;
    }

    public String getQa_form_comment_title() {
        return qa_form_comment_title;
    }

    public void setQa_form_comment_title(String qa_form_comment_title) {
        this.qa_form_comment_title = qa_form_comment_title;
    }

    public String getQa_title_to_be_posted() {
        return qa_title_to_be_posted;
    }

    public void setQa_title_to_be_posted(String qa_title_to_be_posted) {
        this.qa_title_to_be_posted = qa_title_to_be_posted;
    }

    public String getQa_value_to_be_posted() {
        return qa_value_to_be_posted;
    }

    public void setQa_value_to_be_posted(String qa_value_to_be_posted) {
        this.qa_value_to_be_posted = qa_value_to_be_posted;
    }

    public String getQa_comment_to_be_posted() {
        return qa_comment_to_be_posted;
    }

    public void setQa_comment_to_be_posted(String qa_comment_to_be_posted) {
        this.qa_comment_to_be_posted = qa_comment_to_be_posted;
    }

    public String getSelected_title() {
        return selected_title;
    }

    public void setSelected_title(String selected_title) {
        this.selected_title = selected_title;
    }

    public String getSelected_value() {
        return selected_value;
    }

    public void setSelected_value(String selected_value) {
        this.selected_value = selected_value;
    }

    public String getSelected_comment() {
        return selected_comment;
    }

    public void setSelected_comment(String selected_comment) {
        this.selected_comment = selected_comment;
    }

    public String getMr_title() {
        return mr_title;
    }

    public void setMr_title(String mr_title) {
        this.mr_title = mr_title;
    }

    public String getMr_title_value() {
        return mr_title_value;
    }

    public void setMr_title_value(String mr_title_value) {
        this.mr_title_value = mr_title_value;
    }

    public String getMr_grading_title() {
        return mr_grading_title;
    }

    public void setMr_grading_title(String mr_grading_title) {
        this.mr_grading_title = mr_grading_title;
    }

    public String getMr_grading_value() {
        return mr_grading_value;
    }

    public void setMr_grading_value(String mr_grading_value) {
        this.mr_grading_value = mr_grading_value;
    }

    public String getCsr_title() {
        return csr_title;
    }

    public void setCsr_title(String csr_title) {
        this.csr_title = csr_title;
    }

    public String getCsr_key() {
        return csr_key;
    }

    public void setCsr_key(String csr_key) {
        this.csr_key = csr_key;
    }

    public String getCsr_value() {
        return csr_value;
    }

    public void setCsr_value(String csr_value) {
        this.csr_value = csr_value;
    }

    public String getMr_key() {
        return mr_key;
    }

    public void setMr_key(String mr_key) {
        this.mr_key = mr_key;
    }

    /**
     * Reads the same field as getIsFormFilled.
     */
    public String getFormFilled() {
        return isFormFilled;
    }

    public void setFormFilled(String formFilled) {
        this.isFormFilled = formFilled;
    }

    /**
     * Reads the same field as getIsReviewed.
     */
    public String getReviewed() {
        return isReviewed;
    }

    public void setReviewed(String reviewed) {
        this.isReviewed = reviewed;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIsFormFilled() {
        return isFormFilled;
    }

    public void setIsFormFilled(String isFormFilled) {
        this.isFormFilled = isFormFilled;
    }

    public String getIsReviewed() {
        return isReviewed;
    }

    public void setIsReviewed(String isReviewed) {
        this.isReviewed = isReviewed;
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

    public String getOffDay() {
        return offDay;
    }

    public void setOffDay(String offDay) {
        this.offDay = offDay;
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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMeet_client() {
        return meet_client;
    }

    public void setMeet_client(String meet_client) {
        this.meet_client = meet_client;
    }

    public String getQa_done() {
        return qa_done;
    }

    public void setQa_done(String qa_done) {
        this.qa_done = qa_done;
    }

    public String getMeet_staff() {
        return meet_staff;
    }

    public void setMeet_staff(String meet_staff) {
        this.meet_staff = meet_staff;
    }

    public String getHave_id_badge() {
        return have_id_badge;
    }

    public void setHave_id_badge(String have_id_badge) {
        this.have_id_badge = have_id_badge;
    }

    public String getCsr_done() {
        return csr_done;
    }

    public void setCsr_done(String csr_done) {
        this.csr_done = csr_done;
    }

    public String getWear_correct_uniform() {
        return wear_correct_uniform;
    }

    public void setWear_correct_uniform(String wear_correct_uniform) {
        this.wear_correct_uniform = wear_correct_uniform;
    }

    public String getFully_staffed() {
        return fully_staffed;
    }

    public void setFully_staffed(String fully_staffed) {
        this.fully_staffed = fully_staffed;
    }

    public String getMr_comments() {
        return mr_comments;
    }

    public void setMr_comments(String mr_comments) {
        this.mr_comments = mr_comments;
    }

    public ArrayList<FormModel> getFormModels() {
        return formModels;
    }

    public void setFormModels(ArrayList<FormModel> formModels) {
        this.formModels = formModels;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getTask_status() {
        return task_status;
    }

    public void setTask_status(String task_status) {
        this.task_status = task_status;
    }

    /**
     * Returns the live list, not a copy, so changes through the result alter this instance.
     */
    public ArrayList<ForecastChildModel> getForecastChildModelArrayList() {
        return forecastChildModelArrayList;
    }

    public String getManager_id() {
        return manager_id;
    }

    public void setManager_id(String manager_id) {
        this.manager_id = manager_id;
    }

    public void setForecastChildModelArrayList(ArrayList<ForecastChildModel> forecastChildModelArrayList) {
        this.forecastChildModelArrayList = forecastChildModelArrayList;
    }

    public String getTask_detail() {
        return task_detail;
    }

    public void setTask_detail(String task_detail) {
        this.task_detail = task_detail;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    /**
     * The sectioned RecyclerView library reads a section's rows through this method. It returns
     * the same reference as getChildList, so a null result means no list was ever set, not an
     * empty one.
     */
    @Override
    public List<FormChildModel> getChildItems() {
        return childList;
    }

    public List<FormChildModel> getChildList() {
        return childList;
    }

    public void setChildList(List<FormChildModel> childList) {
        this.childList = childList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
