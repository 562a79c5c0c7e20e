/*
 * Shows employees in a RecyclerView, with one row per EmployeeModel that displays only its name in
 * the searchview_spinner_textview layout. The caller's list is held by reference, so the row count
 * and row text follow that list whenever the adapter is notified.
 */
package work.bentraytech.com.ybc.Adapters.General.AlertDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.General.EmployeeModel;
import work.bentraytech.com.ybc.R;

public class SearchViewSpinner extends RecyclerView.Adapter<SearchViewSpinner.SearchViewHolder> {

    public ArrayList<EmployeeModel> employeeModelArrayList = new ArrayList<>();
    public Context context;

    /**
     * The empty list created by the field initialiser is replaced here by the caller's list
     * object.
     */
    public SearchViewSpinner(Context context, ArrayList<EmployeeModel> employeeModelArrayList) {
        this.context = context;
        this.employeeModelArrayList = employeeModelArrayList;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.searchview_spinner_textview, viewGroup, false);
        SearchViewHolder searchViewHolder = new SearchViewHolder(v);
        return searchViewHolder;
    }

    @Override
    public void onBindViewHolder(SearchViewHolder searchViewHolder, int i) {

        // i indexes the caller's list directly, because this adapter does no filtering or
        // reordering.
        EmployeeModel employeeModel = employeeModelArrayList.get(i);

        searchViewHolder.textView.setText(employeeModel.getEmployee_name());


    }

    @Override
    public int getItemCount() {
        return employeeModelArrayList.size();
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public SearchViewHolder(View itemView) {
            super(itemView);

            // Looked up once per inflated row, so rebinding only has to set the text.
            textView = itemView.findViewById(R.id.textView);
        }
    }
}
