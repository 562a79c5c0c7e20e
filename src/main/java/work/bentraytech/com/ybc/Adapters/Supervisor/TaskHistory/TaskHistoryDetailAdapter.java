/*
 * Binds a list of task history records to RecyclerView cards inflated from task_history_cardview,
 * one card per list entry. The constructor keeps the caller's list object itself, so getItemCount
 * and onBindViewHolder read whatever that list holds when RecyclerView asks, and the caller must
 * call a notify method after changing it. Each card shows the client name, the task name, a date
 * passed through GlobalClass.changeDateFormat, and a message, with a dash shown when the message
 * is absent.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.TaskHistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import work.bentraytech.com.ybc.Models.Supervisor.TaskHistoryModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;

public class TaskHistoryDetailAdapter extends RecyclerView.Adapter<TaskHistoryDetailAdapter.TaskHistoryHolder> {

    /**
     * The constructor replaces this empty list with the caller's reference, so the adapter and the
     * caller share one list object.
     */
    public ArrayList<TaskHistoryModel> taskHistoryModelArrayList = new ArrayList<>();
    public Context context;
    public String type;

    public TaskHistoryDetailAdapter(Context context, ArrayList<TaskHistoryModel> taskHistoryModelArrayList, String type)
    {
        this.context = context;
        this.taskHistoryModelArrayList = taskHistoryModelArrayList;
        this.type = type;
    }

    @Override
    public TaskHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_history_cardview, parent, false);
        TaskHistoryHolder taskHistoryHolder = new TaskHistoryHolder(view);
        return taskHistoryHolder;
    }

    @Override
    public void onBindViewHolder(TaskHistoryHolder holder, int position) {

        // RecyclerView passes a position from 0 to getItemCount()-1, so this get stays in range
        // only while the shared list has not shrunk without a notify call.
        TaskHistoryModel taskHistoryModel = taskHistoryModelArrayList.get(position);

        holder.client_name_textView.setText(taskHistoryModel.getClient_name());
        holder.task_name_textView.setText(taskHistoryModel.getTask_name());
        holder.reschedule_date_textView.setText(GlobalClass.changeDateFormat(taskHistoryModel.getDate()));

        // A null message, empty text and the literal string "null" all display as "-". The null
        // test comes first so equals is never called on a null reference.
        if((taskHistoryModel.getMessage() == null)||(taskHistoryModel.getMessage().equals("null"))||(taskHistoryModel.getMessage().equals("")))
        {
            holder.reschedule_message_textView.setText("-");
        }
        else
        {
            holder.reschedule_message_textView.setText(taskHistoryModel.getMessage());
        }

    }

    @Override
    public int getItemCount() {
        return taskHistoryModelArrayList.size();
    }

    /**
     * Finds every card view once when the holder is created, so binding only sets text on stored
     * references.
     */
    public static class TaskHistoryHolder extends RecyclerView.ViewHolder{

        public TextView client_name_textView,task_name_textView,reschedule_date_textView,date_textView,reschedule_message_textView;

        public TaskHistoryHolder(View view)
        {
            super(view);

            client_name_textView = (TextView)view.findViewById(R.id.client_name_textView);
            task_name_textView = (TextView)view.findViewById(R.id.task_name_textView);
            reschedule_date_textView = (TextView)view.findViewById(R.id.reschedule_date_textView);
            date_textView = (TextView)view.findViewById(R.id.date_textView);
            reschedule_message_textView = (TextView)view.findViewById(R.id.reschedule_message_textView);
        }

    }

}
