/*
 * Defines the callback that passes a comment message together with the name it belongs to.
 */
package work.bentraytech.com.ybc.Utils.Interface;

public interface FormCommentListener {
    public void getMessage(String name, String comment);
}
