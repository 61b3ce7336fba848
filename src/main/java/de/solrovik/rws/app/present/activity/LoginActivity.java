/*
 * Lets a user sign in with a user name and password, or sign out of an account that still holds a
 * token. Both requests go through the shared connectionService. The handler gets each answer, and
 * its msg.what is the request code: 1501 for login, 1502 for logout. A successful login stores the
 * account, starts or checks GCM push registration, and returns RESULT_OK with the community mode
 * to the caller. A successful logout clears the account, pops the fragment back stack, unregisters
 * push and returns RESULT_OK without an intent.
 */
package de.solrovik.rws.app.present.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.google.android.gcm.GCMRegistrar;
import com.google.inject.Inject;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.connect.request.Login;
import de.solrovik.rws.app.connect.request.Logout;
import de.solrovik.rws.app.connect.response.AuthenticationToken;
import de.solrovik.rws.app.connect.response.DeleteAuthenticationToken;
import de.solrovik.rws.app.present.activity.basic.BasicActivity;
import de.solrovik.rws.app.present.view.utils.NavigationUtils;
import de.solrovik.rws.app.service.push.CommonUtilities;
import de.solrovik.rws.app.store.manager.AccountManager;
import de.solrovik.rws.app.store.model.Account;

import roboguice.inject.ContentView;
import roboguice.inject.InjectResource;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BasicActivity {

	private static final String TAG = LoginActivity.class.getName();

	@InjectView(R.id.login_user)
	EditText loginUser;

	@InjectView(R.id.login_password)
	EditText loginPassword;

	@InjectView(R.id.login_button)
	Button loginButton;

	@InjectView(R.id.registration_button)
	Button registrationButton;

	@Inject
	AccountManager accountManager;

	@InjectResource(R.string.login_username_empty)
	String login_username_empty;

	@InjectResource(R.string.login_password_empty)
	String login_password_empty;

	@InjectResource(R.string.login_not_successful)
	String login_not_successful;

	@InjectResource(R.string.login_successful)
	String login_successful;

	@InjectResource(R.string.login_logout_question)
	String login_logout_question;

	@InjectResource(R.string.yes)
	String yes;

	@InjectResource(R.string.no)
	String no;

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
		
		loginUser.setFocusable(true);
		loginUser.requestFocus();

		// Makes this activity's handler the receiver of request results before either button can
		// send a request.
		connectionService.setup(LoginActivity.this, handler, true);

		
		// Non-null authenticated account data means someone is still signed in, so the user is
		// asked about signing out. Otherwise the plain stored account is looked up only to prefill
		// the user name.
		Account account = accountManager.getAuthenticatedAccountData();

		if (account != null) {
			showDialog(account);
		} else {
			account = accountManager.getAccount();
		}

		// prefill the user name of a known account
		if (account != null) {
			loginUser.setText(account.getUsername());
		}

		loginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (validate()) {

					Login login = new Login(getFieldValue(loginUser), getFieldValue(loginPassword));
					// 1501 comes back as msg.what and selects the login branch of the handler.
					connectionService.executeRequest(login, 1501, null);
				}
			}
		});

		registrationButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				navigationUtils.switchActivity(LoginActivity.this, NavigationUtils.Activities.REGISTRATION);
			}
		});
	}

	/**
	 * The user name is checked first, so with both fields empty only the user name message shows.
	 * Returns true only when both are non-empty; whitespace counts as content.
	 */
	private boolean validate() {
		boolean valid = false;

		String username = loginUser.getText().toString();
		String password = loginPassword.getText().toString();
		if (username.length() == 0) {
			Toast.makeText(this, login_username_empty, Toast.LENGTH_LONG).show();
		} else if (password.length() == 0) {
			Toast.makeText(this, login_password_empty, Toast.LENGTH_LONG).show();
		} else {
			valid = true;
		}
		return valid;
	}

	private void showDialog(Account account) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The question is formatted with the account's user name. Because the dialog is not
		// cancelable, it closes only through Yes (logout) or No.
		builder.setMessage(
				getResources().getString(R.string.login_logout_question, account.getUsername()))
				.setCancelable(false)
				.setPositiveButton(this.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						logout();
					}
				}).setNegativeButton(this.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Rereads the account rather than using the one shown in the dialog; if none is found then, no
	 * request is sent.
	 */
	private void logout() {
		Account account = accountManager.getAuthenticatedAccountData();
		if (account != null) {
			Logout logout = new Logout(account.getAuthToken());
			connectionService.executeRequest(logout, 1502,
					null);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Bundle bundle = msg.getData();

			switch (msg.what) {

			case 1501:
				AuthenticationToken response = (AuthenticationToken) bundle.get("response");
				if (response != null) {
					Log.i(TAG, "Login successful");
					// The fields are read again here, so the stored values are whatever the fields
					// hold when the reply arrives.
					accountManager.saveAccountData(getFieldValue(loginUser),
							getFieldValue(loginPassword), response);

					String regId = GCMRegistrar.getRegistrationId(LoginActivity.this);

					// An empty id means the device has no GCM id yet, and register is called. With
					// an id, the app's server is told only if GCM reports it was not yet informed.
					if (regId.equals("")) {
						// not yet registered with GCM
						GCMRegistrar.register(LoginActivity.this, "YOUR_GCM_SENDER_ID");
					} else {
						// Device is already registered on GCM, check server.
						if (GCMRegistrar.isRegisteredOnServer(LoginActivity.this)) {
							// Skips registration.
							Log.i(TAG, getString(R.string.already_registered));
						} else {
							CommonUtilities.register(LoginActivity.this, regId);
						}
					}

					Intent intent = new Intent();
					// ProductAdviserActivity reads this extra in onActivityResult to select the
					// community tab.
					intent.putExtra("productAdviserMode", ProductAdviserActivity.MODE_COMMUNITY);
					LoginActivity.this.setResult(RESULT_OK, intent);
					finish();
				} else {
					// A null response means the login failed; the activity stays open for another
					// try.
					Toast.makeText(LoginActivity.this, login_not_successful,
							Toast.LENGTH_LONG).show();
				}
				break;

			case 1502:
				DeleteAuthenticationToken deleteAuthenticationToken = (DeleteAuthenticationToken) bundle
						.get("response");
				if (deleteAuthenticationToken != null) {
					accountManager.resetAccountData();
					Toast.makeText(LoginActivity.this, deleteAuthenticationToken.getMessage(),
							Toast.LENGTH_LONG).show();

					// remove all fragments of custom stack
					int count = getSupportFragmentManager().getBackStackEntryCount();
					for (int i = 0; i < count; i++) {
						int backStackId = getSupportFragmentManager().getBackStackEntryAt(i)
								.getId();
						getSupportFragmentManager().popBackStack(backStackId,
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}

					CommonUtilities.unregister(LoginActivity.this,
							GCMRegistrar.getRegistrationId(LoginActivity.this));

					LoginActivity.this.setResult(RESULT_OK);
					finish();
				}
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// Starts the main activity, then lets the default back handling finish this one.
		navigationUtils.switchActivity(this, NavigationUtils.Activities.MAIN);
		super.onBackPressed();
	}

}
