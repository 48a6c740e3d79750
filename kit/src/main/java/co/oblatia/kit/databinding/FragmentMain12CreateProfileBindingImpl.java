/*
 * Binds the create-profile screen's views to three variables: a MenuModel passed on to the
 * included back toolbar, a MainModel that supplies the profile name, the blocking switches, the
 * counts and the save state, and a MainViewModel that supplies the delete and save click
 * listeners. Setters and change callbacks only OR bits into mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock and updates just the views
 * whose masks overlap them. Five inverse listeners copy edits from the name field and the four
 * switches back into the MainModel or its BlockingProfile, which keeps view and model in sync both
 * ways.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;

/**
 * Views reach the superclass as slots of a single 35-entry array. Slots 0–9 are views with binding
 * expressions, slot 10 is the included toolbar, and slots 11–34 are views found by id.
 */
public class FragmentMain12CreateProfileBindingImpl extends FragmentMain12CreateProfileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Thirty-five slots in total. The toolbar_back include lives inside the view at index 0
        // and is stored in slot 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(35);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_back"},
            new int[] {10},
            new int[] {R.layout.toolbar_back});
        // Views that have an id but no binding expression are looked up by id into slots 11
        // through 34. They are never re-tagged or touched in executeBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cardProfileName, 11);
        sViewsWithIds.put(R.id.tvProfileName, 12);
        sViewsWithIds.put(R.id.imageButtonProfileName, 13);
        sViewsWithIds.put(R.id.editText, 14);
        sViewsWithIds.put(R.id.cardCallAndSms, 15);
        sViewsWithIds.put(R.id.tvCallSMSName, 16);
        sViewsWithIds.put(R.id.imageButtonCallSMSName, 17);
        sViewsWithIds.put(R.id.textView12, 18);
        sViewsWithIds.put(R.id.textView13, 19);
        sViewsWithIds.put(R.id.textView14, 20);
        sViewsWithIds.put(R.id.view, 21);
        sViewsWithIds.put(R.id.tvContactListTittle, 22);
        sViewsWithIds.put(R.id.goToContactList, 23);
        sViewsWithIds.put(R.id.view2, 24);
        sViewsWithIds.put(R.id.cardApps, 25);
        sViewsWithIds.put(R.id.tvAppsTittle, 26);
        sViewsWithIds.put(R.id.imageButtonApps, 27);
        sViewsWithIds.put(R.id.tvBlockedApps, 28);
        sViewsWithIds.put(R.id.switchHinderPhone, 29);
        sViewsWithIds.put(R.id.tvBlockAppsOption, 30);
        sViewsWithIds.put(R.id.tvHinderPhoneUsage, 31);
        sViewsWithIds.put(R.id.separator3, 32);
        sViewsWithIds.put(R.id.goToAppList, 33);
        sViewsWithIds.put(R.id.separator4, 34);
    }

    /**
     * Fills all 35 slots in one pass over the root tree, then delegates to the private
     * constructor, which casts each slot to its declared type.
     */
    public FragmentMain12CreateProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private FragmentMain12CreateProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed slots: 0 for menuM, 1 for mainM and 2 for the toolbar
        // binding, matching the cases in onFieldChange. The casts must follow the superclass
        // constructor's parameter order, or a slot lands on the wrong field or throws
        // ClassCastException.
        super(bindingComponent, root, 3
            , (androidx.cardview.widget.CardView) bindings[25]
            , (androidx.cardview.widget.CardView) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageView) bindings[33]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageButton) bindings[27]
            , (android.widget.ImageButton) bindings[17]
            , (android.widget.ImageButton) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.view.View) bindings[32]
            , (android.view.View) bindings[34]
            , (android.widget.Switch) bindings[2]
            , (android.widget.Switch) bindings[3]
            , (android.widget.Switch) bindings[4]
            , (android.widget.Switch) bindings[6]
            , (android.widget.Switch) bindings[29]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (co.oblatia.kit.databinding.ToolbarBackBinding) bindings[10]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[24]
            );
        // These ten views were located through their tags during mapBindings. Clearing the tags
        // afterwards leaves them free for other use.
        this.etName.setTag(null);
        this.parentLayout.setTag(null);
        this.switch2.setTag(null);
        this.switch3.setTag(null);
        this.switch4.setTag(null);
        this.switchBlockApps.setTag(null);
        this.tvContactlistSize.setTag(null);
        this.tvDeleteProfile.setTag(null);
        this.tvQtyBloquedApps.setTag(null);
        this.tvSaveProfile.setTag(null);
        // Links the root view to this binding so the binding can be found from the view.
        // invalidateAll then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x200 rather than ORing it in. Every update mask in executeBindings
                // includes 0x200, so the next pass refreshes every view. The toolbar binds
                // separately and has to be invalidated on its own.
                mDirtyFlags = 0x200L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work while any flag is set here or in the included toolbar.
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
        // menuM
        if (106 == variableId) {
            setMenuM((co.oblatia.kit.activities.MenuModel) variable);
        }
        // mainM
        else if (103 == variableId) {
            setMainM((co.oblatia.kit.activities.main.MainModel) variable);
        }
        // mainVM
        else if (104 == variableId) {
            setMainVM((co.oblatia.kit.activities.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMenuM(@Nullable co.oblatia.kit.activities.MenuModel MenuM) {
        // Slot 0 watches MenuM for property changes and drops any earlier registration, so later
        // changes arrive through onFieldChange. Flag 0x1 appears only in mask 0x201, so only the
        // toolbar's menuM is rebound.
        updateRegistration(0, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    public void setMainM(@Nullable co.oblatia.kit.activities.main.MainModel MainM) {
        // Slot 1 watches MainM. Flag 0x2 is in every mainM-derived mask (0x212, 0x222, 0x242,
        // 0x282, 0x302), so swapping the model refreshes the name, the switches, both counts, the
        // delete visibility and the save state together.
        updateRegistration(1, MainM);
        this.mMainM = MainM;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }
    public void setMainVM(@Nullable co.oblatia.kit.activities.main.MainViewModel MainVM) {
        // MainVM is not registered for change callbacks. Its listener fields are read only when
        // this setter sets 0x8 or a full refresh runs.
        this.mMainVM = MainVM;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMenuM((co.oblatia.kit.activities.MenuModel) object, fieldId);
            case 1 :
                return onChangeMainM((co.oblatia.kit.activities.main.MainModel) object, fieldId);
            case 2 :
                return onChangeToolbar((co.oblatia.kit.databinding.ToolbarBackBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuM(co.oblatia.kit.activities.MenuModel MenuM, int fieldId) {
        // fieldId 0 means the whole object reported a change, so it is treated like replacing
        // menuM.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainM(co.oblatia.kit.activities.main.MainModel MainM, int fieldId) {
        // Each MainModel property gets its own flag so that only its views refresh. Example: a
        // blockingProfileSize change (fieldId 22) sets 0x80, which appears only in mask 0x282, so
        // only tvQtyBloquedApps gets new text. Unknown ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // blockingProfileName
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // blockingProfile
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // canBlockApps
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // blockingProfileSize
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // canSaveProfile
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(co.oblatia.kit.databinding.ToolbarBackBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock. Changes that arrive during the pass set
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read into a local once, so a setter running concurrently cannot swap it
        // mid-pass. The defaults (null, false, 0) are what the views receive when the source is
        // null.
        co.oblatia.kit.activities.MenuModel menuM = mMenuM;
        java.lang.String blockingProfileName = null;
        boolean blockIncomingPhoneCalls = false;
        boolean blockOutgoingPhoneCalls = false;
        java.lang.Integer profileId = null;
        co.oblatia.kit.db.entities.BlockingProfile blockingProfile = null;
        co.oblatia.kit.activities.main.MainModel mainM = mMainM;
        android.view.View.OnClickListener mainVMOnDeleteProfileClickedAndroidViewViewOnClickListener = null;
        co.oblatia.kit.activities.main.MainViewModel mainVM = mMainVM;
        int blockingProfileRootInt3_1Int8 = 0;
        java.lang.String blockingProfileBlockedPhonesSizeBlockingProfile = null;
        boolean canSaveProfile = false;
        boolean blockSMS = false;
        String blockingProfileSize = null;
        boolean canBlockApps = false;
        android.view.View.OnClickListener mainVMOnSaveProfileClickedAndroidViewViewOnClickListener = null;

        // 0x212 means a full refresh (0x200), mainM replaced (0x2) or blockingProfileName changed
        // (0x10).
        if ((dirtyFlags & 0x212L) != 0) {


                if (mainM != null) {
                    // read mainM.blockingProfileName
                    blockingProfileName = mainM.getBlockingProfileName();
                }
        }
        // 0x222 adds a blockingProfile change (0x20). All five profile fields are read together,
        // so a change to any of them refreshes the three profile switches, the delete button's
        // visibility and the contact count.
        if ((dirtyFlags & 0x222L) != 0) {


                if (mainM != null) {
                    // read mainM.blockingProfile
                    blockingProfile = mainM.getBlockingProfile();
                }


                // With no profile, the three switches fall back to unchecked, the contact count to
                // null, and profileId stays null.
                if (blockingProfile != null) {
                    // read blockingProfile.blockIncomingPhoneCalls
                    blockIncomingPhoneCalls = blockingProfile.getBlockIncomingPhoneCalls();
                    // read blockingProfile.blockedPhonesSize
                    blockingProfileBlockedPhonesSizeBlockingProfile = blockingProfile.blockedPhonesSize();
                    // read blockingProfile.blockSMS
                    blockSMS = blockingProfile.getBlockSMS();
                    // read blockingProfile.blockOutgoingPhoneCalls
                    blockOutgoingPhoneCalls = blockingProfile.getBlockOutgoingPhoneCalls();
                    // read blockingProfile.profileId
                    profileId = blockingProfile.getProfileId();
                }


                // read (blockingProfile.profileId) == (null)
                boolean blockingProfileRootInt3_1IntProfileIdNull = (profileId) == (null);
            if((dirtyFlags & 0x222L) != 0) {
                if(blockingProfileRootInt3_1IntProfileIdNull) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                // read blockingProfile.profileId == null ? 8 : 0
                blockingProfileRootInt3_1Int8 = ((blockingProfileRootInt3_1IntProfileIdNull) ? (8) : (0));
        }
        // 0x242: a canBlockApps change, a model swap or a full refresh re-reads this value.
        if ((dirtyFlags & 0x242L) != 0) {


                if (mainM != null) {
                    // read mainM.canBlockApps
                    canBlockApps = mainM.getCanBlockApps();
                }
        }
        // 0x282: a blockingProfileSize change, a model swap or a full refresh re-reads this value.
        if ((dirtyFlags & 0x282L) != 0) {


                if (mainM != null) {
                    // read mainM.blockingProfileSize
                    blockingProfileSize = mainM.getBlockingProfileSize();
                }
        }
        // 0x302: a canSaveProfile change, a model swap or a full refresh re-reads this value.
        if ((dirtyFlags & 0x302L) != 0) {


                if (mainM != null) {
                    // read mainM.canSaveProfile
                    canSaveProfile = mainM.getCanSaveProfile();
                }
        }
        // 0x208 depends only on mainVM and a full refresh, never on mainM, because the listeners
        // are plain fields of the view model. A null mainVM leaves both listeners null, which
        // removes the click handling from both views.
        if ((dirtyFlags & 0x208L) != 0) {


                if (mainVM != null) {
                    // read mainVM.onDeleteProfileClicked
                    mainVMOnDeleteProfileClickedAndroidViewViewOnClickListener = mainVM.onDeleteProfileClicked;
                    // read mainVM.onSaveProfileClicked
                    mainVMOnSaveProfileClickedAndroidViewViewOnClickListener = mainVM.onSaveProfileClicked;
                }
        }

        if ((dirtyFlags & 0x212L) != 0) {

            // Goes through the adapter rather than a direct setText, so an unchanged value does
            // not reset the field while the user is typing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etName, blockingProfileName);
        }
        // Watchers and checked listeners are attached only on a full refresh (0x200). They point
        // at this binding's own listener fields, which are assigned once when the object is built.
        if ((dirtyFlags & 0x200L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etNameandroidTextAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switch2, (android.widget.CompoundButton.OnCheckedChangeListener)null, switch2androidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switch3, (android.widget.CompoundButton.OnCheckedChangeListener)null, switch3androidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switch4, (android.widget.CompoundButton.OnCheckedChangeListener)null, switch4androidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.switchBlockApps, (android.widget.CompoundButton.OnCheckedChangeListener)null, switchBlockAppsandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x222L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switch2, blockIncomingPhoneCalls);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switch3, blockOutgoingPhoneCalls);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switch4, blockSMS);
            // 8 is View.GONE and 0 is View.VISIBLE. A profile with a null profileId, or no profile
            // at all, hides the delete button; profileId 5 gives 0 and shows it.
            this.tvDeleteProfile.setVisibility(blockingProfileRootInt3_1Int8);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContactlistSize, blockingProfileBlockedPhonesSizeBlockingProfile);
        }
        if ((dirtyFlags & 0x242L) != 0) {

            // This switch follows mainM.canBlockApps, not a BlockingProfile field like the other
            // three.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchBlockApps, canBlockApps);
        }
        if ((dirtyFlags & 0x201L) != 0) {

            // Hands menuM to the included toolbar binding.
            this.toolbar.setMenuM(menuM);
        }
        if ((dirtyFlags & 0x208L) != 0) {

            this.tvDeleteProfile.setOnClickListener(mainVMOnDeleteProfileClickedAndroidViewViewOnClickListener);
            this.tvSaveProfile.setOnClickListener(mainVMOnSaveProfileClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x282L) != 0) {

            // Shows mainM.blockingProfileSize, while tvContactlistSize shows the profile's
            // blockedPhonesSize.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvQtyBloquedApps, blockingProfileSize);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            // With a null mainM, canSaveProfile stays false, so the save button is disabled.
            this.tvSaveProfile.setEnabled(canSaveProfile);
        }
        // Runs the toolbar's pending bindings inside this pass, after its menuM has been set
        // above.
        executeBindingsOn(toolbar);
    }
    /**
     * Fires on etName text changes once the watcher is attached. It reads the current text and
     * writes it through setBlockingProfileName, dropping the edit if mainM is null. A resulting
     * fieldId 21 notice sets 0x10, and the adapter's setText then finds equal text and leaves the
     * field alone.
     */
    private androidx.databinding.InverseBindingListener etNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mainM.blockingProfileName
            //         is mainM.setBlockingProfileName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etName);
            // localize variables for thread safety
            // mainM
            co.oblatia.kit.activities.main.MainModel mainM = mMainM;
            // mainM.setBlockingProfileName((java.lang.String) callbackArg_0)
            boolean mainMJavaLangObjectNull = false;
            // mainM != null
            mainMJavaLangObjectNull = (mainM) != (null);
            if (mainMJavaLangObjectNull) {


                mainM.setBlockingProfileName(((java.lang.String) callbackArg_0));
            }
        }
    };
    /**
     * Copies switch2's checked state into the current profile's blockIncomingPhoneCalls. When
     * mainM or its blockingProfile is null, the toggle stays only on screen.
     */
    private androidx.databinding.InverseBindingListener switch2androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mainM.blockingProfile.blockIncomingPhoneCalls
            //         is mainM.blockingProfile.setBlockIncomingPhoneCalls((boolean) callbackArg_0)
            boolean callbackArg_0 = switch2.isChecked();
            // localize variables for thread safety
            // mainM
            co.oblatia.kit.activities.main.MainModel mainM = mMainM;
            // mainM.blockingProfile
            co.oblatia.kit.db.entities.BlockingProfile mainMBlockingProfile = null;
            // mainM != null
            boolean mainMJavaLangObjectNull = false;



            mainMJavaLangObjectNull = (mainM) != (null);
            if (mainMJavaLangObjectNull) {


                mainMBlockingProfile = mainM.getBlockingProfile();

                if(mainMBlockingProfile != null) {
                    mainMBlockingProfile.setBlockIncomingPhoneCalls(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same path as switch2, writing to blockOutgoingPhoneCalls.
     */
    private androidx.databinding.InverseBindingListener switch3androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mainM.blockingProfile.blockOutgoingPhoneCalls
            //         is mainM.blockingProfile.setBlockOutgoingPhoneCalls((boolean) callbackArg_0)
            boolean callbackArg_0 = switch3.isChecked();
            // localize variables for thread safety
            // mainM
            co.oblatia.kit.activities.main.MainModel mainM = mMainM;
            // mainM.blockingProfile
            co.oblatia.kit.db.entities.BlockingProfile mainMBlockingProfile = null;
            // mainM != null
            boolean mainMJavaLangObjectNull = false;



            mainMJavaLangObjectNull = (mainM) != (null);
            if (mainMJavaLangObjectNull) {


                mainMBlockingProfile = mainM.getBlockingProfile();

                if(mainMBlockingProfile != null) {
                    mainMBlockingProfile.setBlockOutgoingPhoneCalls(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same path as switch2, writing to blockSMS.
     */
    private androidx.databinding.InverseBindingListener switch4androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mainM.blockingProfile.blockSMS
            //         is mainM.blockingProfile.setBlockSMS((boolean) callbackArg_0)
            boolean callbackArg_0 = switch4.isChecked();
            // localize variables for thread safety
            // mainM
            co.oblatia.kit.activities.main.MainModel mainM = mMainM;
            // mainM.blockingProfile
            co.oblatia.kit.db.entities.BlockingProfile mainMBlockingProfile = null;
            // mainM != null
            boolean mainMJavaLangObjectNull = false;



            mainMJavaLangObjectNull = (mainM) != (null);
            if (mainMJavaLangObjectNull) {


                mainMBlockingProfile = mainM.getBlockingProfile();

                if(mainMBlockingProfile != null) {
                    mainMBlockingProfile.setBlockSMS(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Writes straight to mainM.setCanBlockApps, so no profile is needed, only a non-null mainM.
     */
    private androidx.databinding.InverseBindingListener switchBlockAppsandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mainM.canBlockApps
            //         is mainM.setCanBlockApps((boolean) callbackArg_0)
            boolean callbackArg_0 = switchBlockApps.isChecked();
            // localize variables for thread safety
            // mainM
            co.oblatia.kit.activities.main.MainModel mainM = mMainM;
            // mainM != null
            boolean mainMJavaLangObjectNull = false;



            mainMJavaLangObjectNull = (mainM) != (null);
            if (mainMJavaLangObjectNull) {


                mainM.setCanBlockApps(((boolean) (callbackArg_0)));
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): menuM
        flag 1 (0x2L): mainM
        flag 2 (0x4L): toolbar
        flag 3 (0x8L): mainVM
        flag 4 (0x10L): mainM.blockingProfileName
        flag 5 (0x20L): mainM.blockingProfile
        flag 6 (0x40L): mainM.canBlockApps
        flag 7 (0x80L): mainM.blockingProfileSize
        flag 8 (0x100L): mainM.canSaveProfile
        flag 9 (0x200L): null
        flag 10 (0x400L): blockingProfile.profileId == null ? 8 : 0
        flag 11 (0x800L): blockingProfile.profileId == null ? 8 : 0
    flag mapping end*/
}
