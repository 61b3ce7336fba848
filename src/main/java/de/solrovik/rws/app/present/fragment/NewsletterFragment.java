/*
 * Dialog that collects salutation, first and last name and email, and sends them as a newsletter
 * subscription request. After each edit of the three text fields, afterTextChanged enables the
 * subscribe button only when all three are non-empty. A press builds a UserContactWrapper and
 * sends it with code 2023, and the handler turns that reply into a success or failure toast.
 */
package de.solrovik.rws.app.present.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.connect.ConnectionService;
import de.solrovik.rws.app.connect.request.SubscribeNewsletter;
import de.solrovik.rws.app.connect.response.ShowNewsletterSubscriptionStatus;
import de.solrovik.rws.app.connect.response.type.UserContactWrapper;

import java.io.UnsupportedEncodingException;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

public class NewsletterFragment extends RoboDialogFragment implements TextWatcher {

    private static final String TAG = NewsletterFragment.class.getSimpleName();

    @Inject
    ConnectionService connectionService;

    @InjectView(R.id.mrs)
    RadioButton mrs;
    @InjectView(R.id.mr)
    RadioButton mr;
    @InjectView(R.id.last_name)
    TextView lastName;
    @InjectView(R.id.first_name)
    TextView firstName;
    @InjectView(R.id.email)
    TextView email;
    @InjectView(R.id.abort)
    Button abort;
    @InjectView(R.id.subscribe)
    Button subscribe;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature is requested here, before the dialog gets its content, because Android
        // only accepts window features before the content is set.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public static NewsletterFragment getInstance() {
        // Returns a new dialog with no arguments; all input comes from the user.
        return new NewsletterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_newsletter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment itself is the TextWatcher for all three fields, so any change re-runs the
        // enable check.
        firstName.addTextChangedListener(this);
        lastName.addTextChangedListener(this);
        email.addTextChangedListener(this);
        abort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserContactWrapper.BasicProfileAttributes basicProfileAttributes =
                        new UserContactWrapper.BasicProfileAttributes();
                basicProfileAttributes.setFirstName(firstName.getText().toString());
                basicProfileAttributes.setLastName(lastName.getText().toString());
                // Mr maps to gender id 1 and Mrs to 2. If neither is checked setGenderId is not
                // called; if both were checked the later call, Mrs, would win.
                if (mr.isChecked()) {
                    basicProfileAttributes.setGenderId(1);
                }
                if (mrs.isChecked()) {
                    basicProfileAttributes.setGenderId(2);
                }
                // Language and title ids are always 1, whatever the user enters.
                basicProfileAttributes.setLanguageId(1);
                basicProfileAttributes.setUserTitleId(1);

                UserContactWrapper userContact = null;
                try {
                    // The constructor declares UnsupportedEncodingException, which is only logged
                    // here.
                    userContact = new UserContactWrapper(email.getText()
                            .toString(),
                            basicProfileAttributes);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, e.getMessage(), e);
                }

                SubscribeNewsletter subscribeNewsletter = new SubscribeNewsletter(userContact);
                // setup hands over this dialog's handler, so the reply arrives in handleMessage as
                // code 2023.
                connectionService.setup(getActivity(), handler, true);
                connectionService.executeRequest(subscribeNewsletter, 2023, null);
            }
        });
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2023:
                    ShowNewsletterSubscriptionStatus subscriptionStatus =
                            (ShowNewsletterSubscriptionStatus) msg.getData().get("response");
                    // Success needs a non-null response whose status equals "ok"; a missing
                    // response or any other status gives the failure toast.
                    if (subscriptionStatus != null && subscriptionStatus.getStatus().equals("ok")) {
                        Toast.makeText(getActivity(), "Newsletteranmledung erfolgreich", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Newsletteranmledung nicht erfolgreich", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Uses the text length of each field: with both names typed and the email empty, the email
        // length is 0 and the button stays disabled.
        if (firstName.length() > 0 && lastName.length() > 0 && email.length() > 0) {
            subscribe.setEnabled(true);
        } else {
            subscribe.setEnabled(false);
        }
    }
}
