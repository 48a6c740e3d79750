/*
 * Inflates the news layout through data binding and attaches the activity-scoped NewsViewModel and
 * its NewsModel as binding variables. Because the view model comes from the activity, every
 * fragment of that activity shares one model, and the model outlives this fragment's view.
 */
package co.oblatia.kit.activities.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.news.NewsModel;
import co.oblatia.kit.activities.news.NewsViewModel;
import co.oblatia.kit.databinding.FragmentNewsBinding;

public class NewsFragment extends Fragment {
    private FragmentNewsBinding binding;
    private NewsViewModel newsViewModel;
    private String TAG = "BuildFragment";

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_news, container, false);

        // Scoped to the activity, not the fragment, so a recreated fragment gets the same instance
        // and model back.
        newsViewModel = ViewModelProviders.of(requireActivity()).get(NewsViewModel.class);

        binding.setNewsVM(newsViewModel);

        // A model is created only on first use, so the binding below never receives null and later
        // views reuse the stored one.
        if (newsViewModel.getNewsModel()==null){
            newsViewModel.setNewsModel(new NewsModel());     //TODO; evitar nullpointer
        }
        binding.setNewsM(newsViewModel.getNewsModel());

        return binding.getRoot();
    }
}
