/*
 * Binds a profile-detail screen: six text views show fields of the BlockingProfile that a
 * MainModel returns, a seventh shows the model's own profile-size text, and an included back
 * toolbar receives the MenuModel. Setters and observer callbacks only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the object lock and
 * refreshes only the views whose masks match. Bit 0x1 follows MenuM, 0x2 the toolbar, 0x4 MainM
 * itself, 0x10 and 0x20 two MainM properties, and 0x40 a full invalidation.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.activities.main.MainModel;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.db.entities.BlockingProfile;

public class FragmentMain13ViewProfileBindingImpl extends FragmentMain13ViewProfileBinding  {

    /**
     * Describes the single include: inside the root at binding index 0, a toolbar_back layout
     * fills index 8 of the 17-slot binding array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views found only by id get fixed slots 9 to 16, so the constructor can cast bindings[9] to
     * bindings[16] to the guideline, image and linear layouts.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_back"},
            new int[] {8},
            new int[] {R.layout.toolbar_back});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline2, 9);
        sViewsWithIds.put(R.id.imageView4, 10);
        sViewsWithIds.put(R.id.linearLayout6, 11);
        sViewsWithIds.put(R.id.linearLayout8, 12);
        sViewsWithIds.put(R.id.linearLayout9, 13);
        sViewsWithIds.put(R.id.linearLayout10, 14);
        sViewsWithIds.put(R.id.linearLayout11, 15);
        sViewsWithIds.put(R.id.linearLayout12, 16);
    }
    // views
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView7;

    /**
     * mapBindings walks the root once and fills a 17-slot array from the include and id tables. It
     * then hands that array to the private constructor, which casts each slot to its view type.
     */
    public FragmentMain13ViewProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentMain13ViewProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed slots: 0 for MenuM, 1 for the toolbar binding, 2 for
        // MainM, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (Guideline) bindings[9]
            , (ImageView) bindings[10]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[15]
            , (LinearLayout) bindings[16]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[12]
            , (LinearLayout) bindings[13]
            , (ConstraintLayout) bindings[0]
            , (ToolbarBackBinding) bindings[8]
            );
        // Each tag is cleared after the cast, which removes the marker that let mapBindings locate
        // the view.
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.parentLayout.setTag(null);
        // invalidateAll comes last because it dereferences the toolbar field and schedules the
        // first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x40 rather than OR-ing replaces any earlier bits. 0x40 is part of all
                // three masks used in executeBindings (0x64, 0x54, 0x41), so the next pass
                // refreshes every view.
                mDirtyFlags = 0x40L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if any own bit is set or the included toolbar still has pending work,
     * so a caller waiting for settled views also waits on the toolbar.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (106 == variableId) {
            setMenuM((MenuModel) variable);
        }
        else if (104 == variableId) {
            setMainVM((MainViewModel) variable);
        }
        else if (103 == variableId) {
            setMainM((MainModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMenuM(@Nullable MenuModel MenuM) {
        // updateRegistration moves the slot-0 observer to the new model, so its later changes
        // reach onChangeMenuM. Bit 0x1 then makes the next pass pass the model on to the toolbar.
        updateRegistration(0, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    public void setMainVM(@Nullable MainViewModel MainVM) {
        // Only stores the view model: it has no observer slot and sets no dirty bit, so changing
        // it alone triggers no rebind, and executeBindings never reads it.
        this.mMainVM = MainVM;
    }
    public void setMainM(@Nullable MainModel MainM) {
        // Same steps as setMenuM but with slot 2 and bit 0x4. Because 0x4 is in both masks 0x64
        // and 0x54, a new MainM refreshes all seven text views.
        updateRegistration(2, MainM);
        this.mMainM = MainM;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The toolbar is a separate binding, so it needs the same owner to observe lifecycle-aware
        // data.
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMenuM((MenuModel) object, fieldId);
            case 1 :
                return onChangeToolbar((ToolbarBackBinding) object, fieldId);
            case 2 :
                return onChangeMainM((MainModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuM(MenuModel MenuM, int fieldId) {
        // Field id 0 stands for the whole object changing and marks bit 0x1; any other id from
        // MenuM is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(ToolbarBackBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainM(MainModel MainM, int fieldId) {
        // Maps MainM changes to bits: id 0 to 0x4, id 20 to 0x10 and id 22 to 0x20, and any other
        // id returns false. For example, id 22 alone sets 0x20, which matches mask 0x64 but not
        // 0x54, so only mboundView7 is rewritten.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so a change arriving during this pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MenuModel menuM = mMenuM;
        MainModel mainM = mMainM;
        // These locals start as null or false, so a missing model or profile yields null text and
        // the "no" string in the four yes/no fields.
        String blockingProfileSize = null;
        boolean blockingProfileBlockIncomingPhoneCalls = false;
        boolean blockingProfileBlockOutgoingPhoneCalls = false;
        BlockingProfile blockingProfile = null;
        String blockingProfileProfileName = null;
        boolean blockingProfileBlockApps = false;
        String blockingProfileBlockedPhonesBlockedPhonesSize = null;
        boolean blockingProfileBlockSMS = false;
        String blockingProfileBlockIncomingPhoneCallsBlockingProfileBlockIncomingPhoneCallsBoolean = null;
        String blockingProfileBlockOutgoingPhoneCallsBlockingProfileBlockOutgoingPhoneCallsBoolean = null;
        String blockingProfileBlockSMSBlockingProfileBlockSMSBoolean = null;
        String blockingProfileBlockAppsBlockingProfileBlockAppsBoolean = null;

        // 0x64 is full invalidation, a new MainM or MainM field 22; only then is the profile-size
        // text read again.
        if ((dirtyFlags & 0x64L) != 0) {
            // read mainM != null
            boolean mainMJavaLangObjectNull = false;
            // read mainM
            MainModel mainM1 = mainM;

            mainMJavaLangObjectNull = (mainM) != (null);
            if (mainMJavaLangObjectNull) {

                blockingProfileSize = mainM1.getBlockingProfileSize();
            }
        }
        // 0x54 is full invalidation, a new MainM or MainM field 20. If mainM or its profile is
        // null, the name and blocked-phones text stay null and all four flags stay false.
        if ((dirtyFlags & 0x54L) != 0) {

                // read mainM.blockingProfile
                blockingProfile = ((mainM != null) ? mainM.getBlockingProfile() : null);

                // read mainM.blockingProfile != null
                boolean mainMBlockingProfileJavaLangObjectNull = false;

                mainMBlockingProfileJavaLangObjectNull = (blockingProfile) != (null);
                if (mainMBlockingProfileJavaLangObjectNull) {

                    blockingProfileBlockedPhonesBlockedPhonesSize = blockingProfile.blockedPhonesSize();
                    blockingProfileProfileName = blockingProfile.getProfileName();
                    blockingProfileBlockApps = blockingProfile.getBlockApps();
                    blockingProfileBlockSMS = blockingProfile.getBlockSMS();
                    blockingProfileBlockOutgoingPhoneCalls = blockingProfile.getBlockOutgoingPhoneCalls();
                    blockingProfileBlockIncomingPhoneCalls = blockingProfile.getBlockIncomingPhoneCalls();
                }
        }
        // Each flag picks the yes or no string from that view's resources. For example, a profile
        // that blocks SMS but not apps shows yes in mboundView5 and no in mboundView6.
        if ((dirtyFlags & 0x54L) != 0) {

                if (blockingProfileBlockIncomingPhoneCalls) {
                        // read mainM.blockingProfile.blockIncomingPhoneCalls ? @string/yes : @string/no
                        dirtyFlags |= 0x400L;
                }
                else {
                        // read mainM.blockingProfile.blockIncomingPhoneCalls ? @string/yes : @string/no
                        dirtyFlags |= 0x200L;
                }
                if (blockingProfileBlockOutgoingPhoneCalls) {
                        // read mainM.blockingProfile.blockOutgoingPhoneCalls ? @string/yes : @string/no
                        dirtyFlags |= 0x4000L;
                }
                else {
                        // read mainM.blockingProfile.blockOutgoingPhoneCalls ? @string/yes : @string/no
                        dirtyFlags |= 0x2000L;
                }
                if (blockingProfileBlockSMS) {
                        // read mainM.blockingProfile.blockSMS ? @string/yes : @string/no
                        dirtyFlags |= 0x100L;
                }
                else {
                        // read mainM.blockingProfile.blockSMS ? @string/yes : @string/no
                        dirtyFlags |= 0x80L;
                }
                if (blockingProfileBlockApps) {
                        // read mainM.blockingProfile.blockApps ? @string/yes : @string/no
                        dirtyFlags |= 0x1000L;
                }
                else {
                        // read mainM.blockingProfile.blockApps ? @string/yes : @string/no
                        dirtyFlags |= 0x800L;
                }

                // read mainM.blockingProfile.blockIncomingPhoneCalls ? @string/yes : @string/no
                blockingProfileBlockIncomingPhoneCallsBlockingProfileBlockIncomingPhoneCallsBoolean = blockingProfileBlockIncomingPhoneCalls ? mboundView2.getResources().getString(R.string.yes) : mboundView2.getResources().getString(R.string.no);
                // read mainM.blockingProfile.blockOutgoingPhoneCalls ? @string/yes : @string/no
                blockingProfileBlockOutgoingPhoneCallsBlockingProfileBlockOutgoingPhoneCallsBoolean = blockingProfileBlockOutgoingPhoneCalls ? mboundView3.getResources().getString(R.string.yes) : mboundView3.getResources().getString(R.string.no);
                // read mainM.blockingProfile.blockSMS ? @string/yes : @string/no
                blockingProfileBlockSMSBlockingProfileBlockSMSBoolean = blockingProfileBlockSMS ? mboundView5.getResources().getString(R.string.yes) : mboundView5.getResources().getString(R.string.no);
                // read mainM.blockingProfile.blockApps ? @string/yes : @string/no
                blockingProfileBlockAppsBlockingProfileBlockAppsBoolean = blockingProfileBlockApps ? mboundView6.getResources().getString(R.string.yes) : mboundView6.getResources().getString(R.string.no);
        }
        // The six profile texts are written together because they all depend on the same mask.
        if ((dirtyFlags & 0x54L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, blockingProfileProfileName);
            TextViewBindingAdapter.setText(this.mboundView2, blockingProfileBlockIncomingPhoneCallsBlockingProfileBlockIncomingPhoneCallsBoolean);
            TextViewBindingAdapter.setText(this.mboundView3, blockingProfileBlockOutgoingPhoneCallsBlockingProfileBlockOutgoingPhoneCallsBoolean);
            TextViewBindingAdapter.setText(this.mboundView4, blockingProfileBlockedPhonesBlockedPhonesSize);
            TextViewBindingAdapter.setText(this.mboundView5, blockingProfileBlockSMSBlockingProfileBlockSMSBoolean);
            TextViewBindingAdapter.setText(this.mboundView6, blockingProfileBlockAppsBlockingProfileBlockAppsBoolean);
        }
        // mboundView7 shows text taken from MainM itself rather than from the profile, so it has
        // its own mask.
        if ((dirtyFlags & 0x64L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView7, blockingProfileSize);
        }
        // 0x41 is full invalidation or a new MenuM; the toolbar's own setter then marks the
        // toolbar dirty.
        if ((dirtyFlags & 0x41L) != 0) {

            this.toolbar.setMenuM(menuM);
        }
        // Runs the toolbar's pending bindings within this pass, so both bindings update together.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
