/*
 * Shows the terms-and-conditions text fetched from the server and lets a staff member approve it
 * by drawing a signature. onCreate reads the intent extras, then findViewById binds the views and
 * starts loadContent, which fills in the text and, when the server already holds a signature,
 * shows that image and its time and hides the approve button. Approving opens a signature dialog
 * that keeps the drawn bitmap in signature_bitmap. On API 23 and later a storage permission check
 * runs first, then verifyTermsAndConditions writes the image to StoredPath and uploads it. On
 * success the local signature status becomes "1" and the screen routes onward based on the TYPE
 * extra.
 */
package work.bentraytech.com.ybc.Activities.General;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.williamww.silkysignature.views.SignaturePad;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Activities.Employee.Dashboard.EmployeeDashboard;
import work.bentraytech.com.ybc.Activities.Supervisor.SupervisorDashboard;
import work.bentraytech.com.ybc.Models.Supervisor.ForecastModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;

public class TermsAndConditions extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView toolbar_title;
    public TextView content_textView;
    public Button approve_button;
    public ProgressBar loadingProgressBar;
    public WebView webView;

    public TextView date_time_textView;
    public ImageView signature_imageView;
    public ConstraintLayout signature_constraintLayout;
    public ConstraintLayout view_constraintLayout;
    private LinearLayout signature_linearLayout;

    public SignaturePad signaturePad;
    public Bitmap signature_bitmap;
    public byte[] digital_signature_byteArray;
    public File file;
    /**
     * Root of external storage with a trailing slash. loadDigitalSignature creates it if it is
     * absent, and StoredPath is built on it.
     */
    public String DIRECTORY = Environment.getExternalStorageDirectory().getPath() + "/";
    /**
     * Timestamp in the pattern year-month-day, underscore, hour-minute-second, taken once when the
     * activity object is constructed. Every signature saved by this instance therefore goes to the
     * same file and overwrites the previous one.
     */
    public String pic_name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    public String StoredPath = DIRECTORY + pic_name + ".jpeg";

    /**
     * Private preferences file whose boolean under the WRITE_EXTERNAL_STORAGE key records that the
     * permission has been asked for before. checkPermission uses it to tell a first request from a
     * later one.
     */
    private SharedPreferences permissionStatus;
    /**
     * Request code used both for permission requests and for the settings screen.
     * onRequestPermissionsResult reacts only to results carrying this code.
     */
    private static final int PERMISSION_CODE = 100;

    Boolean status;
    /**
     * The chained assignment sets both status and isFromLogin to false. isFromLogin becomes true
     * only when the TYPE extra is exactly "login", and then the toolbar gets no up button.
     */
    private Boolean isFromLogin = status = false;
    /**
     * Raw TYPE extra, or empty when it is absent. After a successful upload only "admin",
     * "employee", "login" and "splash" lead anywhere; any other value leaves the user on this
     * screen.
     */
    private String intent_string="";
    /**
     * Forecast list received under the "array" extra and passed on to SupervisorDashboard on the
     * "login" route.
     */
    public ArrayList<ForecastModel> demoArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);

        // getIntentData must run before findViewById, because findViewById reads isFromLogin to
        // decide whether to show the up button.
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        getIntentData();
        findViewById();

    }

    /**
     * Overloads the framework method by signature only; the findViewById(R.id...) calls inside
     * take an int and resolve to Activity's version, not to this method. It binds views, sets the
     * toolbar, starts the content load and sets the initial approve button state.
     */
    public void findViewById() {
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);

        content_textView = findViewById(R.id.content_textView);
        date_time_textView = findViewById(R.id.date_time_textView);
        view_constraintLayout = findViewById(R.id.view_constraintLayout);
        signature_constraintLayout = findViewById(R.id.signature_constraintLayout);
        signature_linearLayout = findViewById(R.id.signature_linearLayout);

        loadingProgressBar = findViewById(R.id.loadingProgressBar);
        webView = findViewById(R.id.webView);
        signature_imageView = findViewById(R.id.signature_imageView);

        approve_button = findViewById(R.id.approve_button);

        toolbar_title.setText("Terms And Conditions");
        setSupportActionBar(toolbar);

        if (!isFromLogin) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // loadContent is asynchronous, so its response can later override the approve button
        // visibility set just below.
        checkInternetConnection();

        Log.e("status_sginteu",GlobalClass.getSignatureStatus(this));

        // The stored status "1" hides the button, and "0" or an empty string shows it. Any other
        // value leaves the visibility set in the layout.
        if (GlobalClass.getSignatureStatus(this).equals("1")) {
            approve_button.setVisibility(View.GONE);
        }
        else if(GlobalClass.getSignatureStatus(this).equals("0") || GlobalClass.getSignatureStatus(this).equals("")){
            approve_button.setVisibility(View.VISIBLE);
        }

        approve_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadDigitalSignature();

            }
        });
    }

    /**
     * Fills isFromLogin, intent_string and demoArrayList from the launching intent. A missing TYPE
     * extra leaves intent_string empty and isFromLogin false.
     */
    public void getIntentData() {
        if(getIntent().hasExtra(GlobalClass.TYPE)) {
            intent_string =getIntent().getStringExtra(GlobalClass.TYPE);
            if(getIntent().getStringExtra(GlobalClass.TYPE).equals("login")) {
                isFromLogin = true;
            }
            else {
                isFromLogin = false;
            }
        }
        else {
            isFromLogin = false;
        }

        Log.e("isFromLogin",String.valueOf(isFromLogin));

        // The list object is replaced by the deserialized one, so the clear only empties the
        // initial list that is then discarded.
        if (getIntent().hasExtra("array")) {
            Log.e("arraysize", String.valueOf(getIntent().getSerializableExtra("array").toString()));
            demoArrayList.clear();
            demoArrayList = (ArrayList<ForecastModel>) getIntent().getSerializableExtra("array");
        }
    }

    /**
     * With no network, the content area and spinner are hidden and no request is made; nothing
     * retries later on this screen.
     */
    public void checkInternetConnection() {
        boolean isNetworkAvailable = GlobalClass.isNetworkAvailable(this);
        if (isNetworkAvailable) {

            view_constraintLayout.setVisibility(View.VISIBLE);
            loadingProgressBar.setVisibility(View.VISIBLE);
            loadContent();

        } else {
            loadingProgressBar.setVisibility(View.GONE);
            view_constraintLayout.setVisibility(View.GONE);
            MDToast.makeText(this, getResources().getString(R.string.no_internet_connection), 3).show();
        }
    }

    /**
     * Fetches the terms for the stored access token and staff id. Retrofit delivers the callbacks
     * on the main thread, so the views can be updated directly inside them. A reply that carries
     * "status" is treated as a status message, and anything else is expected to carry the terms.
     */
    public void loadContent() {
        RetrofitInterface retrofit_interface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
        retrofit2.Call<ResponseBody> downloadCall = retrofit_interface.termsAndConditions(GlobalClass.getAccessToken(this), GlobalClass.getStaffId(this));
        downloadCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    Object json_Object = null;
                    try {
                        // The body is read once as a string. nextValue may return a JSONObject, a
                        // JSONArray or a plain value, and only an object is handled; in every
                        // other case the spinner stays visible.
                        json_Object = new JSONTokener(response.body().string().toString()).nextValue();

                        Log.e("json_response_terms", String.valueOf(json_Object));

                        if (json_Object instanceof JSONObject) {
                            if (((JSONObject) json_Object).has("status")) {
                                String status = ((JSONObject) json_Object).optString("status").toString();
                                String response_string = ((JSONObject) json_Object).optString("response").toString();

                                // Only this exact failure pair acts: it logs out and closes the
                                // screen. Any other status reply leaves the spinner running and
                                // shows nothing.
                                if (status.equals("failure") && response_string.equals("Invalid Access Token")) {
                                    GlobalClass.logout(TermsAndConditions.this);
                                    finish();
                                }

                            } else {

                                // The key is matched exactly as spelled here. title and status are
                                // read, but only details is displayed.
                                if (((JSONObject) json_Object).has("termsconditons")) {
                                    JSONObject jsonObject = ((JSONObject) json_Object).optJSONObject("termsconditons");
                                    String title = jsonObject.optString("title");
                                    String details = jsonObject.optString("details");
                                    String status = jsonObject.optString("status");

                                    // The "signature" value is itself a JSON string holding the
                                    // file name and datetime. If it fails to parse, the
                                    // JSONException below skips the lines that show the text, so
                                    // the spinner stays up and the terms stay hidden.
                                    if (((JSONObject) json_Object).has("signature")) {
                                        String signature_url = ((JSONObject) json_Object).optString("signature");
                                        Log.e("signature_url",signature_url);
                                        // A missing signature arrives as JSON null, which optString turns into "null"
                                        if (!signature_url.equals("null")) {
                                            JSONObject jsonObject1 = new JSONObject(signature_url);
                                            String signature = jsonObject1.optString("signature");
                                            String datetime = jsonObject1.optString("datetime");
                                            approve_button.setVisibility(View.GONE);
                                            signature_linearLayout.setVisibility(View.VISIBLE);

                                            date_time_textView.setText(GlobalClass.changeDateFormatWithTime(datetime));
                                            // Glide refuses a screen the user has already left.
                                            if (!isDestroyed()) {
                                                // The image URL is the SIGNATURE_URL prefix followed
                                                // by the file name sent by the server.
                                                Glide.with(TermsAndConditions.this)
                                                        .load(GlobalClass.SIGNATURE_URL + signature)
                                                        .into(signature_imageView);
                                            }
                                        }
                                        else {
                                            approve_button.setVisibility(View.VISIBLE);
                                            signature_linearLayout.setVisibility(View.GONE);
                                        }
                                    }

                                    // This is the only path that hides the spinner and shows the
                                    // text once a successful reply arrives.
                                    loadingProgressBar.setVisibility(View.GONE);
                                    content_textView.setVisibility(View.VISIBLE);
                                    // details holds HTML markup, which Html.fromHtml renders as
                                    // styled text.
                                    content_textView.setText(Html.fromHtml(details));
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    // For a non-2xx reply the content view stays hidden and only the error toast
                    // appears.
                    loadingProgressBar.setVisibility(View.GONE);
                    MDToast.makeText(TermsAndConditions.this, getResources().getString(R.string.error_message), 3).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                loadingProgressBar.setVisibility(View.GONE);
                MDToast.makeText(TermsAndConditions.this, getResources().getString(R.string.error_message), 3).show();
            }
        });

    }

    /**
     * Builds and shows the signature dialog. The drawn signature is kept in fields, and the upload
     * flow starts from the Approve button.
     */
    public void loadDigitalSignature() {

        // mkdir creates only the final directory level, and its result is not checked.
        file = new File(DIRECTORY);
        if (!file.exists()) {
            file.mkdir();
        }

        // The layout is inflated with a null root because the dialog supplies the parent when
        // setView is applied.
        View view = getLayoutInflater().inflate(R.layout.digital_signature_layout, null);

        // Null click listeners stop the builder from adding handlers that dismiss the dialog; the
        // real handlers are attached in onShow.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton("Approve", null)
                .setNegativeButton("Cancel", null)
                .create();

        signaturePad = view.findViewById(R.id.signature_pad);

        // Gravity is set on the window before copyFrom, so the copied attributes include it. The
        // width fills the screen and the height wraps the pad. Assigning flags replaces all copied
        // flags with FLAG_LAYOUT_IN_SCREEN alone.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        dialog.getWindow().setGravity(Gravity.CENTER);
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height =  WindowManager.LayoutParams.WRAP_CONTENT;
        lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dialog.getWindow().setAttributes(lp);

        // Buttons are wired after showing so that an empty signature keeps the dialog open
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                AlertDialog alertDialog = (AlertDialog) dialogInterface;

                Button negative_btn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

                Button positive_btn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positive_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With an empty pad the dialog stays open and only a toast is shown.
                        if (signaturePad.isEmpty()) {
                            MDToast.makeText(TermsAndConditions.this,"Please Provide Digital Signature",3).show();
                        } else {
                            // The bitmap is kept in a field because verifyTermsAndConditions
                            // compresses it again to a file. The byte array here is a quality-100
                            // JPEG that is only logged as Base64 and stored in
                            // digital_signature_byteArray.
                            signature_bitmap = signaturePad.getSignatureBitmap();
                            ByteArrayOutputStream outputStream=new ByteArrayOutputStream();
                            BitmapFactory.Options options = new BitmapFactory.Options();

                            signature_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            digital_signature_byteArray = outputStream.toByteArray();
                            Log.e("digital_signature_", Base64.encodeToString(digital_signature_byteArray, Base64.DEFAULT));
                            // The dialog is dismissed before the permission flow, so any
                            // permission or explainer dialog appears over the activity.
                            dialog.dismiss();
                            // Runtime permissions exist from API 23 (M). Below that the storage
                            // permission is granted at install, so the upload runs at once.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                checkPermission();
                            } else {
                                verifyTermsAndConditions();
                            }
                        }
                    }
                });

                negative_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }
        });
        dialog.show();
    }

    /**
     * The toolbar's up button closes the screen; the event still falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's back button
            case android.R.id.home:
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Precondition: signature_bitmap is set. The bitmap is saved to StoredPath and that file is
     * uploaded as the multipart part "signature", together with the access token and staff id as
     * text parts. If the file cannot be written, an error is shown and nothing is sent.
     */
    public void verifyTermsAndConditions() {
        // FileOutputStream truncates any existing file at StoredPath, so a repeat approval from
        // the same activity instance overwrites the earlier image.
        try {
            file = new File(StoredPath);
            OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
            signature_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Without the saved image there is nothing to upload.
            MDToast.makeText(this, "Unable To Save Digital Signature", 3).show();
            return;
        }
        Log.e("file", String.valueOf(file));
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part requestImageFile = MultipartBody.Part.createFormData("signature", file.getName(), requestFile);

        // The access token and staff id travel as text/plain parts next to the image.
        RequestBody accessToken = RequestBody.create(MediaType.parse("text/plain"), GlobalClass.getAccessToken(this));
        RequestBody staff_id = RequestBody.create(MediaType.parse("text/plain"), GlobalClass.getStaffId(this));

        // The non-cancelable progress dialog is shown only once the request is actually enqueued.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Verifying Terms And Condition...");

        // Network availability is checked after the file is written, so when offline the image
        // stays on disk and nothing is sent.
        boolean isNetworkAvailable = GlobalClass.isNetworkAvailable(this);
        if (isNetworkAvailable) {

            RetrofitInterface retrofit_interface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            retrofit2.Call<ResponseBody> verifyTermsCall = retrofit_interface.verifyTermsConditions(accessToken, staff_id, requestImageFile);
            progressDialog.show();
            verifyTermsCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull retrofit2.Call<ResponseBody> call, @NonNull retrofit2.Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {

                            // The progress dialog is dismissed before parsing, so a parse error
                            // cannot leave it on screen.
                            progressDialog.dismiss();

                            Object json_Object = new JSONTokener(response.body().string().toString()).nextValue();
                            Log.e("json_response_post", String.valueOf(json_Object));
                            if (json_Object instanceof JSONObject) {
                                if (((JSONObject) json_Object).has("status")) {
                                    String status = ((JSONObject) json_Object).optString("status");
                                    // The comparison is case-sensitive, so only "Success" counts;
                                    // any other status leaves the screen as it is with no message.
                                    if (status.equals("Success")) {
                                        MDToast.makeText(TermsAndConditions.this, "Successfully Verified", MDToast.LENGTH_LONG).show();
                                        // Persisting "1" makes findViewById hide the approve
                                        // button the next time this screen opens.
                                        GlobalClass.updateSignatureStatus(TermsAndConditions.this, "1");

                                        Log.e("bool_value", String.valueOf(isFromLogin));

                                        // Routing depends on the caller: "admin" simply closes the
                                        // screen, "employee" opens EmployeeDashboard, "login"
                                        // opens SupervisorDashboard with the forecast list, and
                                        // "splash" opens it with an INTENT_FROM marker.
                                        if (intent_string.equals("admin")) {
                                            finish();
                                        }
                                        else if (intent_string.equals("employee")) {
                                            Intent intent = new Intent(TermsAndConditions.this, EmployeeDashboard.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                        else if(intent_string.equals("login")) {
                                            Intent intent = new Intent(TermsAndConditions.this, SupervisorDashboard.class);
                                            intent.putExtra("array", demoArrayList);
                                            startActivity(intent);
                                            finish();
                                        }
                                        else if(intent_string.equals("splash")) {
                                            Intent intent = new Intent(TermsAndConditions.this, SupervisorDashboard.class);
                                            intent.putExtra(GlobalClass.INTENT_FROM,"terms-condition");
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            progressDialog.dismiss();
                            // The raw server error body is shown as the toast text.
                            MDToast.makeText(TermsAndConditions.this, response.errorBody().string(), 3).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailure(@NonNull retrofit2.Call<ResponseBody> call, @NonNull Throwable t) {
                    // On a transport failure the message is shown and the screen is closed, unlike
                    // a non-2xx reply, which keeps it open.
                    progressDialog.dismiss();
                    MDToast.makeText(TermsAndConditions.this, t.getLocalizedMessage(), 3).show();
                    finish();
                }
            });
        } else {
            // Offline, the toast is the only response, and the user can press approve again to
            // retry.
            MDToast.makeText(this, getResources().getString(R.string.no_internet_connection), 3).show();
        }
    }

    /**
     * Chooses among three paths when the permission is not granted. If the system says a rationale
     * should be shown, the explainer dialog opens. If the preference shows an earlier request, the
     * settings dialog opens. Otherwise the permission is requested directly. When the permission
     * is already granted, the upload starts immediately.
     */
    private void checkPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showInitialPermissionRequiredAlertDialog();
            } else {
                if (permissionStatus.getBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, false)) {
                    showPermissionRequiredAlertDialog();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CODE);
                }
            }
            // The flag is written after the branch is chosen, so the first call asks the system
            // directly. A later call, when no rationale is due, is sent to the settings dialog
            // instead.
            SharedPreferences.Editor editor = permissionStatus.edit();
            editor.putBoolean(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
            editor.commit();
        } else {
            verifyTermsAndConditions();
        }
    }

    /**
     * Explains why storage access is needed. Grant asks the system again, and its result arrives
     * in onRequestPermissionsResult; Cancel closes the whole screen.
     */
    public void showInitialPermissionRequiredAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Access External Storage");
        builder.setMessage("Please Provide Storage Access Permission To Get Create Digital Signature");
        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ActivityCompat.requestPermissions(TermsAndConditions.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CODE);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        builder.show();
    }

    /**
     * Used when the system will no longer prompt. Grant opens this app's details page in system
     * settings with PERMISSION_CODE as the request code, and Cancel closes the screen.
     */
    public void showPermissionRequiredAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Access External Storage");
        builder.setMessage("Please Provide Storage Access Permission To Get Create Digital Signature");
        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Intent intent = new Intent(ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, PERMISSION_CODE);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        });
        builder.show();
    }

    /**
     * Shows a toast explaining the permission when a rationale is due, and otherwise requests it
     * on API 23 and later.
     */
    protected void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_CODE);
            }
        }
    }

    /**
     * A grant starts the upload. After a denial for which the system still wants a rationale, the
     * explainer dialog reopens, so Grant and deny can repeat until the user cancels. After a
     * grant, no rationale is due, so only the upload runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                verifyTermsAndConditions();
            }
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showInitialPermissionRequiredAlertDialog();
            }
        }
    }

}
