/*
 * Shows a full-screen dialog for picking a client from a list passed in the fragment arguments
 * under the key "arraylist". onViewCreated reads that list and wires the toolbar, search box and
 * RecyclerView. It then copies the list into the adapter's backing list and refreshes it, warning
 * when no network is available. Search text goes to the adapter's filter. A tapped row comes back
 * through clientSelectedListener, which reports the id and name to the listener set by init and
 * closes the dialog. A separate Retrofit request can fill the same backing list from the server,
 * and it logs out on an invalid token.
 */
package work.bentraytech.com.ybc.Fragments.DialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import retrofit2.Retrofit;

import work.bentraytech.com.ybc.Activities.General.LoginScreen;
import work.bentraytech.com.ybc.Adapters.General.OfficeTask.IssueLogClientAdapter;
import work.bentraytech.com.ybc.Models.Employee.ClientListModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

public class IssueLogListDialog extends DialogFragment implements IssueLogClientAdapter.onClientSelected {

    private TextView toolbar_title;
    public RecyclerView client_list_recyclerView;
    public ProgressBar loadingProgressBar;
    private Toolbar toolbar;
    public SearchView searchView;
    public ConstraintLayout view_constraintLayout;
    public IssueLogClientAdapter adapter;
    /**
     * Backing list handed to the adapter; it is refilled in place with clear and addAll, so the
     * adapter keeps seeing the same object.
     */
    public ArrayList<ClientListModel> clientListModelArrayList = new ArrayList<>();
    /**
     * Holds the clients read from the arguments; it is the source copied into the shown list and
     * is not itself given to the adapter.
     */
    public ArrayList<ClientListModel> clientDummyListModelArrayList = new ArrayList<>();

    public onListener onListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_issue_log_list_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before the views are set up because findViewById ends in
        // checkInternetConnection, which copies the argument list into the adapter's list.
        getIntentData();
        findViewById(view);
    }

    private void getIntentData() {
        if (getArguments() != null) {
            String check = "arraylist";
            if (getArguments().containsKey(check)) {
                //taking the client list passed in the fragment arguments
                clientDummyListModelArrayList.clear();
                // The field now refers to the list stored in the arguments; with no such key or no
                // arguments it stays the empty list it started as, and the dialog shows no rows.
                clientDummyListModelArrayList = (ArrayList<ClientListModel>) getArguments().getSerializable(check);
            }
        }
    }

    /**
     * Must be called before a row is tapped, since clientSelectedListener calls onListener
     * directly without a null check.
     */
    public void init(onListener mListener) {
        onListener = mListener;
    }

    private void findViewById(View view) {

        toolbar = view.findViewById(R.id.toolbar);
        toolbar_title = view.findViewById(R.id.toolbar_title);
        loadingProgressBar = view.findViewById(R.id.loadingProgressBar);
        searchView = view.findViewById(R.id.searchView);
        view_constraintLayout = view.findViewById(R.id.view_constraintLayout);
        client_list_recyclerView = view.findViewById(R.id.client_list_recyclerView);

        //initializing recyclerview
        client_list_recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        client_list_recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The adapter keeps a reference to clientListModelArrayList, so changes to that list
        // followed by notifyDataSetChanged are what update the rows; this::clientSelectedListener
        // routes taps back to this dialog.
        adapter = new IssueLogClientAdapter(getActivity(), clientListModelArrayList, this::clientSelectedListener);
        client_list_recyclerView.setAdapter(adapter);

        toolbar_title.setText("Select Client");
        // The toolbar navigation icon closes the dialog without calling the listener.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Both submit and each keystroke run the adapter's own filter, so the matching
                // rules live in IssueLogClientAdapter; returning false leaves the SearchView's
                // default handling in place.
                adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return false;
            }
        });
        checkInternetConnection();
    }


    /**
     * The network check only decides whether the no-connection message appears. Both branches hide
     * the progress bar, show the content area and refill the shown list from
     * clientDummyListModelArrayList.
     */
    public void checkInternetConnection() {
        if (GlobalClass.isNetworkAvailable(getActivity())) {
            loadingProgressBar.setVisibility(View.GONE);
            view_constraintLayout.setVisibility(View.VISIBLE);
            // Clear before copying so that repeated calls do not duplicate rows. The data comes
            // from the arguments, so the list is shown whether or not the network check passes.
            clientListModelArrayList.clear();
            clientListModelArrayList.addAll(clientDummyListModelArrayList);
            adapter.notifyDataSetChanged();
        } else {
            loadingProgressBar.setVisibility(View.GONE);
            view_constraintLayout.setVisibility(View.VISIBLE);
            clientListModelArrayList.clear();
            clientListModelArrayList.addAll(clientDummyListModelArrayList);
            adapter.notifyDataSetChanged();
            GlobalClass.showErrorMessage(getActivity(), getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Sends an asynchronous Retrofit request for the client list with the stored access token; the
     * callback runs later and appends the parsed clients to clientListModelArrayList without
     * clearing it first.
     */
    public void connectToServer() {
        Retrofit retrofitBuilder = RetrofitBuilder.getRetrofit();
        RetrofitInterface retrofitInterface = retrofitBuilder.create(RetrofitInterface.class);

        Call<ResponseBody> call = retrofitInterface.getClientList(GlobalClass.getAccessToken(getActivity()));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    JSONObject jsonObject;
                    JSONArray jsonArray;
                    try {
                        // The body is read once as a string and parsed with JSONTokener, so the
                        // top level can be any JSON value; only a JSON object is handled below and
                        // anything else is ignored.
                        Object json = new JSONTokener(response.body().string()).nextValue();

                        Log.e("resojse", String.valueOf(json));

                        if (json instanceof JSONObject) {
                            jsonObject = (JSONObject) json;
                            String status = jsonObject.optString("status");
                            if (status.toString().equals("success")) {
                                loadingProgressBar.setVisibility(View.GONE);
                                view_constraintLayout.setVisibility(View.VISIBLE);
                                // Each element of "data" becomes one ClientListModel, and the
                                // adapter is refreshed after every row.
                                jsonArray = jsonObject.optJSONArray("data");

                                //looping json array
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.optJSONObject(i);
                                    String client_id = object.optString("client_id");
                                    String client_name = object.optString("name").trim();
                                    String client_address = object.optString("address").trim();
                                    String client_address_2 = object.optString("address_2").trim();
                                    String client_email = object.optString("email");
                                    String client_mobile = object.optString("phone");

                                    // checking client address and client address 2 is null or not
                                    // and assigning client address
                                    if (client_address.equals("null")) {
                                        client_address = "";
                                    }
                                    if (client_address_2.equals("null")) {
                                        client_address_2 = "";
                                    }

                                    // setting values in model class and adding model class
                                    // to an arraylist
                                    ClientListModel clientListModel = new ClientListModel();
                                    clientListModel.setClient_id(client_id);
                                    clientListModel.setClient_name(client_name);
                                    // Example: address "A" and address_2 "B" are stored as "A, B";
                                    // when address_2 is empty only "A" is stored.
                                    if (!client_address_2.equals("") && !client_address_2.equals("null")) {

                                        clientListModel.setClient_address(client_address + ", " + client_address_2);
                                    } else {
                                        clientListModel.setClient_address(client_address);
                                    }
                                    clientListModel.setClient_email(client_email);
                                    clientListModel.setClient_mobile(client_mobile);
                                    clientListModelArrayList.add(clientListModel);
                                    adapter.notifyDataSetChanged();
                                }
                            } else if (status.toString().equals("failure")) {
                                String response_string = jsonObject.optString("response");
                                // A rejected token clears the session through logout; the
                                // no-clients reply keeps the content area visible but hides the
                                // list.
                                if (response_string.toString().equals("Invalid Access Token")) {
                                    logout();
                                } else if (response_string.toString().equals("You are not assigned to any Clients Yet")) {
                                    loadingProgressBar.setVisibility(View.GONE);
                                    view_constraintLayout.setVisibility(View.VISIBLE);
                                    client_list_recyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fullscreen style
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);

    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and sizing is then
        // skipped. Otherwise the window is stretched to the screen and resizes when the keyboard
        // opens, so the search box and list stay in view.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Callback the host implements to receive the chosen client's id and name.
     */
    public interface onListener {
        void onItemSelected(String client_id, String client_name);
    }

    public void logout() {
        // Clears every saved preference under GlobalClass.SHARED_PREF_KEY after showing the
        // warning.
        GlobalClass.showWarningMessage(getActivity(), getResources().getString(R.string.invalid_access_token));
        // commit writes synchronously, so the session is gone before the
        // login screen opens.
        getActivity().getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY,
                Context.MODE_PRIVATE).edit().clear().commit();
        // After a 100 ms delay on the main thread, opens the login screen and finishes the host
        // activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getActivity(), LoginScreen.class);
                startActivity(intent);
                getActivity().finish();
            }
        }, 100);
    }

    @Override
    public void clientSelectedListener(String client_id, String client_name) {
        // Reports the pick first and then closes the dialog, so the listener runs while the
        // fragment is still attached.
        onListener.onItemSelected(client_id, client_name);
        dismiss();
    }
}
