/*
 * Shows one client's inventory orders for a supervisor. The client id and name arrive as intent
 * extras, the orders are fetched over Retrofit and shown through InventoryAdapter, and a floating
 * button or toolbar item opens CreateInventory for the same client. onCreate must read the extras
 * before binding views, because the header, the request and every model built from the response
 * use those fields. checkInternetConnection clears the shared list, requests the orders with the
 * stored access token and staff id, and fills the list sorted by id in descending order. It also
 * logs the user out when the server reports an invalid access token, and the list is reloaded when
 * a new intent carrying added_inventory reaches this instance.
 */
package work.bentraytech.com.ybc.Activities.Supervisor.Inventories;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Response;

import work.bentraytech.com.ybc.Adapters.Supervisor.Inventories.InventoryAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.Inventory.InventoryModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class Inventory extends AppCompatActivity {

    /* Global declaration */
    public String client_id_from_intent = "", client_name_from_intent = "";

    /* Instances and Views */
    private ConstraintLayout view_constraintLayout;
    private RecyclerView inventory_recyclerView;
    private ProgressBar loadingProgressBar;
    private RecyclerView.Adapter adapter;
    public TextView toolbar_title, client_name_textView;
    public Toolbar toolbar;
    /**
     * The adapter holds this same list reference, so the list is only cleared and refilled, never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<InventoryModel> inventoryModelArrayList = new ArrayList<>();
    private ExtendedFloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory);
        // Must run before findViewById, which copies the client name into the header and sends the
        // client id with the first request.
        getIntentData();
        findViewById();
    }

    /**
     * Binds the views, sets up the toolbar with an up button, attaches the adapter, starts the
     * first load and wires the create button, in that order.
     */
    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        client_name_textView = findViewById(R.id.client_name_textView);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        inventory_recyclerView = findViewById(R.id.inventory_recyclerView);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        fab = findViewById(R.id.fab);

        /* ToolBar Title */
        toolbar_title.setText("Inventory");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the layout's toolbar.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        inventory_recyclerView.setHasFixedSize(true);
        inventory_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before checkInternetConnection runs, because that method calls
        // notifyDataSetChanged on it.
        adapter = new InventoryAdapter(Inventory.this, inventoryModelArrayList);
        inventory_recyclerView.setAdapter(adapter);

        checkInternetConnection();

        inventory_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Collapses the extended button while scrolling down (positive dy) and expands it
                // on scrolling up. The isExtended checks keep shrink or extend from being repeated
                // on every scroll event.
                if (dy > 0 && fab.isExtended()){
                    fab.shrink();
                } else if (dy < 0 && !fab.isExtended()) {
                    fab.extend();
                }
            }
        });

        /* Creating an Inventory */
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Inventory.this, CreateInventory.class);
                // Passes the same client on, so CreateInventory works on this client.
                intent.putExtra("client_id", client_id_from_intent);
                intent.putExtra("client_name", client_name_from_intent);
                startActivity(intent);
            }
        });

        /* Setting-client name */
        client_name_textView.setText(client_name_from_intent);
    }

    public void getIntentData() {
        // client_name is read only when client_id is present. If client_name itself is missing,
        // getStringExtra returns null.
        if (getIntent().hasExtra("client_id")) {
            client_id_from_intent = getIntent().getStringExtra("client_id");
            client_name_from_intent = getIntent().getStringExtra("client_name");
        }
    }

    /**
     * Does nothing when no network is available, so the list keeps its current rows and no message
     * is shown from here.
     */
    public void checkInternetConnection() {
        if (GlobalClass.isNetworkAvailable(this)) {
            // Clearing before the request means a reload after onNewIntent replaces rows instead
            // of appending to them.
            inventoryModelArrayList.clear();
            adapter.notifyDataSetChanged();

            Log.e("stafuu",GlobalClass.getStaffId(Inventory.this));
            Log.e("client_id_from_intent",client_id_from_intent);
            retrofit2.Call<ResponseBody> orderDetailsCall = RetrofitBuilder
                    .getRetrofit().create(RetrofitInterface.class)
                    .getInventoryList(GlobalClass.getAccessToken(Inventory.this),
                            GlobalClass.getStaffId(Inventory.this), client_id_from_intent);

            orderDetailsCall.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()){
                        try {
                            // The body stream is read fully here. nextValue returns a JSONObject,
                            // JSONArray or plain value depending on the first token, and only the
                            // JSONObject case is handled below; any other shape matches no branch
                            // and leaves the screen as it was.
                            Object json = new JSONTokener(response.body().string().toString()).nextValue();
                            Log.e("json_response_order", String.valueOf(json));

                            if (json instanceof JSONObject) {
                                loadingProgressBar.setVisibility(View.GONE);
                                view_constraintLayout.setVisibility(View.VISIBLE);

                                if (((JSONObject) json).has("order")) {
                                    JSONArray jsonArray = ((JSONObject) json).optJSONArray("order");
                                    // An empty order array hides the content layout again, so
                                    // neither rows nor the progress bar are visible.
                                    if (jsonArray.length() == 0){
                                        view_constraintLayout.setVisibility(View.GONE);
                                    } else {
                                        for (int i = 0; i < jsonArray.length(); i++){
                                            JSONObject object = jsonArray.optJSONObject(i);
                                            String order_id = object.optString("order_summary_id");
                                            String created_date = object.optString("created_date");
                                            String status = object.optString("status");
                                            String vendor_id = object.optString("vendor_id");
                                            String gTotal = object.optString("gtotal");
                                            String monthly_budget = object.optString("monthly_budget");
                                            String remarks = object.optString("remarks");
                                            String comment = object.optString("comment");
                                            String vendor_name = object.optString("VendorName");

                                            Log.e("vendor_id",vendor_id);
                                            Log.e("VendorName",vendor_name);

                                            /* Setting the Data to the Model Class */
                                            InventoryModel model = new InventoryModel();
                                            model.setOrder_summary_id(order_id);
                                            // The sort compares this numeric id, which is parsed
                                            // from order_summary_id, so order_summary_id has to be
                                            // a decimal integer string.
                                            model.setId(Integer.parseInt(order_id));
                                            model.setCreated_date(created_date);
                                            model.setStatus(status);
                                            model.setVendors_id(vendor_id);
                                            model.setGtotal(gTotal);
                                            model.setMonthly_budget(monthly_budget);
                                            model.setRemarks(remarks);
                                            model.setComment(comment);
                                            model.setVendorName(vendor_name);
                                            model.setClient_id(client_id_from_intent);
                                            model.setClient_name(client_name_from_intent);

                                            /* Adding the data to the List */
                                            inventoryModelArrayList.add(model);

                                            /* Sorting the list by id in descending order */
                                            Collections.sort(inventoryModelArrayList, new Comparator<InventoryModel>() {
                                                @Override
                                                public int compare(InventoryModel o1, InventoryModel o2) {
                                                    return Integer.valueOf(o2.getId()).compareTo(o1.getId());
                                                }
                                            });

                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                                // This is checked separately from "order". A response whose status
                                // is "failure" and whose response text contains "Invalid Access
                                // Token" logs the user out and closes this screen.
                                if (((JSONObject) json).has("status") && ((JSONObject) json).optString("status").equals("failure")) {
                                    if (((JSONObject) json).optString("response").contains("Invalid Access Token")) {
                                        GlobalClass.logout(Inventory.this);
                                        Inventory.this.finish();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadingProgressBar.setVisibility(View.GONE);
                            GlobalClass.showErrorMessage(Inventory.this, getResources().getString(R.string.no_internet_connection));
                        } catch (IOException e) {
                            e.printStackTrace();
                            loadingProgressBar.setVisibility(View.GONE);
                            GlobalClass.showErrorMessage(Inventory.this, getResources().getString(R.string.no_internet_connection));
                        }
                    } else {
                        loadingProgressBar.setVisibility(View.GONE);
                        GlobalClass.showErrorMessage(Inventory.this, getResources().getString(R.string.no_internet_connection));
                    }
                }
                @Override
                public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                    loadingProgressBar.setVisibility(View.GONE);
                    GlobalClass.showErrorMessage(Inventory.this, getResources().getString(R.string.no_internet_connection));
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
            // Does the same thing as the floating button.
            case R.id.add:
                Intent intent = new Intent(Inventory.this, CreateInventory.class);
                intent.putExtra("client_id", client_id_from_intent);
                intent.putExtra("client_name", client_name_from_intent);
                startActivity(intent);
                break;
        }
        // The base implementation is called for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Runs when an intent is delivered to this existing instance. The list is fetched again
        // only if that intent carries added_inventory.
        if (intent.hasExtra("added_inventory")){
            checkInternetConnection();
        }
        super.onNewIntent(intent);
    }
}
