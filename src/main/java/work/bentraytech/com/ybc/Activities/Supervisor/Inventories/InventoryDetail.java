/*
 * Shows the line items of one inventory order. The order summary id, client id, vendor id, client
 * name and date arrive as intent extras, and loadContent fetches the items over Retrofit into a
 * list shared with InventoryDetailAdapter. onCreate reads the extras first; findViewById then
 * fills the header from them and from GlobalClass before starting the request. Each parsed
 * response clears the list and rebuilds it from the "order" array, one model per item, while HTTP,
 * parse and network failures show a short toast. The items are fetched again when a new intent
 * carrying added_inventory reaches this instance.
 */
package work.bentraytech.com.ybc.Activities.Supervisor.Inventories;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Response;

import work.bentraytech.com.ybc.Adapters.Supervisor.Inventories.InventoryDetailAdapter;
import work.bentraytech.com.ybc.Models.Supervisor.Inventory.InventoryModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class InventoryDetail extends AppCompatActivity {

    /* Global Declaration */
    public String date_from_intent = "" ,order_summary_id_from_intent = "",
            client_id_from_intent = "",vendor_id_from_intent = "",
            client_name_from_intent = "";

    /* Instances and Views */
    public Toolbar toolbar;
    public TextView toolbar_title,name_textView,order_by_textView,
            order_date_textView,delivery_date_textView;
    public ConstraintLayout view_constraintLayout;
    public RecyclerView inventory_recyclerView;
    public ProgressBar loadingProgressBar;
    public RecyclerView.Adapter adapter;
    /**
     * The adapter holds this same list reference, so the list is cleared and refilled in place
     * rather than reassigned.
     */
    public ArrayList<InventoryModel> inventoryModelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_detail);
        // Must come before findViewById, which shows the client name and date and sends the ids
        // with the request.
        getIntentData();
        findViewById();
    }

    public void getIntentData() {
        // The other four extras are read only when order_summary_id is present. Any of them that
        // is missing comes back as null from getStringExtra.
        if (getIntent().hasExtra("order_summary_id")){
            order_summary_id_from_intent = getIntent().getStringExtra("order_summary_id");
            client_id_from_intent = getIntent().getStringExtra("client_id");
            vendor_id_from_intent = getIntent().getStringExtra("vendor_id");
            client_name_from_intent = getIntent().getStringExtra("client_name");
            date_from_intent = getIntent().getStringExtra("date");
        }
    }

    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);

        name_textView = findViewById(R.id.name_textView);
        order_by_textView = findViewById(R.id.order_by_textView);
        order_date_textView = findViewById(R.id.order_date_textView);
        delivery_date_textView = findViewById(R.id.delivery_date_textView);

        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        inventory_recyclerView = findViewById(R.id.inventory_recyclerView);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);

        Log.e("order_summary_id",order_summary_id_from_intent);

        /* ToolBar title */
        toolbar_title.setText("Inventory Detail");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /* Recycler view for listing all the particulars in an order */
        inventory_recyclerView.setHasFixedSize(true);
        inventory_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created before checkInternetConnection runs, so the response callback can notify it.
        adapter = new InventoryDetailAdapter(InventoryDetail.this,inventoryModelArrayList);
        inventory_recyclerView.setAdapter(adapter);


        /* Setting Parameters */
        order_by_textView.setText(GlobalClass.getUserFullName(this));
        name_textView.setText(client_name_from_intent);
        order_date_textView.setText(date_from_intent);

        checkInternetConnection();
    }

    /**
     * When no network is available, a toast is shown and no request is sent.
     */
    public void checkInternetConnection() {
        if (GlobalClass.isNetworkAvailable(this)) {
            loadContent();
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the access token, client id, staff id and order summary id in that argument order. The
     * progress bar is shown only after the call has been built.
     */
    public void loadContent() {
        retrofit2.Call<ResponseBody> orderDetailsCall = RetrofitBuilder
                .getRetrofit().create(RetrofitInterface.class)
                .getInventoryDetails(GlobalClass.getAccessToken(this),
                        client_id_from_intent,GlobalClass.getStaffId(this),
                        order_summary_id_from_intent);
        // The progress bar is hidden again when the request completes or fails.
        loadingProgressBar.setVisibility(View.VISIBLE);
        orderDetailsCall.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                loadingProgressBar.setVisibility(View.GONE);
                // Exactly one of these two checks holds, so a non-2xx status produces only this
                // toast.
                if (!response.isSuccessful()){
                    Toast.makeText(InventoryDetail.this, "Unable to load data", Toast.LENGTH_SHORT).show();
                }
                if (response.isSuccessful()){
                    try {
                        Object json = new JSONTokener(response.body().string().toString()).nextValue();
                        Log.e("json_response_detail", String.valueOf(json));
                        // Clearing happens after the body has been parsed, so a refetch replaces
                        // the rows. If parsing throws first, the old rows stay.
                        inventoryModelArrayList.clear();
                        adapter.notifyDataSetChanged();
                        // A top-level JSON array or plain value matches no branch, which leaves
                        // the list empty and shows no message.
                        if (json instanceof JSONObject) {
                            if (((JSONObject) json).has("order")){
                                JSONArray jsonArray = ((JSONObject) json).optJSONArray("order");
                                // The bar is hidden here as well as at the top of onResponse. The
                                // content layout becomes visible even when the array is empty.
                                loadingProgressBar.setVisibility(View.GONE);
                                view_constraintLayout.setVisibility(View.VISIBLE);
                                if (jsonArray.length() == 0){
                                    Toast.makeText(InventoryDetail.this, "No Data Available", Toast.LENGTH_SHORT).show();
                                }else {
                                    for (int i = 0; i < jsonArray.length(); i++){
                                        JSONObject object = jsonArray.optJSONObject(i);
                                        // Fields missing from an item become empty strings through
                                        // optString, so a partial item still produces a row.
                                        String order_id = object.optString("order_id");
                                        String vendor_id = object.optString("vendor_id");
                                        String item_id = object.optString("item_id");
                                        String quantity = object.optString("quantity");
                                        String sales_price = object.optString("sales_price");
                                        String unit_id = object.optString("unit_id");
                                        String detail = object.optString("detail");
                                        String status = object.optString("status");
                                        String total_price = object.optString("total_price");
                                        String color = object.optString("color");
                                        String size = object.optString("size");
                                        String code = object.optString("code");
                                        String unitTitle = object.optString("unitTitle");
                                        String VendorName = object.optString("VendorName");
                                        String itemName = object.optString("itemName");

                                        /* Setting the Data to the Model Class */
                                        InventoryModel model = new InventoryModel();
                                        model.setItem_detail_order_id(order_id);
                                        model.setItem_detail_vendor_id(vendor_id);
                                        model.setItem_detail_item_id(item_id);
                                        model.setItem_detail_quantity(quantity);
                                        model.setItem_detail_unit_id(unit_id);
                                        model.setItem_detail_details(detail);
                                        model.setItem_detail_status(status);
                                        model.setItem_detail_unit_name(unitTitle);
                                        model.setItem_detail_vendor_name(VendorName);
                                        model.setItem_detail_name(itemName);
                                        model.setSales_price(sales_price);
                                        model.setTotal_price(total_price);
                                        model.setColor(color);
                                        model.setSize(size);
                                        model.setSupplier_code(code);
                                        // Only the client id is copied from the extras; the vendor
                                        // id stored above comes from each item in the response.
                                        model.setClient_id(client_id_from_intent);

                                        /* Adding the Data to the List */
                                        inventoryModelArrayList.add(model);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // A JSONObject without an "order" key is reported the same way as
                                // an empty order.
                                Toast.makeText(InventoryDetail.this, "No Data Available", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        // Parse errors and body read errors share the generic load message.
                        e.printStackTrace();
                        Toast.makeText(InventoryDetail.this, "Unable to load data", Toast.LENGTH_SHORT).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(InventoryDetail.this, "Unable to load data", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                loadingProgressBar.setVisibility(View.GONE);
                Toast.makeText(InventoryDetail.this, "Unable to load data", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button closes this screen.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Uses the same reload trigger as the order list screen, but super is called before the
        // check here.
        if (intent.hasExtra("added_inventory")){
            checkInternetConnection();
        }
    }
}
