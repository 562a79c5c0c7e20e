/*
 * Binds a list of task transfer history records to cards inflated from
 * task_transfer_history_cardview, one card per list entry. The adapter keeps the caller's list
 * object, so the item count and each bound row follow that list's current contents, and the caller
 * must notify the adapter after changing it. Each card shows the task name, a date passed through
 * GlobalClass.changeDateFormat, the values the task was switched from and to, and a message.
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

public class TaskTransferHistoryAdapter extends RecyclerView.Adapter<TaskTransferHistoryAdapter.TaskTransferHistoryHolder> {

    /**
     * The constructor assigns the caller's list here, so this empty list is replaced and both
     * sides share one object.
     */
    public ArrayList<TaskHistoryModel> taskHistoryModelArrayList = new ArrayList<>();
    public Context context;

    public TaskTransferHistoryAdapter(Context context, ArrayList<TaskHistoryModel> taskHistoryModelArrayList)
    {
        this.context = context;
        this.taskHistoryModelArrayList = taskHistoryModelArrayList;
    }

    @Override
    public TaskTransferHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.task_transfer_history_cardview, parent, false);
        TaskTransferHistoryHolder taskHistoryHolder = new TaskTransferHistoryHolder(view);
        return taskHistoryHolder;
    }

    @Override
    public void onBindViewHolder(TaskTransferHistoryHolder holder, int position) {

        // Precondition: the shared list must not shrink without a notify call, because
        // get(position) throws IndexOutOfBoundsException when position is past its end.
        TaskHistoryModel taskHistoryModel = taskHistoryModelArrayList.get(position);

        holder.task_name_textView.setText(taskHistoryModel.getTask_name());
        // The model's raw date string goes through GlobalClass.changeDateFormat before display
        // instead of being shown as stored.
        holder.reschedule_date_textView.setText(GlobalClass.changeDateFormat(taskHistoryModel.getDate()));
        holder.switched_from_textView.setText(taskHistoryModel.getSwitched_from());
        holder.switched_to_textView.setText(taskHistoryModel.getSwitched_to());

        // A missing message, empty text and the literal string "null" all show as "-", so a blank
        // cell never appears. Any other message is shown unchanged.
        if((taskHistoryModel.getMessage() == null)||(taskHistoryModel.getMessage().equals("null"))||(taskHistoryModel.getMessage().equals("")))
        {
            holder.message_textView.setText("-");
        }
        else
        {
            holder.message_textView.setText(taskHistoryModel.getMessage());
        }

    }

    @Override
    public int getItemCount() {
        return taskHistoryModelArrayList.size();
    }

    /**
     * Looks up the five text views once per card so that onBindViewHolder only sets text on them.
     */
    public static class TaskTransferHistoryHolder extends RecyclerView.ViewHolder{

        public TextView task_name_textView,reschedule_date_textView,switched_from_textView,switched_to_textView,message_textView;

        public TaskTransferHistoryHolder(View view)
        {
            super(view);

            task_name_textView = (TextView)view.findViewById(R.id.task_name_textView);
            reschedule_date_textView = (TextView)view.findViewById(R.id.reschedule_date_textView);
            switched_from_textView = (TextView)view.findViewById(R.id.switched_from_textView);
            switched_to_textView = (TextView)view.findViewById(R.id.switched_to_textView);
            message_textView = (TextView)view.findViewById(R.id.message_textView);
        }

    }

}
