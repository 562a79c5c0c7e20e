/*
 * Shows a list of inventory order lines as cards and lets a user delete or edit one through remote
 * calls. Each card shows its row's values; rows whose status is Pending get an overflow menu whose
 * delete entry asks for confirmation, calls deleteInventory and removes the row when the reply
 * status contains "Success Delete". updateInventoryOrder opens an edit dialog, stores its widgets
 * in adapter-wide fields and calls fetchInventory, which fills the item and unit spinners from
 * getInventory and preselects the row's values. The spinner listeners write the shared selected_*
 * fields, and the update button sends them with editInventory. Because the fetch callbacks use
 * unit_spinner and item_name_spinner, those fields must be assigned before the reply arrives, as
 * updateInventoryOrder does before it starts the fetch.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.Inventories;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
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

import work.bentraytech.com.ybc.Models.Supervisor.Inventory.InventoryModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

/**
 * Binds rows of inventoryModelArrayList to inventory_detail_cardview cards. It also holds the
 * widgets and spinner lists of the most recently opened edit dialog.
 */
public class InventoryDetailAdapter extends RecyclerView.Adapter<InventoryDetailAdapter.InventoryDetailHolder> {

    /**
     * The constructor replaces this with the caller's own list object, so deleteItem removes rows
     * from that same list.
     */
    public ArrayList<InventoryModel> inventoryModelArrayList = new ArrayList<>();
    public Context context;
    /**
     * Created lazily by the first onCreateViewHolder and then shared by every delete.
     * deleteInventoryOrder shows it, so at least one holder must have been created before a delete
     * runs.
     */
    public ProgressDialog progressDialog;
    /**
     * Runs parallel to itemNameList but shifted by one: name position p maps to model index p - 1,
     * because name index 0 holds the "Select Item" placeholder.
     */
    private ArrayList<InventoryModel> itemModelList = new ArrayList<>();
    /**
     * Same offset as itemModelList. For a unit reply [kg, box], unitNameList becomes ["Select
     * Unit", "kg", "box"], and choosing spinner position 2 reads unitModelList.get(1), the box
     * entry.
     */
    private ArrayList<InventoryModel> unitModelList = new ArrayList<>();
    /**
     * Backing lists for the spinner adapters. Each fetch reply clears them and adds the
     * placeholder at index 0 before the server entries.
     */
    public ArrayList<String> itemNameList = new ArrayList<>();
    public ArrayList<String> unitNameList = new ArrayList<>();
    /**
     * These hold the current spinner choice; each edit dialog starts them from the row's values.
     */
    public String selected_unit_id = "", selected_unit_name = "", selected_item_id = "", selected_item_name = "";
    /**
     * Rebuilt on every fetch reply around the name lists, with position 0 disabled and drawn in
     * grey.
     */
    public ArrayAdapter itemAdapter, unitAdapter;
    /**
     * Assigned by updateInventoryOrder from the edit dialog layout. Both fetch callbacks call
     * setAdapter on these, so they must be non-null when a reply comes back.
     */
    public Spinner unit_spinner, item_name_spinner;
    /**
     * Overwritten each time an edit dialog opens. The update click handler reads these fields
     * rather than locals, so it reads the widgets of the most recently opened dialog.
     */
    public EditText quantity_editText, details_editText;
    public Button update_order_button;

    /**
     * Stores the context and the row list without copying it. The context is also cast to Activity
     * when an invalid token forces a logout.
     */
    public InventoryDetailAdapter(Context context, ArrayList<InventoryModel> inventoryModelArrayList) {
        this.context = context;
        this.inventoryModelArrayList = inventoryModelArrayList;
    }

    @Override
    public InventoryDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inventory_detail_cardview, parent, false);
        InventoryDetailHolder holder = new InventoryDetailHolder(view);
        // The dialog is created once with the first holder and shared by all deletes.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final InventoryDetailHolder holder, int position) {
        // Runs on every bind and logs the stored user name at error level.
        Log.e("getUserFullName", GlobalClass.getUserFullName(context));
        final InventoryModel inventoryModel = inventoryModelArrayList.get(position);
        final String item_name = inventoryModel.getItem_detail_name();
        final String item_order_id = inventoryModel.getItem_detail_order_id();
        final String unit_name = inventoryModel.getItem_detail_unit_name();
        final String quantity = inventoryModel.getItem_detail_quantity();
        final String size=inventoryModel.getSize();
        final String color=inventoryModel.getColor();
        final String supplier_code=inventoryModel.getSupplier_code();
        final String sales_price=inventoryModel.getSales_price();

        holder.item_name_textView.setText(item_name);
        holder.size_textView.setText(size);
        holder.color_textView.setText(color);
        holder.code_textView.setText(supplier_code);
        holder.unit_textView.setText(unit_name);
        holder.size_textView.setText(size);
        holder.sales_price_textView.setText(sales_price);
        holder.quantity_textView.setText(quantity);

        // Only a status exactly equal to "Pending" shows the menu icon. INVISIBLE keeps the icon's
        // space in the layout, so cards keep the same layout whatever their status.
        if (inventoryModel.getItem_detail_status().equals("Pending")) {
            holder.overflow_icon_imageView.setVisibility(View.VISIBLE);
        } else {
            holder.overflow_icon_imageView.setVisibility(View.INVISIBLE);
        }
        // An empty details string is shown as "-" so the field never looks blank.
        if (inventoryModel.getItem_detail_details().equals("")) {
            holder.details_textView.setText("-");
        } else {
            holder.details_textView.setText(inventoryModel.getItem_detail_details());
        }
        holder.overflow_icon_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is built on each tap and anchored to this card's icon.
                PopupMenu popupMenu = new PopupMenu(context, holder.overflow_icon_imageView);
                popupMenu.inflate(R.menu.popup_menu);
                // The update entry is hidden, so from this card only the delete entry leads
                // anywhere.
                popupMenu.getMenu().findItem(R.id.update).setVisible(false);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        // Delete first asks for confirmation. Only "Yes" starts the remote call;
                        // "No" just closes the dialog.
                        if (menuItem.getItemId() == R.id.delete) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            alertDialogBuilder.setMessage("Are you sure you want to delete this record ? ");

                            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                    // Passes the position this card was last bound at. deleteItem
                                    // later removes exactly that index from the list.
                                    deleteInventoryOrder(context, item_order_id, position);
                                }
                            });

                            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialogBuilder.show();
                        }
                        // Returning false reports the menu click as not consumed by this listener.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
    }

    /**
     * Looks up each card's views once at creation, so binding only sets text and visibility.
     */
    public static class InventoryDetailHolder extends RecyclerView.ViewHolder {
        public TextView size_textView;
        public TextView color_textView;
        public TextView code_textView;
        public TextView unit_textView;
        public TextView sales_price_textView;
        public TextView quantity_textView;
        public TextView item_name_textView;
        public TextView details_textView;
        public ImageView overflow_icon_imageView;

        public InventoryDetailHolder(View itemView) {
            super(itemView);
            size_textView = itemView.findViewById(R.id.size_textView);
            color_textView = itemView.findViewById(R.id.color_textView);
            code_textView = itemView.findViewById(R.id.code_textView);
            unit_textView = itemView.findViewById(R.id.unit_textView);
            sales_price_textView = itemView.findViewById(R.id.sales_price_textView);
            quantity_textView = itemView.findViewById(R.id.quantity_textView);
            item_name_textView = itemView.findViewById(R.id.item_name_textView);
            details_textView = itemView.findViewById(R.id.details_textView);
            overflow_icon_imageView = itemView.findViewById(R.id.overflow_icon_imageView);
        }
    }

    /**
     * Sends a delete for one order id with the stored access token and removes the row at position
     * only when the reply is a JSON object whose status contains "Success Delete". Other replies,
     * error bodies and failures are only logged; the user sees a message only on success or when
     * there is no network.
     */
    public void deleteInventoryOrder(Context context, final String itemOrderId, final int position) {
        if (GlobalClass.isNetworkAvailable(context)) {
            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            Call<ResponseBody> call = retrofitInterface.deleteInventory(itemOrderId, GlobalClass.getAccessToken(context));
            // Shown once the call is built. Both onResponse and onFailure dismiss it first, so
            // every callback path closes it.
            progressDialog.show();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    progressDialog.dismiss();
                    if (response.isSuccessful()) {
                        try {
                            // The body is read once as a string. nextValue may return an object,
                            // an array or a plain value, and the instanceof check passes only a
                            // JSON object.
                            JSONTokener jsonTokener = new JSONTokener(response.body().string().toString());
                            Object json = jsonTokener.nextValue();
                            Log.e("deelte_response", String.valueOf(json));
                            if (json instanceof JSONObject) {
                                String status = ((JSONObject) json).optString("status");
                                // The check uses contains, not equals, so any status that includes
                                // the phrase "Success Delete" counts as a delete. Only on that
                                // path is the row removed.
                                if (status.contains("Success Delete")) {
                                    // Runs before the success message, so the list has already
                                    // shrunk when the user sees it.
                                    deleteItem(position);
                                    GlobalClass.showSuccessMessage(context, "Delete Success");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // An unsuccessful HTTP reply has its error body read and logged, and
                            // the row stays in place.
                            Log.e("error_delet", response.errorBody().string().toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.dismiss();
                    Log.e("failure_dele", String.valueOf(t.getMessage()));
                }
            });
        } else {
            // Without network no call is made and the progress dialog is never shown.
            GlobalClass.showErrorMessage(context, context.getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Guards fetchInventoryList with a network check and shows the no-connection message instead
     * of fetching.
     */
    public void checkInternetConnection() {
        if (GlobalClass.isNetworkAvailable(context)) {
            fetchInventoryList();
        } else {
            GlobalClass.showErrorMessage(context, context.getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Loads the unit and item lists into the dialog spinners without preselecting anything. It is
     * the same parsing as fetchInventory, but the selected_* fields change only when the user
     * picks a non-placeholder entry.
     */
    public void fetchInventoryList() {
        RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        // The second argument is passed as an empty string.
        Call<ResponseBody> fetchInventories = retrofitInterface.getInventory(GlobalClass.getAccessToken(context), "");
        fetchInventories.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONTokener jsonTokener = new JSONTokener(response.body().string().toString());
                        Object json = jsonTokener.nextValue();
                        Log.e("json_response_inve", String.valueOf(json));
                        if (json instanceof JSONObject) {
                            if (((JSONObject) json).has("status")) {
                                // A failure status whose response text contains "Invalid Access
                                // Token" logs the user out and finishes the host activity. The
                                // cast requires that the context is an Activity. Parsing then
                                // continues with the unit and item blocks.
                                if (((JSONObject) json).optString("status").toString().equals("failure")) {
                                    if (((JSONObject) json).optString("response").contains("Invalid Access Token")) {
                                        GlobalClass.logout(context);
                                        ((Activity) context).finish();
                                    }
                                }
                            }
                            // Clears both unit lists before rebuilding them, so a repeated fetch
                            // doesn't append duplicates. The placeholder is added first to keep
                            // the name/model offset of one.
                            if (((JSONObject) json).has("unit")) {
                                unitNameList.clear();
                                unitModelList.clear();
                                unitNameList.add("Select Unit");
                                JSONArray unit = ((JSONObject) json).optJSONArray("unit");
                                // The status field is read for each unit but doesn't affect which
                                // units are listed.
                                for (int i = 0; i < unit.length(); i++) {
                                    JSONObject object = unit.optJSONObject(i);
                                    String unit_id = object.optString("unit_id");
                                    String title = object.optString("title");
                                    String status = object.optString("status");
                                    InventoryModel inventoryModel = new InventoryModel();
                                    inventoryModel.setUnit_id(unit_id);
                                    inventoryModel.setUnit_title(title);
                                    unitModelList.add(inventoryModel);
                                    unitNameList.add(title);
                                }
                                unitAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, unitNameList) {
                                    // Position 0 is the placeholder, so disabling it keeps it from
                                    // being picked from the dropdown while it still shows as the
                                    // initial text.
                                    public boolean isEnabled(int position) {
                                        if (position == 0) {
                                            // Disable the first item in the Spinner items
                                            return false;
                                        } else {
                                            return true;
                                        }
                                    }

                                    // Greys the placeholder row and draws every real entry in
                                    // black. The cast assumes the simple_spinner_dropdown_item
                                    // layout's root is a TextView.
                                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                        View view = super.getDropDownView(position, convertView, parent);
                                        TextView tv = (TextView) view;
                                        if (position == 0) {
                                            tv.setTextColor(Color.GRAY);
                                        } else {
                                            tv.setTextColor(Color.BLACK);
                                        }
                                        return view;
                                    }
                                };

                                unit_spinner.setAdapter(unitAdapter);

                                unit_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Position 0 is skipped, so landing on the placeholder
                                        // leaves the previous selected_unit_id and name as they
                                        // were. For example, i = 3 reads unitModelList.get(2).
                                        if (i > 0) {
                                            selected_unit_id = unitModelList.get(i - 1).getUnit_id();
                                            selected_unit_name = unitModelList.get(i - 1).getUnit_title();
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            }
                            // Mirrors the unit block for items: lists are cleared, "Select Item"
                            // goes at index 0 and the server items follow in order.
                            if (((JSONObject) json).has("item")) {
                                itemNameList.clear();
                                itemModelList.clear();
                                itemNameList.add("Select Item");
                                JSONArray items = ((JSONObject) json).optJSONArray("item");
                                for (int i = 0; i < items.length(); i++) {
                                    JSONObject object = items.optJSONObject(i);
                                    String item_id = object.optString("item_id");
                                    String item_name = object.optString("name");
                                    InventoryModel inventoryModel = new InventoryModel();
                                    inventoryModel.setItem_id(item_id);
                                    inventoryModel.setItem_name(item_name);
                                    itemModelList.add(inventoryModel);
                                    itemNameList.add(item_name);
                                }
                                itemAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, itemNameList) {
                                    public boolean isEnabled(int position) {
                                        if (position == 0) {
                                            // Disable the first item in the Spinner items
                                            return false;
                                        } else {
                                            return true;
                                        }
                                    }

                                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                        View view = super.getDropDownView(position, convertView, parent);
                                        TextView tv = (TextView) view;
                                        if (position == 0) {
                                            tv.setTextColor(Color.GRAY);
                                        } else {
                                            tv.setTextColor(Color.BLACK);
                                        }
                                        return view;
                                    }
                                };

                                item_name_spinner.setAdapter(itemAdapter);

                                item_name_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // As for units, i > 0 maps to itemModelList.get(i - 1) and
                                        // the placeholder changes nothing.
                                        if (i > 0) {
                                            selected_item_id = itemModelList.get(i - 1).getItem_id();
                                            selected_item_name = itemModelList.get(i - 1).getItem_name();
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Opens an edit dialog for one order line and, when the server replies "Success Update",
     * writes the new values into the given holder's views. Calls order matters: selected_* are
     * seeded, widgets are bound to the shared fields, then fetchInventory starts, and the dialog
     * is filled and shown last.
     */
    public void updateInventoryOrder(final InventoryDetailHolder holder, Context context, final String client_id, final String id, final String vendor_id, final int position, final String item_id, String item_name, String quantity, final String unit_id, String unit_name, String details) {
        // A local dialog separate from the shared delete dialog, so edits and deletes don't
        // dismiss each other's indicator.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        // Seeding from the row's own ids means that if the user submits without touching either
        // spinner, the row's original item and unit are sent.
        selected_item_id = item_id;
        selected_unit_id = unit_id;
        selected_item_name = item_name;
        selected_unit_name = unit_name;
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Updating...");
        // Inflated with no parent because the AlertDialog provides the container through setView.
        View view = LayoutInflater.from(context).inflate(R.layout.inventory_edit_alertdialog, null, false);
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setView(view);

        // These assignments must come before fetchInventory, whose reply handler sets adapters and
        // selections on these spinners.
        item_name_spinner = (Spinner) view.findViewById(R.id.item_name_spinner);
        unit_spinner = (Spinner) view.findViewById(R.id.unit_spinner);
        quantity_editText = (EditText) view.findViewById(R.id.quantity_editText);
        details_editText = (EditText) view.findViewById(R.id.details_editText);
        update_order_button = (Button) view.findViewById(R.id.update_order_button);

        // Runs asynchronously, so the spinners stay empty until the reply arrives, even after the
        // dialog is shown.
        fetchInventory(item_id, item_name, unit_id, unit_name);

        update_order_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = quantity_editText.getText().toString();
                // Only a trailing dot is rejected. "12." fails, while "12.5" and an empty field
                // pass on to the request.
                if (str.endsWith(".")) {
                    GlobalClass.showErrorMessage(context, "Quantity Is Invalid");
                } else {
                    // The network check happens at click time, not when the dialog opens.
                    if (GlobalClass.isNetworkAvailable(context)) {
                        String final_quantity = quantity_editText.getText().toString();
                        String final_details = details_editText.getText().toString();
                        String user_id = GlobalClass.getStaffId(context);
                        String access_token = GlobalClass.getAccessToken(context);
                        RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
                        // selected_item_id and selected_unit_id start from this row's values and
                        // are then written by the spinner listeners. Each update sends whatever
                        // the last non-placeholder selection left there.
                        Call<ResponseBody> call = retrofitInterface.editInventory(id, access_token, client_id, user_id, vendor_id, selected_item_id, selected_unit_id, final_quantity, final_details, "", "");
                        progressDialog.show();
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                progressDialog.dismiss();
                                if (response.isSuccessful()) {
                                    try {
                                        JSONTokener jsonTokener = new JSONTokener(response.body().string());
                                        Object json = jsonTokener.nextValue();
                                        Log.e("json_response_edit_inve", String.valueOf(json));
                                        if (json instanceof JSONObject) {
                                            if (((JSONObject) json).has("status")) {
                                                // Needs an exact match with "Success Update", unlike
                                                // delete's contains check. Any other status shows an
                                                // error and leaves the dialog open for another try.
                                                if (((JSONObject) json).optString("status").equals("Success Update")) {
                                                    progressDialog.dismiss();
                                                    GlobalClass.showSuccessMessage(context, " Order Updated Successfully");
                                                    // These logs print the values the dialog was opened
                                                    // with, not the edited ones.
                                                    Log.e("item_name", item_name);
                                                    Log.e("quantity", quantity + "/" + unit_name);
                                                    Log.e("details", details);
                                                    // Only the card's views change here; the
                                                    // InventoryModel in the list isn't written, so a
                                                    // later rebind of this position draws the card from
                                                    // the model again.
                                                    holder.item_name_textView.setText(selected_item_name);
                                                    // Shows quantity and unit together, e.g. "5/kg" for
                                                    // quantity 5 and unit kg.
                                                    holder.quantity_textView.setText(quantity_editText.getText().toString() + "/" + selected_unit_name);
                                                    holder.details_textView.setText(details_editText.getText().toString());
                                                    alertDialog.dismiss();
                                                } else {
                                                    progressDialog.dismiss();
                                                    GlobalClass.showErrorMessage(context, " Error Updating Order");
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
                                progressDialog.dismiss();
                                GlobalClass.showErrorMessage(context, " Error Updating Order");
                            }
                        });
                    } else {
                        GlobalClass.showErrorMessage(context, context.getResources().getString(R.string.no_internet_connection));
                    }
                }
            }
        });
        // Prefills the fields with the row's values, then puts each cursor at the end of its text
        // so typing appends.
        quantity_editText.setText(quantity);
        details_editText.setText(details);
        quantity_editText.setSelection(quantity_editText.getText().toString().length());
        details_editText.setSelection(details_editText.getText().toString().length());
        // The dialog is shown before fetchInventory's reply, so the spinners fill in after it
        // appears.
        alertDialog.show();
    }

    /**
     * Like fetchInventoryList, but after each adapter is set it moves the spinner to the entry
     * whose id equals the given id. An empty id, or an id not found in the list, leaves the
     * spinner on the placeholder. The item_name and unit_name arguments aren't read here.
     */
    public void fetchInventory(String item_id, String item_name, String unit_id, String unit_name) {
        RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        Call<ResponseBody> fetchInventories = retrofitInterface.getInventory(GlobalClass.getAccessToken(context), "");
        fetchInventories.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONTokener jsonTokener = new JSONTokener(response.body().string().toString());
                        Object json = jsonTokener.nextValue();
                        Log.e("json_response_inve", String.valueOf(json));
                        if (json instanceof JSONObject) {
                            if (((JSONObject) json).has("status")) {
                                if (((JSONObject) json).optString("status").toString().equals("failure")) {
                                    if (((JSONObject) json).optString("response").contains("Invalid Access Token")) {
                                        GlobalClass.logout(context);
                                        ((Activity) context).finish();
                                    }
                                }
                            }
                            if (((JSONObject) json).has("unit")) {
                                unitNameList.clear();
                                unitModelList.clear();
                                unitNameList.add("Select Unit");
                                JSONArray unit = ((JSONObject) json).optJSONArray("unit");
                                for (int i = 0; i < unit.length(); i++) {
                                    JSONObject object = unit.optJSONObject(i);
                                    String unitId = object.optString("unit_id");
                                    String title = object.optString("title");
                                    String status = object.optString("status");
                                    InventoryModel inventoryModel = new InventoryModel();
                                    inventoryModel.setUnit_id(unitId);
                                    inventoryModel.setUnit_title(title);
                                    unitModelList.add(inventoryModel);
                                    unitNameList.add(title);
                                }
                                unitAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, unitNameList) {
                                    public boolean isEnabled(int position) {
                                        if (position == 0) {
                                            // Disable the first item in the Spinner items
                                            return false;
                                        } else {
                                            return true;
                                        }
                                    }

                                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                        View view = super.getDropDownView(position, convertView, parent);
                                        TextView tv = (TextView) view;
                                        if (position == 0) {
                                            tv.setTextColor(Color.GRAY);
                                        } else {
                                            tv.setTextColor(Color.BLACK);
                                        }
                                        return view;
                                    }
                                };

                                unit_spinner.setAdapter(unitAdapter);
                                // Logs the id being matched before the preselection search.
                                Log.e("unit_id",unit_id);
                                // Finds the model with the matching id, then asks the adapter for
                                // the first position holding that title. For example, unit_id "7"
                                // at model index 1 titled "box" gives getPosition("box") = 2, and
                                // setSelection(2). With duplicate titles, the first one is
                                // selected.
                                if(!unit_id.equals("")) {
                                    for (int i = 0; i < unitModelList.size(); i++) {
                                        if (unitModelList.get(i).getUnit_id().equals(unit_id)) {
                                            Log.e("unit_ids",unitModelList.get(i).getUnit_id());
                                            int spinnerPosition = unitAdapter.getPosition(unitModelList.get(i).getUnit_title());
                                            unit_spinner.setSelection(spinnerPosition);
                                        }
                                    }
                                }

                                // Attached after the preselection, and it writes the same
                                // placeholder-offset mapping as in fetchInventoryList.
                                unit_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        if (i > 0) {
                                            selected_unit_id = unitModelList.get(i - 1).getUnit_id();
                                            selected_unit_name = unitModelList.get(i - 1).getUnit_title();
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            }
                            if (((JSONObject) json).has("item")) {
                                itemNameList.clear();
                                itemModelList.clear();
                                itemNameList.add("Select Item");
                                JSONArray items = ((JSONObject) json).optJSONArray("item");
                                for (int i = 0; i < items.length(); i++) {
                                    JSONObject object = items.optJSONObject(i);
                                    String itemId = object.optString("item_id");
                                    String item_name = object.optString("name");
                                    InventoryModel inventoryModel = new InventoryModel();
                                    inventoryModel.setItem_id(itemId);
                                    inventoryModel.setItem_name(item_name);
                                    itemModelList.add(inventoryModel);
                                    itemNameList.add(item_name);
                                }
                                itemAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, itemNameList) {
                                    public boolean isEnabled(int position) {
                                        if (position == 0) {
                                            // Disable the first item in the Spinner items
                                            return false;
                                        } else {
                                            return true;
                                        }
                                    }

                                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                        View view = super.getDropDownView(position, convertView, parent);
                                        TextView tv = (TextView) view;
                                        if (position == 0) {
                                            tv.setTextColor(Color.GRAY);
                                        } else {
                                            tv.setTextColor(Color.BLACK);
                                        }
                                        return view;
                                    }
                                };

                                item_name_spinner.setAdapter(itemAdapter);

                                // Same lookup for items: the matching id's name is found in the
                                // adapter by getPosition and selected, so duplicate item names
                                // select the first match.
                                if(!item_id.equals("")) {
                                    for (int i = 0; i < itemModelList.size(); i++) {
                                        if (itemModelList.get(i).getItem_id().equals(item_id)) {
                                            // This log uses the "unit_ids" tag even though it
                                            // prints an item id.
                                            Log.e("unit_ids",itemModelList.get(i).getItem_id());
                                            int spinnerPosition = itemAdapter.getPosition(itemModelList.get(i).getItem_name());
                                            item_name_spinner.setSelection(spinnerPosition);
                                        }
                                    }
                                }

                                // Picking a real item overwrites selected_item_id and
                                // selected_item_name, which the update button reads when it sends.
                                item_name_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                        if (i > 0) {
                                            selected_item_id = itemModelList.get(i - 1).getItem_id();
                                            selected_item_name = itemModelList.get(i - 1).getItem_name();
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return inventoryModelArrayList.size();
    }

    /**
     * Removes the row and animates its removal. The full refresh then rebinds every card so each
     * delete action captures its new position. For example, after deleting position 2 of 5, the
     * old position 3 is rebound as 2. An index at or past the list size makes remove throw.
     */
    public void deleteItem(int position) {
        inventoryModelArrayList.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }
}
