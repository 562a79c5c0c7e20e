package work.bentraytech.com.ybc.Models.Supervisor.Inventory;

import java.io.Serializable;

/**
 * One variation of an inventory item (colour, size, price, supplier code, unit and image) and, as
 * the superclass of InventoryModel, one line of an order. InventoryModel keeps item_id, unit_id
 * and category_id in fields of its own and overrides their accessors. Serializable, like
 * InventoryModel.
 */
public class InventoryDetailModel implements Serializable {
    public String color,size,sales_price,supplier_code,unit,image,total_price;
    /**
     * transient: InventoryModel declares fields of these names too, and Gson refuses a class with
     * two fields for one JSON key; InventoryModel's own fields carry the values.
     */
    public transient String item_id,unit_id,category_id;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSales_price() {
        return sales_price;
    }

    public void setSales_price(String sales_price) {
        this.sales_price = sales_price;
    }

    public String getSupplier_code() {
        return supplier_code;
    }

    public void setSupplier_code(String supplier_code) {
        this.supplier_code = supplier_code;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }
}
