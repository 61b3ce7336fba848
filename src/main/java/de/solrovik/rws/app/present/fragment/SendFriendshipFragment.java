/*
 * Dialog for sending a friendship request by login name with an optional message. The send button
 * posts a SendFriendship request through ConnectionService with request code 2022 and the
 * fragment's handler. The handler then shows the server's message as a toast, or an alert for a
 * 404 or 409 error status.
 */
package de.solrovik.rws.app.present.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.inject.Inject;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.connect.ConnectionService;
import de.solrovik.rws.app.connect.request.SendFriendship;
import de.solrovik.rws.app.connect.response.ShowError;
import de.solrovik.rws.app.connect.response.ShowSendFriendship;
import de.solrovik.rws.app.present.view.utils.ViewUtils;

import org.apache.http.HttpStatus;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

/**
 * Fragment for send friendship request by login name.
 * 
 */
public class SendFriendshipFragment extends RoboDialogFragment {

    /**
     * log tag
     */
    private static final String TAG = SendFriendshipFragment.class.getSimpleName();

    /**
     * {@link EditText} where the login name of the recipient user was type in.
     */
    @InjectView(R.id.login_name)
    EditText loginName;

    /**
     * {@link EditText} where the message for the recipient can be type in.
     */
    @InjectView(R.id.message)
    EditText message;

    /**
     * {@link Button} for send a friendship request by login name.
     */
    @InjectView(R.id.send_friendship)
    Button send;

    /**
     * {@link Button} for close this view.
     */
    @InjectView(R.id.close)
    Button close;

    /**
     * Instance of {@link ConnectionService} for send by login name send friendship.
     */
    @Inject
    ConnectionService connectionService;

    /**
     * Taken from getActivity() in onViewCreated; both the empty-name toast and the handler's
     * toasts and alerts use it.
     */
    private FragmentActivity context;

    /**
     * @return new instance of SendFriendshipFragment
     */
    public static SendFriendshipFragment getInstance() {
        return new SendFriendshipFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_friendship, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // close this view
                getDialog().cancel();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only an exactly empty login name is rejected locally; a name of spaces is sent
                // as it is.
                if (!loginName.getText().toString().equals("")) {
                    // The fragment's handler is handed to the service here, on each send, so the
                    // response for code 2022 comes back to handleMessage.
                    connectionService.setup(getActivity(), handler, true);

                    // create friendship POJO
                    SendFriendship sendFriendship = new SendFriendship(loginName.getText().toString(), message.getText()
                            .toString());

                    // Send friendship for add friend
                    connectionService.executeRequest(sendFriendship, 2022, null);

                } else {
                    Toast.makeText(context, "Anmeldename darf nicht leer sein", Toast.LENGTH_LONG).show();

                }
            }
        });

    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the fragment, and handleMessage runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Only messages with what 2022 are handled; any other code is ignored.
            switch (msg.what) {
            case 2022:

                // A successful response arrives under the "response" key; when that is absent, the
                // error is read from the "error" key.
                ShowSendFriendship showSendFriendship = (ShowSendFriendship) msg.getData().get("response");

                if (showSendFriendship != null) {
                    Toast.makeText(context, showSendFriendship.getMessage(), Toast.LENGTH_LONG).show();

                } else {
                    // read error message
                    ShowError showError = (ShowError) msg.getData().get("error");

                    if (showError != null) {

                        // The alert quotes the login name as it is in the field when the response
                        // arrives, which can differ from the name that was sent if the user edited
                        // it meanwhile.
                        if (showError.getStatus() == HttpStatus.SC_NOT_FOUND) {
                            ViewUtils.showAlertDialog(context, "Benutzer " + loginName.getText() + " wurde nicht gefunden!");
                        }

                        // Status 409 gets the message that users cannot send requests to
                        // themselves; any other error status shows nothing.
                        if (showError.getStatus() == HttpStatus.SC_CONFLICT) {
                            ViewUtils.showAlertDialog(context, "Sie können sich selbst keine Freundschaftanfragen schicken");
                        }
                    }
                    break;
                }
            }
        }
    };
}
