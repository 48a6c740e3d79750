/*
 * Supplies one NewsFragment per news page to the pager; the page count is fixed when the adapter
 * is built.
 */
package co.oblatia.kit.activities.news;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import co.oblatia.kit.activities.news.fragment.NewsFragment;

public class NewsPagerAdapter extends FragmentPagerAdapter {
    int mNumOfTabs;

    public NewsPagerAdapter(FragmentManager fm, int NumOfTabs) {
        // Only the visible fragment is resumed; the others are held at started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 comes from the factory method and the others from the plain constructor;
        // neither receives the position.
        if (position == 0) {
            new NewsFragment();
            return NewsFragment.newInstance();
        }
        return new NewsFragment();
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
