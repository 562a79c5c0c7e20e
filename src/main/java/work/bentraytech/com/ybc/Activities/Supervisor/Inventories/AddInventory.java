/*
 * Lets a user pick one inventory variation for a client and passes the choice on to the
 * CreateInventory screen. onCreate reads the launch extras, binds the views and fetches the
 * inventory list, choosing the chargeable or regular endpoint from inventory_type. The response is
 * parsed into item, category, unit and variation lists held in fields. The spinners then cascade:
 * category filters items, an item builds its code, colour and size spinners, and a code, colour or
 * size pick fills unit, code, price, image and attachment. The add button checks the required
 * fields and forwards everything as extras to CreateInventory.
 */
package work.bentraytech.com.ybc.Activities.Supervisor.Inventories;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.icu.text.DecimalFormat;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Activities.General.ImagePreviewActivity;
import work.bentraytech.com.ybc.Models.Supervisor.Inventory.InventoryDetailModel;
import work.bentraytech.com.ybc.Models.Supervisor.Inventory.InventoryModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.DownloadManager;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

/**
 * State lives in fields shared by the nested listeners and the network callback. Selection strings
 * start as "", and "" is how the add-button check tells that nothing has been chosen yet.
 */
public class AddInventory extends AppCompatActivity {

    private TextView code_name_editText, image_preview_textView, file_attachemnt_textView;
    public TextView toolbar_title;
    public ConstraintLayout view_constraintLayout;
    public ProgressBar loadingProgressBar;
    public Toolbar toolbar;
    private EditText employee_editText, client_editText, quantity_editText;
    private Spinner item_name_spinner, code_name_spinner, unit_spinner, category_spinner, size_spinner, color_spinner;
    private Button add_order_button, download_file_button;
    private ArrayList<InventoryModel> vendorModelList = new ArrayList<>();
    /**
     * Every item parsed from the response, each with its category id. showItem copies the items of
     * one category from this list, so it must be filled before a category is picked.
     */
    private ArrayList<InventoryModel> itemModelList = new ArrayList<>();
    /**
     * Unit models in the same order as unitNameList without its leading "Select Unit" prompt, so
     * spinner position p maps to index p - 1.
     */
    private ArrayList<InventoryModel> unitModelList = new ArrayList<>();
    /**
     * Categories collected one per response element, then reduced by a HashSet pass in the
     * response handler. Spinner position p maps to index p - 1.
     */
    private ArrayList<InventoryModel> categoryModelList = new ArrayList<>();
    /**
     * Each name list below starts with a prompt entry at index 0 once it is filled, which shifts
     * every real entry up by one against its model list.
     */
    public ArrayList<String> vendorNameList = new ArrayList<>();
    public ArrayList<String> itemNameList = new ArrayList<>();
    public ArrayList<String> unitNameList = new ArrayList<>();
    public ArrayList<String> categoryNameList = new ArrayList<>();
    public ArrayAdapter itemAdapter, vendorAdatper, unitAdapter, category_adapter, codeAdapter, colorAdapter, sizeAdapter;
    /**
     * Current selections and values carried from the launch intent. invbudget holds the response's
     * top-level "invbudget" as text; the string "null" disables the add button in
     * loadSpinnerContent.
     */
    public String selected_vendor_id = "", selected_vendor_name = "", selected_unit_id = "", selected_unit_name = "", selected_item_id = "", selected_item_name = "", selected_item_code = "", invbudget = "", selected_delivery_date = "", selected_requested_date = "", selected_color = "", selected_size = "", sales_price = "", selected_supplier_code = "", client_id_from_intent = "", client_name_from_intent = "", vendor_id_from_intent = "", selected_category_id = "", selected_category_name = "", inventory_type = "", intent_type = "";

    public ArrayList<InventoryModel> unitArrayList = new ArrayList<>();
    public ArrayList<InventoryModel> colorArrayList = new ArrayList<>();
    public ArrayList<InventoryModel> sizeArrayList = new ArrayList<>();
    public ArrayList<InventoryModel> priceArrayList = new ArrayList<>();
    /**
     * One entry per item whose "variation" array was non-empty, holding the item id and that
     * item's variation models in server order. loadSpinnerContent and getSelectedValueList look
     * items up here by id.
     */
    public ArrayList<InventoryModel> variationArrayList = new ArrayList<>();
    /**
     * Spinner source lists for the current item. loadSpinnerContent clears the colour, size, code
     * and image lists before filling them for a new item.
     */
    public ArrayList<String> unitNameArrayList = new ArrayList<>();
    public ArrayList<String> colorNameArrayList = new ArrayList<>();
    public ArrayList<String> sizeNameArrayList = new ArrayList<>();
    public ArrayList<String> codeNameArrayList = new ArrayList<>();
    public ArrayList<String> priceNameArrayList = new ArrayList<>();
    public ArrayList<String> imageArrayList = new ArrayList<>();

    public ArrayList<InventoryDetailModel> unitDetailArrayList = new ArrayList<>();
    public ArrayList<InventoryDetailModel> colorDetailArrayList = new ArrayList<>();
    public ArrayList<InventoryDetailModel> sizeDetailArrayList = new ArrayList<>();
    /**
     * The current item's variations in server order. The size, code, unit and image lists receive
     * the same objects in the same order, so one index addresses the same variation in each of
     * them; code spinner position p maps to index p - 1.
     */
    public ArrayList<InventoryDetailModel> codeDetailArrayList = new ArrayList<>();
    public ArrayList<InventoryDetailModel> imageDetailArrayList = new ArrayList<>();
    public ArrayList<InventoryDetailModel> variationDetailArrayList = new ArrayList<>();


    public TextView sales_price_textView, total_price_textView, color_textView, size_textView, unit_textView, vendor_textView;
    private ImageView product_preview_imageView;
    public ProgressDialog progressDialog;

    /**
     * Attachment path of the selected item, set when an item is picked. getSelectedValueList
     * overwrites it in place with a full, space-escaped URL.
     */
    String file = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_inventory);

        // The builder has no detections set, so this installs a VM policy with no checks enabled
        // and replaces whatever VM policy the process had.
        StrictMode.VmPolicy.Builder builder = new
                StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        // getIntentData has to run first: findViewById reads intent_type and inventory_type for
        // the title, and through checkInternetConnection for the choice of endpoint.
        getIntentData();
        findViewById();
    }

    /**
     * Binds the views, sets up the toolbar and progress dialog, picks the title, and then starts
     * the fetch and attaches the listeners. It takes no arguments, so it is separate from the
     * Activity method findViewById(int) that it calls.
     */
    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        employee_editText = findViewById(R.id.employee_editText);
        client_editText = findViewById(R.id.client_editText);
        quantity_editText = findViewById(R.id.quantity_editText);
        code_name_editText = findViewById(R.id.code_name_editText);
        image_preview_textView = findViewById(R.id.image_preview_textView);
        product_preview_imageView = findViewById(R.id.product_preview_imageView);
        file_attachemnt_textView = findViewById(R.id.file_attachemnt_textView);
        download_file_button = findViewById(R.id.download_file_button);
        item_name_spinner = findViewById(R.id.item_name_spinner);
        code_name_spinner = findViewById(R.id.code_name_spinner);
        unit_spinner = findViewById(R.id.unit_spinner);
        category_spinner = findViewById(R.id.category_spinner);
        color_spinner = findViewById(R.id.color_spinner);
        add_order_button = findViewById(R.id.add_order_button);
        size_spinner = findViewById(R.id.size_spinner);
        sales_price_textView = findViewById(R.id.sales_price_textView);
        total_price_textView = findViewById(R.id.total_price_textView);
        color_textView = findViewById(R.id.color_textView);
        size_textView = findViewById(R.id.size_textView);
        unit_textView = findViewById(R.id.unit_textView);

        // getSupportActionBar gives back this toolbar only after setSupportActionBar, so these two
        // calls must stay in this order.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The dialog cannot be cancelled by the user. In this file it is only dismissed, and never
        // shown, in the fetch's status "false" branch.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Adding Inventory...");

        // The "Inventory" case changes nothing. The "Detail" case hides the vendor label only when
        // that view reference is not null.
        if (intent_type.equals("Inventory")) {
        } else if (intent_type.equals("Detail")) {
            if (vendor_textView != null) {
                vendor_textView.setVisibility(View.GONE);
            }
        }

        // Only the exact value "non-chargeable" gives the plain title; any other value gets the
        // chargeable title. fetchInventoryList uses the chargeable endpoint only for the exact
        // value "chargeable".
        if (inventory_type.equals("non-chargeable")) {
            toolbar_title.setText("Add Inventory");
        } else {
            toolbar_title.setText("Add Chargeable Inventory");
        }

        // The fetch is asynchronous and Retrofit delivers its callback on the main thread, so the
        // listeners are attached before any response is parsed.
        checkInternetConnection();
        onclickListeners();

    }

    /**
     * Reads the extras only when "type" is present; without it every field keeps its initial "".
     * For a "type" other than "Inventory" or "Detail", only intent_type and inventory_type are
     * set.
     */
    public void getIntentData() {
        if (getIntent().hasExtra("type")) {
            intent_type = getIntent().getStringExtra("type");
            inventory_type = getIntent().getStringExtra("inventory_type");

            intent_type = getIntent().getStringExtra("type");
            // In "Inventory" mode the client extras are read only when "client_id" is present, so
            // an intent without them sends an empty client id to the fetch.
            if (getIntent().getStringExtra("type").equals("Inventory")) {
                if (getIntent().hasExtra("client_id")) {
                    client_id_from_intent = getIntent().getStringExtra("client_id");
                    client_name_from_intent = getIntent().getStringExtra("client_name");

                }
            } else if (getIntent().getStringExtra("type").equals("Detail")) {
                // In "Detail" mode the vendor id from the intent also becomes the selected vendor,
                // and no client name is read.
                client_id_from_intent = getIntent().getStringExtra("client_id");
                vendor_id_from_intent = getIntent().getStringExtra("vendor_id");
                selected_vendor_id = vendor_id_from_intent;
                Log.e("selected_vendor_id", selected_vendor_id);
            }
        }
        Log.e("inventory_type", inventory_type);
    }

    /**
     * Attaches the quantity watcher, the price hint and the add-button check. The spinner
     * listeners are attached later, as each spinner's data arrives.
     */
    public void onclickListeners() {


        // Recomputes the total on every quantity edit, but only once a unit price is known.
        // resetData clears sales_price before it empties the quantity, so that empty edit skips
        // the multiplication here.
        quantity_editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {


                if (!sales_price.equals("")) {
                    if (quantity_editText.getText().toString().equals("")) {
                        total_price_textView.setText("");
                    } else {
                        // The quantity and the price are both parsed as floats. For example,
                        // quantity "3" times price "12.5" gives 37.5.
                        float total_sales_price = (Float.parseFloat(quantity_editText.getText().toString()) * Float.parseFloat(sales_price));
                        // The pattern "#.##" keeps at most two decimals and drops trailing zeros,
                        // so 37.5 shows as "37.5" and 2 × 10 = 20.0 shows as "20".
                        DecimalFormat decimalFormat = new DecimalFormat("#.##");
                        decimalFormat.format(total_sales_price);
                        String total_amount = String.valueOf(decimalFormat.format(total_sales_price));
                        total_price_textView.setText(total_amount);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });

        sales_price_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint appears only while no price is shown and the current item has at least
                // one variation, which means a size or code still has to be picked.
                if (sales_price_textView.getText().toString().equals("") && sizeDetailArrayList.size() != 0) {
                    GlobalClass.showInfoMessage(AddInventory.this, "Please Select Size First");
                }
            }
        });

        add_order_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("category_id", selected_category_id);
                Log.e("category_name", selected_category_name);
                Log.e("item_id", selected_item_id);
                Log.e("item_name", selected_item_name);
                Log.e("size_name", selected_size);
                Log.e("color_name", selected_color);
                Log.e("code", code_name_editText.getText().toString());
                Log.e("unit", unit_textView.getText().toString());
                Log.e("quanity", quantity_editText.getText().toString());
                Log.e("sales_price", sales_price_textView.getText().toString());
                Log.e("total_price", total_price_textView.getText().toString());

                // Required fields are category, item name, unit text, code text, size and
                // quantity. Colour, price and total are not checked, so a total can be "" when the
                // price was never set.
                if (!selected_category_id.equals("") && !selected_item_name.equals("") && !unit_textView.getText().toString().equals("") && !code_name_editText.getText().toString().equals("") && !selected_size.equals("") && !quantity_editText.getText().toString().equals("")) {
                    // The code field's text goes to both the item_code and the supplier_code
                    // parameters.
                    onInventoryAdded(selected_category_id, selected_category_name, selected_item_id, selected_item_name, code_name_editText.getText().toString(), unit_textView.getText().toString(), selected_color, selected_size, sales_price_textView.getText().toString(), quantity_editText.getText().toString(), total_price_textView.getText().toString(), code_name_editText.getText().toString());
                } else {
                    GlobalClass.showErrorMessage(AddInventory.this, "All Fields Are Required");
                }

            }
        });
    }

    /**
     * Returns to the screen that launched this one, marked with "added_inventory". CLEAR_TOP
     * together with SINGLE_TOP brings back the existing instance and hands it the intent instead
     * of creating a new one when that instance ends up on top.
     */
    public void onActivityClosed() {
        if (intent_type.equals("Inventory")) {
            Intent intent = new Intent(AddInventory.this, Inventory.class);
            intent.putExtra("added_inventory", "yes");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (intent_type.equals("Detail")) {
            Intent intent = new Intent(AddInventory.this, InventoryDetail.class);
            intent.putExtra("added_inventory", "yes");
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }


    /**
     * Packs the selection, invbudget and the client values from the intent into extras for
     * CreateInventory. Renaming any key string changes what the receiving screen finds under it.
     */
    void onInventoryAdded(String category_id, String category_name, String selected_item_id, String selected_item_name, String selected_item_code, String selected_unit_name, String selected_color, String selected_size, String sales_price, String quantity, String total_price, String supplier_code) {
        Log.e("inventory_type_send", inventory_type);

        Intent intent = new Intent(AddInventory.this, CreateInventory.class);
        intent.putExtra("category_id", category_id);
        intent.putExtra("category_name", category_name);
        intent.putExtra("item_id", selected_item_id);
        intent.putExtra("item_name", selected_item_name);
        intent.putExtra("item_code", selected_item_code);
        intent.putExtra("unit", selected_unit_name);
        intent.putExtra("color", selected_color);
        intent.putExtra("size", selected_size);
        intent.putExtra("price", sales_price);
        intent.putExtra("quanity", quantity);
        intent.putExtra("total_price", total_price);
        intent.putExtra("invbudget", invbudget);
        intent.putExtra("supplier_code", supplier_code);
        intent.putExtra("client_id", client_id_from_intent);
        intent.putExtra("client_name", client_name_from_intent);
        intent.putExtra("inventory_type", inventory_type);
        // CLEAR_TOP removes the activities above an existing CreateInventory, and finish() takes
        // this screen off the stack so Back does not return to the form.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    /**
     * There is no retry. Without a network, nothing is fetched and the error message is the only
     * feedback.
     */
    public void checkInternetConnection() {
        if (GlobalClass.isNetworkAvailable(AddInventory.this)) {
            fetchInventoryList();
        } else {
            GlobalClass.showErrorMessage(AddInventory.this, getResources().getString(R.string.no_internet_connection));
        }
    }


    /**
     * Runs one request and builds every list from the response. The status branch fills items,
     * categories, units and variations. The top-level "unit" and "item" keys and the category
     * spinner are handled after the status branch, for any JSON object response.
     */
    public void fetchInventoryList() {
        Log.e("client_id_from_intent", client_id_from_intent);
        RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        Call<ResponseBody> call;
        if (inventory_type.equals("chargeable")) {
            call = retrofitInterface.getChargeableInventory(GlobalClass.getAccessToken(this), client_id_from_intent);
        } else {
            call = retrofitInterface.getInventory(GlobalClass.getAccessToken(this), client_id_from_intent);
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {

                        // The body is read as one string and tokenised. Only a JSON object is
                        // handled; an array or scalar response produces no change on screen.
                        Object json = new JSONTokener(response.body().string().toString()).nextValue();
                        Log.e("json_response_inve", String.valueOf(json));
                        if (json instanceof JSONObject) {
                            // Status "failure", "true" and "false" each take their own branch. Any
                            // other status, or a missing status, goes straight to the top-level
                            // unit, item and category handling.
                            if (((JSONObject) json).has("status")) {
                                String status = ((JSONObject) json).optString("status");
                                if (status.toString().equals("failure")) {
                                    String responseMessage = ((JSONObject) json).optString("response");
                                    // An expired or invalid token logs the user out and closes
                                    // this screen. Other failures are only acted on when "data"
                                    // contains "empty data".
                                    if (responseMessage.contains("Invalid Access Token")) {
                                        GlobalClass.logout(AddInventory.this);
                                        AddInventory.this.finish();
                                    } else {
                                        if (((JSONObject) json).has("data")) {
                                            String data = ((JSONObject) json).optString("data");
                                            // The screen stays open in this case: only the
                                            // progress bar is hidden before the message is shown.
                                            if (data.contains("empty data")) {
                                                loadingProgressBar.setVisibility(View.GONE);
                                                GlobalClass.showInfoMessage(AddInventory.this, "No Inventory Content Available");
                                            }
                                        }
                                    }
                                } else if (status.equals("true")) {
                                    // A "data" value that is exactly "empty data" closes the
                                    // screen. Otherwise "data" is read as an array with one
                                    // element per item.
                                    if (((JSONObject) json).optString("data").equals("empty data")) {
                                        GlobalClass.showErrorMessage(AddInventory.this, "No Inventory Available");
                                        AddInventory.this.finish();
                                    } else {
                                        JSONArray array = ((JSONObject) json).optJSONArray("data");
                                        if (array.length() != 0) {
                                            // Starts the item lists again, with the prompt at
                                            // index 0 of the names. The category, variation and
                                            // unit model lists are not cleared here.
                                            itemNameList.clear();
                                            itemModelList.clear();
                                            itemNameList.add("Select Item");

                                            for (int i = 0; i < array.length(); i++) {

                                                JSONObject object = array.optJSONObject(i);
                                                ArrayList<String> unitArrayList = new ArrayList<>();
                                                ArrayList<String> colorArrayList = new ArrayList<>();
                                                ArrayList<String> sizeArrayList = new ArrayList<>();
                                                ArrayList<String> priceArrayList = new ArrayList<>();
                                                // Collects this item's variations; it is stored in
                                                // variationArrayList only when at least one
                                                // variation was parsed.
                                                ArrayList<InventoryDetailModel> childItemsArrayList = new ArrayList<>();

                                                String item_id = "", unit_id = "", item_name = "", item_code = "", file = "", category_id = "";


                                                if (object.has("item")) {
                                                    // optString returns the text "null" for a JSON null.
                                                    // A null item closes the screen, but the loop still
                                                    // reads the rest of the element and the later
                                                    // elements.
                                                    if (!object.optString("item").equals("null")) {
                                                        JSONObject jsonObject = object.optJSONObject("item");
                                                        item_id = jsonObject.optString("item_id");
                                                        category_id = jsonObject.optString("category_id");
                                                        item_name = jsonObject.optString("name");
                                                        item_code = jsonObject.optString("code");
                                                        unit_id = jsonObject.optString("unit_id");
                                                        file = jsonObject.optString("file");
                                                        // Overwritten on each element, so after the loop it
                                                        // holds the unit id of the last item that had one.
                                                        selected_unit_id = unit_id;

                                                        InventoryModel model = new InventoryModel();
                                                        model.setItem_id(item_id);
                                                        model.setCategory_id(category_id);
                                                        model.setItem_name(item_name);
                                                        model.setItem_code(item_code);
                                                        model.setFile(file);
                                                        itemModelList.add(model);
                                                        itemNameList.add(item_name);
                                                        // The form is revealed as soon as any item has been
                                                        // parsed.
                                                        loadingProgressBar.setVisibility(View.GONE);
                                                        view_constraintLayout.setVisibility(View.VISIBLE);

                                                    } else {
                                                        GlobalClass.showInfoMessage(AddInventory.this, "No Item Available");
                                                        AddInventory.this.finish();
                                                    }
                                                }
                                                // One category is added per element, so items that
                                                // share a category add duplicate entries until the
                                                // HashSet pass below.
                                                if (object.has("category")) {
                                                    JSONObject category_object = object.optJSONObject("category");
                                                    String category_id_locsl = category_object.optString("category_id");
                                                    String category_title = category_object.optString("title");
                                                    InventoryModel model = new InventoryModel();
                                                    model.setCategory_id(category_id_locsl);
                                                    model.setCategory_name(category_title);
                                                    categoryModelList.add(model);
                                                }

                                                // Finds the active unit whose id matches this item's
                                                // unit_id and stores its title. Because the field is
                                                // shared, the last item with a match decides the
                                                // final name.
                                                if (object.has("unit")) {
                                                    JSONArray unit_array = object.optJSONArray("unit");
                                                    Log.e("unit_array", String.valueOf(unit_array));
                                                    for (int k = 0; k < unit_array.length(); k++) {
                                                        JSONObject jsonObject = unit_array.optJSONObject(k);
                                                        String unit_title = jsonObject.optString("title");
                                                        String status_unit = jsonObject.optString("status");
                                                        if (status_unit.equalsIgnoreCase("Active")) {
                                                            if (unit_id.equals(jsonObject.optString("unit_id"))) {
                                                                selected_unit_name = unit_title;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }


                                                if (object.has("variation")) {
                                                    JSONArray childItems = object.optJSONArray("variation");
                                                    if (childItems.length() != 0) {
                                                        for (int im = 0; im < childItems.length(); im++) {
                                                            JSONObject jsonObject = childItems.optJSONObject(im);
                                                            String color;
                                                            // An empty colour becomes "none", so every variation
                                                            // has a colour label and a colour can be matched in
                                                            // the spinner and in getSelectedValueList.
                                                            if (!jsonObject.optString("color").equals("")) {
                                                                color = jsonObject.optString("color");
                                                            } else {
                                                                color = "none";
                                                            }

                                                            String variations_size = jsonObject.optString("size");
                                                            String variations_price = jsonObject.optString("price");
                                                            String variations_supplier_code = jsonObject.optString("supplier_code");
                                                            // The unit is read from the key "unnit" exactly as
                                                            // spelled, and every other field from its own key; a
                                                            // missing key gives "".
                                                            String variations_unit = jsonObject.optString("unnit");
                                                            String image = jsonObject.optString("image");


                                                            Log.e("color", item_id + "-->" + color);
                                                            Log.e("size", item_id + "-->" + variations_size);
                                                            Log.e("price", item_id + "-->" + variations_price);

                                                            InventoryDetailModel model = new InventoryDetailModel();
                                                            model.setColor(color);
                                                            model.setSize(variations_size);
                                                            model.setSales_price(variations_price);
                                                            model.setSupplier_code(variations_supplier_code);
                                                            model.setUnit(variations_unit);
                                                            model.setImage(image);
                                                            childItemsArrayList.add(model);
                                                        }
                                                        // Added once per item after all of its variations
                                                        // are read, so each entry holds that item's full
                                                        // variation list.
                                                        variationArrayList.add(new InventoryModel(item_id, childItemsArrayList));
                                                    }
                                                }

                                            }

                                            // Read from the top level of the response. A JSON null
                                            // arrives as the text "null", which loadSpinnerContent
                                            // treats as no budget and disables the add button.
                                            invbudget = ((JSONObject) json).optString("invbudget");

                                            Log.e("invbudget", invbudget);
                                        } else {
                                            GlobalClass.showErrorMessage(AddInventory.this, "No Inventory Available");
                                            AddInventory.this.finish();
                                        }
                                    }
                                } else if (status.equals("false")) {
                                    // Status "false" closes the screen with a message.
                                    progressDialog.dismiss();
                                    GlobalClass.showErrorMessage(AddInventory.this, "No Inventory Assigned");
                                    AddInventory.this.finish();
                                }
                            }


                            // The top-level unit list keeps every unit, active or not, after a
                            // "Select Unit" prompt; showUnit then attaches it to the unit spinner.
                            if (((JSONObject) json).has("unit")) {
                                unitNameList.clear();
                                unitModelList.clear();
                                unitNameList.add("Select Unit");
                                JSONArray unit_array = ((JSONObject) json).optJSONArray("unit");
                                for (int j = 0; j < unit_array.length(); j++) {
                                    JSONObject jsonObject = unit_array.optJSONObject(j);
                                    String unit_id = jsonObject.optString("unit_id");
                                    String unit_title = jsonObject.optString("title");
                                    String status_unit = jsonObject.optString("status");

                                    InventoryModel model = new InventoryModel();
                                    model.setUnit_id(unit_id);
                                    model.setUnit_title(unit_title);
                                    unitModelList.add(model);
                                    unitNameList.add(unit_title);
                                }
                                showUnit();
                            }

                            // A top-level "item" object replaces the item models with this single
                            // item and appends its name to the names, then reveals the form.
                            if (((JSONObject) json).has("item")) {
                                itemModelList.clear();
                                JSONObject object = ((JSONObject) json).optJSONObject("item");
                                String item_id = object.optString("item_id");
                                String item_name = object.optString("name");

                                InventoryModel item_model = new InventoryModel();
                                item_model.setItem_id(item_id);
                                item_model.setItem_name(item_name);
                                itemModelList.add(item_model);
                                itemNameList.add(item_name);
                                loadingProgressBar.setVisibility(View.GONE);
                                view_constraintLayout.setVisibility(View.VISIBLE);
                            }
                            // The HashSet collapses entries that InventoryModel's equals and
                            // hashCode treat as equal. HashSet iteration order is not defined, so
                            // the category order can differ from the server order.
                            Set<InventoryModel> set = new HashSet<InventoryModel>(categoryModelList);
                            categoryModelList.clear();
                            categoryModelList.addAll(set);

                            // Rebuilt with the prompt first, so category spinner position p
                            // matches categoryModelList index p - 1.
                            categoryNameList.clear();
                            categoryNameList.add("Select Category");
                            for (int j = 0; j < categoryModelList.size(); j++) {
                                Log.e("id_category", categoryModelList.get(j).getCategory_id());
                                Log.e("name_category", categoryModelList.get(j).getCategory_name());
                                categoryNameList.add(categoryModelList.get(j).getCategory_name());
                            }
                            // Position 0 is drawn grey and disabled, so the prompt shows as the
                            // initial selection but cannot be picked from the dropdown. The same
                            // adapter pattern is used for every spinner in this file.
                            category_adapter = new ArrayAdapter(AddInventory.this, android.R.layout.simple_spinner_dropdown_item, categoryNameList) {
                                @Override
                                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                    View mView = super.getDropDownView(position, convertView, parent);
                                    TextView mTextView = (TextView) mView;
                                    if (position == 0) {
                                        mTextView.setTextColor(Color.GRAY);
                                    } else {
                                        mTextView.setTextColor(Color.BLACK);
                                    }
                                    return mView;
                                }

                                @Override
                                public boolean isEnabled(int position) {
                                    if (position == 0) {
                                        return false;
                                    } else {
                                        return true;
                                    }
                                }
                            };
                            category_spinner.setAdapter(category_adapter);

                            // Spinner reports its initial position 0 when an adapter is set; the
                            // position > 0 guard ignores that and reacts only to a real category.
                            category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    if (position > 0) {
                                        selected_category_id = categoryModelList.get(position - 1).getCategory_id();
                                        selected_category_name = categoryModelList.get(position - 1).getCategory_name();

                                        // Clears the size and colour spinners and the detail
                                        // fields left from an earlier item, then shows only the
                                        // items of the new category.
                                        size_spinner.setAdapter(null);
                                        color_spinner.setAdapter(null);

                                        resetData();

                                        showItem(selected_category_id);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });




                        }

                    } catch (IOException e) {
                        // Read or parse errors are only printed, so the screen stays as it was
                        // when the error happened, with the progress bar still showing if no item
                        // had been parsed.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx response only logs its error body; the user gets no message.
                    try {
                        Log.e("error_inv", response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure is only logged, and the progress bar stays visible.
                Log.e("fail_inv", String.valueOf(t.getMessage()));
            }
        });


    }

    public void showVendor() {

        vendorAdatper = new ArrayAdapter(AddInventory.this, android.R.layout.simple_spinner_dropdown_item, vendorNameList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };
    }


    /**
     * Attaches the top-level unit list to the unit spinner. A pick sets the unit id and name from
     * unitModelList at position - 1.
     */
    public void showUnit() {

        unitAdapter = new ArrayAdapter(AddInventory.this, android.R.layout.simple_spinner_dropdown_item, unitNameList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };


        unit_spinner.setAdapter(unitAdapter);
        unit_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    selected_unit_id = unitModelList.get(position - 1).getUnit_id();
                    selected_unit_name = unitModelList.get(position - 1).getUnit_title();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Filters itemModelList down to one category, copying the matching items into a new list that
     * the item listener captures. For example, items A (cat 1), B (cat 2) and C (cat 1) with
     * category 1 give names [Select Item, A, C] and models [A, C], so position 2 picks C.
     */
    public void showItem(String category_id_local) {

        itemNameList.clear();
        itemNameList.add("Select Item");
        ArrayList<InventoryModel> dummyModel = new ArrayList<>();
        dummyModel.clear();
        for (int i = 0; i < itemModelList.size(); i++) {

            if (itemModelList.get(i).getCategory_id().equals(category_id_local)) {
                InventoryModel item_model = new InventoryModel();
                item_model.setItem_id(itemModelList.get(i).getItem_id());
                item_model.setCategory_id(itemModelList.get(i).getCategory_id());
                item_model.setItem_name(itemModelList.get(i).getItem_name());
                item_model.setItem_code(itemModelList.get(i).getItem_code());
                item_model.setFile(itemModelList.get(i).getFile());
                Log.e("item_ids", itemModelList.get(i).getItem_id());
                Log.e("file_name_list", itemModelList.get(i).getFile());
                dummyModel.add(item_model);
                itemNameList.add(itemModelList.get(i).getItem_name());
            }
        }

        itemAdapter = new ArrayAdapter(AddInventory.this, android.R.layout.simple_spinner_dropdown_item, itemNameList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };

        item_name_spinner.setAdapter(itemAdapter);
        // Each showItem call installs a new listener bound to its own filtered list, so positions
        // always refer to the items of the current category.
        item_name_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    selected_item_id = dummyModel.get(position - 1).getItem_id();
                    selected_item_name = dummyModel.get(position - 1).getItem_name();
                    selected_item_code = dummyModel.get(position - 1).getItem_code();
                    selected_unit_name = dummyModel.get(position - 1).getUnit_id();
                    file = dummyModel.get(position - 1).getFile();

                    Log.e("selected_item_code", selected_item_code);

                    // The old price, code and unit are cleared before the new item's variations
                    // are loaded.
                    resetData();
                    loadSpinnerContent(selected_item_id);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow only finishes this screen; it does not go through onActivityClosed.
            case android.R.id.home:
                AddInventory.this.finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Builds the code, colour and size spinners for one item from variationArrayList and sets the
     * add button state. The colour and size listeners close over the local lists built here, and
     * the item id is passed on to getSelectedValueList.
     */
    void loadSpinnerContent(String item_id) {

        // These two lists hold the colour and size choices without duplicates and become the
        // adapters' data. Spinner positions index them directly, because their prompt is at index
        // 0.
        ArrayList<String> sizeName = new ArrayList<>();
        ArrayList<String> localColorNameArrayList = new ArrayList<>();
        sizeName.clear();
        localColorNameArrayList.clear();

        colorNameArrayList.clear();
        colorDetailArrayList.clear();
        sizeNameArrayList.clear();
        sizeDetailArrayList.clear();
        codeNameArrayList.clear();
        codeDetailArrayList.clear();
        imageArrayList.clear();
        imageDetailArrayList.clear();
        sales_price = "";
        Log.e("item_id_item_id", item_id);

        // First button pass: it is disabled when no item at all has variations or when invbudget
        // is the text "null". It is checked again below against this item's own variations.
        if (variationArrayList.size() == 0) {
            add_order_button.setEnabled(false);
            add_order_button.setClickable(false);
            add_order_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
        } else {
            if (invbudget.equals("null")) {
                add_order_button.setEnabled(false);
                add_order_button.setClickable(false);
                add_order_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));
            } else {
                add_order_button.setEnabled(true);
                add_order_button.setClickable(true);
                add_order_button.setBackground(getResources().getDrawable(R.drawable.request_button_background));
            }
        }

        if (variationArrayList.size() != 0) {
            // The prompts are added once, then each variation of the item adds its colour, size,
            // code and image in the same order. A code spinner position therefore matches
            // codeDetailArrayList at position - 1.
            colorNameArrayList.add("Select Color");
            sizeNameArrayList.add("Select Size");
            codeNameArrayList.add("Select Code");
            for (int index = 0; index < variationArrayList.size(); index++) {
                if (variationArrayList.get(index).getItem_id().equals(item_id)) {
                    for (int index1 = 0; index1 < variationArrayList.get(index).getChildItems().size(); index1++) {
                        Log.e("color_here", variationArrayList.get(index).getChildItems().get((index1)).getColor());
                        Log.e("size_here", variationArrayList.get(index).getChildItems().get(index1).getSize());
                        Log.e("image_here", variationArrayList.get(index).getChildItems().get(index1).getImage());
                        colorNameArrayList.add(variationArrayList.get(index).getChildItems().get(index1).getColor());
                        sizeNameArrayList.add(variationArrayList.get(index).getChildItems().get(index1).getSize());
                        codeNameArrayList.add(variationArrayList.get(index).getChildItems().get(index1).getSupplier_code());
                        imageArrayList.add(variationArrayList.get(index).getChildItems().get(index1).getImage());
                        // model carries only the colour. sizeModel carries the full variation and
                        // is shared by the size, code, unit and image lists, so they stay
                        // index-aligned.
                        InventoryDetailModel model = new InventoryDetailModel();
                        InventoryDetailModel sizeModel = new InventoryDetailModel();
                        model.setColor(variationArrayList.get(index).getChildItems().get(index1).getColor());
                        sizeModel.setColor(variationArrayList.get(index).getChildItems().get(index1).getColor());
                        sizeModel.setSize(variationArrayList.get(index).getChildItems().get(index1).getSize());
                        sizeModel.setSales_price(variationArrayList.get(index).getChildItems().get(index1).getSales_price());
                        sizeModel.setSupplier_code(variationArrayList.get(index).getChildItems().get(index1).getSupplier_code());
                        sizeModel.setUnit(variationArrayList.get(index).getChildItems().get(index1).getUnit());
                        sizeModel.setImage(variationArrayList.get(index).getChildItems().get(index1).getImage());
                        colorDetailArrayList.add(model);
                        sizeDetailArrayList.add(sizeModel);
                        codeDetailArrayList.add(sizeModel);
                        // unitDetailArrayList is not cleared at the start of this method, so it
                        // keeps entries from earlier items as well.
                        unitDetailArrayList.add(sizeModel);
                        imageDetailArrayList.add(sizeModel);
                    }
                }
            }




            codeAdapter = new ArrayAdapter(AddInventory.this, android.R.layout.simple_spinner_dropdown_item, codeNameArrayList) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getDropDownView(position, convertView, parent);
                    TextView mTextView = (TextView) mView;
                    if (position == 0) {
                        mTextView.setTextColor(Color.GRAY);
                    } else {
                        mTextView.setTextColor(Color.BLACK);
                    }
                    return mView;
                }

                @Override
                public boolean isEnabled(int position) {
                    if (position == 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            };
            code_name_spinner.setAdapter(codeAdapter);
            code_name_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        // A code pick describes one exact variation, so colour, size, price, unit
                        // and code are all set from that single entry. The colour and size
                        // spinners are not moved to match it.
                        resetData();
                        selected_supplier_code = codeDetailArrayList.get(position - 1).getSupplier_code();
                        selected_color = codeDetailArrayList.get(position - 1).getColor();
                        selected_size = codeDetailArrayList.get(position - 1).getSize();
                        sales_price = codeDetailArrayList.get(position - 1).getSales_price();
                        code_name_editText.setText(selected_supplier_code);
                        unit_textView.setText(codeDetailArrayList.get(position - 1).getUnit());
                        sales_price_textView.setText(sales_price);
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            // Second button pass, scoped to this item: an item without variations leaves the
            // detail lists empty and disables the button; otherwise the budget check decides.
            if (colorDetailArrayList.size() == 0 || sizeDetailArrayList.size() == 0) {
                add_order_button.setEnabled(false);
                add_order_button.setClickable(false);
                add_order_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));

            } else {
                if (invbudget.equals("null")) {
                    add_order_button.setEnabled(false);
                    add_order_button.setClickable(false);
                    add_order_button.setBackground(getResources().getDrawable(R.drawable.disable_default_background));

                } else {
                    add_order_button.setEnabled(true);
                    add_order_button.setClickable(true);
                    add_order_button.setBackground(getResources().getDrawable(R.drawable.request_button_background));
                }
            }


            // Keeps the first occurrence of each size in order. For example, variations (Red,S),
            // (Blue,S) and (Red,M) give sizes [Select Size, S, M] and colours [Select Color, Red,
            // Blue], while codes keep all three.
            for (int i = 0; i < sizeNameArrayList.size(); i++) {
                if (!sizeName.contains(sizeNameArrayList.get(i).toString())) {
                    sizeName.add(sizeNameArrayList.get(i).toString());
                }
            }

            for (int i = 0; i < colorNameArrayList.size(); i++) {
                Log.e("colorNamesHere", colorNameArrayList.get(i).toString());
                if (!localColorNameArrayList.contains(colorNameArrayList.get(i).toString())) {
                    localColorNameArrayList.add(colorNameArrayList.get(i).toString());
                }
            }


            colorAdapter = new ArrayAdapter(AddInventory.this, android.R.layout.simple_spinner_dropdown_item, localColorNameArrayList) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getDropDownView(position, convertView, parent);
                    TextView mTextView = (TextView) mView;
                    if (position == 0) {
                        mTextView.setTextColor(Color.GRAY);
                    } else {
                        mTextView.setTextColor(Color.BLACK);
                    }
                    return mView;
                }

                @Override
                public boolean isEnabled(int position) {
                    if (position == 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            };
            sizeAdapter = new ArrayAdapter(AddInventory.this, android.R.layout.simple_spinner_dropdown_item, sizeName) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getDropDownView(position, convertView, parent);
                    TextView mTextView = (TextView) mView;
                    if (position == 0) {
                        mTextView.setTextColor(Color.GRAY);
                    } else {
                        mTextView.setTextColor(Color.BLACK);
                    }
                    return mView;
                }

                @Override
                public boolean isEnabled(int position) {
                    if (position == 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            };
            color_spinner.setAdapter(colorAdapter);
            color_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {


                        // The position indexes the de-duplicated colour list, which already has
                        // its prompt at 0, so no offset is subtracted.
                        selected_color = localColorNameArrayList.get(position).toString();


                        // Finds the first variation with this colour. The colour list is built
                        // from these same variations, so a match always exists and the default of
                        // 0 is only a starting value.
                        int variationIndex = 0;
                        for (int i = 0; i < codeDetailArrayList.size(); i++) {
                            if (codeDetailArrayList.get(i).getColor().equals(selected_color)) {
                                variationIndex = i;
                                break;
                            }
                        }

                        // The fields are cleared first, including the quantity, and then filled
                        // from that first matching variation. When no size is chosen yet, the
                        // getSelectedValueList call below empties the unit and code fields again.
                        resetData();
                        unit_textView.setText(codeDetailArrayList.get(variationIndex).getUnit());
                        code_name_editText.setText(codeDetailArrayList.get(variationIndex).getSupplier_code());
                        sales_price = sizeDetailArrayList.get(variationIndex).getSales_price();
                        sales_price_textView.setText(sales_price);
                        Log.e("image_here_selct", imageDetailArrayList.get(variationIndex).getImage());

                        Log.e("sales_price", sales_price);
                        getSelectedValueList(item_id, selected_color, selected_size);

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            size_spinner.setAdapter(sizeAdapter);
            size_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        // Sizes come from the de-duplicated list. The fields are not reset here,
                        // so a price change from this pick leaves the shown total as it was until
                        // the next quantity edit.
                        selected_size = sizeName.get(position);
                        getSelectedValueList(item_id, selected_color, selected_size);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


        }


    }

    /**
     * Clears the displayed detail fields. sales_price is emptied before the quantity, so the
     * quantity watcher skips its total calculation; the selected category, item, colour and size
     * strings are kept.
     */
    void resetData() {
        sales_price = "";
        color_textView.setText("");
        size_textView.setText("");
        quantity_editText.setText("");
        total_price_textView.setText("");
        unit_textView.setText("");
        sales_price_textView.setText("");
        code_name_editText.setText("");
        image_preview_textView.setVisibility(View.GONE);
        product_preview_imageView.setVisibility(View.GONE);
    }

    /**
     * Shows the product image only for a non-empty name other than the text "null". The URL is
     * IMAGE_BASE_URL followed by the name, and it is used for both the Glide load and the
     * tap-to-preview screen.
     */
    private void loadImage(String filename) {
        if (!filename.equals("null") && !filename.equals(null) && !filename.isEmpty()) {
            image_preview_textView.setVisibility(View.VISIBLE);
            product_preview_imageView.setVisibility(View.VISIBLE);
            //Load the image
            String url = RetrofitBuilder.IMAGE_BASE_URL + filename;
            Log.e("url_here", url);
            // Loading with the application context ties the request to the application's lifecycle
            // rather than to this activity.
            Glide.with(getApplicationContext()).load(url).into(product_preview_imageView);
            product_preview_imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddInventory.this, ImagePreviewActivity.class);
                    intent.putExtra("photo_url", url);
                    startActivity(intent);
                }
            });
        } else {
            if (filename.contains(" ")) {
                // Replace the space with %20
                filename = filename.replace(" ", "%20");
            }
            // With no usable name, both the image label and the image view are hidden.
            image_preview_textView.setVisibility(View.GONE);
            product_preview_imageView.setVisibility(View.GONE);
            // Cannot Load the image because filename is empty or "null"
        }
    }

    /**
     * This finds the first variation of item_id whose colour and size both equal the selection.
     * From it the method shows the image, unit, supplier code and unit price. With no match, the
     * first three are empty strings, so the image is hidden and the unit and code fields are
     * cleared; the price stays. The break leaves only the inner loop.
     */
    public void getSelectedValueList(String item_id, String selected_color, String selected_size) {
        Log.e("item_id_selected", item_id);
        Log.e("color_selected", selected_color);
        Log.e("size_selected", selected_size);
        Log.e("file-name", file);
        String filename = "";
        String unit = "";
        String code = "";

        // When the colour or size is still empty, no search runs and filename, unit and code stay
        // "", which hides the image and empties the unit and code fields below.
        if (selected_color.equals("") || selected_size.equals("")) {

        } else {
            for (int i = 0; i < variationArrayList.size(); i++) {
                if (variationArrayList.get(i).getItem_id().equals(item_id)) {
                    for (int j = 0; j < variationArrayList.get(i).getChildItems().size(); j++) {

                        if (variationArrayList.get(i).getChildItems().get(j).getColor().equals(selected_color) && variationArrayList.get(i).getChildItems().get(j).getSize().equals(selected_size)) {
                            filename = variationArrayList.get(i).getChildItems().get(j).getImage();
                            unit = variationArrayList.get(i).getChildItems().get(j).getUnit();
                            code = variationArrayList.get(i).getChildItems().get(j).getSupplier_code();
                            // The price and its text view change only on a match; without a match
                            // the previous price stays on screen.
                            sales_price = variationArrayList.get(i).getChildItems().get(j).getSales_price();
                            sales_price_textView.setText(sales_price);
                            Log.e("unit", variationArrayList.get(i).getChildItems().get(j).getUnit());
                            Log.e("code", variationArrayList.get(i).getChildItems().get(j).getSupplier_code());
                            Log.e("image", variationArrayList.get(i).getChildItems().get(j).getImage());
                            break;

                        }
                    }
                }
            }
        }


        // Applied whether or not a match was found, so an earlier variation's unit, code and image
        // are always replaced.
        loadImage(filename);
        unit_textView.setText(unit);
        code_name_editText.setText(code);

        // The attachment belongs to the item rather than the variation, so it is shown for any
        // colour or size pick of an item with a file.
        if (file.equals("") || file.equals("null") || file.equals(null)) {
            file_attachemnt_textView.setVisibility(View.GONE);
            download_file_button.setVisibility(View.GONE);
        } else {
            Log.e("file_before", file);
            // A relative path gets FILE_BASE_URL in front of it. Because the field itself is
            // rewritten, later calls find the full URL and skip this prefix whenever that URL
            // starts with "http".
            if (!file.startsWith("http") && !file.startsWith("https:")) {
                file = RetrofitBuilder.FILE_BASE_URL + file;
            }
            // Spaces become %20. For example, "docs/spec a.pdf" becomes the base URL followed by
            // "docs/spec%20a.pdf"; a second pass changes nothing because %20 has no space.
            if (file.contains(" ")) {
                // Replace the space with %20
                file = file.replace(" ", "%20");
            }
            Log.e("file_url", file);

            file_attachemnt_textView.setVisibility(View.VISIBLE);
            download_file_button.setVisibility(View.VISIBLE);
            download_file_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the app's own DownloadManager class from its utils package. It is
                    // asked whether a file for this item name and URL already exists, and opens
                    // that file if so; otherwise it downloads it.
                    DownloadManager downloadManager = new DownloadManager(AddInventory.this);
                    if (downloadManager.fileExist(selected_item_name, file)) {
                        downloadManager.openFile(downloadManager.getFile(selected_item_name, file));
                    } else {
                        downloadManager.downloadFile(selected_item_name, file);
                    }
                }
            });
        }

    }

}
