/*
 * Builds an inventory order for one client in memory, then posts it. orderArrayList holds one
 * JSONObject per line and is shared with OrderAdapter, which removes lines from it directly. Lines
 * are added only through onNewIntent, when AddInventory returns one chosen item. After every add
 * or remove, showOrder recalculates the total and the empty state. postOrder copies the lines into
 * the request body and hands control back to Inventory on success.
 */
package work.bentraytech.com.ybc.Activities.Supervisor.Inventories;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Models.Supervisor.Inventory.InventoryModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Interface.InventoryItemListener;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

/**
 * The inventory order being built for one client. Each "Add" button opens AddInventory, which
 * comes back here with one chosen line (CLEAR_TOP and SINGLE_TOP, so onNewIntent receives it).
 * Submitting posts the whole order as raw JSON text and returns to Inventory with
 * "added_inventory", which makes it reload its list.
 */
public class CreateInventory extends AppCompatActivity implements InventoryItemListener {

    /**
     * The client id and name come from the opening intent. invbudget is replaced by the value each
     * returned line carries.
     */
    public String client_id_from_intent = "", client_name_from_intent = "", invbudget = "";
    /**
     * Delivery date in year-month-day form, sent to the server. Empty until a date is picked.
     */
    public String selected_delivery_date = "";
    /**
     * These are the start date for the date picker, set each time it opens to today in the stored
     * time zone.
     */
    public int year, month, date;

    public Toolbar toolbar;
    public TextView toolbar_title, client_name_textView, total_textView;
    public ConstraintLayout view_constraintLayout, no_content_constraintLayout;
    public RecyclerView inventory_recyclerView;
    public RecyclerView.Adapter adapter;
    public Button add_inventory_button, add_chargeable_inventory_button, submit_button;
    public EditText detail_editText, delivery_date_editText;
    public ProgressDialog progressDialog;
    /**
     * One JSON object per order line, with the keys the order's "orderdata" array is posted with.
     */
    public ArrayList<JSONObject> orderArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_inventory);

        // The intent must be read first, because findViewById shows the client name.
        getIntentData();
        findViewById();
    }

    public void getIntentData() {
        if (getIntent().hasExtra("client_id")) {
            client_id_from_intent = getIntent().getStringExtra("client_id");
            client_name_from_intent = getIntent().getStringExtra("client_name");
        }
    }

    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        client_name_textView = findViewById(R.id.client_name_textView);
        total_textView = findViewById(R.id.total_textView);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        no_content_constraintLayout = findViewById(R.id.no_content_constraintLayout);
        inventory_recyclerView = findViewById(R.id.inventory_recyclerView);
        add_inventory_button = findViewById(R.id.add_inventory_button);
        add_chargeable_inventory_button = findViewById(R.id.add_chargeable_inventory_button);
        submit_button = findViewById(R.id.submit_button);
        detail_editText = findViewById(R.id.detail_editText);
        delivery_date_editText = findViewById(R.id.delivery_date_editText);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Create Inventory");
        client_name_textView.setText(client_name_from_intent);

        // The dialog cannot be cancelled, so Back can't hide it during a post. Both callbacks
        // dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Creating Order...");

        inventory_recyclerView.setHasFixedSize(true);
        inventory_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter stores this same list object, so a line removed in the adapter is also gone
        // from the order that submit posts.
        adapter = new OrderAdapter(CreateInventory.this, orderArrayList, this);
        inventory_recyclerView.setAdapter(adapter);
        // At start this shows the empty view and "Total : 0".
        showOrder();

        add_inventory_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The strings "non-chargeable" and "chargeable" are what select the item set in
                // AddInventory.
                openAddInventory("non-chargeable");
            }
        });

        add_chargeable_inventory_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddInventory("chargeable");
            }
        });

        delivery_date_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker();
            }
        });

        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty order is refused here. Detail and delivery date are sent as
                // entered, and are empty if left untouched.
                if (orderArrayList.size() == 0) {
                    GlobalClass.showErrorMessage(CreateInventory.this, "Please Add An Item");
                } else {
                    postOrder();
                }
            }
        });
    }

    /**
     * AddInventory reads "type", "inventory_type", "client_id" and "client_name". The
     * inventory_type "chargeable" loads the chargeable items; "non-chargeable" the plain ones.
     */
    public void openAddInventory(String inventory_type) {
        Intent intent = new Intent(CreateInventory.this, AddInventory.class);
        intent.putExtra("type", "Inventory");
        intent.putExtra("inventory_type", inventory_type);
        intent.putExtra("client_id", client_id_from_intent);
        intent.putExtra("client_name", client_name_from_intent);
        startActivity(intent);
    }

    /**
     * Takes the line AddInventory hands back. Its extra keys are spelled as AddInventory puts
     * them, including "quanity".
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without "item_id" change nothing.
        if (intent.hasExtra("item_id")) {
            try {
                JSONObject line = new JSONObject();
                // org.json's put with a null value removes the key, so an extra AddInventory
                // didn't send leaves that key out, and optString later reads it as "".
                line.put("category_id", intent.getStringExtra("category_id"));
                line.put("category_name", intent.getStringExtra("category_name"));
                line.put("item_id", intent.getStringExtra("item_id"));
                line.put("item_name", intent.getStringExtra("item_name"));
                line.put("item_code", intent.getStringExtra("item_code"));
                line.put("supplier_code", intent.getStringExtra("supplier_code"));
                line.put("unit", intent.getStringExtra("unit"));
                line.put("color", intent.getStringExtra("color"));
                line.put("size", intent.getStringExtra("size"));
                line.put("price", intent.getStringExtra("price"));
                line.put("quantity", intent.getStringExtra("quanity"));
                line.put("total_price", intent.getStringExtra("total_price"));
                line.put("inventory_type", intent.getStringExtra("inventory_type"));
                Log.e("inventory_line", String.valueOf(line));
                orderArrayList.add(line);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The latest line's budget replaces the earlier one, and it may be null if that line
            // carried none.
            invbudget = intent.getStringExtra("invbudget");
            adapter.notifyDataSetChanged();
            showOrder();
        }
    }

    @Override
    public void inventoryItemRemoved(int count) {
        showOrder();
    }

    /**
     * Shows the list or the empty message, and the order total (the sum of the lines' totals)
     * beside the client's inventory budget as AddInventory last sent it.
     */
    public void showOrder() {
        if (orderArrayList.size() == 0) {
            view_constraintLayout.setVisibility(View.GONE);
            no_content_constraintLayout.setVisibility(View.VISIBLE);
        } else {
            view_constraintLayout.setVisibility(View.VISIBLE);
            no_content_constraintLayout.setVisibility(View.GONE);
        }

        // For example, lines whose total_price is "10" and "5.5" add up to 15.5.
        float total = 0;
        for (int i = 0; i < orderArrayList.size(); i++) {
            String total_price = orderArrayList.get(i).optString("total_price");
            // An empty or non-numeric total_price adds nothing to the sum.
            if (!total_price.equals("")) {
                try {
                    total = total + Float.parseFloat(total_price);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // "#.##" keeps at most two decimals and drops trailing zeros: 15.5 shows "15.5", 20.0
        // shows "20" and 3.456 shows "3.46".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        // A missing extra makes invbudget null, and the text "null" comes from the server. In both
        // cases, and when it is empty, the budget is left out.
        if (invbudget == null || invbudget.equals("") || invbudget.equals("null")) {
            total_textView.setText("Total : " + decimalFormat.format(total));
        } else {
            total_textView.setText("Total : " + decimalFormat.format(total) + "    Budget : " + invbudget);
        }
    }

    public void openDatePicker() {
        // The picker opens on today in the stored time zone. The onDateSet parameters shadow these
        // fields, so a pick doesn't change them.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(GlobalClass.getTimeZone(CreateInventory.this)));
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        date = cal.get(Calendar.DATE);

        DatePickerDialog datePickerDialog = new DatePickerDialog(CreateInventory.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is 0-based; month and day are zero-padded.
                int months = month + 1;
                // For example, month 2 (0-based) and day 5 become "03" and "05".
                String mnth;
                if (months < 10) {
                    mnth = "0" + months;
                } else {
                    mnth = String.valueOf(months);
                }
                String days;
                if (dayOfMonth < 10) {
                    days = "0" + dayOfMonth;
                } else {
                    days = String.valueOf(dayOfMonth);
                }
                // Two forms are kept: year-month-day for the server, and day-month-year for the
                // field on screen.
                selected_delivery_date = year + "-" + mnth + "-" + days;
                delivery_date_editText.setText(days + "-" + mnth + "-" + year);
            }
        }, year, month, date);
        // Delivery cannot be asked for a day before today.
        datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
        // An empty title replaces the picker's default date heading.
        datePickerDialog.setTitle("");
        datePickerDialog.show();
    }

    /**
     * Posts {"staff_id","client_id","detail","delivery_date","orderdata":[line, ...]} as raw JSON
     * text to inventories/orderadd, the access token in the URL as the other dynamic-URL call does.
     */
    public void postOrder() {
        if (GlobalClass.isNetworkAvailable(CreateInventory.this)) {
            // Lines go into the array in list order, the order shown on screen.
            JSONArray orderdata = new JSONArray();
            for (int i = 0; i < orderArrayList.size(); i++) {
                orderdata.put(orderArrayList.get(i));
            }
            // The staff id comes from GlobalClass. The detail text and the delivery date are read
            // at submit time.
            InventoryModel order = new InventoryModel(GlobalClass.getStaffId(CreateInventory.this), client_id_from_intent,
                    detail_editText.getText().toString(), selected_delivery_date, orderdata);

            // Built with org.json: Gson would write the JSONArray's internals instead of its items.
            JSONObject body = new JSONObject();
            try {
                body.put("staff_id", order.getStaff_id());
                body.put("client_id", order.getClient_id());
                body.put("detail", order.getDetail());
                body.put("delivery_date", order.getDelivery_date());
                body.put("orderdata", order.getOrderdata());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("order_body", body.toString());

            progressDialog.show();
            // The whole URL is passed, so the call's dynamic URL is used in place of a path joined
            // to the base. The token is appended as it is stored.
            String url = RetrofitBuilder.BASE_URL + "inventories/orderadd?access_token=" + GlobalClass.getAccessToken(CreateInventory.this);
            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            // The body goes as a String holding the JSON text.
            retrofitInterface.addInventory(url, body.toString()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The dialog is dismissed first, so every outcome below leaves the screen
                    // usable.
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        try {
                            Object json = new JSONTokener(response.body().string()).nextValue();
                            Log.e("json_response_order_add", String.valueOf(json));
                            if (json instanceof JSONObject) {
                                String status = ((JSONObject) json).optString("status");
                                if (status.equals(GlobalClass.success)) {
                                    GlobalClass.showSuccessMessage(CreateInventory.this, "Order Created Successfully");
                                    // Inventory is below this screen; it reloads when the intent
                                    // carries "added_inventory".
                                    Intent intent = new Intent(CreateInventory.this, Inventory.class);
                                    intent.putExtra("added_inventory", "yes");
                                    // With Inventory already in the back stack, CLEAR_TOP finishes
                                    // the screens above it, and SINGLE_TOP delivers this intent to
                                    // its onNewIntent instead of creating a new instance.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                } else if (status.equals(GlobalClass.failure)) {
                                    String message = ((JSONObject) json).optString("response");
                                    // Here the message is matched as a substring rather than
                                    // compared exactly.
                                    if (message.contains("Invalid Access Token")) {
                                        GlobalClass.logout(CreateInventory.this);
                                        CreateInventory.this.finish();
                                    } else {
                                        GlobalClass.showErrorMessage(CreateInventory.this, message);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Read and parse errors are only logged, so nothing is shown and the
                            // order stays on screen.
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        GlobalClass.showErrorMessage(CreateInventory.this, "Error While Posting Data..");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.dismiss();
                    GlobalClass.showErrorMessage(CreateInventory.this, "Error While Posting Data..");
                }
            });
        } else {
            GlobalClass.showErrorMessage(CreateInventory.this, getResources().getString(R.string.no_internet_connection));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The lines of the order being built; the remove icon drops a line and tells the screen the
     * new count.
     */
    public static class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderHolder> {
        /**
         * orderArrayList is the activity's own list. Removals here change the order the activity
         * posts.
         */
        public Context context;
        public ArrayList<JSONObject> orderArrayList;
        public InventoryItemListener inventoryItemListener;

        public OrderAdapter(Context context, ArrayList<JSONObject> orderArrayList, InventoryItemListener inventoryItemListener) {
            this.context = context;
            this.orderArrayList = orderArrayList;
            this.inventoryItemListener = inventoryItemListener;
        }

        @Override
        public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.create_inventory_cardview, parent, false);
            return new OrderHolder(view);
        }

        @Override
        public void onBindViewHolder(final OrderHolder holder, int position) {
            JSONObject line = orderArrayList.get(position);
            // Chargeable lines are marked in their name, because both kinds share one list.
            if (line.optString("inventory_type").equals("chargeable")) {
                holder.item_name_textView.setText(line.optString("item_name") + " [Chargeable]");
            } else {
                holder.item_name_textView.setText(line.optString("item_name"));
            }
            holder.category_textView.setText(line.optString("category_name"));
            holder.code_textView.setText("Code : " + line.optString("item_code"));
            holder.color_size_textView.setText("Color : " + line.optString("color") + "    Size : " + line.optString("size"));
            // For example, quantity "3", unit "pcs" and price "2.5" show "Quantity : 3 pcs x 2.5".
            holder.quantity_textView.setText("Quantity : " + line.optString("quantity") + " " + line.optString("unit") + " x " + line.optString("price"));
            holder.total_price_textView.setText("Total : " + line.optString("total_price"));

            holder.remove_imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, because earlier removals shift the rows.
                    // NO_POSITION means the holder is no longer bound to a row, and the tap is
                    // then ignored.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        orderArrayList.remove(adapterPosition);
                        // All rows are rebound, and the listener is then given the new line count.
                        notifyDataSetChanged();
                        inventoryItemListener.inventoryItemRemoved(orderArrayList.size());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return orderArrayList.size();
        }

        /**
         * The holder looks up each row's views once, so binding only sets text and the remove
         * listener.
         */
        public static class OrderHolder extends RecyclerView.ViewHolder {
            public TextView item_name_textView, category_textView, code_textView, color_size_textView, quantity_textView, total_price_textView;
            public ImageView remove_imageView;

            public OrderHolder(View itemView) {
                super(itemView);
                item_name_textView = itemView.findViewById(R.id.item_name_textView);
                category_textView = itemView.findViewById(R.id.category_textView);
                code_textView = itemView.findViewById(R.id.code_textView);
                color_size_textView = itemView.findViewById(R.id.color_size_textView);
                quantity_textView = itemView.findViewById(R.id.quantity_textView);
                total_price_textView = itemView.findViewById(R.id.total_price_textView);
                remove_imageView = itemView.findViewById(R.id.remove_imageView);
            }
        }
    }
}
