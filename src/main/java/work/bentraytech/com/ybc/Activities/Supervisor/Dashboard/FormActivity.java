package work.bentraytech.com.ybc.Activities.Supervisor.Dashboard;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valdesekamdem.library.mdtoast.MDToast;
import com.williamww.silkysignature.views.SignaturePad;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import work.bentraytech.com.ybc.Activities.General.OfficeTask.OfficeTaskDetailPage;
import work.bentraytech.com.ybc.Activities.General.OfficeTask.OfficeTasks;
import work.bentraytech.com.ybc.Activities.Supervisor.Forms.FormListActivity;
import work.bentraytech.com.ybc.Activities.Supervisor.SupervisorDashboard;
import work.bentraytech.com.ybc.Adapters.Supervisor.FormListAdapter;
import work.bentraytech.com.ybc.Adapters.Supervisor.Forms.CSRFormAdapter;
import work.bentraytech.com.ybc.Adapters.Supervisor.Forms.MRFormAdapter;
import work.bentraytech.com.ybc.Adapters.Supervisor.Forms.MRGradingFormAdapter;
import work.bentraytech.com.ybc.Databases.Database;
import work.bentraytech.com.ybc.Models.Supervisor.ForecastModel;
import work.bentraytech.com.ybc.Models.Supervisor.Forecasts.ForecastChildModel;
import work.bentraytech.com.ybc.Models.Supervisor.FormModel;
import work.bentraytech.com.ybc.Models.Supervisor.Forms.FormChildModel;
import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.CustomViews.CustomTimePicker;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;
import work.bentraytech.com.ybc.Utils.Interface.CSRFormListener;
import work.bentraytech.com.ybc.Utils.Interface.ChangeFormStatus;
import work.bentraytech.com.ybc.Utils.Interface.FormCommentListener;
import work.bentraytech.com.ybc.Utils.Interface.FormRadioButtonListener;
import work.bentraytech.com.ybc.Utils.Interface.MRFormListener;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitBuilder;
import work.bentraytech.com.ybc.Utils.Retrofit.RetrofitInterface;

/**
 * Holds the views and state for every form type at once: each *Components method binds its own
 * panel's inner views into these fields when that form is chosen. The adapters built there get
 * this activity as their listener, so row input arrives in getRadioButtonValue, getMessage,
 * getCSRValue and getMRValue and is staged in the Database. The load methods show their own panel
 * and hide the others when data arrives.
 */
public class FormActivity extends AppCompatActivity implements FormRadioButtonListener, FormCommentListener, CSRFormListener,
        MRFormListener, ChangeFormStatus {
    /**
     * Filled by getPreferencesData from the preferences file named by GlobalClass.SHARED_PREF_KEY;
     * a missing key gives "" for the strings and false for logged_in, so a request made without a
     * stored login sends an empty token string.
     */
    public SharedPreferences sharedPreferences;
    public String access_token;
    public String user_id;
    public String userfull_name;

    /**
     * Rows shown by CSRFormAdapter. loadList fills it with blank titles from the server's "CSR"
     * array, and enableCSRListEdit fills it with saved answers. loadMRList also clears it, so
     * choosing MR empties the CSR rows.
     */
    public ArrayList<FormModel> formModelArrayList = new ArrayList<>();
    /**
     * Shared by the FormListAdapter built in QAcomponents and in QA1components. loadGetQAList
     * fills it with blank items, either grouped by area or as a flat list, and enableQAListEdit
     * fills it with saved answers; both clear it before refilling, so choosing the same form again
     * does not stack rows.
     */
    public ArrayList<FormModel> qaformModelArrayList = new ArrayList<>();
    /**
     * MR yes/no question rows, one per entry of the mr_questions string array, each paired with
     * the key at the same index of mr_questions_key, and shown by MRFormAdapter.
     */
    public ArrayList<FormModel> mrformModelArrayList = new ArrayList<>();
    /**
     * MR grading rows shown by MRGradingFormAdapter. They are titled from the server's "MR" array
     * for a new form or from the review_question keys for a saved one; getMRValues writes selected
     * values into them by title.
     */
    public ArrayList<FormModel> mrgradingformModelArrayList = new ArrayList<>();
    /**
     * Snapshot of the staged rows. postQAForm, editQAForm, postCSRForm and postMRForm each replace
     * it with db.getForecastUserInputList just before building the request body, so it holds what
     * the store had at that moment, not what the adapters show.
     */
    public ArrayList<ForecastModel> getQaformModelArrayList = new ArrayList<>();
    public ArrayList<ForecastModel> getQaformCommentModelArrayList = new ArrayList<>();
    /**
     * Staged CSR rows. getCSRValue points it at the store's current list, and postCSRForm then
     * appends the store's rows again with addAll, so a title can appear twice. The HashMap built
     * from it keeps one entry per title, and the later copy wins.
     */
    public ArrayList<ForecastModel> getCSRformModelArrayList = new ArrayList<>();
    public ArrayList<ForecastModel> getMRformModelArrayList = new ArrayList<>();
    /**
     * Filled by editMRForm and postMRForm with the staged rows whose title is one of the seven
     * literal yes/no names (meet_client, qa_done, meet_staff, have_id_badge, csr_done,
     * wear_correct_uniform, fully_staffed). Their values are sent as separate request fields, not
     * inside the JSON map.
     */
    public ArrayList<ForecastModel> getMRYesNoQuestionModelArrayList = new ArrayList<>();
    /**
     * The staged MR rows whose title is not one of the seven yes/no names. They are the grading
     * answers and are serialised into the title-keyed JSON map sent with the MR request.
     */
    public ArrayList<ForecastModel> getMRRadioButtonQuestionQuestionModelArrayList = new ArrayList<>();
    public ArrayList<ForecastModel> getMRGradingformModelArrayList = new ArrayList<>();
    /**
     * Forms for this task, deserialised from the intent bundle; the spinner is index-aligned with
     * it. After a successful post, the chosen entry's forecast id is overwritten with the server's
     * new form id, so choosing it again opens the saved copy. onActivityClosed reads these ids to
     * report the task's progress.
     */
    public ArrayList<ForecastChildModel> chooseFormArrayList = new ArrayList<>();
    /**
     * Spinner titles rebuilt from chooseFormArrayList by loadChooseForm, so index i of both lists
     * names the same form.
     */
    public ArrayList<String> chooseFormtitleArrayList = new ArrayList<>();

    /**
     * Set by postCSRForm from the staged rows titled general_cleaning, response_communication,
     * supervisory_management and customer_relationship. A title with no staged row leaves whatever
     * the field held before, which starts as "".
     */
    public String csr_selected_value_one = "";
    public String csr_selected_value_two = "";
    public String csr_selected_value_three = "";
    public String csr_selected_value_four = "";
    /**
     * Today's date from GlobalClass.getDateNow. The CSR panel shows it as the visit date until a
     * saved CSR form replaces it with its own date_of_visit.
     */
    public String current_date = "";

    public String form_status = "";
    public String form_data = "";
    /**
     * Server id of the saved form now on screen. The enable*ListEdit methods set it from the
     * detail object, and each edit*Form call sends it to name the form being changed.
     */
    public String form_edit_id = "";

    /**
     * Set by the spinner listener from the chosen chooseFormArrayList entry. The title drives
     * routing both there and in signSignature; status and id drive onPrepareOptionsMenu.
     */
    public String selected_form_title = "";
    public String selected_form_status = "";
    public String selected_form_id = "";
    /**
     * Index of the current spinner choice. The post callbacks write the new form id back at this
     * index, and loadChooseForm reselects it, so the view stays on the same form after a post.
     */
    public int selected_form_position = 0;
    /**
     * External storage root with a trailing "/". The signature submit handler creates this
     * directory when it does not exist.
     */
    public String DIRECTORY = Environment.getExternalStorageDirectory().getPath() + "/";
    /**
     * Timestamp in yyyyMMdd_HHmmss form, fixed when the activity object is constructed, so
     * StoredPath names one file per activity instance, not one per signature.
     */
    public String pic_name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    public String StoredPath = DIRECTORY + pic_name + ".jpeg";
    /**
     * Base64 PNG text of the signature, set by signSignature just before it calls a post method.
     * Because postForm always opens the signature dialog first, and an empty pad blocks
     * submission, the post methods find it non-empty and take their WithSignature request
     * variants.
     */
    public String digital_signature_encoded_string = "";
    public Bitmap signature_bitmap;
    public File file;

    public Toolbar toolbar;
    public TextView toolbar_title;
    public String toolbar_name;

    public RecyclerView recyclerView;
    public RecyclerView qa_recyclerView;
    /**
     * CSRFormAdapter instance for recyclerView; load callbacks call notifyDataSetChanged on it
     * after changing formModelArrayList.
     */
    public RecyclerView.Adapter adapter;
    /**
     * FormListAdapter for the QA list, rebuilt by each QA components call over
     * qaformModelArrayList.
     */
    public RecyclerView.Adapter formAdapter;
    public RecyclerView.Adapter mrgradingAdapter;

    public ConstraintLayout choose_form_constraintLayout;
    public TextView choose_form_title_textView;
    public Spinner choose_form_spinner;
    /**
     * Spinner adapter over chooseFormtitleArrayList, replaced on every loadChooseForm call.
     */
    public ArrayAdapter chooseFormArrayAdapter;

    public ConstraintLayout crs_constraintLayout;
    public TextView csr_grading_index_textView;
    public TextView task_date_textView;
    public TextView crs_client_name_textView;
    public TextView csr_manager_name_textView;
    public TextView visit_date_textView;
    public Button crs_submit_button;

    public TextView qa_client_name_textView;
    public TextView qa_manager_name_textView;
    public TextView qa_visit_date_textView;
    public Button qa_submit_button;
    public Button qa_one_submit_button;
    public TextView qa_grading_index_textView;
    public TextView qa_one_grading_index_textView;
    public TextView qa_one_form_title;

    public TextView mr_client_name_textView;
    public TextView mr_manager_name_textView;
    public TextView mr_visit_date_textView;
    public TextView mr_next_visit_title_textView;
    public TextView grading_index_textView;
    public EditText mr_reason_for_visit;
    public EditText mr_who_meet_title_textView;
    public EditText mr_id_badge_title_textView;
    public EditText mr_actions_to_title_textView;
    public EditText mr_comments_title_textView;

    public EditText csr_report_month_textView;
    public EditText csr_customer_contact_textView;
    public EditText csr_customer_position_textView;
    public EditText csr_supervisor_action_textView;
    public EditText csr_manager_comments_textView;
    public EditText csr_customer_comments_textView;

    public Button mr_submit_button;

    public TextView dv_visit_date_textView;
    public TextView or_client_name_textView;
    public TextView or_manager_name_textView;
    public TextView or_visit_title_textView;
    public TextView or_subject_textView;
    public TextView or_description_textView;

    /**
     * Both dialogs are non-cancelable: loadingProgressDialog covers new-form posts and
     * editProgressDialog covers edits. The request callbacks must dismiss them, or the screen
     * stays blocked behind them.
     */
    public ProgressDialog editProgressDialog;
    public ProgressDialog loadingProgressDialog;
    public ConstraintLayout dv_constraintLayout;
    public ConstraintLayout or_constraintLayout;
    public ConstraintLayout qa_one_constraintLayout;
    public ConstraintLayout qa_constraintLayout;
    public ConstraintLayout mr_constraintLayout;

    public RecyclerView mr_recyclerView;
    public RecyclerView mr_perfomrnace_grading_recyclerView;
    public RecyclerView qa_one_recyclerView;
    public RecyclerView.Adapter mrAdapter;

    public Button dv_submit_button;
    public Button or_submit_button;

    public EditText dv_invoices_comment_textView;
    public EditText dv_invoices_action_textView;
    public EditText dv_staffing_comment_textView;
    public EditText dv_staffing_action_textView;
    public EditText dv_quality_comment_textView;
    public EditText dv_quality_action_textView;
    public EditText dv_comission_comment_textView;
    public EditText dv_comission_action_textView;
    public EditText dv_health_comment_textView;
    public EditText dv_health_action_textView;
    public EditText dv_future_comment_textView;
    public EditText dv_future_action_textView;
    public EditText dv_comments_textView;

    /**
     * DV performance choice. The listener in DVComponents maps Excellent to "1" through
     * Unsatisfactory to "5" in selected_dv_grading, and enableDVListEdit maps a saved code back to
     * its button.
     */
    public RadioGroup performance_radioGroup;
    public RadioButton excellent_dv_radioGroup;
    public RadioButton good_dv_radioGroup;
    public RadioButton satisfactory_dv_radioGroup;
    public RadioButton fair_dv_radioGroup;
    public RadioButton unsatisfactory_dv_radioGroup;


    /**
     * Read from preferences by getPreferencesData.
     */
    public Boolean logged_in;
    public String time_zone;
    /**
     * Raw PNG bytes of the signature, kept alongside the Base64 text made from them.
     */
    public byte[] digital_signature_byteArray;
    /**
     * Set to 0 by the signature dialog's Yes button and to 1 by its No button. postDVForm uses it
     * to choose which of its two signature argument slots gets the encoded signature.
     */
    public int form_filled_type = 0;
    /**
     * Shown while a form loads; the load methods hide it once they reveal a panel.
     */
    public ProgressBar loadingProgressBar;
    /**
     * Launch extras. task_id and client_name are copies made in getIntentData, and the QA
     * components methods read client_name and task_date from the intent again.
     */
    public String task_id_intent;
    public String task_name_intent;
    public String task_date_intent;
    public String task_date;
    public String client_name_intent;
    public String client_name;
    public String client_id;
    public String task_id;
    /**
     * Origin of the launch, from the intent_from extra. onActivityClosed compares it with
     * "Dashboard", "Task" and "TaskDetail", and activityFinish with "FormList" and "Dashboard", to
     * pick the next screen.
     */
    public String intent_from;
    public String position;
    public String manager_id;
    public String selected_comment;
    public String selected_title;

    /**
     * Set by onActivityClosed to GlobalClass.CHECK_IN when a form in chooseFormArrayList still has
     * id "No", otherwise to GlobalClass.FORM_FILLED, and passed to the dashboard or the form list.
     */
    private String form_status_intent = "";
    /**
     * Empty until a post succeeds, then the server's new form id. onActivityClosed uses empty
     * versus non-empty to decide whether the task screens are reopened.
     */
    private String task_id_submitted = "";
    /**
     * True when the current form's status is not "No". onPrepareOptionsMenu hides the tick for
     * such a form, and the enable*ListEdit methods hide its panel's submit button.
     */
    private Boolean isFormVerified = false;


    /**
     * DV visit date in year-month-day order for requests and day-month-year for display, plus an
     * HH:mm:00 time and a grading code from "1" to "5". editDVForm and postDVForm join date and
     * time with one space.
     */
    String selected_dv_date = "";
    String selected_dv_time = "";
    String selected_dv_formatted_date = "";
    String selected_dv_grading = "";

    /**
     * Dialog views, bound again each time showSignatureAlertDialog runs, so they refer to the most
     * recently shown dialog.
     */
    private ConstraintLayout meet_client_constraintLayout;
    private ConstraintLayout signature_constraintLayout;
    private Button yes_button;
    private Button no_button;
    private Button signature_submit_button;
    private Button signature_cancel_button;
    private TextView client_message_textView;
    private TextView client_name_textView;
    private TextView client_signature_textView;
    /**
     * Text inputs inside the signature dialog. The post methods read client_name_editText and
     * client_message_editText, so a post must come after the dialog has been shown at least once.
     */
    public EditText client_message_editText;
    public EditText client_name_editText;
    /**
     * Library signature view; signSignature reads its stroke bitmap with a transparent background.
     */
    private SignaturePad signature_pad;


    /**
     * Order matters here. Intent data comes first because findViewById logs task_name_intent and
     * loadChooseForm needs chooseFormArrayList; preferences come before any request needs
     * access_token; views are bound before loadChooseForm attaches the spinner adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);

        getIntentData();
        getPreferencesData();
        // Runs deleteUserComments on the local store before any form is chosen, so rows staged
        // during an earlier visit cannot feed into this form's posts.
        clearFormSelection();
        findViewById();
        // Attaches the spinner last; its listener then loads the chosen form's panel.
        loadChooseForm();
    }


    /**
     * Overloads Activity.findViewById(int) with a no-argument method. The calls inside pass
     * resource ids, so they resolve to the framework method and do not recurse into this one.
     */
    public void findViewById() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        // The toolbar title is set blank here and is not changed elsewhere in this class.
        toolbar_title.setText("");

        // The home button is enabled so the menu path in onOptionsItemSelected can react to
        // android.R.id.home as well as the navigation click below.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The toolbar back arrow runs the same steps as the home menu item: onActivityClosed
        // starts the next screen, then staged rows are cleared and the activity finishes.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onActivityClosed();
                clearFormSelection();
                finish();
            }
        });


        // Only the panel containers are bound here; each *Components method binds its own inner
        // views when its form is chosen, so those fields stay null until then.
        choose_form_constraintLayout = (ConstraintLayout) findViewById(R.id.choose_form_constraintLayout);
        choose_form_title_textView = (TextView) findViewById(R.id.choose_form_title_textView);
        choose_form_spinner = (Spinner) findViewById(R.id.choose_form_spinner);

        qa_constraintLayout = (ConstraintLayout) findViewById(R.id.qa_constraintLayout);

        crs_constraintLayout = (ConstraintLayout) findViewById(R.id.crs_constraintLayout);

        mr_constraintLayout = (ConstraintLayout) findViewById(R.id.mr_constraintLayout);

        or_constraintLayout = (ConstraintLayout) findViewById(R.id.or_constraintLayout);

        qa_one_constraintLayout = (ConstraintLayout) findViewById(R.id.qa_one_constraintLayout);

        dv_constraintLayout = (ConstraintLayout) findViewById(R.id.dv_constraintLayout);


        loadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);

        // Both dialogs are created up front so the load and post callbacks can call dismiss on
        // them whether or not they were shown.
        loadingProgressDialog = new ProgressDialog(this);
        editProgressDialog = new ProgressDialog(this);

        // Not cancelable, so a tap outside or the back key cannot hide a dialog while its request
        // is still running.
        loadingProgressDialog.setCancelable(false);
        editProgressDialog.setCancelable(false);

        loadingProgressDialog.setMessage("Posting Form...");
        editProgressDialog.setMessage("Updating Form...");


        current_date = GlobalClass.getDateNow(this);

        Log.e("task_name_intent", task_name_intent);

    }

    /**
     * Reads the launch extras only when task_id is present. Without it the task fields stay null
     * and chooseFormArrayList stays empty, so the spinner has no forms to offer.
     */
    public void getIntentData() {

        if (getIntent().hasExtra("task_id")) {
            task_id_intent = getIntent().getStringExtra("task_id");
            task_name_intent = getIntent().getStringExtra("task_name");
            client_name_intent = getIntent().getStringExtra("client_name");
            task_date_intent = getIntent().getStringExtra("task_date");
            client_id = getIntent().getStringExtra("client_id");
            // task_id and client_name mirror the intent values. Most post callbacks use task_id
            // for the local attendance-status update and task_id_intent for the request itself.
            task_id = task_id_intent;
            client_name = client_name_intent;


            Log.e("task_id_intent_intent", task_id_intent);
            Log.e("client_id_intent", client_id);
            Log.e("task_date", task_date_intent);


            // Read here so onActivityClosed and activityFinish can route back to the screen that
            // opened this one.
            intent_from = getIntent().getStringExtra("intent_from");


            if (getIntent().hasExtra("arraylist")) {
                Log.e("arraylist", String.valueOf(getIntent().getStringExtra("arraylist")));
            }


            // The form list arrives as a Serializable under "ARRAYLIST" inside the "BUNDLE" extra.
            // The clear() acts on the field's initial empty list, which is then replaced by the
            // deserialised one.
            Bundle bundle = getIntent().getBundleExtra("BUNDLE");
            chooseFormArrayList.clear();
            chooseFormArrayList = (ArrayList<ForecastChildModel>) bundle.getSerializable("ARRAYLIST");
        }
    }

    /**
     * Rebuilds the spinner from chooseFormArrayList and routes each selection to the matching
     * *Components method. It runs from onCreate and again after each successful post, which is how
     * a just-posted form reopens through its updated id.
     */
    public void loadChooseForm() {

        // Cleared first because this method runs again after posts; without it each call would
        // append every title once more.
        chooseFormtitleArrayList.clear();

        // One title per form, in list order, so spinner position i matches chooseFormArrayList
        // index i.
        for (int i = 0; i < chooseFormArrayList.size(); i++) {
            chooseFormtitleArrayList.add(chooseFormArrayList.get(i).getForecast_title_name());
            Log.e("revirew_Status", chooseFormArrayList.get(i).getForecast_id());
        }

        // A fresh adapter on each call, bound to the rebuilt title list.
        chooseFormArrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, chooseFormtitleArrayList);
        choose_form_spinner.setAdapter(chooseFormArrayAdapter);

        // Selection sequence: record the chosen form, reset the staged rows, hide every panel,
        // then call the form's *Components method with its status and id; the id is passed as
        // form_data, which decides blank versus saved.
        choose_form_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // The id is "No" for a form not yet filled. After a post it holds the server id,
                // and that is what sends a later selection into the edit branch.
                selected_form_title = chooseFormArrayList.get(position).getForecast_title_name();
                selected_form_status = chooseFormArrayList.get(position).getForecast_status();
                selected_form_id = chooseFormArrayList.get(position).getForecast_id();
                // Kept so post callbacks can update this entry and loadChooseForm can restore the
                // same choice.
                selected_form_position = position;

                Log.e("selected_form_title", selected_form_title);
                Log.e("selected_form_status", selected_form_status);
                Log.e("selected_form_id", selected_form_id);

                // Staged rows belong to one form, so switching forms runs deleteUserComments
                // before the new form stages anything.
                Database db = new Database(FormActivity.this);
                SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
                db.deleteUserComments();
                db.close();
                sqLiteDatabase.close();

                // The previous form's panel is hidden; each form shows its own once loaded.
                qa_one_constraintLayout.setVisibility(View.GONE);
                qa_constraintLayout.setVisibility(View.GONE);
                crs_constraintLayout.setVisibility(View.GONE);
                mr_constraintLayout.setVisibility(View.GONE);
                or_constraintLayout.setVisibility(View.GONE);
                dv_constraintLayout.setVisibility(View.GONE);


                // QA1, QA2 and QA3 map to the type strings "1", "2" and "3" passed to
                // QA1components, which sends the type to the server and to FormListAdapter as an
                // int.
                if (selected_form_title.equals(GlobalClass.QA) || selected_form_title.equals(GlobalClass.QA1) || selected_form_title.equals(GlobalClass.QA2) || selected_form_title.equals(GlobalClass.QA3)) {

                    // Re-runs onPrepareOptionsMenu with the new selected_form_status and id. The
                    // *Components methods call it again after they set isFormVerified for saved
                    // forms, so the tick follows the final flag.
                    invalidateOptionsMenu();

                    if (selected_form_title.equals(GlobalClass.QA1)) {
                        QA1components("1", selected_form_status, selected_form_id);
                    } else if (selected_form_title.equals(GlobalClass.QA2)) {
                        QA1components("2", selected_form_status, selected_form_id);
                    } else if (selected_form_title.equals(GlobalClass.QA3)) {
                        QA1components("3", selected_form_status, selected_form_id);
                    }

                } else if (selected_form_title.equals(GlobalClass.CSR)) {
                    // Same refresh, then the CSR panel is built for this entry's status and id.
                    invalidateOptionsMenu();
                    CRSComponents(selected_form_status, selected_form_id);

                } else if (selected_form_title.equals(GlobalClass.MR)) {
                    invalidateOptionsMenu();
                    MRcomponents(selected_form_status, selected_form_id);

                } else if (selected_form_title.equals(GlobalClass.OR)) {
                    // Same refresh, then the OR panel is built for this entry's status and id.
                    invalidateOptionsMenu();
                    Log.e("selected_form_status", selected_form_status);
                    Log.e("selected_form_id", selected_form_id);
                    ORComponents(selected_form_status, selected_form_id);

                } else if (selected_form_title.equals(GlobalClass.DV)) {
                    // Same refresh, then the DV panel is built for this entry's status and id.
                    invalidateOptionsMenu();
                    DVComponents(selected_form_status, selected_form_id);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Passing false skips the selection animation. Reusing selected_form_position keeps the
        // spinner on the form that was just posted when this runs after a post.
        choose_form_spinner.setSelection(selected_form_position, false);

        Log.e("childArrayList", String.valueOf(chooseFormArrayList.size()));

    }

    /**
     * Reads the login values once at creation. Requests that call GlobalClass.getAccessToken read
     * the token at request time instead of from this field.
     */
    public void getPreferencesData() {
        sharedPreferences = getApplicationContext().getSharedPreferences(GlobalClass.SHARED_PREF_KEY, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        user_id = sharedPreferences.getString(GlobalClass.USER_ID, "");
        access_token = sharedPreferences.getString(GlobalClass.ACCESS_TOKEN, "");
        userfull_name = sharedPreferences.getString(GlobalClass.USER_FULL_NAME, "");
        // Read here but not checked by this class; requests go out with whatever token was stored.
        logged_in = sharedPreferences.getBoolean(GlobalClass.LOGGED_IN, false);
        time_zone = sharedPreferences.getString(GlobalClass.TIME_ZONE, "");

        editor.commit();
    }


    /**
     * Builds the CSR panel: binds its views, shows today's date and the manager's name, attaches
     * CSRFormAdapter to formModelArrayList, then loads blank questions or a saved form by status
     * and id. Its submit button sends an edit; a new CSR form is posted from the toolbar tick.
     */
    public void CRSComponents(String form_status, String form_data) {
        crs_client_name_textView = (TextView) findViewById(R.id.client_name_textView);
        csr_manager_name_textView = (TextView) findViewById(R.id.manager_name_textView);
        visit_date_textView = (TextView) findViewById(R.id.visit_date_textView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        qa_recyclerView = (RecyclerView) findViewById(R.id.qa_recyclerView);
        crs_submit_button = (Button) findViewById(R.id.crs_submit_button);
        csr_report_month_textView = (EditText) findViewById(R.id.report_month_textView);
        csr_customer_contact_textView = (EditText) findViewById(R.id.customer_contact_textView);
        csr_customer_position_textView = (EditText) findViewById(R.id.customer_position_textView);
        csr_supervisor_action_textView = (EditText) findViewById(R.id.supervisor_action_textView);
        csr_manager_comments_textView = (EditText) findViewById(R.id.manager_comments_textView);
        csr_customer_comments_textView = (EditText) findViewById(R.id.customer_comments_textView);
        task_date_textView = (TextView) findViewById(R.id.task_date_textView);
        csr_grading_index_textView = (TextView) findViewById(R.id.csr_grading_index_textView);

        // Legend for the 1 to 5 scale used by the CSR rows.
        csr_grading_index_textView.setText("1 = Poor,  2 = Standard Not Meet,   3 = Satisfactory,    4 = Good,   5 = Excellent  ");

        // Default visit date; enableCSRListEdit overwrites it with a saved form's date_of_visit.
        task_date_textView.setText(current_date);

        // Nested scrolling is off so the list scrolls with its parent layout; a fixed size lets
        // the RecyclerView skip relayout of itself when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);


        // The activity is passed for all three listener parameters, so CSR rows report back
        // through this class's callbacks, which stage answers in the Database.
        adapter = new CSRFormAdapter(this, formModelArrayList, this, this, this);
        recyclerView.setAdapter(adapter);

        // Header names come from the intent's client name and the logged-in user's full name.
        crs_client_name_textView.setText(client_name);
        csr_manager_name_textView.setText(userfull_name);

        Log.e("form_status", form_status);
        Log.e("form_data", form_data);

        // Three cases from the spinner entry: status "No" with id "No" is a new form, so blank
        // questions load; status "No" with a real id is a saved editable form; any other status is
        // verified and loads with the submit button hidden. The flag is set before the fetch so
        // the menu refresh sees it.
        if (form_status.equals("No") && form_data.equals("No")) {
            isFormVerified = false;
            loadList();
        } else if (form_status.equals("No") && !form_data.equals("No")) {
            isFormVerified = false;
            invalidateOptionsMenu();
            enableCSRListEdit(form_data, false);
        } else {
            isFormVerified = true;
            invalidateOptionsMenu();
            enableCSRListEdit(form_data, true);
        }


        // Resends the staged CSR answers and the six text fields for form_edit_id.
        crs_submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                editCSRForm();
            }
        });

    }


    /**
     * QA panel variant that puts FormListAdapter on qa_recyclerView, with the same blank, editable
     * and verified branching as QA1components. The type string is parsed to an int for the
     * adapter, so a non-numeric type throws NumberFormatException.
     */
    public void QAcomponents(String qa_components_type, String form_status, String form_data) {
        qa_client_name_textView = (TextView) findViewById(R.id.qa_client_name_textView);
        qa_manager_name_textView = (TextView) findViewById(R.id.qa_manager_name_textView);
        qa_visit_date_textView = (TextView) findViewById(R.id.qa_visit_date_textView);
        qa_recyclerView = (RecyclerView) findViewById(R.id.qa_recyclerView);
        qa_one_recyclerView = (RecyclerView) findViewById(R.id.qa_one_recyclerView);
        qa_submit_button = (Button) findViewById(R.id.qa_submit_button);
        qa_grading_index_textView = (TextView) findViewById(R.id.qa_grading_index_textView);
        qa_one_grading_index_textView = (TextView) findViewById(R.id.qa_one_grading_index_textView);


        // Client name and task date are read from the intent again, not from the copies made in
        // getIntentData.
        client_name_intent = getIntent().getStringExtra("client_name");
        task_date_intent = getIntent().getStringExtra("task_date");

        qa_client_name_textView.setText(client_name_intent);
        qa_manager_name_textView.setText(userfull_name);
        qa_visit_date_textView.setText(task_date_intent);

        // Legend for the 1 to 5 scale used by the QA rows.
        qa_grading_index_textView.setText("1 = Very Poor,   2 = Poor,   3 = Satisfactory,   4 = Good,   5 = Very Good  ");
        qa_one_grading_index_textView.setText("1 = Very Poor,   2 = Poor,   3 = Satisfactory,   4 = Good,   5 = Very Good  ");

        qa_one_recyclerView.setHasFixedSize(true);
        qa_one_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        qa_one_recyclerView.setNestedScrollingEnabled(false);


        qa_recyclerView.setHasFixedSize(true);
        qa_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        qa_recyclerView.setNestedScrollingEnabled(false);


        // The adapter is given the QA type as an int and shares qaformModelArrayList with the load
        // methods.
        formAdapter = new FormListAdapter(this, qaformModelArrayList, this, this, Integer.parseInt(qa_components_type));
        qa_recyclerView.setAdapter(formAdapter);

        Log.e("form_status", form_status);
        Log.e("form_data", form_data);

        // Same three-way split on status and id as the other forms.
        if (form_status.equals("No") && form_data.equals("No")) {
            isFormVerified = false;
            loadGetQAList(qa_components_type);
        } else if (form_status.equals("No") && !form_data.equals("No")) {
            isFormVerified = false;
            invalidateOptionsMenu();
            enableQAListEdit(form_data, false);
        } else {
            isFormVerified = true;
            invalidateOptionsMenu();
            enableQAListEdit(form_data, true);
        }


        // Resends the staged QA answers as an edit of form_edit_id.
        qa_submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                editQAForm();
            }
        });

    }


    /**
     * Builds the QA panel that the spinner uses for QA1, QA2 and QA3: sets the header from the
     * type, attaches FormListAdapter over qaformModelArrayList on qa_one_recyclerView, then loads
     * blank items or a saved form. The type string is both the server's QA type and the adapter's
     * int mode.
     */
    public void QA1components(String qa_components_type, String form_status, String form_data) {
        qa_client_name_textView = (TextView) findViewById(R.id.qa_client_name_textView);
        qa_manager_name_textView = (TextView) findViewById(R.id.qa_manager_name_textView);
        qa_visit_date_textView = (TextView) findViewById(R.id.qa_visit_date_textView);
        qa_one_recyclerView = (RecyclerView) findViewById(R.id.qa_one_recyclerView);
        qa_one_submit_button = (Button) findViewById(R.id.qa_one_submit_button);
        qa_one_form_title = (TextView) findViewById(R.id.qa_one_form_title);
        qa_one_grading_index_textView = (TextView) findViewById(R.id.qa_one_grading_index_textView);


        // As in QAcomponents, header values come straight from the intent extras.
        client_name_intent = getIntent().getStringExtra("client_name");
        task_date_intent = getIntent().getStringExtra("task_date");

        qa_client_name_textView.setText(client_name_intent);
        qa_manager_name_textView.setText(userfull_name);
        qa_visit_date_textView.setText(task_date_intent);

        // Header text chosen by type; a type other than "1", "2" or "3" leaves the header as it
        // was.
        if (qa_components_type.equals("1")) {
            qa_one_form_title.setText("Quality Assurance [ General ] Form");
        } else if (qa_components_type.equals("2")) {
            qa_one_form_title.setText("Quality Assurance [ Building ] Form");
        } else if (qa_components_type.equals("3")) {
            qa_one_form_title.setText("Quality Assurance [ Staff ] Form");
        }

        // Legend for the 1 to 5 scale shown above the QA rows.
        qa_one_grading_index_textView.setText("1 = Very Poor,   2 = Poor,   3 = Satisfactory,   4 = Good,   5 = Very Good  ");

        qa_one_recyclerView.setHasFixedSize(true);
        qa_one_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        qa_one_recyclerView.setNestedScrollingEnabled(false);


        // The adapter receives the type as an int, for example "2" becomes 2, matching the QA
        // variant asked of the server.
        formAdapter = new FormListAdapter(this, qaformModelArrayList, this, this, Integer.parseInt(qa_components_type));
        qa_one_recyclerView.setAdapter(formAdapter);

        Log.e("form_status", form_status);
        Log.e("form_data", form_data);

        // A new QA form hides this panel's submit button, because new forms are posted through the
        // toolbar tick and the signature dialog; enableQAListEdit shows or hides it for saved
        // forms.
        if (form_status.equals("No") && form_data.equals("No")) {
            isFormVerified = false;
            qa_one_submit_button.setVisibility(View.GONE);
            loadGetQAList(qa_components_type);
        } else if (form_status.equals("No") && !form_data.equals("No")) {
            isFormVerified = false;
            invalidateOptionsMenu();
            enableQAListEdit(form_data, false);
        } else {
            isFormVerified = true;
            invalidateOptionsMenu();
            enableQAListEdit(form_data, true);
        }


        // Resends staged QA answers as an edit of form_edit_id.
        qa_one_submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                editQAForm();
            }
        });

    }


    /**
     * Builds the MR panel: two date fields with pickers, the yes/no question list and the grading
     * list, then loads blank questions or a saved form. Visit date, reason and next visit date are
     * the fields postMRForm later requires.
     */
    public void MRcomponents(String form_status, String form_data) {
        mr_client_name_textView = (TextView) findViewById(R.id.mr_client_name_textView);
        mr_manager_name_textView = (TextView) findViewById(R.id.mr_manager_name_textView);
        mr_visit_date_textView = (TextView) findViewById(R.id.mr_visit_date_textView);
        mr_next_visit_title_textView = (TextView) findViewById(R.id.mr_next_visit_title_textView);
        grading_index_textView = (TextView) findViewById(R.id.grading_index_textView);
        mr_recyclerView = (RecyclerView) findViewById(R.id.mr_recyclerView);
        mr_perfomrnace_grading_recyclerView = (RecyclerView) findViewById(R.id.mr_perfomrnace_grading_recyclerView);
        mr_reason_for_visit = (EditText) findViewById(R.id.mr_reason_for_visit);
        mr_who_meet_title_textView = (EditText) findViewById(R.id.mr_who_meet_title_textView);
        mr_id_badge_title_textView = (EditText) findViewById(R.id.mr_id_badge_title_textView);
        mr_actions_to_title_textView = (EditText) findViewById(R.id.mr_actions_to_title_textView);
        mr_comments_title_textView = (EditText) findViewById(R.id.mr_comments_title_textView);
        mr_submit_button = (Button) findViewById(R.id.mr_submit_button);


        // Header names for the MR panel, from the intent's client name and the user's full name.
        mr_client_name_textView.setText(client_name);
        mr_manager_name_textView.setText(userfull_name);


        // Legend for the 1 to 5 MR grading scale.
        grading_index_textView.setText("1 = Unsatisfactory,   2 = Fair,   3 = Satisfactory,    4 = Good,   5 = Excellent  ");


        // Date picker for the visit date; the chosen day is written as year-month-day with a
        // two-digit month and day.
        mr_visit_date_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar.getInstance();
                DatePickerDialog mDatePicker = new DatePickerDialog(FormActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {

                        // DatePicker months are 0-based, so a selectedMonth of 2 becomes month 3
                        // and is padded to "03"; a day of 7 becomes "07", giving year-03-07.
                        int month = selectedMonth + 1;
                        String mon;
                        if (month < 10) {
                            mon = "0" + month;
                        } else {
                            mon = String.valueOf(month);
                        }

                        String day = "";
                        if (selectedDay < 10) {
                            day = "0" + selectedDay;
                        } else {
                            day = String.valueOf(selectedDay);
                        }


                        mr_visit_date_textView.setText(selectedYear + "-" + mon + "-" + day);

                    }
                }, Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH);

                // nextDate is now plus one day; passing it to setMinDate keeps today and earlier
                // days from being picked.
                Calendar nextDate = Calendar.getInstance();
                nextDate.add(Calendar.DAY_OF_YEAR, 1); // add one day


                // Weeks in the calendar view start on Monday.
                mDatePicker.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
                mDatePicker.getDatePicker().setMinDate(nextDate.getTimeInMillis());
                mDatePicker.setTitle("");
                mDatePicker.show();
            }
        });

        // Same picker, limit and format for the next visit date, which enableMRListEdit also fills
        // from a saved form.
        mr_next_visit_title_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar.getInstance();
                DatePickerDialog mDatePicker = new DatePickerDialog(FormActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {

                        int month = selectedMonth + 1;
                        String mon;
                        if (month < 10) {
                            mon = "0" + month;
                        } else {
                            mon = String.valueOf(month);
                        }

                        String day = "";
                        if (selectedDay < 10) {
                            day = "0" + selectedDay;
                        } else {
                            day = String.valueOf(selectedDay);
                        }


                        mr_next_visit_title_textView.setText(selectedYear + "-" + mon + "-" + day);

                    }
                }, Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH);

                Calendar nextDate = Calendar.getInstance();
                nextDate.add(Calendar.DAY_OF_YEAR, 1); // add one day


                mDatePicker.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
                mDatePicker.getDatePicker().setMinDate(nextDate.getTimeInMillis());
                mDatePicker.setTitle("");
                mDatePicker.show();
            }
        });


        // Both MR lists scroll with the outer layout rather than on their own.
        mr_recyclerView.setHasFixedSize(true);
        mr_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mr_recyclerView.setNestedScrollingEnabled(false);


        mr_perfomrnace_grading_recyclerView.setHasFixedSize(true);
        mr_perfomrnace_grading_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mr_perfomrnace_grading_recyclerView.setNestedScrollingEnabled(false);


        // MRFormAdapter gets this activity as its MR listener, so yes/no answers arrive in
        // getMRValue and are staged under each question's key.
        mrAdapter = new MRFormAdapter(this, mrformModelArrayList, this);
        mr_recyclerView.setAdapter(mrAdapter);


        // The grading adapter gets the activity for its three listener parameters, so grading
        // choices and comments are staged through the same callbacks as the other forms.
        mrgradingAdapter = new MRGradingFormAdapter(this, mrgradingformModelArrayList, this, this, this);
        mr_perfomrnace_grading_recyclerView.setAdapter(mrgradingAdapter);


        // Same blank, editable and verified split as the other forms; a blank MR form fetches its
        // grading titles in loadMRList.
        if (form_status.equals("No") && form_data.equals("No")) {
            isFormVerified = false;

            loadMRList();
        } else if (form_status.equals("No") && !form_data.equals("No")) {
            isFormVerified = false;
            invalidateOptionsMenu();
            enableMRListEdit(form_data, false);
        } else {
            isFormVerified = true;
            invalidateOptionsMenu();
            enableMRListEdit(form_data, true);
        }


        // Resends the staged MR answers for form_edit_id.
        mr_submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                editMRForm();
            }
        });

    }

    /**
     * Builds the DV panel: binds its text fields, the grading radio group and the visit date
     * picker. A new DV form needs no fetch, so its panel is shown at once; a saved one is fetched
     * by enableDVListEdit.
     */
    public void DVComponents(String form_status, String form_data) {
        dv_constraintLayout = (ConstraintLayout) findViewById(R.id.dv_constraintLayout);


        dv_invoices_comment_textView = (EditText) findViewById(R.id.dv_invoices_comment_textView);
        dv_invoices_action_textView = (EditText) findViewById(R.id.dv_invoices_action_textView);
        dv_staffing_comment_textView = (EditText) findViewById(R.id.dv_staffing_comment_textView);
        dv_staffing_action_textView = (EditText) findViewById(R.id.dv_staffing_action_textView);
        dv_quality_comment_textView = (EditText) findViewById(R.id.dv_quality_comment_textView);
        dv_quality_action_textView = (EditText) findViewById(R.id.dv_quality_action_textView);
        dv_comission_comment_textView = (EditText) findViewById(R.id.dv_comission_comment_textView);
        dv_comission_action_textView = (EditText) findViewById(R.id.dv_comission_action_textView);
        dv_health_comment_textView = (EditText) findViewById(R.id.dv_health_comment_textView);
        dv_health_action_textView = (EditText) findViewById(R.id.dv_health_action_textView);
        dv_future_comment_textView = (EditText) findViewById(R.id.dv_future_comment_textView);
        dv_future_action_textView = (EditText) findViewById(R.id.dv_future_action_textView);
        dv_comments_textView = (EditText) findViewById(R.id.dv_comments_textView);

        dv_submit_button = (Button) findViewById(R.id.dv_submit_button);

        dv_visit_date_textView = (TextView) findViewById(R.id.dv_visit_date_textView);

        // The group and its five buttons are kept so enableDVListEdit can check the saved grading.
        performance_radioGroup = (RadioGroup) findViewById(R.id.performance_radioGroup);
        excellent_dv_radioGroup = (RadioButton) findViewById(R.id.excellent_dv_radioGroup);
        good_dv_radioGroup = (RadioButton) findViewById(R.id.good_dv_radioGroup);
        satisfactory_dv_radioGroup = (RadioButton) findViewById(R.id.satisfactory_dv_radioGroup);
        fair_dv_radioGroup = (RadioButton) findViewById(R.id.fair_dv_radioGroup);
        unsatisfactory_dv_radioGroup = (RadioButton) findViewById(R.id.unsatisfactory_dv_radioGroup);


        // Maps the checked button to a grading code, from "1" for Excellent to "5" for
        // Unsatisfactory; enableDVListEdit applies the reverse mapping when it loads.
        performance_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RadioButton radioButton = radioGroup.findViewById(checkedId);

                switch (radioButton.getId()) {
                    case R.id.excellent_dv_radioGroup:
                        selected_dv_grading = "1";
                        break;

                    case R.id.good_dv_radioGroup:
                        selected_dv_grading = "2";
                        break;

                    case R.id.satisfactory_dv_radioGroup:
                        selected_dv_grading = "3";
                        break;

                    case R.id.fair_dv_radioGroup:
                        selected_dv_grading = "4";
                        break;

                    case R.id.unsatisfactory_dv_radioGroup:
                        selected_dv_grading = "5";
                        break;
                }
            }
        });


        // Shown before the branch so the panel appears immediately; the saved-form branches show
        // it again when their data arrives.
        dv_constraintLayout.setVisibility(View.VISIBLE);

        // New DV form: nothing is fetched, so the loading bar is hidden here and only the DV panel
        // stays visible.
        if (form_status.equals("No") && form_data.equals("No")) {
            isFormVerified = false;
            loadingProgressBar.setVisibility(View.GONE);
            or_constraintLayout.setVisibility(View.GONE);
            mr_constraintLayout.setVisibility(View.GONE);
            qa_constraintLayout.setVisibility(View.GONE);
            qa_one_constraintLayout.setVisibility(View.GONE);
            crs_constraintLayout.setVisibility(View.GONE);
            dv_constraintLayout.setVisibility(View.VISIBLE);

        } else if (form_status.equals("No") && !form_data.equals("No")) {
            isFormVerified = false;
            invalidateOptionsMenu();
            enableDVListEdit(form_data, false);
        } else {
            isFormVerified = true;
            invalidateOptionsMenu();
            enableDVListEdit(form_data, true);
        }


        // Resends the DV fields as an edit of form_edit_id.
        dv_submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                editDVForm();
            }
        });

        // Picking a DV date chains straight into showDVTimePicker, so the text field changes only
        // once a time has also been set.
        dv_visit_date_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar.getInstance();
                DatePickerDialog mDatePicker = new DatePickerDialog(FormActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {

                        int month = selectedMonth + 1;
                        String mon;
                        if (month < 10) {
                            mon = "0" + month;
                        } else {
                            mon = String.valueOf(month);
                        }

                        String day = "";
                        if (selectedDay < 10) {
                            day = "0" + selectedDay;
                        } else {
                            day = String.valueOf(selectedDay);
                        }


                        // Two orders of one date: selected_dv_date (year first) goes into requests
                        // and selected_dv_formatted_date (day first) is shown, so day 07 of month
                        // 03 reads 07-03-year on screen.
                        selected_dv_date = selectedYear + "-" + mon + "-" + day;
                        selected_dv_formatted_date = day + "-" + mon + "-" + selectedYear;

                        showDVTimePicker();

                    }
                }, Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH);

                Calendar nextDate = Calendar.getInstance();
                // Same tomorrow-onward limit as the MR pickers.
                nextDate.add(Calendar.DAY_OF_YEAR, 1); // add one day
                mDatePicker.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
                mDatePicker.getDatePicker().setMinDate(nextDate.getTimeInMillis());
                mDatePicker.setTitle("");
                mDatePicker.show();


            }
        });

    }

    /**
     * Shows a 24-hour time picker that starts at the current hour and minute, then writes
     * selected_dv_time and the display text. Until a time is set, selected_dv_time keeps its
     * earlier value.
     */
    public void showDVTimePicker() {

        CustomTimePicker customTimePicker = new CustomTimePicker(FormActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String hour;
                // Two-digit padding: 9:05 becomes "09" and "05", so selected_dv_time reads
                // "09:05:00" with the seconds fixed at zero.
                if (hourOfDay < 10) {
                    hour = "0" + hourOfDay;
                } else {
                    hour = String.valueOf(hourOfDay);
                }


                String min;
                if (minute < 10) {
                    min = "0" + minute;
                } else {
                    min = String.valueOf(minute);
                }

                selected_dv_time = hour + ":" + min + ":00";
                // The display joins the day-first date from the date picker with the time, for
                // example 07-03-year 09:05:00.
                dv_visit_date_textView.setText(selected_dv_formatted_date + " " + selected_dv_time);

            }
        }, new Time(System.currentTimeMillis()).getHours(), new Time(System.currentTimeMillis()).getMinutes(), true);

        customTimePicker.show();


    }

    /**
     * Builds the OR panel: client and manager names, a date picker on or_visit_title_textView, and
     * subject and description fields. A new form shows the panel at once; a saved one is fetched
     * by enableORListEdit.
     */
    public void ORComponents(String form_status, String form_data) {
        or_constraintLayout = (ConstraintLayout) findViewById(R.id.or_constraintLayout);
        or_client_name_textView = (TextView) findViewById(R.id.or_client_name_textView);
        or_manager_name_textView = (TextView) findViewById(R.id.or_manager_name_textView);
        or_visit_title_textView = (TextView) findViewById(R.id.or_visit_title_textView);
        or_subject_textView = (TextView) findViewById(R.id.or_subject_textView);
        or_description_textView = (TextView) findViewById(R.id.or_description_textView);
        or_client_name_textView.setText(client_name);
        or_manager_name_textView.setText(userfull_name);
        or_submit_button = (Button) findViewById(R.id.or_submit_button);


        // The picked date only goes into this text field; postORForm and editORForm send subject
        // and description and do not read this date.
        or_visit_title_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Calendar.getInstance();
                DatePickerDialog mDatePicker = new DatePickerDialog(FormActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedYear, int selectedMonth, int selectedDay) {

                        // Same 0-based month correction and two-digit padding as the other
                        // pickers.
                        int month = selectedMonth + 1;
                        String mon;
                        if (month < 10) {
                            mon = "0" + month;
                        } else {
                            mon = String.valueOf(month);
                        }

                        String day = "";
                        if (selectedDay < 10) {
                            day = "0" + selectedDay;
                        } else {
                            day = String.valueOf(selectedDay);
                        }


                        or_visit_title_textView.setText(selectedYear + "-" + mon + "-" + day);

                    }
                }, Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH);

                Calendar nextDate = Calendar.getInstance();
                nextDate.add(Calendar.DAY_OF_YEAR, 1); // add one day
                mDatePicker.getDatePicker().setFirstDayOfWeek(Calendar.MONDAY);
                mDatePicker.getDatePicker().setMinDate(nextDate.getTimeInMillis());
                mDatePicker.setTitle("");
                mDatePicker.show();


            }
        });


        // New OR form: nothing to fetch, so the panel is shown directly.
        if (form_status.equals("No") && form_data.equals("No")) {
            isFormVerified = false;
            loadingProgressBar.setVisibility(View.GONE);
            or_constraintLayout.setVisibility(View.VISIBLE);
            mr_constraintLayout.setVisibility(View.GONE);
            qa_constraintLayout.setVisibility(View.GONE);
            qa_one_constraintLayout.setVisibility(View.GONE);
            crs_constraintLayout.setVisibility(View.GONE);
        } else if (form_status.equals("No") && !form_data.equals("No")) {
            isFormVerified = false;
            invalidateOptionsMenu();
            enableORListEdit(form_data, false);
        } else {
            isFormVerified = true;
            invalidateOptionsMenu();
            enableORListEdit(form_data, true);
        }


        // Resends subject and description for form_edit_id.
        or_submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                editORForm();
            }
        });

    }


    /**
     * Loads a blank MR form: question rows come from the local mr_questions and mr_questions_key
     * arrays, and grading titles from the "MR" array in the server's question data. The three
     * lists are cleared first, so choosing MR again does not duplicate rows.
     */
    public void loadMRList() {

        mrformModelArrayList.clear();
        mrgradingformModelArrayList.clear();
        formModelArrayList.clear();

        // Offline, no request is made and the MR panel stays hidden.
        if (GlobalClass.isNetworkAvailable(this)) {
            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            // The same question endpoint as loadList; the two methods read different keys from its
            // data object.
            retrofitInterface.getFormQuestions(access_token).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {
                        try {
                            // nextValue yields whichever JSON value starts the body; only an
                            // object is handled below.
                            Object json = new JSONTokener(response.body().string()).nextValue();
                            Log.e("json_response_question", String.valueOf(json));


                            if (json instanceof JSONObject) {
                                String status = ((JSONObject) json).optString("status").toString();
                                if (status.equals(GlobalClass.success)) {


                                    JSONObject dataObject = ((JSONObject) json).optJSONObject("data");

                                    // Titles and keys are paired by index, so mr_questions_key
                                    // must have at least as many entries as mr_questions; a
                                    // shorter key array throws ArrayIndexOutOfBoundsException.
                                    String[] mr_questions_array = getResources().getStringArray(R.array.mr_questions);
                                    String[] mr_questions_key_array = getResources().getStringArray(R.array.mr_questions_key);


                                    for (int i = 0; i < mr_questions_array.length; i++) {
                                        FormModel formModel = new FormModel();
                                        formModel.setMr_title(mr_questions_array[i]);
                                        formModel.setMr_key(mr_questions_key_array[i]);
                                        mrformModelArrayList.add(formModel);
                                        mrAdapter.notifyDataSetChanged();
                                    }


                                    // The question data holds several form types under their own
                                    // keys; only the "MR" array is used, and its value is reparsed
                                    // from its string form into a JSONArray.
                                    Iterator<String> keys = dataObject.keys();

                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        Log.e("key", key);
                                        if (key.toString().equals("MR")) {
                                            Object val = dataObject.get(key);
                                            JSONArray arr = new JSONArray(String.valueOf(val));

                                            for (int i = 0; i < arr.length(); i++) {
                                                Log.e("i", arr.get(i).toString());
                                                String title = arr.get(i).toString();
                                                FormModel formModel = new FormModel();
                                                // Each array entry becomes one grading row titled
                                                // with that text.
                                                formModel.setMr_grading_title(title);
                                                mrgradingformModelArrayList.add(formModel);
                                                mrgradingAdapter.notifyDataSetChanged();

                                            }
                                        }
                                    }


                                    // The MR panel is shown only after a successful response
                                    // carrying the success status.
                                    loadingProgressBar.setVisibility(View.GONE);
                                    mr_constraintLayout.setVisibility(View.VISIBLE);
                                    qa_constraintLayout.setVisibility(View.GONE);
                                    qa_one_constraintLayout.setVisibility(View.GONE);
                                    crs_constraintLayout.setVisibility(View.GONE);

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

    }

    /**
     * Fetches a saved OR form by id and fills subject and description; form_edit_id comes from
     * detail.id for a later editORForm. The panel's submit button is hidden for a verified form.
     */
    public void enableORListEdit(String form_data, Boolean isFormVerified) {

        if (GlobalClass.isNetworkAvailable(this)) {
            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            retrofitInterface.getORList(access_token, form_data).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    // Only a successful HTTP response with a JSON object body is read.
                    if (response.isSuccessful()) {
                        try {
                            Object json = new JSONTokener(response.body().string()).nextValue();

                            Log.e("json_response_or", String.valueOf(json));

                            if (json instanceof JSONObject) {
                                if (((JSONObject) json).has("status")) {
                                    String status = ((JSONObject) json).optString("status");
                                    if (status.equals("success")) {
                                        if (((JSONObject) json).has("detail")) {

                                            JSONObject dataObject = ((JSONObject) json).optJSONObject("detail");
                                            // OR edits are keyed by detail.id.
                                            form_edit_id = dataObject.optString("id");
                                            String order = dataObject.optString("subject");
                                            String note = dataObject.optString("detail");

                                            loadingProgressBar.setVisibility(View.GONE);
                                            or_constraintLayout.setVisibility(View.VISIBLE);
                                            mr_constraintLayout.setVisibility(View.GONE);
                                            qa_constraintLayout.setVisibility(View.GONE);
                                            qa_one_constraintLayout.setVisibility(View.GONE);
                                            crs_constraintLayout.setVisibility(View.GONE);

                                            // Saved subject and description are written into the
                                            // same fields editORForm reads back.
                                            or_subject_textView.setText(order);
                                            or_description_textView.setText(note);

                                            if (isFormVerified) {
                                                or_submit_button.setVisibility(View.GONE);
                                            } else {
                                                or_submit_button.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    } else if (status.equals("failure")) {
                                        // A failure reading "Invalid Access Token" logs the user
                                        // out through GlobalClass.logout; any other failure leaves
                                        // the screen as it is.
                                        if (((JSONObject) json).has("response")) {
                                            String response2 = ((JSONObject) json).optString("response");
                                            if (response2.equals("Invalid Access Token")) {
                                                editProgressDialog.dismiss();
                                                GlobalClass.logout(FormActivity.this);
                                            }
                                        }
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
    }

    /**
     * Fetches a saved DV form and fills its fields, visit date, grading and comments. Unlike the
     * other load methods, it shows an error message when offline.
     */
    public void enableDVListEdit(String form_data, Boolean isFormVerified) {
        if (GlobalClass.isNetworkAvailable(FormActivity.this)) {

            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            retrofitInterface.getDVList(access_token, form_data).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {


                        try {

                            Object json = new JSONTokener(response.body().string()).nextValue();
                            Log.e("response_Dv", String.valueOf(json));

                            if (json instanceof JSONObject) {
                                String status = ((JSONObject) json).optString("status");
                                // Branches on the status text; a status other than "success" or
                                // "failure" does nothing.
                                switch (status) {
                                    case "success":
                                        JSONObject dataObject = ((JSONObject) json).optJSONObject("detail");
                                        dataObject.optString("form_id");
                                        // DV uses detail.form_id as the edit id, where the other
                                        // forms use detail.id.
                                        form_edit_id = dataObject.optString("form_id");
                                        String itemoneComment = dataObject.optString("itemone_comment");
                                        String itemoneAction = dataObject.optString("itemone_action");
                                        String itemtwoComment = dataObject.optString("itemtwo_comment");
                                        String itemtwoAction = dataObject.optString("itemtwo_action");
                                        String itemthreeComment = dataObject.optString("itemthree_comment");
                                        String itemthreeAction = dataObject.optString("itemthree_action");
                                        String itemfourComment = dataObject.optString("itemfour_comment");
                                        String itemfourAction = dataObject.optString("itemfour_action");
                                        String itemfiveComment = dataObject.optString("itemfive_comment");
                                        String itemfiveAction = dataObject.optString("itemfive_action");
                                        String itemsixComment = dataObject.optString("itemsix_comment");
                                        String itemsixAction = dataObject.optString("itemsix_action");
                                        String next_visit_date = dataObject.optString("next_visit_date");
                                        String grading = dataObject.optString("grading");
                                        String comments = dataObject.optString("comments");

                                        // Copied first so editDVForm resends the saved grading
                                        // when the user does not touch the radio group.
                                        selected_dv_grading = grading;


                                        loadingProgressBar.setVisibility(View.GONE);
                                        mr_constraintLayout.setVisibility(View.GONE);
                                        dv_constraintLayout.setVisibility(View.VISIBLE);
                                        qa_constraintLayout.setVisibility(View.GONE);
                                        qa_one_constraintLayout.setVisibility(View.GONE);
                                        crs_constraintLayout.setVisibility(View.GONE);


                                        // A next_visit_date with a space is split into date and
                                        // time, so editDVForm rebuilds the same "date time" text;
                                        // without a space both fields keep their earlier values.
                                        if (next_visit_date.contains(" ")) {
                                            String[] time = next_visit_date.split("\\ ");
                                            selected_dv_date = time[0];
                                            selected_dv_time = time[1];
                                            Log.e("selected_dv_date", selected_dv_date);
                                            Log.e("selected_dv_time", selected_dv_time);
                                        }


                                        // Verified DV forms lose the submit button and so cannot
                                        // be resent from this panel.
                                        if (isFormVerified) {
                                            dv_submit_button.setVisibility(View.GONE);
                                        } else {
                                            dv_submit_button.setVisibility(View.VISIBLE);
                                        }



                                        dv_invoices_comment_textView.setText(itemoneComment);
                                        dv_invoices_action_textView.setText(itemoneAction);
                                        dv_staffing_comment_textView.setText(itemtwoComment);
                                        dv_staffing_action_textView.setText(itemtwoAction);
                                        dv_quality_comment_textView.setText(itemthreeComment);
                                        dv_quality_action_textView.setText(itemthreeAction);
                                        dv_comission_comment_textView.setText(itemfourComment);
                                        dv_comission_action_textView.setText(itemfourAction);
                                        dv_health_comment_textView.setText(itemfiveComment);
                                        dv_health_action_textView.setText(itemfiveAction);
                                        dv_future_comment_textView.setText(itemsixComment);
                                        dv_future_action_textView.setText(itemsixAction);

                                        // Moves each cursor to the end of its loaded text, so
                                        // typing continues after it.
                                        dv_invoices_comment_textView.setSelection(dv_invoices_comment_textView.getText().toString().length());
                                        dv_invoices_action_textView.setSelection(dv_invoices_action_textView.getText().toString().length());
                                        dv_staffing_comment_textView.setSelection(dv_staffing_comment_textView.getText().toString().length());
                                        dv_staffing_action_textView.setSelection(dv_staffing_action_textView.getText().toString().length());
                                        dv_quality_comment_textView.setSelection(dv_quality_comment_textView.getText().toString().length());
                                        dv_quality_action_textView.setSelection(dv_quality_action_textView.getText().toString().length());
                                        dv_comission_comment_textView.setSelection(dv_comission_comment_textView.getText().toString().length());
                                        dv_comission_action_textView.setSelection(dv_comission_action_textView.getText().toString().length());
                                        dv_health_comment_textView.setSelection(dv_health_comment_textView.getText().toString().length());
                                        dv_health_action_textView.setSelection(dv_health_action_textView.getText().toString().length());
                                        dv_future_comment_textView.setSelection(dv_future_comment_textView.getText().toString().length());
                                        dv_future_action_textView.setSelection(dv_future_action_textView.getText().toString().length());
                                        // Shown as the server sent it, until the pickers rewrite
                                        // it in day-first form.
                                        dv_visit_date_textView.setText(next_visit_date);
                                        dv_comments_textView.setText(comments);
                                        dv_comments_textView.setSelection(dv_comments_textView.getText().toString().length());


                                        // Maps the saved code back to its button. Checking a
                                        // button inside the group fires the group listener, which
                                        // sets selected_dv_grading to the same code; an unknown
                                        // code checks nothing.
                                        switch (grading) {
                                            case "1":
                                                excellent_dv_radioGroup.setChecked(true);
                                                break;
                                            case "2":
                                                good_dv_radioGroup.setChecked(true);
                                                break;
                                            case "3":
                                                satisfactory_dv_radioGroup.setChecked(true);
                                                break;
                                            case "4":
                                                fair_dv_radioGroup.setChecked(true);
                                                break;
                                            case "5":
                                                unsatisfactory_dv_radioGroup.setChecked(true);
                                                break;
                                        }


                                        break;
                                    case "failure":
                                        if (((JSONObject) json).optString("response").equals("Invalid Access Token")) {

                                            editProgressDialog.dismiss();
                                            GlobalClass.logout(FormActivity.this);

                                        }
                                        break;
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

        } else {
            // Offline message for the DV load only.
            GlobalClass.showErrorMessage(this, getResources().getString(R.string.no_internet_connection));
        }


    }

    /**
     * Loads a blank QA form of the given type for this client. data comes in two shapes: an object
     * of areas, each with a detail object of items, becomes one FormModel per area holding
     * FormChildModel items; a flat array becomes one FormModel per item with its id and frequency.
     */
    public void loadGetQAList(String qa_components_type) {

        qaformModelArrayList.clear();

        if (GlobalClass.isNetworkAvailable(FormActivity.this)) {
            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);

            Log.e("client_id_qa", client_id);
            Log.e("type_qa", qa_components_type);
            // Client id comes before the token in this call, unlike most calls here.
            retrofitInterface.getQATypeItemsList(client_id, access_token, qa_components_type).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {
                        try {
                            Object json = new JSONTokener(response.body().string()).nextValue();
                            Log.e("new_qa_Respponse", String.valueOf(json));

                            if (json instanceof JSONObject) {
                                String status = ((JSONObject) json).optString("status");
                                if (status.equals("success")) {
                                    // The panel is shown on the success status, before the rows
                                    // are parsed.
                                    loadingProgressBar.setVisibility(View.GONE);
                                    qa_one_constraintLayout.setVisibility(View.VISIBLE);
                                    crs_constraintLayout.setVisibility(View.GONE);
                                    mr_constraintLayout.setVisibility(View.GONE);

                                    // data is parsed once only to see whether it is an object or
                                    // an array, then read from the response again in that shape.
                                    if (((JSONObject) json).has("data")) {
                                        Object dataJson = new JSONTokener(((JSONObject) json).optString("data")).nextValue();
                                        if (dataJson instanceof JSONObject) {

                                            JSONObject dataObject = ((JSONObject) json).optJSONObject("data");

                                            // Each key is an area name; its detail object maps
                                            // item keys to objects with item and frequency fields.
                                            Iterator<String> dataObjectKeys = dataObject.keys();

                                            while (dataObjectKeys.hasNext()) {
                                                String innerKey = dataObjectKeys.next();
                                                Log.e("innerInnerKey", innerKey);
                                                Object innerObject = dataObject.get(innerKey);
                                                Log.e("innerObject", String.valueOf(innerObject));
                                                // A new child list per area, so areas do not share
                                                // items.
                                                ArrayList<FormChildModel> areaChildList = new ArrayList<>();
                                                areaChildList.clear();
                                                if (innerObject instanceof JSONObject) {
                                                    Log.e("area_area_area", ((JSONObject) innerObject).optString("area"));


                                                    JSONObject areaInnerObject = ((JSONObject) innerObject).optJSONObject("detail");
                                                    Log.e("qa_2_detail", String.valueOf(areaInnerObject));
                                                    Iterator<String> areaKeys = areaInnerObject.keys();

                                                    while (areaKeys.hasNext()) {
                                                        String areaInnnerKey = areaKeys.next();
                                                        Log.e("areaInnnerKey", String.valueOf(areaInnnerKey));
                                                        Object areaInnerValues = areaInnerObject.get(areaInnnerKey.toString());

                                                        // Values that are not objects are skipped, so only
                                                        // entries with item and frequency become child rows.
                                                        if (areaInnerValues instanceof JSONObject) {
                                                            String qa_2_item = ((JSONObject) areaInnerValues).optString("item");
                                                            String qa_2_frequency = ((JSONObject) areaInnerValues).optString("frequency");

                                                            Log.e("item_item", qa_2_item);
                                                            Log.e("item_item", qa_2_frequency);

                                                            FormChildModel model = new FormChildModel();
                                                            model.setTitle(qa_2_item);
                                                            model.setFrequency(qa_2_frequency);
                                                            areaChildList.add(model);
                                                        }
                                                    }

                                                    // One grouped row per area, titled with the area key
                                                    // and holding that area's items.
                                                    qaformModelArrayList.add(new FormModel(areaChildList, innerKey));
                                                    formAdapter.notifyDataSetChanged(); //notifying adapter for changes
                                                }


                                            }

                                        } else if (dataJson instanceof JSONArray) {
                                            // Flat shape: each element gives one row with its own
                                            // id, item text and frequency.
                                            JSONArray dataArray = ((JSONObject) json).optJSONArray("data");
                                            // An empty array adds no rows, leaving the panel
                                            // visible with an empty list.
                                            if (dataArray.length() != 0) {
                                                for (int i = 0; i < dataArray.length(); i++) {
                                                    JSONObject dataObject = dataArray.optJSONObject(i);
                                                    String id = dataObject.optString("id");
                                                    String item = dataObject.optString("item");
                                                    String frequency = dataObject.optString("frequency");


                                                    FormModel model = new FormModel();
                                                    model.setQa_title(item);
                                                    model.setFrequency(frequency);
                                                    model.setId(id);
                                                    qaformModelArrayList.add(model);
                                                    formAdapter.notifyDataSetChanged(); //notifying adapter for changes
                                                }
                                            }
                                        }
                                    }

                                } else if (status.equals("failure")) {
                                    if (((JSONObject) json).optString("data").contains("Data not found")) {
                                        loadingProgressBar.setVisibility(View.GONE);
                                        GlobalClass.showErrorMessage(FormActivity.this, "QA Form Content Is Unavailable");
                                        finish();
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
    }

    /**
     * Loads a saved QA form: review_question maps each question title to its option, comment, id
     * and frequency. Each entry becomes a FormModel row and is staged in the Database, so
     * editQAForm can resend answers the user leaves untouched.
     */
    public void enableQAListEdit(String form_data, Boolean isFormVerified) {


        Log.e("form_data_here", form_data);


        Database db = new Database(FormActivity.this);
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();


        if (GlobalClass.isNetworkAvailable(FormActivity.this)) {

            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            retrofitInterface.getQAForm(access_token, form_data).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {

                        try {

                            Object json = new JSONTokener(response.body().string()).nextValue();

                            Log.e("json_response_get_qa", String.valueOf(json));


                            if (json instanceof JSONObject) {

                                String status = ((JSONObject) json).optString("status");
                                if (status.equals("success")) {
                                    // Cleared inside the callback, so the old rows stay on screen
                                    // until the saved data has arrived.
                                    qaformModelArrayList.clear();
                                    formAdapter.notifyDataSetChanged();

                                    loadingProgressBar.setVisibility(View.GONE);
                                    qa_one_constraintLayout.setVisibility(View.VISIBLE);
                                    crs_constraintLayout.setVisibility(View.GONE);
                                    mr_constraintLayout.setVisibility(View.GONE);


                                    // A verified form hides this panel's submit button, leaving
                                    // the form read-only here.
                                    if (isFormVerified) {
                                        qa_one_submit_button.setVisibility(View.GONE);
                                    } else {
                                        qa_one_submit_button.setVisibility(View.VISIBLE);
                                    }

                                    // Edit id and answers both come from the detail object.
                                    JSONObject dataObject = ((JSONObject) json).optJSONObject("detail");

                                    form_edit_id = dataObject.optString("id");

                                    JSONObject answerObject = dataObject.optJSONObject("review_question");

                                    Iterator<String> objectKeys = answerObject.keys();
                                    while (objectKeys.hasNext()) {

                                        String key = objectKeys.next();
                                        Object value = answerObject.get(key);

                                        // Each value is reparsed from its string form, which works
                                        // both for a nested object and for a string holding JSON
                                        // object text.
                                        JSONObject keyObject = new JSONObject(String.valueOf(value));
                                        String option = keyObject.optString("option");
                                        String comment = keyObject.optString("comment");


                                        Log.e("key", key);
                                        Log.e("keyObject_qa", String.valueOf(keyObject));

                                        FormModel formModel = new FormModel();
                                        ForecastModel forecastModel = new ForecastModel();
                                        formModel.setQa_title(key);
                                        formModel.setQa_form_selected_value(option);
                                        formModel.setQa_comment_to_be_posted(comment);
                                        formModel.setId(keyObject.optString("id"));
                                        formModel.setFrequency(keyObject.optString("frequency"));
                                        // Saved QA rows carry an empty child list, unlike the area
                                        // rows built by loadGetQAList.
                                        formModel.setChildList(new ArrayList<>());

                                        qaformModelArrayList.add(formModel);

                                        // Saved answers are staged here so that editQAForm, which
                                        // reads only the staged rows, resends unchanged answers
                                        // too. QA1 rows are staged under the key FormListAdapter
                                        // reports them by, "<title>{<id>}<frequency>".
                                        db.addForecastUserInput(selected_form_title.equals(GlobalClass.QA1) ? key + "{" + formModel.getId() + "}" + formModel.getFrequency() : key, option, comment);
                                        formAdapter.notifyDataSetChanged();
                                    }
                                    db.close();
                                    sqLiteDatabase.close();
                                } else if (status.equals("failure")) {
                                    if (((JSONObject) json).optString("response").contains("Invalid Access Token")) {
                                        GlobalClass.logout(FormActivity.this);
                                        finish();
                                    }
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {

                        try {
                            // A non-success HTTP status only logs the error body; the loading bar
                            // stays up.
                            Log.e("errorhere", response.errorBody().string().toString());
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

    }

    /**
     * Loads a saved CSR form: fills the six text fields and the visit date from detail, then adds
     * one row per review_question entry and stages it with its option and comment, so editCSRForm
     * resends it.
     */
    public void enableCSRListEdit(String form_data, Boolean isFormVerified) {


        Database db = new Database(FormActivity.this);
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();


        if (GlobalClass.isNetworkAvailable(FormActivity.this)) {

            // Cleared before the request is sent, so the list is empty while the form loads.
            formModelArrayList.clear();
            adapter.notifyDataSetChanged();

            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            retrofitInterface.getCSRForm(access_token, form_data).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {

                        try {

                            Object json = new JSONTokener(response.body().string()).nextValue();
                            Log.e("json_response_get_csr", String.valueOf(json));

                            if (json instanceof JSONObject) {

                                String status = ((JSONObject) json).optString("status");
                                if (status.toString().equals("success")) {

                                    JSONObject dataObject = ((JSONObject) json).optJSONObject("detail");
                                    form_edit_id = dataObject.optString("id");
                                    String report_month = dataObject.optString("report_month");
                                    String customer_comment = dataObject.optString("customer_comment");
                                    String manager_comment = dataObject.optString("manager_comment");
                                    String supervisor_action = dataObject.optString("supervisor_action");
                                    String customer_contact = dataObject.optString("customer_contact");
                                    String customer_position = dataObject.optString("customer_position");
                                    String date_of_visit = dataObject.optString("date_of_visit");


                                    // Question title to {option, comment} object, read after the
                                    // panel is filled.
                                    JSONObject answerObject = dataObject.optJSONObject("review_question");


                                    loadingProgressBar.setVisibility(View.GONE);
                                    crs_constraintLayout.setVisibility(View.VISIBLE);
                                    mr_constraintLayout.setVisibility(View.GONE);
                                    qa_constraintLayout.setVisibility(View.GONE);
                                    qa_one_constraintLayout.setVisibility(View.GONE);

                                    // Verified CSR forms hide the submit button.
                                    if (isFormVerified) {
                                        crs_submit_button.setVisibility(View.GONE);
                                    } else {
                                        crs_submit_button.setVisibility(View.VISIBLE);
                                    }

                                    csr_report_month_textView.setText(report_month);
                                    csr_customer_contact_textView.setText(customer_contact);
                                    csr_customer_position_textView.setText(customer_position);
                                    csr_supervisor_action_textView.setText(supervisor_action);
                                    csr_manager_comments_textView.setText(manager_comment);
                                    csr_customer_comments_textView.setText(customer_comment);
                                    // The saved visit date replaces today's date set in
                                    // CRSComponents.
                                    task_date_textView.setText(date_of_visit);


                                    Iterator<String> objectKeys = answerObject.keys();
                                    while (objectKeys.hasNext()) {

                                        String key = objectKeys.next();
                                        Object value = answerObject.get(key);

                                        JSONObject keyObject = new JSONObject(String.valueOf(value));
                                        String option = keyObject.optString("option");
                                        String comment = keyObject.optString("comment");


                                        Log.e("key", key);
                                        Log.e("keyObject_qa", String.valueOf(keyObject));
                                        Log.e("option", String.valueOf(option));
                                        Log.e("comment", String.valueOf(comment));


                                        FormModel formModel = new FormModel();
                                        formModel.setCsr_title(key);
                                        formModel.setCsr_value(option);
                                        formModel.setSelected_comment(comment);

                                        formModelArrayList.add(formModel);
                                        adapter.notifyDataSetChanged();

                                        // Staged under the same title the row shows, so a later
                                        // getCSRValue for that title updates this row instead of
                                        // adding another.
                                        db.addForecastUserInput(key, option, comment);
                                    }
                                    db.close();
                                    sqLiteDatabase.close();


                                } else if (status.equals("failure")) {

                                    if (((JSONObject) json).has("response")) {
                                        String response2 = ((JSONObject) json).optString("response");
                                        if (response2.equals("Invalid Access Token")) {
                                            editProgressDialog.dismiss();
                                            GlobalClass.logout(FormActivity.this);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {

                        try {
                            Log.e("error_csr", response.errorBody().string().toString());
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
    }

    /**
     * Loads a saved MR form: the seven yes/no answers arrive as integers, are copied into every
     * question row and are staged under the first seven question keys; the graded answers in
     * review_question become grading rows and are staged by title.
     */
    public void enableMRListEdit(String form_data, Boolean isFormVerified) {


        Database db = new Database(FormActivity.this);
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();

        if (GlobalClass.isNetworkAvailable(FormActivity.this)) {

            mrformModelArrayList.clear();
            mrgradingformModelArrayList.clear();

            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            retrofitInterface.getMRForm(access_token, form_data).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {

                        try {

                            Object json = new JSONTokener(response.body().string()).nextValue();
                            Log.e("json_response_mr", String.valueOf(json));

                            if (json instanceof JSONObject) {

                                String status = ((JSONObject) json).optString("status");
                                if (status.equals("success")) {

                                    JSONObject dataObject = ((JSONObject) json).optJSONObject("detail");


                                    form_edit_id = dataObject.optString("id");
                                    dataObject.optString("date_of_visit");
                                    String reason_for_visit = dataObject.optString("reason_for_visit");
                                    String next_visit_date = dataObject.optString("next_visit_date");
                                    // optInt returns 0 when a field is missing or not numeric, so
                                    // a missing answer is staged as "0".
                                    int meet_client = dataObject.optInt("meet_client");
                                    int qa_done = dataObject.optInt("qa_done");
                                    int meet_staff = dataObject.optInt("meet_staff");
                                    int have_id_badge = dataObject.optInt("have_id_badge");
                                    int csr_done = dataObject.optInt("csr_done");
                                    int wear_correct_uniform = dataObject.optInt("wear_correct_uniform");
                                    int fully_staffed = dataObject.optInt("fully_staffed");


                                    Log.e("meet_client", String.valueOf(meet_client));
                                    Log.e("qa_done", String.valueOf(qa_done));
                                    Log.e("meet_staff", String.valueOf(meet_staff));
                                    Log.e("have_id_badge", String.valueOf(have_id_badge));
                                    Log.e("csr_done", String.valueOf(csr_done));
                                    Log.e("wear_correct_uniform", String.valueOf(wear_correct_uniform));
                                    Log.e("fully_staffed", String.valueOf(fully_staffed));


                                    JSONObject answerObject = dataObject.optJSONObject("review_question");

                                    mr_reason_for_visit.setText(reason_for_visit);
                                    // The saved next visit date fills the field that editMRForm
                                    // requires.
                                    mr_next_visit_title_textView.setText(next_visit_date);

                                    String[] mr_questions_title_array = getResources().getStringArray(R.array.mr_questions);
                                    String[] mr_questions_key_array = getResources().getStringArray(R.array.mr_questions_key);

                                    loadingProgressBar.setVisibility(View.GONE);
                                    mr_constraintLayout.setVisibility(View.VISIBLE);
                                    qa_constraintLayout.setVisibility(View.GONE);
                                    qa_one_constraintLayout.setVisibility(View.GONE);
                                    crs_constraintLayout.setVisibility(View.GONE);

                                    // Verified MR forms hide the submit button.
                                    if (isFormVerified) {
                                        mr_submit_button.setVisibility(View.GONE);
                                    } else {
                                        mr_submit_button.setVisibility(View.VISIBLE);
                                    }


                                    // Each question row carries all seven saved answers next to
                                    // its own title and key.
                                    for (int i = 0; i < mr_questions_title_array.length; i++) {
                                        FormModel formModel = new FormModel();
                                        formModel.setMr_title(mr_questions_title_array[i]);
                                        formModel.setMr_key(mr_questions_key_array[i]);
                                        formModel.setMeet_client(String.valueOf(meet_client));
                                        formModel.setQa_done(String.valueOf(qa_done));
                                        formModel.setMeet_staff(String.valueOf(meet_staff));
                                        formModel.setHave_id_badge(String.valueOf(have_id_badge));
                                        formModel.setCsr_done(String.valueOf(csr_done));
                                        formModel.setWear_correct_uniform(String.valueOf(wear_correct_uniform));
                                        formModel.setFully_staffed(String.valueOf(fully_staffed));
                                        mrformModelArrayList.add(formModel);
                                        mrAdapter.notifyDataSetChanged();
                                    }


                                    Log.e("mr_title", mr_questions_key_array[0]);


                                    // The seven answers are staged under key indexes 0 to 6,
                                    // meet_client first and fully_staffed last. editMRForm and
                                    // postMRForm find them by the literal names meet_client
                                    // through fully_staffed, so the key array's first seven
                                    // entries must be those names in that order for the values to
                                    // be sent.
                                    db.addForecastUserInput(mr_questions_key_array[0], String.valueOf(meet_client), "");
                                    db.addForecastUserInput(mr_questions_key_array[1], String.valueOf(qa_done), "");
                                    db.addForecastUserInput(mr_questions_key_array[2], String.valueOf(meet_staff), "");
                                    db.addForecastUserInput(mr_questions_key_array[3], String.valueOf(have_id_badge), "");
                                    db.addForecastUserInput(mr_questions_key_array[4], String.valueOf(csr_done), "");
                                    db.addForecastUserInput(mr_questions_key_array[5], String.valueOf(wear_correct_uniform), "");
                                    db.addForecastUserInput(mr_questions_key_array[6], String.valueOf(fully_staffed), "");


                                    // Grading answers are staged under their titles; these fall
                                    // outside the seven names, so editMRForm puts them in the JSON
                                    // map.
                                    Iterator<String> objectKeys = answerObject.keys();

                                    while (objectKeys.hasNext()) {

                                        String key = objectKeys.next();
                                        Object value = answerObject.get(key);

                                        JSONObject keyObject = new JSONObject(String.valueOf(value));
                                        String option = keyObject.optString("option");
                                        String comment = keyObject.optString("comment");


                                        Log.e("key", key);
                                        Log.e("keyObject_qa", String.valueOf(keyObject));

                                        FormModel formModel = new FormModel();
                                        formModel.setMr_grading_title(key);
                                        formModel.setMr_title_value(option);
                                        formModel.setMr_comments(comment);

                                        mrgradingformModelArrayList.add(formModel);
                                        mrgradingAdapter.notifyDataSetChanged();

                                        db.addForecastUserInput(key, option, comment);
                                    }
                                    db.close();
                                    sqLiteDatabase.close();


                                } else if (status.equals("failure")) {

                                    if (((JSONObject) json).has("response")) {
                                        String response2 = ((JSONObject) json).optString("response");
                                        if (response2.equals("Invalid Access Token")) {
                                            editProgressDialog.dismiss();
                                            GlobalClass.logout(FormActivity.this);
                                        }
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

    }


    /**
     * Edits a saved OR form. Subject and description are both required; the request is sent only
     * when online and shows the server's detail text on success.
     */
    public void editORForm() {

        String order = or_subject_textView.getText().toString();
        String notes = or_description_textView.getText().toString();

        // An empty subject or description shows an error and nothing is sent.
        if (!order.equals("") && !notes.equals("")) {
            if (GlobalClass.isNetworkAvailable(this)) {
                editProgressDialog.show();

                Log.e("task_id_intent_or", task_id_intent);

                RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
                // The token is read from GlobalClass.getAccessToken at request time rather than
                // from access_token.
                retrofitInterface.editORForm(GlobalClass.getAccessToken(this), form_edit_id, order, notes).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                        // The dialog is dismissed as soon as a successful HTTP response arrives,
                        // before the body is parsed.
                        if (response.isSuccessful()) {
                            editProgressDialog.dismiss();
                            try {
                                Object json = new JSONTokener(response.body().string()).nextValue();
                                Log.e("json_response_or_ed", String.valueOf(json));
                                if (json instanceof JSONObject) {
                                    if (((JSONObject) json).has("status")) {
                                        String status = ((JSONObject) json).optString("status");
                                        if (status.equals("success")) {
                                            if (((JSONObject) json).has("detail")) {
                                                String detail = ((JSONObject) json).optString("detail");
                                                editProgressDialog.dismiss();
                                                GlobalClass.showSuccessMessage(FormActivity.this, detail);
                                            }
                                        } else if (status.equals("failure")) {
                                            // Invalid token logs out; any other failure text is
                                            // not shown.
                                            if (((JSONObject) json).has("response")) {
                                                String response2 = ((JSONObject) json).optString("response");
                                                if (response2.equals("Invalid Access Token")) {
                                                    editProgressDialog.dismiss();
                                                    GlobalClass.logout(FormActivity.this);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                GlobalClass.showErrorMessage(FormActivity.this, "Failed To Update Form");
                            } catch (IOException e) {
                                e.printStackTrace();
                                GlobalClass.showErrorMessage(FormActivity.this, "Failed To Update Form");
                            }
                        } else {

                            try {
                                Log.e("json_err_or", response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            editProgressDialog.dismiss();
                            GlobalClass.showErrorMessage(FormActivity.this, "Failed To Update Form");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("fail_or", String.valueOf(t.getMessage()));
                        editProgressDialog.dismiss();
                        GlobalClass.showErrorMessage(FormActivity.this, "Failed To Update Form");
                    }
                });
            } else {
                GlobalClass.showErrorMessage(this, getResources().getString(R.string.no_internet_connection));
            }
        } else {
            GlobalClass.showErrorMessage(this, "Subject/Description Is Missing");
        }
    }

    /**
     * Resends a saved QA form: every staged row becomes a title → {option, comment} entry
     * serialised by Gson. For example rows Floors/4/"ok" and Walls/3/"" give
     * {"Floors":{"option":"4","comment":"ok"},"Walls":{"option":"3","comment":""}}, in HashMap
     * order. For QA1 the titles are the composite keys staged by enableQAListEdit.
     */
    public void editQAForm() {

        Database db = new Database(FormActivity.this);
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();


        getQaformModelArrayList = db.getForecastUserInputList();
        // With no staged rows, nothing is sent and the user is asked to fill the form.
        if (getQaformModelArrayList.size() == 0) {
            GlobalClass.showErrorMessage(FormActivity.this, "Please Fill The Form");
        } else {
            JsonObject object = new JsonObject();
            HashMap myMap = new HashMap<>();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < getQaformModelArrayList.size(); i++) {
                JsonObject jsonObject = new JsonObject();
                String title = getQaformModelArrayList.get(i).getReview_title();
                Log.e("title", getQaformModelArrayList.get(i).getReview_selected_value());
                Log.e("comments", getQaformModelArrayList.get(i).getReview_comments());
                jsonObject.addProperty("option", getQaformModelArrayList.get(i).getReview_selected_value());
                jsonObject.addProperty("comment", getQaformModelArrayList.get(i).getReview_comments());
                // Keyed by title, so two staged rows with the same title collapse into one entry.
                myMap.put(title, jsonObject);
            }
            String jsonString = new Gson().toJson(myMap);
            Log.e("json_edit_qa", String.valueOf(jsonString));

            Log.e("form_edit_id", form_edit_id);

            if (GlobalClass.isNetworkAvailable(this)) {

                RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
                // The call is built before the dialog appears; each callback branch dismisses the
                // dialog.
                Call<ResponseBody> call = retrofitInterface.editQAForm(GlobalClass.getAccessToken(this), form_edit_id, jsonString);
                editProgressDialog.show();
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (response.isSuccessful()) {
                            editProgressDialog.dismiss();
                            try {
                                Object json = new JSONTokener(response.body().string()).nextValue();
                                Log.e("json_response_edit_qa", String.valueOf(json));
                                if (json instanceof JSONObject) {
                                    if (((JSONObject) json).has("status")) {
                                        if (((JSONObject) json).optString("status").equals(GlobalClass.success)) {
                                            String message = ((JSONObject) json).optString("detail");
                                            editProgressDialog.dismiss();
                                            GlobalClass.showSuccessMessage(FormActivity.this, message);

                                        } else if (((JSONObject) json).optString("status").equals("failure")) {
                                            if (((JSONObject) json).has("response")) {
                                                String response2 = ((JSONObject) json).optString("response");
                                                if (response2.equals("Invalid Access Token")) {
                                                    editProgressDialog.dismiss();
                                                    GlobalClass.logout(FormActivity.this);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                GlobalClass.showErrorMessage(FormActivity.this, "Failed To Update Form");
                            } catch (IOException e) {
                                e.printStackTrace();
                                GlobalClass.showErrorMessage(FormActivity.this, "Failed To Update Form");
                            }
                        } else {
                            try {
                                editProgressDialog.dismiss();
                                // A non-success HTTP status shows the raw error body as the
                                // message.
                                GlobalClass.showErrorMessage(FormActivity.this, response.errorBody().string().toString());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("failure_qa", String.valueOf(t.getMessage()));
                        editProgressDialog.dismiss();
                        GlobalClass.showErrorMessage(FormActivity.this, "Failed To Update Form");
                    }
                });
            } else {
                GlobalClass.showErrorMessage(this, getResources().getString(R.string.no_internet_connection));
            }
        }
    }

    /**
     * Resends a saved CSR form: staged rows become a title-keyed JSON map sent with the six text
     * fields. The network check comes first, then staged rows must exist, then customer contact is
     * required.
     */
    public void editCSRForm() {

        if (GlobalClass.isNetworkAvailable(this)) {
            Database db = new Database(FormActivity.this);
            SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
            getCSRformModelArrayList = db.getForecastUserInputList();
            if (getCSRformModelArrayList.size() == 0) {
                GlobalClass.showErrorMessage(FormActivity.this, "Please Fill The Form");
            } else {

                JsonObject object = new JsonObject();
                HashMap myMap = new HashMap<>();
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < getCSRformModelArrayList.size(); i++) {
                    JsonObject jsonObject = new JsonObject();
                    String title = getCSRformModelArrayList.get(i).getReview_title();
                    Log.e("title", getCSRformModelArrayList.get(i).getReview_selected_value());
                    Log.e("comments", getCSRformModelArrayList.get(i).getReview_comments());
                    jsonObject.addProperty("option", getCSRformModelArrayList.get(i).getReview_selected_value());
                    jsonObject.addProperty("comment", getCSRformModelArrayList.get(i).getReview_comments());
                    myMap.put(title, jsonObject);
                }

                // Same title-keyed map shape as editQAForm, for example
                // {"general_cleaning":{"option":"4","comment":""}}.
                String jsonString = new Gson().toJson(myMap);

                Log.e("json_csr_post", String.valueOf(jsonString));

                String customer_contact = csr_customer_contact_textView.getText().toString();
                String report_month = csr_report_month_textView.getText().toString();
                String customer_position = csr_customer_position_textView.getText().toString();
                String supervisor_action = csr_supervisor_action_textView.getText().toString();
                String manager_comments = csr_manager_comments_textView.getText().toString();
                String customer_comments = csr_customer_comments_textView.getText().toString();


                // Customer contact is the only required text field; the other five are sent even
                // when empty.
                if (customer_contact.equals("")) {
                    GlobalClass.showErrorMessage(FormActivity.this, "Customer Contact Is Required");
                } else {


                    RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
                    // Argument order here is token, edit id, answers JSON, then the text fields
                    // with customer contact before report month, which differs from the post call;
                    // keep each list in its own order.
                    Call<ResponseBody> call = retrofitInterface.editCSRForm(GlobalClass.getAccessToken(this), form_edit_id, jsonString, customer_contact, report_month, customer_position, supervisor_action, manager_comments, customer_comments);
                    editProgressDialog.show();
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            if (response.isSuccessful()) {
                                editProgressDialog.dismiss();
                                try {
                                    Object json = new JSONTokener(response.body().string()).nextValue();
                                    Log.e("json_response_scr_edit", String.valueOf(json));

                                    if (json instanceof JSONObject) {
                                        if (((JSONObject) json).has("status")) {
                                            if (((JSONObject) json).optString("status").equals(GlobalClass.success)) {
                                                String message = ((JSONObject) json).optString("detail");
                                                editProgressDialog.dismiss();
                                                GlobalClass.showSuccessMessage(FormActivity.this, message);

                                            } else if (((JSONObject) json).optString("status").equals("failure")) {
                                                if (((JSONObject) json).has("response")) {
                                                    String response2 = ((JSONObject) json).optString("response");
                                                    if (response2.equals("Invalid Access Token")) {
                                                        editProgressDialog.dismiss();
                                                        GlobalClass.logout(FormActivity.this);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    GlobalClass.showErrorMessage(FormActivity.this, "Failed To Update Form");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    GlobalClass.showErrorMessage(FormActivity.this, "Failed To Update Form");
                                }
                            } else {
                                try {
                                    editProgressDialog.dismiss();
                                    GlobalClass.showErrorMessage(FormActivity.this, response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            editProgressDialog.dismiss();
                            GlobalClass.showErrorMessage(FormActivity.this, "Failed To Update Form");
                        }
                    });
                }
            }

        } else {
            GlobalClass.showErrorMessage(this, getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Resends a saved MR form. Staged rows are split by title: the seven yes/no names become
     * separate string fields and every other title goes into the JSON map; reason for visit and
     * next visit date are required, and the visit date itself is not sent.
     */
    public void editMRForm() {
        Database db = new Database(FormActivity.this);
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
        getMRGradingformModelArrayList = db.getForecastUserInputList();
        Log.e("mr_edit", String.valueOf(getMRGradingformModelArrayList.size()));

        // Both split lists are cleared so rows from an earlier edit or post are not sent again.
        getMRYesNoQuestionModelArrayList.clear();
        getMRRadioButtonQuestionQuestionModelArrayList.clear();


        for (int i = 0; i < getMRGradingformModelArrayList.size(); i++) {
            Log.e("review_tile_edit", getMRGradingformModelArrayList.get(i).getReview_title());
            // Membership test for the seven yes/no names; any other title, grading titles
            // included, lands in the radio-button list.
            if (getMRGradingformModelArrayList.get(i).getReview_title().equals("meet_client") ||
                    getMRGradingformModelArrayList.get(i).getReview_title().equals("qa_done") ||
                    getMRGradingformModelArrayList.get(i).getReview_title().equals("meet_staff") ||
                    getMRGradingformModelArrayList.get(i).getReview_title().equals("have_id_badge") ||
                    getMRGradingformModelArrayList.get(i).getReview_title().equals("csr_done") ||
                    getMRGradingformModelArrayList.get(i).getReview_title().equals("wear_correct_uniform") ||
                    getMRGradingformModelArrayList.get(i).getReview_title().equals("fully_staffed")) {
                ForecastModel model = new ForecastModel();
                model.setReview_title(getMRGradingformModelArrayList.get(i).getReview_title());
                model.setReview_selected_value(getMRGradingformModelArrayList.get(i).getReview_selected_value());
                model.setReview_comments(getMRGradingformModelArrayList.get(i).getReview_comments());
                getMRYesNoQuestionModelArrayList.add(model);
            } else {
                ForecastModel model = new ForecastModel();
                model.setReview_title(getMRGradingformModelArrayList.get(i).getReview_title());
                model.setReview_selected_value(getMRGradingformModelArrayList.get(i).getReview_selected_value());
                model.setReview_comments(getMRGradingformModelArrayList.get(i).getReview_comments());
                getMRRadioButtonQuestionQuestionModelArrayList.add(model);
            }

        }


        HashMap myMap = new HashMap<>();

        JSONArray jsonArray = new JSONArray();

        // Grading answers become title-keyed map entries, the map that is serialised into
        // jsonString below.
        for (int i = 0; i < getMRRadioButtonQuestionQuestionModelArrayList.size(); i++) {
            JsonObject jsonObject = new JsonObject();
            String title = getMRRadioButtonQuestionQuestionModelArrayList.get(i).getReview_title();
            Log.e("title_value", getMRRadioButtonQuestionQuestionModelArrayList.get(i).getReview_title());
            Log.e("title", getMRRadioButtonQuestionQuestionModelArrayList.get(i).getReview_selected_value());
            Log.e("comments", getMRRadioButtonQuestionQuestionModelArrayList.get(i).getReview_comments());
            jsonObject.addProperty("option", getMRRadioButtonQuestionQuestionModelArrayList.get(i).getReview_selected_value());
            jsonObject.addProperty("comment", getMRRadioButtonQuestionQuestionModelArrayList.get(i).getReview_comments());
            myMap.put(title, jsonObject);
            jsonArray.put(jsonObject);
        }

        // Each starts empty, so a yes/no name with no staged row is sent as an empty string.
        String meet_client = "";
        String qa_done = "";
        String meet_staff = "";
        String have_id_badge = "";
        String csr_done = "";
        String wear_correct_uniform = "";
        String fully_staffed = "";


        // Copies each yes/no value into its matching variable; with duplicate titles the later row
        // wins.
        for (int i = 0; i < getMRYesNoQuestionModelArrayList.size(); i++) {
            Log.e("titlew_mr", getMRYesNoQuestionModelArrayList.get(i).getReview_title());
            if (getMRYesNoQuestionModelArrayList.get(i).getReview_title().toString().equals("meet_client")) {
                meet_client = getMRYesNoQuestionModelArrayList.get(i).getReview_selected_value();
                Log.e("meet_client", getMRYesNoQuestionModelArrayList.get(i).getReview_selected_value());
            } else if (getMRYesNoQuestionModelArrayList.get(i).getReview_title().toString().equals("qa_done")) {
                qa_done = getMRYesNoQuestionModelArrayList.get(i).getReview_selected_value();
                Log.e("qa_done", getMRYesNoQuestionModelArrayList.get(i).getReview_selected_value());
            } else if (getMRYesNoQuestionModelArrayList.get(i).getReview_title().toString().equals("meet_staff")) {
                meet_staff = getMRYesNoQuestionModelArrayList.get(i).getReview_selected_value();
                Log.e("meet_staff", getMRYesNoQuestionModelArrayList.get(i).getReview_selected_value());
            } else if (getMRYesNoQuestionModelArrayList.get(i).getReview_title().toString().equals("have_id_badge")) {
                have_id_badge = getMRYesNoQuestionModelArrayList.get(i).getReview_selected_value();
                Log.e("have_id_badge", getMRYesNoQuestionModelArrayList.get(i).getReview_selected_value());
            } else if (getMRYesNoQuestionModelArrayList.get(i).getReview_title().toString().equals("csr_done")) {
                csr_done = getMRYesNoQuestionModelArrayList.get(i).getReview_selected_value();
                Log.e("csr_done", getMRYesNoQuestionModelArrayList.get(i).getReview_selected_value());
            } else if (getMRYesNoQuestionModelArrayList.get(i).getReview_title().toString().equals("wear_correct_uniform")) {
                wear_correct_uniform = getMRYesNoQuestionModelArrayList.get(i).getReview_selected_value();
                Log.e("wear_correct_uniform", getMRYesNoQuestionModelArrayList.get(i).getReview_selected_value());
            } else if (getMRYesNoQuestionModelArrayList.get(i).getReview_title().toString().equals("fully_staffed")) {
                fully_staffed = getMRYesNoQuestionModelArrayList.get(i).getReview_selected_value();
                Log.e("fully_staffed", getMRYesNoQuestionModelArrayList.get(i).getReview_selected_value());
            }
        }


        String jsonString = new Gson().toJson(myMap);

        String reason_for_visit = mr_reason_for_visit.getText().toString();
        String next_visit_date = mr_next_visit_title_textView.getText().toString();

        // Both fields are checked before the network check, so a missing field is reported even
        // when offline.
        if (next_visit_date.equals("") || reason_for_visit.equals("")) {
            GlobalClass.showErrorMessage(FormActivity.this, "Next Visit Date/ Visit Reason Is Missing");
        } else {
            if (GlobalClass.isNetworkAvailable(this)) {

                RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
                // Reason and next visit date are read from the views again here; they hold the
                // same text that was just checked.
                Call<ResponseBody> call = retrofitInterface.editMRForm(GlobalClass.getAccessToken(this), form_edit_id,
                        mr_reason_for_visit.getText().toString(),
                        meet_client,
                        qa_done,
                        meet_staff,
                        have_id_badge,
                        csr_done,
                        wear_correct_uniform,
                        fully_staffed,
                        jsonString,
                        mr_next_visit_title_textView.getText().toString());
                editProgressDialog.show();
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if (response.isSuccessful()) {
                            editProgressDialog.dismiss();
                            try {
                                Object json = new JSONTokener(response.body().string()).nextValue();
                                Log.e("json_response_edit_mr", String.valueOf(json));
                                if (json instanceof JSONObject) {
                                    String status = ((JSONObject) json).optString("status");
                                    if (status.equals(GlobalClass.success)) {
                                        String detail = ((JSONObject) json).optString("detail");
                                        editProgressDialog.dismiss();
                                        GlobalClass.showSuccessMessage(FormActivity.this, detail);
                                    } else if (status.equals("failure")) {
                                        if (((JSONObject) json).has("response")) {
                                            String response2 = ((JSONObject) json).optString("response");
                                            if (response2.equals("Invalid Access Token")) {
                                                editProgressDialog.dismiss();
                                                GlobalClass.logout(FormActivity.this);
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                GlobalClass.showErrorMessage(FormActivity.this, "Failed To Update Form");
                            } catch (IOException e) {
                                e.printStackTrace();
                                GlobalClass.showErrorMessage(FormActivity.this, "Failed To Update Form");
                            }
                        } else {
                            // A non-success HTTP status shows a fixed failure message.
                            editProgressDialog.dismiss();
                            GlobalClass.showErrorMessage(FormActivity.this, "Failed To Update Form");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        editProgressDialog.dismiss();
                        GlobalClass.showErrorMessage(FormActivity.this, "Failed To Update Form");
                    }
                });
            } else {
                GlobalClass.showErrorMessage(this, getResources().getString(R.string.no_internet_connection));
            }

        }
    }

    /**
     * Resends a saved DV form with its thirteen text fields, the joined date and time, and the
     * grading code. No field is required; if neither date nor time was ever set, the date argument
     * is a single space.
     */
    public void editDVForm() {

        String invoices_comment = dv_invoices_comment_textView.getText().toString();
        String invoices_action = dv_invoices_action_textView.getText().toString();
        String staffing_comment = dv_staffing_comment_textView.getText().toString();
        String staffing_action = dv_staffing_action_textView.getText().toString();
        String quality_comment = dv_quality_comment_textView.getText().toString();
        String quality_action = dv_quality_action_textView.getText().toString();
        String comission_comment = dv_comission_comment_textView.getText().toString();
        String comission_action = dv_comission_action_textView.getText().toString();
        String health_comment = dv_health_comment_textView.getText().toString();
        String health_action = dv_health_action_textView.getText().toString();
        String future_comment = dv_future_comment_textView.getText().toString();
        String future_action = dv_future_action_textView.getText().toString();
        String dv_comments = dv_comments_textView.getText().toString();


        if (GlobalClass.isNetworkAvailable(this)) {


            editProgressDialog.show();
            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            // Same field order as postDVForm, without the signature slots, and keyed by
            // form_edit_id instead of the task id.
            retrofitInterface.editDVForm(GlobalClass.getAccessToken(this),
                    form_edit_id,
                    invoices_comment, invoices_action, staffing_comment, staffing_action,
                    quality_comment, quality_action, comission_comment, comission_action,
                    health_comment, health_action, future_comment, future_action,
                    selected_dv_date + " " + selected_dv_time, selected_dv_grading, dv_comments).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {

                        // Dismissed when the response arrives; a success shows the server's detail
                        // text.
                        editProgressDialog.dismiss();

                        try {
                            Object json = new JSONTokener(response.body().string()).nextValue();
                            Log.e("json_response_dv", json.toString());

                            if (json instanceof JSONObject) {
                                String status = ((JSONObject) json).optString("status");
                                if (status.equals(GlobalClass.success)) {
                                    String detail = ((JSONObject) json).optString("detail");
                                    GlobalClass.showSuccessMessage(FormActivity.this, detail);
                                } else if (status.equals("failure")) {
                                    if (((JSONObject) json).has("response")) {
                                        String response2 = ((JSONObject) json).optString("response");
                                        if (response2.equals("Invalid Access Token")) {
                                            editProgressDialog.dismiss();
                                            GlobalClass.logout(FormActivity.this);
                                        }
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else {
                        editProgressDialog.dismiss();
                        GlobalClass.showErrorMessage(FormActivity.this, "Failed To Update Form");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    editProgressDialog.dismiss();
                    GlobalClass.showErrorMessage(FormActivity.this, "Failed To Update Form");
                }
            });
        } else {
            GlobalClass.showErrorMessage(this, getResources().getString(R.string.no_internet_connection));
        }
    }


    /**
     * Loads a blank CSR form: question titles come from the "CSR" array of the server's question
     * data, one row per title.
     */
    public void loadList() {

        formModelArrayList.clear();

        if (GlobalClass.isNetworkAvailable(this)) {
            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            retrofitInterface.getFormQuestions(access_token).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {
                        try {
                            Object json = new JSONTokener(response.body().string()).nextValue();
                            Log.e("json_response_question", String.valueOf(json));


                            if (json instanceof JSONObject) {
                                String status = ((JSONObject) json).optString("status").toString();
                                if (status.equals(GlobalClass.success)) {
                                    // Cleared again inside the callback, so the list holds only
                                    // the titles from this response.
                                    formModelArrayList.clear();
                                    adapter.notifyDataSetChanged();


                                    JSONObject dataObject = ((JSONObject) json).optJSONObject("data");

                                    Iterator<String> keys = dataObject.keys();
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        Log.e("key", key);

                                        // Only the "CSR" key is used, and the CSR panel is shown
                                        // when that key is found.
                                        if (key.equals("CSR")) {
                                            loadingProgressBar.setVisibility(View.GONE);
                                            crs_constraintLayout.setVisibility(View.VISIBLE);
                                            mr_constraintLayout.setVisibility(View.GONE);
                                            qa_constraintLayout.setVisibility(View.GONE);
                                            Object val = dataObject.get(key);
                                            JSONArray arr = new JSONArray(String.valueOf(val));

                                            for (int i = 0; i < arr.length(); i++) {
                                                Log.e("i", arr.get(i).toString());
                                                String title = arr.get(i).toString();
                                                FormModel formModel = new FormModel();
                                                formModel.setCsr_title(title);
                                                formModelArrayList.add(formModel);
                                                adapter.notifyDataSetChanged();

                                            }

                                        }
                                    }


                                } else if (status.equals("failure")) {
                                    // Invalid token here logs out and finishes the activity.
                                    if (((JSONObject) json).optString("response").contains("Invalid Access Token")) {
                                        GlobalClass.logout(FormActivity.this);
                                        finish();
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

    }


    /**
     * Inflates the menu holding the tick item; its visibility is decided in onPrepareOptionsMenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.form_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home does the same as the toolbar navigation click: route to the next screen, clear
            // staged rows, finish.
            case android.R.id.home:
                onActivityClosed();
                clearFormSelection();
                finish();
                break;

            // The tick starts a new-form submission, which goes through the signature dialog.
            case R.id.tick_icon:
                postForm();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The tick is hidden for a saved editable form (status "No" with a real id), which uses its
     * panel's submit button, and for a verified form; it shows for a new form. Before any
     * selection both fields are "", which falls through to the isFormVerified check and shows the
     * tick.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (selected_form_status.equals("No") && !selected_form_id.equals("No")) {
            menu.findItem(R.id.tick_icon).setVisible(false);
        } else {
            if (isFormVerified) {
                menu.findItem(R.id.tick_icon).setVisible(false);
            } else {
                menu.findItem(R.id.tick_icon).setVisible(true);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Stages a radio choice: updates the value of an existing row for this title, otherwise adds a
     * row with an empty comment. The loop after it only logs the stored rows.
     */
    @Override
    public void getRadioButtonValue(String title, String selectedValue) {
        Log.e("title_here", title);
        Log.e("selected_value_here", selectedValue);

        Database db = new Database(FormActivity.this);
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();

        Log.e("valueRadio", String.valueOf(db.checkIfForecastUserInputValueExist(title)));


        if (db.checkIfForecastUserInputValueExist(title)) {
            Log.e("update", "update");
            db.updateForecastUserInputValue(title, selectedValue);
        } else {
            Log.e("add", "add");
            db.addForecastUserInput(title, selectedValue, "");
        }


        if (db.getForecastUserInputList().size() != 0) {
            for (int i = 0; i < db.getForecastUserInputList().size(); i++) {
                Log.e("title_db", db.getForecastUserInputList().get(i).getReview_title());
                Log.e("value_db", db.getForecastUserInputList().get(i).getReview_selected_value());
            }
        }
        db.close();
        sqLiteDatabase.close();

    }

    /**
     * Stages a comment: updates the comment of an existing row for this title, otherwise adds a
     * row with an empty value, so a comment typed before any choice is still kept.
     */
    @Override
    public void getMessage(String title, String value) {
        Log.e("title", title);
        Log.e("value", value);

        Database db = new Database(FormActivity.this);
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();

        if (db.checkIfForecastUserInputCommentExist(title)) {
            db.updateForecastUserInputComments(title, value);
        } else {
            db.addForecastUserInput(title, "", value);
        }
        db.close();
        sqLiteDatabase.close();

    }

    /**
     * Posts a new QA form. Staged rows become a JSON array whose element shape depends on the QA
     * variant, sent with or without the signature. On success the new id is stored at the selected
     * spinner position, staged rows are cleared, the task's local status becomes CHECK_OUT and the
     * spinner is rebuilt.
     */
    public void postQAForm() {

        Database db = new Database(FormActivity.this);
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();


        // The body is built from staged rows only, so answers never reported by the adapters are
        // not sent.
        getQaformModelArrayList = db.getForecastUserInputList();

        Log.e("getQaformModelArrayList", String.valueOf(getQaformModelArrayList.size()));
        if (getQaformModelArrayList.size() == 0) {
            GlobalClass.showErrorMessage(FormActivity.this, "Please Fill The Form");
        } else {
            JsonObject object = new JsonObject();
            JSONArray array = new JSONArray();
            HashMap myMap = new HashMap<>();
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < getQaformModelArrayList.size(); i++) {
                JsonObject jsonObject = new JsonObject();
                JSONObject jobject = new JSONObject();


                String title = getQaformModelArrayList.get(i).getReview_title();
                Log.e("title", title);
                Log.e("value", getQaformModelArrayList.get(i).getReview_selected_value());
                Log.e("comments", getQaformModelArrayList.get(i).getReview_comments());

                // QA1 elements carry question id, frequency, option and comment; QA2 elements use
                // the title as area; QA3 elements use it as staff. For QA1, id and frequency are
                // cut out of the composite title staged for the row.
                if (selected_form_title.equals(GlobalClass.QA1)) {

                    String[] titleSplit;
                    String selected_id = "";
                    String selected_frequency = "";
                    // title format: "<question>{<id>}<frequency>"
                    if (title.contains("{")) {
                        titleSplit = title.split("\\{");
                        Log.e("title_one", titleSplit[0]);
                        title = titleSplit[0];

                        // Worked split: "Floors{12}Daily" splits on "{" into "Floors" and
                        // "12}Daily", then on "}" into "12" and "Daily", so question is "12" and
                        // frequency "Daily". A title without "{" sends both as empty strings.
                        String[] idfrequSplit = titleSplit[1].split("\\}");
                        selected_id = idfrequSplit[0];
                        selected_frequency = idfrequSplit[1];

                        Log.e("selected_id", selected_id);
                        Log.e("selected_frequency", selected_frequency);

                    }


                    jsonObject.addProperty("question", selected_id);
                    jsonObject.addProperty("frequency", selected_frequency);
                    jsonObject.addProperty("option", getQaformModelArrayList.get(i).getReview_selected_value());
                    jsonObject.addProperty("comment", getQaformModelArrayList.get(i).getReview_comments());


                    try {
                        // The same fields go into jobject, which is the object added to the array
                        // that is posted.
                        jobject.put("question", selected_id);
                        jobject.put("frequency", selected_frequency);
                        jobject.put("option", getQaformModelArrayList.get(i).getReview_selected_value());
                        jobject.put("comment", getQaformModelArrayList.get(i).getReview_comments());
                        array.put(jobject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else if (selected_form_title.equals(GlobalClass.QA2)) {

                    try {
                        Log.e("review_posted", getQaformModelArrayList.get(i).getReview_title());
                        // QA2 element: {area: title, option, comment}.
                        jobject.put("area", getQaformModelArrayList.get(i).getReview_title());
                        jobject.put("option", getQaformModelArrayList.get(i).getReview_selected_value());
                        jobject.put("comment", getQaformModelArrayList.get(i).getReview_comments());
                        array.put(jobject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (selected_form_title.equals(GlobalClass.QA3)) {

                    try {

                        // QA3 element: {staff: title, option, comment}.
                        jobject.put("staff", getQaformModelArrayList.get(i).getReview_title());
                        jobject.put("option", getQaformModelArrayList.get(i).getReview_selected_value());
                        jobject.put("comment", getQaformModelArrayList.get(i).getReview_comments());
                        array.put(jobject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    jsonObject.addProperty("option", getQaformModelArrayList.get(i).getReview_selected_value());
                    jsonObject.addProperty("comment", getQaformModelArrayList.get(i).getReview_comments());
                }


                myMap.put("", jsonObject);
            }

            Log.e("jsonArray", String.valueOf(array));


            if (GlobalClass.isNetworkAvailable(FormActivity.this)) {

                loadingProgressDialog.show();
                Log.e("task_id_intent", task_id_intent);
                // The request body is the array's JSON text, for example
                // [{"area":"Lobby","option":"4","comment":""}] for QA2.
                String json_to_post = String.valueOf(array);
                Log.e("json_to_post", json_to_post);
                RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
                // The signature branch adds the client name, the Base64 signature, the "png" type
                // and the client message from the dialog.
                if (!digital_signature_encoded_string.equals("")) {
                    retrofitInterface.postQAFormWithSignature(access_token, task_id_intent, json_to_post, client_name_editText.getText().toString(), digital_signature_encoded_string, "png", client_message_editText.getText().toString()).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            if (response.isSuccessful()) {
                                loadingProgressDialog.dismiss();
                                try {
                                    Object json = new JSONTokener(response.body().string()).nextValue();
                                    Log.e("json_qa_att_post", String.valueOf(json));

                                    // Only a reply that is not an array is read, as an object with
                                    // id and status.
                                    if (!(json instanceof JSONArray)) {


                                        String form_id = ((JSONObject) json).optString("id");
                                        String status = ((JSONObject) json).optString("status");
                                        if (status.equals("success")) {

                                            task_id_submitted = form_id;
                                            loadingProgressDialog.dismiss();

                                            // Writing the id at selected_form_position is what
                                            // makes the reload below open this form in its saved,
                                            // editable state.
                                            chooseFormArrayList.get(selected_form_position).setForecast_id(form_id);
                                            Log.e("forecast_id_here", chooseFormArrayList.get(selected_form_position).getForecast_id());


                                            String message = "Successfully Submitted Form";
                                            GlobalClass.showSuccessMessage(FormActivity.this, message);

                                            Database db = new Database(FormActivity.this);
                                            SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
                                            db.deleteUserComments();
                                            // QA, CSR and OR posts set the task's local status to
                                            // GlobalClass.CHECK_OUT; MR and DV posts set
                                            // GlobalClass.FORM_FILLED.
                                            db.updateForecastAttendanceStatus(task_id, GlobalClass.CHECK_OUT);
                                            db.close();
                                            sqLiteDatabase.close();


                                            // Rebuilding the spinner reselects the same position,
                                            // so the form reloads through the editable branch with
                                            // its new id.
                                            loadChooseForm();
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                                }
                            } else {
                                // A non-success HTTP status logs the error body, closes the dialog
                                // and shows a fixed failure message.
                                try {
                                    Log.e("error_sign_qa", response.errorBody().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                loadingProgressDialog.dismiss();
                                GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Log.e("fail_sign_qa", String.valueOf(t.getMessage()));
                            loadingProgressDialog.dismiss();
                            GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                        }
                    });

                } else {
                    // Same request without the signature fields, used when
                    // digital_signature_encoded_string is empty.
                    retrofitInterface.postQAForm(access_token, task_id_intent, json_to_post).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            if (response.isSuccessful()) {
                                loadingProgressDialog.dismiss();
                                try {
                                    Object json = new JSONTokener(response.body().string()).nextValue();
                                    Log.e("json_qa_post", String.valueOf(json));

                                    if (!(json instanceof JSONArray)) {


                                        String form_id = ((JSONObject) json).optString("id");
                                        String status = ((JSONObject) json).optString("status");
                                        if (status.equals("success")) {

                                            task_id_submitted = form_id;
                                            loadingProgressDialog.dismiss();

                                            chooseFormArrayList.get(selected_form_position).setForecast_id(form_id);
                                            Log.e("forecast_id_here", chooseFormArrayList.get(selected_form_position).getForecast_id());


                                            String message = "Successfully Submitted Form";
                                            GlobalClass.showSuccessMessage(FormActivity.this, message);

                                            Database db = new Database(FormActivity.this);
                                            SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
                                            db.deleteUserComments();
                                            db.updateForecastAttendanceStatus(task_id, GlobalClass.CHECK_OUT);
                                            db.close();
                                            sqLiteDatabase.close();

                                            loadChooseForm();
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                                }
                            } else {
                                loadingProgressDialog.dismiss();
                                GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            loadingProgressDialog.dismiss();
                            GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                        }
                    });
                }
            } else {
                GlobalClass.showErrorMessage(this, getResources().getString(R.string.no_internet_connection));
            }
        }

    }

    /**
     * By default super.onBackPressed finishes the activity; onActivityClosed then starts the next
     * screen from intent_from, and staged rows are cleared before and after it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        clearFormSelection();
        onActivityClosed();
        clearFormSelection();
        finish();

    }

    /**
     * Stages a CSR row choice: updates the value if the title exists, otherwise adds it with an
     * empty comment, then points getCSRformModelArrayList at the store's current rows.
     */
    @Override
    public void getCSRValue(String title, String value) {


        Database db = new Database(FormActivity.this);
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();


        if (db.checkIfForecastUserInputValueExist(title)) {
            db.updateForecastUserInputValue(title, value);
        } else {
            db.addForecastUserInput(title, value, "");
        }

        getCSRformModelArrayList = db.getForecastUserInputList();
        Log.e("value_changed", String.valueOf(getCSRformModelArrayList.size()));
        db.close();
        sqLiteDatabase.close();
    }

    /**
     * Stages an MR yes/no choice under the question's key in the same way; editMRForm and
     * postMRForm later pick it up by that key.
     */
    @Override
    public void getMRValue(String title, String value) {
        Log.e("title_mr", title);
        Log.e("value_mr", value);

        Database db = new Database(FormActivity.this);
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();

        if (db.checkIfForecastUserInputValueExist(title)) {
            db.updateForecastUserInputValue(title, value);
        } else {
            db.addForecastUserInput(title, value, "");
        }

        getMRformModelArrayList.clear();
        getMRformModelArrayList = db.getForecastUserInputList();
        Log.e("getMRformModelArrayList", String.valueOf(getMRformModelArrayList.size()));
        db.close();
        sqLiteDatabase.close();

    }

    /**
     * Entry point for a new-form submission from the tick: online it opens the signature dialog,
     * which leads to signSignature and the post method for the chosen form; offline it shows a
     * toast.
     */
    public void postForm() {
        if (GlobalClass.isNetworkAvailable(this)) {
            showSignatureAlertDialog();
        } else {
            MDToast.makeText(FormActivity.this, getResources().getString(R.string.no_internet_connection), 3).show();
        }
    }


    /**
     * Posts a new CSR form. Staged rows become a title-keyed JSON map; visit date and customer
     * contact are required, the other text fields are sent as typed, and the signature variant
     * adds client name, signature and message.
     */
    public void postCSRForm() {

        Database db = new Database(FormActivity.this);
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
        getQaformModelArrayList = db.getForecastUserInputList();


        // Appends the freshly read staged rows to whatever getCSRformModelArrayList already holds.
        getCSRformModelArrayList.addAll(getQaformModelArrayList);

        for (int i = 0; i < getCSRformModelArrayList.size(); i++) {
            String[] arr = getCSRformModelArrayList.get(i).getReview_title().split("\\ ");
            String str = arr[0];
            Log.e("title_value", getCSRformModelArrayList.get(i).getReview_title());
            Log.e("title", getCSRformModelArrayList.get(i).getReview_selected_value());
            Log.e("comments", getCSRformModelArrayList.get(i).getReview_comments());


        }


        JsonObject object = new JsonObject();
        HashMap myMap = new HashMap<>();
        JSONArray jsonArray = new JSONArray();
        // One map entry per title, so duplicate titles from the append above leave a single entry.
        for (int i = 0; i < getCSRformModelArrayList.size(); i++) {
            JsonObject jsonObject = new JsonObject();
            String title = getCSRformModelArrayList.get(i).getReview_title();
            Log.e("title", getCSRformModelArrayList.get(i).getReview_selected_value());
            Log.e("comments", getCSRformModelArrayList.get(i).getReview_comments());
            jsonObject.addProperty("option", getCSRformModelArrayList.get(i).getReview_selected_value());
            jsonObject.addProperty("comment", getCSRformModelArrayList.get(i).getReview_comments());
            myMap.put(title, jsonObject);
        }


        if (GlobalClass.isNetworkAvailable(FormActivity.this)) {

            Log.e("crs_form_size", String.valueOf(getCSRformModelArrayList.size()));

            // No staged rows means no service-delivery answers were chosen.
            if (getCSRformModelArrayList.size() == 0) {
                GlobalClass.showErrorMessage(FormActivity.this, "Please Fill The Service Delivery Data");
            } else {
                // Checks run in order, visit date then customer contact, and the first missing one
                // is reported.
                if (task_date_textView.getText().toString().isEmpty()) {
                    GlobalClass.showErrorMessage(FormActivity.this, "Please Provide Visit Date");
                } else if (csr_customer_contact_textView.getText().toString().isEmpty()) {
                    GlobalClass.showErrorMessage(FormActivity.this, "Please Provide Customer Contact");
                } else {

                    String date = task_date_textView.getText().toString();
                    String customer_contact = csr_customer_contact_textView.getText().toString();
                    String report_month = csr_report_month_textView.getText().toString();
                    String customer_position = csr_customer_position_textView.getText().toString();
                    String customer_comments = csr_customer_comments_textView.getText().toString();
                    String manager_comments = csr_manager_comments_textView.getText().toString();
                    String supervisor_action = csr_supervisor_action_textView.getText().toString();

                    // Picks the four fixed CSR categories out of the staged rows into the
                    // csr_selected_value fields.
                    for (int i = 0; i < getCSRformModelArrayList.size(); i++) {
                        if (getCSRformModelArrayList.get(i).getReview_title().toString().equals("general_cleaning")) {
                            csr_selected_value_one = getCSRformModelArrayList.get(i).getReview_selected_value();
                        } else if (getCSRformModelArrayList.get(i).getReview_title().toString().equals("response_communication")) {
                            csr_selected_value_two = getCSRformModelArrayList.get(i).getReview_selected_value();
                        } else if (getCSRformModelArrayList.get(i).getReview_title().toString().equals("supervisory_management")) {
                            csr_selected_value_three = getCSRformModelArrayList.get(i).getReview_selected_value();
                        } else if (getCSRformModelArrayList.get(i).getReview_title().toString().equals("customer_relationship")) {
                            csr_selected_value_four = getCSRformModelArrayList.get(i).getReview_selected_value();
                        }
                    }

                    Log.e("task_id_intent", task_id_intent);
                    loadingProgressDialog.show();
                    // Serialised only after validation passes, just before the request is sent.
                    String jsonString = new Gson().toJson(myMap);
                    RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
                    if (!digital_signature_encoded_string.equals("")) {
                        // The CSR calls take task_id_intent before access_token, the reverse of
                        // the QA and MR calls.
                        retrofitInterface.postCSRFormWithSignature(task_id_intent, access_token, jsonString, report_month, customer_contact, customer_position, customer_comments, manager_comments, supervisor_action, client_name_editText.getText().toString(), digital_signature_encoded_string, "png", client_message_editText.getText().toString()).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                if (response.isSuccessful()) {
                                    loadingProgressDialog.dismiss();
                                    try {
                                        Object json = new JSONTokener(response.body().string()).nextValue();
                                        Log.e("json_response", String.valueOf(json));

                                        if (!(json instanceof JSONArray)) {
                                            String status = ((JSONObject) json).optString("status");
                                            if (status.equals("success")) {

                                                String form_id = ((JSONObject) json).optString("id");

                                                loadingProgressDialog.dismiss();

                                                // Stores the new id so the reload opens this CSR
                                                // form as saved.
                                                chooseFormArrayList.get(selected_form_position).setForecast_id(form_id);
                                                task_id_submitted = form_id;

                                                Log.e("selected_form_position", String.valueOf(selected_form_position));
                                                Log.e("forecast_id_here", chooseFormArrayList.get(selected_form_position).getForecast_id());


                                                String message = "Successfully Submitted Form";
                                                GlobalClass.showSuccessMessage(FormActivity.this, message);

                                                Database db = new Database(FormActivity.this);
                                                SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
                                                db.deleteUserComments();
                                                Log.e("GlobalClass.CHECK_OUT", GlobalClass.CHECK_OUT);

                                                db.updateForecastAttendanceStatus(task_id, GlobalClass.CHECK_OUT);
                                                db.close();
                                                sqLiteDatabase.close();
                                                loadChooseForm();


                                            } else {
                                                // A reply whose status is not "success" only closes
                                                // the dialog; no message is shown.
                                                loadingProgressDialog.dismiss();
                                            }

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                                    }
                                } else {
                                    try {
                                        Log.e("crs_erro", response.errorBody().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    loadingProgressDialog.dismiss();
                                    GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                                }


                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                Log.e("crs_fail", String.valueOf(t.getMessage()));
                                loadingProgressDialog.dismiss();
                                GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                            }
                        });

                    } else {
                        // Unsigned variant with the same leading argument order, task id before
                        // token.
                        retrofitInterface.postCSRForm(task_id_intent, access_token, jsonString, report_month, customer_contact, customer_position, customer_comments, manager_comments, supervisor_action).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                if (response.isSuccessful()) {
                                    loadingProgressDialog.dismiss();
                                    try {
                                        Object json = new JSONTokener(response.body().string()).nextValue();
                                        Log.e("json_response", String.valueOf(json));

                                        if (!(json instanceof JSONArray)) {
                                            String status = ((JSONObject) json).optString("status");
                                            if (status.equals("success")) {

                                                String new_task_id = ((JSONObject) json).optString("id");
                                                task_id_submitted = new_task_id;

                                                loadingProgressDialog.dismiss();

                                                chooseFormArrayList.get(selected_form_position).setForecast_id(new_task_id);


                                                Log.e("selected_form_position", String.valueOf(selected_form_position));
                                                Log.e("forecast_id_here", chooseFormArrayList.get(selected_form_position).getForecast_id());


                                                String message = "Successfully Submitted Form";
                                                GlobalClass.showSuccessMessage(FormActivity.this, message);

                                                Database db = new Database(FormActivity.this);
                                                SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
                                                db.deleteUserComments();
                                                Log.e("GlobalClass.CHECK_OUT", GlobalClass.CHECK_OUT);


                                                db.updateForecastAttendanceStatus(task_id, GlobalClass.CHECK_OUT);
                                                db.close();
                                                sqLiteDatabase.close();
                                                loadChooseForm();


                                            } else {
                                                loadingProgressDialog.dismiss();
                                            }

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                                    }
                                } else {
                                    try {
                                        Log.e("crs_erro", response.errorBody().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    loadingProgressDialog.dismiss();
                                    GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                                }


                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                Log.e("crs_fail", String.valueOf(t.getMessage()));
                                loadingProgressDialog.dismiss();
                                GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                            }
                        });

                    }


                }
            }

        } else {
            GlobalClass.showErrorMessage(this, getResources().getString(R.string.no_internet_connection));
        }
    }

    /**
     * Posts a new MR form. Staged rows are split into the seven yes/no answers and the grading
     * answers; all seven and at least one grading answer are required, then visit date, reason and
     * next visit date, before the request is sent with or without the signature.
     */
    public void postMRForm() {

        if (GlobalClass.isNetworkAvailable(FormActivity.this)) {
            Database db = new Database(FormActivity.this);
            SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
            // Both lists are cleared, then getQaformModelArrayList is replaced by the store's rows
            // and copied into the grading list that is split below.
            getQaformModelArrayList.clear();
            getMRGradingformModelArrayList.clear();
            getQaformModelArrayList = db.getForecastUserInputList();
            getMRGradingformModelArrayList.addAll(getQaformModelArrayList);


            getMRYesNoQuestionModelArrayList.clear();
            getMRRadioButtonQuestionQuestionModelArrayList.clear();


            for (int i = 0; i < getMRGradingformModelArrayList.size(); i++) {
                if (getMRGradingformModelArrayList.get(i).getReview_title().equals("meet_client") ||
                        getMRGradingformModelArrayList.get(i).getReview_title().equals("qa_done") ||
                        getMRGradingformModelArrayList.get(i).getReview_title().equals("meet_staff") ||
                        getMRGradingformModelArrayList.get(i).getReview_title().equals("have_id_badge") ||
                        getMRGradingformModelArrayList.get(i).getReview_title().equals("csr_done") ||
                        getMRGradingformModelArrayList.get(i).getReview_title().equals("wear_correct_uniform") ||
                        getMRGradingformModelArrayList.get(i).getReview_title().equals("fully_staffed")) {
                    ForecastModel model = new ForecastModel();
                    model.setReview_title(getMRGradingformModelArrayList.get(i).getReview_title());
                    model.setReview_selected_value(getMRGradingformModelArrayList.get(i).getReview_selected_value());
                    model.setReview_comments(getMRGradingformModelArrayList.get(i).getReview_comments());
                    getMRYesNoQuestionModelArrayList.add(model);
                } else {
                    ForecastModel model = new ForecastModel();
                    model.setReview_title(getMRGradingformModelArrayList.get(i).getReview_title());
                    model.setReview_selected_value(getMRGradingformModelArrayList.get(i).getReview_selected_value());
                    model.setReview_comments(getMRGradingformModelArrayList.get(i).getReview_comments());
                    getMRRadioButtonQuestionQuestionModelArrayList.add(model);
                }

            }


            HashMap myMap = new HashMap<>();

            JSONArray jsonArray = new JSONArray();

            // Grading answers go into a title-keyed map that is serialised as the review JSON.
            for (int i = 0; i < getMRRadioButtonQuestionQuestionModelArrayList.size(); i++) {
                JsonObject jsonObject = new JsonObject();
                String title = getMRRadioButtonQuestionQuestionModelArrayList.get(i).getReview_title();
                Log.e("title_value", getMRRadioButtonQuestionQuestionModelArrayList.get(i).getReview_title());
                Log.e("title", getMRRadioButtonQuestionQuestionModelArrayList.get(i).getReview_selected_value());
                Log.e("comments", getMRRadioButtonQuestionQuestionModelArrayList.get(i).getReview_comments());
                jsonObject.addProperty("option", getMRRadioButtonQuestionQuestionModelArrayList.get(i).getReview_selected_value());
                jsonObject.addProperty("comment", getMRRadioButtonQuestionQuestionModelArrayList.get(i).getReview_comments());
                myMap.put(title, jsonObject);
                jsonArray.put(jsonObject);
            }


            // Exactly seven yes/no rows and at least one grading row are required; answering six
            // of the seven yes/no questions gives a size of 6 and the review message below.
            if (getMRYesNoQuestionModelArrayList.size() == 7 && getMRRadioButtonQuestionQuestionModelArrayList.size() != 0) {
                // Field checks follow in order: visit date, reason for visit, next visit date.
                if (mr_visit_date_textView.getText().toString().equals("")) {
                    GlobalClass.showErrorMessage(FormActivity.this, "Please Add Visit Date");
                } else if (mr_reason_for_visit.getText().toString().equals("")) {
                    GlobalClass.showErrorMessage(FormActivity.this, "Please Add Reason For Visit");
                } else if (mr_next_visit_title_textView.getText().toString().equals("")) {
                    GlobalClass.showErrorMessage(FormActivity.this, "Please Add Next Visit Date");

                } else {
                    // The visit date, who-met, badge, actions and comments fields are read only
                    // here, for new MR posts.
                    String mr_date_of_visit = mr_visit_date_textView.getText().toString();
                    String reason_for_visit = mr_reason_for_visit.getText().toString();
                    String who_meet = mr_who_meet_title_textView.getText().toString();
                    String id_badge = mr_id_badge_title_textView.getText().toString();
                    String actions_to = mr_actions_to_title_textView.getText().toString();
                    String comments = mr_comments_title_textView.getText().toString();
                    String next_visit_date = mr_next_visit_title_textView.getText().toString();


                    String meet_client = "";
                    String qa_done = "";
                    String meet_staff = "";
                    String have_id_badge = "";
                    String csr_done = "";
                    String wear_correct_uniform = "";
                    String fully_staffed = "";


                    for (int i = 0; i < getMRYesNoQuestionModelArrayList.size(); i++) {
                        Log.e("titlew_mr", getMRformModelArrayList.get(i).getReview_title());

                        if (getMRYesNoQuestionModelArrayList.get(i).getReview_title().toString().equals("meet_client")) {
                            meet_client = getMRYesNoQuestionModelArrayList.get(i).getReview_selected_value();
                            Log.e("meet_client", meet_client);
                        } else if (getMRYesNoQuestionModelArrayList.get(i).getReview_title().toString().equals("qa_done")) {
                            qa_done = getMRYesNoQuestionModelArrayList.get(i).getReview_selected_value();
                            Log.e("qa_done", qa_done);
                        } else if (getMRYesNoQuestionModelArrayList.get(i).getReview_title().toString().equals("meet_staff")) {
                            meet_staff = getMRYesNoQuestionModelArrayList.get(i).getReview_selected_value();
                        } else if (getMRYesNoQuestionModelArrayList.get(i).getReview_title().toString().equals("have_id_badge")) {
                            have_id_badge = getMRYesNoQuestionModelArrayList.get(i).getReview_selected_value();
                        } else if (getMRYesNoQuestionModelArrayList.get(i).getReview_title().toString().equals("csr_done")) {
                            csr_done = getMRYesNoQuestionModelArrayList.get(i).getReview_selected_value();
                        } else if (getMRYesNoQuestionModelArrayList.get(i).getReview_title().toString().equals("wear_correct_uniform")) {
                            wear_correct_uniform = getMRYesNoQuestionModelArrayList.get(i).getReview_selected_value();
                        } else if (getMRYesNoQuestionModelArrayList.get(i).getReview_title().toString().equals("fully_staffed")) {
                            fully_staffed = getMRYesNoQuestionModelArrayList.get(i).getReview_selected_value();
                        }
                    }


                    loadingProgressDialog.show();
                    String jsonString = new Gson().toJson(myMap);

                    RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);


                    // The signature variant appends client name, signature, "png" and client
                    // message after the next visit date.
                    if (!digital_signature_encoded_string.equals("")) {
                        retrofitInterface.postMRFormWithSignature(access_token,
                                task_id_intent,
                                reason_for_visit,
                                meet_client,
                                qa_done,
                                meet_staff,
                                have_id_badge,
                                csr_done,
                                wear_correct_uniform,
                                fully_staffed,
                                who_meet,
                                id_badge,
                                jsonString,
                                actions_to,
                                comments,
                                next_visit_date,
                                client_name_editText.getText().toString(),
                                digital_signature_encoded_string,
                                "png",
                                client_message_editText.getText().toString()).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                if (response.isSuccessful()) {
                                    loadingProgressDialog.dismiss();
                                    try {
                                        Object json = new JSONTokener(response.body().string()).nextValue();
                                        Log.e("json_response_mr_post", String.valueOf(json));

                                        if (!(json instanceof JSONArray)) {
                                            String status = ((JSONObject) json).optString("status").toString();
                                            if (status.equals("success")) {
                                                String form_id = ((JSONObject) json).optString("id");
                                                loadingProgressDialog.dismiss();
                                                task_id_submitted = form_id;

                                                String message = "Successfully Submitted Form";
                                                GlobalClass.showSuccessMessage(FormActivity.this, message);

                                                Database db = new Database(FormActivity.this);
                                                SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
                                                db.deleteUserComments();


                                                // MR marks the task GlobalClass.FORM_FILLED locally,
                                                // unlike the CHECK_OUT used by QA, CSR and OR.
                                                db.updateForecastAttendanceStatus(task_id, GlobalClass.FORM_FILLED);
                                                db.close();
                                                sqLiteDatabase.close();

                                                // Here the id is stored after the local update; the
                                                // spinner reload then opens the saved MR form.
                                                chooseFormArrayList.get(selected_form_position).setForecast_id(form_id);
                                                Log.e("selected_form_position", String.valueOf(selected_form_position));
                                                Log.e("forecast_id_here", chooseFormArrayList.get(selected_form_position).getForecast_id());


                                                loadChooseForm();
                                            } else {
                                                loadingProgressDialog.dismiss();
                                            }

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                                    }
                                } else {
                                    loadingProgressDialog.dismiss();
                                    GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                loadingProgressDialog.dismiss();
                                GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                            }
                        });

                    } else {
                        retrofitInterface.postMRForm(access_token,
                                task_id_intent,
                                reason_for_visit,
                                meet_client,
                                qa_done,
                                meet_staff,
                                have_id_badge,
                                csr_done,
                                wear_correct_uniform,
                                fully_staffed,
                                who_meet,
                                id_badge,
                                jsonString,
                                actions_to,
                                comments,
                                next_visit_date).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                if (response.isSuccessful()) {
                                    loadingProgressDialog.dismiss();
                                    try {
                                        Object json = new JSONTokener(response.body().string()).nextValue();
                                        Log.e("json_response_mr_post", String.valueOf(json));

                                        if (!(json instanceof JSONArray)) {
                                            String status = ((JSONObject) json).optString("status").toString();
                                            if (status.equals("success")) {
                                                String form_id = ((JSONObject) json).optString("id");
                                                loadingProgressDialog.dismiss();
                                                task_id_submitted = form_id;

                                                String message = "Successfully Submitted Form";
                                                GlobalClass.showSuccessMessage(FormActivity.this, message);

                                                Database db = new Database(FormActivity.this);
                                                SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
                                                db.deleteUserComments();


                                                db.updateForecastAttendanceStatus(task_id, GlobalClass.FORM_FILLED);
                                                db.close();
                                                sqLiteDatabase.close();

                                                chooseFormArrayList.get(selected_form_position).setForecast_id(form_id);
                                                Log.e("selected_form_position", String.valueOf(selected_form_position));
                                                Log.e("forecast_id_here", chooseFormArrayList.get(selected_form_position).getForecast_id());


                                                loadChooseForm();
                                            } else {
                                                loadingProgressDialog.dismiss();
                                            }

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                                    }
                                } else {
                                    loadingProgressDialog.dismiss();
                                    GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                loadingProgressDialog.dismiss();
                                GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                            }
                        });
                    }

                }
            } else {
                // Shown when the yes/no count is not seven or there is no grading answer.
                GlobalClass.showErrorMessage(FormActivity.this, "Please Review All The Form Content");
            }
        }
    }

    /**
     * Posts a new OR form with subject and description, both required; the signature variant adds
     * client name, signature and message. A failure reply with an invalid token logs the user out.
     */
    public void postORForm() {

        String order = or_subject_textView.getText().toString();
        String notes = or_description_textView.getText().toString();

        if (GlobalClass.isNetworkAvailable(this)) {

            // A missing subject or description stops the post with a message.
            if (order.equals("") || notes.equals("")) {
                GlobalClass.showErrorMessage(this, "Please Provide Subject/Description");
            } else {
                Log.e("task_id_or", task_id_intent);
                loadingProgressDialog.show();
                if (!digital_signature_encoded_string.equals("")) {
                    RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
                    retrofitInterface.postORFormWithSignature(access_token, task_id_intent, order, notes, client_name_editText.getText().toString(), digital_signature_encoded_string, "png", client_message_editText.getText().toString()).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                            if (response.isSuccessful()) {
                                loadingProgressDialog.dismiss();
                                try {
                                    Object json = new JSONTokener(response.body().string()).nextValue();
                                    Log.e("json_response_or_sign", String.valueOf(json));

                                    if (!(json instanceof JSONArray)) {
                                        String form_id = ((JSONObject) json).optString("id");
                                        String status = ((JSONObject) json).optString("status");
                                        if (status.equals("success")) {
                                            loadingProgressDialog.dismiss();
                                            task_id_submitted = form_id;

                                            chooseFormArrayList.get(selected_form_position).setForecast_id(form_id);

                                            String message = "Successfully Submitted Form";
                                            GlobalClass.showSuccessMessage(FormActivity.this, message);

                                            Database db = new Database(FormActivity.this);
                                            SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
                                            db.deleteUserComments();
                                            // Passes task_id_intent where the other post branches
                                            // pass task_id; getIntentData sets both to the same
                                            // value.
                                            db.updateForecastAttendanceStatus(task_id_intent, GlobalClass.CHECK_OUT);
                                            db.close();
                                            sqLiteDatabase.close();
                                            loadChooseForm();
                                        } else if (status.equals("failure")) {
                                            if (((JSONObject) json).has("response")) {
                                                String response2 = ((JSONObject) json).optString("response");
                                                if (response2.equals("Invalid Access Token")) {
                                                    loadingProgressDialog.dismiss();
                                                    GlobalClass.logout(FormActivity.this);
                                                } else {
                                                    loadingProgressDialog.dismiss();
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                                }
                            } else {
                                loadingProgressDialog.dismiss();
                                GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            loadingProgressDialog.dismiss();
                            GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                        }
                    });
                } else {
                    RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
                    retrofitInterface.postORForm(access_token, task_id_intent, order, notes).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                            if (response.isSuccessful()) {
                                loadingProgressDialog.dismiss();
                                try {
                                    Object json = new JSONTokener(response.body().string()).nextValue();
                                    Log.e("json_response_or", String.valueOf(json));

                                    if (!(json instanceof JSONArray)) {
                                        String form_id = ((JSONObject) json).optString("id");
                                        String status = ((JSONObject) json).optString("status");
                                        if (status.equals("success")) {
                                            loadingProgressDialog.dismiss();
                                            task_id_submitted = form_id;


                                            chooseFormArrayList.get(selected_form_position).setForecast_id(form_id);

                                            String message = "Successfully Submitted Form";
                                            GlobalClass.showSuccessMessage(FormActivity.this, message);

                                            Database db = new Database(FormActivity.this);
                                            SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
                                            db.deleteUserComments();
                                            db.updateForecastAttendanceStatus(task_id, GlobalClass.CHECK_OUT);
                                            db.close();
                                            sqLiteDatabase.close();
                                            loadChooseForm();
                                        } else if (status.equals("failure")) {
                                            if (((JSONObject) json).has("response")) {
                                                String response2 = ((JSONObject) json).optString("response");
                                                if (response2.equals("Invalid Access Token")) {
                                                    loadingProgressDialog.dismiss();
                                                    GlobalClass.logout(FormActivity.this);
                                                } else {
                                                    loadingProgressDialog.dismiss();
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                                }
                            } else {
                                loadingProgressDialog.dismiss();
                                GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            loadingProgressDialog.dismiss();
                            GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                        }
                    });
                }
            }


        }

    }

    /**
     * Posts a new DV form. No field is validated; the date argument is selected_dv_date and
     * selected_dv_time joined by a space, and form_filled_type decides which signature slot gets
     * the encoded signature.
     */
    public void postDVForm() {

        String invoices_comment = dv_invoices_comment_textView.getText().toString();
        String invoices_action = dv_invoices_action_textView.getText().toString();
        String staffing_comment = dv_staffing_comment_textView.getText().toString();
        String staffing_action = dv_staffing_action_textView.getText().toString();
        String quality_comment = dv_quality_comment_textView.getText().toString();
        String quality_action = dv_quality_action_textView.getText().toString();
        String comission_comment = dv_comission_comment_textView.getText().toString();
        String comission_action = dv_comission_action_textView.getText().toString();
        String health_comment = dv_health_comment_textView.getText().toString();
        String health_action = dv_health_action_textView.getText().toString();
        String future_comment = dv_future_comment_textView.getText().toString();
        String future_action = dv_future_action_textView.getText().toString();
        String dv_comments = dv_comments_textView.getText().toString();

        if (GlobalClass.isNetworkAvailable(this)) {
            loadingProgressDialog.show();
            RetrofitInterface retrofitInterface = RetrofitBuilder.getRetrofit().create(RetrofitInterface.class);
            Call<ResponseBody> call;
            // With form_filled_type 0 (client met) the first signature slot gets "" and the second
            // the signature; type 1 swaps them. Both slots keep "png" as their type.
            if (form_filled_type == 0) {
                call = retrofitInterface.postDVForm(GlobalClass.getAccessToken(this),
                        task_id_intent,
                        invoices_comment,
                        invoices_action,
                        staffing_comment,
                        staffing_action,
                        quality_comment,
                        quality_action,
                        comission_comment,
                        comission_action,
                        health_comment,
                        health_action,
                        future_comment,
                        future_action,
                        selected_dv_date + " " + selected_dv_time,
                        selected_dv_grading,
                        dv_comments,
                        "", "png", digital_signature_encoded_string, "png");
            } else {
                call = retrofitInterface.postDVForm(GlobalClass.getAccessToken(this),
                        task_id_intent,
                        invoices_comment,
                        invoices_action,
                        staffing_comment,
                        staffing_action,
                        quality_comment,
                        quality_action,
                        comission_comment,
                        comission_action,
                        health_comment,
                        health_action,
                        future_comment,
                        future_action,
                        selected_dv_date + " " + selected_dv_time,
                        selected_dv_grading,
                        dv_comments,
                        digital_signature_encoded_string, "png", "", "png");

            }

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    if (response.isSuccessful()) {
                        loadingProgressDialog.dismiss();
                        try {
                            Object json = new JSONTokener(response.body().string()).nextValue();
                            Log.e("json_response_dv", json.toString());

                            if (json instanceof JSONObject) {
                                String status = ((JSONObject) json).optString("status").toString();

                                if (status.equals("success")) {
                                    // DV replies carry the new id under data.form_id rather than a
                                    // top-level id.
                                    String form_id = ((JSONObject) json).optJSONObject("data").optString("form_id");
                                    loadingProgressDialog.dismiss();
                                    task_id_submitted = form_id;

                                    String message = "Successfully Submitted Form";
                                    GlobalClass.showSuccessMessage(FormActivity.this, message);

                                    Database db = new Database(FormActivity.this);
                                    SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
                                    db.deleteUserComments();
                                    // DV marks the task GlobalClass.FORM_FILLED locally, like MR.
                                    db.updateForecastAttendanceStatus(task_id, GlobalClass.FORM_FILLED);
                                    db.close();
                                    sqLiteDatabase.close();
                                    chooseFormArrayList.get(selected_form_position).setForecast_id(form_id);
                                    Log.e("selected_form_position", String.valueOf(selected_form_position));
                                    Log.e("forecast_id_here", chooseFormArrayList.get(selected_form_position).getForecast_id());
                                    // Reload reopens the DV form through its new id.
                                    loadChooseForm();
                                } else {
                                    loadingProgressDialog.dismiss();
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                        } catch (IOException e) {
                            e.printStackTrace();
                            GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                        }


                    } else {
                        loadingProgressDialog.dismiss();
                        GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    loadingProgressDialog.dismiss();
                    GlobalClass.showErrorMessage(FormActivity.this, "Failed To Post Form");
                }
            });
        }
    }

    /**
     * Runs deleteUserComments on the local store. It is called at creation, on each exit path,
     * from onStop and from onDestroy.
     */
    public void clearFormSelection() {
        Database db = new Database(FormActivity.this);
        SQLiteDatabase sqLiteDatabase = db.getWritableDatabase();
        db.deleteUserComments();
        db.close();
        sqLiteDatabase.close();
    }

    @Override
    protected void onDestroy() {
        clearFormSelection();
        super.onDestroy();
    }

    /**
     * onStop runs whenever the activity leaves the foreground, so staged rows are reset then too,
     * not only on exit.
     */
    @Override
    protected void onStop() {
        clearFormSelection();
        super.onStop();
    }

    /**
     * Updates the selected value on grading rows whose selected title matches the given title.
     */
    public void getMRValues(String title, String value) {
        Log.e("title_mr_values", title);
        Log.e("mrselected_value", value);

        if (mrgradingformModelArrayList.size() == 0) {
            FormModel model = new FormModel();
            model.setSelected_title(title);
            model.setSelected_value(value);
        } else if (mrgradingformModelArrayList.size() != 0) {
            // Every matching row is updated, so several rows sharing a title all take the new
            // value.
            for (int i = 0; i < mrgradingformModelArrayList.size(); i++) {
                if (mrgradingformModelArrayList.get(i).getSelected_title().equals(title)) {
                    mrgradingformModelArrayList.get(i).setSelected_value(value);
                }
            }
        }

    }

    /**
     * Required by ChangeFormStatus; the body is empty, so status messages from that interface have
     * no effect here.
     */
    @Override
    public void changeFormStatus(String message, String current_task_id) {

    }

    /**
     * Returns to the form list or the dashboard depending on intent_from, passing the submitted id
     * and status, then finishes; any other intent_from value does nothing.
     */
    public void activityFinish(String status, String task_id_submitted) {
        if (intent_from.equals("FormList")) {
            Intent intent = new Intent(FormActivity.this, FormListActivity.class);
            intent.putExtra("task_id", task_id_submitted);
            intent.putExtra("submitted_task_id", status);
            // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target back to the top
            // and hands it this intent instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else if (intent_from.equals("Dashboard")) {
            Intent intent = new Intent(FormActivity.this, SupervisorDashboard.class);
            intent.putExtra("task_id", task_id_submitted);
            intent.putExtra("submitted_task_id", status);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }


    /**
     * Builds the submit dialog: first a met-the-client question, then the signature pad. Yes keeps
     * the client name field and sets form_filled_type 0; No hides it, relabels the pad and sets 1.
     * Submit requires a signature, plus a client name for type 0, before signSignature posts the
     * form.
     */
    public void showSignatureAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.form_submit_signature_alertdialog, null, false);
        builder.setView(view);

        AlertDialog alertDialog = builder.create();

        meet_client_constraintLayout = view.findViewById(R.id.meet_client_constraintLayout);
        signature_constraintLayout = view.findViewById(R.id.signature_constraintLayout);
        yes_button = view.findViewById(R.id.yes_button);
        no_button = view.findViewById(R.id.no_button);
        signature_submit_button = view.findViewById(R.id.signature_submit_button);
        signature_cancel_button = view.findViewById(R.id.signature_cancel_button);
        client_message_textView = view.findViewById(R.id.client_message_textView);
        client_name_textView = view.findViewById(R.id.client_name_textView);
        client_signature_textView = view.findViewById(R.id.client_signature_textView);

        client_message_editText = view.findViewById(R.id.client_message_editText);
        client_name_editText = view.findViewById(R.id.client_name_editText);
        signature_pad = (SignaturePad) view.findViewById(R.id.signature_pad);


        // No: the client name inputs are hidden and the signature label becomes "Your Signature".
        no_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                form_filled_type = 1;
                meet_client_constraintLayout.setVisibility(View.GONE);
                signature_constraintLayout.setVisibility(View.VISIBLE);
                client_name_textView.setVisibility(View.GONE);
                client_name_editText.setVisibility(View.GONE);
                client_signature_textView.setVisibility(View.VISIBLE);
                client_signature_textView.setText("Your Signature");

            }
        });

        // Yes: the pad is shown with the client name field still visible, and that name becomes
        // required.
        yes_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                form_filled_type = 0;
                meet_client_constraintLayout.setVisibility(View.GONE);
                signature_constraintLayout.setVisibility(View.VISIBLE);
            }
        });


        signature_cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog without posting; no signature is encoded.
                alertDialog.dismiss();
            }
        });

        signature_submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes the storage directory when it is missing, before the signature checks.
                file = new File(DIRECTORY);
                if (!file.exists()) {
                    file.mkdir();
                }

                // An empty pad blocks submission in both cases; only the client-met path also
                // requires a name.
                if (signature_pad.isEmpty()) {
                    MDToast.makeText(FormActivity.this, "Please Provide Digital Signature", 3).show();
                } else {
                    if (form_filled_type == 0) {
                        if (client_name_editText.getText().toString().equals("")) {
                            MDToast.makeText(FormActivity.this, "Please Provide Client Name", 3).show();
                        } else {
                            signSignature(alertDialog);
                        }
                    } else {
                        signSignature(alertDialog);
                    }
                }
            }
        });


        // A transparent window background, so only the inflated layout's own drawing shows.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Turns the pad into a Base64 PNG string, closes the dialog and calls the post method for the
     * selected form.
     */
    public void signSignature(AlertDialog alertDialog) {

        signature_bitmap = signature_pad.getTransparentSignatureBitmap();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        BitmapFactory.Options options = new BitmapFactory.Options();


        // PNG is lossless, so the quality value 90 has no effect on the bytes.
        signature_bitmap.compress(Bitmap.CompressFormat.PNG, 90, byteArrayOutputStream);


        digital_signature_byteArray = byteArrayOutputStream.toByteArray();


        // Base64.DEFAULT inserts line breaks every 76 characters, so the text sent to the server
        // spans several lines.
        digital_signature_encoded_string = Base64.encodeToString(digital_signature_byteArray, Base64.DEFAULT);
        Log.e("digital_signature_", digital_signature_encoded_string);

        // The dialog is dismissed before posting; the post methods show their own progress dialog.
        alertDialog.dismiss();

        if (GlobalClass.isNetworkAvailable(this)) {
            // Uses contains rather than equals, so any title that includes GlobalClass.QA takes
            // the QA path before the other checks; a title matching none of the branches posts
            // nothing.
            if (selected_form_title.contains(GlobalClass.QA)) {
                postQAForm();
            } else if (selected_form_title.equals(GlobalClass.CSR)) {
                postCSRForm();
            } else if (selected_form_title.equals(GlobalClass.MR)) {
                postMRForm();
            } else if (selected_form_title.equals(GlobalClass.OR)) {
                postORForm();
            } else if (selected_form_title.equals(GlobalClass.DV)) {
                postDVForm();
            }
        } else {
            MDToast.makeText(FormActivity.this, getResources().getString(R.string.no_internet_connection), 3).show();
        }

    }

    /**
     * Works out whether every form of the task has an id (FORM_FILLED) or some still show "No"
     * (CHECK_IN), then opens the screen named by intent_from and finishes.
     */
    public void onActivityClosed() {

        // An empty form list leaves form_status_intent at its initial "".
        if(chooseFormArrayList.size()!=0)
        {

            // With one form, that form's own id decides the status.
            if(chooseFormArrayList.size()==1)
            {
                for (int i = 0; i < chooseFormArrayList.size(); i++) {
                    if(chooseFormArrayList.get(i).getForecast_id().equals("No"))
                    {
                        form_status_intent = GlobalClass.CHECK_IN;
                    }
                    else {
                        form_status_intent = GlobalClass.FORM_FILLED;
                    }
                }
            }
            else if(chooseFormArrayList.size()>1)
            {
                // With several forms, the first "No" id stops the loop at CHECK_IN; ids 7, No, 9
                // give FORM_FILLED at index 0, then CHECK_IN at index 1, and the loop ends.
                for (int i = 0; i < chooseFormArrayList.size(); i++) {
                    Log.e("id_here",chooseFormArrayList.get(i).getForecast_id());
                    Log.e("status_here",chooseFormArrayList.get(i).getForecast_status());

                    if(chooseFormArrayList.get(i).getForecast_id().equals("No"))
                    {
                        form_status_intent = GlobalClass.CHECK_IN;
                        break;
                    }
                    else {
                        form_status_intent = GlobalClass.FORM_FILLED;
                    }
                }

            }


        }


        // The dashboard always gets the status. The task screens are reopened only when a post
        // succeeded; otherwise the activity simply finishes.
        if (intent_from.equals("Dashboard")) {
            Intent intent = new Intent(FormActivity.this, SupervisorDashboard.class);
            intent.putExtra("form_status_intent", form_status_intent);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else if (intent_from.equals("Task")) {
            // Only a successful post reopens the task list, telling it the activity came from a
            // form.
            if (!task_id_submitted.equals("")) {
                Intent intent = new Intent(FormActivity.this, OfficeTasks.class);
                intent.putExtra("intent_from", "form");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }

            finish();
        } else if (intent_from.equals("TaskDetail")) {

            // Same rule for the task detail page: reopened only after a successful post.
            if (!task_id_submitted.equals("")) {
                Intent intent = new Intent(FormActivity.this, OfficeTaskDetailPage.class);
                intent.putExtra("intent_from", "form");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);

            }
            finish();
        } else {

            Log.e("task_id_intent", task_id_intent);
            Log.e("task_id_submitted", task_id_submitted);
            // Any other origin goes to the form list; after a post it also receives the status,
            // the task id and the new form id.
            if (task_id_submitted.equals("")) {
                Intent intent = new Intent(FormActivity.this, FormListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(FormActivity.this, FormListActivity.class);
                intent.putExtra("form_status_intent", form_status_intent);
                intent.putExtra("task_id", task_id_intent);
                intent.putExtra("submitted_task_id", task_id_submitted);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }


        }

    }
}
