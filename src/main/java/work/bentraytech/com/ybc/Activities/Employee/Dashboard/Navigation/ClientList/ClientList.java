/*
 * Loads the signed-in user's client list from the server and shows it in a searchable
 * RecyclerView, with a title set by where the screen was opened from. onCreate reads the access
 * token from shared preferences before building the views, because building the views ends in
 * checkInternetConnection, which starts the request that needs that token. The Retrofit callback
 * fills clientListModelArrayList, the same list instance the adapter was given, so notifying the
 * adapter is enough to show new rows. A "failure" status either wipes saved preferences and
 * returns to login, or shows the empty-state layout.
 */
package work.bentraytech.com.ybc.Activities.Employee.Dashboard.Navigation.ClientList;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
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

import work.bentraytech.com.ybc.Activities.General.LoginScreen;
import work.bentraytech.com.ybc.Adapters.Employee.ClientListAdapter;
import work.bentraytech.com.ybc.Models.Employee.ClientListModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class ClientList extends AppCompatActivity {

    public SharedPreferences sharedPreferences;
    public String access_token, full_name;
    public RecyclerView client_list_recyclerView;
    public ArrayList<ClientListModel> clientListModelArrayList = new ArrayList<>();
    public ClientListAdapter adapter;
    public TextView count_textView, toolbar_title;
    public ProgressBar loadingProgressBar;
    public ConstraintLayout view_constraintLayout, no_content_constraintLayout;
    public SearchView searchView;
    public Toolbar toolbar;
    /**
     * Holds the INTENT_FROM extra, or is empty when that extra is absent; it is handed to the
     * adapter's constructor, so it has to be set before the adapter is built.
     */
    public String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_list);
        getDataFromPreferences();
        findViewById();
    }

    /**
     * A no-argument method, separate from Activity.findViewById(int), which it calls to bind the
     * views; it then sets up the toolbar, list and search filtering and finally starts the load.
     */
    public void findViewById() {

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        searchView = findViewById(R.id.searchView);
        count_textView = findViewById(R.id.count_textView);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        no_content_constraintLayout = findViewById(R.id.no_content_constraintLayout);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        client_list_recyclerView = findViewById(R.id.client_list_recyclerView);

        // search_src_text is the id of the text field inside the appcompat SearchView, and
        // setTextSize(float) takes scaled pixels, so the query text is drawn at 15sp.
        int SearchText = R.id.search_src_text;
        TextView searchTextView = searchView.findViewById(SearchText);
        searchTextView.setTextSize(15);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        client_list_recyclerView.setHasFixedSize(true);

        // The three listed callers get the generic title "Client List", and any other INTENT_FROM
        // value is shown verbatim as the title; in both cases type takes that value. With no
        // extra, the title is "My Clients" and type stays empty.
        if (getIntent().hasExtra(GlobalClass.INTENT_FROM)) {

            if (getIntent().getStringExtra(GlobalClass.INTENT_FROM).toString().equals("Employee List")
                    || getIntent().getStringExtra(GlobalClass.INTENT_FROM).toString().equals("Supervisor Forecast")
                    || getIntent().getStringExtra(GlobalClass.INTENT_FROM).equals("Attendance Correction")) {
                toolbar_title.setText("Client List");
                type = getIntent().getStringExtra(GlobalClass.INTENT_FROM);
            } else {
                toolbar_title.setText(getIntent().getStringExtra(GlobalClass.INTENT_FROM));
                type = getIntent().getStringExtra(GlobalClass.INTENT_FROM);
            }

        } else {
            toolbar_title.setText("My Clients");
            type = "";
        }

        Log.e("type", type);

        client_list_recyclerView.setLayoutManager(new LinearLayoutManager(ClientList.this));
        client_list_recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter keeps a reference to clientListModelArrayList, so rows added later in the
        // response callback appear once notifyDataSetChanged is called.
        adapter = new ClientListAdapter(ClientList.this, clientListModelArrayList, type);
        client_list_recyclerView.setAdapter(adapter);

        checkInternetConnection();

        // Both submitting and each change of text run the adapter's filter on the current query;
        // returning false lets SearchView carry out its default action as well.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                adapter.getFilter().filter(newText);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return false;
            }
        });

    }

    /**
     * Reads the saved full name and access token, each falling back to an empty string when
     * missing.
     */
    public void getDataFromPreferences() {

        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        full_name = sharedPreferences.getString(GlobalClass.USER_FULL_NAME, "");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN, "");
        editor.commit();
    }

    /**
     * Shows the spinner and starts the request only when GlobalClass reports a network; otherwise
     * it hides the spinner and shows the offline message, and nothing retries.
     */
    public void checkInternetConnection() {

        if (GlobalClass.isNetworkAvailable(ClientList.this)) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            connectToServer();
        } else {
            loadingProgressBar.setVisibility(View.GONE);
            GlobalClass.showErrorMessage(ClientList.this, getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Sends the access token through getClientList asynchronously; on Android, Retrofit delivers
     * onResponse and onFailure on the main thread, which lets the callbacks touch views directly.
     */
    public void connectToServer() {

        RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        Call<ResponseBody> getClientList = retrofitInterface.getClientList(access_token);

        getClientList.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Only a 2xx response is parsed; other status codes change nothing on screen.
                if (response.isSuccessful()) {

                    try {

                        // The body is read once as text; nextValue can yield a JSONObject, a
                        // JSONArray or a plain value, and only an object is handled below.
                        Object json = new JSONTokener(response.body().string()).nextValue();
                        Log.e("resojse", String.valueOf(json));

                        if (json instanceof JSONObject) {

                            String status;
                            status = ((JSONObject) json).optString("status");

                            // On success the count text is hidden and each element of the data
                            // array becomes one row.
                            if (status.toString().equals("success")) {

                                loadingProgressBar.setVisibility(View.GONE);
                                view_constraintLayout.setVisibility(View.VISIBLE);
                                count_textView.setVisibility(View.GONE);
                                JSONArray jsonArray = ((JSONObject) json).optJSONArray("data");

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject object = jsonArray.optJSONObject(i);

                                    String client_id = object.optString("client_id");
                                    String client_name = object.optString("name").trim();
                                    String client_address = object.optString("address").trim();
                                    String client_address_2 = object.optString("address_2").trim();
                                    String client_email = object.optString("email");
                                    String client_mobile = object.optString("phone");

                                    // optString returns the text "null" for a JSON null, so in
                                    // that case each address part is blanked.
                                    if (client_address.equals("null"))
                                        client_address = "";

                                    if (client_address_2.equals("null"))
                                        client_address_2 = "";

                                    ClientListModel clientListModel = new ClientListModel();
                                    clientListModel.setClient_id(client_id);
                                    clientListModel.setClient_name(client_name);

                                    // Joins the two address parts with a comma only when the
                                    // second part is non-empty: "12 Main St" and "Unit 4" give "12
                                    // Main St, Unit 4", while an empty second part leaves just "12
                                    // Main St".
                                    if (client_address_2.equals("") || client_address_2.equals("null"))
                                        clientListModel.setClient_address(client_address);
                                    else
                                        clientListModel.setClient_address(client_address + ", " + client_address_2);

                                    clientListModel.setClient_email(client_email);
                                    clientListModel.setClient_mobile(client_mobile);
                                    clientListModelArrayList.add(clientListModel);
                                    adapter.notifyDataSetChanged();

                                }

                            } else if (status.toString().equals("failure")) {

                                String response_data = ((JSONObject) json).optString("response");

                                // The invalid-token message sends the user back through logout.
                                if (response_data.toString().equals("Invalid Access Token")) {
                                    logout();
                                } else if (response_data.toString().equals("You are not assigned to any Clients Yet")) {
                                    // No assigned clients: the list is hidden and the empty-state
                                    // layout is shown in its place.
                                    loadingProgressBar.setVisibility(View.GONE);
                                    view_constraintLayout.setVisibility(View.VISIBLE);
                                    client_list_recyclerView.setVisibility(View.GONE);
                                    no_content_constraintLayout.setVisibility(View.VISIBLE);
                                }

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
                // A transport failure shows the same message as being offline.
                loadingProgressBar.setVisibility(View.GONE);
                GlobalClass.showErrorMessage(ClientList.this, getResources().getString(R.string.no_internet_connection));
            }
        });

    }

    /**
     * Warns that the token is invalid, clears every key in the app's shared preferences, and opens
     * LoginScreen after 100 ms; finish() removes this screen so that back does not return to it.
     */
    public void logout() {

        GlobalClass.showWarningMessage(ClientList.this, getResources().getString(R.string.invalid_access_token));

        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent i = new Intent(ClientList.this, LoginScreen.class);
                startActivity(i);
                finish();
            }
        }, 100);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar's up arrow closes this screen; the case has no break, so control then
            // reaches the superclass handler, as it does for any other item.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
