/*
 * Shows one card per shift row from a list of ClientListModel entries and lets a supervisor check
 * an employee in or out of that shift through the server. onBindViewHolder reads each row's In/Out
 * flags ("0" or "1") and calls switchButton to enable one of the two buttons. A click calls
 * attendanceCorrectionIn or attendanceCorrectionOut, which send markAttendanceBySuperVisor with
 * "checkin" or "checkout". On a success reply the row's model flags are rewritten, the buttons are
 * switched and the AttendanceStatusChangeListener gets the new flags, so later binds and the
 * hosting screen agree. A single ProgressDialog, made in onCreateViewHolder, is shared by all rows
 * and shown while a request runs.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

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
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Interface.AttendanceStatusChangeListener;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class AttendanceByEmployeeAdapter extends RecyclerView.Adapter<AttendanceByEmployeeAdapter.AttendanceByEmployeeHolder> {
    /**
     * The constructor stores the caller's list itself, so the caller and this adapter hold the
     * same ClientListModel objects, and setIn/setOut changes made here are seen through the
     * caller's list too.
     */
    public ArrayList<ClientListModel> clientListModelArrayList = new ArrayList<>();
    public Context context;
    /**
     * Created once in onCreateViewHolder and reused for every row; the attendance methods call
     * show() on it, so they rely on at least one holder having been created first.
     */
    public ProgressDialog progressDialog;
    /**
     * Receives the employee id plus the new in and out flags after a check-in or check-out the
     * server confirms, and also after an "already checked in" error reply.
     */
    public AttendanceStatusChangeListener attendanceStatusChangeListener;

    public AttendanceByEmployeeAdapter(Context context, ArrayList<ClientListModel> clientListModelArrayList, AttendanceStatusChangeListener attendanceStatusChangeListener) {
        this.context = context;
        this.clientListModelArrayList = clientListModelArrayList;
        this.attendanceStatusChangeListener = attendanceStatusChangeListener;
    }

    @NonNull
    @Override
    public AttendanceByEmployeeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_by_employee_cardview, parent, false);
        AttendanceByEmployeeHolder attendanceByEmployeeHolder = new AttendanceByEmployeeHolder(view);

        // Built only on the first call, so every row shares one dialog; it is not cancelable, so
        // the back key cannot close it while a request runs, and each reply path dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
        }

        return attendanceByEmployeeHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AttendanceByEmployeeHolder holder, int position) {
        ClientListModel clientListModel = clientListModelArrayList.get(position);
        holder.shift_textView.setText(clientListModel.getShift());

        // Check-out is switched off first; if the flags match none of the three pairs below (for
        // example In "0" with Out "1"), it stays off and check-in keeps whatever state this reused
        // holder had last.
        holder.check_out_button.setEnabled(false);

        // In "1" with Out "0" means the employee is checked in, so only check-out is offered (type
        // 0); In "1" with Out "1" (shift finished) and In "0" with Out "0" (not yet in) both offer
        // only check-in (type 1).
        if (clientListModel.getIn().equals("1") && clientListModel.getOut().equals("0")) {
            switchButton(holder, 0);
        } else if (clientListModel.getIn().equals("1") && clientListModel.getOut().equals("1")) {
            switchButton(holder, 1);
        } else if (clientListModel.getIn().equals("0") && clientListModel.getOut().equals("0")) {
            switchButton(holder, 1);
        }

        holder.check_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener captures the model and holder from this bind; since a success
                // reply mutates that same model, the next bind of the row shows the new state.
                attendanceCorrectionIn(clientListModel, holder, clientListModel.getClient_id(), clientListModel.getEmployee_id(), clientListModel.getShift_id());
            }
        });

        holder.check_out_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendanceCorrectionOut(clientListModel, holder, clientListModel.getClient_id(), clientListModel.getEmployee_id(), clientListModel.getShift_id());
            }
        });
    }

    /**
     * Sends a check-in for one employee on one shift; when the network check fails it only shows
     * the no-connection string and sends nothing, and otherwise the reply is handled later in the
     * enqueued callback.
     */
    public void attendanceCorrectionIn(ClientListModel clientListModel, AttendanceByEmployeeHolder holder, final String client_id, final String employee_id, String shift_id) {
        if (GlobalClass.isNetworkAvailable(context)) {
            progressDialog.show();

            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);

            // Check-in and check-out use the same endpoint and differ only in the action string;
            // the access token comes from GlobalClass.
            Call<ResponseBody> call = retrofitInterface.markAttendanceBySuperVisor(GlobalClass.getAccessToken(context), client_id, "checkin", employee_id, shift_id);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        //handle success
                        progressDialog.dismiss();
                        try {
                            String s = response.body().string();
                            // nextValue can yield a JSONObject, a JSONArray, a string or another
                            // value; only a JSONObject is acted on, so any other reply just closes
                            // the dialog with no message.
                            Object json = new JSONTokener(s).nextValue();
                            Log.e("attemdamce_in_", String.valueOf(json));
                            if (json instanceof JSONObject) {
                                progressDialog.dismiss();

                                JSONObject jsonObject1 = (JSONObject) json;
                                // optString returns an empty string for a missing key, so a status
                                // other than "error" or "success" also shows nothing.
                                String status = jsonObject1.optString("status");
                                if (status.equals("error")) {
                                    String reason = jsonObject1.optString("reason");
                                    Log.e("reason_reason", reason);

                                    // A reason containing this phrase means the server already
                                    // holds a check-in, so the row is moved to the checked-in
                                    // state as on success, and the error text is still shown
                                    // afterwards.
                                    if (reason.contains("You have already checked in")) {
                                        switchButton(holder, 0);

                                        clientListModel.setIn("1");
                                        clientListModel.setOut("0");

                                        attendanceStatusChangeListener.changeAttendanceStatus(employee_id, "1", "0");
                                    }

                                    GlobalClass.showErrorMessage(context, reason);
                                } else if (status.equals("success")) {
                                    String reason = jsonObject1.optString("reason");

                                    GlobalClass.showSuccessMessage(context, reason);

                                    // The holder may have been rebound to another row while the
                                    // request ran, so buttons are switched only if its position
                                    // still matches this model's index; the model and listener
                                    // updates below happen either way.
                                    if (holder.getAdapterPosition() == clientListModelArrayList.indexOf(clientListModel)) {
                                        switchButton(holder, 0);
                                    }

                                    clientListModel.setIn("1");
                                    clientListModel.setOut("0");

                                    attendanceStatusChangeListener.changeAttendanceStatus(employee_id, "1", "0");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Read and parse failures are shown as the exception text; the dialog
                            // was already dismissed above.
                            GlobalClass.showErrorMessage(context, e.toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                            GlobalClass.showErrorMessage(context, e.toString());
                        }
                    } else {
                        //handle failure
                        try {
                            progressDialog.dismiss();
                            // A non-2xx reply shows the raw error body text.
                            GlobalClass.showErrorMessage(context, response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.dismiss();
                    // String.valueOf turns a null exception message into the text "null".
                    GlobalClass.showErrorMessage(context, String.valueOf(t.getMessage()));
                }
            });

        } else {
            GlobalClass.showErrorMessage(context, context.getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Check-out counterpart of attendanceCorrectionIn, with the same network check and reply
     * handling, except that an "error" status only shows the reason and never changes the row.
     */
    public void attendanceCorrectionOut(ClientListModel clientListModel, AttendanceByEmployeeHolder holder, final String client_id, final String employee_id, String shift_id) {
        Log.e("client_id", client_id);
        Log.e("employee_id", employee_id);
        Log.e("shift_id", shift_id);

        if (GlobalClass.isNetworkAvailable(context)) {
            progressDialog.show();

            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);

            Call<ResponseBody> call = retrofitInterface.markAttendanceBySuperVisor(GlobalClass.getAccessToken(context), client_id, "checkout", employee_id, shift_id);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        //handle success
                        progressDialog.dismiss();
                        try {
                            String s = response.body().string();
                            Object json = new JSONTokener(s).nextValue();
                            Log.e("checkout", String.valueOf(json));
                            if (json instanceof JSONObject) {
                                progressDialog.dismiss();

                                JSONObject jsonObject1 = (JSONObject) json;
                                String status = jsonObject1.optString("status");
                                if (status.toString().equals("error")) {
                                    String reason = jsonObject1.optString("reason");

                                    GlobalClass.showErrorMessage(context, reason);
                                } else if (status.toString().equals("success")) {
                                    String reason = jsonObject1.optString("reason");
                                    GlobalClass.showSuccessMessage(context, reason);

                                    // Marks the shift finished: check-in is offered again, both
                                    // flags become "1", and the listener is told "1" and "1".
                                    switchButton(holder, 1);

                                    clientListModel.setIn("1");
                                    clientListModel.setOut("1");

                                    attendanceStatusChangeListener.changeAttendanceStatus(employee_id, "1", "1");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            GlobalClass.showErrorMessage(context, e.toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                            GlobalClass.showErrorMessage(context, e.toString());
                        }
                    } else {
                        //handle failure
                        try {
                            progressDialog.dismiss();
                            // the error body can only be read once
                            String errorBody = response.errorBody().string();
                            Log.e("f_checkout", errorBody);
                            GlobalClass.showErrorMessage(context, errorBody);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e("t_checkout", String.valueOf(t.getMessage()));
                    progressDialog.dismiss();
                    GlobalClass.showErrorMessage(context, String.valueOf(t.getMessage()));
                }
            });

        } else {
            GlobalClass.showErrorMessage(context, context.getResources().getString(R.string.no_internet_connection));
        }
    }

    @Override
    public int getItemCount() {
        return clientListModelArrayList.size();
    }

    /**
     * Holds the shift label and the two buttons that onBindViewHolder and switchButton enable and
     * recolour.
     */
    public static class AttendanceByEmployeeHolder extends RecyclerView.ViewHolder {
        public TextView shift_textView;

        public Button check_in_button, check_out_button;

        public AttendanceByEmployeeHolder(@NonNull View itemView) {
            super(itemView);

            shift_textView = itemView.findViewById(R.id.shift_textView);

            check_in_button = itemView.findViewById(R.id.check_in_button);
            check_out_button = itemView.findViewById(R.id.check_out_button);
        }
    }

    // 0: checked in, only check-out enabled; 1: only check-in enabled
    public void switchButton(AttendanceByEmployeeHolder holder, int type) {
        // Each case sets the enabled state and the background together, so a button's look matches
        // whether it can be pressed; any type other than 0 or 1 leaves both buttons unchanged.
        switch (type) {
            case 0:
                holder.check_in_button.setEnabled(false);
                holder.check_out_button.setEnabled(true);
                holder.check_in_button.setBackground(context.getResources().getDrawable(R.drawable.disable_default_background));
                holder.check_out_button.setBackground(context.getResources().getDrawable(R.drawable.check_out_background));
                break;

            case 1:
                holder.check_in_button.setEnabled(true);
                holder.check_out_button.setEnabled(false);
                holder.check_in_button.setBackground(context.getResources().getDrawable(R.drawable.check_in_default_background));
                holder.check_out_button.setBackground(context.getResources().getDrawable(R.drawable.disable_default_background));
                break;
        }
    }
}
