/*
 * Holds the SQL table and column names that Database uses to build its CREATE, ALTER, INSERT,
 * UPDATE, DELETE and SELECT statements, grouped by table in two nested classes. The fields are
 * public static but not final, so code can reassign them at run time. A changed value alters the
 * SQL the helper builds, while an existing database keeps its old names, since onUpgrade adds only
 * the two review columns.
 */
package work.bentraytech.com.ybc.Databases;

public class Table {

    public static abstract class ForecastRecord {
        public static String FORECAST_RECORD_TABLE="forecast_record_table";
        public static String USER_ID="user_id";
        public static String CLIENT_ID="client_id";
        public static String CLIENT_NAME="client_name";
        public static String TASK_ID="task_id";
        public static String TASK_NAME="task_name";
        public static String MANAGER_ID="manager_id";
        public static String DATE="date";
        public static String DAY="day";
        public static String WEEK_TYPE="week_type";
        public static String FORECAST_IN="forecast_in";
        public static String FORECAST_OUT="forecast_out";
        public static String ATTENDANCE_STATUS="attendance_status";
        public static String ACTUAL_IN="actual_in";
        public static String ACTUAL_OUT="actual_out";
        public static String REVIEW_ID="review_id";
        public static String REVIEW_STATUS="review_status";
    }


    public static abstract class ForecastUserInput {
        public static String FORECAST_USER_RECORD_TABLE="forecast_user_input_table";
        public static String REVIEW_TITLE="tile";
        public static String REVIEW_VALUE="value";
        public static String REVIEW_COMMENT="comment";
    }
}
