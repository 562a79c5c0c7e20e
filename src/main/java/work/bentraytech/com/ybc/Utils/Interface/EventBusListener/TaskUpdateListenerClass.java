/*
 * Wraps a single Boolean flag with a getter and a setter. The only constructor always overwrites
 * the false initializer, and the value can be null if a null is passed in.
 */
package work.bentraytech.com.ybc.Utils.Interface.EventBusListener;

public class TaskUpdateListenerClass {
    public Boolean isUpdated = false;

    public TaskUpdateListenerClass(Boolean isUpdated) {
        this.isUpdated = isUpdated;
    }

    public Boolean getUpdated() {
        return isUpdated;
    }

    public void setUpdated(Boolean updated) {
        isUpdated = updated;
    }
}
