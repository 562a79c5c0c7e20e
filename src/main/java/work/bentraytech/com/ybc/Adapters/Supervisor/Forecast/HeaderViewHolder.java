/*
 * Holds the single text view of a section header, found once by the id name_textView so that
 * binding only sets its text.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.Forecast;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import work.bentraytech.com.ybc.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView header_title_textView;
    public HeaderViewHolder(View itemView) {
        super(itemView);
        header_title_textView=(TextView)itemView.findViewById(R.id.name_textView);
    }
}
