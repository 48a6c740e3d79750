/*
 * Connects the daily-event creation screen's views to a MenuModel, a MainModel and a
 * MainViewModel. It pushes model values into text views, toggles and a button, and writes user
 * edits back into the model. The setters and the observed-field callbacks only OR bits into the
 * shared mDirtyFlags and request a rebind; executeBindings later snapshots and clears those bits
 * and updates only the views whose mask matches. The included toolbar is a ToolbarBackBinding that
 * receives menuM, shares the lifecycle owner, and is invalidated and executed alongside this
 * binding. The name field and the eight day toggles are two-way: InverseBindingListener fields
 * write the view state back into mainM whenever mainM is non-null.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;

public class FragmentMain22CreateDailyEventBindingImpl extends FragmentMain22CreateDailyEventBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Twenty-three slots match the count passed to mapBindings; slot 15 is filled by the
        // included toolbar_back layout, which sits under the root at index 0 and is later cast to
        // ToolbarBackBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(23);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_back"},
            new int[] {15},
            new int[] {R.layout.toolbar_back});
        // Views found by id rather than by binding, mapped to slots 16 through 22; none of them
        // receives a value or listener in executeBindings, they are only cast and handed to the
        // superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvBlockTittle, 16);
        sViewsWithIds.put(R.id.tvProfileTittle, 17);
        sViewsWithIds.put(R.id.tvTimeStartTittle, 18);
        sViewsWithIds.put(R.id.tvTimeEndTittle, 19);
        sViewsWithIds.put(R.id.periodicityDayWeekComponentsLayout, 20);
        sViewsWithIds.put(R.id.linearLayout3, 21);
        sViewsWithIds.put(R.id.tvOFFTIME, 22);
    }
    /**
     * One bit per source, as listed in the flag mapping at the end of the class. Starting at -1
     * marks everything dirty, though the constructor narrows it to 0x40000 through invalidateAll.
     * Every read and write of it happens under synchronized(this).
     */
    private long mDirtyFlags = -1L;

    /**
     * Resolves the root's views into the 23-slot array, then delegates to the private constructor,
     * which casts each slot to its view type.
     */
    public FragmentMain22CreateDailyEventBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentMain22CreateDailyEventBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable local slots used by updateRegistration and
        // onFieldChange: 0 for menuM, 1 for mainM, 2 for the toolbar. The slot casts here must
        // follow the superclass constructor's parameter order, so a cast placed in the wrong
        // position fails with ClassCastException when the binding is created.
        super(bindingComponent, root, 3
            , (android.widget.EditText) bindings[1]
            , (android.widget.LinearLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ToggleButton) bindings[12]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.ToggleButton) bindings[9]
            , (android.widget.ToggleButton) bindings[5]
            , (android.widget.ToggleButton) bindings[10]
            , (android.widget.ToggleButton) bindings[11]
            , (android.widget.ToggleButton) bindings[8]
            , (android.widget.ToggleButton) bindings[6]
            , (android.widget.ToggleButton) bindings[7]
            , (android.widget.Button) bindings[14]
            , (co.oblatia.kit.databinding.ToolbarBackBinding) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[18]
            );
        // Each view that later receives a value or listener in executeBindings has its tag reset
        // to null once the slots are mapped.
        this.editTextBlockName.setTag(null);
        this.parentLayout.setTag(null);
        this.periodicityDayWeekAllDaysText.setTag(null);
        this.periodicityDayWeekFridayText.setTag(null);
        this.periodicityDayWeekMondayText.setTag(null);
        this.periodicityDayWeekSaturdayText.setTag(null);
        this.periodicityDayWeekSundayText.setTag(null);
        this.periodicityDayWeekThursdayText.setTag(null);
        this.periodicityDayWeekTuesdayText.setTag(null);
        this.periodicityDayWeekWednesdayText.setTag(null);
        this.sendFeedbackMessageBtn.setTag(null);
        this.tvDuration.setTag(null);
        this.tvProfileValue.setTag(null);
        this.tvTimeEnd.setTag(null);
        this.tvTimeStart.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view, then
        // invalidateAll sets only the 0x40000 bit. Every mask in executeBindings includes that
        // bit, so the first pass writes every view and attaches the two-way listeners.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so any finer bits still pending are replaced; nothing is lost
        // because 0x40000 alone selects every update branch.
        synchronized(this) {
                mDirtyFlags = 0x40000L;
        }
        // The included toolbar is invalidated too, so its first pass also writes everything.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending when any own bit is set or when the included toolbar still has work; both
            // must be clear for false.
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
        // Maps variable ids to typed setters: 106, 103 and 104 go to setMenuM, setMainM and
        // setMainVM. Any other id returns false, and a value of the wrong type throws
        // ClassCastException at its cast.
        boolean variableSet = true;
        if (106 == variableId) {
            setMenuM((co.oblatia.kit.activities.MenuModel) variable);
        }
        else if (103 == variableId) {
            setMainM((co.oblatia.kit.activities.main.MainModel) variable);
        }
        else if (104 == variableId) {
            setMainVM((co.oblatia.kit.activities.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMenuM(@Nullable co.oblatia.kit.activities.MenuModel MenuM) {
        // Moves the observer in local slot 0 to the new MenuModel, so later changes on it arrive
        // in onFieldChange with localFieldId 0. Passing null leaves slot 0 unobserved.
        updateRegistration(0, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            // Bit 0x1 is read only by the 0x40001 branch, which hands menuM to the toolbar.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
        // Schedules the pass rather than running it now, so several setter calls in a row are
        // applied in one executeBindings.
        super.requestRebind();
    }
    public void setMainM(@Nullable co.oblatia.kit.activities.main.MainModel MainM) {
        // Registers the MainModel in local slot 1. Bit 0x2 is part of every mainM-derived mask, so
        // replacing the model re-reads and rewrites all of its values, while a change inside the
        // same model sets only that property's bit.
        updateRegistration(1, MainM);
        this.mMainM = MainM;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }
    public void setMainVM(@Nullable co.oblatia.kit.activities.main.MainViewModel MainVM) {
        // No observer is registered here, unlike the other two setters, so the four click
        // listeners are refreshed only when this setter runs again or on invalidateAll, not when
        // fields inside the view model change.
        this.mMainVM = MainVM;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is also passed to the included toolbar, so both bindings follow the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the local slot given to updateRegistration. A true result means a bit was
        // set and a rebind follows; false means the change is ignored.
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
        // fieldId 0 stands for a change to the whole MenuModel and is handled like replacing it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainM(co.oblatia.kit.activities.main.MainModel MainM, int fieldId) {
        // Maps each observed MainModel property id to the bit named in the flag mapping, so only
        // the views bound to that property update. Example: fieldId 85 sets 0x10, and the 0x40012
        // mask then re-reads eventNameCD and rewrites editTextBlockName alone. fieldId 0 is
        // treated like replacing mainM, and ids not listed return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 85) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 84) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 49) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 83) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 53) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 54) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 55) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 56) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 57) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 58) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 3) {
            // fieldId 3 sets 0x8000, which only the 0x48002 mask reads, for the all-days toggle.
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 62) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 24) {
            // fieldId 24 sets 0x20000, read only by the 0x60002 mask that drives the button's
            // enabled state.
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(co.oblatia.kit.databinding.ToolbarBackBinding Toolbar, int fieldId) {
        // Bit 0x4 records a change to the included toolbar as a whole; its own values are applied
        // by executeBindingsOn at the end of every pass.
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
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a change that arrives during this
        // pass sets fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Model references are read once into locals, so the whole pass works against one set even
        // if a setter runs meanwhile.
        co.oblatia.kit.activities.MenuModel menuM = mMenuM;
        // These defaults are what gets written when mainM or mainVM is null: texts are cleared,
        // toggles unchecked, the button disabled and the click listeners set to null.
        java.lang.String mainMDurationCD = null;
        java.lang.String mainMDailyProfileGetProfileName = null;
        boolean mainMDay1Selected = false;
        boolean mainMBtnCreateEventDailyEnabled = false;
        boolean mainMDay5Selected = false;
        boolean mainMDay6Selected = false;
        boolean mainMDay7Selected = false;
        boolean mainMIsAllDaysSelected = false;
        boolean mainMDay2Selected = false;
        boolean mainMDay3Selected = false;
        boolean mainMDay4Selected = false;
        java.lang.String mainMEventHourStartCD = null;
        java.lang.String mainMEventNameCD = null;
        java.lang.String mainMEventHourEndCD = null;
        android.view.View.OnClickListener mainVMOnEditProfileDailyClickedAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener mainVMOnEditEndHourCreateEventDailyAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener mainVMOnEditStartHourCreateEventDailyAndroidViewViewOnClickListener = null;
        co.oblatia.kit.activities.main.MainModel mainM = mMainM;
        android.view.View.OnClickListener mainVMOnCreateEventDailyClickedAndroidViewViewOnClickListener = null;
        co.oblatia.kit.activities.main.MainViewModel mainVM = mMainVM;
        co.oblatia.kit.db.entities.BlockingProfile mainMDailyProfile = null;

        // 0x7fff2 is the union of every mainM-derived mask (bit 0x2 plus bits 0x10 through
        // 0x40000), so none of the reads below run when only menuM, the toolbar or mainVM changed.
        if ((dirtyFlags & 0x7fff2L) != 0) {


            // Each mask is 0x40000 (full invalidation) OR 0x2 (mainM replaced) OR the property's
            // own bit. Here 0x50002 = 0x40000 + 0x10000 + 0x2, so durationCD is re-read on full
            // invalidation, on a new mainM, or when durationCD alone changed.
            if ((dirtyFlags & 0x50002L) != 0) {
                    if (mainM != null) {
                        // read mainM.durationCD
                        mainMDurationCD = mainM.getDurationCD();
                    }
            }
            if ((dirtyFlags & 0x40042L) != 0) {
                    if (mainM != null) {
                        // read mainM.dailyProfile
                        mainMDailyProfile = mainM.getDailyProfile();
                    }


                    // The profile name needs two non-null steps. With mainM or its dailyProfile
                    // null the name stays null, and tvProfileValue is cleared.
                    if (mainMDailyProfile != null) {
                        // read mainM.dailyProfile.profileName
                        mainMDailyProfileGetProfileName = mainMDailyProfile.getProfileName();
                    }
            }
            if ((dirtyFlags & 0x41002L) != 0) {
                    if (mainM != null) {
                        // read mainM.day5Selected
                        mainMDay5Selected = mainM.getDay5Selected();
                    }
            }
            if ((dirtyFlags & 0x40102L) != 0) {
                    if (mainM != null) {
                        // read mainM.day1Selected
                        mainMDay1Selected = mainM.getDay1Selected();
                    }
            }
            // 0x60002 holds bit 0x20000, so a change to btnCreateEventDailyEnabled re-reads the
            // enabled state and nothing else.
            if ((dirtyFlags & 0x60002L) != 0) {
                    if (mainM != null) {
                        // read mainM.btnCreateEventDailyEnabled
                        mainMBtnCreateEventDailyEnabled = mainM.getBtnCreateEventDailyEnabled();
                    }
            }
            if ((dirtyFlags & 0x42002L) != 0) {
                    if (mainM != null) {
                        // read mainM.day6Selected
                        mainMDay6Selected = mainM.getDay6Selected();
                    }
            }
            if ((dirtyFlags & 0x44002L) != 0) {
                    if (mainM != null) {
                        // read mainM.day7Selected
                        mainMDay7Selected = mainM.getDay7Selected();
                    }
            }
            // Bit 0x8000 selects this read; it uses isAllDaysSelected(), the getter paired with
            // the all-days toggle.
            if ((dirtyFlags & 0x48002L) != 0) {
                    if (mainM != null) {
                        // read mainM.isAllDaysSelected()
                        mainMIsAllDaysSelected = mainM.isAllDaysSelected();
                    }
            }
            if ((dirtyFlags & 0x40202L) != 0) {
                    if (mainM != null) {
                        // read mainM.day2Selected
                        mainMDay2Selected = mainM.getDay2Selected();
                    }
            }
            if ((dirtyFlags & 0x40402L) != 0) {
                    if (mainM != null) {
                        // read mainM.day3Selected
                        mainMDay3Selected = mainM.getDay3Selected();
                    }
            }
            if ((dirtyFlags & 0x40802L) != 0) {
                    if (mainM != null) {
                        // read mainM.day4Selected
                        mainMDay4Selected = mainM.getDay4Selected();
                    }
            }
            // Bit 0x20 is the start hour and 0x80 the end hour; each read is paired with a write
            // of the same mask below.
            if ((dirtyFlags & 0x40022L) != 0) {
                    if (mainM != null) {
                        // read mainM.eventHourStartCD
                        mainMEventHourStartCD = mainM.getEventHourStartCD();
                    }
            }
            if ((dirtyFlags & 0x40012L) != 0) {
                    if (mainM != null) {
                        // read mainM.eventNameCD
                        mainMEventNameCD = mainM.getEventNameCD();
                    }
            }
            if ((dirtyFlags & 0x40082L) != 0) {
                    if (mainM != null) {
                        // read mainM.eventHourEndCD
                        mainMEventHourEndCD = mainM.getEventHourEndCD();
                    }
            }
        }

        // The four click listeners depend on mainVM alone (bit 0x8), so they are read together
        // here and applied together further down.
        if ((dirtyFlags & 0x40008L) != 0) {
                if (mainVM != null) {
                    // read mainVM.onEditProfileDailyClicked
                    mainVMOnEditProfileDailyClickedAndroidViewViewOnClickListener = mainVM.onEditProfileDailyClicked;
                    // read mainVM.onEditStartHourCreateEventDaily
                    mainVMOnEditStartHourCreateEventDailyAndroidViewViewOnClickListener = mainVM.onEditStartHourCreateEventDaily;
                    // read mainVM.onCreateEventDailyClicked
                    mainVMOnCreateEventDailyClickedAndroidViewViewOnClickListener = mainVM.onCreateEventDailyClicked;
                    // read mainVM.onEditEndHourCreateEventDaily
                    mainVMOnEditEndHourCreateEventDailyAndroidViewViewOnClickListener = mainVM.onEditEndHourCreateEventDaily;
                }
        }
        // Uses the same mask as the eventNameCD read. A write under a wider mask would push the
        // null default over the current text.
        if ((dirtyFlags & 0x40012L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextBlockName, mainMEventNameCD);
        }
        // Runs only on full invalidation, so the text watcher and the eight checked-change
        // listeners are attached once rather than on every pass. Each one forwards user changes to
        // the matching inverse listener defined below.
        if ((dirtyFlags & 0x40000L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextBlockName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextBlockNameandroidTextAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.periodicityDayWeekAllDaysText, (android.widget.CompoundButton.OnCheckedChangeListener)null, periodicityDayWeekAllDaysTextandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.periodicityDayWeekFridayText, (android.widget.CompoundButton.OnCheckedChangeListener)null, periodicityDayWeekFridayTextandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.periodicityDayWeekMondayText, (android.widget.CompoundButton.OnCheckedChangeListener)null, periodicityDayWeekMondayTextandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.periodicityDayWeekSaturdayText, (android.widget.CompoundButton.OnCheckedChangeListener)null, periodicityDayWeekSaturdayTextandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.periodicityDayWeekSundayText, (android.widget.CompoundButton.OnCheckedChangeListener)null, periodicityDayWeekSundayTextandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.periodicityDayWeekThursdayText, (android.widget.CompoundButton.OnCheckedChangeListener)null, periodicityDayWeekThursdayTextandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.periodicityDayWeekTuesdayText, (android.widget.CompoundButton.OnCheckedChangeListener)null, periodicityDayWeekTuesdayTextandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.periodicityDayWeekWednesdayText, (android.widget.CompoundButton.OnCheckedChangeListener)null, periodicityDayWeekWednesdayTextandroidCheckedAttrChanged);
        }
        // Each toggle's mask mirrors the read of its value: Monday through Sunday use day1 through
        // day7, and the all-days toggle uses isAllDaysSelected.
        if ((dirtyFlags & 0x48002L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.periodicityDayWeekAllDaysText, mainMIsAllDaysSelected);
        }
        if ((dirtyFlags & 0x41002L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.periodicityDayWeekFridayText, mainMDay5Selected);
        }
        if ((dirtyFlags & 0x40102L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.periodicityDayWeekMondayText, mainMDay1Selected);
        }
        if ((dirtyFlags & 0x42002L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.periodicityDayWeekSaturdayText, mainMDay6Selected);
        }
        if ((dirtyFlags & 0x44002L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.periodicityDayWeekSundayText, mainMDay7Selected);
        }
        if ((dirtyFlags & 0x40802L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.periodicityDayWeekThursdayText, mainMDay4Selected);
        }
        if ((dirtyFlags & 0x40202L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.periodicityDayWeekTuesdayText, mainMDay2Selected);
        }
        if ((dirtyFlags & 0x40402L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.periodicityDayWeekWednesdayText, mainMDay3Selected);
        }
        // The button's enabled state follows btnCreateEventDailyEnabled, and a click goes to the
        // view model's onCreateEventDailyClicked listener.
        if ((dirtyFlags & 0x60002L) != 0) {

            this.sendFeedbackMessageBtn.setEnabled(mainMBtnCreateEventDailyEnabled);
        }
        if ((dirtyFlags & 0x40008L) != 0) {

            this.sendFeedbackMessageBtn.setOnClickListener(mainVMOnCreateEventDailyClickedAndroidViewViewOnClickListener);
            // The profile, start-hour and end-hour text views act as tap targets, each wired to
            // its own view-model listener.
            this.tvProfileValue.setOnClickListener(mainVMOnEditProfileDailyClickedAndroidViewViewOnClickListener);
            this.tvTimeEnd.setOnClickListener(mainVMOnEditEndHourCreateEventDailyAndroidViewViewOnClickListener);
            this.tvTimeStart.setOnClickListener(mainVMOnEditStartHourCreateEventDailyAndroidViewViewOnClickListener);
        }
        // Only a new menuM, or a change to the whole MenuModel, reaches the toolbar; this binding
        // does not read menuM for any view of its own.
        if ((dirtyFlags & 0x40001L) != 0) {

            this.toolbar.setMenuM(menuM);
        }
        if ((dirtyFlags & 0x50002L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDuration, mainMDurationCD);
        }
        // Mask 0x40042 covers both a new mainM and a dailyProfile change, so swapping the profile
        // object refreshes the shown name.
        if ((dirtyFlags & 0x40042L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProfileValue, mainMDailyProfileGetProfileName);
        }
        if ((dirtyFlags & 0x40082L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimeEnd, mainMEventHourEndCD);
        }
        if ((dirtyFlags & 0x40022L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimeStart, mainMEventHourStartCD);
        }
        // Runs the toolbar's pending bindings at the end of every pass. This is how changes inside
        // the toolbar are applied, since bit 0x4 selects no branch here.
        executeBindingsOn(toolbar);
    }
    // callback impls
    private androidx.databinding.InverseBindingListener editTextBlockNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Fires when the name field's text changes. It reads the current text and stores it
        // through setEventNameCD only if a MainModel is bound; otherwise the edit stays in the
        // view alone.
        @Override
        public void onChange() {
            // Inverse of mainM.eventNameCD
            //         is mainM.setEventNameCD((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextBlockName);
            // mainM != null
            boolean mainMJavaLangObjectNull = false;
            // mainM.setEventNameCD((java.lang.String) callbackArg_0)
            java.lang.String mainMSetEventNameCDCallbackArg_0 = null;
            // mainM
            co.oblatia.kit.activities.main.MainModel mainM = mMainM;



            // Reads mMainM at callback time, so an edit goes to the model bound now, not the one
            // present when the listener was created.
            mainMJavaLangObjectNull = (mainM) != (null);
            if (mainMJavaLangObjectNull) {


                // read mainM.setEventNameCD((java.lang.String) callbackArg_0)
                mainMSetEventNameCDCallbackArg_0 = ((java.lang.String) (callbackArg_0));

                // If the model then notifies fieldId 85, bit 0x10 triggers a pass that writes the
                // same text back into the field.
                mainM.setEventNameCD(mainMSetEventNameCDCallbackArg_0);
            }
        }
    };
    private androidx.databinding.InverseBindingListener periodicityDayWeekAllDaysTextandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Fires when the all-days toggle changes and passes isChecked() to setAllDaysSelected. The
        // seven day toggles change with it only if the model then notifies their field ids 52 to
        // 58.
        @Override
        public void onChange() {
            // Inverse of mainM.allDaysSelected
            //         is mainM.setAllDaysSelected((boolean) callbackArg_0)
            boolean callbackArg_0 = periodicityDayWeekAllDaysText.isChecked();
            // mainM
            co.oblatia.kit.activities.main.MainModel mainM = mMainM;
            // mainM.setAllDaysSelected((boolean) callbackArg_0)
            boolean mainMSetAllDaysSelectedCallbackArg_0 = false;
            // mainM != null
            boolean mainMJavaLangObjectNull = false;



            // A null model makes the toggle change a no-op for the model, and the toggle keeps the
            // state the user gave it.
            mainMJavaLangObjectNull = (mainM) != (null);
            if (mainMJavaLangObjectNull) {




                mainMSetAllDaysSelectedCallbackArg_0 = ((boolean) (callbackArg_0));

                mainM.setAllDaysSelected(mainMSetAllDaysSelectedCallbackArg_0);
            }
        }
    };
    private androidx.databinding.InverseBindingListener periodicityDayWeekFridayTextandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Friday toggle: its checked state goes to setDay5Selected, matching the day5 value it
        // shows.
        @Override
        public void onChange() {
            // Inverse of mainM.day5Selected
            //         is mainM.setDay5Selected((boolean) callbackArg_0)
            boolean callbackArg_0 = periodicityDayWeekFridayText.isChecked();
            // mainM != null
            boolean mainMJavaLangObjectNull = false;
            // mainM.setDay5Selected((boolean) callbackArg_0)
            boolean mainMSetDay5SelectedCallbackArg_0 = false;
            // mainM
            co.oblatia.kit.activities.main.MainModel mainM = mMainM;



            mainMJavaLangObjectNull = (mainM) != (null);
            if (mainMJavaLangObjectNull) {




                mainMSetDay5SelectedCallbackArg_0 = ((boolean) (callbackArg_0));

                // Only reached when mainM is non-null; the boolean cast above just copies
                // callbackArg_0.
                mainM.setDay5Selected(mainMSetDay5SelectedCallbackArg_0);
            }
        }
    };
    private androidx.databinding.InverseBindingListener periodicityDayWeekMondayTextandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Monday toggle: its checked state goes to setDay1Selected, matching the day1 value it
        // shows.
        @Override
        public void onChange() {
            // Inverse of mainM.day1Selected
            //         is mainM.setDay1Selected((boolean) callbackArg_0)
            boolean callbackArg_0 = periodicityDayWeekMondayText.isChecked();
            // mainM.setDay1Selected((boolean) callbackArg_0)
            boolean mainMSetDay1SelectedCallbackArg_0 = false;
            // mainM != null
            boolean mainMJavaLangObjectNull = false;
            // mainM
            co.oblatia.kit.activities.main.MainModel mainM = mMainM;




            mainMJavaLangObjectNull = (mainM) != (null);
            if (mainMJavaLangObjectNull) {



                mainMSetDay1SelectedCallbackArg_0 = ((boolean) (callbackArg_0));

                // A model that notifies fieldId 52 here sets bit 0x100, and the next pass re-reads
                // day1Selected for this toggle.
                mainM.setDay1Selected(mainMSetDay1SelectedCallbackArg_0);
            }
        }
    };
    private androidx.databinding.InverseBindingListener periodicityDayWeekSaturdayTextandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Saturday toggle: its checked state goes to setDay6Selected, matching the day6 value it
        // shows.
        @Override
        public void onChange() {
            // Inverse of mainM.day6Selected
            //         is mainM.setDay6Selected((boolean) callbackArg_0)
            boolean callbackArg_0 = periodicityDayWeekSaturdayText.isChecked();
            // mainM.setDay6Selected((boolean) callbackArg_0)
            boolean mainMSetDay6SelectedCallbackArg_0 = false;
            // mainM != null
            boolean mainMJavaLangObjectNull = false;
            // mainM
            co.oblatia.kit.activities.main.MainModel mainM = mMainM;




            mainMJavaLangObjectNull = (mainM) != (null);
            if (mainMJavaLangObjectNull) {



                mainMSetDay6SelectedCallbackArg_0 = ((boolean) (callbackArg_0));

                // Only reached when mainM is non-null; otherwise the change is not stored
                // anywhere.
                mainM.setDay6Selected(mainMSetDay6SelectedCallbackArg_0);
            }
        }
    };
    private androidx.databinding.InverseBindingListener periodicityDayWeekSundayTextandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Sunday toggle: its checked state goes to setDay7Selected, matching the day7 value it
        // shows.
        @Override
        public void onChange() {
            // Inverse of mainM.day7Selected
            //         is mainM.setDay7Selected((boolean) callbackArg_0)
            boolean callbackArg_0 = periodicityDayWeekSundayText.isChecked();
            // mainM != null
            boolean mainMJavaLangObjectNull = false;
            // mainM
            co.oblatia.kit.activities.main.MainModel mainM = mMainM;



            // mainM.setDay7Selected((boolean) callbackArg_0)
            boolean mainMSetDay7SelectedCallbackArg_0 = false;
            mainMJavaLangObjectNull = (mainM) != (null);
            if (mainMJavaLangObjectNull) {




                mainMSetDay7SelectedCallbackArg_0 = ((boolean) (callbackArg_0));

                // A model that notifies fieldId 58 here sets bit 0x4000, and the next pass
                // re-reads day7Selected for this toggle.
                mainM.setDay7Selected(mainMSetDay7SelectedCallbackArg_0);
            }
        }
    };
    private androidx.databinding.InverseBindingListener periodicityDayWeekThursdayTextandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Thursday toggle: its checked state goes to setDay4Selected, matching the day4 value it
        // shows.
        @Override
        public void onChange() {
            // Inverse of mainM.day4Selected
            //         is mainM.setDay4Selected((boolean) callbackArg_0)
            boolean callbackArg_0 = periodicityDayWeekThursdayText.isChecked();
            // mainM.setDay4Selected((boolean) callbackArg_0)
            boolean mainMSetDay4SelectedCallbackArg_0 = false;
            // mainM != null
            boolean mainMJavaLangObjectNull = false;
            // mainM
            co.oblatia.kit.activities.main.MainModel mainM = mMainM;



            mainMJavaLangObjectNull = (mainM) != (null);
            if (mainMJavaLangObjectNull) {



                mainMSetDay4SelectedCallbackArg_0 = ((boolean) (callbackArg_0));

                // Only reached when mainM is non-null, the same guard every inverse listener uses.
                mainM.setDay4Selected(mainMSetDay4SelectedCallbackArg_0);
            }
        }
    };
    private androidx.databinding.InverseBindingListener periodicityDayWeekTuesdayTextandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Tuesday toggle: its checked state goes to setDay2Selected, matching the day2 value it
        // shows.
        @Override
        public void onChange() {
            // Inverse of mainM.day2Selected
            //         is mainM.setDay2Selected((boolean) callbackArg_0)
            boolean callbackArg_0 = periodicityDayWeekTuesdayText.isChecked();
            // mainM != null
            boolean mainMJavaLangObjectNull = false;
            // mainM.setDay2Selected((boolean) callbackArg_0)
            boolean mainMSetDay2SelectedCallbackArg_0 = false;
            // mainM
            co.oblatia.kit.activities.main.MainModel mainM = mMainM;



            mainMJavaLangObjectNull = (mainM) != (null);
            if (mainMJavaLangObjectNull) {




                mainMSetDay2SelectedCallbackArg_0 = ((boolean) (callbackArg_0));

                // A model that notifies fieldId 53 here sets bit 0x200, and the next pass re-reads
                // day2Selected for this toggle.
                mainM.setDay2Selected(mainMSetDay2SelectedCallbackArg_0);
            }
        }
    };
    private androidx.databinding.InverseBindingListener periodicityDayWeekWednesdayTextandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Wednesday toggle: its checked state goes to setDay3Selected, matching the day3 value it
        // shows.
        @Override
        public void onChange() {
            // Inverse of mainM.day3Selected
            //         is mainM.setDay3Selected((boolean) callbackArg_0)
            boolean callbackArg_0 = periodicityDayWeekWednesdayText.isChecked();
            // mainM != null
            boolean mainMJavaLangObjectNull = false;
            // mainM
            co.oblatia.kit.activities.main.MainModel mainM = mMainM;
            // mainM.setDay3Selected((boolean) callbackArg_0)
            boolean mainMSetDay3SelectedCallbackArg_0 = false;



            mainMJavaLangObjectNull = (mainM) != (null);
            if (mainMJavaLangObjectNull) {




                mainMSetDay3SelectedCallbackArg_0 = ((boolean) (callbackArg_0));

                // A model that notifies fieldId 54 here sets bit 0x400, and the next pass re-reads
                // day3Selected for this toggle.
                mainM.setDay3Selected(mainMSetDay3SelectedCallbackArg_0);
            }
        }
    };
    /* flag mapping
        flag 0 (0x1L): menuM
        flag 1 (0x2L): mainM
        flag 2 (0x4L): toolbar
        flag 3 (0x8L): mainVM
        flag 4 (0x10L): eventNameCD
        flag 5 (0x20L): eventHourStartCD
        flag 6 (0x40L): dailyProfile
        flag 7 (0x80L): eventHourEndCD
        flag 8 (0x100L): day1Selected
        flag 9 (0x200L): day2Selected
        flag 10 (0x400L): day3Selected
        flag 11 (0x800L): day4Selected
        flag 12 (0x1000L): day5Selected
        flag 13 (0x2000L): day6Selected
        flag 14 (0x4000L): day7Selected
        flag 15 (0x8000L): isAllDaysSelected
        flag 16 (0x10000L): durationCD
        flag 17 (0x20000L): btnCreateEventDailyEnabled
        flag 18 (0x40000L): null
    flag mapping end*/
}
