/*
 * Holds one day's client feedback, with strings for the text and a float for the rating.
 */
package work.bentraytech.com.ybc.Models.Supervisor;

/**
 * A client's feedback for one day: title, description and a star rating.
 */
public class FeedbackModel {
    public String date_day,description,title;
    /**
     * A primitive float starts at 0.0, not null, so an unset rating looks the same as a rating of
     * zero. Any value is accepted, with no range check.
     */
    public float rating;

    public String getDate_day() {
        return date_day;
    }

    public void setDate_day(String date_day) {
        this.date_day = date_day;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
