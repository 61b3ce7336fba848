/*
 * Builds the community dashboard, a screen of four buttons that each open one destination. A new
 * hunting report opens as a separate activity. Report search and the inbox replace the content of
 * R.id.layout through NavigationUtils. The friendship search pops up as a SendFriendshipFragment
 * dialog. NavigationUtils comes from Guice injection and the buttons from view injection, so both
 * must be filled before any click arrives.
 */
package de.solrovik.rws.app.present.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.inject.Inject;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.present.view.utils.NavigationUtils;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * community dashboard main fragment
 */
public class CommunityDashboardMainFragment extends RoboFragment {

    @Inject
    NavigationUtils navigationUtils;

    @InjectView(R.id.search_hunting_reports_button)
    Button searchHuntingReports;

    @InjectView(R.id.new_hunting_report_button)
    Button newHuntingReport;

    @InjectView(R.id.show_inbox)
    Button showInbox;

    @InjectView(R.id.search_friendship)
    Button searchFriendship;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_community_dashboard_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The @InjectView buttons are filled in by this super call, so the listeners can only be
        // attached after it.
        super.onViewCreated(view, savedInstanceState);

        newHuntingReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationUtils.switchActivity(getActivity(), NavigationUtils.Activities.NEW_HUNTING_REPORT);
            }
        });

        searchHuntingReports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationUtils.switchFragment(getFragmentManager(), true, R.id.layout, NavigationUtils.Fragments.SEARCH_HUNTING_REPORTS);
            }
        });

        showInbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Report search passes an enum key, but the inbox passes a NewsFragment built
                // here, so each tap creates a new one.
                navigationUtils.switchFragment(getFragmentManager(), true, R.id.layout, new NewsFragment());
            }
        });

        searchFriendship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendFriendshipFragment sendFriendshipFragment = SendFriendshipFragment.getInstance();
                sendFriendshipFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Ruag);
                // The dialog is shown through the activity's support fragment manager under the
                // tag SendFriendship, with a normal frame and a custom theme.
                sendFriendshipFragment.show(getActivity().getSupportFragmentManager(), "SendFriendship");
            }
        });

    }
}
