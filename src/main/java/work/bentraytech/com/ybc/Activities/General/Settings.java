/*
 * Shows a switch reflecting the saved notification status from GlobalClass and writes each change
 * back. onCreate binds the views and toolbar, sets the switch from storage, and only then attaches
 * the change listener. The up arrow closes the screen.
 */
package work.bentraytech.com.ybc.Activities.General;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import work.bentraytech.com.ybc.R;
import work.bentraytech.com.ybc.Utils.Global.GlobalClass;

public class Settings extends AppCompatActivity {

    public TextView toolbar_title;
    public ConstraintLayout notifications_constraintLayout;

    public Switch notifications_switch;

    public Toolbar toolbar;

    public ProgressDialog notificationProgressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        findViewById();
        // Runs before onClickListeners, so setting the initial switch state does not trigger a
        // save.
        checkNotificationStatus();

        onClickListeners();

    }

    public void findViewById() {

        toolbar=findViewById(R.id.toolbar);
        toolbar_title=findViewById(R.id.toolbar_title);
        notifications_constraintLayout=findViewById(R.id.notifications_constraintLayout);
        notifications_switch=findViewById(R.id.notifications_switch);

        toolbar_title.setText("Settings");

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        notificationProgressDialog=new ProgressDialog(Settings.this);
        notificationProgressDialog.setCancelable(false);
        // Built once here with a fixed message, and it cannot be cancelled by the user.
        notificationProgressDialog.setMessage("Please Wait...");


    }

    public void checkNotificationStatus() {

        // The stored flag is set to true by LoginScreen after the notification token is posted,
        // and by this screen's switch.
        if(GlobalClass.getNotificationStatus(Settings.this))
        {
            notifications_switch.setChecked(true);
        }
        else
        {
            notifications_switch.setChecked(false);
        }

    }


    public void onClickListeners() {

        notifications_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each toggle is saved immediately as true or false; nothing is sent to a server
                // here.
                if(isChecked)
                {
                    GlobalClass.saveNotificationStatus(Settings.this,true);
                }
                else
                {
                    GlobalClass.saveNotificationStatus(Settings.this,false);
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity
        }

        // The superclass still receives the item after finish() has been called.
        return super.onOptionsItemSelected(item);
    }


}
