/*
 * Maps pager positions to onboarding fragments: 0 quality, 1 enjoy, 2 build, 3 unplug.
 */
package co.oblatia.kit.activities.onBoarding;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import co.oblatia.kit.activities.onBoarding.Fragments.BuildFragment;
import co.oblatia.kit.activities.onBoarding.Fragments.EnjoyFragment;
import co.oblatia.kit.activities.onBoarding.Fragments.QualityFragment;
import co.oblatia.kit.activities.onBoarding.Fragments.UnplugFragment;

public class OnBoardingCustomPagerAdapter extends FragmentPagerAdapter {

    public OnBoardingCustomPagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public Fragment getItem(int i) {

        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // each page is built once and then reused; any other index falls back to the first page.
        if (i == 0)
            return new QualityFragment();
        else if (i == 1)
            return new EnjoyFragment();
        else if (i == 2)
            return new BuildFragment();
        else if (i == 3)
            return new UnplugFragment();
        else
        return new QualityFragment();
    }

    @Override
    public int getCount() {
       // Fixed at four; OnBoardingActivity wraps its auto-advance against this count, and its skip
       // targets index 3.
       return 4;
    }
}
