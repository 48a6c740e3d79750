/*
 * Shows the screen for creating or editing a blocking profile. It shares an activity-scoped
 * MainViewModel with the other main-screen fragments, so the profile being edited survives
 * fragment switches. onCreateView binds the models, seeds an empty BlockingProfile when none
 * exists and sets the menu title and back handler. It also wires taps: header taps animate three
 * cards open or shut, while the contact and app rows switch the active fragment through the view
 * model. All three navigation listeners drop repeat taps within one second.
 */
package co.oblatia.kit.activities.main.fragments;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.databinding.FragmentMain12CreateProfileBinding;
import co.oblatia.kit.db.entities.BlockingProfile;

import java.util.ArrayList;
import java.util.List;

public class CreateProfileFragment extends Fragment {
    FragmentMain12CreateProfileBinding binding;
    String TAG = "CreateProfileFragment";
    MainViewModel mainVM;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_1_2_create_profile, container, false);

        // Scoping to the activity gives every fragment that asks this provider the same
        // MainViewModel instance, which is how state passes between screens.
        mainVM = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        binding.setMainVM(mainVM);
        binding.setMainM(mainVM.getMainModel());

        // A null profile means nothing is being edited, so a fresh BlockingProfile goes onto the
        // shared model and the title reads as creation. An existing profile is kept, and the title
        // switches to editing.
        if (mainVM.getMainModel().getBlockingProfile() == null) {
            mainVM.getMainModel().setBlockingProfile(new BlockingProfile());
            mainVM.getMenuModel().setTittle(getString(R.string.create_profile));
        } else {
            mainVM.getMenuModel().setTittle(getString(R.string.edit_profile));
        }


        // onClickBack is a field initialised when the fragment is constructed, so it is already
        // set here even though it is declared further down.
        mainVM.getMenuModel().setClickBack(onClickBack);

        binding.setMenuM(mainVM.getMenuModel());

        binding.tvProfileName.setOnClickListener(view -> {
            // Heights are given in dp and converted on each tap. The first value is the collapsed
            // height compared against the card's current height, and the second is the expanded
            // target.
            collapseExpandCardView(binding.cardProfileName, convertDpToPixel(50), convertDpToPixel(110), binding.imageButtonProfileName);
        });
        binding.imageButtonProfileName.setOnClickListener(view -> {
            collapseExpandCardView(binding.cardProfileName, convertDpToPixel(50), convertDpToPixel(110), binding.imageButtonProfileName);
        });

        binding.tvCallSMSName.setOnClickListener(view -> {
            collapseExpandCardView(binding.cardCallAndSms, convertDpToPixel(50), convertDpToPixel(220), binding.imageButtonCallSMSName);
        });
        binding.imageButtonCallSMSName.setOnClickListener(view -> {
            collapseExpandCardView(binding.cardCallAndSms, convertDpToPixel(50), convertDpToPixel(190), binding.imageButtonCallSMSName);
        });

        binding.tvAppsTittle.setOnClickListener(view -> {
            collapseExpandCardView(binding.cardApps, convertDpToPixel(50), convertDpToPixel(140), binding.imageButtonApps);
        });
        binding.imageButtonApps.setOnClickListener(view -> {
            collapseExpandCardView(binding.cardApps, convertDpToPixel(50), convertDpToPixel(140), binding.imageButtonApps);
        });

        binding.tvContactlistSize.setOnClickListener(onClickContactList);
        binding.tvContactListTittle.setOnClickListener(onClickContactList);
        binding.goToContactList.setOnClickListener(onClickContactList);

        // A view holds only one click listener, so this replaces the expand/collapse listener set
        // on tvAppsTittle above. After this line only imageButtonApps toggles the apps card.
        binding.tvAppsTittle.setOnClickListener(onClickAppList);
        binding.tvQtyBloquedApps.setOnClickListener(onClickAppList);
        binding.goToAppList.setOnClickListener(onClickAppList);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private View.OnClickListener onClickContactList = view -> {
        // The view's tag stores the elapsedRealtime of its last accepted tap, and with no tag the
        // baseline is 0, so the first tap passes. Example: taps at 5000 ms and 5600 ms give a gap
        // of 600, so the second is ignored. A tap at 6100 is then 1100 past the kept baseline and
        // is accepted.
        long previousClickTimestamp = view.getTag()!=null ? (long)view.getTag() : 0;
        if (SystemClock.elapsedRealtime() - previousClickTimestamp < 1000 ){
            return;
        }

        view.setTag(SystemClock.elapsedRealtime());

        if (getActivity()==null)return;

        // Without READ_CONTACTS, the permission is requested through the activity, so the result
        // goes to the activity's callback with request code 1992 rather than to this fragment.
        // Nothing navigates on this tap.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            List<String> permissionList = new ArrayList<>();
            permissionList.add(Manifest.permission.READ_CONTACTS);
            ActivityCompat.requestPermissions(getActivity(), permissionList.toArray(new String[permissionList.size()]),
                    1992);

        } else {
            mainVM.setActiveFragment("CONTACT_LIST_4");
        }
    };

    /**
     * Despite their names, WRAP_CONTENT and MATCH_PARENT here are pixel heights. A card exactly at
     * the collapsed height expands, and any other height, including one partway through an
     * animation, collapses. The chevron is swapped before the animation starts.
     */
    private void collapseExpandCardView(CardView card, int WRAP_CONTENT, int MATCH_PARENT, ImageButton imageButton){

        if (card.getHeight() == WRAP_CONTENT){
            imageButton.setImageResource(R.drawable.chevron2);
            expandView(card, MATCH_PARENT);
        }else{
            imageButton.setImageResource(R.drawable.chevron);
            collapseView(card, WRAP_CONTENT);

        }
    }
    private void expandView(CardView card, int targetHeight){
        // Animates from the measured height to the target, rewriting the layout params height on
        // every frame. setLayoutParams requests a new layout, so the card redraws at each step.
        ValueAnimator anim = ValueAnimator.ofInt(card.getMeasuredHeightAndState(), targetHeight);
        anim.addUpdateListener(valueAnimator -> {
            int val = (int) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = card.getLayoutParams();
            layoutParams.height = val;
            card.setLayoutParams(layoutParams);
        });
        anim.start();

    }
    private void collapseView(CardView card, int targetHeight){
        ValueAnimator anim = ValueAnimator.ofInt(card.getMeasuredHeightAndState(), targetHeight);
        anim.addUpdateListener(valueAnimator -> {
            int val = (int) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = card.getLayoutParams();
            layoutParams.height = val;
            card.setLayoutParams(layoutParams);
        });
        anim.start();
    }

    private int convertDpToPixel(float dp) {
        // Scales by densityDpi relative to the 160 dpi baseline from the system display metrics,
        // then rounds. Example: on a 420 dpi screen, 50 dp becomes 50 × 2.625 = 131.25, which
        // rounds to 131 px.
        return Math.round(dp * ((float) Resources.getSystem().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    private View.OnClickListener onClickAppList = view -> {

        long previousClickTimestamp = view.getTag()!=null ? (long)view.getTag() : 0;
        if (SystemClock.elapsedRealtime() - previousClickTimestamp < 1000 ){
            return;
        }

        view.setTag(SystemClock.elapsedRealtime());

        mainVM.setActiveFragment("APP_LIST_5");
    };

    private View.OnClickListener onClickBack = view -> {

        long previousClickTimestamp = view.getTag()!=null ? (long)view.getTag() : 0;
        if (SystemClock.elapsedRealtime() - previousClickTimestamp < 1000 ){
            return;
        }

        view.setTag(SystemClock.elapsedRealtime());

        // Goes back to whatever key the view model reports as the previous screen, not to a fixed
        // key.
        mainVM.setActiveFragment(mainVM.getPreviousFragment());
    };

}
