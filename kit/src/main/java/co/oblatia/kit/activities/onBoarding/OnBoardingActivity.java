/*
 * Hosts the four-page onboarding pager, advances it every five seconds, and hands the pager and
 * the two groups to OnBoardingViewModel so the last page's fragment can switch them. The view
 * model also requests an app token once at creation. A single Handler holds at most one pending
 * advance: each page event cancels it and schedules a fresh one.
 */
package co.oblatia.kit.activities.onBoarding;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.login.LoginActivity;

import com.google.android.material.tabs.TabLayout;

public class OnBoardingActivity extends FragmentActivity {

    private final String TAG = "OnBoardingActivity";
    OnBoardingViewModel onBoardingViewModel;
    OnBoardingCustomPagerAdapter mSectionsPagerAdapter;
    Group group1, group2;
    TabLayout tabLayout;
    ViewPager mViewPager;
    TextView tvSkip;
    Button btnStart;
    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding_view_pager);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        handler = new Handler();
        mViewPager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tabLayout);
        tvSkip = findViewById(R.id.tvSkip);
        btnStart = findViewById(R.id.getStartedBtn);

        group1 = findViewById(R.id.group1);
        group2 = findViewById(R.id.group2);
        group1.setVisibility(View.VISIBLE);
        // INVISIBLE, unlike GONE, keeps group2's space in the layout, so the later swap does not
        // shift other views.
        group2.setVisibility(View.INVISIBLE);

        mSectionsPagerAdapter = new OnBoardingCustomPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);
        tabLayout.setupWithViewPager(mViewPager, true);

        onBoardingViewModel = ViewModelProviders.of( this).get(OnBoardingViewModel.class);
        onBoardingViewModel.setGroup1(group1);
        onBoardingViewModel.setGroup2(group2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires repeatedly while a page moves, so the timer keeps restarting and counts
                // five seconds from the last movement.
                autoScrollPager();
            }

            @Override
            public void onPageSelected(int position) {
               autoScrollPager();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        onBoardingViewModel.setPager(mViewPager);

        // Index 3 is the last of the adapter's four pages, so skip jumps straight to the final
        // page.
        tvSkip.setOnClickListener(v -> onBoardingViewModel.getPager().setCurrentItem(3));
        btnStart.setOnClickListener(v -> navigateLogin());
        // Starts the first timer without waiting for a page event.
        autoScrollPager();
        onBoardingViewModel.getAppTokenWS();
    }

    private void navigateLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Clearing the task removes this activity from the back stack, so Back from login does not
        // return to onboarding.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        mViewPager.clearOnPageChangeListeners();
        // Drops any pending advance so it cannot run against the destroyed pager.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void autoScrollPager() {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            // Example: on page 3 with a count of 4, nextItem becomes 4, which wraps to 0, so the
            // tour loops; the animated move fires onPageSelected, which schedules the next
            // advance.
            int nextItem = onBoardingViewModel.getPager().getCurrentItem() + 1;
            if (nextItem >= onBoardingViewModel.getPager().getAdapter().getCount()) {
                nextItem = 0;
            }
            onBoardingViewModel.getPager().setCurrentItem(nextItem, true);
        }, 5000);
    }
}
