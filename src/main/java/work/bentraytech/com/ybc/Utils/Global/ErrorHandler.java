package work.bentraytech.com.ybc.Utils.Global;

import android.content.Context;

/**
 * Reports a failed request to the user. The message is shown as a toast as soon as the handler is
 * made, so it stays visible when the calling screen closes right after.
 */
public class ErrorHandler {

    public ErrorHandler(Context context, String message) {
        GlobalClass.showErrorMessage(context, message);
    }
}
