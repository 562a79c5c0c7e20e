/*
 * Defines the callback that passes two radio button values as strings.
 */
package work.bentraytech.com.ybc.Utils.Interface;

public interface FormRadioButtonListener {
    public void getRadioButtonValue(String radioBtn1,String radioBtn2);
}
