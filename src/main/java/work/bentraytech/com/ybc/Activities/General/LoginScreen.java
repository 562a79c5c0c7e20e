/*
 * Takes a username and password, sends them to the login endpoint through Retrofit, and on a
 * success status saves the returned user details to shared preferences before choosing the next
 * screen by user type. The login button's listener calls userLogin, whose asynchronous callback
 * branches. The GlobalClass.ZERO type fetches extra tasks, keeps only today's and opens
 * EmployeeDashboard. The GlobalClass.ONE type opens SupervisorDashboard. Either type opens
 * TermsAndConditions instead when no signature came back. Both routes also post the device
 * notification token through postFCMTokenToServer. The nested callbacks share state through the
 * activity's fields, such as access_token, signature and extraTaskModelArrayList.
 */
package work.bentraytech.com.ybc.Activities.General;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Activities.Employee.Dashboard.EmployeeDashboard;
import work.bentraytech.com.ybc.Activities.Supervisor.SupervisorDashboard;
import work.bentraytech.com.ybc.Databases.Database;
import work.bentraytech.com.ybc.Models.General.ExtraTaskModel;
import work.bentraytech.com.ybc.Models.General.UserModel;
import work.bentraytech.com.ybc.Models.Supervisor.ForecastModel;
import work.bentraytech.com.ybc.Models.Supervisor.FormModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class LoginScreen extends AppCompatActivity {

    public ConstraintLayout constraintLayout;
    public EditText username_editText,password_editText;
    public TextView register_user_textview;
    public Button login_button;

    public ProgressDialog progressDialog;
    public Database database;
    public SQLiteDatabase sqLiteDatabase;

    /**
     * Filled from the login response and read later by nested callbacks; access_token authorises
     * the extra-task request and signature decides the destination screen.
     */
    public String user_id,access_token,user_full_name,user_type,time_zone,staff_id,response_message;
    public String signature="";

    public ArrayList<FormModel> formModelArrayList=new ArrayList<>();
    public ArrayList<FormModel> taskModelArrayList=new ArrayList<>();
    public ArrayList<ForecastModel> demoArrayList=new ArrayList<>();
    /**
     * Collects today's extra tasks from the second request and is passed to EmployeeDashboard as
     * the "array" extra.
     */
    public ArrayList<ExtraTaskModel> extraTaskModelArrayList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);

        // Calls the no-argument overload below, which also opens the database and attaches
        // listeners; it must follow setContentView or the lookups would find nothing.
        findViewById();
    }


    public void findViewById(){
        constraintLayout=findViewById(R.id.constraintLayout);
        username_editText=findViewById(R.id.username_editText);
        password_editText=findViewById(R.id.password_editText);
        register_user_textview=findViewById(R.id.register_user_textview);
        login_button=findViewById(R.id.login_button);


        // One dialog is reused for every request; it is not cancelable, so the user cannot dismiss
        // it while a login is pending.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.authenticating_credentials));
        progressDialog.setCancelable(false);

        database=new Database(this);
        // This writable handle stays open for the activity's lifetime and is closed in onDestroy.
        sqLiteDatabase=database.getWritableDatabase();


        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both fields must be non-empty. Nothing is trimmed, so a single space counts as
                // filled in and is sent as is.
                if(!username_editText.getText().toString().equals("")&&!password_editText.getText().toString().equals(""))
                {
                    GlobalClass.hideKeyBoard(LoginScreen.this,constraintLayout);
                    userLogin(username_editText.getText().toString(),password_editText.getText().toString());
                }
                else
                {
                    GlobalClass.showErrorMessage(LoginScreen.this,"Username/Password Is Missing");
                    GlobalClass.hideKeyBoard(LoginScreen.this,constraintLayout);
                }
            }
        });

        register_user_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(LoginScreen.this,Register.class);
                startActivity(intent);
            }
        });

    }

    public void userLogin(String username,String password) {

         // When no network is available, only a warning is shown and no request is made.
         if (GlobalClass.isNetworkAvailable(this)) {
        showProgressDialog();

        RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        // The call runs asynchronously and Retrofit delivers its callbacks on the main thread, so
        // the views can be touched directly inside them.
        Call<UserModel> call = retrofitInterface.login(username,password);
        call.enqueue(new Callback<UserModel>() {
        @Override
        public void onResponse(Call<UserModel> call, Response<UserModel> response) {
        if (response.isSuccessful()) {
            hideProgressDialog();
            // This test passes whenever message() returns a non-null string.
            if (response.message() instanceof String) {

                String status = response.body().getStatus();
                Log.e("status", status);

                // Only GlobalClass.success and GlobalClass.failure are handled; any other status
                // leaves the user on this screen with the dialog hidden and no message shown.
                if (status.toString().equals(GlobalClass.success)) {

                     user_id = response.body().getUser_id();
                    access_token = response.body().getAccess_token();
                    user_full_name = response.body().getName();
                    user_type = response.body().getType();
                    time_zone = response.body().getTimezone();
                    staff_id = response.body().getStaff_id();
                    signature=response.body().getSignature();


                    Log.e("use_id", String.valueOf(user_id));
                    Log.e("user_full_name", String.valueOf(user_full_name));
                    Log.e("user_type", String.valueOf(user_type));
                    Log.e("staff_id", String.valueOf(staff_id));

                    // The user's session is written under the GlobalClass keys with LOGGED_IN set
                    // to true; commit() writes synchronously, so the next activity can read the
                    // values.
                    SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(GlobalClass.USER_ID, user_id);
                    editor.putString(GlobalClass.ACCESS_TOKEN, access_token);
                    editor.putString(GlobalClass.USER_FULL_NAME, user_full_name);
                    editor.putString(GlobalClass.USER_TYPE, user_type);
                    editor.putBoolean(GlobalClass.LOGGED_IN, true);
                    editor.putString(GlobalClass.TIME_ZONE, time_zone);
                    editor.putString(GlobalClass.STAFF_ID, staff_id);

                    // The stored username is the one typed in, not a value from the response.
                    editor.putString(GlobalClass.USER_NAME, username);

                    // A missing signature is stored as an empty string, but the in-memory field
                    // stays null and still decides the routing below.
                    if(signature==null)
                        editor.putString(GlobalClass.SIGNATURE,"");
                    else
                        editor.putString(GlobalClass.SIGNATURE,signature);

                    editor.commit();

                    // A user type that matches neither GlobalClass.ZERO nor GlobalClass.ONE has
                    // its details saved but opens no new screen.
                    if (user_type.equals(GlobalClass.ZERO)) {

                            hideProgressDialog();
                            // Disabling the button stops a second login while extra tasks load;
                            // only the two failure branches of the extra-task request enable it
                            // again.
                            login_button.setEnabled(false);

                        // The token post and the extra-task request are both enqueued without
                        // waiting, so they can complete in either order.
                        postFCMTokenToServer(user_id);
                        RetrofitInterface retrofitInterface2 = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
                        // Uses the access_token just taken from the login response.
                        Call<ResponseBody> call2 =retrofitInterface2.getExtraTask(access_token);
                        call2.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
                            {
                                if(response.isSuccessful())
                                {
                                    Object json_response = null;
                                    try {
                                        // nextValue may return a JSONObject, a JSONArray or a
                                        // plain value; only an object is examined, and anything
                                        // else skips straight to navigation.
                                        json_response = new JSONTokener(response.body().string()).nextValue();
                                        Log.e("json_response_extra", String.valueOf(json_response));

                                        if(json_response instanceof JSONObject)
                                        {
                                            String status =((JSONObject) json_response).optString("status");
                                            if(status.equals("success"))
                                            {
                                                if(((JSONObject) json_response).has("detail"))
                                                {
                                                JSONArray json_currentMonthArray=((JSONObject) json_response).optJSONArray("detail");

                                                    // An empty or absent "detail" array adds no tasks,
                                                    // and the dashboard then receives an empty list.
                                                    if(json_currentMonthArray.length()!=0)
                                                    {

                                                        for(int i=0;i<json_currentMonthArray.length();i++)
                                                        {
                                                            JSONObject json_object = json_currentMonthArray.optJSONObject(i);
                                                            String date=json_object.optString("date");


                                                            // only today's extra tasks are passed on
                                                            if(date.equals(GlobalClass.getTodayDate(LoginScreen.this)))
                                                            {
                                                                String client_name=json_object.optString("client");
                                                                String staff_name=json_object.optString("staff");

                                                                // The nested "detail" object holds the timesheet
                                                                // fields; optString gives an empty string for any
                                                                // missing key.
                                                                JSONObject jsonObject1=json_object.optJSONObject("detail");
                                                                String variation_timesheet_id=jsonObject1.optString("variation_timesheet_id");
                                                                String staff_id=jsonObject1.optString("staff_id");
                                                                String client_id=jsonObject1.optString("client_id");
                                                                String type=jsonObject1.optString("type");
                                                                String rate_per_hour=jsonObject1.optString("rate_per_hour");
                                                                String from_time=jsonObject1.optString("from_time");
                                                                String to_time=jsonObject1.optString("to_time");
                                                                String sign_in=jsonObject1.optString("sign_in");
                                                                String sign_out=jsonObject1.optString("sign_out");

                                                                Log.e("variation_timesheet_id", variation_timesheet_id);

                                                                ExtraTaskModel model=new ExtraTaskModel();
                                                                model.setClient_name(client_name);
                                                                model.setStaff_name(staff_name);
                                                                model.setVariation_timesheet_id(variation_timesheet_id);
                                                                model.setStaff_id(staff_id);
                                                                model.setClient_id(client_id);
                                                                model.setDate(date);
                                                                model.setType(type);
                                                                model.setRate_per_hour(rate_per_hour);
                                                                model.setTime_from(from_time);
                                                                model.setTime_to(to_time);
                                                                model.setSign_in(sign_in);
                                                                model.setSign_out(sign_out);
                                                                // The client name doubles as the task title.
                                                                model.setTitle(client_name);

                                                                // The task is appended to the activity-level list
                                                                // that is handed to the dashboard below.
                                                                extraTaskModelArrayList.add(model);

                                                            }

                                                        }
                                                    }
                                                }
                                            }
                                            else if(status.equals("failure"))
                                            {

                                                if(((JSONObject) json_response).has("detail"))
                                                {
                                                    String message=((JSONObject) json_response).optString("detail");

                                                    if(message.contains("No data found")) {

                                                    }
                                                }

                                            }

                                        }

                                    } catch (JSONException e) {
                                        // Parse and read errors are only printed; navigation below
                                        // still runs with whatever tasks had been collected.
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    // A null signature sends the employee to TermsAndConditions
                                    // with TYPE "employee". Otherwise EmployeeDashboard opens with
                                    // TYPE "login" and the task list under "array".
                                    if(signature==null)
                                    {
                                        Intent intent = new Intent(LoginScreen.this, TermsAndConditions.class);
                                        intent.putExtra(GlobalClass.TYPE, "employee");
                                        startActivity(intent);
                                        // Finishing removes the login screen, so going back does
                                        // not return to it.
                                        LoginScreen.this.finish();
                                    }
                                    else
                                    {
                                        Intent intent = new Intent(LoginScreen.this, EmployeeDashboard.class);
                                        intent.putExtra(GlobalClass.TYPE, "login");
                                        intent.putExtra("array",extraTaskModelArrayList);
                                        startActivity(intent);
                                        LoginScreen.this.finish();
                                    }

                                }
                                else
                                {
                                    // A non-2xx reply to the extra-task request keeps the user
                                    // here and makes the button usable again.
                                    login_button.setEnabled(true);
                                    GlobalClass.showErrorMessage(LoginScreen.this,getResources().getString(R.string.error_logging));
                                }

                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                login_button.setEnabled(true);
                                GlobalClass.showErrorMessage(LoginScreen.this,getResources().getString(R.string.error_logging));

                            }
                        });


                    }
                    else if(user_type.equals(GlobalClass.ONE))
                    {

                        Log.e("time_zone", time_zone);

                        // Week of month depends on the locale's first day of the week, which is
                        // Sunday for Locale.US. MONTH is zero-based, so the log adds one: March
                        // gives 2 and is logged as 3.
                        Calendar calendar=Calendar.getInstance(Locale.US);
                        String week= String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH));
                        int year=calendar.get(Calendar.YEAR);
                        int month=calendar.get(Calendar.MONTH);


                        Log.e("week", String.valueOf(week));
                        Log.e("year", String.valueOf(year));
                        Log.e("month", String.valueOf(month+1));

                        GlobalClass.getDayName(calendar.get(Calendar.DAY_OF_WEEK));

                        postFCMTokenToServer(user_id);

                        // The supervisor path hides the dialog and navigates at once, without
                        // waiting for the token post to finish.
                        hideProgressDialog();

                        // A null signature opens TermsAndConditions with TYPE "login" and
                        // demoArrayList under "array"; otherwise SupervisorDashboard opens.
                        if(signature==null)
                        {
                            Intent intent = new Intent(LoginScreen.this, TermsAndConditions.class);
                            intent.putExtra(GlobalClass.TYPE, "login");
                            intent.putExtra("array",demoArrayList);
                            startActivity(intent);
                            LoginScreen.this.finish();
                        }
                        else
                        {
                            Intent intent = new Intent(LoginScreen.this, SupervisorDashboard.class);
                            startActivity(intent);
                            LoginScreen.this.finish();

                        }

                    }

                } else if (status.toString().equals(GlobalClass.failure)) {

                    hideProgressDialog();
                    // On a failure status, the server's own response text is shown to the user.
                    response_message = response.body().getResponse();
                    Log.e("response_message", response_message);
                    GlobalClass.showErrorMessage(LoginScreen.this, response_message);

                }

            }
        }
        else
        {
            hideProgressDialog();
            try {
                // The error body can be read only once, and it is consumed here for logging.
                Log.e("error",response.errorBody().string());
            } catch (IOException e) {
                e.printStackTrace();
            }
            GlobalClass.showErrorMessage(LoginScreen.this,getResources().getString(R.string.error_logging));
        }
        }

        @Override
        public void onFailure(Call<UserModel> call, Throwable t) {
           // A transport failure hides the dialog and shows the generic login error.
           hideProgressDialog();

           Log.e("failure",String.valueOf(t.getLocalizedMessage()));
            GlobalClass.showErrorMessage(LoginScreen.this,getResources().getString(R.string.error_logging));

        }
    });


    } else {

           GlobalClass.showWarningMessage(LoginScreen.this, getResources().getString(R.string.no_internet_connection));

       }
    }

    public void showProgressDialog()
    {
        // Shows the dialog only when it is not already showing, so repeated calls do not stack it.
        if(!progressDialog.isShowing())
        {
            if(progressDialog!=null)
                progressDialog.show();
        }
    }

    public void hideProgressDialog()
    {
        // Dismisses only a visible dialog, so the repeated calls on the employee path are
        // harmless.
        if(progressDialog.isShowing())
        {
            if(progressDialog!=null)
                progressDialog.dismiss();
        }
    }


    /**
     * Sends the platform name, the user id and the stored notification token. It silently does
     * nothing when offline, and transport failures are ignored.
     */
    public void postFCMTokenToServer(String user_id) {

         if (GlobalClass.isNetworkAvailable(this)) {

        RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        Call<ResponseBody> call = retrofitInterface.postFirebaseTokenToServer("Android",user_id, GlobalClass.getNotificationToken(this));
        call.enqueue(new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        // A reply with no body returns early, leaving the notification status unchanged.
        if (response.body() == null)
            return;
        try {
        Object json_response = new JSONTokener(response.body().string()).nextValue();
        Log.e("response_notification", String.valueOf(json_response));
        // The status is saved as enabled only after the body is read and parsed without throwing;
        // Settings reads this value to set its switch.
        GlobalClass.saveNotificationStatus(LoginScreen.this,true);

        } catch (JSONException e) {
        e.printStackTrace();
        } catch (IOException e) {
        e.printStackTrace();
        }

        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {

        }
        });


        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
        // After the activity finishes, the whole process is ended rather than just leaving this
        // screen.
        System.exit(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the handle opened in findViewById.
        if (sqLiteDatabase != null)
            sqLiteDatabase.close();
    }

    public void openDatabaseConnection()
    {
    }

    public void closeDatabaseConnection()
    {
    }




}
