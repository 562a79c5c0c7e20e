/*
 * Shows forecast time slots as cards, each labelled with its in and out times and able to expand
 * into a nested list of detail items shown by OfficeTaskDetailAdapter. Tapping a card flips its
 * model's checked flag and records the row in `selected`. A popup menu on each card leads to
 * update and delete. Both send the stored access token to the server through Retrofit, parse a
 * JSON body with a `status` field, and change the backing list only when that field is "success".
 * A single ProgressDialog, created in onCreateViewHolder, is shared by both requests. A "failure"
 * status naming an invalid access token logs the user out and finishes the hosting activity.
 */
package work.bentraytech.com.ybc.Adapters.General.OfficeTask;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.IOException;
import java.sql.Time;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import work.bentraytech.com.ybc.Models.General.OfficeTask.OfficeTaskDetailModel;
import work.bentraytech.com.ybc.Models.General.OfficeTask.OfficeTaskModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.CustomViews.CustomTimePicker;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class OfficeTaskAdapter extends RecyclerView.Adapter<OfficeTaskAdapter.OfficeTaskHolder> {
    public Context context;
    public ArrayList<OfficeTaskModel>officeTaskModelArrayList=new ArrayList<>();
    /**
     * Replaced on every bind of a row with child items, so it holds the nested adapter of
     * whichever such row was bound most recently.
     */
    public RecyclerView.Adapter adapter;
    /**
     * Zero-padded hour and minute of the in time last picked in an update dialog; as adapter
     * fields they are shared by every dialog this adapter opens.
     */
    String forecast_in_hours="",forecast_in_mins="";
    String forecast_out_hours="",forecast_out_mins="";
    /**
     * Position of the last expanded row, or -1 for none. Only that row shows its nested list when
     * rows are rebound.
     */
    int selected=-1;
    /**
     * Passed unchanged into each nested OfficeTaskDetailAdapter.
     */
    String type;
    ProgressDialog progressDialog;
    FragmentManager fragmentManager;
    public ArrayList<OfficeTaskDetailModel> childModelArrayList=new ArrayList<>();

    public OfficeTaskAdapter(Context context,ArrayList<OfficeTaskModel>officeTaskModelArrayList,String type,FragmentManager fragmentManager) {
        this.context = context;
        this.officeTaskModelArrayList=officeTaskModelArrayList;
        this.type=type;
        this.fragmentManager=fragmentManager;
    }

    @NonNull
    @Override
    public OfficeTaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.office_task_cardview,parent,false);
        OfficeTaskHolder officeTaskHolder=new OfficeTaskHolder(view);
        // The dialog is built once and reused by all rows. Update and delete can only be reached
        // from a row that has already been created, so the dialog exists before either of them
        // shows it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
        }
        return officeTaskHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull OfficeTaskHolder holder, int position) {
        OfficeTaskModel officeTaskModel=officeTaskModelArrayList.get(position);

        // Given picker-formatted values, the label reads like "09:00:00 - 17:30:00".
        holder.time_textView.setText(officeTaskModel.getForecast_in() + " - " + officeTaskModel.getForecast_out());
        if (selected==position)
        {
            holder.recyclerView.setVisibility(View.VISIBLE);
        }
        else {
            holder.recyclerView.setVisibility(View.GONE);
        }
        // The nested adapter is rebuilt on every bind. The cast requires getChildItems to return
        // an ArrayList; any other List type would fail at runtime.
        if (officeTaskModel.getChildItems().size()!=0)
        {
            ArrayList<OfficeTaskDetailModel> childItems=new ArrayList<>();
            childItems= (ArrayList<OfficeTaskDetailModel>) officeTaskModel.getChildItems();
            // The nested list's own size does not depend on its adapter's contents, so
            // RecyclerView can skip re-measuring it.
            holder.recyclerView.setHasFixedSize(true);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new OfficeTaskDetailAdapter(context,childItems,type);
            holder.recyclerView.setAdapter(adapter);
        }
        else {
            // A reused holder must not keep the nested list of the slot it showed before.
            holder.recyclerView.setAdapter(null);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `selected` follows the flag. Tapping row 2 once gives checked=true and
                // selected=2; tapping it again gives false and -1. Only this holder's views change
                // here, so a row expanded earlier stays open on screen until it is rebound.
                officeTaskModel.setChecked(!officeTaskModel.isChecked());
                selected=officeTaskModel.isChecked() ? position : -1;
                // A row with no child items still flips checked and `selected`, but shows only the
                // error message and no expansion.
                if (officeTaskModel.getChildItems().size()!=0) {
                    if (officeTaskModel.isChecked())
                    {
                        holder.recyclerView.setVisibility(View.VISIBLE);
                        // Rotates the arrow from 0 to 180 degrees; closeAnimator turns it back.
                        animator(holder.down_icon);

                    }
                    else {
                        closeAnimator(holder.down_icon);
                        holder.recyclerView.setVisibility(View.GONE);
                    }
                }
                else {
                    GlobalClass.showErrorMessage(context,"No Content Available Under This Forecast Time");
                }
            }
        });
        holder.menu_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(context, holder.menu_icon);
                popup.inflate(R.menu.office_menu);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId())
                        {
                            case R.id.add:
                                break;
                            case R.id.update:
                                // The model and holder are passed in so a successful reply can
                                // update both the data and the visible label without waiting for a
                                // rebind.
                                update(officeTaskModel.getUnique_id(),position,officeTaskModel.getForecast_in(),officeTaskModel.getForecast_out(),officeTaskModel,holder);
                                break;
                            case R.id.delete:
                                // Deletes straight away, with no confirmation step. The position
                                // is the one captured when this row was last bound.
                                delete(officeTaskModel.getUnique_id(),position);
                                break;
                        }
                        return false;
                    }
                });
                popup.show();
            }
        });
    }

    /**
     * Opens a dialog prefilled with the slot's current times. Its update button checks that both
     * fields are filled and that a network is available, closes the dialog, shows the shared
     * progress dialog, and sends the token, id, in time and out time. On "success" it writes the
     * new times into the model and the list entry.
     */
    void update(String id,int poisoition,String forecast_in,String forecast_out,OfficeTaskModel officeTaskModel,OfficeTaskHolder holder)
    {
        AlertDialog.Builder alertDialog= new AlertDialog.Builder(context);
        final View dialogView= LayoutInflater.from(context).inflate(R.layout.forecast_time_update_alertdialog,null,false);
        // The dialog is created before its content view is attached; setView is called just before
        // show at the end of this method.
        final AlertDialog al=alertDialog.create();
        TextView heading_textView=dialogView.findViewById(R.id.textView13);
        TextView forecast_in_editText=dialogView.findViewById(R.id.forecast_in_editText);
        TextView forecast_out_editText=dialogView.findViewById(R.id.forecast_out_editText);
        Button cancel_button=dialogView.findViewById(R.id.cancel_button);
        Button update_button=dialogView.findViewById(R.id.update_button);

        heading_textView.setText("Update Forecast Time");
        update_button.setText("Update");
        forecast_in_editText.setText(forecast_in);
        forecast_out_editText.setText(forecast_out);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                al.dismiss();
            }
        });
        update_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked here; the order of in and out times is enforced by the
                // two picker callbacks below.
                if (!forecast_in_editText.getText().toString().equals("") && !forecast_out_editText.getText().toString().equals(""))
                {
                    if (GlobalClass.isNetworkAvailable(context))
                    {
                        // The input dialog is dismissed before the request is sent, so after an
                        // error the user must open it again from the menu.
                        al.dismiss();
                        if (!progressDialog.isShowing())
                        {
                            progressDialog.show();
                        }
                        Retrofit retrofit=RetrofitBuilder.getRetrofit();
                        RetrofitInterface retrofitInterface=retrofit.create(RetrofitInterface.class);
                        // The field text is read at click time, so the values sent are whatever
                        // the pickers last wrote.
                        Call<ResponseBody>call=retrofitInterface.updateOfficeTask(GlobalClass.getAccessToken(context),id,forecast_in_editText.getText().toString(),forecast_out_editText.getText().toString());
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // The progress dialog is dismissed here, before the body is
                                // parsed, so it is closed whatever the body contains.
                                if (response.isSuccessful())
                                {
                                    if (progressDialog.isShowing())
                                    {
                                        progressDialog.dismiss();
                                    }
                                    try {
                                        // nextValue returns the body's top-level JSON value; only
                                        // an object is inspected, and any other shape is logged
                                        // and otherwise ignored.
                                        JSONTokener jsonTokener=new JSONTokener(response.body().string());
                                        Object jsnobject = jsonTokener.nextValue();
                                        Log.e("json_response_update",String.valueOf(jsnobject));
                                        if (jsnobject instanceof JSONObject) {
                                            final JSONObject jsonObject= (JSONObject) jsnobject;
                                            String status=jsonObject.optString("status");
                                            if (status.equals("success"))
                                            {
                                                // The model passed in and the list entry at the
                                                // bound position are both set; they are the same
                                                // object unless the list has changed since that
                                                // bind.
                                                officeTaskModel.setForecast_in(forecast_in_editText.getText().toString());
                                                officeTaskModel.setForecast_out(forecast_out_editText.getText().toString());
                                                officeTaskModelArrayList.get(poisoition).setForecast_in(forecast_in_editText.getText().toString());
                                                officeTaskModelArrayList.get(poisoition).setForecast_out(forecast_out_editText.getText().toString());
                                                Log.e("in_chaged",officeTaskModel.getForecast_in());
                                                Log.e("out_chaged",officeTaskModel.getForecast_out());
                                                // Rebinds every row. The direct setText below also
                                                // updates this holder's label at once.
                                                notifyDataSetChanged();
                                                holder.time_textView.setText(officeTaskModel.getForecast_in() + " - " + officeTaskModel.getForecast_out());
                                                GlobalClass.showSuccessMessage(context,"Forecast Time Updated");
                                            }
                                            else if (status.equals("failure"))
                                            {
                                                String message=jsonObject.optString("response");
                                                // Update matches any message that contains the
                                                // phrase, whereas delete requires an exact match.
                                                if (message.contains("Invalid Access Token"))
                                                {
                                                    // The cast requires the adapter's context to be an
                                                    // Activity.
                                                    GlobalClass.logout(context);
                                                    ((Activity)context).finish();
                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        GlobalClass.showErrorMessage(context,"Error Updating Data");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        GlobalClass.showErrorMessage(context,"Error Updating Data");
                                    }
                                }
                                else {
                                    try {
                                        // Reads and logs the HTTP error body, then dismisses the
                                        // progress dialog and reports the error.
                                        Log.e("error_update",response.errorBody().string());
                                        progressDialog.dismiss();
                                        GlobalClass.showErrorMessage(context,"Error Updating Data");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // A transport failure, such as no connection or a timeout, comes
                                // here rather than to onResponse.
                                Log.e("fail_update",String.valueOf(t.getMessage()));
                                progressDialog.dismiss();
                                GlobalClass.showErrorMessage(context,"Error Updating Data");
                            }
                        });
                    }
                    else {
                        GlobalClass.showErrorMessage(context,context.getResources().getString(R.string.no_internet_connection));
                    }
                }
                else {
                    GlobalClass.showErrorMessage(context,"Forecast Time Is Required");
                }
            }
        });
        // The picker opens at the current hour and minute in 24-hour mode. Choosing a new in time
        // may clear an out time that no longer fits.
        forecast_in_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomTimePicker mTimePic;
                mTimePic = new CustomTimePicker(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        String hours,mins;
                        String formateTime;
                        // Hours and minutes below 10 get a leading zero, so 9:05 becomes
                        // "09:05:00". The later split and parseInt rely on this HH:MM:SS form.
                        if (selectedHour < 10)
                        {
                            hours="0"+selectedHour;
                        }
                        else {
                            hours=String.valueOf(selectedHour);
                        }
                        if (selectedMinute < 10)
                        {
                            mins="0"+selectedMinute;
                        }
                        else {
                            mins=String.valueOf(selectedMinute);
                        }
                        formateTime = hours + ":" + mins + ":00";
                        forecast_in_hours=hours;
                        forecast_in_mins=mins;
                        forecast_in_editText.setText(formateTime);
                        // A picked out time that no longer follows the new in time is cleared.
                        if (!forecast_out_editText.getText().toString().equals("") && GlobalClass.checktimings(forecast_out_editText.getText().toString(), formateTime)) {
                            forecast_out_editText.setText("");
                        }
                    }
                }, new Time(System.currentTimeMillis()).getHours(), new Time(System.currentTimeMillis()).getMinutes(), true);//Yes 24 hour time
                mTimePic.show();
            }
        });
        forecast_out_editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The out picker takes its lower bound from the in time, so the in time must be
                // set first.
                if (forecast_in_editText.getText().toString().equals(""))
                {
                    GlobalClass.showErrorMessage(context,"Please Add Forecast In Time First");
                }
                else {
                    String in_time=forecast_in_editText.getText().toString();
                    // Splitting "09:05:00" gives ["09","05","00"], and index 0 and 1 parse to 9
                    // and 5. Both fields need a numeric HH:MM prefix, or parseInt throws.
                    String[] daysArray = in_time.split("\\:");
                    CustomTimePicker mTimePic;
                    mTimePic = new CustomTimePicker(context, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                            String hours,mins;
                            String formateTime;
                            if (selectedHour < 10)
                            {
                                hours="0"+selectedHour;
                            }
                            else {
                                hours=String.valueOf(selectedHour);
                            }
                            if (selectedMinute < 10)
                            {
                                mins="0"+selectedMinute;
                            }
                            else {
                                mins=String.valueOf(selectedMinute);
                            }
                            formateTime = hours + ":" + mins + ":00";
                            // When checktimings(out, in) holds, the picked time is refused with a
                            // toast and the field keeps its previous value.
                            if (GlobalClass.checktimings(formateTime,forecast_in_editText.getText().toString()))
                            {
                                MDToast mdToast=MDToast.makeText(context, "Out Time Should Be More Than In Time", 3);
                                mdToast.show();
                            }
                            else {
                                forecast_out_editText.setText(formateTime);
                            }

                        }
                    }, new Time(System.currentTimeMillis()).getHours(), new Time(System.currentTimeMillis()).getMinutes(), true);//Yes 24 hour time
                    // Passes the in time's hour and minute to the picker's setMin before showing
                    // it.
                    mTimePic.setMin(Integer.parseInt(daysArray[0]),Integer.parseInt(daysArray[1]));
                    mTimePic.show();
                }
            }
        });
        // The layout was inflated with a null parent, so its views are only attached to the dialog
        // here.
        al.setView(dialogView);
        al.show();
    }
    /**
     * Checks that a network is available, shows the shared progress dialog, and sends the token
     * and id. On a "success" status it drops the row locally through remove.
     */
    void delete(String id,int poisoition)
    {
        Log.e("id_delete",id);
        if (GlobalClass.isNetworkAvailable(context))
        {
            progressDialog.show();
            Retrofit retrofit = RetrofitBuilder.getRetrofit();
            RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
            Call<ResponseBody> call = retrofitInterface.deleteOfficeTask(GlobalClass.getAccessToken(context), id);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        // Dismissed before the body is read, whatever its shape.
                        progressDialog.dismiss();
                        try {
                            JSONTokener jsonTokener = new JSONTokener(response.body().string());
                            Object jsnobject = jsonTokener.nextValue();
                            Log.e("json_response_dele", String.valueOf(jsnobject));
                            if (jsnobject instanceof JSONObject) {
                                final JSONObject jsonObject = (JSONObject) jsnobject;
                                final String status = jsonObject.optString("status");
                                if (status.equals("failure")) {
                                    final String message = jsonObject.optString("response");
                                    // Only this exact message triggers logout; any other failure
                                    // message shows nothing further.
                                    if (message.equals("Invalid Access Token")) {
                                        GlobalClass.logout(context);
                                        ((Activity) context).finish();
                                    }
                                } else if (status.equals("success")) {
                                    GlobalClass.showSuccessMessage(context, "Record Deleted");
                                    // Uses the position captured at bind time, which matches the
                                    // deleted record only while the list has not shifted since
                                    // then.
                                    remove(poisoition);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            GlobalClass.showErrorMessage(context, "Error Deleting Record");
                        } catch (IOException e) {
                            e.printStackTrace();
                            GlobalClass.showErrorMessage(context, "Error Deleting Record");
                        }
                    } else {
                        try {
                            // The error body is logged, and the dialog is dismissed and the error
                            // reported even if reading the body fails.
                            Log.e("error_poiost", response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        progressDialog.dismiss();
                        GlobalClass.showErrorMessage(context, "Error Deleting Record");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e("fail_pops", String.valueOf(t.getMessage()));
                    progressDialog.dismiss();
                    GlobalClass.showErrorMessage(context, "Error Deleting Record");
                }
            });
        }
        else {
            GlobalClass.showErrorMessage(context,context.getResources().getString(R.string.no_internet_connection));
        }
    }
    /**
     * Removes the entry and rebinds every row. Later rows move down by one, for example 3 becomes
     * 2, and each rebind gives their listeners the new position.
     */
    void remove(int poisoition)
    {
        officeTaskModelArrayList.remove(poisoition);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return officeTaskModelArrayList.size();
    }

    /**
     * Looks up the card's views once, so each bind only sets values and listeners.
     */
    public static class OfficeTaskHolder extends RecyclerView.ViewHolder {
        public TextView time_textView,sn_textView;
        public ImageView menu_icon;
        public ImageView down_icon;
        public RecyclerView recyclerView;
        public OfficeTaskHolder(@NonNull View itemView) {
            super(itemView);
            time_textView=itemView.findViewById(R.id.time_textView);
            menu_icon=itemView.findViewById(R.id.menu_icon);
            down_icon=itemView.findViewById(R.id.down_icon);
            recyclerView=itemView.findViewById(R.id.recyclerView);
        }
    }
    /**
     * Both animations start from a fixed angle rather than the icon's current rotation, and each
     * runs for 500 ms.
     */
    private void animator(ImageView down_icon) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(down_icon, "rotation", 0, 180);
        objectAnimator.setDuration(500);
        objectAnimator.start();
    }

    private void closeAnimator(ImageView down_icon) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(down_icon, "rotation", 180, 0);
        objectAnimator.setDuration(500);
        objectAnimator.start();
    }

}
