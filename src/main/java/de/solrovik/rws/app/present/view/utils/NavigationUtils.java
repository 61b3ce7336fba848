/*
 * Central navigation helper reached through a lazily created shared instance. Each switchActivity
 * overload maps an Activities value to an activity class, records that class on a stack and starts
 * it with optional extras and an optional request code. Values with no mapping start nothing.
 * switchFragment replaces a container's content with a new or given fragment, and
 * clearFragmentBackStack pops the fragment back stack.
 */
package de.solrovik.rws.app.present.view.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import de.solrovik.rws.app.present.activity.CartridgeSelectionActivity;
import de.solrovik.rws.app.present.activity.CartridgeSelectionListActivity;
import de.solrovik.rws.app.present.activity.ForeignCartridgeSelectionActivity;
import de.solrovik.rws.app.present.activity.LoginActivity;
import de.solrovik.rws.app.present.activity.NewHuntingReportActivity;
import de.solrovik.rws.app.present.activity.ProductAdviserActivity;
import de.solrovik.rws.app.present.activity.RegistrationActivity;
import de.solrovik.rws.app.present.activity.ShowHistoryActivity;
import de.solrovik.rws.app.present.activity.StartActivity;
import de.solrovik.rws.app.present.fragment.CommunityDashboardMainFragment;
import de.solrovik.rws.app.present.fragment.SearchHuntingReportsFragment;

import java.util.Stack;

import roboguice.fragment.RoboFragment;

public class NavigationUtils {
	/**
	 * Created on the first getInstance call; the public constructor can still make separate
	 * instances, each with its own stack.
	 */
	private static NavigationUtils instance;
	public static final String TAG = NavigationUtils.class.getName();

	public enum Activities {
		MAIN, LOGIN, REGISTRATION, NEW_HUNTING_REPORT, SHOW_HUNTING_REPORTS, COMMUNITY_DASHBOARD, SHOW_HISTORY_DIALOG, SEARCH_HUNTING_REPORTS, PRODUCT_ADVISER, CARTRIDGE_SELECTION,
		CARTRIDGE_SELECTION_LIST,
		FOREIGN_CARTRIDGE_SELECTION
	}

	public enum Fragments {
		COMMUNITY_DASHBOARD, SEARCH_HUNTING_REPORTS
	}

	/**
	 * Classes of the activities started through this object, newest on top. Within this class only
	 * push adds to it, and getActivitiesStack hands out the stack itself.
	 */
	private final Stack<Class> activitiesStack;

	public NavigationUtils() {
		activitiesStack = new Stack<>();
	}

	public static NavigationUtils getInstance() {
		if(instance == null) {
			instance = new NavigationUtils();
		}

		return instance;
	}

	/**
	 * Logs the stack contents and identity for debugging, then returns the live stack rather than
	 * a copy.
	 */
	public Stack<Class> getActivitiesStack() {
		Log.d(TAG, "activitiesStack: " + activitiesStack.toString());
		Log.d(TAG, "hashCode" + activitiesStack.hashCode());
		Log.d(TAG, "id: " + this);
		return activitiesStack;
	}

	/**
	 * Queues one pop per entry counted at the start; popBackStack is asynchronous, so the entries
	 * go when the manager runs its pending operations.
	 */
	public void clearFragmentBackStack(FragmentManager fragmentManager) {
		int count = fragmentManager.getBackStackEntryCount();
		for (int i = 0; i < count; i++) {
			fragmentManager.popBackStack();
		}
	}

	public void switchActivity(Context startingActivity, Activities targetActivity) {
		switchActivity(startingActivity, targetActivity, null, null);
	}

	public void switchActivity(Context startingActivity, Activities targetActivity, Bundle extras) {
		switchActivity(startingActivity, targetActivity, null, extras);
	}

	public void switchActivity(Context startingActivity, Activities targetActivity, Integer requestCode) {
		switchActivity(startingActivity, targetActivity, requestCode, null);
	}

	/**
	 * A null class from getClass, as for COMMUNITY_DASHBOARD or SEARCH_HUNTING_REPORTS, skips the
	 * push and starts nothing.
	 */
	public void switchActivity(Context startingActivity, Activities targetActivity, Integer requestCode, Bundle extras) {
		Class activityClass = getClass(targetActivity);

		if(activityClass != null) {
			push(activityClass);

			Intent intent = new Intent(startingActivity, activityClass);
			if(extras != null) {
				intent.putExtras(extras);
			}

			// With a request code the context must be an Activity, since it is cast to one, and
			// the fade animations replace the default transition. Without a code, any Context can
			// start the activity.
			if(requestCode != null) {
				((Activity) startingActivity).startActivityForResult(intent, requestCode);
				((Activity) startingActivity).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			} else {
				startingActivity.startActivity(intent);
			}
		}
	}

	/**
	 * Maps each Activities value to its class; SHOW_HUNTING_REPORTS and PRODUCT_ADVISER give the
	 * same activity, and values without a case return null.
	 */
	private Class getClass(Activities targetActivity) {
		Class activityClass = null;
		switch (targetActivity) {
			case LOGIN:
				activityClass = LoginActivity.class;
				break;
			case REGISTRATION:
				activityClass = RegistrationActivity.class;
				break;
			case MAIN: {
				activityClass = StartActivity.class;
			}
			break;
			case NEW_HUNTING_REPORT: {
				activityClass = NewHuntingReportActivity.class;
			}
			break;
			case SHOW_HUNTING_REPORTS: {
				// The reports are fragments shown in the adviser's community tab.
				activityClass = ProductAdviserActivity.class;
			}
			break;
			case SHOW_HISTORY_DIALOG: {
				activityClass = ShowHistoryActivity.class;
			}
			break;
			case PRODUCT_ADVISER: {
				activityClass = ProductAdviserActivity.class;
			}
			break;
			case CARTRIDGE_SELECTION:
				activityClass = CartridgeSelectionActivity.class;
				break;
			case CARTRIDGE_SELECTION_LIST:
				activityClass = CartridgeSelectionListActivity.class;
				break;
			case FOREIGN_CARTRIDGE_SELECTION:
				activityClass = ForeignCartridgeSelectionActivity.class;
				break;
		}

		return activityClass;
	}

	private void push(Class activityClass) {
		activitiesStack.push(activityClass);
		Log.d(TAG, "activitiesStack push: " + activityClass);
		Log.d(TAG, "hashCode: " + activitiesStack.hashCode());
		Log.d(TAG, "id: " + this);
	}

	/**
	 * Starting through the fragment routes a result to that fragment's onActivityResult, and no
	 * transition is overridden here.
	 */
	public void switchActivity(Fragment startingFragment, Activities targetActivity, Integer requestCode, Bundle extras) {
		Class activityClass = getClass(targetActivity);

		if(activityClass != null) {
			push(activityClass);

			Intent intent = new Intent(startingFragment.getActivity(), activityClass);
			if(extras != null) {
				intent.putExtras(extras);
			}

			if(requestCode != null) {
				startingFragment.startActivityForResult(intent, requestCode);
			} else {
				startingFragment.startActivity(intent);
			}
		}
	}

	public void switchFragment(FragmentManager fragmentManager, boolean addToBackStack, int containerViewId, Fragments targetFragment) {
		switchFragment(fragmentManager, addToBackStack, containerViewId, targetFragment, null, null);
	}

	public void switchFragment(FragmentManager fragmentManager, boolean addToBackStack, int containerViewId, RoboFragment fragment) {
		switchFragment(fragmentManager, addToBackStack, containerViewId, null, null, fragment);
	}

	public void switchFragment(FragmentManager fragmentManager, boolean addToBackStack, int containerViewId, RoboFragment fragment, String tag) {
		switchFragment(fragmentManager, addToBackStack, containerViewId, null, tag, fragment);
	}

	/**
	 * A non-null targetFragment wins, and a fresh instance of the matching fragment replaces
	 * whatever fragment was passed. Otherwise the passed fragment is used, and it can be found
	 * later by its tag if one is given.
	 */
	public void switchFragment(FragmentManager fragmentManager, boolean addToBackStack, int containerViewId, Fragments targetFragment, String tag, RoboFragment fragment) {
		FragmentTransaction ft = fragmentManager.beginTransaction();

		if(targetFragment != null) {
			switch (targetFragment) {
				case COMMUNITY_DASHBOARD: {
					fragment = new CommunityDashboardMainFragment();
				}
				break;
				case SEARCH_HUNTING_REPORTS: {
					fragment = new SearchHuntingReportsFragment();
				}
				break;
			}
		}

		// replace removes the fragments already added to the container before adding this one;
		// with addToBackStack, the back button restores them.
		ft.replace(containerViewId, fragment, tag);
		if(addToBackStack) {
			ft.addToBackStack(null);
		}

		// Commits even after the activity has saved its state, instead of throwing, so the change
		// may be lost if that state is restored.
		ft.commitAllowingStateLoss();
	}
}
