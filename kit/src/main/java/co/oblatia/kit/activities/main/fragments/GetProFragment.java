/*
 * Shows a donation screen where a seek bar picks one SkuDetails from the main model's premium list
 * and stores it back as the chosen premium SKU. The activity-scoped MainViewModel is fetched in
 * onCreateView and shared with other screens. The back listener uses it to switch to the fragment
 * named by the "previous" argument, or to "OFFTIME_1" when no arguments were given.
 */
package co.oblatia.kit.activities.main.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.databinding.FragmentMain0GetProBinding;

import com.android.billingclient.api.SkuDetails;

public class GetProFragment extends Fragment {

  FragmentMain0GetProBinding binding;
  MainViewModel mainVM;

  String TAG = "HelpFragment";

  /**
   * Accepts at most one click per second. The view's tag keeps the elapsed-realtime of the last
   * accepted click, and a missing tag counts as 0. If a click was accepted at 5000 ms, a click at
   * 5600 ms gives 600 < 1000 and is dropped.
   */
  private View.OnClickListener onClickBack = (view) -> {
    long count=0;
    if (view.getTag() != null)  count = (long) view.getTag();
    if (SystemClock.elapsedRealtime() - count < 1000L) return;
    view.setTag(SystemClock.elapsedRealtime());
    if (getArguments() != null){
      String fragmentBefore = getArguments().getString("previous");
      mainVM.setActiveFragment(fragmentBefore);
    }else{
      mainVM.setActiveFragment("OFFTIME_1");
    }
  };


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_0_get_pro, container, false);
    mainVM = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
    binding.setMainVM(mainVM);
    binding.setMainM(mainVM.getMainModel());


    // Overwrites the title and back handler that the previous screen left in the shared menu
    // model, before the menu model is bound.
    mainVM.getMenuModel().setTittle(getString(R.string.donations));
    mainVM.getMenuModel().setClickBack(onClickBack);
    binding.setMenuM(mainVM.getMenuModel());


    binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress,
                                    boolean fromUser) {
        // Clamps progress into the list bounds: with 3 SKUs, progress 7 becomes index 2. An empty
        // list gives index -1, and get throws.
        if (progress < 0) {
          progress = 0;
        }
        if (progress >= mainVM.getMainModel().getSkuPremiumList().size()){
          progress = mainVM.getMainModel().getSkuPremiumList().size()-1;
        }
        SkuDetails seleccionado = mainVM.getMainModel().getSkuPremiumList().get(progress);
        mainVM.getMainModel().setSkuPremium(seleccionado);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }

    });
    // Selects the second SKU by default. setProgress fires the listener only when the value
    // changes, so the next line also sets index 1 directly. With a single SKU the listener clamps
    // to index 0, then get(1) throws and the exception is printed.
    try {
      binding.seekBar.setProgress(1);
      mainVM.getMainModel().setSkuPremium(mainVM.getMainModel().getSkuPremiumList().get(1));
    }catch (Exception e){
      e.printStackTrace();
    }
    return binding.getRoot();
  }



  @Override
  public void onViewCreated(View widget, Bundle savedInstanceState) {
    super.onViewCreated(widget, savedInstanceState);

  }



}
