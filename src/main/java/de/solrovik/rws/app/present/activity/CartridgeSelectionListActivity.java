/*
 * Shows a searchable cartridge list in a ProduceAdvisersShowResultFragment and returns the checked
 * items to the caller. The caller's extras choose the choice mode and, through the munition type,
 * the filter mode that is passed to both the fragment and the caliber dialog. Every resume, not
 * only creation, rebuilds the fragment on a worker, preselects any items passed in, then swaps it
 * in on the UI thread and closes the progress dialog. In multiple choice, a button bar with submit
 * and remove-checked hides while the list scrolls and fades back 500 ms after scrolling stops,
 * driven by a Timer. A selection in the fragment shows the bar at once through itemSelected.
 * Searches combine the query text with the caliber chosen in the dialog.
 */
package de.solrovik.rws.app.present.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.widget.SearchView;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.connect.task.AsyncTask;
import de.solrovik.rws.app.present.activity.basic.BasicActivity;
import de.solrovik.rws.app.present.fragment.ProduceAdvisersShowResultFragment;
import de.solrovik.rws.app.present.view.HuntingReportCaliberView;
import de.solrovik.rws.app.present.view.SearchParamView;
import de.solrovik.rws.app.present.view.adapter.type.ShowResultData;
import de.solrovik.rws.app.present.view.basic.BasicDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_cartridge_selection_list)
public class CartridgeSelectionListActivity extends BasicActivity implements ProduceAdvisersShowResultFragment.SelectionInterface,
        BasicDialog.SearchParamViewClickListener {
	@InjectView(R.id.submit)
	Button                      submitBtn;
	@InjectView(R.id.searchView)
	SearchView                  searchView;
	@InjectView(R.id.btn_control)
	LinearLayout                btnLayout;
	@InjectView(R.id.remove_checked)
	Button                      removeCheckedBtn;
	@InjectView(R.id.searchparam_display_caliber)
	SearchParamView             searchParamDisplayCaliber;
	/**
	 * Stays multiple choice when the caller passes no extra. Multiple choice enables the button bar
	 * shown after scrolling stops or an item is selected.
	 */
	private int  choiceMode  = ListView.CHOICE_MODE_MULTIPLE;
	/**
	 * -1 means no caliber filter; onClick stores the dialog's caliber id here, and each search
	 * submit passes it along.
	 */
	private Integer caliberId                        = -1;
	/**
	 * Filter mode used when the caller's munition type is neither 1 nor 2, including when no
	 * extras are given.
	 */
	public static final String MODE_ALL          = "allMode";
	/**
	 * Holds at most one pending delayed show of the button bar; it is replaced on each stop of
	 * scrolling and cancelled on scroll or destroy.
	 */
	private Timer timer;
	private ProduceAdvisersShowResultFragment    produceAdvisersShowResultFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A show of the button bar still pending when the screen is left ends with it.
		if (timer != null) {
			timer.cancel();
		}
	}

	public void onResume() {
		super.onResume();
		// Expands the search view without giving it focus and hides the keyboard, so the screen
		// opens on the list rather than on typing.
		searchView.setIconified(false);
		searchView.clearFocus();
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(searchView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		// Cannot be cancelled by the user; it is dismissed only in the UI step that adds the
		// fragment.
		final ProgressDialog progressDialog = ProgressDialog.show(this, "", "Patronen werden geladen", false, false);

		int munitionType = -1;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// With extras present but no "choiceMode" key, multiple choice is used; with no extras
			// at all, the field keeps its current value.
			choiceMode = extras.getInt("choiceMode", ListView.CHOICE_MODE_MULTIPLE);
			munitionType = extras.getInt("munitionType", -1);
		}

        String mode = MODE_ALL;
        if(munitionType == 1) {
            mode = "modeRifleFilter";
        }
        else if(munitionType == 2) {
            mode = "modeShotFilter";
        }
        final String finalMode            = mode;
        final HuntingReportCaliberView huntingReportCaliberView = new HuntingReportCaliberView(this, searchParamDisplayCaliber, finalMode);
		searchParamDisplayCaliber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                huntingReportCaliberView.setValidator(null);
                huntingReportCaliberView.showDialog();
                // The listener is set after showing, and a choice in the dialog comes back through
                // onClick(SearchParamView) below.
                huntingReportCaliberView.setOnClickListener(CartridgeSelectionListActivity.this);
			}
		});
		final AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
		fadeInAnimation.setDuration(1000);
		// Keeps the fully opaque end state; the end callback then marks the bar VISIBLE so it
		// stays shown once the animation is cleared.
		fadeInAnimation.setFillAfter(true);
		fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				btnLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		final AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any active scroll hides the bar at once and drops a show that is still pending,
				// so the bar never reappears mid-scroll.
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
					btnLayout.setAnimation(null);
					btnLayout.setVisibility(View.GONE);
					searchView.clearFocus();
					if(timer != null){
						timer.cancel();
					}
				}
				else {
					// The previous timer, pending or done, is ended so that only one thread is kept.
					if(timer != null){
						timer.cancel();
					}
					timer = new Timer();
					// A Timer runs its task on its own thread, so the view changes are posted back
					// to the UI thread.
					TimerTask showButtonTask = new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// INVISIBLE reserves the bar's space while the fade runs; the
									// animation end makes it VISIBLE.
									btnLayout.setVisibility(View.INVISIBLE);
									btnLayout.setAnimation(fadeInAnimation);
									fadeInAnimation.start();
								}
							});

						}
					};
					// Example: a fling that ends at time t schedules the fade for t + 500 ms, and
					// a new touch before then cancels it.
					timer.schedule(showButtonTask, 500);
				}
			}
		};
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				// The field is assigned on the worker, before the posted UI step adds the
				// fragment.
				produceAdvisersShowResultFragment = new ProduceAdvisersShowResultFragment(finalMode, choiceMode);

				// Preselects the list a caller passes under "ids", the same key this screen's
				// submit uses for its result.
				Serializable ids = getIntent().getSerializableExtra("ids");
				if (ids != null) {
					//noinspection unchecked
					produceAdvisersShowResultFragment.setItemSelected(CartridgeSelectionListActivity.this, (ArrayList<ShowResultData>) ids);
				}

				// Passes this activity as the SelectionInterface, so selections in the list reach
				// itemSelected.
				produceAdvisersShowResultFragment.setItemSelected(CartridgeSelectionListActivity.this);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						navigationUtils.switchFragment(getSupportFragmentManager(), false, R.id.list_layout, produceAdvisersShowResultFragment);
						progressDialog.dismiss();
					}
				});
				// In single choice no scroll listener is set, so scrolling never brings up the
				// button bar.
				if (choiceMode == ListView.CHOICE_MODE_MULTIPLE) {
					produceAdvisersShowResultFragment.setScrollListener(onScrollListener);
				}
			}
		});

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// A submitted query always goes out with the current caliber filter, -1 when none
				// is chosen.
				produceAdvisersShowResultFragment.setSearchCaliberTextWithCaliber(query, caliberId);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				btnLayout.setVisibility(View.GONE);
				btnLayout.setAnimation(null);
				// Typing only hides the bar; the list is filtered on submit, except that clearing
				// the text resets the search at once.
				if (newText.length() == 0) {
					produceAdvisersShowResultFragment.setSearchText("");
				}
				return true;
			}
		});


		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				produceAdvisersShowResultFragment.setSearchText("");
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
				return true;
			}
		});

		searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btnLayout.setVisibility(View.GONE);
					btnLayout.setAnimation(null);
				} else {
					// Losing focus while the bar is showing goes through onBackPressed below.
					if (btnLayout.getVisibility() == View.VISIBLE) {
						onBackPressed();
					}
				}
			}
		});

		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<ShowResultData> checkedItems = produceAdvisersShowResultFragment.getCheckedItems();
                Intent data = new Intent();
				// When the fragment reports no checked list, the result is still OK but carries no
				// "ids" extra.
				if (checkedItems != null) {
					data.putExtra("ids", checkedItems);
				}
                setResult(RESULT_OK, data);
				finish();
			}
		});

		removeCheckedBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the list that getCheckedItems returns, then resets the search to empty
				// text.
				produceAdvisersShowResultFragment.getCheckedItems().clear();
				produceAdvisersShowResultFragment.setSearchText("");
			}
		});
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
	}

	@Override
	public void itemSelected() {
		searchView.clearFocus();
		// In multiple choice the bar is shown at once, without the delayed fade.
		if (choiceMode == ListView.CHOICE_MODE_MULTIPLE) {
			btnLayout.setAnimation(null);
			btnLayout.setVisibility(View.VISIBLE);
		}
	}

	public void onBackPressed() {
		// While the search view has focus, back only hides the bar and keeps the screen open.
		if (!searchView.hasFocus()) {
			super.onBackPressed();
		} else {
			btnLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(SearchParamView view) {
		// A cleared dialog value resets the filter to -1, and either way the search is rerun with
		// the current query text.
		if (view.getValue() == null) {
			caliberId = -1;
			produceAdvisersShowResultFragment.setSearchCaliberTextWithCaliber(searchView.getQuery().toString(), -1);
		} else {
			caliberId = view.getValue().getId();
			produceAdvisersShowResultFragment.setSearchCaliberTextWithCaliber(searchView.getQuery().toString(), caliberId);
		}
	}
}
