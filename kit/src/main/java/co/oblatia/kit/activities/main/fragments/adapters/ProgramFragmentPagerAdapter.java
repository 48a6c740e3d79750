/*
 * Supplies the schedule tab's ViewPager with two pages and their titles. Position 1 is the one-off
 * page, and any other position falls back to the daily page. Each getItem call builds a new
 * fragment, and the titles come from string resources read through the application object.
 */
package co.oblatia.kit.activities.main.fragments.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.main.fragments.programFragments.ProgramDailyFragment;
import co.oblatia.kit.activities.main.fragments.programFragments.ProgramPunctualFragment;

/**
 * The two pages of the schedule tab: daily events first, one-off events second. The tab titles
 * come from the pages' own labels.
 */
public class ProgramFragmentPagerAdapter extends FragmentPagerAdapter {

    public ProgramFragmentPagerAdapter(FragmentManager fm) {
        // With this behaviour only the visible page reaches the resumed state; the page next to it
        // stays at started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        // getCount limits positions to 0 and 1, so the daily page is the default for position 0.
        if (position == 1)
            return new ProgramPunctualFragment();
        return new ProgramDailyFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The application-wide context supplies the strings, so the adapter needs no Context of
        // its own.
        if (position == 1)
            return OfftimeApp.get().getString(R.string.punctual_program_block_label);
        return OfftimeApp.get().getString(R.string.daily_program_block_label);
    }
}
