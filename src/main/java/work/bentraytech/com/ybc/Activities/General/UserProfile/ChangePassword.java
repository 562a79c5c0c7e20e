/*
 * Lets the signed-in user change their password. onCreate first loads the stored name, token and
 * user name, then binds the views and sets up the button. A click checks that all three fields are
 * filled and the two new entries match. It then calls changePassword, which sends user_name with
 * the old and new passwords while a progress dialog that the user can't cancel stays up. A JSON
 * reply whose status equals GlobalClass.success shows the server's text and closes the screen;
 * "failure" shows it as an error and keeps the screen open.
 */
package work.bentraytech.com.ybc.Activities.General.UserProfile;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class ChangePassword extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView toolbar_title;
    public ConstraintLayout view_constraintLayout;
    public EditText old_password_editText, new_password_editText, re_new_password_editText;
    public Button change_password_button;
    /**
     * The dialog is shown only once the network check passes and the request is about to be sent.
     */
    public ProgressDialog loadinProgressDialog;

    public SharedPreferences sharedPreferences;
    /**
     * These are read once in onCreate; of the three, only user_name goes into the change request.
     */
    public String full_name, access_token, user_name;

    // Normal Override Method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences are read before the views are set up, so user_name is filled before any
        // click can reach changePassword.
        setContentView(R.layout.activity_change_password);

        // Get Data From SharedPreferences
        getDataFromPreferences();

        // find View by ID
        findViewById();
    }

    // Get Data From SharedPreferences
    public void getDataFromPreferences() {

        // This method only reads values.
        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        // A missing key gives "", and the request would then carry an empty user name.
        full_name = sharedPreferences.getString(GlobalClass.USER_FULL_NAME, "");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN, "");
        user_name = sharedPreferences.getString(GlobalClass.USER_NAME, "");


        editor.commit();
    }

    // Finding View
    public void findViewById() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        view_constraintLayout = (ConstraintLayout) findViewById(R.id.view_constraintLayout);
        old_password_editText = (EditText) findViewById(R.id.old_password_editText);
        new_password_editText = (EditText) findViewById(R.id.new_password_editText);
        re_new_password_editText = (EditText) findViewById(R.id.re_new_password_editText);
        change_password_button = (Button) findViewById(R.id.change_password_button);

        // Change Title To Toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Change Password");

        // Created with the activity as its context, so it belongs to this screen.
        loadinProgressDialog = new ProgressDialog(this);
        // The user can't dismiss this dialog, so each path that ends the request has to call
        // dismiss(). onResponse and onFailure do.
        loadinProgressDialog.setCancelable(false);
        loadinProgressDialog.setMessage("Changing Password...");

        change_password_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The emptiness check compares against "" exactly, so a field holding only spaces
                // passes.
                if (!old_password_editText.getText().toString().equals("") &&
                        !new_password_editText.getText().toString().equals("") &&
                        !re_new_password_editText.getText().toString().equals("")){

                    // The comparison is exact and case-sensitive: "abc" and "abc " count as
                    // different.
                    if (!new_password_editText.getText().toString().equals(re_new_password_editText.getText().toString())){
                        GlobalClass.showErrorMessage(ChangePassword.this,"New Password Doesn't Match");
                    }else {
                        // Only the old password and the first new entry are sent; the re-entered
                        // copy is used only for the check above.
                        changePassword(old_password_editText.getText().toString(),new_password_editText.getText().toString());
                    }
                }else {
                    GlobalClass.showErrorMessage(ChangePassword.this,"All Fields Are Required");
                }

            }
        });
    }

    // Change Password
    public void changePassword(String old_password, String new_password) {
        Log.e("user_name", user_name);

        // Offline, the dialog never appears, and the user sees the no-internet string instead.
        if (GlobalClass.isNetworkAvailable(ChangePassword.this)) {
            loadinProgressDialog.show();
            RetrofitInterface retrofitService = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            retrofitService.changePassword(user_name, old_password, new_password).enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The dialog is dismissed first, so it closes on every reply. The later
                    // dismiss calls repeat an action that has no further effect. A non-2xx reply
                    // leaves the screen open with no message.
                    loadinProgressDialog.dismiss();
                    if (response.isSuccessful()) {

                        try {
                            // The body is read once as a string, and the tokener decides whether
                            // it is an object; any other JSON shape is ignored.
                            Object jsonresponseDetail = new JSONTokener(response.body().string()).nextValue();
                            Log.e("json_response_change", String.valueOf(jsonresponseDetail));

                            if (jsonresponseDetail instanceof JSONObject) {

                                String status = ((JSONObject) jsonresponseDetail).optString("status");

                                // A status value that is neither GlobalClass.success nor "failure"
                                // produces no message, and the screen stays open.
                                if (status.toString().equals(GlobalClass.success)) {
                                    loadinProgressDialog.dismiss();
                                    String response_condition = ((JSONObject) jsonresponseDetail).optString("response");
                                    // Show Success Message
                                    GlobalClass.showSuccessMessage(ChangePassword.this,response_condition);
                                    // The screen closes right after the message, so the user
                                    // returns to the previous screen.
                                    finish();
                                }else if (status.toString().equals("failure")){
                                    loadinProgressDialog.dismiss();
                                    String response_condition = ((JSONObject) jsonresponseDetail).optString("response");
                                    // Show Error Message
                                    GlobalClass.showErrorMessage(ChangePassword.this,response_condition);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure closes the dialog but shows no message.
                    loadinProgressDialog.dismiss();
                }
            });
        } else {
            GlobalClass.showErrorMessage(ChangePassword.this,getResources().getString(R.string.no_internet_connection));
        }

    }

    // Option Select Method
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home arrow closes the screen. Every item is still passed to the superclass, and its
        // result is returned.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
