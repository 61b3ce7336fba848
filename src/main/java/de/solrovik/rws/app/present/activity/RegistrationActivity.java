/*
 * Registers a new account. The name, email, password and confirmation fields are checked locally,
 * then sent as a Registration request through connectionService, and replies arrive on the handler
 * field passed to it in onCreate. A successful reply closes the activity with RESULT_OK. An error
 * reply is shown as a toast and the form stays open. The terms checkbox enables or disables the
 * register button, and a second button opens the server's terms page in a web view dialog.
 */
package de.solrovik.rws.app.present.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.StaticValues;
import de.solrovik.rws.app.connect.request.Registration;
import de.solrovik.rws.app.connect.response.ShowError;
import de.solrovik.rws.app.connect.response.ShowRegistration;
import de.solrovik.rws.app.present.activity.basic.BasicActivity;
import de.solrovik.rws.app.present.fragment.WebViewFragment;
import de.solrovik.rws.app.present.view.utils.NavigationUtils;

import roboguice.inject.ContentView;
import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_registration)
public class RegistrationActivity extends BasicActivity {
    private static final String TAG = RegistrationActivity.class.getName();
    @InjectView(R.id.login_name)
    EditText loginName;
    @InjectView(R.id.login_email)
    EditText loginEmail;
    @InjectView(R.id.login_password)
    EditText loginPassword;
    @InjectView(R.id.login_password_confirm)
    EditText loginPasswordConfirm;
    @InjectView(R.id.agb_readed)
    CheckBox agbReaded;
    @InjectView(R.id.registration_button)
    Button registrationButton;
    @InjectView(R.id.show_agb)
    Button showAgb;

    @InjectResource(R.string.login_successful)
    String login_successful;

    @InjectResource(R.string.login_not_successful)
    String login_not_successful;

    @InjectResource(R.string.login_username_empty)
    String login_username_empty;

    @InjectResource(R.string.login_password_empty)
    String login_password_empty;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // Registers this activity and its handler with the connection service before any click can
        // send a request.
        connectionService.setup(this, handler, true);

        registrationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    final Registration registration = new Registration(
                            getFieldValue(loginName),
                            getFieldValue(loginEmail),
                            getFieldValue(loginPassword),
                            getFieldValue(loginPasswordConfirm));
                    // 1507 is the same value the handler below matches in msg.what. When
                    // validation fails, nothing is sent.
                    connectionService.executeRequest(registration, 1507, null);
                }
            }
        });

        showAgb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page URL is StaticValues.getServerUrl() with "/agb" appended. The fragment
                // is shown with STYLE_NORMAL and the plain platform theme.
                WebViewFragment agb = WebViewFragment.getInstance("AGB", StaticValues.getServerUrl() + "/agb");
                agb.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme);
                agb.show(getSupportFragmentManager(), "Agb");
            }
        });

        // registration is only possible once the terms have been accepted
        agbReaded.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                registrationButton.setEnabled(isChecked);
            }
        });
    }

    /**
     * Checks name, password, email and then the confirmation, in that order. Only the first
     * failure is toasted, and the method returns true only when every check passes. Emptiness
     * means zero length, so a field holding only spaces passes. The two passwords must match
     * exactly, case included.
     */
    private boolean validate() {
        boolean valid = false;
        if (loginName.getText().toString().length() == 0) {
            Toast.makeText(this, login_username_empty, Toast.LENGTH_LONG).show();
        } else if (loginPassword.getText().toString().length() == 0) {
            Toast.makeText(this, login_password_empty, Toast.LENGTH_LONG).show();
        } else if (loginEmail.getText().toString().length() == 0) {
            Toast.makeText(this, "Email ist leer", Toast.LENGTH_LONG).show();
        } else if (!loginPassword.getText().toString().equals(loginPasswordConfirm.getText().toString())) {
            Toast.makeText(this, "Passwörter stimmen nicht überein", Toast.LENGTH_LONG).show();
        } else {
            valid = true;
        }
        return valid;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1507:
                    // A non-null response object means success: the caller gets RESULT_OK, the
                    // activity closes, and the break skips the error branch.
                    final ShowRegistration showRegistration = (ShowRegistration) msg.getData().get("response");
                    if (showRegistration != null) {
                        setResult(Activity.RESULT_OK);
                        finish();
                        break;
                    }

                    // Reached only when the bundle holds no response. If neither key holds a
                    // value, the message is ignored and the form stays as it was.
                    final ShowError error = (ShowError) msg.getData().get("error");
                    if (error != null) {
                        Toast.makeText(RegistrationActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Opens the main activity first, then lets the default back handling close this one.
        navigationUtils.switchActivity(this, NavigationUtils.Activities.MAIN);
        super.onBackPressed();
    }
}
