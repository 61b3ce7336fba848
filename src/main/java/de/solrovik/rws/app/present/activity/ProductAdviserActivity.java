/*
 * Hosts the product adviser in three action-bar tabs. Rifle and shot each show a
 * ProductAdvisorMainFragment in their mode. The community tab needs a stored account whose token
 * is under an hour old. onTab decides what each tab shows: it opens LoginActivity, logs in again,
 * requests a hunting report named in the launch intent, or shows the community dashboard. Results
 * reach the handler by request code: 1501 for login, 2102 and 2103 for report details. The options
 * menu opens info, newsletter, settings and login, and onActivityResult turns a successful login
 * into a tab selection.
 */
package de.solrovik.rws.app.present.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.app.ActionBarImpl;
import com.actionbarsherlock.internal.app.ActionBarWrapper;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gcm.GCMRegistrar;
import com.google.inject.Inject;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.StaticValues;
import de.solrovik.rws.app.connect.request.GetHuntingReportDetails;
import de.solrovik.rws.app.connect.request.Login;
import de.solrovik.rws.app.connect.response.AuthenticationToken;
import de.solrovik.rws.app.connect.response.ShowError;
import de.solrovik.rws.app.connect.response.ShowHuntingReportDetails;
import de.solrovik.rws.app.present.activity.basic.BasicActivity;
import de.solrovik.rws.app.present.fragment.InfoFragment;
import de.solrovik.rws.app.present.fragment.NewsletterFragment;
import de.solrovik.rws.app.present.fragment.ProductAdvisorMainFragment;
import de.solrovik.rws.app.present.fragment.ShowHuntingReportDetailFragment;
import de.solrovik.rws.app.present.view.SearchParamView;
import de.solrovik.rws.app.present.view.utils.NavigationUtils;
import de.solrovik.rws.app.present.view.utils.QustomDialogBuilder;
import de.solrovik.rws.app.present.view.utils.StoreUtils;
import de.solrovik.rws.app.service.push.CommonUtilities;
import de.solrovik.rws.app.store.manager.AccountManager;
import de.solrovik.rws.app.store.model.Account;

import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_main)
public class ProductAdviserActivity extends BasicActivity implements ActionBar.TabListener {

	private static final String TAG = ProductAdviserActivity.class.getName();

	/**
	 * Values of the productAdviserMode extra, read in onCreate and onActivityResult to pick a tab.
	 * LoginActivity sends MODE_COMMUNITY.
	 */
	public static final String MODE_COMMUNITY = "communityMode";
	public static final String MODE_RIFLE = "rifleMode";
	public static final String MODE_SHOT = "shotMode";

	@Inject
	SharedPreferences sharedPreferences;

	@Inject
	AccountManager accountManager;

	/**
	 * Receives results of requests sent through connectionService after setup with this handler.
	 * msg.what is the request code, the bundle holds the parsed answer under "response", and for
	 * login a failure arrives as a ShowError under "error".
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();

			switch (msg.what) {
			case 1501:
				AuthenticationToken response = (AuthenticationToken) bundle.get("response");
				if (response != null) {
					// Clearing the flag lets a later bare EOF trigger one silent login again.
					loginRetried = false;
					accountManager.saveAccountData(response);
					navigationUtils.switchFragment(getSupportFragmentManager(), false, R.id.layout,
							NavigationUtils.Fragments.COMMUNITY_DASHBOARD);
				} else {
					ShowError showError = (ShowError) bundle.get("error");
					if (showError != null) {
						Exception exception = showError.getException();

						// A bare end-of-stream is answered with one silent new login; another one
						// before a login succeeds is shown as a server error.
						if (exception instanceof EOFException && !loginRetried
								&& exception.toString().equals("java.io.EOFException")) {
							// The string check accepts only an EOFException without a message,
							// whose toString is just the class name. The flag is set before the
							// new request, so a second EOF is handled by the IOException branch
							// and shows a server error.
							loginRetried = true;
							Account account = accountManager.getAuthenticatedAccountData();
							Login login = new Login(account.getUsername(), account.getPassword());
							// Setup again with a login progress message, reusing code 1501 so the
							// retry's answer re-enters this same case.
							connectionService.setup(ProductAdviserActivity.this, handler, true,
									getText(R.string.msg_login).toString());
							connectionService.executeRequest(login,
									1501);
						} else if (exception instanceof IOException) {
							// Only this exact message clears the stored account and opens
							// LoginActivity for a result. Any other IOException shows a server
							// error toast, and failures that are not IOExceptions show nothing.
							if (exception.toString().equals(
									"java.io.IOException: No authentication challenges found")) {
								accountManager.resetAccountData();
								navigationUtils.switchActivity(ProductAdviserActivity.this,
										NavigationUtils.Activities.LOGIN, StaticValues.REQUEST_CODE_LOGIN);
							} else {
								Toast.makeText(ProductAdviserActivity.this, R.string.err_server_error,
										Toast.LENGTH_LONG).show();
							}
						}
					}

				}
				break;
			// 2102 and 2103 carry the same response type. They differ only in the second argument
			// passed to ShowHuntingReportDetailFragment, 0 here and 3 for 2103. onTab picks 2103
			// when the intent's type extra is 9.
			case 2102:
				ShowHuntingReportDetails showHuntingReportDetails = (ShowHuntingReportDetails) bundle
						.get("response");
				if (showHuntingReportDetails != null) {
					navigationUtils.switchFragment(
							getSupportFragmentManager(),
							true,
							R.id.layout,
							new ShowHuntingReportDetailFragment(showHuntingReportDetails,
									0));
				}
				break;
			case 2103:
				ShowHuntingReportDetails showCommentDetails = (ShowHuntingReportDetails) bundle
						.get("response");
				if (showCommentDetails != null) {
					navigationUtils.switchFragment(
							getSupportFragmentManager(),
							true,
							R.id.layout,
							new ShowHuntingReportDetailFragment(showCommentDetails,
									3));
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * True while onCreate adds the tabs, so a selection callback during addTab shows nothing. Once
	 * it is cleared, setSelectedNavigationItem drives onTab.
	 */
	private boolean disableSelection = true;

	/**
	 * Set when an EOF failure starts a silent re-login and cleared on a successful login. This
	 * allows one silent retry per run of failures.
	 */
	private boolean loginRetried = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requested only above API 10 and before super.onCreate, because window features must be
		// set before the content view exists.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		}
		super.onCreate(savedInstanceState);
		// setup ActionBar for tabs
		final ActionBar actionBar = getSupportActionBar();

		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

		// create tabs
		ActionBar.Tab tab = getSupportActionBar().newTab();
		tab.setText(getString(R.string.tab_buechse));
		tab.setTabListener(this);
		actionBar.addTab(tab);

		tab = getSupportActionBar().newTab();
		tab.setText(getString(R.string.tab_schrot));
		tab.setTabListener(this);
		actionBar.addTab(tab);

		tab = getSupportActionBar().newTab();
		tab.setText(getString(R.string.tab_experience));
		tab.setTabListener(this);
		actionBar.addTab(tab);

		// now the listener is active
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		disableSelection = false;

		// Tab positions are 0 rifle, 1 shot and 2 community. An unknown mode selects nothing
		// explicitly; a missing extra selects rifle. Selecting the tab that is already current
		// goes through onTabReselected, which also calls onTab.
		String productAdviserMode = getIntent().getStringExtra("productAdviserMode");
		if (productAdviserMode != null) {
			if (productAdviserMode.equals(MODE_SHOT)) {
				getSupportActionBar().setSelectedNavigationItem(1);
			}
			if (productAdviserMode.equals(MODE_COMMUNITY)) {
				getSupportActionBar().setSelectedNavigationItem(2);
			}
			if (productAdviserMode.equals(MODE_RIFLE)) {
				getSupportActionBar().setSelectedNavigationItem(0);
			}
		} else {
			getSupportActionBar().setSelectedNavigationItem(0);
		}

		NinePatchDrawable bg = (NinePatchDrawable) getResources().getDrawable(R.drawable.bg_animal_list);
		actionBar.setBackgroundDrawable(bg);


		// workaround to enable embedded tabs on the native action bar
		if (!(actionBar instanceof ActionBarImpl)
				&& actionBar instanceof ActionBarWrapper) {
			// Under ActionBarWrapper the native bar sits in the private field mActionBar, reached
			// by reflection. Any failure is swallowed, and the tabs keep their default placement.
			try {
				Field actionBarField = actionBar.getClass().getDeclaredField("mActionBar");
				actionBarField.setAccessible(true);
				enableEmbeddedTabs(actionBarField.get(actionBar));
				return;
			} catch (Exception e) {
				// fall-through
			}

		}

	}

	/**
	 * getDeclaredMethod searches only the object's own class, not superclasses; any lookup or
	 * invoke error is ignored.
	 */
	private void enableEmbeddedTabs(Object actionBar) {
		try {
			Method setHasEmbeddedTabsMethod = actionBar.getClass().getDeclaredMethod("setHasEmbeddedTabs",
					boolean.class);
			setHasEmbeddedTabsMethod.setAccessible(true);
			setHasEmbeddedTabsMethod.invoke(actionBar, true);
		} catch (Exception e) {
			// fall-through
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every branch still falls through to the superclass handler, whose result is returned.
		if (item.getItemId() == R.id.about) {
			InfoFragment about = InfoFragment.getInstance();
			about.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme);
			about.show(getSupportFragmentManager(), getString(R.string.txt_info));
		} else if (item.getItemId() == R.id.newsletter) {
			NewsletterFragment newsletter = NewsletterFragment.getInstance();
			newsletter.setStyle(DialogFragment.STYLE_NORMAL, R.style.Ruag);
			newsletter.show(getSupportFragmentManager(), getString(R.string.txt_newsletter));
		} else if (item.getItemId() == R.id.settings) {
			openSettingsDialog();
		} else if (item.getItemId() == R.id.login) {
			// Started for a result, so onActivityResult can switch tabs after login.
			navigationUtils.switchActivity(this, NavigationUtils.Activities.LOGIN, StaticValues.REQUEST_CODE_LOGIN);
		}
		return super.onOptionsItemSelected(item);
	}

	private void openSettingsDialog() {
		final QustomDialogBuilder builder = new QustomDialogBuilder(this);
		builder.setCustomView(R.layout.dialog_settings, this);
		builder.setTitle(getString(R.string.txt_settings));
		builder.setTitleColor(getResources().getString(R.color.button_text));
		builder.setDividerColor(getResources().getString(R.color.filter_color));
		builder.hideMessage();
		final Dialog dialog = builder.create();
		dialog.show();

		final SearchParamView pushView = (SearchParamView) dialog.findViewById(R.id.searchparam_push);
		final ToggleButton pushToggleBtn = pushView.getToggleButton();
		// Defaults when a key was never stored: push on, Wi-Fi only off, space limit on with 300
		// MB.
		pushToggleBtn.setChecked(sharedPreferences.getBoolean("push", true));
		pushToggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				// Each toggle commits its preference immediately.
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putBoolean("push", isChecked);
				edit.commit();
			}
		});

		final SearchParamView onlyWlanConnectionView = (SearchParamView) dialog.findViewById(R.id.searchparam_only_wlan);
		final ToggleButton onlyWlanToggleBtn = onlyWlanConnectionView.getToggleButton();
		onlyWlanToggleBtn.setChecked(sharedPreferences.getBoolean("onlyWlan", false));
		onlyWlanToggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putBoolean("onlyWlan", isChecked);
				edit.commit();
			}
		});

		final SearchParamView limitSpaceView = (SearchParamView) dialog.findViewById(R.id.searchparam_limit_space);
		final ToggleButton limitSpaceToggleBtn = limitSpaceView.getToggleButton();
		limitSpaceToggleBtn.setChecked(sharedPreferences.getBoolean("limitSpace", true));

		final SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekBar);
		final TextView size = (TextView) dialog.findViewById(R.id.size);
		limitSpaceToggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				seekBar.setEnabled(isChecked);
				size.setEnabled(isChecked);
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putBoolean("limitSpace", isChecked);
				// Turning the limit off stores -1. When the dialog reopens, SeekBar clamps that
				// progress to 0, and turning the limit back on stores no size until the bar is
				// moved.
				if(!isChecked) {
					edit.putLong("limitSpaceMb", -1);
				}
				edit.commit();
			}
		});
		// The stored long is narrowed to int. The bar's maximum is the available space cast to
		// int, and a stored limit above it is clamped to that maximum.
		int limit = (int) sharedPreferences.getLong("limitSpaceMb", 300L);
		seekBar.setMax((int) StoreUtils.getAvailableSpace());
		seekBar.setProgress(limit);
		size.setText(limit + " MB");
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				size.setText(progress + " MB");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The size is saved only when a drag ends, while the label follows every change.
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putLong("limitSpaceMb", seekBar.getProgress());
				edit.commit();
			}
		});


		final Button close = (Button) dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Push registration with the server is updated only when the dialog closes, and
				// only for a signed-in account; the toggle itself just stores the preference.
				if (accountManager.getAuthenticatedAccountData() != null) {
					if (pushToggleBtn.isChecked()) {
						CommonUtilities.register(ProductAdviserActivity.this,
								GCMRegistrar.getRegistrationId(ProductAdviserActivity.this));
					} else {
						CommonUtilities.unregister(ProductAdviserActivity.this,
								GCMRegistrar.getRegistrationId(ProductAdviserActivity.this));
					}
				}
				handleImageDownloadService();
				dialog.dismiss();
			}
		});
	}


	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (!disableSelection) {
			onTab(tab);
		}
	}

	private void onTab(ActionBar.Tab tab) {
		// Rifle and shot clear the fragment back stack before showing a fresh adviser fragment.
		if (tab.getPosition() == 0) {
			navigationUtils.clearFragmentBackStack(getSupportFragmentManager());
			navigationUtils.switchFragment(getSupportFragmentManager(), false, R.id.layout,
					new ProductAdvisorMainFragment(MODE_RIFLE));
		}
		if (tab.getPosition() == 1) {
			navigationUtils.clearFragmentBackStack(getSupportFragmentManager());
			navigationUtils.switchFragment(getSupportFragmentManager(), false, R.id.layout,
					new ProductAdvisorMainFragment(MODE_SHOT));
		}
		if (tab.getPosition() == 2) {
			// authentication for direct start
			Account account = accountManager.getAuthenticatedAccountData();
			// Without an account, LoginActivity opens. Its RESULT_OK with community mode selects
			// this tab again through onActivityResult.
			if (account == null) {
				navigationUtils.switchActivity(this, NavigationUtils.Activities.LOGIN, StaticValues.REQUEST_CODE_LOGIN);
			} else {
				// check date value of token
				Calendar loginTime = Calendar.getInstance();
				loginTime.setTime(account.getDate());
				Calendar now = Calendar.getInstance();
				// Moves "now" back one hour, so a token dated before that is renewed. Example: at
				// 14:30 a token from 13:15 is before 13:30 and triggers a login, while one from
				// 13:45 does not. At hour 0 the value -1 rolls back to 23:00 of the previous day,
				// since Calendar is lenient by default.
				now.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY) - 1);
				if (now.after(loginTime)) {
					// request of new token required
					Login login = new Login(account.getUsername(), account.getPassword());
					connectionService.setup(this, handler, true, getString(R.string.msg_login));
					// The answer lands in case 1501, which shows the community dashboard; a
					// huntingReportId in the intent is not followed on this path.
					connectionService.executeRequest(login,
							1501);
				} else {
					// check for active huntingreport to jump directly to it
					int huntingReportId = getIntent().getIntExtra("huntingReportId", -1);
					if (huntingReportId != -1) {
						GetHuntingReportDetails huntingReportDetails = new GetHuntingReportDetails(
								huntingReportId);
						connectionService.setup(this, handler, true);
						if (getIntent().getIntExtra("type", -1) == 9) {
							connectionService.executeRequest(huntingReportDetails,
									2103, null);
						} else {
							connectionService.executeRequest(huntingReportDetails,
									2102,
									null);
						}
					} else {
						// user is logged in, show community dashboard
						navigationUtils.switchFragment(getSupportFragmentManager(), false,
								R.id.layout, NavigationUtils.Fragments.COMMUNITY_DASHBOARD);
					}
				}
			}
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	/**
	 * Reselecting runs onTab again, so rifle and shot are rebuilt and community rechecks the
	 * token.
	 */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		onTab(tab);
	}


	@Override
	public void onBackPressed() {
		FragmentManager fm = getSupportFragmentManager();
		// With no fragment entries, back falls to the default handling; otherwise only the top
		// fragment entry is popped.
		if (fm.getBackStackEntryCount() == 0) {
			super.onBackPressed();
		}
		fm.popBackStack();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a successful login result is handled. A login from LoginActivity sends community
		// mode and selects tab 2. A logout result carries no intent, so rifle tab 0 is selected.
		if (requestCode == StaticValues.REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
			if (intent != null) {
				String productAdviserMode = intent.getStringExtra("productAdviserMode");
				if (productAdviserMode != null) {
					if (productAdviserMode.equals(MODE_SHOT)) {
						getSupportActionBar().setSelectedNavigationItem(1);
					}
					if (productAdviserMode.equals(MODE_COMMUNITY)) {
						getSupportActionBar().setSelectedNavigationItem(2);
					}
				}
			} else {
				getSupportActionBar().setSelectedNavigationItem(0);
			}
		}
	}
}
