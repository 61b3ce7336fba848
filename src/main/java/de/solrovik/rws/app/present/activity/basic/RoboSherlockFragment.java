package de.solrovik.rws.app.present.activity.basic;

import android.support.v4.app.Watson;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import roboguice.fragment.RoboFragment;

/**
 * A RoboFragment whose options menu is the Sherlock one: the Sherlock fragment activity hands its
 * menu calls to fragments that implement Watson's listeners.
 */
public class RoboSherlockFragment extends RoboFragment implements Watson.OnCreateOptionsMenuListener,
		Watson.OnPrepareOptionsMenuListener, Watson.OnOptionsItemSelectedListener {

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
}
