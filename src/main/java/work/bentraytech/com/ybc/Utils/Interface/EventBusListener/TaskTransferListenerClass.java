/*
 * Carries a single mutable string that can be read directly through the public field or through
 * its getter and setter. It shares its simple name with an interface in the parent package, so any
 * import must choose the intended one.
 */
package work.bentraytech.com.ybc.Utils.Interface.EventBusListener;

public class TaskTransferListenerClass {
    public String intent_from;

    public TaskTransferListenerClass(String intent_from) {
        this.intent_from = intent_from;
    }

    public String getIntent_from() {
        return intent_from;
    }

    public void setIntent_from(String intent_from) {
        this.intent_from = intent_from;
    }
}
