/*
 * A four-page pager adapter that builds the detail fragments for one hunting report on demand and
 * keeps each one in a map keyed by page position. Pages 0 to 2 get the report's target and page 3
 * gets the whole report. The same map is handed out by getFragmentHolder, so callers reach exactly
 * the instances the pager shows.
 */
package de.solrovik.rws.app.present.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.viewpagerindicator.IconPagerAdapter;

import de.solrovik.rws.app.present.fragment.HuntingReportDetailSub1Fragment;
import de.solrovik.rws.app.present.fragment.HuntingReportDetailSub2Fragment;
import de.solrovik.rws.app.present.fragment.HuntingReportDetailSub3Fragment;
import de.solrovik.rws.app.present.fragment.HuntingReportDetailSub4Fragment;
import de.solrovik.rws.app.store.model.HuntingReport;

import java.util.HashMap;

import roboguice.fragment.RoboFragment;

public class HuntingReportDetailAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {
    /**
     * Entries are only ever added, never removed, so each position's fragment is built at most
     * once per adapter.
     */
    private HashMap<Integer, RoboFragment> fragmentHolder = new HashMap<>();
    private final HuntingReport huntingReport;

    public HuntingReportDetailAdapter(FragmentManager fm, HuntingReport huntingReport) {
        super(fm);

        this.huntingReport = huntingReport;
    }

    @Override
    public Fragment getItem(int position) {
        // The first request for a position constructs the fragment. Every later request returns
        // that cached instance instead of building a new one.
        if (fragmentHolder.containsKey(position)) {
            return fragmentHolder.get(position);
        } else {
            // Only positions 0 to 3 are handled. For any other position nothing is stored, so the
            // final get returns null.
            if(position == 0) {
                HuntingReportDetailSub1Fragment huntingReportDetailSub1Fragment = new HuntingReportDetailSub1Fragment(huntingReport.getHuntingReportTarget());
                fragmentHolder.put(position, huntingReportDetailSub1Fragment);
            }
            if(position == 1) {
                HuntingReportDetailSub2Fragment huntingReportDetailSub2Fragment = new HuntingReportDetailSub2Fragment(huntingReport.getHuntingReportTarget());
                fragmentHolder.put(position, huntingReportDetailSub2Fragment);
            }
            if(position == 2) {
                HuntingReportDetailSub3Fragment huntingReportDetailSub3Fragment = new HuntingReportDetailSub3Fragment(huntingReport.getHuntingReportTarget());
                fragmentHolder.put(position, huntingReportDetailSub3Fragment);            }
            if(position == 3) {
                HuntingReportDetailSub4Fragment huntingReportDetailSub4Fragment = new HuntingReportDetailSub4Fragment(huntingReport);
                fragmentHolder.put(position, huntingReportDetailSub4Fragment);            }
            return fragmentHolder.get(position);
        }
    }

    @Override
    public int getIconResId(int index) {
        // No page has an icon, so 0 is returned for every index.
        return 0;
    }

    @Override
    public int getCount() {
        // Fixed at four to match the four positions getItem can build.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page title is empty.
        return "";
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes alter what getItem returns.
     */
    public HashMap<Integer, RoboFragment> getFragmentHolder() {
        return fragmentHolder;
    }
}
