/*
 * Keeps a local SQLite store of forecast rows and of review inputs keyed by title, using the table
 * and column names held in Table. The SQLiteOpenHelper base opens the file and calls onCreate for
 * a new database, or onUpgrade when the stored version is below DATABASE_VERSION. Both paths end
 * in CREATE TABLE IF NOT EXISTS, which leaves existing tables as they are. Each public method gets
 * the database, runs one insert, update, delete or query, and most close it afterwards. Readers
 * rebuild ForecastModel objects by column position, so the column order in onCreate is something
 * the readers depend on.
 */
package work.bentraytech.com.ybc.Databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.Supervisor.ForecastModel;

public class Database extends SQLiteOpenHelper {
    /**
     * onUpgrade runs these only after hasColumn reports the column absent, because SQLite rejects
     * ALTER TABLE ADD COLUMN for a column name the table already has.
     */
    final String ADD_REVIEW_ID_COLUMN_TO_FORECAST_TABLE = " ALTER TABLE " + Table.ForecastRecord.FORECAST_RECORD_TABLE + " ADD COLUMN " + Table.ForecastRecord.REVIEW_ID + " TEXT; ";
    final String ADD_REVIEW_STATUS_COLUMN_TO_FORECAST_TABLE = " ALTER TABLE " + Table.ForecastRecord.FORECAST_RECORD_TABLE + " ADD COLUMN " + Table.ForecastRecord.REVIEW_STATUS + " TEXT; ";
    private static final String DATABASE_NAME = "ybc.db";
    /**
     * Raising this number makes the helper call onUpgrade on the next open, passing the stored
     * version as the old-version argument.
     */
    private static final int DATABASE_VERSION = 5;

    /**
     * Only configures the helper. The file is opened, and onCreate or onUpgrade run, on the first
     * getWritableDatabase call.
     */
    public Database(@Nullable Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        Log.e("database operation", "database created");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("oncreate", "called");
        // The column order here fixes the positions 0 to 15 that getForeCastList and
        // getTodayForeCastList read. A new column belongs at the end, which is also where ALTER
        // TABLE ADD COLUMN places it.
        String CREATE_FORECAST_RECORD = " CREATE TABLE IF NOT EXISTS " + Table.ForecastRecord.FORECAST_RECORD_TABLE +
                "(" +
                Table.ForecastRecord.USER_ID + " TEXT ," +
                Table.ForecastRecord.CLIENT_ID + " TEXT ," +
                Table.ForecastRecord.CLIENT_NAME + " TEXT ," +
                Table.ForecastRecord.TASK_ID + " TEXT ," +
                Table.ForecastRecord.TASK_NAME + " TEXT ," +
                Table.ForecastRecord.MANAGER_ID + " TEXT ," +
                Table.ForecastRecord.DATE + " TEXT ," +
                Table.ForecastRecord.DAY + " TEXT ," +
                Table.ForecastRecord.WEEK_TYPE + " TEXT ," +
                Table.ForecastRecord.FORECAST_IN + " TEXT ," +
                Table.ForecastRecord.FORECAST_OUT + " TEXT ," +
                Table.ForecastRecord.ATTENDANCE_STATUS + " TEXT ," +
                Table.ForecastRecord.ACTUAL_IN + " TEXT ," +
                Table.ForecastRecord.ACTUAL_OUT + " TEXT ," +
                Table.ForecastRecord.REVIEW_ID + " TEXT ," +
                Table.ForecastRecord.REVIEW_STATUS + " TEXT )";

        // The title column is UNIQUE, so each title has at most one row, and the title-matched
        // updates change at most one row.
        String CREATE_FORECAST_USER_RECORD = " CREATE TABLE IF NOT EXISTS " + Table.ForecastUserInput.FORECAST_USER_RECORD_TABLE +
                "(" +
                Table.ForecastUserInput.REVIEW_TITLE + " TEXT  UNIQUE," +
                Table.ForecastUserInput.REVIEW_VALUE + " TEXT ," +
                Table.ForecastUserInput.REVIEW_COMMENT + " TEXT )";
        Log.e("getVersion",String.valueOf(db.getVersion()));

        db.execSQL(CREATE_FORECAST_RECORD);
        db.execSQL(CREATE_FORECAST_USER_RECORD);

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        Log.e("onUpgrade","called");
        Log.e("oldVersion", String.valueOf(i));
        // Old versions 1 to 4 fall through to the same steps, so a database at any of them reaches
        // the same schema in one pass.
        switch (i){

            case 1:
            case 2:
            case 3 :
            case 4 :
                Log.e("case",String.valueOf(i));
                Log.e("version_database", String.valueOf(i));
                // This adds either table if it is absent, and the review columns if the forecast
                // table was created before they existed.
                onCreate(db);
                // An existing forecast table keeps its old columns through CREATE TABLE IF NOT
                // EXISTS, so each review column is added here when hasColumn misses it. ALTER
                // appends the column at the end, which keeps review id and status at positions 14
                // and 15.
                if (!hasColumn(db, Table.ForecastRecord.FORECAST_RECORD_TABLE, Table.ForecastRecord.REVIEW_ID)) {
                    db.execSQL(ADD_REVIEW_ID_COLUMN_TO_FORECAST_TABLE);
                }
                if (!hasColumn(db, Table.ForecastRecord.FORECAST_RECORD_TABLE, Table.ForecastRecord.REVIEW_STATUS)) {
                    db.execSQL(ADD_REVIEW_STATUS_COLUMN_TO_FORECAST_TABLE);
                }
                break;

            // With DATABASE_VERSION at 5, the old version passed in is 1 to 4, so this branch runs
            // only once the version is raised. It then just reruns onCreate, which adds missing
            // tables but no columns to existing ones, so any new column needs its own case.
            default:
                Log.e("version_database", String.valueOf(i));
                onCreate(db);
                break;

        }
    }

    /**
     * Asks for zero rows with LIMIT 0; the cursor still carries the table's column names, and
     * getColumnIndex gives -1 for a name not among them. The finally block closes the cursor on
     * the return path and on an exception alike.
     */
    private boolean hasColumn(SQLiteDatabase db, String table, String column) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        try {
            return cursor.getColumnIndex(column) != -1;
        } finally {
            cursor.close();
        }
    }

    //************************FORECAST TABLE OPERATIONS ****************************//

    public void addForecastList(String user_id, String client_id, String client_name, String task_id,
                                String task_name, String manager_id, String date, String day, String weekType,
                                String forecast_in, String forecast_out, String attendance_status,
                                String actual_in, String actual_out,String review_id,String review_status) {
        // The forecast table has no key or unique column, so each call adds a new row even when
        // the same user and task are already stored. checkIfForecastExist answers that question
        // beforehand.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Table.ForecastRecord.USER_ID, user_id);
        values.put(Table.ForecastRecord.CLIENT_ID, client_id);
        values.put(Table.ForecastRecord.CLIENT_NAME, client_name);
        values.put(Table.ForecastRecord.TASK_ID, task_id);
        values.put(Table.ForecastRecord.TASK_NAME, task_name);
        values.put(Table.ForecastRecord.MANAGER_ID, manager_id);
        values.put(Table.ForecastRecord.DATE, date);
        values.put(Table.ForecastRecord.DAY, day);
        values.put(Table.ForecastRecord.WEEK_TYPE, weekType);
        values.put(Table.ForecastRecord.FORECAST_IN, forecast_in);
        values.put(Table.ForecastRecord.FORECAST_OUT, forecast_out);
        values.put(Table.ForecastRecord.ATTENDANCE_STATUS, attendance_status);
        values.put(Table.ForecastRecord.ACTUAL_IN, actual_in);
        values.put(Table.ForecastRecord.ACTUAL_OUT, actual_out);
        values.put(Table.ForecastRecord.REVIEW_ID,review_id);
        values.put(Table.ForecastRecord.REVIEW_STATUS,review_status);

        Log.e("version_database", String.valueOf(sqLiteDatabase.getVersion()));

        sqLiteDatabase.insert(Table.ForecastRecord.FORECAST_RECORD_TABLE, null, values);
        Log.e("data_inserted_", "inserted");
        sqLiteDatabase.close();
    }


    //********************FORECAST USER INPUT TABLE OPERATION ****************************//

    public void addForecastUserInput(String review_tile, String review_value, String review_comment) {
        // Because the title column is UNIQUE, inserting a title that is already stored fails.
        // SQLiteDatabase.insert reports that by logging and returning -1 instead of throwing, and
        // the stored row keeps its old value and comment.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(Table.ForecastUserInput.REVIEW_TITLE, review_tile);
        values.put(Table.ForecastUserInput.REVIEW_VALUE, review_value);
        values.put(Table.ForecastUserInput.REVIEW_COMMENT, review_comment);

        sqLiteDatabase.insert(Table.ForecastUserInput.FORECAST_USER_RECORD_TABLE, null, values);
        sqLiteDatabase.close();
    }

    public ArrayList<ForecastModel> getForeCastList() {
        ArrayList<ForecastModel> forecastModelArrayList = new ArrayList<>();
        String query = " SELECT * FROM " + Table.ForecastRecord.FORECAST_RECORD_TABLE;
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        // moveToFirst is false on an empty table, so the loop is skipped and an empty list is
        // returned. Each cell is read by position in the order onCreate declares, and a NULL cell
        // gives null from getString.
        if (cursor.moveToFirst()) {
            do {
                ForecastModel forecastModel = new ForecastModel();
                forecastModel.setUser_id(cursor.getString(0));
                forecastModel.setClient_id(cursor.getString(1));
                forecastModel.setClient_name(cursor.getString(2));
                forecastModel.setTask_id(cursor.getString(3));
                forecastModel.setTask_name(cursor.getString(4));
                forecastModel.setManager_id(cursor.getString(5));
                forecastModel.setDate(cursor.getString(6));
                forecastModel.setDay(cursor.getString(7));
                forecastModel.setWeek_type(cursor.getString(8));
                forecastModel.setForecast_in(cursor.getString(9));
                forecastModel.setForecast_out(cursor.getString(10));
                forecastModel.setAttendance_status(cursor.getString(11));
                forecastModel.setActual_in(cursor.getString(12));
                forecastModel.setActual_out(cursor.getString(13));
                forecastModel.setTask_review_id(cursor.getString(14));
                forecastModel.setTask_review_status(cursor.getString(15));

                forecastModelArrayList.add(forecastModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return forecastModelArrayList;
    }

    public ArrayList<ForecastModel> getTodayForeCastList(String day, String user_id) {
        ArrayList<ForecastModel> forecastModelArrayList = new ArrayList<>();
        // Both values are bound through ? placeholders and compared as exact text, so only rows
        // stored with the same day string and user id are returned.
        String query = " SELECT * FROM " + Table.ForecastRecord.FORECAST_RECORD_TABLE + " WHERE " + Table.ForecastRecord.DAY + " =? AND " + Table.ForecastRecord.USER_ID + " =?";
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{day, user_id});
        if (cursor.moveToFirst()) {
            do {
                ForecastModel forecastModel = new ForecastModel();
                forecastModel.setUser_id(cursor.getString(0));
                forecastModel.setClient_id(cursor.getString(1));
                forecastModel.setClient_name(cursor.getString(2));
                forecastModel.setTask_id(cursor.getString(3));
                forecastModel.setTask_name(cursor.getString(4));
                forecastModel.setManager_id(cursor.getString(5));
                forecastModel.setDate(cursor.getString(6));
                forecastModel.setDay(cursor.getString(7));
                forecastModel.setWeek_type(cursor.getString(8));
                forecastModel.setForecast_in(cursor.getString(9));
                forecastModel.setForecast_out(cursor.getString(10));
                forecastModel.setAttendance_status(cursor.getString(11));
                forecastModel.setActual_in(cursor.getString(12));
                forecastModel.setActual_out(cursor.getString(13));
                forecastModel.setTask_review_id(cursor.getString(14));
                forecastModel.setTask_review_status(cursor.getString(15));
                forecastModelArrayList.add(forecastModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return forecastModelArrayList;
    }

    public void updateForecastTime(String user_id, String task_id, String forecast_in, String forecast_out) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Table.ForecastRecord.FORECAST_IN, forecast_in);
        values.put(Table.ForecastRecord.FORECAST_OUT, forecast_out);
        // The clause binds user_id, then task_id, in the order of where_args. Every row with that
        // pair is changed, which is more than one if addForecastList stored the pair twice.
        String args = Table.ForecastRecord.USER_ID + "=?" + "AND " +
                Table.ForecastRecord.TASK_ID + "=?";
        String[] where_args = {user_id, task_id};
        sqLiteDatabase.update(Table.ForecastRecord.FORECAST_RECORD_TABLE, values, args, where_args);
        sqLiteDatabase.close();
    }

    public void updateForecast(String user_id, String client_id, String task_id, String manager_id,
                               String forecast_in, String forecast_out, String attendance_status,
                               String actual_in, String actual_out, String review_id, String review_status) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // Only the time, attendance and review columns change; client name, task name, date, day
        // and week type keep their stored values. The four keys in the clause pick the rows, and
        // when none match, nothing is changed and no row is added.
        ContentValues values = new ContentValues();
        values.put(Table.ForecastRecord.FORECAST_IN, forecast_in);
        values.put(Table.ForecastRecord.FORECAST_OUT, forecast_out);
        values.put(Table.ForecastRecord.ATTENDANCE_STATUS, attendance_status);
        values.put(Table.ForecastRecord.ACTUAL_IN, actual_in);
        values.put(Table.ForecastRecord.ACTUAL_OUT, actual_out);
        values.put(Table.ForecastRecord.REVIEW_ID, review_id);
        values.put(Table.ForecastRecord.REVIEW_STATUS, review_status);
        String args = Table.ForecastRecord.USER_ID + "=?" + "AND " +
                Table.ForecastRecord.CLIENT_ID + "=?" + "AND " +
                Table.ForecastRecord.TASK_ID + "=?" + "AND " +
                Table.ForecastRecord.MANAGER_ID + "=?";
        String[] where_args = {user_id, client_id, task_id, manager_id};
        sqLiteDatabase.update(Table.ForecastRecord.FORECAST_RECORD_TABLE, values, args, where_args);
        Log.e("forecast_updated", "updated");
        sqLiteDatabase.close();
    }

    public ArrayList<ForecastModel> getForecastUserInputList() {
        ArrayList<ForecastModel> forecastModelArrayList = new ArrayList<>();
        String query = " SELECT * FROM " + Table.ForecastUserInput.FORECAST_USER_RECORD_TABLE;
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        // Each row maps to a ForecastModel that carries only the review title, value and comment,
        // read at positions 0 to 2 in the order onCreate declares them.
        if (cursor.moveToFirst()) {
            do {
                ForecastModel forecastModel = new ForecastModel();
                forecastModel.setReview_title(cursor.getString(0));
                forecastModel.setReview_selected_value(cursor.getString(1));
                forecastModel.setReview_comments(cursor.getString(2));
                forecastModelArrayList.add(forecastModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return forecastModelArrayList;
    }

    public void updateForecastUserInputValue(String title, String value) {
        Log.e("title", title);
        Log.e("value", value);
        // Matches by the UNIQUE title, so at most one row changes. A title not yet stored is not
        // inserted here; it needs addForecastUserInput first, and
        // checkIfForecastUserInputValueExist tells which case applies.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Table.ForecastUserInput.REVIEW_VALUE, value);
        String args = Table.ForecastUserInput.REVIEW_TITLE + "=?";
        String[] where_args = {title};
        sqLiteDatabase.update(Table.ForecastUserInput.FORECAST_USER_RECORD_TABLE, values, args, where_args);
        sqLiteDatabase.close();
    }

    public void updateForecastUserInputComments(String title, String comments) {
        // Same title match as updateForecastUserInputValue, but only the comment column is
        // written, so the stored value stays as it was.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Table.ForecastUserInput.REVIEW_COMMENT, comments);
        String args = Table.ForecastUserInput.REVIEW_TITLE + "=?";
        String[] where_args = {title};
        sqLiteDatabase.update(Table.ForecastUserInput.FORECAST_USER_RECORD_TABLE, values, args, where_args);
        sqLiteDatabase.close();
    }

    public void updateForecastAttendanceStatus(String task_id, String attendance_status) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Table.ForecastRecord.ATTENDANCE_STATUS, attendance_status);
        // Keyed on task_id alone, so every row with this task changes, across all users, clients
        // and managers.
        String args = Table.ForecastRecord.TASK_ID + "=?";
        String where_args[] = {task_id};
        sqLiteDatabase.update(Table.ForecastRecord.FORECAST_RECORD_TABLE, values, args, where_args);
        Log.e("database_table_updated", "yes");
        sqLiteDatabase.close();
    }

    public void updateActualInTime(String task_id, String actual_in) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Table.ForecastRecord.ACTUAL_IN, actual_in);
        // Like updateForecastAttendanceStatus, the match uses task_id only, so each user's row for
        // the task receives this ACTUAL_IN value.
        String args = Table.ForecastRecord.TASK_ID + "=?";
        String where_args[] = {task_id};
        sqLiteDatabase.update(Table.ForecastRecord.FORECAST_RECORD_TABLE, values, args, where_args);
        Log.e("database_table_updated", "yes");
        sqLiteDatabase.close();
    }

    public void updateActualOutTime(String task_id, String actual_out) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Table.ForecastRecord.ACTUAL_OUT, actual_out);
        // Writes ACTUAL_OUT with the same task-only match as updateActualInTime.
        String args = Table.ForecastRecord.TASK_ID + "=?";
        String where_args[] = {task_id};
        sqLiteDatabase.update(Table.ForecastRecord.FORECAST_RECORD_TABLE, values, args, where_args);
        Log.e("database_table_updated", "yes");
        sqLiteDatabase.close();
    }


    public boolean checkIfForecastUserInputValueExist(String title) {
        boolean status;
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        String query = " SELECT * FROM " + Table.ForecastUserInput.FORECAST_USER_RECORD_TABLE + " WHERE " + Table.ForecastUserInput.REVIEW_TITLE + " =?";
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{title});
        // The answer comes from moveToFirst alone: true when any row has this title, false when
        // none does. The loop afterwards only feeds the debug log.
        if (cursor.moveToFirst()) {
            int count = 0;
            while (cursor.moveToNext()) {
                count++;
            }
            status = true;
            Log.d("tag", String.format("%d records found", count));
        } else {
            status = false;
        }
        cursor.close();
        sqLiteDatabase.close();
        return status;
    }


    public boolean checkIfForecastExist(String user_id,String task_id) {
        boolean status;
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        String query = " SELECT * FROM " + Table.ForecastRecord.FORECAST_RECORD_TABLE + " WHERE " + Table.ForecastRecord.USER_ID + " =? AND "+ Table.ForecastRecord.TASK_ID + " =?";
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{user_id,task_id});
        // Uses the same moveToFirst test for rows with this user and task pair, so one or more
        // matches give true.
        if (cursor.moveToFirst()) {
            int count = 0;
            while (cursor.moveToNext()) {
                count++;
            }
            status = true;
            Log.d("tag", String.format("%d records found", count));
        } else {
            status = false;
        }
        cursor.close();
        sqLiteDatabase.close();
        return status;
    }


    public boolean checkIfForecastUserInputCommentExist(String title) {
        boolean status;
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        String query = " SELECT " + Table.ForecastUserInput.REVIEW_COMMENT + " FROM " + Table.ForecastUserInput.FORECAST_USER_RECORD_TABLE + " WHERE " + Table.ForecastUserInput.REVIEW_TITLE + " =?";
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{title});
        // Only the comment column is selected, but the test is on row presence, so a title whose
        // comment is NULL still gives true.
        if (cursor.moveToFirst()) {
            int count = 0;
            while (cursor.moveToNext()) {
                count++;
            }
            status = true;
            Log.d("tag", String.format("%d records found", count));
        } else {
            status = false;
        }
        cursor.close();
        sqLiteDatabase.close();
        return status;
    }

    public void deleteUserComments() {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // A null where clause deletes every row of the user-input table, titles and values
        // included, not only the comments.
        sqLiteDatabase.delete(Table.ForecastUserInput.FORECAST_USER_RECORD_TABLE, null, null);
        sqLiteDatabase.close();
    }

    public void deleteSpecificForecast(String task_id) {
        Log.e("task_id", task_id);
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        String args = Table.ForecastRecord.TASK_ID + "=?";
        String[] where_args = {String.valueOf(task_id)};
        // Removes every row with this task id, whatever user, client or manager it belongs to.
        sqLiteDatabase.delete(Table.ForecastRecord.FORECAST_RECORD_TABLE, args, where_args);
        sqLiteDatabase.close();
    }

}
