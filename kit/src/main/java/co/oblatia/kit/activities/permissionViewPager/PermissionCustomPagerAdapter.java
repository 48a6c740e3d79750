/*
 * Supplies the five permission pages to the ViewPager and creates a new fragment for each position
 * from 0 to 4; these positions are the selectedPage values the model compares in its state
 * getters.
 */
package co.oblatia.kit.activities.permissionViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import co.oblatia.kit.activities.permissionViewPager.fragments.Permissions1Fragment;
import co.oblatia.kit.activities.permissionViewPager.fragments.Permissions2Fragment;
import co.oblatia.kit.activities.permissionViewPager.fragments.Permissions3Fragment;
import co.oblatia.kit.activities.permissionViewPager.fragments.Permissions4Fragment;
import co.oblatia.kit.activities.permissionViewPager.fragments.Permissions5Fragment;

public class PermissionCustomPagerAdapter extends FragmentPagerAdapter {

    public PermissionCustomPagerAdapter(FragmentManager fm) {
        // With this behaviour only the page on screen is resumed, and neighbouring pages stay
        // started until they become current.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {

        // Any position outside 0..4 falls back to the first page's fragment, though getCount keeps
        // the pager within 0..4.
        if (position==0)                    { return new Permissions1Fragment(); }
        else if (position == 1) 			{ return new Permissions2Fragment(); }
        else if (position == 2) 			{ return new Permissions3Fragment(); }
        else if (position == 3) 			{ return new Permissions4Fragment(); }
        else if (position == 4) 			{ return new Permissions5Fragment(); }
        else return new Permissions1Fragment();
    }

    @Override
    public int getCount() {
        return 5;
    }
}
