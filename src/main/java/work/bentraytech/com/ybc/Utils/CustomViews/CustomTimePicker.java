package work.bentraytech.com.ybc.Utils.CustomViews;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

/**
 * A TimePickerDialog with an optional earliest time (setMin), used for out times that must not be
 * before the in time. A time turned below the minimum springs back to it, and the listener never
 * gets a time earlier than the minimum.
 */
public class CustomTimePicker extends TimePickerDialog {

    private final MinimumTimeSetListener minimumTimeSetListener;

    public CustomTimePicker(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        this(context, new MinimumTimeSetListener(listener), hourOfDay, minute, is24HourView);
    }

    private CustomTimePicker(Context context, MinimumTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
        this.minimumTimeSetListener = listener;
    }

    /**
     * The earliest time that can be chosen. The time shown is raised to it if it is earlier.
     */
    public void setMin(int hourOfDay, int minute) {
        minimumTimeSetListener.minHour = hourOfDay;
        minimumTimeSetListener.minMinute = minute;
        TimePicker timePicker = getTimePicker();
        if (minimumTimeSetListener.isBelowMin(timePicker.getHour(), timePicker.getMinute())) {
            updateTime(hourOfDay, minute);
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        super.onTimeChanged(view, hourOfDay, minute);
        if (minimumTimeSetListener.isBelowMin(hourOfDay, minute)) {
            updateTime(minimumTimeSetListener.minHour, minimumTimeSetListener.minMinute);
        }
    }

    /**
     * Hands the chosen time on to the caller's listener, raised to the minimum if it is earlier.
     */
    private static class MinimumTimeSetListener implements OnTimeSetListener {
        private final OnTimeSetListener listener;
        private int minHour = -1;
        private int minMinute = -1;

        MinimumTimeSetListener(OnTimeSetListener listener) {
            this.listener = listener;
        }

        boolean isBelowMin(int hourOfDay, int minute) {
            return minHour >= 0 && hourOfDay * 60 + minute < minHour * 60 + minMinute;
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            if (isBelowMin(hourOfDay, minute)) {
                hourOfDay = minHour;
                minute = minMinute;
            }
            if (listener != null) {
                listener.onTimeSet(view, hourOfDay, minute);
            }
        }
    }
}
