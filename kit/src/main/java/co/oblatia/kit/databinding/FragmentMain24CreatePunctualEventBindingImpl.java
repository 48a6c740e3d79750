/*
 * Maps the inflated create-punctual-event tree to the fields and keeps the views in step with the
 * bound variables through a bit mask of dirty flags. Each setter, and each observed property
 * change routed through onFieldChange, ORs a bit into mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears the mask under the lock, reads only the values whose bits
 * are set, writes them to the views, and runs the toolbar's pending bindings. MainModel supplies
 * the texts and the button state, and MainViewModel supplies the click listeners. Text typed into
 * editTextBlockName flows back to MainModel through an inverse binding listener.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.oblatia.kit.db.entities.BlockingProfile;

public class FragmentMain24CreatePunctualEventBindingImpl extends FragmentMain24CreatePunctualEventBinding {

    /**
     * Describes the one included layout: toolbar_back at the root, index 0, whose binding is
     * stored in slot 7 of the mapped array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 14 is the number of slots in the mapped view array, indices 0 to 13, and matches the
        // count passed to mapBindings in the public constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_back"},
            new int[] {7},
            new int[] {co.oblatia.kit.R.layout.toolbar_back});
        // Views that have ids but no expressions are placed by id into slots 8 to 13.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(co.oblatia.kit.R.id.tvBlockTittle, 8);
        sViewsWithIds.put(co.oblatia.kit.R.id.tvProfileTittle, 9);
        sViewsWithIds.put(co.oblatia.kit.R.id.tvTimeStartTittle, 10);
        sViewsWithIds.put(co.oblatia.kit.R.id.tvTimeEndTittle, 11);
        sViewsWithIds.put(co.oblatia.kit.R.id.linearLayout3, 12);
        sViewsWithIds.put(co.oblatia.kit.R.id.tvOFFTIME, 13);
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener editTextBlockNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the edit text changes, once the watcher is attached in executeBindings; if
        // mMainM is null at that moment, the typed text is not stored anywhere.
        @Override
        public void onChange() {
            // Inverse of mainM.getEventNameCP()
            //         is mainM.setEventNameCP((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextBlockName);
            // mainM != null
            boolean mainMJavaLangObjectNull = false;
            // mainM
            co.oblatia.kit.activities.main.MainModel mainM = mMainM;



            mainMJavaLangObjectNull = (mainM) != (null);
            if (mainMJavaLangObjectNull) {


                mainM.setEventNameCP(((java.lang.String) callbackArg_0));
            }
        }
    };

    /**
     * mapBindings walks the root tree and fills a 14-slot array, which the private constructor
     * then casts into the typed fields.
     */
    public FragmentMain24CreatePunctualEventBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentMain24CreatePunctualEventBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observable slots are used: 0 for the menu model, 1 for the toolbar and 2 for the main
        // model, matching the cases in onFieldChange. Slot 0 is the root ConstraintLayout, 1 the
        // edit text and 6 the button.
        super(bindingComponent, root, 3
            , (android.widget.EditText) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Button) bindings[6]
            , (co.oblatia.kit.databinding.ToolbarBackBinding) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            );
        // Clears the tags of the views that carry expressions once they are mapped; setRootTag
        // then attaches this binding to the root view.
        this.editTextBlockName.setTag(null);
        this.parentLayout.setTag(null);
        this.sendFeedbackMessageBtn.setTag(null);
        this.tvDuration.setTag(null);
        this.tvProfileValue.setTag(null);
        this.tvTimeEnd.setTag(null);
        this.tvTimeStart.setTag(null);
        setRootTag(root);
        // Schedules a first pass with every block selected, so the views are filled before any
        // variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x400 is part of every mask tested in executeBindings,
                // so this single bit selects every read and every write, including the one-time
                // watcher setup.
                mDirtyFlags = 0x400L;
        }
        // The toolbar is refreshed together with this binding, so its views are rebound in the
        // same pass.
        toolbar.invalidateAll();
        requestRebind();
    }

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
            setMenuM((co.oblatia.kit.activities.MenuModel) variable);
        }
        else if (104 == variableId) {
            setMainVM((co.oblatia.kit.activities.main.MainViewModel) variable);
        }
        else if (103 == variableId) {
            setMainM((co.oblatia.kit.activities.main.MainModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMenuM(@Nullable co.oblatia.kit.activities.MenuModel MenuM) {
        // Observes the new menu model in slot 0, so its property changes reach onChangeMenuM and
        // set bit 0x1.
        updateRegistration(0, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    /**
     * There is no updateRegistration call, so changes inside the view model do not trigger a
     * rebind; only calling this setter again refreshes the click listeners, through bit 0x8.
     */
    public void setMainVM(@Nullable co.oblatia.kit.activities.main.MainViewModel MainVM) {
        this.mMainVM = MainVM;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }
    public void setMainM(@Nullable co.oblatia.kit.activities.main.MainModel MainM) {
        // Observes the main model in slot 2, so its property changes reach onChangeMainM.
        updateRegistration(2, MainM);
        this.mMainM = MainM;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(103);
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
                return onChangeToolbar((co.oblatia.kit.databinding.ToolbarBackBinding) object, fieldId);
            case 2 :
                return onChangeMainM((co.oblatia.kit.activities.main.MainModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuM(co.oblatia.kit.activities.MenuModel MenuM, int fieldId) {
        // Only field id 0 is handled, which sets the same bit as replacing the menu model.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(co.oblatia.kit.databinding.ToolbarBackBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Field id 0 sets 0x4, which every main-model block tests. Each other id sets one bit, and the
     * masks show its target: 86 gives 0x10, read under 0x414 (event name); 126 gives 0x20
     * (profile); 79 gives 0x40 (start time); 78 gives 0x80 (end time); 63 gives 0x100 (duration);
     * 25 gives 0x200 (button enabled). Any other id returns false and changes nothing.
     */
    private boolean onChangeMainM(co.oblatia.kit.activities.main.MainModel MainM, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 86) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 126) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 79) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 78) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.oblatia.kit.activities.MenuModel menuM = mMenuM;
        java.lang.String eventDateTimeStartCPMainMEventDateTimeStartCP = null;
        android.view.View.OnClickListener mainVMOnCreateEventPunctualClicked = null;
        co.oblatia.kit.activities.main.MainViewModel mainVM = mMainVM;
        android.view.View.OnClickListener mainVMOnEditStartDateTimeCreateEventPunctual = null;
        BlockingProfile mainMProfile = null;
        android.view.View.OnClickListener mainVMOnEditProfilePunctualClicked = null;
        android.view.View.OnClickListener mainVMOnEditEndDateTimeCreateEventPunctual = null;
        java.lang.String eventDateTimeEndCPMainMEventDateTimeEndCP = null;
        co.oblatia.kit.activities.main.MainModel mainM = mMainM;
        java.lang.String profileNameCPMainMProfileName = null;
        java.lang.String eventNameCPMainMEventNameCP = null;
        java.lang.String durationCPMainMDurationCP = null;
        boolean mainMBtnCreateEventPunctualEnabled = false;

        // 0x408 means either a full refresh or a replaced view model; when mainVM is null all four
        // listeners stay null.
        if ((dirtyFlags & 0x408L) != 0) {

                if (mainVM != null) {
                    // read mainVM.onCreateEventPunctualClicked
                    mainVMOnCreateEventPunctualClicked = mainVM.onCreateEventPunctualClicked;
                    // read mainVM.onEditStartDateTimeCreateEventPunctual
                    mainVMOnEditStartDateTimeCreateEventPunctual = mainVM.onEditStartDateTimeCreateEventPunctual;
                    // read mainVM.onEditProfilePunctualClicked
                    mainVMOnEditProfilePunctualClicked = mainVM.onEditProfilePunctualClicked;
                    // read mainVM.onEditEndDateTimeCreateEventPunctual
                    mainVMOnEditEndDateTimeCreateEventPunctual = mainVM.onEditEndDateTimeCreateEventPunctual;
                }
        }
        // With mainM present but getPunctualProfile returning null, mainMProfile stays null, the
        // profile name stays null, and tvProfileValue is set to null text.
        if ((dirtyFlags & 0x424L) != 0) {


                    // read mainM != null
                    if (mainM != null) {
                        // read mainM.getPunctualProfile()
                        mainMProfile = mainM.getPunctualProfile();
                    }

                // This check sits outside the mainM check because mainMProfile starts as null and
                // is only set when mainM exists.
                if (mainMProfile != null) {
                    // read mainM.getPunctualProfile().getProfileName()
                    profileNameCPMainMProfileName = mainMProfile.getProfileName();
                }
        }
        if ((dirtyFlags & 0x484L) != 0) {

                    // read mainM != null
                    if (mainM != null) {
                        // read mainM.getEventDateTimeEndCP()
                        eventDateTimeEndCPMainMEventDateTimeEndCP = mainM.getEventDateTimeEndCP();
                    }
        }
        if ((dirtyFlags & 0x444L) != 0) {



                    // read mainM != null
                    if (mainM != null) {
                        // read mainM.getEventDateTimeStartCP()
                        eventDateTimeStartCPMainMEventDateTimeStartCP = mainM.getEventDateTimeStartCP();
                    }
        }
        if ((dirtyFlags & 0x504L) != 0) {




                    // read mainM != null
                    if (mainM != null) {
                        // read mainM.getDurationCP()
                        durationCPMainMDurationCP = mainM.getDurationCP();
                    }
        }
        if ((dirtyFlags & 0x414L) != 0) {




                    // read mainM != null
                    if (mainM != null) {
                        // read mainM.getEventNameCP()
                        eventNameCPMainMEventNameCP = mainM.getEventNameCP();
                    }
        }
        // When mainM is null the flag keeps its default of false, so the button is disabled.
        if ((dirtyFlags & 0x604L) != 0) {




                    // read mainM != null
                    if (mainM != null) {
                        // read mainM.getBtnCreateEventPunctualEnabled()
                        mainMBtnCreateEventPunctualEnabled = mainM.getBtnCreateEventPunctualEnabled();
                    }
        }
        // batch finished
        if ((dirtyFlags & 0x414L) != 0) {

            // TextViewBindingAdapter.setText leaves the view untouched when its text already
            // equals the new value, so echoing typed text back from the model does not rewrite the
            // field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextBlockName, eventNameCPMainMEventNameCP);
        }
        if ((dirtyFlags & 0x400L) != 0) {

            // The watcher is attached only on a full refresh (0x400), because the inverse listener
            // is a fixed field and needs no re-attachment when the model changes.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextBlockName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextBlockNameandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            this.sendFeedbackMessageBtn.setEnabled(mainMBtnCreateEventPunctualEnabled);
        }
        if ((dirtyFlags & 0x408L) != 0) {

            // When the view model is null, null is passed to these views, which removes any
            // listener set earlier.
            this.sendFeedbackMessageBtn.setOnClickListener(mainVMOnCreateEventPunctualClicked);
            this.tvProfileValue.setOnClickListener(mainVMOnEditProfilePunctualClicked);
            this.tvTimeEnd.setOnClickListener(mainVMOnEditEndDateTimeCreateEventPunctual);
            this.tvTimeStart.setOnClickListener(mainVMOnEditStartDateTimeCreateEventPunctual);
        }
        if ((dirtyFlags & 0x401L) != 0) {

            // Hands the menu model to the toolbar binding only when it was replaced or changed
            // (0x1) or on a full refresh.
            this.toolbar.setMenuM(menuM);
        }
        if ((dirtyFlags & 0x504L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDuration, durationCPMainMDurationCP);
        }
        if ((dirtyFlags & 0x424L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProfileValue, profileNameCPMainMProfileName);
        }
        if ((dirtyFlags & 0x484L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimeEnd, eventDateTimeEndCPMainMEventDateTimeEndCP);
        }
        if ((dirtyFlags & 0x444L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimeStart, eventDateTimeStartCPMainMEventDateTimeStartCP);
        }
        // Runs the toolbar's pending bindings as part of this pass, after this layout's own views
        // are written.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
