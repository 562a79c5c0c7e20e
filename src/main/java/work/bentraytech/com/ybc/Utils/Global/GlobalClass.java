/*
 * Shared static helpers for the app's screens. They hold string constants for preference keys,
 * attendance actions and task codes, and methods that read and write values in private
 * SharedPreferences files. Other methods format the current time and date, map between numbers and
 * English month, day and week labels, compare "HH:mm:ss" time strings, and show toasts and a
 * blocking progress dialog. Most time and date helpers read the zone id stored under TIME_ZONE in
 * the SHARED_PREF_KEY file and format in that zone, falling back to the device zone when it is
 * empty. Apart from preferences, the only mutable shared state is the static progressDialog slot,
 * which the show/load methods fill and dismissProgressDialog empties.
 */
package work.bentraytech.com.ybc.Utils.Global;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import work.bentraytech.com.ybc.Activities.General.LoginScreen;
import work.bentraytech.com.ybc.R;

/**
 * All members are static and no per-instance state exists, so callers use everything through the
 * class name.
 */
public class GlobalClass {

    /**
     * Action values for attendance events; CHECKIN and CHECKOUT further down hold the same texts
     * as the check-in and check-out values here, so a comparison against either constant matches
     * the same string.
     */
    public static String BREAK_IN_ATTENDANCE = "breakin";
    public static String BREAK_OUT_ATTENDANCE = "breakout";
    public static String CHECK_IN_ATTENDANCE = "checkin";
    public static String CHECK_OUT_ATTENDANCE = "checkout";

    /**
     * Display labels for task codes; getTaskFullName maps each short code below to the label
     * ending in that code in brackets, while QA1, QA2 and QA3 have no label of their own.
     */
    public static String OR_full = "Other Review [OR]";
    public static String MR_full = "Meeting Review [MR]";
    public static String QA_full = "Quality Assurance [QA]";
    public static String CSR_full = "Client Service Review [CSR]";
    public static String CV_full = "Client Visit [CV]";
    public static String DV_full = "Director Visit [DV]";
    public static String OR = "OR";
    public static String MR = "MR";
    public static String QA = "QA";
    public static String QA1 = "QA1";
    public static String QA2 = "QA2";
    public static String QA3 = "QA3";
    public static String CSR = "CSR";
    public static String CV = "CV";
    public static String DV = "DV";
    public static String CHECK = "not_available";
    public static String DATE = "date";
    public static String CHECK_STATUS = "status";

    /**
     * Name of the main private preference file; the access token, ids, zone, signature and
     * forecast date all live here, and logout clears every key in it.
     */
    public static String SHARED_PREF_KEY = "YBC_Pref";
    public static String ACCESS_TOKEN = "access_token";
    /**
     * Key for the stored zone id; the time and date helpers pass its value to
     * TimeZone.getTimeZone, which yields GMT for an id it does not recognise, and treat an empty
     * value as "use the device zone".
     */
    public static String TIME_ZONE = "time_zone";
    public static String CHECKIN = "checkin";
    public static String CHECKOUT = "checkout";
    public static String NA = "na";
    public static String POSITION = "position";
    public static String ZERO = "0";
    public static String ONE = "1";
    public static String TWO = "2";
    public static String USER_FULL_NAME = "user_full_name";
    public static String USER_ID = "user_id";
    public static String STAFF_ID = "staff_id";
    public static String TYPE = "type";
    public static String TASK_ID = "task_id";
    public static String SITE_VISIT_ID = "site_visit_id";
    public static String CLIENT_ID = "client_id";
    public static String MANAGER_ID = "manager_id";
    public static String CLIENT_NAME = "client_name";
    public static String SITE_VISIT_TYPE = "site_visit_type";
    public static String FORM_FILLED = "form_filled";
    public static String SIGN_IN = "sign_in";
    public static String SIGN_OUT = "sign_out";
    public static String CHECK_IN = "check_in";
    public static String CHECK_OUT = "check_out";

    /**
     * The FCM token is kept in its own file named by FCM_TOKEN_PREF rather than in
     * SHARED_PREF_KEY, so the clear in logout leaves it in place.
     */
    public static String FCM_TOKEN = "fcm_token";
    public static String FCM_TOKEN_PREF = "fcm_token_pref";
    public static String PERMISSION_PREFERENCES = "permission_pref";
    public static String USER_NAME = "user_name";
    public static String EMAIL_ID = "email_id";
    public static String MOBILE = "mobile";
    public static String FIRST_NAME = "first_name";
    public static String MIDDLE_NAME = "middle_name";
    public static String LAST_NAME = "last_name";
    public static String USER_TYPE = "user_type";
    /**
     * Read from the "ybc.base_url" system property once, when the class is initialised; changing
     * the property afterwards does not change this field, and the built-in default applies when
     * the property is unset.
     */
    public static String PHOTO_URL = System.getProperty("ybc.base_url", "https://app.example/");
    public static String PHONE = "phone";
    public static String DOB = "dob";
    public static String LOGGED_IN = "logged_in";
    public static String SIGNATURE = "signature";
    /**
     * Same base as PHOTO_URL with "signature/" appended directly, with no separator added, so a
     * base given without a trailing slash runs straight into the segment.
     */
    public static String SIGNATURE_URL = System.getProperty("ybc.base_url", "https://app.example/") + "signature/";
    /**
     * The notification on/off flag lives in its own file too, so it also survives logout.
     */
    public static String NOTIFICATION_PREF_KEY = "notification_Pref";
    public static String NOTIFICATION_STATUS = "notification_status";
    public static String LAST_FORECAST_UPDATE_DATE = "last_forecast_update_date";

    public static String SHARED_PREF_ADMIN = "YBC_Pref_Admin";
    public static String SHARED_PREF_EMPLOYEE = "YBC_Pref_Employee";

    public static String INTENT_FROM = "intent_from";


    /**
     * These three are final, while ERROR and the lowercase copies below are assignable static
     * strings holding the same texts; comparisons against any of them match the same values only
     * as long as nothing reassigns the non-final ones.
     */
    public final static String SUCCESS = "success";
    public final static String FAILURE = "failure";
    public final static String WARNING = "warning";
    public static String ERROR = "error";

    public static String success = "success";
    public static String failure = "failure";
    public static String error = "error";


    /**
     * Returns true only when the system reports an active network that is also connected;
     * getActiveNetworkInfo returns null when there is no default network, which yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The four show*Message methods differ only in the MDToast type (success, error, info,
     * warning) and all use the short duration; like any toast they must be shown from a thread
     * with a Looper, normally the main thread.
     */
    public static void showSuccessMessage(Context context, String msg) {
        MDToast.makeText(context, msg
                , MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
    }

    public static void showErrorMessage(Context context, String msg) {

        MDToast.makeText(context, msg, MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();

    }

    public static void showInfoMessage(Context context, String msg) {

        MDToast.makeText(context, msg, MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();

    }

    public static void showWarningMessage(Context context, String msg) {

        MDToast.makeText(context, msg, MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();

    }

    /**
     * Creates a non-cancelable dialog, shows it and stores it in progressDialog, replacing any
     * reference already held, so only the most recently shown dialog can later be closed by
     * dismissProgressDialog. The Context must be able to host a window, such as an Activity.
     */
    public static void showProgressDialog(Context mContext, String msg) {
        ProgressDialog pDailog = new ProgressDialog(mContext);
        pDailog.setMessage(msg);
        pDailog.setCancelable(false);
        pDailog.show();
        progressDialog = pDailog;
    }


    /**
     * Single shared slot for the dialog opened by showProgressDialog or loadProgressDialog; null
     * when none is tracked.
     */
    private static ProgressDialog progressDialog;

    /**
     * Empties the slot before dismissing, so a second call, or a call with nothing shown, does
     * nothing; neither parameter is used.
     */
    public static void dismissProgressDialog(Context mContext, String msg) {
        ProgressDialog pDailog = progressDialog;
        progressDialog = null;
        if (pDailog != null) {
            pDailog.dismiss();
        }
    }

    /**
     * Formats now as 12-hour "hh:mm:ss" followed by the zone's short name, with no AM/PM marker;
     * at 15:04:05 in the chosen zone the text starts "03:04:05". The stored zone is used when
     * present, otherwise the device zone.
     */
    public static String getCurrentTimeWithZone(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String time_zone = sharedPreferences.getString(TIME_ZONE, "");
        editor.commit();
        String currentDateTime = "";
        if (!time_zone.toString().equals("")) {
            Calendar calander = Calendar.getInstance();
            // No locale is given, so digits and the zone name follow the device's default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss z");
            sdf.setTimeZone(TimeZone.getTimeZone(time_zone));
            currentDateTime = sdf.format(calander.getTime());
        } else {
            Calendar calander = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss z");
            currentDateTime = sdf.format(calander.getTime());
        }
        return currentDateTime;
    }

    /**
     * Same zone lookup as getCurrentTimeWithZone but formats 24-hour "HH:mm:ss" with no zone text,
     * e.g. "15:04:05"; this is the shape that checktimings, checkTimeInBetween and
     * checkIfTimeIsBefore parse.
     */
    public static String getCurrentTime(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String time_zone = sharedPreferences.getString(TIME_ZONE, "");
        editor.commit();
        String currentDateTime = "";
        if (!time_zone.toString().equals("")) {
            Calendar calander = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone(time_zone));
            currentDateTime = sdf.format(calander.getTime());
        } else {
            Calendar calander = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            currentDateTime = sdf.format(calander.getTime());
        }
        return currentDateTime;
    }

    /**
     * Returns the string last saved by addForecastSyncedLastDate, or "" if none has been saved or
     * logout has cleared the file; the value comes back exactly as stored, with no date parsing.
     */
    public static String getForecastSyncedLastDate(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String last_forecast_date = sharedPreferences.getString(LAST_FORECAST_UPDATE_DATE, "");
        editor.commit();
        return last_forecast_date;
    }

    /**
     * Stores the given string verbatim under LAST_FORECAST_UPDATE_DATE; commit writes
     * synchronously, so a following getForecastSyncedLastDate sees it at once.
     */
    public static void addForecastSyncedLastDate(Context mContext, String date) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LAST_FORECAST_UPDATE_DATE, date);
        editor.commit();
    }

    /**
     * Formats as 12-hour "hh:mm:ss" without AM/PM or zone, so 15:04:05 and 03:04:05 both produce
     * "03:04:05".
     */
    public static String getTimeNow(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String time_zone = sharedPreferences.getString(TIME_ZONE, "");
        editor.commit();
        String time_now = "";
        if (!time_zone.toString().equals("")) {
            Calendar calander = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone(time_zone));
            time_now = sdf.format(calander.getTime());
        } else {
            Calendar calander = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
            time_now = sdf.format(calander.getTime());
        }
        return time_now;
    }

    /**
     * Returns today as "yyyy-MM-dd" in the stored zone, else the device zone; this is the same
     * shape getTodayDate returns and the input shape that getDay and changeDateFormat parse.
     */
    public static String getDateNow(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String time_zone = sharedPreferences.getString(TIME_ZONE, "");
        editor.commit();
        String date_now = "";
        if (!time_zone.toString().equals("")) {
            Calendar calander = Calendar.getInstance();
            Date date = calander.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sdf.setTimeZone(TimeZone.getTimeZone(time_zone));
            date_now = sdf.format(date);
            String[] parts = date_now.split("\\-");
            String year = parts[0];
            String month = parts[1];
            String day = parts[2];
        } else {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            date_now = sdf.format(date);
            String[] parts = date_now.split("\\-");
            String year = parts[0];
            String month = parts[1];
            String day = parts[2];
        }
        return date_now;


    }

    /**
     * Formats now with "EEEE", the full weekday name in the device's default locale, using the
     * stored zone when there is one; getCorrectDayNames and dayCount recognise only the English
     * names, so on another locale those checks do not match.
     */
    public static String getCurrentDay(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String time_zone = sharedPreferences.getString(TIME_ZONE, "");
        editor.commit();
        String date_now = "";
        if (!time_zone.toString().equals("")) {
            Calendar calander = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
            sdf.setTimeZone(TimeZone.getTimeZone(time_zone));
            date_now = sdf.format(new Date());
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
            date_now = sdf.format(new Date());
        }
        return date_now;
    }

    /**
     * Formats today as "yyyy-MM-dd", splits it on '-' and rebuilds it as day, full English month
     * name and year separated by spaces; a date with month "03" and day "07" becomes "07 March"
     * followed by the year.
     */
    public static String getCurrentDate(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String time_zone = sharedPreferences.getString(TIME_ZONE, "");
        editor.commit();
        String date_now = "";
        if (!time_zone.toString().equals("")) {
            Calendar calander = Calendar.getInstance();
            Date date = calander.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sdf.setTimeZone(TimeZone.getTimeZone(time_zone));
            date_now = sdf.format(date);
            String[] parts = date_now.split("\\-");
            String year = parts[0];
            String month = parts[1];
            String day = parts[2];
            // The day keeps its leading zero because parts[2] is used as text, while the month
            // goes through Integer.parseInt so "03" becomes 3 before the name lookup.
            date_now = parts[2] + " " + GlobalClass.getFullMonthName(Integer.parseInt(month)) + " " + year;
        } else {
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            date_now = sdf.format(date);
            String[] parts = date_now.split("\\-");
            String year = parts[0];
            String month = parts[1];
            String day = parts[2];
            date_now = parts[2] + " " + GlobalClass.getFullMonthName(Integer.parseInt(month)) + " " + year;
        }
        return date_now;
    }

    /**
     * Gives the same "yyyy-MM-dd" result as getDateNow, in the stored zone when set and otherwise
     * the device zone.
     */
    public static String getTodayDate(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String time_zone = sharedPreferences.getString(TIME_ZONE, "");
        editor.commit();
        String date = "";
        if (!time_zone.equals("")) {
            Calendar calander = Calendar.getInstance();
            Date current_time = calander.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sdf.setTimeZone(TimeZone.getTimeZone(time_zone));
            date = sdf.format(current_time);
            String[] parts = date.split("\\-");
            String year = parts[0];
            String month = parts[1];
            String day = parts[2];
        } else {
            Date date1 = new Date(System.currentTimeMillis());
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            date = simpleDateFormat1.format(date1);
            String[] parts = date.split("\\-");
            String year = parts[0];
            String month = parts[1];
            String day = parts[2];
        }
        return date;
    }

    /**
     * Maps 1 to 12 to English month names by comparing String.valueOf(month_), so 3 becomes "3"
     * and hits the March branch; any other value, including 0 and 13, returns "". getMonthCount
     * compares against these same strings, so the two lists must be edited together.
     */
    public static String getFullMonthName(int month_) {
        String month_name = "";
        if (String.valueOf(month_).equals("01") || String.valueOf(month_).equals("1")) {
            month_name = "January";
        } else if (String.valueOf(month_).equals("02") || String.valueOf(month_).equals("2")) {
            month_name = "Feburary";
        } else if (String.valueOf(month_).equals("03") || String.valueOf(month_).equals("3")) {
            month_name = "March";
        } else if (String.valueOf(month_).equals("04") || String.valueOf(month_).equals("4")) {
            month_name = "April";
        } else if (String.valueOf(month_).equals("05") || String.valueOf(month_).equals("5")) {
            month_name = "May";
        } else if (String.valueOf(month_).equals("06") || String.valueOf(month_).equals("6")) {
            month_name = "June";
        } else if (String.valueOf(month_).equals("07") || String.valueOf(month_).equals("7")) {
            month_name = "July";
        } else if (String.valueOf(month_).equals("08") || String.valueOf(month_).equals("8")) {
            month_name = "August";
        } else if (String.valueOf(month_).equals("09") || String.valueOf(month_).equals("9")) {
            month_name = "September";
        } else if (String.valueOf(month_).equals("10")) {
            month_name = "October";
        } else if (String.valueOf(month_).equals("11")) {
            month_name = "November";
        } else if (String.valueOf(month_).equals("12")) {
            month_name = "December";
        }
        return month_name;
    }



    /**
     * Parses "yyyy-MM-dd" in the device zone and returns the weekday name in the default locale;
     * on a parse failure the trace is printed and "" returned. Parsing is lenient by default, so
     * an out-of-range day rolls into the next month, and any text after the date part is not read.
     */
    public static String getDay(String date_to_check) {
        String dayNameFull = "";
        try {
            SimpleDateFormat second_date = new SimpleDateFormat("yyyy-MM-dd");

            Date date = second_date.parse(date_to_check);
            second_date = new SimpleDateFormat("EEEE");
            dayNameFull = second_date.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dayNameFull;
    }

    /**
     * Same lookup as getFullMonthName but returns three-letter English abbreviations, and it logs
     * every value passed at error level under the tag "month_passed".
     */
    public static String getShortMonthName(int month_) {
        String month_name = "";
        Log.e("month_passed",String.valueOf(month_));
        if (String.valueOf(month_).equals("01") || String.valueOf(month_).equals("1")) {
            month_name = "Jan";
        } else if (String.valueOf(month_).equals("02") || String.valueOf(month_).equals("2")) {
            month_name = "Feb";
        } else if (String.valueOf(month_).equals("03") || String.valueOf(month_).equals("3")) {
            month_name = "Mar";
        } else if (String.valueOf(month_).equals("04") || String.valueOf(month_).equals("4")) {
            month_name = "Apr";
        } else if (String.valueOf(month_).equals("05") || String.valueOf(month_).equals("5")) {
            month_name = "May";
        } else if (String.valueOf(month_).equals("06") || String.valueOf(month_).equals("6")) {
            month_name = "Jun";
        } else if (String.valueOf(month_).equals("07") || String.valueOf(month_).equals("7")) {
            month_name = "Jul";
        } else if (String.valueOf(month_).equals("08") || String.valueOf(month_).equals("8")) {
            month_name = "Aug";
        } else if (String.valueOf(month_).equals("09") || String.valueOf(month_).equals("9")) {
            month_name = "Sep";
        } else if (String.valueOf(month_).equals("10")) {
            month_name = "Oct";
        } else if (String.valueOf(month_).equals("11")) {
            month_name = "Nov";
        } else if (String.valueOf(month_).equals("12")) {
            month_name = "Dec";
        }
        return month_name;
    }

    /**
     * The numbering 1 = Sunday through 7 = Saturday matches java.util.Calendar's DAY_OF_WEEK
     * values, the same scheme as dayCount and countToDay; other values give "".
     */
    public static String getDayName(int day_) {
        String day_name = "";
        if (String.valueOf(day_).equals("01") || String.valueOf(day_).equals("1")) {
            day_name = "Sunday";
        } else if (String.valueOf(day_).equals("02") || String.valueOf(day_).equals("2")) {
            day_name = "Monday";
        } else if (String.valueOf(day_).equals("03") || String.valueOf(day_).equals("3")) {
            day_name = "Tuesday";
        } else if (String.valueOf(day_).equals("04") || String.valueOf(day_).equals("4")) {
            day_name = "Wednesday";
        } else if (String.valueOf(day_).equals("05") || String.valueOf(day_).equals("5")) {
            day_name = "Thursday";
        } else if (String.valueOf(day_).equals("06") || String.valueOf(day_).equals("6")) {
            day_name = "Friday";
        } else if (String.valueOf(day_).equals("07") || String.valueOf(day_).equals("7")) {
            day_name = "Saturday";
        }
        return day_name;
    }

    /**
     * Turns 1 to 5 into labels such as "3rd Week"; getCurrentWeekByLocale can report 6 for a month
     * spread over six calendar rows, and that value, like any outside 1 to 5, maps to "".
     * getWeekCount reverses this mapping.
     */
    public static String getWeekType(int week_) {
        String week_name = "";
        if (String.valueOf(week_).equals("01") || String.valueOf(week_).equals("1")) {
            week_name = "1st Week";
        } else if (String.valueOf(week_).equals("02") || String.valueOf(week_).equals("2")) {
            week_name = "2nd Week";
        } else if (String.valueOf(week_).equals("03") || String.valueOf(week_).equals("3")) {
            week_name = "3rd Week";
        } else if (String.valueOf(week_).equals("04") || String.valueOf(week_).equals("4")) {
            week_name = "4th Week";
        } else if (String.valueOf(week_).equals("05") || String.valueOf(week_).equals("5")) {
            week_name = "5th Week";
        }
        return week_name;
    }

    /**
     * Exact, case-sensitive reverse of getWeekType; any other text returns 0.
     */
    public static int getWeekCount(String week_name) {
        int week_id = 0;
        if (week_name.toString().equals("1st Week")) {
            week_id = 1;
        } else if (week_name.toString().equals("2nd Week")) {
            week_id = 2;
        } else if (week_name.toString().equals("3rd Week")) {
            week_id = 3;
        } else if (week_name.toString().equals("4th Week")) {
            week_id = 4;
        } else if (week_name.toString().equals("5th Week")) {
            week_id = 5;
        }
        return week_id;
    }

    /**
     * Reverse of getFullMonthName, returning the month number as text without a leading zero ("3"
     * for "March"); unmatched names, including the abbreviations from getShortMonthName, return
     * "".
     */
    public static String getMonthCount(String month_name) {
        String month_id = "";
        if (month_name.toString().equals("January")) {
            month_id = "1";
        } else if (month_name.toString().equals("Feburary")) {
            month_id = "2";
        } else if (month_name.toString().equals("March")) {
            month_id = "3";
        } else if (month_name.toString().equals("April")) {
            month_id = "4";
        } else if (month_name.toString().equals("May")) {
            month_id = "5";
        } else if (month_name.toString().equals("June")) {
            month_id = "6";
        } else if (month_name.toString().equals("July")) {
            month_id = "7";
        } else if (month_name.toString().equals("August")) {
            month_id = "8";
        } else if (month_name.toString().equals("September")) {
            month_id = "9";
        } else if (month_name.toString().equals("October")) {
            month_id = "10";
        } else if (month_name.toString().equals("November")) {
            month_id = "11";
        } else if (month_name.toString().equals("December")) {
            month_id = "12";
        }
        return month_id;
    }

    /**
     * Capitalises the lowercase day keys also accepted by checkValues and checkDaysValues, so all
     * three lists must stay character-for-character identical; any unmatched text, including names
     * that are already capitalised, comes back unchanged.
     */
    public static String getCorrectDayName(String dayName) {
        String dayName_ = dayName;
        if (dayName.toString().equals("sunday")) {
            dayName_ = "Sunday";
        } else if (dayName.toString().equals("monday")) {
            dayName_ = "Monday";
        } else if (dayName.toString().equals("tuesday")) {
            dayName_ = "Tuesday";
        } else if (dayName.toString().equals("wednesday")) {
            dayName_ = "Wednesday";
        } else if (dayName.toString().equals("thrusday")) {
            dayName_ = "Thursday";
        } else if (dayName.toString().equals("friday")) {
            dayName_ = "Friday";
        } else if (dayName.toString().equals("saturday")) {
            dayName_ = "Saturday";
        }
        return dayName_;
    }


    /**
     * True only for the seven capitalised English weekday names, compared case-sensitively; it
     * accepts output of getCorrectDayName, getFullName and countToDay but rejects the lowercase
     * keys.
     */
    public static Boolean getCorrectDayNames(String dayName) {
        Boolean right_value = false;
        if (dayName.toString().equals("Sunday")) {
            right_value = true;
        } else if (dayName.toString().equals("Monday")) {
            right_value = true;
        } else if (dayName.toString().equals("Tuesday")) {
            right_value = true;
        } else if (dayName.toString().equals("Wednesday")) {
            right_value = true;
        } else if (dayName.toString().equals("Thursday")) {
            right_value = true;
        } else if (dayName.toString().equals("Friday")) {
            right_value = true;
        } else if (dayName.toString().equals("Saturday")) {
            right_value = true;
        }
        return right_value;
    }

    /**
     * Expands three-letter English abbreviations with exact case ("Mon", not "mon" or "MON");
     * anything else gives "".
     */
    public static String getFullName(String week) {
        String week_day = "";
        if (week.equals("Sun")) {
            week_day = "Sunday";
        } else if (week.equals("Mon")) {
            week_day = "Monday";
        } else if (week.equals("Tue")) {
            week_day = "Tuesday";
        } else if (week.equals("Wed")) {
            week_day = "Wednesday";
        } else if (week.equals("Thu")) {
            week_day = "Thursday";
        } else if (week.equals("Fri")) {
            week_day = "Friday";
        } else if (week.equals("Sat")) {
            week_day = "Saturday";
        }
        return week_day;
    }


    /**
     * Accepts the same seven lowercase day keys as checkDaysValues plus the two field names
     * "from_time" and "to_time"; the comparison is case-sensitive.
     */
    public static Boolean checkValues(String week) {
        Boolean correct_parm = false;

        if (week.toString().equals("sunday")) {
            correct_parm = true;
        } else if (week.toString().equals("monday")) {
            correct_parm = true;
        } else if (week.toString().equals("tuesday")) {
            correct_parm = true;
        } else if (week.toString().equals("wednesday")) {
            correct_parm = true;
        } else if (week.toString().equals("thrusday")) {
            correct_parm = true;
        } else if (week.toString().equals("friday")) {
            correct_parm = true;
        } else if (week.toString().equals("saturday")) {
            correct_parm = true;
        } else if (week.toString().equals("from_time")) {
            correct_parm = true;
        } else if (week.toString().equals("to_time")) {
            correct_parm = true;
        }
        return correct_parm;
    }

    /**
     * Like checkValues without the two time field names, so it can tell day keys apart from time
     * fields.
     */
    public static Boolean checkDaysValues(String week) {
        Boolean correct_parm = false;
        if (week.toString().equals("sunday")) {
            correct_parm = true;
        } else if (week.toString().equals("monday")) {
            correct_parm = true;
        } else if (week.toString().equals("tuesday")) {
            correct_parm = true;
        } else if (week.toString().equals("wednesday")) {
            correct_parm = true;
        } else if (week.toString().equals("thrusday")) {
            correct_parm = true;
        } else if (week.toString().equals("friday")) {
            correct_parm = true;
        } else if (week.toString().equals("saturday")) {
            correct_parm = true;
        }
        return correct_parm;
    }

    /**
     * Shows the invalid-token error toast, then synchronously clears every key in the main
     * preference file; the FCM token and notification flag sit in other files and are kept. After
     * 100 ms on the calling thread's Looper it closes the task's activities and starts
     * LoginScreen, so context must be an Activity (the cast throws otherwise) and the call must
     * come from a thread with a Looper.
     */
    public static void logout(Context context) {
        GlobalClass.showErrorMessage(context, context.getResources().getString(R.string.invalid_access_token));
        final SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Finishing the affinity first means the screens opened before logout are closed,
                // so LoginScreen is what remains.
                ActivityCompat.finishAffinity((Activity) context);
                Intent start_from_login = new Intent(context, LoginScreen.class);
                context.startActivity(start_from_login);
            }
        }, 100);
    }




    /**
     * Hides the soft keyboard using the window token of the given layout, so the layout must
     * already be attached to a window; flag 0 asks for an unconditional hide.
     */
    public static void hideKeyBoard(Context context, ConstraintLayout layout) {
        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(layout.getWindowToken(), 0);
    }

    /**
     * Returns the raw stored zone id, or "" when none is stored; the locale-based calendar helpers
     * below branch on that empty value.
     */
    public static String getTimeZone(Context context) {
        final SharedPreferences sharedPreferences1 = context.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPreferences1.edit();
        String time_zone = sharedPreferences1.getString(TIME_ZONE, "");
        editor1.commit();
        return time_zone;
    }

    /**
     * The access token, full name, staff id and user id getters all read from the main file and
     * return "" when the key is absent, including after logout, so callers test for the empty
     * string rather than null.
     */
    public static String getAccessToken(Context mContext) {
        SharedPreferences sharedPreferences1 = mContext.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPreferences1.edit();
        String access_token = sharedPreferences1.getString(ACCESS_TOKEN, "");
        editor1.commit();
        return access_token;
    }

    public static String getUserFullName(Context mContext) {
        SharedPreferences sharedPreferences1 = mContext.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPreferences1.edit();
        String user_fullname = sharedPreferences1.getString(USER_FULL_NAME, "");
        editor1.commit();
        return user_fullname;
    }

    public static String getStaffId(Context mContext) {
        SharedPreferences sharedPreferences1 = mContext.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPreferences1.edit();
        String staff_id = sharedPreferences1.getString(STAFF_ID, "");
        editor1.commit();
        return staff_id;
    }

    public static String getUserId(Context mContext) {
        SharedPreferences sharedPreferences1 = mContext.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPreferences1.edit();
        String user_id = sharedPreferences1.getString(USER_ID, "");
        editor1.commit();
        return user_id;
    }


    /**
     * Same as showProgressDialog with the setter calls in another order; it shares the
     * progressDialog slot, so dismissProgressDialog closes whichever of the two ran last.
     */
    public static void loadProgressDialog(Context mContext, String msg) {
        ProgressDialog progDailog = new ProgressDialog(mContext);
        progDailog.setCancelable(false);
        progDailog.setMessage(msg);
        progDailog.show();
        progressDialog = progDailog;
    }


    /**
     * Returns "00:00:00" when the text is the four letters "null" and the input unchanged
     * otherwise; a real null reference throws NullPointerException at toString.
     */
    public static String checkIfDateExist(String incoming_date) {
        String current_date = "";
        if (incoming_date.toString().equals("null") || incoming_date.toString().equals(null)) {
            current_date = "00:00:00";
        } else {
            current_date = incoming_date;
        }
        return current_date;
    }

    /**
     * Expands a short task code to its display label with a case-sensitive match; codes with no
     * label, such as QA1, QA2 and QA3, are returned as given.
     */
    public static String getTaskFullName(String task_type) {
        String task_full_name = task_type;
        if (task_type.toString().equals(QA)) {
            task_full_name = QA_full;
        } else if (task_type.toString().equals(CSR)) {
            task_full_name = CSR_full;
        } else if (task_type.toString().equals(MR)) {
            task_full_name = MR_full;
        } else if (task_type.toString().equals(OR)) {
            task_full_name = OR_full;
        } else if (task_type.toString().equals(CV)) {
            task_full_name = CV_full;
        } else if (task_type.toString().equals(DV)) {
            task_full_name = DV_full;
        }
        return task_full_name;
    }

    /**
     * Saves the token synchronously in the FCM_TOKEN_PREF file; getNotificationToken reads it back
     * and returns "" when nothing has been saved.
     */
    public static void saveNotificationToken(Context mContext, String token) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(FCM_TOKEN_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(FCM_TOKEN, token);
        editor.commit();
    }


    public static String getNotificationToken(Context mContext) {
        SharedPreferences sharedPreferences1 = mContext.getSharedPreferences(FCM_TOKEN_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPreferences1.edit();
        String fcm_key = sharedPreferences1.getString(FCM_TOKEN, "");
        editor1.commit();
        return fcm_key;
    }

    /**
     * Returns whatever string updateSignatureStatus last stored, or "" if none; the value is kept
     * in the main file, so logout resets it.
     */
    public static String getSignatureStatus(Context mContext) {

        SharedPreferences sharedPreferences1 = mContext.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPreferences1.edit();
        String signature = sharedPreferences1.getString(SIGNATURE, "");
        editor1.commit();
        return signature;
    }

    public static void updateSignatureStatus(Context mContext, String sign) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SIGNATURE, sign);
        editor.commit();
    }


    /**
     * Stores the flag in the notification file; a null status throws when unboxed for putBoolean,
     * and getNotificationStatus returns false until a value has been saved.
     */
    public static void saveNotificationStatus(Context mContext, Boolean status) {

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(NOTIFICATION_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(NOTIFICATION_STATUS, status);
        editor.commit();
    }

    public static Boolean getNotificationStatus(Context mContext) {
        Boolean notification_status = false;
        SharedPreferences sharedPreferences1 = mContext.getSharedPreferences(NOTIFICATION_PREF_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sharedPreferences1.edit();
        notification_status = sharedPreferences1.getBoolean(NOTIFICATION_STATUS, false);
        editor1.commit();
        return notification_status;
    }

    /**
     * Parses both strings as "HH:mm:ss" on the same base day and returns true only when from_time
     * is strictly earlier; equal times return false, and a parse failure prints the trace and
     * returns false. "09:00:00" to "17:30:00" gives true, while the swapped pair gives false, so
     * ranges crossing midnight are rejected.
     */
    public static boolean checktimings(String from_time, String to_time) {

        SimpleDateFormat simpleDate = new SimpleDateFormat("HH:mm:ss");

        boolean isTimeValid = false;
        try {
            isTimeValid = simpleDate.parse(from_time).before(simpleDate.parse(to_time));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        if (isTimeValid) {
            return true;
        } else {
            return false;
        }

    }

    // True when startTime lies between (currentTime - 15 minutes) and endTime, both inclusive.
    public static boolean checkTimeInBetween(String startTime, String currentTime, String endTime) {
        boolean valid = false;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        try {
            // Example: currentTime "10:20:00" gives a lower bound of "10:05:00", so a startTime
            // from "10:05:00" up to endTime counts as inside. At "00:10:00" the subtraction moves
            // into the previous day, and the format and parse round trip turns that into
            // "23:55:00" on the base day, so only start times from 23:55:00 up to endTime can
            // pass.
            Date d1 = sdf.parse(currentTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d1);
            calendar.add(Calendar.MINUTE, -15);
            // Formatting and re-parsing the shifted time drops its date part, putting the bound on
            // the same base day as the other parsed times so before and after compare clock times
            // only.
            String newstartTime = sdf.format(calendar.getTime());
            Log.e("newstartTime", newstartTime);
            Date d2 = sdf.parse(newstartTime);
            Date d3 = sdf.parse(endTime);
            Date startDate = sdf.parse(startTime);
            return !startDate.before(d2) && !startDate.after(d3);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return valid;
    }


    /**
     * True when startTime is equal to or later than currentTime, both as "HH:mm:ss"; start
     * "10:00:00" against current "09:59:59" gives true, against "10:00:01" false. The calendar,
     * format and re-parse steps leave the current time unchanged, and parse failures return false.
     */
    public static boolean checkIfTimeIsBefore(String startTime, String currentTime) {
        boolean valid = false;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        try {
            Date d1 = sdf.parse(currentTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d1);
            String newstartTime = sdf.format(calendar.getTime());
            Log.e("newstartTime", newstartTime);
            Date d2 = sdf.parse(newstartTime);
            Date startDate = sdf.parse(startTime);
            return !startDate.before(d2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return valid;
    }

    /**
     * Case-insensitive inverse of countToDay, giving 1 for Sunday through 7 for Saturday;
     * unrecognised names also return 1, so they cannot be told apart from Sunday.
     */
    public static int dayCount(String dayName) {
        int day_count = 1;

        if (dayName.equalsIgnoreCase("Sunday")) {
            day_count = 1;
        } else if (dayName.equalsIgnoreCase("Monday")) {
            day_count = 2;
        } else if (dayName.equalsIgnoreCase("Tuesday")) {
            day_count = 3;
        } else if (dayName.equalsIgnoreCase("Wednesday")) {
            day_count = 4;
        } else if (dayName.equalsIgnoreCase("Thursday")) {
            day_count = 5;
        } else if (dayName.equalsIgnoreCase("Friday")) {
            day_count = 6;
        } else if (dayName.equalsIgnoreCase("Saturday")) {
            day_count = 7;
        }

        return day_count;
    }


    /**
     * Returns the current four-digit year as text from a calendar in the stored zone, which near
     * the turn of the year can differ from the device's own year; it also logs the week, year and
     * month at error level. Each getTimeZone call reads the preference file again.
     */
    public static String getCurrentYearByLocale(Context context) {
        Calendar cal = null;
        Log.e("timezonehere", GlobalClass.getTimeZone(context));

        // With no stored zone the calendar uses the device's default zone; otherwise it uses the
        // stored zone.
        String time_zone = GlobalClass.getTimeZone(context);
        if (time_zone.equals("")) {
            cal = Calendar.getInstance(Locale.US);
        } else {
            cal = Calendar.getInstance(TimeZone.getTimeZone(time_zone), Locale.US);
        }


        String week = String.valueOf(cal.get(Calendar.WEEK_OF_MONTH));

        int year = cal.get(Calendar.YEAR);

        int month = cal.get(Calendar.MONTH);

        Log.e("week", week);
        Log.e("year", String.valueOf(year));
        Log.e("month", String.valueOf(month + 1));

        int days = cal.get(Calendar.DAY_OF_WEEK);

        String year_ = String.valueOf(year);


        return year_;
    }

    /**
     * Calendar.MONTH is zero-based, so adding 1 gives 1 to 12 as text, e.g. March has MONTH 2 and
     * returns "3", the same shape getMonthCount produces.
     */
    public static String getCurrentMonthByLocale(Context context) {
        Calendar cal = null;
        String time_zone = GlobalClass.getTimeZone(context);
        if (time_zone.equals("")) {
            cal = Calendar.getInstance(Locale.US);
        } else {
            cal = Calendar.getInstance(TimeZone.getTimeZone(time_zone), Locale.US);
        }

        String week = String.valueOf(cal.get(Calendar.WEEK_OF_MONTH));

        int year = cal.get(Calendar.YEAR);

        int month = cal.get(Calendar.MONTH);

        Log.e("week", week);
        Log.e("year", String.valueOf(year));
        Log.e("month", String.valueOf(month + 1));

        int days = cal.get(Calendar.DAY_OF_WEEK);

        String month_str = String.valueOf(month + 1);

        return month_str;

    }

    /**
     * Returns Calendar.WEEK_OF_MONTH as text; with Locale.US, weeks start on Sunday and a one-day
     * first week counts, so the first of the month is always week 1 and a month can reach week 6.
     */
    public static String getCurrentWeekByLocale(Context context) {
        Calendar cal = null;

        String time_zone = GlobalClass.getTimeZone(context);
        if (time_zone.equals("")) {
            cal = Calendar.getInstance(Locale.US);
        } else {
            cal = Calendar.getInstance(TimeZone.getTimeZone(time_zone), Locale.US);
        }
        Log.e("weeeke_count", String.valueOf(cal.get(Calendar.WEEK_OF_MONTH)));
        String week = String.valueOf(cal.get(Calendar.WEEK_OF_MONTH));

        int year = cal.get(Calendar.YEAR);

        int month = cal.get(Calendar.MONTH);

        Log.e("week", String.valueOf(week));
        Log.e("year", String.valueOf(year));
        Log.e("month", String.valueOf(month + 1));

        int days = cal.get(Calendar.DAY_OF_WEEK);

        return String.valueOf(week);
    }


    /**
     * Makes the whole text bold and colours it with R.color.holiday_color;
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps characters later inserted at either end from taking the
     * style. span.length() and text.length() are equal because the SpannableString holds the same
     * characters.
     */
    public static final Spannable getColoredString(final Context context,
                                                   final CharSequence text) {
        Spannable span = new SpannableString(text);
        span.setSpan(
                new ForegroundColorSpan(context.getResources()
                        .getColor(R.color.holiday_color)), 0, span.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Same bold whole-text styling as getColoredString but with R.color.grey as the foreground
     * colour.
     */
    public static final Spannable getDefaultColoredString(final Context context,
                                                          final CharSequence text) {
        Spannable span = new SpannableString(text);
        span.setSpan(
                new ForegroundColorSpan(context.getResources()
                        .getColor(R.color.grey)), 0, span.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Reorders "yyyy-MM-dd" into "dd-MM-yyyy", so a date with month 03 and day 07 becomes "07-03-"
     * followed by the year; on a parse failure it prints the trace and returns "".
     */
    public static String changeDateFormat(String date){

        String finalDate = "";
        try {
            Date date_ = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            finalDate = new SimpleDateFormat("dd-MM-yyyy").format(date_);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalDate;
    }

    /**
     * Same reordering for a date with a time part, parsed and printed with the 12-hour "hh" field
     * and no AM/PM marker; unparsable input yields "".
     */
    public static String changeDateFormatWithTime(String date){

        String finalDate = "";
        try {
            Date date_ = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(date);
            finalDate = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss").format(date_);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalDate;
    }


    /**
     * Uses Calendar.DAY_OF_WEEK numbering, 1 for Sunday through 7 for Saturday, the same list as
     * getDayName but compared as ints; any other value gives "".
     */
    public static String countToDay(int days){
        String day  = "";
        if(days == 1){
            day = "Sunday";
        }else if(days == 2){
            day = "Monday";
        }else if(days == 3){
            day = "Tuesday";
        }else if(days == 4){
            day = "Wednesday";
        }else if(days == 5){
            day = "Thursday";
        }else if(days == 6){
            day = "Friday";
        }else if(days == 7){
            day = "Saturday";
        }
        return day;
    }

    /**
     * Maps 1 to 4 to extra task labels; 0, negative numbers and anything above 4 give "".
     */
    public static String getExtraTaskType(int taskCount){
        String extraTaskType = "";
        if(taskCount == 1){
            extraTaskType = "Variation Cleaning";
        }else if(taskCount == 2){
            extraTaskType = "Deep Cleaning";
        }else if(taskCount == 3){
            extraTaskType = "Window Cleaning";
        }else if(taskCount == 4){
            extraTaskType = "Periodic Cleaning";
        }
        return extraTaskType;
    }

}
