/*
 * Defines the callback that reports an inventory item removal along with an integer count.
 */
package work.bentraytech.com.ybc.Utils.Interface;

public interface InventoryItemListener {
    public void inventoryItemRemoved(int count);
}
