/*
 * Represents one office task section for a sectioned list: a header with a unique id and forecast
 * in, out and date, plus a list of OfficeTaskDetailModel children that getChildItems hands to the
 * Section interface. A checked flag, title, icon, status and data come along for display and are
 * set separately from the constructor.
 */
package work.bentraytech.com.ybc.Models.General.OfficeTask;

import com.intrusoft.sectionedrecyclerview.Section;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable covers childList too, so serializing an instance writes the list and each child,
 * and those must then be serializable as well.
 */
public class OfficeTaskModel implements Serializable, Section<OfficeTaskDetailModel> {

    private boolean isChecked = false;

    public String title;
    public int icon;

    public String unique_id;

    public String forecast_in;
    public String forecast_out;
    public String forecast_date;
    public String status;
    public String data;

    /**
     * Stores the given list reference rather than a copy, so later changes to that list show up in
     * getChildItems; title, icon, status and data stay at their defaults.
     */
    public OfficeTaskModel(String unique_id, String forecast_in, String forecast_out, String forecast_date, List<OfficeTaskDetailModel> childList) {
        this.unique_id = unique_id;
        this.forecast_in = forecast_in;
        this.forecast_out = forecast_out;
        this.forecast_date = forecast_date;
        this.childList = childList;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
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

    public String getForecast_date() {
        return forecast_date;
    }

    public void setForecast_date(String forecast_date) {
        this.forecast_date = forecast_date;
    }

    public List<OfficeTaskDetailModel> childList;

    /**
     * Leaves childList null, so getChildItems returns null until setChildList is called.
     */
    public OfficeTaskModel() {

    }

    @Override
    public List<OfficeTaskDetailModel> getChildItems() {
        return childList;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * Returns the same list reference as getChildItems.
     */
    public List<OfficeTaskDetailModel> getChildList() {
        return childList;
    }

    public void setChildList(List<OfficeTaskDetailModel> childList) {
        this.childList = childList;
    }
}
