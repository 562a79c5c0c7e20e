package work.bentraytech.com.ybc.Models.Supervisor.Forms;

import java.io.Serializable;

/**
 * One question of a review form with how often it is asked. Serializable: it is held by the
 * Serializable FormModel.
 */
public class FormChildModel implements Serializable {
    public String frequency,title;

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
