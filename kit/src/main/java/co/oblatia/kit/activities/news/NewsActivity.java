/*
 * Shows one news item as swipeable pages. The item comes either from the built-in battery tutorial
 * or from JSON in the launching intent, and the screen closes when no item with pages results.
 * Page changes feed NewsModel.setSelectedPage, and the model closes the screen through
 * NewsInterface. Once the item is shown, it is reported as read and the app's notifications are
 * cleared.
 */
package co.oblatia.kit.activities.news;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.databinding.ActivityNewsViewPagerBinding;
import co.oblatia.kit.db.entities.New;

import java.io.IOException;

public class NewsActivity extends FragmentActivity implements NewsInterface{

    private final String TAG = "NewsActivity";

    ActivityNewsViewPagerBinding binding;
    NewsViewModel newsViewModel;
    NewsModel newsModel;

    NewsPagerAdapter mSectionsPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_news_view_pager);

        newsViewModel =  ViewModelProviders.of(this).get(NewsViewModel.class);
        newsModel = new NewsModel();

        // The model holds this activity as its NewsInterface so that a bound click can reach
        // exitNews.
        newsModel.setNewsInterface(this);

        newsViewModel.setNewsModel(newsModel);

        // A true IS_BATTERY_TUTORIAL extra wins; a false one, or no such extra, falls back to
        // NEW_DATA.
        if (getIntent().hasExtra("IS_BATTERY_TUTORIAL")){
            if (getIntent().getExtras().getBoolean("IS_BATTERY_TUTORIAL")){
                New noticia = New.getBatteryTutorial();
                newsViewModel.getNewsModel().setNoticia(noticia);
            }else{
                prepareNew();
            }
        }else{
            prepareNew();
        }

        // A missing item and an item without a page list both end the screen. The return stops
        // onCreate from building the pager, since finish alone does not.
        if (newsViewModel.getNewsModel().getNoticia() == null || newsViewModel.getNewsModel().getNoticia().getPaginas() == null) {
            finish();
            return;
        }


        mSectionsPagerAdapter = new NewsPagerAdapter(getSupportFragmentManager(), newsViewModel.getNewsModel().getNoticia().getPaginas().size());
        binding.pager.setAdapter(mSectionsPagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.pager, true);

        binding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                newsModel.setSelectedPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        newsViewModel.getNewsModel().setPager(binding.pager);

        // onPageSelected does not fire for the first page, so page 0 is selected by hand. This
        // sets the current page and, for a one-page item, shows the button.
        newsModel.setSelectedPage(0);


        binding.setNewsM(newsViewModel.getNewsModel());
        binding.setNewsVM(newsViewModel);

        // Marco como vista
        newsViewModel.markNewAsRead();

        // Elimino todas las notificaciones
        try {
            NotificationManager notificationManager = (NotificationManager) OfftimeApp.get().getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels every notification this app has posted; any failure is only printed.
            notificationManager.cancelAll();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Leaves the item unset when the extra is missing or its JSON fails to parse, which makes
     * onCreate finish.
     */
    private void prepareNew() {
        if (getIntent().hasExtra("NEW_DATA")){
            New noticia = null;
            try {
                noticia = New.getFromJson(getIntent().getExtras().getString("NEW_DATA", null));
                newsViewModel.getNewsModel().setNoticia(noticia);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void exitNews() {
        finish();
    }
}
