/*
 * Stand-in for the MDToast library, which no registry here serves: only the members this app
 * calls, written from the callers. The message is shown as a plain android.widget.Toast.
 */
package com.valdesekamdem.library.mdtoast;

import android.content.Context;
import android.widget.Toast;

public class MDToast {

    /** Durations, as the callers pass them (also as the literals 0 and 1). */
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    /** Kinds of message (the callers pass 3 for errors); a plain Toast shows them all alike. */
    public static final int TYPE_INFO = 0;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_WARNING = 2;
    public static final int TYPE_ERROR = 3;

    private final Toast toast;

    private MDToast(Toast toast) {
        this.toast = toast;
    }

    /** Some callers pass 3 as the duration; anything but LENGTH_LONG is short. */
    public static MDToast makeText(Context context, String message, int duration) {
        return makeText(context, message, duration, TYPE_INFO);
    }

    public static MDToast makeText(Context context, String message, int duration, int type) {
        Toast toast = Toast.makeText(context, message,
                duration == LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        return new MDToast(toast);
    }

    public void show() {
        toast.show();
    }
}
