/*
 * Lets the user edit their first, middle and last name, email, mobile and phone and send the
 * changes to the server. onCreate reads the current values from the launching Intent's extras,
 * then findViewById binds and prefills the fields, sets up the toolbar and progress dialog, and
 * attaches validation to the update button. A valid click calls updateProfile, which sends the six
 * values and the stored access token through Retrofit asynchronously. On a success status it saves
 * the returned values to shared preferences, posts a sticky EventBus event with the names and
 * returns to Profile. getIntentData must run before findViewById, because the prefill reads the
 * fields it sets.
 */
package work.bentraytech.com.ybc.Activities.General.UserProfile;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Interface.EventBusListener.UpdateProfileListenerClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class UpdateProfile extends AppCompatActivity {

    public EditText first_name_editText,last_name_editText,email_editText,middle_name_editText,mobile_editText,phone_editText;
    public Button update_button;
    public String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    public Toolbar toolbar;
    public TextView toolbar_title;
    public ProgressDialog loadingProgressDialog;
    /**
     * These hold the values passed in by the caller and stay null when the Intent carries no
     * "first_name" extra.
     */
    public String first_name, middle_name ,last_name , mobile, email, phone ;
    /**
     * These hold the date shared between loadDatePicker and the dialog it opens; month is
     * zero-based, as Calendar uses it.
     */
    public int year, month, date;
    /**
     * This holds the last date picked, as "yyyy-MM-dd" text.
     */
    public String selected_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);

        // This must come first so the prefill in findViewById sees the Intent values rather than
        // nulls.
        getIntentData();
        findViewById();
    }
    public void getIntentData(){
        // All six extras are read only when "first_name" is present. Otherwise every field stays
        // null and each box is set to null text, which starts it empty.
        if (getIntent().hasExtra("first_name")) {
            first_name = getIntent().getStringExtra("first_name");
            last_name = getIntent().getStringExtra("last_name");
            middle_name = getIntent().getStringExtra("middle_name");
            phone = getIntent().getStringExtra("phone");
            mobile = getIntent().getStringExtra("mobile");
            email = getIntent().getStringExtra("email");
        }
    }

    public void findViewById(){
        first_name_editText = findViewById(R.id.first_name_editText);
        last_name_editText = findViewById(R.id.last_name_editText);
        email_editText = findViewById(R.id.email_editText);
        middle_name_editText = findViewById(R.id.middle_name_editText);
        mobile_editText = findViewById(R.id.mobile_editText);
        phone_editText = findViewById(R.id.phone_editText);
        update_button = findViewById(R.id.update_button);

        // A missing middle name and the literal text "null" are both shown as an empty box instead
        // of the word null.
        if(middle_name == null || middle_name.equals("null")){
            middle_name = "";
        }
      first_name_editText.setText(first_name); middle_name_editText.setText(middle_name);
        last_name_editText.setText(last_name); mobile_editText.setText(mobile);
        phone_editText.setText(phone); email_editText.setText(email);

        // This puts the cursor after the prefilled text, so typing appends to the existing value.
        first_name_editText.setSelection(first_name_editText.getText().toString().length());
        last_name_editText.setSelection(last_name_editText.getText().toString().length());
        email_editText.setSelection(email_editText.getText().toString().length());
        middle_name_editText.setSelection(middle_name_editText.getText().toString().length());
        mobile_editText.setSelection(mobile_editText.getText().toString().length());

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow this enables is handled in onOptionsItemSelected, which closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText("Update Profile");
        loadingProgressDialog = new ProgressDialog(this);
        // The dialog can't be cancelled, so it stays up until a callback path in updateProfile
        // dismisses it.
        loadingProgressDialog.setCancelable(false);
        loadingProgressDialog.setMessage("Updating Profile...");
        update_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: first and last name must be non-empty, the first name
                // must contain no space, and the email may be empty but must match EMAIL_PATTERN
                // if given. For example, "Ann Marie" as a first name is rejected, and an empty
                // email is sent as an empty string.
                if(!first_name_editText.getText().toString().equals("") && !last_name_editText.getText().toString().equals("")){
                    if(first_name_editText.getText().toString().contains(" ")){
                        GlobalClass.showErrorMessage(UpdateProfile.this,"Space Not Allowed In First Name");
                    }else {
                        if(!email_editText.getText().toString().equals("")){
                            if(email_editText.getText().toString().matches(EMAIL_PATTERN)){
                                updateProfile(first_name_editText.getText().toString(),middle_name_editText.getText().toString(),last_name_editText.getText().toString(),
                                        email_editText.getText().toString(),mobile_editText.getText().toString(),phone_editText.getText().toString() );
                            }else {
                                GlobalClass.showErrorMessage(UpdateProfile.this,"Email Is Invalid");
                            }
                        }else {
                            updateProfile(first_name_editText.getText().toString(),middle_name_editText.getText().toString(),last_name_editText.getText().toString(),
                                    email_editText.getText().toString(),mobile_editText.getText().toString(),phone_editText.getText().toString() );

                        }

                    }
                }else {
                    GlobalClass.showErrorMessage(UpdateProfile.this,"First/Name Is Missing");
                }

            }
        });
    }

    public void updateProfile(String first_name, String middle_name, String last_name, String email_address,
                              String mobile, String phone){
        // Connectivity is checked before the dialog is shown, so an offline tap shows only an
        // error message.
        if(GlobalClass.isNetworkAvailable(UpdateProfile.this)) {
            loadingProgressDialog.show();
            RetrofitInterface mService = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            // enqueue sends the request off the main thread, and Retrofit on Android delivers the
            // callbacks on the main thread, so the UI calls inside them are allowed there.
            mService.updateUserProfile(GlobalClass.getAccessToken(UpdateProfile.this),
                    first_name, middle_name,last_name, email_address,
                    mobile, phone).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if(response.isSuccessful()){
                        try {
                            // nextValue can return an object, array or plain value. Only a
                            // JSONObject is processed further; any other shape ends with the
                            // dialog closed and no message.
                            Object json = new JSONTokener(response.body().string()).nextValue();
                            Log.e("profile_updatge", String.valueOf(json));
                            // The dialog is dismissed straight after parsing, before the status is
                            // examined, so every parsed outcome closes it.
                            loadingProgressDialog.dismiss();
                            String status = "";
                            if (json instanceof JSONObject) {
                                status = ((JSONObject) json).optString("status");
                                if(status.equals(GlobalClass.success)){
                                    // A success status without "detail" does nothing more, and the
                                    // user stays on this screen.
                                    if(((JSONObject) json).has("detail")){
                                        // The saved values come from the server's
                                        // "detail.other_detail" object, not from what was typed,
                                        // so the server's normalised values win.
                                        JSONObject otherObject = ((JSONObject) json).optJSONObject("detail").optJSONObject("other_detail");
                                        String  first_name = otherObject.optString("first_name");
                                        String  last_name = otherObject.optString("last_name");
                                        String  mobile = otherObject.optString("mobile");
                                        String  phone = otherObject.optString("phone");
                                        String  email = otherObject.optString("email_address");
                                        String middle_name = otherObject.optString("middle_name");
                                        GlobalClass.showSuccessMessage(UpdateProfile.this,"Profile Updated Successfully");
                                        SharedPreferences userDetails = getSharedPreferences(GlobalClass.SHARED_PREF_KEY,
                                                MODE_PRIVATE);
                                        SharedPreferences.Editor edit = userDetails.edit();
                                        // The server's middle name gets the same "null"-to-empty
                                        // rule as the prefill, so the stored name never contains
                                        // the word null.
                                        if (middle_name.equals("null")||middle_name.equals(null)){
                                            middle_name = "";
                                        }

                                        // The full name is built with single spaces and no gap for
                                        // a missing middle name. For example, "Ann", "", "Lee"
                                        // gives "Ann Lee", and "Ann", "Kay", "Lee" gives "Ann Kay
                                        // Lee".
                                        if(middle_name.equals("")){
                                            edit.putString(GlobalClass.USER_FULL_NAME, first_name+" "+last_name);
                                        }else {
                                            edit.putString(GlobalClass.USER_FULL_NAME, first_name+" "+middle_name+" "+last_name);

                                        }
                                        edit.putString(GlobalClass.FIRST_NAME, first_name);
                                        edit.putString(GlobalClass.MIDDLE_NAME, middle_name);
                                        edit.putString(GlobalClass.LAST_NAME, last_name);
                                        edit.putString(GlobalClass.EMAIL_ID, email);
                                        edit.putString(GlobalClass.PHONE, phone);
                                        edit.putString(GlobalClass.MOBILE, mobile);
                                        // commit writes synchronously, so the new values are
                                        // stored before Profile is started below.
                                        edit.commit();

                                        // A sticky post is kept by EventBus, so a subscriber that
                                        // registers after this point still receives the new names.
                                        EventBus.getDefault().postSticky(new UpdateProfileListenerClass(first_name, middle_name, last_name));
                                        Intent intent = new Intent(UpdateProfile.this, Profile.class);
                                        intent.putExtra(GlobalClass.INTENT_FROM, "UPDATE");
                                        // CLEAR_TOP with SINGLE_TOP removes activities above an
                                        // existing Profile. That instance then receives the Intent
                                        // instead of a new one being created, and finish removes
                                        // this screen.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent);
                                        finish();
                                    }

                                }else if (status.equals("failure")){
                                    // The only failure handled is "Invalid Access Token", which
                                    // logs the user out and closes the screen. Any other failure
                                    // message is ignored.
                                    String message = ((JSONObject) json).optString("response").toString();
                                    if(message.equals("Invalid Access Token")){
                                        GlobalClass.logout(UpdateProfile.this);
                                        finish();

                                    }
                                }

                            }
                        } catch (JSONException e) {
                            // A body that can't be read or parsed is reported as a failed update,
                            // and the dialog is dismissed.
                            e.printStackTrace();
                            loadingProgressDialog.dismiss();
                            GlobalClass.showErrorMessage(UpdateProfile.this, "Profile Update Failed");
                        } catch (IOException e) {
                            e.printStackTrace();
                            loadingProgressDialog.dismiss();
                            GlobalClass.showErrorMessage(UpdateProfile.this, "Profile Update Failed");
                        }

                    }else {
                        // A non-2xx HTTP response is treated as a failure without reading the
                        // body.
                        loadingProgressDialog.dismiss();
                        GlobalClass.showErrorMessage(UpdateProfile.this, "Profile Update Failed");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a transport failure such as a timeout, only the dialog is closed.
                    loadingProgressDialog.dismiss();
                }
            });
        }else {
            // The offline message comes from string resources, unlike the hard-coded texts above.
            GlobalClass.showErrorMessage(UpdateProfile.this, getResources().getString(R.string.no_internet_connection));
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the toolbar shows only the up arrow.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
    public void loadDatePicker(String s){
        // An empty string starts the picker at today in the time zone from
        // GlobalClass.getTimeZone. Otherwise the string must be hyphen-separated year, month and
        // day. A second part of "03" becomes month 2, which is March in Calendar's zero-based
        // months. Non-numeric parts or fewer than three parts throw.
        if (s.toString().equals("")) {
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(UpdateProfile.this)));
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            date = cal.get(Calendar.DATE);
        } else {
            // The escaped hyphen splits on the literal "-" character.
            String[] parts = s.split("\\-");
            year = Integer.parseInt(parts[0]);
            month = Integer.parseInt(parts[1]) - 1;
            date =  Integer.parseInt(parts[2]);
        }

        DatePickerDialog myDatePickerDialog = new DatePickerDialog(UpdateProfile.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String mnth;
                // The picker reports a zero-based month, so one is added and single digits are
                // zero-padded. For example, month 8 and day 7 become "09" and "07".
                int months = month + 1;
                if (months < 10) {
                    mnth = ("0" + months);
                } else {
                    mnth = String.valueOf(months);
                }

                String days;
                if (dayOfMonth < 10) {
                    days = "0" + dayOfMonth;
                } else {
                    days = String.valueOf(dayOfMonth);
                }
                selected_date = year + "-" + mnth + "-" + days;
                email_editText.setText(selected_date);
            }
        }, year, month, date);
        // This repeats the constructor's initial date, so the picker opens on the parsed or
        // current date.
        myDatePickerDialog.updateDate(year, month, date);
        myDatePickerDialog.setTitle("");
        // Weeks in the calendar view start on Monday.
        myDatePickerDialog.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
        myDatePickerDialog.show();

    }
}
