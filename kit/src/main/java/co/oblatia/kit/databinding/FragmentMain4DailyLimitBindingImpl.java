/*
 * Binds the daily-limit screen layout to three variables: a menu model, a daily-limits model and a
 * daily-limits view model. Setters and observable change callbacks set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock, then pushes
 * only the affected values into the views. Bit 0x1 tracks the view model's inner dailyLimitsModel,
 * 0x2 the menu model, 0x4 the included toolbar, 0x8 the daily-limits model, 0x10 the view model
 * and 0x20 a full invalidation. The included toolbar binding receives the menu model, the
 * lifecycle owner, invalidation and pending-binding checks from this binding.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentMain4DailyLimitBindingImpl extends FragmentMain4DailyLimitBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven binding slots: index 0 is the root, 1 and 2 are tagged views, 3 is the included
        // toolbar layout, and 4 to 6 are views found only by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_back_nfo"},
            new int[] {3},
            new int[] {co.oblatia.kit.R.layout.toolbar_back_nfo});
        // Views that need no data binding but are still exposed as fields, each id mapped to its
        // slot in the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(co.oblatia.kit.R.id.textView30, 4);
        sViewsWithIds.put(co.oblatia.kit.R.id.switchEnableLimitService, 5);
        sViewsWithIds.put(co.oblatia.kit.R.id.textView31, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentMain4DailyLimitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills a 7-element array using sIncludes and
        // sViewsWithIds, which the private constructor then unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentMain4DailyLimitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of local observable slots, matching ids 0 to 3 in onFieldChange; each
        // cast relies on its index matching the static tables above.
        super(bindingComponent, root, 4
            , (android.widget.ExpandableListView) bindings[2]
            , (android.widget.Switch) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (co.oblatia.kit.databinding.ToolbarBackNfoBinding) bindings[3]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[1]
            );
        // Clearing the binding tags marks these views as already bound so they are not matched
        // again.
        this.expDailyLimitList.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvParticipantsValue.setTag(null);
        setRootTag(root);
        // Leaves only the 0x20 bit set, so the first executeBindings applies every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs because 0x20 alone is in every mask used in
                // executeBindings (0x39, 0x31, 0x28 and 0x22).
                mDirtyFlags = 0x20L;
        }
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
        // The screen still counts as pending when the included toolbar has work, even if this
        // binding's own flags are clear.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id matches the one the corresponding setter passes to notifyPropertyChanged; an
        // unknown id changes nothing and returns false.
        if (106 == variableId) {
            setMenuM((co.oblatia.kit.activities.MenuModel) variable);
        }
        else if (59 == variableId) {
            setDlM((co.oblatia.kit.activities.main.fragments.dailyLimits.master.DailyLimitsModel) variable);
        }
        else if (60 == variableId) {
            setDlVM((co.oblatia.kit.activities.main.fragments.dailyLimits.master.DailyLimitsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMenuM(@Nullable co.oblatia.kit.activities.MenuModel MenuM) {
        // Slot 1 observes the menu model, so a later _all change on it sets bit 0x2 again through
        // onChangeMenuM.
        updateRegistration(1, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    @Override
    public void setDlM(@Nullable co.oblatia.kit.activities.main.fragments.dailyLimits.master.DailyLimitsModel DlM) {
        updateRegistration(3, DlM);
        this.mDlM = DlM;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }
    @Override
    public void setDlVM(@Nullable co.oblatia.kit.activities.main.fragments.dailyLimits.master.DailyLimitsViewModel DlVM) {
        // The view model itself is not observed; only its dailyLimitsModel is, and that
        // registration happens in slot 0 during executeBindings.
        this.mDlVM = DlVM;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the observable slot that reported the change; returning true tells the
        // caller a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeDlVMDailyLimitsModel((co.oblatia.kit.activities.main.fragments.dailyLimits.master.DailyLimitsModel) object, fieldId);
            case 1 :
                return onChangeMenuM((co.oblatia.kit.activities.MenuModel) object, fieldId);
            case 2 :
                return onChangeToolbar((co.oblatia.kit.databinding.ToolbarBackNfoBinding) object, fieldId);
            case 3 :
                return onChangeDlM((co.oblatia.kit.activities.main.fragments.dailyLimits.master.DailyLimitsModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDlVMDailyLimitsModel(co.oblatia.kit.activities.main.fragments.dailyLimits.master.DailyLimitsModel DlVMDailyLimitsModel, int fieldId) {
        // Only a change notified as BR._all marks the binding dirty; a change to a single property
        // returns false and triggers nothing.
        if (fieldId == co.oblatia.kit.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMenuM(co.oblatia.kit.activities.MenuModel MenuM, int fieldId) {
        if (fieldId == co.oblatia.kit.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(co.oblatia.kit.databinding.ToolbarBackNfoBinding Toolbar, int fieldId) {
        if (fieldId == co.oblatia.kit.BR._all) {
            synchronized(this) {
                    // Bit 0x4 appears in no mask in executeBindings; the toolbar is refreshed by
                    // executeBindingsOn at the end of that method.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDlM(co.oblatia.kit.activities.main.fragments.dailyLimits.master.DailyLimitsModel DlM, int fieldId) {
        if (fieldId == co.oblatia.kit.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means changes arriving during the rest of
        // this method set fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.oblatia.kit.activities.MenuModel menuM = mMenuM;
        co.oblatia.kit.activities.main.fragments.dailyLimits.master.DailyLimitsModel dlM = mDlM;
        co.oblatia.kit.activities.main.fragments.dailyLimits.master.DailyLimitsViewModel dlVM = mDlVM;
        co.oblatia.kit.activities.main.fragments.dailyLimits.master.adapter.DailyLimitExpandableAdapter dlMAdapter = null;
        co.oblatia.kit.activities.main.fragments.dailyLimits.master.DailyLimitsModel dlVMDailyLimitsModel = null;
        co.oblatia.kit.activities.main.MainViewModel dlVMDailyLimitsModelMainVM = null;
        android.view.View.OnClickListener dlVMDailyLimitsModelMainVMOnClickAddDailyLimit = null;

        // 0x39 covers every bit that needs a read from dlVM or dlM. For example, after setDlM
        // alone the flags are 0x8, so this block runs, the 0x31 branch is skipped and only the
        // adapter is re-read.
        if ((dirtyFlags & 0x39L) != 0) {

            if ((dirtyFlags & 0x31L) != 0) {

                    if (dlVM != null) {
                        // read dlVM.dailyLimitsModel
                        dlVMDailyLimitsModel = dlVM.getDailyLimitsModel();
                    }
                    // Called even with null, which drops any observer on a previous
                    // dailyLimitsModel so that slot 0 tracks only the current one.
                    updateRegistration(0, dlVMDailyLimitsModel);


                    if (dlVMDailyLimitsModel != null) {
                        // read dlVM.dailyLimitsModel.mainVM
                        dlVMDailyLimitsModelMainVM = dlVMDailyLimitsModel.getMainVM();
                    }


                    // A null anywhere along dlVM.dailyLimitsModel.mainVM leaves the listener null,
                    // which clears the click listener on the floating action button.
                    if (dlVMDailyLimitsModelMainVM != null) {
                        // read dlVM.dailyLimitsModel.mainVM.onClickAddDailyLimit
                        dlVMDailyLimitsModelMainVMOnClickAddDailyLimit = dlVMDailyLimitsModelMainVM.onClickAddDailyLimit;
                    }
            }
            if ((dirtyFlags & 0x28L) != 0) {

                    if (dlM != null) {
                        // read dlM.adapter
                        dlMAdapter = dlM.getAdapter();
                    }
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Runs on full invalidation, a new view model, or a change of its dailyLimitsModel
            // (bits 0x20, 0x10 and 0x1).
            this.tvParticipantsValue.setOnClickListener(dlVMDailyLimitsModelMainVMOnClickAddDailyLimit);
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // A null dlM leaves dlMAdapter null, so the list gets a null adapter.
            this.expDailyLimitList.setAdapter(dlMAdapter);
        }
        // 0x22 means full invalidation or a new or changed menu model.
        if ((dirtyFlags & 0x22L) != 0) {

            this.toolbar.setMenuM(menuM);
        }
        // Runs the toolbar binding's own pending work after this pass has handed it menuM.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
