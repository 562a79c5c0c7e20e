/*
 * Holds one inventory record as a flat set of public, mostly String fields with getters and
 * setters, and also serves as a section for a sectioned RecyclerView: getChildItems gives the
 * library the childList of InventoryDetailModel rows. It extends InventoryDetailModel and
 * overrides some of its item, unit and category accessors so they use the fields declared here.
 * The three constructors fill different subsets of fields: none, item_id plus children, or the
 * five Gson-annotated fields. Equality and hashing look only at category_id and category_name, so
 * both must be set before instances are compared or put in hashed collections.
 */
package work.bentraytech.com.ybc.Models.Supervisor.Inventory;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.intrusoft.sectionedrecyclerview.Section;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class InventoryModel extends InventoryDetailModel implements Serializable, Section<InventoryDetailModel> {
    /**
     * No field has a default, so any field not filled by a constructor, a setter or direct
     * assignment stays null, and its getter returns that null.
     */
    public String item_id, order_summary_id, item_detail_item_id, item_detail_order_id, item_detail_order_summary_id, item_detail_name, item_detail_price, item_detail_details, item_detail_quantity, item_detail_status, item_code, item_name, request_date, details, status, client_name, VendorName, vendor_id, item_detail_vendor_id, item_detail_vendor_name, item_detail_item_name, category_id, category_name, file;
    /**
     * Item-detail unit fields are separate from unit_id and unit_title, and setting one never
     * changes the other.
     */
    public String item_detail_unit_id, unit_id, item_detail_unit_name, unit_title, item_detail_unit, monthly_budget;
    /**
     * Amounts such as gtotal here, and monthly_budget and item_detail_price above, are held as
     * Strings; nothing in this class parses or checks them.
     */
    public String comment, created_date, vendors_id, vendors_name, gtotal, remarks;

    /**
     * A plain int, so it is 0 rather than null when never set, and it plays no part in equals or
     * hashCode.
     */
    public int id;
    /**
     * A private int that equals() overwrites as a side effect; hashCode() does not read it, so
     * hashed collections never see this value.
     */
    private int hashCode;
    /**
     * Children of this section. getChildList and getChildItems both return this same reference,
     * and it stays null after the no-argument constructor.
     */
    public List<InventoryDetailModel> childList;

    public String getOrder_summary_id() {
        return order_summary_id;
    }

    public void setOrder_summary_id(String order_summary_id) {
        this.order_summary_id = order_summary_id;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVendorName() {
        return VendorName;
    }

    public void setVendorName(String vendorName) {
        VendorName = vendorName;
    }

    public String getVendors_id() {
        return vendors_id;
    }

    public void setVendors_id(String vendors_id) {
        this.vendors_id = vendors_id;
    }

    public String getVendors_name() {
        return vendors_name;
    }

    public void setVendors_name(String vendors_name) {
        this.vendors_name = vendors_name;
    }

    /**
     * Overridden so the inherited accessor reads and writes the item_id declared in this class,
     * the same field the two-argument constructor sets.
     */
    @Override
    public String getItem_id() {
        return item_id;
    }

    @Override
    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    /**
     * Like the item id accessors, these use this class's unit_id field, not item_detail_unit_id.
     */
    @Override
    public String getUnit_id() {
        return unit_id;
    }

    @Override
    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getUnit_title() {
        return unit_title;
    }

    public void setUnit_title(String unit_title) {
        this.unit_title = unit_title;
    }

    public String getItem_detail_name() {
        return item_detail_name;
    }

    public void setItem_detail_name(String item_detail_name) {
        this.item_detail_name = item_detail_name;
    }

    public String getClient_name() {
        return client_name;
    }

    public void setClient_name(String client_name) {
        this.client_name = client_name;
    }

    public String getItem_detail_unit() {
        return item_detail_unit;
    }

    public void setItem_detail_unit(String item_detail_unit) {
        this.item_detail_unit = item_detail_unit;
    }

    public String getItem_detail_price() {
        return item_detail_price;
    }

    public void setItem_detail_price(String item_detail_price) {
        this.item_detail_price = item_detail_price;
    }

    public String getItem_detail_details() {
        return item_detail_details;
    }

    public void setItem_detail_details(String item_detail_details) {
        this.item_detail_details = item_detail_details;
    }

    public String getItem_detail_status() {
        return item_detail_status;
    }

    public void setItem_detail_status(String item_detail_status) {
        this.item_detail_status = item_detail_status;
    }

    public String getItem_detail_quantity() {
        return item_detail_quantity;
    }

    public void setItem_detail_quantity(String item_detail_quantity) {
        this.item_detail_quantity = item_detail_quantity;
    }

    /**
     * client_id is declared further down with a SerializedName annotation; this getter and the
     * five-argument constructor both use that field.
     */
    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getItem_detail_order_id() {
        return item_detail_order_id;
    }

    public void setItem_detail_order_id(String item_detail_order_id) {
        this.item_detail_order_id = item_detail_order_id;
    }

    public String getItem_detail_order_summary_id() {
        return item_detail_order_summary_id;
    }

    public void setItem_detail_order_summary_id(String item_detail_order_summary_id) {
        this.item_detail_order_summary_id = item_detail_order_summary_id;
    }

    public String getItem_detail_vendor_id() {
        return item_detail_vendor_id;
    }

    public void setItem_detail_vendor_id(String item_detail_vendor_id) {
        this.item_detail_vendor_id = item_detail_vendor_id;
    }

    public String getItem_detail_vendor_name() {
        return item_detail_vendor_name;
    }

    public void setItem_detail_vendor_name(String item_detail_vendor_name) {
        this.item_detail_vendor_name = item_detail_vendor_name;
    }

    public String getItem_detail_item_id() {
        return item_detail_item_id;
    }

    public void setItem_detail_item_id(String item_detail_item_id) {
        this.item_detail_item_id = item_detail_item_id;
    }

    public String getItem_detail_item_name() {
        return item_detail_item_name;
    }

    public void setItem_detail_item_name(String item_detail_item_name) {
        this.item_detail_item_name = item_detail_item_name;
    }

    public String getItem_detail_unit_id() {
        return item_detail_unit_id;
    }

    public void setItem_detail_unit_id(String item_detail_unit_id) {
        this.item_detail_unit_id = item_detail_unit_id;
    }

    public String getItem_detail_unit_name() {
        return item_detail_unit_name;
    }

    public void setItem_detail_unit_name(String item_detail_unit_name) {
        this.item_detail_unit_name = item_detail_unit_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are also seen
     * through getChildItems.
     */
    public List<InventoryDetailModel> getChildList() {
        return childList;
    }

    public void setChildList(List<InventoryDetailModel> childList) {
        this.childList = childList;
    }


    public String getItem_code() {
        return item_code;
    }

    public void setItem_code(String item_code) {
        this.item_code = item_code;
    }

    public String getRequest_date() {
        return request_date;
    }

    public void setRequest_date(String request_date) {
        this.request_date = request_date;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }


    /**
     * Required by the Section interface, through which the sectioned RecyclerView library asks
     * each section for its child rows. It returns childList unchanged, so it gives null until a
     * list is supplied.
     */
    @Override
    public List<InventoryDetailModel> getChildItems() {
        return childList;
    }


    /**
     * Builds a section from an id and its children. The list is stored by reference, and although
     * the field is a List, this parameter is typed ArrayList, so callers must pass an ArrayList.
     */
    public InventoryModel(String item_id, ArrayList<InventoryDetailModel> childList) {
        this.item_id = item_id;
        this.childList = childList;
    }

    /**
     * Leaves every field unset (null, or 0 for the int fields), so category_id and category_name
     * must be assigned before equals or hashCode is called.
     */
    public InventoryModel() {
    }


    public String getStaff_id() {
        return staff_id;
    }

    public void setStaff_id(String staff_id) {
        this.staff_id = staff_id;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * orderdata is an org.json JSONArray kept as given; the getter and setter pass the same
     * instance through.
     */
    public JSONArray getOrderdata() {
        return orderdata;
    }

    public void setOrderdata(JSONArray orderdata) {
        this.orderdata = orderdata;
    }


    /**
     * These five fields carry Gson SerializedName annotations whose names match the field names,
     * so Gson reads and writes them under JSON keys spelled exactly like the fields.
     */
    @SerializedName("staff_id")
    public String staff_id;
    @SerializedName("client_id")
    public String client_id;
    @SerializedName("detail")
    public String detail;
    @SerializedName("delivery_date")
    public String delivery_date;
    @SerializedName("orderdata")
    public JSONArray orderdata;

    /**
     * Sets only staff_id, client_id, detail, delivery_date and orderdata. Every other field stays
     * null, including the category pair that equals and hashCode read.
     */
    public InventoryModel(String staff_id, String client_id, String detail, String delivery_date, JSONArray orderdata) {
        this.staff_id = staff_id;
        this.client_id = client_id;
        this.detail = detail;
        this.delivery_date = delivery_date;
        this.orderdata = orderdata;
    }

    /**
     * category_id is one of the two keys for equals and hashCode, so changing it while the object
     * sits in a HashSet or serves as a HashMap key leaves it filed under the old hash.
     */
    @Override
    public String getCategory_id() {
        return category_id;
    }

    @Override
    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getGtotal() {
        return gtotal;
    }

    public void setGtotal(String gtotal) {
        this.gtotal = gtotal;
    }

    public String getMonthly_budget() {
        return monthly_budget;
    }

    public void setMonthly_budget(String monthly_budget) {
        this.monthly_budget = monthly_budget;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }


    /**
     * setHashCode writes the same field, but any later equals() call on this object overwrites the
     * value set here.
     */
    public int getHashCode() {
        return hashCode;
    }

    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }


    /**
     * Two models are equal when category_id and category_name both match. Item, vendor, quantity
     * and price fields are ignored. Calling equals() also changes this object: on a match it
     * copies the other object's hashCode field, on a mismatch it stores super.hashCode(). Null or
     * another type gives false and changes nothing.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        // instanceof is false for null, which handles a null argument without a separate check.
        if (!(obj instanceof InventoryModel)) {
            return false;
        }
        InventoryModel inventoryModel = (InventoryModel) obj;

        // The comparison calls String.equals on this object's fields, so these two must be
        // non-null, while a null in the other object just makes the result false. Example: this
        // holds 7 and Tools and the other holds 7 and Tools, giving true; if the other holds 7 and
        // Paint, the result is false.
        if ( this.category_id.equals( inventoryModel.category_id) &&
                this.category_name.equals( inventoryModel.category_name)) {
            // After a.equals(b) returns true, a.getHashCode() equals b.getHashCode(); the other
            // object b is not changed.
            this.hashCode = inventoryModel.hashCode;
            return true;
        }else {
            // super.hashCode() is the parent class's method, not the category-based hashCode()
            // below, so the stored value after a mismatch need not match hashCode().
            this.hashCode = super.hashCode();
            return false;
        }

    }

    /**
     * Adds the two Strings' hash codes, and int addition wraps silently on overflow. Example:
     * category_id "a" (97) and category_name "b" (98) give 195, and so do "b" and "a". Equal
     * category pairs always give equal sums, which keeps hashCode consistent with equals, so a
     * HashSet keeps one entry per category pair.
     */
    @Override
    public int hashCode() {
        return this.category_id.hashCode() + this.category_name.hashCode();
    }
}
