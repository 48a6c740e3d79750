/*
 * Shows the user's blocking profiles in a bottom sheet that opens fully expanded and cannot be
 * swiped away. When the fragment attaches, the host activity is cast to MainInterface and stored.
 * That interface is handed to the adapter and also receives the create-profile click, so onAttach
 * must run before onCreateView. onCreateView reads the preselected profile id from the arguments.
 * loadProfiles then queries the database off the main thread and hands the result, together with
 * that id, to the adapter on the main thread.
 */
package co.oblatia.kit.activities.dialogs.blockingProfileBottomSheet;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.dialogs.blockingProfileBottomSheet.adapter.BlockingProfileAdapter;
import co.oblatia.kit.activities.main.MainInterface;
import co.oblatia.kit.db.entities.BlockingProfile;
import co.oblatia.kit.utils.AppSafePreferences;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BlockingProfilesFragment extends BottomSheetDialogFragment {

    private String TAG = "BlockingProfilesFragment";
    private MainInterface mainInterface;
    private BlockingProfileAdapter blockingProfileAdapter;
    private RecyclerView recyclerView;

    /**
     * Profile id the adapter should mark as selected; each holder compares it against its own
     * profile's id.
     */
    Integer selectedProfile;

    public static BlockingProfilesFragment newInstance() {
        return new BlockingProfilesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bs_dialog_profiles, container, false);


        final ImageButton close = view.findViewById(R.id.closeBsProfilesBtn);
        close.setOnClickListener(v -> {
            dismiss();
        });

        ConstraintLayout createNew = view.findViewById(R.id.layoutCreateProfile);
        createNew.setOnClickListener((v) -> {
            mainInterface.createBlockingProfile();
        });

        recyclerView = view.findViewById(R.id.recyclerView);
        // getActivity() serves as the Context for inflating rows, and mainInterface is whatever
        // onAttach stored, which is null if the activity is not a MainInterface.
        blockingProfileAdapter = new BlockingProfileAdapter(getActivity(), mainInterface);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(blockingProfileAdapter);

        // Bundle.getInt yields 0 when the key is absent, so this boxed value is never null here.
        selectedProfile = getArguments().getInt("SELECTED");

        loadProfiles();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the cast fails, only the stack trace is printed and mainInterface stays null.
            mainInterface = (MainInterface) getActivity();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The sheet's container view only exists once the dialog is shown, so the behavior is
        // configured in the show listener rather than directly here.
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
            // Expanded plus non-hideable means the sheet opens at full height and swiping down
            // does not dismiss it; the close button calls dismiss instead.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setHideable(false);
        });
        return dialog;
    }

    public void loadProfiles() {
        // The callable runs on an io thread and loads, with their sub-entities, the profiles owned
        // by the id stored under LOGGED_ID. The subscriber then runs on the main thread, where
        // views may be touched.
        Observable.fromCallable(() -> {
            List<BlockingProfile> blockingProfiles = OfftimeApp.get().getDB()
                    .blockingProfileDao()
                    .getAllByOwnerWithSubEntities(AppSafePreferences.getSafePreference("LOGGED_ID"));
            return blockingProfiles;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        profiles -> {
                            // With three or more loaded profiles (four rows once the adapter
                            // prepends its extra entry), the list gets a fixed height and scrolls
                            // inside it. For example, 165 dp on a 480 dpi screen is 495 px.
                            // Smaller lists keep the height set in the layout.
                            if (profiles.size() >= 3) {
                                final int DPMEASURE = 165;
                                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                                layoutParams.height = convertDpToPixel(DPMEASURE);
                                recyclerView.setLayoutParams(layoutParams);
                                recyclerView.setHasFixedSize(true);
                            }
                            blockingProfileAdapter.setBlockingProfileList(profiles, selectedProfile);
                        });
    }


    /**
     * Scales dp by densityDpi / 160 and rounds, using the system display metrics rather than the
     * fragment's context.
     */
    private int convertDpToPixel(float dp) {
        return Math.round(dp * (Resources.getSystem().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }
}
