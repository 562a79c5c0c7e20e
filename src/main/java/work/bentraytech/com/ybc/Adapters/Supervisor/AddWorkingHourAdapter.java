/*
 * Lists staff shift entries for a supervisor and lets them submit worked hours for a shift to the
 * server. onBindViewHolder fills each card from its AddWorkingModel and wires the submit button to
 * open a dialog. The dialog's add button checks the typed hours and, if they are accepted, closes
 * the dialog and calls postWorkingHour with the row's client, user and shift ids. postWorkingHour
 * checks connectivity, shows the shared progress dialog and posts through Retrofit with the stored
 * access token. It then reports the JSON status to the user or logs out on an invalid token.
 */
package work.bentraytech.com.ybc.Adapters.Supervisor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Models.Supervisor.AddWorkingModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class AddWorkingHourAdapter extends RecyclerView.Adapter<AddWorkingHourAdapter.AddWorkingHourHolder> {

    public Context context;

    public ArrayList<AddWorkingModel> addWorkingModelArrayList = new ArrayList<>();

    /**
     * Non-cancelable spinner built on the first onCreateViewHolder call and shared by all rows.
     * postWorkingHour shows it, and each response path dismisses it.
     */
    public ProgressDialog progressDialog;

    public AddWorkingHourAdapter(Context context, ArrayList<AddWorkingModel> addWorkingModelArrayList) {
        this.context = context;
        this.addWorkingModelArrayList = addWorkingModelArrayList;
    }

    @NonNull
    @Override
    public AddWorkingHourHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.add_working_hour_cardview, parent,false);
        AddWorkingHourHolder aw = new AddWorkingHourHolder(view);

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Please Wait...");
        }

        return aw;
    }

    @Override
    public void onBindViewHolder(@NonNull AddWorkingHourHolder holder, int position) {
        final AddWorkingModel addWorkingModel = addWorkingModelArrayList.get(position);

        holder.work_hour_textView.setText(addWorkingModel.getTotalhours());
        holder.shift_textView.setText(addWorkingModel.getStaffname());
        // Shows the in time and the out time stacked on two lines.
        holder.in_out_textView.setText(addWorkingModel.getIntime() + "\n" + addWorkingModel.getOuttime());

        holder.submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                LayoutInflater layoutInflater = LayoutInflater.from(context);
                // Inflated with no parent because the AlertDialog supplies its container. A new
                // dialog is built on every tap.
                View view1 = layoutInflater.inflate(R.layout.add_working_hour_alertdialog, null);
                alertDialogBuilder.setView(view1);

                final AlertDialog alertDialog = alertDialogBuilder.create();

                final EditText working_hour_from_editText = (EditText) view1.findViewById(R.id.working_hour_from_editText);
                Button cancel_button = (Button) view1.findViewById(R.id.cancel_button);
                Button add_button = (Button) view1.findViewById(R.id.add_button);

                add_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String working_hour = working_hour_from_editText.getText().toString();
                        // Empty input is ignored and the dialog stays open. Non-numeric text is
                        // rejected as invalid hours.
                        if (!working_hour.equals("")) {
                            // Anything above 24 is rejected with a toast: "25" fails, "24" passes.
                            if (!isNumber(working_hour) || Float.parseFloat(working_hour)>24){
                                Toast.makeText(context, "Invalid Hours", Toast.LENGTH_SHORT).show();
                            }else {
                                // With a decimal point, the part after it is read as its own
                                // number and must be 5 or less. "7.5" passes and "7.3" passes,
                                // "7.6" fails (6), and "7.50" fails because "50" is read as 50.
                                // Whole numbers skip this check, and a rejection here uses
                                // GlobalClass.showErrorMessage instead of a toast.
                                if (working_hour.contains(".")){
                                    String[] fn = working_hour.split("\\.");
                                    // a trailing dot ("5.") leaves no fractional part
                                    String mn = fn.length > 1 ? fn[1] : "0";
                                    if (!isNumber(mn) || Float.parseFloat(mn)>5){
                                        GlobalClass.showErrorMessage(context, "Invalid Hours");
                                    }else {
                                        // The dialog closes before posting, so only the progress
                                        // dialog is on screen during the request. After any
                                        // rejection above it stays open for another try.
                                        alertDialog.dismiss();
                                        // Posts the text exactly as typed, so "7.5" is sent as
                                        // "7.5".
                                        postWorkingHour(addWorkingModel.getClient_id(), addWorkingModel.getUser_id(), addWorkingModel.getShift_id(), working_hour);
                                    }
                                }else {
                                    alertDialog.dismiss();
                                    postWorkingHour(addWorkingModel.getClient_id(), addWorkingModel.getUser_id(), addWorkingModel.getShift_id(), working_hour);
                                }
                            }
                        }
                    }
                });

                cancel_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });

                alertDialog.show();
            }
        });
    }

    /**
     * Posts the hours for one staff member's shift. With no network it only shows the no-internet
     * message and sends nothing. enqueue runs the request in the background, and on Android
     * Retrofit delivers the callbacks on the main thread by default, which lets them touch dialogs
     * and toasts.
     */
    public void postWorkingHour(final String client_id, final String user_id, final String shift_id, final String working_hour) {
        if (GlobalClass.isNetworkAvailable(context)) {
            progressDialog.show();
            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            // The token comes from GlobalClass. user_id is passed before client_id here, unlike
            // the order of this method's own parameters.
            Call<ResponseBody> call = retrofitInterface.postWorkHour(GlobalClass.getAccessToken(context), user_id, client_id, shift_id, working_hour);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    progressDialog.dismiss();
                    try {
                        if (response.isSuccessful()) {
                            // The body can be read only once, so it is read as text a single time.
                            // nextValue then parses the first JSON value, which may be an object
                            // or an array, and only objects with a status key are acted on.
                            JSONTokener jsonTokener = new JSONTokener(response.body().string());
                            Object json = jsonTokener.nextValue();
                            String post_work_response = String.valueOf(json);
                            Log.e("json_response_post_work", post_work_response);
                            if (json instanceof JSONObject) {
                                if (((JSONObject) json).has("status")) {
                                    progressDialog.dismiss();
                                    String o_status = ((JSONObject) json).optString("status");
                                    // Status "true" shows success. "failure" with a response
                                    // containing "Invalid Access Token" logs the user out and
                                    // finishes the host, so context must be an Activity there or
                                    // the cast throws. Any other status text is shown as a toast.
                                    if (o_status.equals("true")) {
                                        GlobalClass.showSuccessMessage(context, "Hours Added Successfully");
                                    }else if (o_status.equals("failure")) {
                                        String o_response = ((JSONObject) json).optString("response");
                                        if (o_response.contains("Invalid Access Token")) {
                                            GlobalClass.logout(context);
                                            ((Activity) context).finish();
                                        }
                                    } else {
                                        Toast.makeText(context, o_status, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else if (json instanceof JSONArray) {

                            }
                        } else {
                            progressDialog.dismiss();
                            // Non-2xx replies show the raw error body as a toast.
                            Toast.makeText(context, response.errorBody().string(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network or conversion failures show the throwable's message.
                    progressDialog.dismiss();
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            GlobalClass.showErrorMessage(context, context.getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * True when Float.parseFloat accepts s: "7.5" and "1e1" count as numbers, "abc" does not.
     */
    private static boolean isNumber(String s) {
        try {
            Float.parseFloat(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return addWorkingModelArrayList.size();
    }

    /**
     * Static holder that caches the card's three text views and its submit button.
     */
    public static class AddWorkingHourHolder extends RecyclerView.ViewHolder {

        public TextView shift_textView,
                in_out_textView,
                work_hour_textView;

        public Button submit_button;

        public AddWorkingHourHolder(@NonNull View itemView) {
            super(itemView);

            shift_textView = (TextView) itemView.findViewById(R.id.shift_textView);
            in_out_textView = (TextView) itemView.findViewById(R.id.in_out_textView);
            work_hour_textView = (TextView) itemView.findViewById(R.id.work_hour_textView);

            submit_button = (Button) itemView.findViewById(R.id.submit_button);
        }
    }
}
