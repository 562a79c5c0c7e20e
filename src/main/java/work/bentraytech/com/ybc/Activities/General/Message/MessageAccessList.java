/*
 * Loads a list of users from the server and shows each user's name in a divided vertical list.
 * onCreate first reads the user id and access token from shared preferences. It then calls
 * findViewById, which sets up the views and adapter and calls checkInternetConnection; that method
 * sends the request only when the device is online. In the callback, a JSON array reply is the
 * user list, and each entry is appended to the shared list. A JSON object reply carries a status
 * that can log the user out or show the no-content pane. Parse errors and network failures both go
 * through showLoadError.
 */
package work.bentraytech.com.ybc.Activities.General.Message;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Adapters.General.MessageAccessAdapter;
import work.bentraytech.com.ybc.Models.General.MessageAccessModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class MessageAccessList extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView toolbar_title;
    public RecyclerView message_access_recyclerView;
    public RecyclerView.Adapter adapter;
    public ProgressBar loadingProgressBar;

    //    SHARED PREFERENCES ;
    public SharedPreferences sharedPreferences;
    /**
     * Both values are read once, in getDataFromPreferences, and sent with the request; each is ""
     * when nothing is stored.
     */
    public String access_token,user_id;

    //    ArrayList
    public ArrayList<MessageAccessModel> messageAccessModelArrayList = new ArrayList<>();
    public ConstraintLayout view_constraintLayout,no_content_constraintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_access_list);


        // This must run before findViewById, because that method starts the request, which reads
        // user_id and access_token.
        getDataFromPreferences();

        findViewById();
    }

    /**
     * A no-argument overload of the Activity's findViewById. It ends by starting the load, so all
     * views and the adapter are set up before any callback can touch them.
     */
    public void findViewById()
    {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        message_access_recyclerView = findViewById(R.id.message_access_recyclerView);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        no_content_constraintLayout = findViewById(R.id.no_content_constraintLayout);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Message");

        message_access_recyclerView.setHasFixedSize(true);
        message_access_recyclerView.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL);

        // The divider drawable replaces the default divider for vertical items.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this,R.drawable.recyclerview_divider));
        message_access_recyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new MessageAccessAdapter(this,messageAccessModelArrayList);
        message_access_recyclerView.setAdapter(adapter);

        checkInternetConnection();
    }

    public void getDataFromPreferences()
    {
        // This is the app-wide preference file named by GlobalClass.SHARED_PREF_KEY, opened
        // through the application context.
        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        user_id = sharedPreferences.getString(GlobalClass.USER_ID,"");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN,"");
        editor.commit();

    }

    public void checkInternetConnection()
    {
        if (GlobalClass.isNetworkAvailable(MessageAccessList.this))
        {
            loadingProgressBar.setVisibility(View.VISIBLE);
            connectToServer();
        }else {
            // Offline, only the spinner is hidden; no message is shown and the panes stay as the
            // layout defines them.
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    public void connectToServer()
    {
        RetrofitInterface ri = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        // The arguments are passed as user_id first, then access_token, in the order the interface
        // method takes them.
        ri.getMessageUserList(user_id,access_token).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                if (response.isSuccessful())
                {
                    try {
                        Object object = new JSONTokener(response.body().string()).nextValue();
                        Log.e("json_response_msg_list", String.valueOf(object));

//                        Filter JSONARRAY
                        if (object instanceof JSONArray)
                        {
                            loadingProgressBar.setVisibility(View.GONE);
                            view_constraintLayout.setVisibility(View.VISIBLE);
                            for (int pos=0;pos < ((JSONArray) object).length();pos++)
                            {
                                JSONObject jsonObject = ((JSONArray) object).optJSONObject(pos);
                                // This local user_id hides the field of the same name, so the
                                // logged-in user's id stays unchanged while each entry is read.
                                String user_id = jsonObject.optString("user_id");
                                String first_name = jsonObject.optString("first_name");
                                String last_name = jsonObject.optString("last_name");
                                String middle_name = jsonObject.optString("middle_name");
                                String staff_photo = jsonObject.optString("staff_photo");

                                MessageAccessModel messageAccessModel = new MessageAccessModel();
                                messageAccessModel.setUser_id(user_id);
                                messageAccessModel.setFirst_name(first_name);
                                messageAccessModel.setLast_name(last_name);
                                messageAccessModel.setLast_name(last_name);
                                messageAccessModel.setMiddle_name(middle_name);
                                // The name parts are joined with single spaces, and a "null" or
                                // empty middle name is left out, so "Ann", "" and "Lee" become
                                // "Ann Lee".
                                if (middle_name.equals("null") || middle_name.equals("")) {
                                    messageAccessModel.setUser_name(first_name+" "+last_name);
                                } else {
                                    messageAccessModel.setUser_name(first_name+" "+middle_name+" "+last_name);
                                }

                                messageAccessModelArrayList.add(messageAccessModel);
                                // The adapter is notified after each append, so it always sees the
                                // list as it grows.
                                adapter.notifyDataSetChanged();
                            }

                        }else {//Filter json Object
                            loadingProgressBar.setVisibility(View.GONE);
                            String status = ((JSONObject) object).optString("status");
                            if (status.toString().equals("failure"))
                            {
                                String response_message = ((JSONObject) object).optString("response");
                                // Unlike ExtraTasks, this is an exact match, so the response text
                                // must be exactly "Invalid Access Token" to trigger logout.
                                if (response_message.toString().equals("Invalid Access Token"))
                                {
                                    GlobalClass.logout(MessageAccessList.this);
                                    finish();
                                }
                            }else if (status.toString().equals("warning"))
                            {
//                                no data found
                                String detail_response = ((JSONObject) object).optString("detail");
                                // Under a "warning" status, a "detail" text containing "There are
                                // no any data" shows the no-content pane. Any other warning text
                                // changes nothing.
                                if (((JSONObject) object).has("detail") && detail_response.toString().contains("There are no any data"))
                                {
                                    no_content_constraintLayout.setVisibility(View.VISIBLE);
                                    view_constraintLayout.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showLoadError();
                    } catch (IOException e) {
                        e.printStackTrace();
                        showLoadError();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                // Called on a network failure or an exception while building the request; it ends
                // the same way as a parse error.
                showLoadError();
            }
        });
    }

    /**
     * Used for both parse errors and network failures. It hides the spinner and shows a fixed
     * message instead of the exception text.
     */
    private void showLoadError()
    {
        loadingProgressBar.setVisibility(View.GONE);
        GlobalClass.showErrorMessage(MessageAccessList.this, "Unable to load the list");
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        switch (id)
        {
            // The toolbar's up arrow, enabled in findViewById, closes this screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
