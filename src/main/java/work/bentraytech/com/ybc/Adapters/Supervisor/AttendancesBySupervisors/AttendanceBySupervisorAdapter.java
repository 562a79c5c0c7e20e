/*
 * Lists client and staff rows for a supervisor, each with a round avatar and check-in and
 * check-out buttons, and records attendance through a server call. On bind, the row's shift id and
 * its in and out flags ("0" or "1") decide which button is enabled. A button click checks the
 * current time against the shift start or end through GlobalClass, and the result picks a late or
 * early confirmation dialog. Confirming sends a "checkin" or "checkout" request. On success the
 * reply handler updates the buttons, the model's flags and the listener together, so the list and
 * the caller agree on the new status.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor.AttendancesBySupervisors;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Models.Employee.ClientListModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.CircleGlide;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Interface.AttendanceStatusChangeListener;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class AttendanceBySupervisorAdapter extends RecyclerView.Adapter<AttendanceBySupervisorAdapter.AttendanceBySupervisorHolder>
{
    public Context context;
    public ArrayList<ClientListModel> clientListModelArrayList = new ArrayList<>();
    /**
     * Created lazily in onCreateViewHolder and shared by every request. The request methods call
     * show() on it, so they rely on at least one holder having been created first, which holds
     * because they are reached only from holder clicks.
     */
    public ProgressDialog progressDialog;
    /**
     * Told the employee id and the new in and out flags each time a check-in or check-out is
     * recorded for a row.
     */
    public AttendanceStatusChangeListener attendanceStatusChangeListener;

    public AttendanceBySupervisorAdapter(Context context, ArrayList<ClientListModel> clientListModelArrayList,AttendanceStatusChangeListener attendanceStatusChangeListener) {
        this.context = context;
        this.clientListModelArrayList = clientListModelArrayList;
        this.attendanceStatusChangeListener = attendanceStatusChangeListener;
    }

    @NonNull
    @Override
    public AttendanceBySupervisorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_by_supervisor_cardview,parent,false);
        AttendanceBySupervisorHolder holder = new AttendanceBySupervisorHolder(view);
        // The dialog is made with the first holder, and every request shows and dismisses that
        // one. It is not cancellable, so it closes only through dismiss() in the request code.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AttendanceBySupervisorHolder holder, int position) {
        ClientListModel clientListModel = clientListModelArrayList.get(position);
        // The first name must have at least one character, because substring(0, 1) throws on an
        // empty string. For a first name "maria" the avatar letter is "M".
        holder.client_name_textView.setText(clientListModel.getClient_name().trim());
        TextDrawable drawable = TextDrawable.builder()
                .buildRound(clientListModel.getFirst_name().substring(0, 1).toUpperCase(), context.getResources().getColor(R.color.colorPrimaryDark));
        // The letter drawable is both the placeholder and the error image. A row whose picture is
        // still loading or fails to load therefore shows the round initial in colorPrimaryDark
        // instead.
        Glide.with(context)
                .load(GlobalClass.PHOTO_URL+clientListModel.getProfile_pic_url())
                .transform(new CircleGlide(context))
                .error(drawable)
                .placeholder(drawable)
                .into(holder.client_text_drawable_imageView);

        // Clicking the row itself only logs the shift and status fields and changes nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Log.e("shift_id_view",clientListModel.getShift_id());
                Log.e("in_status_view",clientListModel.getIn());
                Log.e("out_status_view",clientListModel.getOut());
                Log.e("from_status_view",clientListModel.getShift_from());
                Log.e("to_status_view",clientListModel.getShift_to());
            }
        });

        //buttons

        if (clientListModel.getShift_id().equals("N/A"))
        {

            // With a shift id of "N/A" both buttons are disabled, whatever the in and out flags
            // say.
            holder.in_button.setEnabled(false);
            holder.out_button.setEnabled(false);
            holder.in_button.setBackground(context.getResources().getDrawable(R.drawable.disable_default_background));
            holder.out_button.setBackground(context.getResources().getDrawable(R.drawable.disable_default_background));

        } else if (clientListModel.getIn().equals("1") &&clientListModel.getOut().equals("0"))
        {
            // In "1" and out "0": checked in but not out, so state 0 leaves only Check-Out
            // enabled.
            switchButton(holder,0);

        } else if (clientListModel.getIn().equals("1") &&clientListModel.getOut().equals("1"))
        {
            // Both flags "1": the day is finished, so state 2 disables both buttons.
            switchButton(holder,2);

        } else if (clientListModel.getIn().equals("0") &&clientListModel.getOut().equals("0"))
        {
           // Both flags "0": state 1 enables only Check-In. Any other pair, such as in "0" with
           // out "1", matches no branch, so the buttons keep whatever state the recycled holder
           // last had.
           switchButton(holder,1);
        }


        // in_button_click

        holder.in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // If either shift time is "N/A", the click does nothing: no dialog is shown and no
                // request is sent.
                if (clientListModel.getShift_from().equals("N/A") || clientListModel.getShift_to().equals("N/A"))
                {
                   return;

                } else if (GlobalClass.checkIfTimeIsBefore(GlobalClass.getCurrentTime(context),clientListModel.getShift_from()))
                {
                    showAttendancIneAlertDialog(1,"Late Check-In"
                            ,"You Are Late To Work Today",clientListModel,holder
                            ,clientListModel.getClient_id(),clientListModel.getStaff_id(),clientListModel.getShift_id());

                } else  {

                        // Type 0 offers Check-In and Cancel. The body ends with the shift start,
                        // for example "…Your Check In Time Will Be : 09:00".
                        showAttendancIneAlertDialog(0,"Early Check-In"
                                ,"You Are Too Early To Work Today.\n Your Check In Time Will Be : "+clientListModel.getShift_from()
                                ,clientListModel,holder,clientListModel.getClient_id()
                                ,clientListModel.getStaff_id(),clientListModel.getShift_id());
                }
            }
        });


        // out_button_click

        holder.out_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Same guard as the in button: without both shift times, no dialog is shown.
                if (clientListModel.getShift_from().equals("N/A") || clientListModel.getShift_to().equals("N/A"))
                {
                   return;
                } else if (GlobalClass.checkIfTimeIsBefore(GlobalClass.getCurrentTime(context),clientListModel.getShift_to()))
                {
                    showAttendanceOutAlertDialog(1,"Late Check-Out"
                            ,"You Are Too Late To Leave From Work Today.\n Your Check Out Time Will Be : "+clientListModel.getShift_to(),
                            clientListModel,holder,clientListModel.getClient_id()
                            ,clientListModel.getStaff_id(),clientListModel.getShift_id());
                } else
                {
                    // Type 0 offers Check-Out and Cancel.
                    showAttendanceOutAlertDialog(0,"Early Check-Out"
                            ,"You Are Too Early To Leave From Work Today.\n Your Total Working Hours Is Not Matched "
                            ,clientListModel,holder,clientListModel.getClient_id(),clientListModel.getStaff_id()
                            ,clientListModel.getShift_id());
                }
              }
        });
    }

    public void showAttendancIneAlertDialog(int positive_button_id ,String title,String body, ClientListModel clientListModel, AttendanceBySupervisorHolder holder,String clientId,String employee_id,String shift_id)
    {
        final AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View dialogLayout = inflater.inflate(R.layout.attendance_alertdialoh_layout, null);
        // The dialog is created first and given the inflated layout. The titles and button texts
        // are set on that layout before show() at the end.
        final AlertDialog dialog = alertbox.create();
        dialog.setView(dialogLayout);

        //Initialize

        TextView title_textView = dialogLayout.findViewById(R.id.title_textView);
        TextView body_textView = dialogLayout.findViewById(R.id.body_textView);
        Button postive_button = dialogLayout.findViewById(R.id.postive_button);
        Button negative_button = dialogLayout.findViewById(R.id.negative_button);

        //Set

        switch (positive_button_id){

            case 0 :
                postive_button.setText("Check-In");
                negative_button.setText("Cancel");
                break;
            case 1 :
                postive_button.setText("I agree, Check-In");
                negative_button.setVisibility(View.GONE);
                break;
        }

        postive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The confirmation dialog closes before the request starts, so only the progress
                // dialog is on screen while the call runs.
                dialog.dismiss();
                attendanceCorrectionIn(clientListModel,holder,clientListModel.getClient_id(),clientListModel.getStaff_id(),clientListModel.getShift_id());
            }
        });
        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        title_textView.setText(title);
        body_textView.setText(body);
        dialog.show();
    }
    public void showAttendanceOutAlertDialog(int positive_button_id ,String title,String body, ClientListModel clientListModel, AttendanceBySupervisorHolder holder,String clientId,String employee_id,String shift_id)
    {
        final AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View dialogLayout = inflater.inflate(R.layout.attendance_alertdialoh_layout, null);

        final AlertDialog dialog = alertbox.create();
        dialog.setView(dialogLayout);

        //Initialize

        TextView title_textView = dialogLayout.findViewById(R.id.title_textView);
        TextView body_textView = dialogLayout.findViewById(R.id.body_textView);
        Button postive_button = dialogLayout.findViewById(R.id.postive_button);
        Button negative_button = dialogLayout.findViewById(R.id.negative_button);

        //Set

        switch (positive_button_id){

            case 0 :
                postive_button.setText("Check-Out");
                negative_button.setText("Cancel");
                break;
            case 1 :
                postive_button.setText("I agree, Check-Out");
                negative_button.setVisibility(View.GONE);
                break;
        }

        postive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The dialog closes first so that the progress dialog shown by the request stands
                // alone.
                dialog.dismiss();
                attendanceCorrectionOut(clientListModel,holder,clientListModel.getClient_id(),clientListModel.getStaff_id(),clientListModel.getShift_id());
            }
        });
        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        title_textView.setText(title);
        body_textView.setText(body);
        dialog.show();
    }


    // Button_State

    public void switchButton(AttendanceBySupervisorHolder holder,int check)
    {
        // The state codes are: 0 for checked in (only Out enabled), 1 for not yet in (only In
        // enabled), and 2 for done (both disabled). Each case sets the backgrounds together with
        // the enabled flags, so the look matches what can be pressed. Any other value changes
        // nothing.
        switch (check){

            case 0 :
                holder.in_button.setEnabled(false);
                holder.out_button.setEnabled(true);
                holder.in_button.setBackground(context.getResources().getDrawable(R.drawable.disable_default_background));
                holder.out_button.setBackground(context.getResources().getDrawable(R.drawable.check_out_background));
                break;
            case 1 :
                holder.in_button.setEnabled(true);
                holder.out_button.setEnabled(false);
                holder.in_button.setBackground(context.getResources().getDrawable(R.drawable.check_in_default_background));
                holder.out_button.setBackground(context.getResources().getDrawable(R.drawable.disable_default_background));
                break;
            case 2 :
                holder.in_button.setEnabled(false);
                holder.out_button.setEnabled(false);
                holder.in_button.setBackground(context.getResources().getDrawable(R.drawable.disable_default_background));
                holder.out_button.setBackground(context.getResources().getDrawable(R.drawable.disable_default_background));
                break;
        }
    }


    // Rest_Api
    public void attendanceCorrectionIn(ClientListModel clientListModel,AttendanceBySupervisorHolder holder,String clientId,String employee_id,String shift_id)
    {
        // Sends a "checkin" mark for this client, employee and shift with the stored access token
        // and returns at once; the reply is handled in the callback. Without a network, only the
        // no-connection message is shown and no request is made.
        Log.e("client_id",clientId);
        Log.e("employee_id",employee_id);
        Log.e("shift_id",shift_id);

        String type = "checkin";
        if (GlobalClass.isNetworkAvailable(context))
        {
            // Shown before the call is queued. Each callback path dismisses it: a successful
            // reply, an HTTP error and a transport failure.
            progressDialog.show();

            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);

            Call<ResponseBody> call = retrofitInterface.markAttendanceBySuperVisor(GlobalClass.getAccessToken(context),clientId,type,employee_id,shift_id);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    // A 2xx reply has its body read once as text and parsed. The "status" field
                    // then picks the outcome.
                    if (response.isSuccessful())
                    {

                        progressDialog.dismiss();
                        try
                        {
                            JSONTokener jsonTokener = new JSONTokener(response.body().string());
                            Object jsonObject = jsonTokener.nextValue();
                            Log.e("attemdamce_in_", String.valueOf(jsonObject));

                            // A reply whose top value is not a JSON object, such as an array or a
                            // bare string, is only logged and changes nothing.
                            if (jsonObject instanceof JSONObject)
                            {
                                progressDialog.dismiss();
                                JSONObject jsonObject1 = (JSONObject)jsonObject;
                                String status = jsonObject1.optString("status");
                                if (status.equals("error"))
                                {
                                    String message = jsonObject1.optString("reason");

                                    Log.e("reason_reason",message);
                                    // An error whose reason contains "You have already checked in"
                                    // is taken as proof the employee is in. The row moves to state
                                    // 0, and the model and listener get in "1" and out "0". The
                                    // reason is still shown as an error.
                                    if (message.contains("You have already checked in"))
                                    {
                                        switchButton(holder,0);
                                        clientListModel.setIn("1");
                                        clientListModel.setOut("0");
                                        attendanceStatusChangeListener.changeAttendanceStatus(employee_id,"1","0");

                                    }

                                    GlobalClass.showErrorMessage(context,message);

                                }else if (status.equals("success"))
                                {
                                    // On success the server's reason is shown, and the row moves
                                    // to checked-in state 0. The model flags become in "1" and out
                                    // "0", and the listener is told the same, so later binds keep
                                    // Check-Out enabled.
                                    String message = jsonObject1.optString("reason");
                                    GlobalClass.showSuccessMessage(context,message);

                                    switchButton(holder,0);
                                    clientListModel.setIn("1");
                                    clientListModel.setOut("0");
                                    attendanceStatusChangeListener.changeAttendanceStatus(employee_id,"1","0");

                                }
                            }

                        } catch (JSONException e)
                        {
                            // Either a malformed body or a failed read shows the exception
                            // message, and the row stays unchanged.
                            e.printStackTrace();
                            GlobalClass.showErrorMessage(context,String.valueOf(e.getMessage()));
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                            GlobalClass.showErrorMessage(context,String.valueOf(e.getMessage()));
                        }
                    } else
                    {
                        try
                        {
                            // For a non-2xx reply, the raw error body text is shown as the
                            // message.
                            progressDialog.dismiss();
                            GlobalClass.showErrorMessage(context,response.errorBody().string());
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport failures, such as a timeout or no route, land here and show the
                    // throwable's message.
                    progressDialog.dismiss();
                    GlobalClass.showErrorMessage(context,String.valueOf(t.getMessage()));
                }
            });

        } else {
            GlobalClass.showErrorMessage(context,context.getResources().getString(R.string.no_internet_connection));
        }
    }


    /**
     * The check-out counterpart sends type "checkout". Unlike check-in, no error reply changes the
     * row; only success moves it on.
     */
    public void attendanceCorrectionOut(ClientListModel clientListModel,AttendanceBySupervisorHolder holder,String clientId,String employee_id,String shift_id)
    {

        Log.e("client_id_out",clientId);
        Log.e("employee_id_out",employee_id);
        Log.e("shift_id_out",shift_id);

        String type = "checkout";
        if (GlobalClass.isNetworkAvailable(context))
        {
            // Every path of the callback below dismisses this dialog.
            progressDialog.show();

            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);

            Call<ResponseBody> call = retrofitInterface.markAttendanceBySuperVisor(GlobalClass.getAccessToken(context),clientId,type,employee_id,shift_id);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful())
                    {

                        progressDialog.dismiss();
                        try
                        {
                            JSONTokener jsonTokener = new JSONTokener(response.body().string());
                            Object jsonObject = jsonTokener.nextValue();
                            Log.e("checkout", String.valueOf(jsonObject));

                            // A body that parses to something other than an object is ignored
                            // apart from the log line.
                            if (jsonObject instanceof JSONObject)
                            {
                                progressDialog.dismiss();
                                JSONObject jsonObject1 = (JSONObject)jsonObject;
                                String status = jsonObject1.optString("status");
                                if (status.toString().equals("error"))
                                {
                                    String message = jsonObject1.optString("reason");

                                    // Any error reason is only shown; the buttons and flags keep
                                    // their check-in state.
                                    GlobalClass.showErrorMessage(context,message);

                                }else if (status.toString().equals("success"))
                                {
                                    String message = jsonObject1.optString("reason");
                                    GlobalClass.showSuccessMessage(context,   message);

                                    // Success finishes the day: state 2 disables both buttons. The
                                    // model and listener get in "1" and out "1", so a later bind
                                    // also resolves to state 2.
                                    switchButton(holder,2);
                                    clientListModel.setIn("1");
                                    clientListModel.setOut("1");
                                    attendanceStatusChangeListener.changeAttendanceStatus(employee_id,"1","1");
                                }
                            }

                        } catch (JSONException e)
                        {
                            // A parse or read failure shows the exception text, and the row is
                            // left as it was.
                            e.printStackTrace();
                            GlobalClass.showErrorMessage(context,String.valueOf(e.getMessage()));
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                            GlobalClass.showErrorMessage(context,String.valueOf(e.getMessage()));
                        }
                    } else
                    {
                        try
                        {
                            progressDialog.dismiss();
                            // The error body can only be read once
                            String errorMessage = response.errorBody().string();
                            Log.e("f_checkout",errorMessage);
                            // The error body read above is reused for both the log line and the
                            // user message.
                            GlobalClass.showErrorMessage(context,errorMessage);
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure is logged and shown, and the progress dialog is closed.
                    Log.e("t_checkout",String.valueOf(t.getMessage()));
                    progressDialog.dismiss();
                    GlobalClass.showErrorMessage(context,String.valueOf(t.getMessage()));

                }
            });

        } else {
            GlobalClass.showErrorMessage(context,context.getResources().getString(R.string.no_internet_connection));
        }
    }

    @Override
    public int getItemCount() {
        // One row per entry of the caller's list.
        return clientListModelArrayList.size();
    }

    /**
     * Holds the name text, the avatar image, which is R.id.imageView6 in the layout, and the two
     * attendance buttons, all found once per inflated row.
     */
    public static class AttendanceBySupervisorHolder extends RecyclerView.ViewHolder
        {
            //initializing
            public TextView client_name_textView;
            public ImageView client_text_drawable_imageView;
            public Button in_button;
            public Button out_button;



            public AttendanceBySupervisorHolder(@NonNull View itemView) {
                super(itemView);
                client_name_textView = itemView.findViewById(R.id.client_name_textView);
                client_text_drawable_imageView = itemView.findViewById(R.id.imageView6);
                in_button = itemView.findViewById(R.id.in_button);
                out_button = itemView.findViewById(R.id.out_button);

            }
        }
}
