/*
 * Loads the signed-in user's contact details from the server and shows them, then hands them on to
 * the edit screen. onCreate looks up the views and wires the buttons, and then asks
 * checkInternetConnection to start a load; onNewIntent asks for another load. fetchProfile's
 * callback writes the six string fields and the text views. The update button's listener reads
 * those same fields when it is tapped. Every load goes through checkInternetConnection, so no
 * request is made while GlobalClass.isNetworkAvailable reports no connection.
 */
package work.bentraytech.com.ybc.Activities.General.UserProfile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

/**
 * Shows the signed-in user's name, email, mobile and phone, loaded from the server, and opens
 * UpdateProfile (prefilled with these values) and ChangePassword. UpdateProfile comes back here
 * with CLEAR_TOP and SINGLE_TOP after a save, and onNewIntent then loads the profile again.
 */
public class Profile extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView toolbar_title, name_textView, email_textView, mobile_textView, phone_textView;
    public ConstraintLayout view_constraintLayout;
    public ProgressBar loadingProgressBar;
    public Button update_profile_button, change_password_button;
    /**
     * The values last loaded. A JSON null from the server is kept as "", so neither this screen
     * nor UpdateProfile shows the text "null".
     */
    public String first_name = "", middle_name = "", last_name = "", email = "", mobile = "", phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // The views must be looked up first, because checkInternetConnection and the fetch
        // callback use them directly.
        findViewById();
        checkInternetConnection();
    }

    /**
     * Looks up every view and installs the toolbar as the action bar with an up arrow. It also
     * attaches the two button listeners. Nothing is fetched here.
     */
    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        name_textView = findViewById(R.id.name_textView);
        email_textView = findViewById(R.id.email_textView);
        mobile_textView = findViewById(R.id.mobile_textView);
        phone_textView = findViewById(R.id.phone_textView);
        update_profile_button = findViewById(R.id.update_profile_button);
        change_password_button = findViewById(R.id.change_password_button);

        // getSupportActionBar on the next lines refers to this toolbar only after this call.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Profile");

        // UpdateProfile reads these six extras, and reads them only when "first_name" is present.
        update_profile_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at tap time. A tap before the first load has finished sends
                // six empty strings, the fields' initial values.
                Intent intent = new Intent(Profile.this, UpdateProfile.class);
                intent.putExtra("first_name", first_name);
                intent.putExtra("middle_name", middle_name);
                intent.putExtra("last_name", last_name);
                intent.putExtra("phone", phone);
                intent.putExtra("mobile", mobile);
                intent.putExtra("email", email);
                startActivity(intent);
            }
        });

        change_password_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ChangePassword is opened with no extras.
                startActivity(new Intent(Profile.this, ChangePassword.class));
            }
        });
    }

    /**
     * Every load is gated here. With a connection, the spinner is shown and the request starts.
     * Without one, nothing is requested, and the fields and text views keep their last values.
     */
    public void checkInternetConnection() {
        if (GlobalClass.isNetworkAvailable(Profile.this)) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            fetchProfile();
        } else {
            loadingProgressBar.setVisibility(View.GONE);
            GlobalClass.showErrorMessage(Profile.this, getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Posts only the access token to employees/employee-update, the path UpdateProfile saves
     * through; with no field to change, the reply carries the stored profile in the same shape
     * UpdateProfile reads: {"status":"success","detail":{"other_detail":{...}}}.
     */
    public void fetchProfile() {
        // Retrofit's Android callbacks run on the main thread, so the views below are changed
        // directly.
        RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        retrofitInterface.getProfile(GlobalClass.getAccessToken(Profile.this)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The spinner is hidden before anything else, so every outcome below, parse errors
                // included, leaves it hidden.
                loadingProgressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once. nextValue tells an object from an array
                        // or a bare value, and anything other than an object is passed over with
                        // no message.
                        Object json = new JSONTokener(response.body().string()).nextValue();
                        Log.e("json_response_profile", String.valueOf(json));
                        if (json instanceof JSONObject) {
                            String status = ((JSONObject) json).optString("status");
                            if (status.equals(GlobalClass.success)) {
                                // Without "detail", the fields keep their earlier values and the
                                // content view's visibility is left as it was.
                                if (((JSONObject) json).has("detail")) {
                                    JSONObject otherObject = ((JSONObject) json).optJSONObject("detail").optJSONObject("other_detail");
                                    first_name = getValue(otherObject, "first_name");
                                    middle_name = getValue(otherObject, "middle_name");
                                    last_name = getValue(otherObject, "last_name");
                                    email = getValue(otherObject, "email_address");
                                    mobile = getValue(otherObject, "mobile");
                                    phone = getValue(otherObject, "phone");

                                    // An empty middle name is left out of the full name.
                                    if (middle_name.equals("")) {
                                        name_textView.setText(first_name + " " + last_name);
                                    } else {
                                        name_textView.setText(first_name + " " + middle_name + " " + last_name);
                                    }
                                    email_textView.setText(email);
                                    mobile_textView.setText(mobile);
                                    phone_textView.setText(phone);
                                    view_constraintLayout.setVisibility(View.VISIBLE);
                                }
                            } else if (status.equals(GlobalClass.failure)) {
                                String message = ((JSONObject) json).optString("response");
                                // The message is matched exactly. The session is cleared through
                                // GlobalClass.logout, and this screen closes.
                                if (message.equals("Invalid Access Token")) {
                                    GlobalClass.logout(Profile.this);
                                    finish();
                                } else {
                                    GlobalClass.showErrorMessage(Profile.this, message);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        GlobalClass.showErrorMessage(Profile.this, "Error While Loading Profile");
                    } catch (IOException e) {
                        e.printStackTrace();
                        GlobalClass.showErrorMessage(Profile.this, "Error While Loading Profile");
                    }
                } else {
                    GlobalClass.showErrorMessage(Profile.this, "Error While Loading Profile");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingProgressBar.setVisibility(View.GONE);
                GlobalClass.showErrorMessage(Profile.this, "Error While Loading Profile");
            }
        });
    }

    /**
     * A missing key or a JSON null gives "".
     */
    public String getValue(JSONObject jsonObject, String key) {
        // isNull is true both for a missing key and for a JSON null, so {"phone":null} and {} both
        // give "". Otherwise optString turns a number into text, so 98765 gives "98765".
        if (jsonObject.isNull(key)) {
            return "";
        }
        return jsonObject.optString(key);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The intent's extras are not read. Any new intent reloads the profile.
        super.onNewIntent(intent);
        // UpdateProfile returns here with intent_from "UPDATE" after a save.
        checkInternetConnection();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
