/*
 * Holds the three cells of a forecast row, found once by id when the holder is created; the
 * adapter fills them with the day, the status or task, and the in and out times.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.Forecast;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import work.bentraytech.com.ybc.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public TextView client_name_textView;
    public TextView task_name_textView;
    public TextView from_to_textView;

    public ItemViewHolder(View itemView) {
        super(itemView);
        client_name_textView=(TextView)itemView.findViewById(R.id.client_name_textView);
        task_name_textView=(TextView)itemView.findViewById(R.id.task_name_textView);
        from_to_textView=(TextView)itemView.findViewById(R.id.from_to_textView);
    }
}
