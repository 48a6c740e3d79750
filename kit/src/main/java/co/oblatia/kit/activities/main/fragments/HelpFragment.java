/*
 * Shows the help screen bound to the activity-scoped MainViewModel and its main model, and takes
 * over the shared menu model with this screen's title and a back handler.
 */
package co.oblatia.kit.activities.main.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.databinding.FragmentMain33HelpBinding;

public class HelpFragment extends Fragment {

  FragmentMain33HelpBinding binding;
  MainViewModel mainVM;

  String TAG = "HelpFragment";

  /**
   * Ignores clicks within 1000 ms of the last accepted one, whose elapsed-realtime is kept in the
   * view's tag. Otherwise it always returns to the "PROFILE" fragment, whichever screen opened
   * help.
   */
  private View.OnClickListener onClickBack =  (view) -> {
    long count=0;
    if (view.getTag() != null)  count = (long) view.getTag();
    if (SystemClock.elapsedRealtime() - count < 1000L) return;
    view.setTag(SystemClock.elapsedRealtime());
    mainVM.setActiveFragment("PROFILE");
  };


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_3_3_help,
        container, false);
    mainVM = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
    binding.setMainVM(mainVM);
    binding.setMainM(mainVM.getMainModel());

    // Replaces the title and back action that the previous screen left in the shared menu model.
    mainVM.getMenuModel().setTittle(getString(R.string.help_title));
    mainVM.getMenuModel().setClickBack(onClickBack);
    binding.setMenuM(mainVM.getMenuModel());

    return binding.getRoot();
  }



  @Override
  public void onViewCreated(View widget, Bundle savedInstanceState) {
    super.onViewCreated(widget, savedInstanceState);

  }



}
