/*
 * Shows one conversation between the logged-in user and another user, whose id and name arrive as
 * intent extras. The message list is loaded from the server into a list shared with the
 * RecyclerView adapter, kept in date order and scrolled to the newest item. A Handler reloads the
 * list every delay milliseconds while the activity is resumed, and onPause stops it. Sending posts
 * the text and, when the server answers with status "success", appends a local copy stamped with
 * the device time instead of reloading the list.
 */
package work.bentraytech.com.ybc.Activities.General.Message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Adapters.General.MessageAdapter;
import work.bentraytech.com.ybc.Models.General.MessageAccessModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

/**
 * The stored user id, token and full name and the intent's user id and name must be set before
 * findViewById runs, because the title, the adapter and the requests all read them.
 */
public class MessagePage extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView toolbar_title;

    /**
     * The no_content layout is shown when the server reports no data; the view and compose layouts
     * hold the conversation and input row and are shown for a loaded list or after the floating
     * button is tapped.
     */
    public ConstraintLayout constraintLayout, no_content_constraintLayout, view_constraintLayout, compose_message_constraintLayout;

    /**
     * loadingProgressBar covers loading the list, while loading_progressbar takes the send
     * button's place while a message is being posted.
     */
    public ProgressBar  loadingProgressBar, loading_progressbar;

    public RecyclerView message_recyclerView;
    public RecyclerView.Adapter adapter;
    public EditText send_message_textView;
    public Button send_message_button;

    public FloatingActionButton floatingActionButton;

    /**
     * The same list is passed to the adapter, so every add, clear or sort here is followed by
     * notifyDataSetChanged for the RecyclerView to show it.
     */
    public ArrayList<MessageAccessModel> messageModelList = new ArrayList<>();

    /**
     * The most recent message list request. Replies to older requests are ignored.
     */
    private Call<ResponseBody> messageListCall;

    public SharedPreferences sharedPreferences;

    /**
     * user_id is the logged-in user from preferences, user_id_from_intent is the other party, and
     * both are sent with each list and post request.
     */
    public String user_id, user_name, user_id_from_intent;
    public String access_token, user_full_name;

    /**
     * The handler and runnable drive polling: onResume schedules the runnable, it reschedules
     * itself, and onPause removes it. delay is in milliseconds, so 15000 is a reload every 15
     * seconds.
     */
    Handler h = new Handler();
    Runnable runnable;
    int delay = 15000;



    /**
     * Preferences and intent data are read before the views are bound because findViewById uses
     * user_name and user_full_name right away and then starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_page);

        //GET DATA FROM PREFERENCES
        getDataFromPreferences();

        // When the "user_id" extra is missing, neither user_id_from_intent nor user_name is
        // assigned and both stay null.
        getIntentData();

        //FIND VIEW BY ID
        findViewById();
    }


    /**
     * Binds the views, sets the title and hint from user_name, builds the adapter over
     * messageModelList, wires both click handlers and ends by starting the first list load through
     * checkInternetConnection.
     */
    public void findViewById(){

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);

        loadingProgressBar = findViewById(R.id.progressBar);
        loading_progressbar = findViewById(R.id.loading_progressbar);

        constraintLayout = findViewById(R.id.constraintLayout);
        no_content_constraintLayout = findViewById(R.id.no_content_constraintLayout);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        compose_message_constraintLayout = findViewById(R.id.compose_message_constraintLayout);

        message_recyclerView = findViewById(R.id.message_recyclerView);

        floatingActionButton = findViewById(R.id.floatingActionButton);
        send_message_button = findViewById(R.id.send_message_imageView);
        send_message_textView = findViewById(R.id.send_message_textView);


        //SET TEXT TO TOOLBAR TITLE
        toolbar_title.setText(user_name);
        //SET HINT
        send_message_textView.setHint("Message To " + user_name);


        //TOOLBAR SETUP
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        message_recyclerView.setHasFixedSize(true);
        message_recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter gets both the logged-in user's full name and the other user's name along
        // with the shared list.
        adapter = new MessageAdapter(MessagePage.this, messageModelList, user_full_name, user_name);
        message_recyclerView.setAdapter(adapter);


        // Lets the user open the compose row even when the server reported no messages, by
        // swapping the no-content view for the conversation views.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               no_content_constraintLayout.setVisibility(View.GONE);
               view_constraintLayout.setVisibility(View.VISIBLE);
               compose_message_constraintLayout.setVisibility(View.VISIBLE);
            }
        });


        //CHECK INTERNET CONNECTION
        checkInternetConnection();



        // Scrolls to the newest message, then posts only non-empty text; the keyboard is hidden in
        // both branches.
        send_message_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The size check avoids scrolling to position -1 when the list is empty.
                if (messageModelList.size() != 0){
                    //SCROLL TO LAST ITEM OF RECYCLER VIEW
                    message_recyclerView.scrollToPosition(messageModelList.size() - 1);
                }

                // Only the exact empty string is skipped, so text made of spaces is still posted.
                if(send_message_textView.getText().toString().equals("")){
                    hideKeyBoard();
                }else{
                    hideKeyBoard();
                    postMessage(send_message_textView.getText().toString());
                }
            }
        });
    }


    //GET INTENT DATA
    public void getIntentData(){
        // The name is read only inside this check, so a missing "user_id" extra also leaves
        // user_name null.
        if (getIntent().hasExtra("user_id")) {

            //GET DATA FROM INTENT
            user_id_from_intent = getIntent().getStringExtra("user_id");
            user_name = getIntent().getStringExtra("user_name");
        }
    }


    /**
     * Reads the stored login values, each falling back to an empty string when its key is absent.
     */
    public void getDataFromPreferences(){

        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        user_id = sharedPreferences.getString(GlobalClass.USER_ID, "");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN, "");
        user_full_name = sharedPreferences.getString(GlobalClass.USER_FULL_NAME, "");

        //SAVE
        editor.commit();
    }


    /**
     * With a connection, the spinner is shown and a reload starts; without one, the spinner is
     * hidden and the current list stays as it is.
     */
    public void checkInternetConnection(){

        if (GlobalClass.isNetworkAvailable(this)) {

            loadingProgressBar.setVisibility(View.VISIBLE);

            //CONNECT TO SERVER
            connectToServer();

        } else{

            loadingProgressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Clears the list first and then fetches the whole conversation, so each call rebuilds the
     * list from scratch rather than merging with what was shown.
     */
    public void connectToServer()
    {
        //CLEAR ALL ITEM FROM LIST
        messageModelList.clear();

        Log.e("messageModelList", String.valueOf(messageModelList.size()));

        //NOTIFY DATA SET CHANGE
        adapter.notifyDataSetChanged();

        // The call is stored in messageListCall before it is enqueued, so the callbacks can tell
        // whether a newer reload has replaced it.
        RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        Call<ResponseBody> call = retrofitInterface.getMessageList(user_id_from_intent, user_id, access_token);
        messageListCall = call;

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                // Drops replies to superseded requests. For example, if refresh is tapped twice,
                // both calls clear the list, but only the second reply is applied; without this,
                // both replies would add their messages and each one would appear twice.
                if (call != messageListCall) return;

                try {
                    //STATUS IS 2XX
                    if (response.isSuccessful()) {

                        JSONTokener tokener;
                        JSONObject jsonObject;

                        // The body is read once as a string; a read failure lands in the
                        // IOException branch and shows the load error.
                        tokener = new JSONTokener(response.body().string());
                        Object json_response = tokener.nextValue();
                        Log.e("json_response_message", String.valueOf(json_response));

                        //CHECK FOR RESPONSE STATUS
                        if (json_response instanceof JSONObject){

                            // A JSON object instead of an array means the server sent a status,
                            // not messages.
                            jsonObject = ((JSONObject) json_response);

                            // optString returns an empty string when "status" is missing, so such
                            // an object matches neither branch below.
                            String status = jsonObject.optString("status");

                            //RESPONSE STATUS
                            if (status.toString().equals("warning")){

                                // The empty conversation is recognised only by this phrase
                                // appearing in "detail"; other warnings leave the views as they
                                // are.
                                String detail_response = jsonObject.optString("detail");

                                //NO CONTENT RESPONSE
                                if (detail_response.toString().contains("There are no any data")){

                                    //HIDE PROGRESS BAR
                                    loadingProgressBar.setVisibility(View.GONE);
                                    //SHOW IMAGE
                                    no_content_constraintLayout.setVisibility(View.VISIBLE);
                                    view_constraintLayout.setVisibility(View.GONE);
                                    compose_message_constraintLayout.setVisibility(View.GONE);
                                }


                            }else if(status.toString().equals("failure")){

                                // For failures the reason is read from "response", not "detail",
                                // and only an invalid token logs the user out and closes the page.
                                String detail_response = jsonObject.optString("response");

                                if (detail_response.toString().equals("Invalid Access Token")){

                                    //LOG OUT
                                    GlobalClass.logout(MessagePage.this);

                                    //FINISH THIS ACTIVITY
                                    MessagePage.this.finish();
                                }
                            }
                        }
                        else{

                            // An array means messages were returned, so the conversation and
                            // compose views replace the no-content view before the items are
                            // added.
                            loadingProgressBar.setVisibility(View.GONE);
                            no_content_constraintLayout.setVisibility(View.GONE);
                            view_constraintLayout.setVisibility(View.VISIBLE);
                            compose_message_constraintLayout.setVisibility(View.VISIBLE);

                            //GET RESPONSE JSON ARRAY
                            for (int i = 0; i < ((JSONArray)json_response).length(); i++) {


                                //VARIABLE INITIALIZATION
                                jsonObject = ((JSONArray) json_response).optJSONObject(i);

                                // Fields missing from an item become empty strings through
                                // optString.
                                String message_id = jsonObject.optString("message_id");
                                String sender_id = jsonObject.optString("sender_id");
                                String receiver_id = jsonObject.optString("receiver_id");
                                String posted_datetime = jsonObject.optString("posted_datetime");

                                // Each item fills exactly one side: when receiver_id equals the
                                // logged-in user_id it is an incoming message, otherwise it is
                                // treated as sent by this user. For example, with user_id "7", an
                                // item with receiver_id "7" fills receiver_message and leaves
                                // sender_message as "".
                                MessageAccessModel messageModel = new MessageAccessModel();

                                //CHECK RECEIVER ID
                                if (receiver_id.toString().equals(user_id)){

                                    String message_content = jsonObject.optString("message_content");

                                    //SET RECEIVER MESSAGE
                                    messageModel.setReceiver_message(message_content);
                                    messageModel.setSender_message("");
                                    Log.e("receiver_content", message_content);


                                }else{

                                    String message_content = jsonObject.optString("message_content");

                                    //SET SENDER MESSAGE
                                    messageModel.setSender_message(message_content);
                                    messageModel.setReceiver_message("");
                                    Log.e("sender_content", message_content);
                                }

                                //SET DATE
                                messageModel.setDate(posted_datetime);

                                //SET MESSAGE ID
                                messageModel.setMessage_id(message_id);


                                //ADD & NOTIFY ITEM
                                messageModelList.add(messageModel);
                                // The list is sorted by comparing date strings after each item is
                                // added. For text in the "yyyy-MM-dd HH:mm:ss" form used for sent
                                // messages this is time order, because the fields go from largest
                                // to smallest unit and are zero-padded, so "09:05:00" sorts before
                                // "10:00:00".
                                Collections.sort(messageModelList, new Comparator<MessageAccessModel>() {
                                    @Override
                                    public int compare(MessageAccessModel lhs, MessageAccessModel rhs) {
                                        //THIS CODE IS FOR ASCENDING WAY
                                        return lhs.getDate().compareTo(rhs.getDate());
                                    }
                                });
                                // Refreshing and scrolling after each item keeps the newest
                                // message in view as the list fills.
                                adapter.notifyDataSetChanged();

                                //SCROLL TO LAST ITEM OF RECYCLER VIEW
                                message_recyclerView.scrollToPosition(messageModelList.size() - 1);

                            }
                        }
                    }else{

                        //SHOW ERROR MESSAGE
                        GlobalClass.showErrorMessage(MessagePage.this, " Error Sending Message");
                    }
                } catch (JSONException e) {
                    // Parse and read errors hide the spinner and show the load error through
                    // showLoadError, the same path as a network failure.
                    e.printStackTrace();
                    showLoadError();
                } catch (IOException e) {
                    e.printStackTrace();
                    showLoadError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failure of a superseded request is ignored so it cannot hide the spinner of
                // the current reload.
                if (call != messageListCall) return;
                showLoadError();
            }
        });
    }

    /**
     * Shared end point for a load that fails: the spinner is hidden and an error message is shown,
     * while the list keeps whatever it held.
     */
    private void showLoadError(){
        loadingProgressBar.setVisibility(View.GONE);
        GlobalClass.showErrorMessage(MessagePage.this, " Error Loading Messages");
    }


    /**
     * Without a connection nothing is sent and no message is shown; with one, the message is
     * posted and the list is only changed when the server answers with status "success".
     */
    public void postMessage(String message){

        if (GlobalClass.isNetworkAvailable(this)){

            // Hiding the button while the post is in flight blocks a second tap from sending the
            // message twice. It is shown again once the post gets a reply or fails.
            send_message_button.setVisibility(View.GONE);
            loading_progressbar.setVisibility(View.VISIBLE);


            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            // The argument order matches the list request: the other user's id first, then the
            // logged-in user's id, then the text and token.
            Call<ResponseBody> call = retrofitInterface.postMessage(user_id_from_intent, user_id, message, access_token);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {

                    // The button comes back as soon as any reply arrives, whatever its content, so
                    // a failed or unexpected reply does not leave sending blocked.
                    send_message_button.setVisibility(View.VISIBLE);
                    loading_progressbar.setVisibility(View.GONE);

                    try {
                        if (response.isSuccessful()) {

                            JSONTokener tokener;
                            JSONObject jsonObject;

                            // Parse and read errors here are only logged; the text stays in the
                            // input so it can be sent again.
                            tokener = new JSONTokener(response.body().string());
                            Object json_response = tokener.nextValue();

                            //CHECK FOR RESPONSE STATUS
                            if (!(json_response instanceof JSONArray)){

                                // Any value that is not an array is cast to a JSONObject here.
                                jsonObject = ((JSONObject) json_response);

                                String status = jsonObject.optString("status");

                                //RESPONSE STATUS
                                if (status.toString().equals("success")){

                                    String detail_response = jsonObject.optString("detail");


                                    //REMOVE ALL PROGRESS VIEWS
                                    send_message_button.setVisibility(View.VISIBLE);
                                    loading_progressbar.setVisibility(View.GONE);



                                        //VARIABLE INITIALIZATION
                                        MessageAccessModel messageModel = new MessageAccessModel();

                                        // A sent message goes on the sender side with an empty
                                        // receiver side, matching how loaded messages from this
                                        // user are stored.
                                        messageModel.setSender_message(message);
                                        messageModel.setReceiver_message("");

                                        //GET DATE
                                        Calendar c = Calendar.getInstance();
                                        // The device time is written in the same fixed-width form,
                                        // so the string sort below puts the new message in time
                                        // order among loaded ones.
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        String formattedDate = simpleDateFormat.format(c.getTime());
                                        //SET DATE
                                        messageModel.setDate(formattedDate);

                                        //ADD & NOTIFY ITEM
                                        messageModelList.add(messageModel);
                                        Collections.sort(messageModelList, new Comparator<MessageAccessModel>() {
                                            @Override
                                            public int compare(MessageAccessModel lhs, MessageAccessModel rhs) {
                                                //THIS CODE IS FOR ASCENDING WAY
                                                return lhs.getDate().compareTo(rhs.getDate());
                                            }
                                        });
                                        // The local copy has no message_id; the next reload
                                        // replaces it with the server's version because
                                        // connectToServer clears the list.
                                        adapter.notifyDataSetChanged();

                                    //SCROLL TO LAST ITEM OF RECYCLER VIEW
                                    message_recyclerView.scrollToPosition(messageModelList.size() - 1);

                                    //SHOW RECYCLER
                                    message_recyclerView.setVisibility(View.VISIBLE);

                                    //REMOVE EDIT TEXT MESSAGE
                                    send_message_textView.setText("");
                                }

                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    send_message_button.setVisibility(View.VISIBLE);
                    loading_progressbar.setVisibility(View.GONE);
                    GlobalClass.showErrorMessage(MessagePage.this, " Error Sending Message");
                }
            });
        }
    }

    /**
     * Home closes the page and the refresh item reloads the list; the event is then still passed
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            case R.id.action_refresh:
                refreshMessage();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    public void refreshMessage(){

        //CHECK FOR INTERNET CONNECTION
        checkInternetConnection();
    }


    /**
     * The window token is taken from the root constraintLayout, so the keyboard is hidden
     * whichever field has focus.
     */
    public void hideKeyBoard(){

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(constraintLayout.getWindowToken(), 0);
    }


    /**
     * Polling starts one delay after each resume rather than immediately; onCreate already did the
     * first load.
     */
    protected void onResume() {

        // The runnable is kept in a field so onPause can remove the same instance.
        h.postDelayed(runnable = new Runnable() {
            public void run() {

                //CHECK INTERNET CONNECTION
                checkInternetConnection();

                // Hiding the spinner right after starting the reload keeps the background refresh
                // from flashing it every 15 seconds.
                loadingProgressBar.setVisibility(View.GONE);

                // Reschedules itself, so polling continues until onPause removes the callback.
                h.postDelayed(runnable, delay);
            }
        }, delay);

        super.onResume();
    }

    /**
     * Removing the runnable before pausing stops reloads while the page is not visible; onResume
     * posts a new one.
     */
    protected void onPause() {
        h.removeCallbacks(runnable); //stop handler when activity not visible
        super.onPause();
    }


}
