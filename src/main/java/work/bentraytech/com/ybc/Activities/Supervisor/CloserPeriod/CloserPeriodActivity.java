/*
 * Lists the closure periods of one client, each shown as year, month, day of month, weekday name,
 * title and details. onCreate reads the client extras, then findViewById sets up the toolbar and
 * adapter and starts the network check, which calls loadContent for the asynchronous request.
 * Parsed rows are appended to the list held by CloserPeriodAdapter. An HTTP error, a network
 * failure, a "false" status, a non-object body or an unreadable body all switch to the no-content
 * layout.
 */
package work.bentraytech.com.ybc.Activities.Supervisor.CloserPeriod;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Adapters.Supervisor.CloserPeriod.CloserPeriodAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.CloserPeriodModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class CloserPeriodActivity extends AppCompatActivity {

    public RecyclerView closer_period_recyclerView;
    /**
     * Default to empty strings so the request and title never see null when no extras were passed.
     */
    public String client_id_from_intent = "",client_name_from_intent = "";
    public Toolbar toolbar;
    public ArrayList<CloserPeriodModel> closerPeriodModelArrayList = new ArrayList<>();
    public RecyclerView.Adapter adapter;
    public ConstraintLayout view_constraintLayout,no_content_constraintLayout;
    public TextView client_name_textView,toolbar_title;
    public ProgressBar loadingProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_closer_period);
        getIntentData();
        findViewById();
    }

    public void getIntentData() {
        // Both extras are read only when "client_id" is present; the name can still be null if
        // only the id was sent.
        if (getIntent().hasExtra("client_id")) {
            client_id_from_intent = getIntent().getStringExtra("client_id");
            client_name_from_intent = getIntent().getStringExtra("client_name");
        }
    }

    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        client_name_textView = findViewById(R.id.client_name_textView);
        closer_period_recyclerView = findViewById(R.id.closer_period_recyclerView);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        no_content_constraintLayout = findViewById(R.id.no_content_constraintLayout);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Closer Period");
        client_name_textView.setText(client_name_from_intent);
        closer_period_recyclerView.setHasFixedSize(true);
        closer_period_recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new CloserPeriodAdapter(CloserPeriodActivity.this,closerPeriodModelArrayList);
        closer_period_recyclerView.setAdapter(adapter);
        checkInternetConnection();
    }

    /**
     * Online, progress is shown and the content hidden until the response arrives. Offline, no
     * request is made and no message is shown.
     */
    public void checkInternetConnection() {
        if (GlobalClass.isNetworkAvailable(CloserPeriodActivity.this)){
            loadingProgressBar.setVisibility(View.VISIBLE);
            view_constraintLayout.setVisibility(View.GONE);
            loadContent();
        }else {
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    public void loadContent() {
        RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        // Here the client id comes first and the token second, and the token is taken from
        // GlobalClass.getAccessToken rather than read from preferences in this class.
        retrofitInterface.getCloserPeriod(client_id_from_intent,GlobalClass.getAccessToken(CloserPeriodActivity.this))
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // Every response hides the progress bar before any parsing, so it is
                            // hidden whichever branch follows.
                            loadingProgressBar.setVisibility(View.GONE);
                            if (response.isSuccessful()) {
                                try {
                                    JSONTokener jsonTokener = new JSONTokener(response.body().string());
                                    Object object = jsonTokener.nextValue();
                                    Log.e("json_response_closer", String.valueOf(object));
                                    if (object instanceof JSONObject) {
                                        String status = ((JSONObject) object).optString("status");
                                        // Progress is hidden once a response arrives.
                                        loadingProgressBar.setVisibility(View.GONE);
                                        // Only a "true" status with a non-empty "closerperiod"
                                        // array shows the list; an empty array shows the
                                        // no-content layout.
                                        if (status.equals("true")) {
                                            JSONArray closerperiod_jsonArray = ((JSONObject) object).optJSONArray("closerperiod");
                                            if (closerperiod_jsonArray.length() != 0) {
                                                view_constraintLayout.setVisibility(View.VISIBLE);
                                                no_content_constraintLayout.setVisibility(View.GONE);
                                                for (int i = 0; i < closerperiod_jsonArray.length(); i++) {
                                                    JSONObject jsonObject = closerperiod_jsonArray.optJSONObject(i);
                                                    String date = jsonObject.optString("date");
                                                    String title = jsonObject.optString("title");
                                                    String details = jsonObject.optString("details");

                                                    // The date is expected as year-month-day separated
                                                    // by hyphens; parts 0, 1 and 2 become year, month
                                                    // and day of month, kept as text with any leading
                                                    // zeros.
                                                    final String[] extractedDate = date.split("\\-");
                                                    String year = extractedDate[0];
                                                    String month = extractedDate[1];
                                                    String date_month = extractedDate[2];

                                                    // The same date text is parsed with the yyyy-MM-dd
                                                    // pattern and formatted with "EEEE", giving the full
                                                    // weekday name in the device's default language. A
                                                    // date that does not parse throws ParseException,
                                                    // which ends the loop; rows already added stay.
                                                    String day_of_week = (String) DateFormat.format("EEEE", new SimpleDateFormat("yyyy-MM-dd").parse(date));
                                                    CloserPeriodModel closerPeriodModel = new CloserPeriodModel();
                                                    closerPeriodModel.setYear(year);
                                                    closerPeriodModel.setMonth(month);
                                                    closerPeriodModel.setCloser_date(date_month);
                                                    closerPeriodModel.setCloser_day(day_of_week);
                                                    closerPeriodModel.setTitle(title);
                                                    closerPeriodModel.setDetails(details);
                                                    closerPeriodModelArrayList.add(closerPeriodModel);
                                                    adapter.notifyDataSetChanged();
                                                }

                                            } else {
                                                no_content_constraintLayout.setVisibility(View.VISIBLE);
                                                view_constraintLayout.setVisibility(View.GONE);
                                            }
                                        } else if (status.equals("failure")) {
                                            // An invalid token logs the user out and closes this
                                            // screen; other failure texts change nothing on
                                            // screen.
                                            String message = ((JSONObject) object).optString("response").toString();
                                            if (message.equals("Invalid Access Token")) {
                                                GlobalClass.logout(CloserPeriodActivity.this);
                                                finish();
                                            }
                                        } else if (status.equals("false")) {
                                            ((JSONObject) object).optString("closerperiod");
                                            // A "false" status is treated as having no closure
                                            // periods.
                                            no_content_constraintLayout.setVisibility(View.VISIBLE);
                                            view_constraintLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // A body that is not a JSON object is treated as empty
                                        // content.
                                        no_content_constraintLayout.setVisibility(View.VISIBLE);
                                        view_constraintLayout.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // A body that cannot be read is treated the same as no
                                    // content.
                                    no_content_constraintLayout.setVisibility(View.VISIBLE);
                                    view_constraintLayout.setVisibility(View.GONE);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // A non-successful HTTP code shows the no-content layout without
                                // any error message.
                                no_content_constraintLayout.setVisibility(View.VISIBLE);
                                view_constraintLayout.setVisibility(View.GONE);
                            }
                        }
                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Network failures show the no-content layout and no error text.
                            loadingProgressBar.setVisibility(View.GONE);
                            no_content_constraintLayout.setVisibility(View.VISIBLE);
                            view_constraintLayout.setVisibility(View.GONE);
                        }
                    });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
