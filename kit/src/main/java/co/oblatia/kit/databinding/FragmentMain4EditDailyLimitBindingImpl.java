/*
 * Binds the daily-limit edit screen's views to three variables: a MenuModel handed on to the
 * included toolbar, an EditDailyLimitModel that supplies the day texts, day click listeners, app
 * adapter, spinner position and DailyLimit fields, and an EditDailyLimitViewModel that supplies
 * the save and delete listeners. Setters and observable change callbacks record what changed as
 * bits in mDirtyFlags and request a rebind. executeBindings later takes a snapshot of those bits,
 * clears them, reads only the values whose bits are set and writes them to the views. Three
 * inverse listeners, attached on a full refresh, copy the name text, the switch state and the
 * spinner position back into the model. The included toolbar binding shares the lifecycle owner
 * and is invalidated and executed together with this binding.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;

import co.oblatia.kit.R;

/**
 * Owns the dirty-bit bookkeeping and the view writes for this layout, while the base class holds
 * the id-carrying views as fields, which the private constructor fills.
 */
public class FragmentMain4EditDailyLimitBindingImpl extends FragmentMain4EditDailyLimitBinding  {

    /**
     * Describes one included toolbar_back layout that sits inside binding slot 0 (the root
     * ConstraintLayout) and whose binding is stored at index 22, which the constructor casts to
     * ToolbarBackBinding.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 28 is the size of the binding array, and the public constructor passes the same count to
        // mapBindings, so valid indices run from 0 to 27.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(28);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_back"},
            new int[] {22},
            new int[] {R.layout.toolbar_back});
        // These views carry an id but no binding expression; they take indices 23 to 27 so the
        // constructor can pass them to the base class, e.g. tvBlockTittle lands at index 23.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvBlockTittle, 23);
        sViewsWithIds.put(R.id.tvProfileTittle, 24);
        sViewsWithIds.put(R.id.periodicityDayWeekComponentsLayout, 25);
        sViewsWithIds.put(R.id.tvApps, 26);
        sViewsWithIds.put(R.id.constraintLayout7, 27);
    }
    /**
     * Bound views that have no field in the base class; the constructor takes each one from the
     * binding array by its index, e.g. mboundView10 from index 10.
     */
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.widget.TextView mboundView16;
    /**
     * The switch that is two-way bound to the limit's active state: executeBindings writes it and
     * the checked listener below reads it.
     */
    @NonNull
    private final android.widget.Switch mboundView21;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView8;
    // Inverse Binding Event Handlers
    private InverseBindingListener editTextBlockNameandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the block name text changes and writes the new string into the current
        // DailyLimit; if the model or its daily limit is null, the edit is dropped without any
        // error.
        @Override
        public void onChange() {
            // Inverse of edlM.dailyLimit.limitName
            //         is edlM.dailyLimit.setLimitName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextBlockName);
            // localize variables for thread safety
            // edlM != null
            boolean edlMJavaLangObjectNull = false;
            // edlM.dailyLimit
            co.oblatia.kit.db.entities.DailyLimit edlMDailyLimit = null;
            // edlM.dailyLimit != null
            boolean edlMDailyLimitJavaLangObjectNull = false;
            // edlM
            co.oblatia.kit.activities.main.fragments.dailyLimits.detail.EditDailyLimitModel edlM = mEdlM;

            edlMJavaLangObjectNull = (edlM) != (null);
            if (edlMJavaLangObjectNull) {

                // The DailyLimit is fetched again on each change, so an edit always goes to
                // whatever limit the model holds at that moment, not to the one shown at the last
                // bind.
                edlMDailyLimit = edlM.getDailyLimit();

                edlMDailyLimitJavaLangObjectNull = (edlMDailyLimit) != (null);
                if (edlMDailyLimitJavaLangObjectNull) {

                    edlMDailyLimit.setLimitName(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener mboundView21androidCheckedAttrChanged = new InverseBindingListener() {
        // Works like the text listener: copies isChecked into the limit's active flag behind the
        // same two null checks, and does nothing while either object is missing.
        @Override
        public void onChange() {
            // Inverse of edlM.dailyLimit.limitActive
            //         is edlM.dailyLimit.setLimitActive((boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView21.isChecked();
            // localize variables for thread safety
            // edlM != null
            boolean edlMJavaLangObjectNull = false;
            // edlM.dailyLimit
            co.oblatia.kit.db.entities.DailyLimit edlMDailyLimit = null;
            // edlM.dailyLimit != null
            boolean edlMDailyLimitJavaLangObjectNull = false;
            // edlM
            co.oblatia.kit.activities.main.fragments.dailyLimits.detail.EditDailyLimitModel edlM = mEdlM;

            edlMJavaLangObjectNull = (edlM) != (null);
            if (edlMJavaLangObjectNull) {

                edlMDailyLimit = edlM.getDailyLimit();

                edlMDailyLimitJavaLangObjectNull = (edlMDailyLimit) != (null);
                if (edlMDailyLimitJavaLangObjectNull) {

                    edlMDailyLimit.setLimitActive(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    private InverseBindingListener tvProfileValueandroidSelectedItemPositionAttrChanged = new InverseBindingListener() {
        // Only the model is null-checked here, because the selected position lives on the model
        // itself and not on its DailyLimit.
        @Override
        public void onChange() {
            // Inverse of edlM.selectedPosition
            //         is edlM.setSelectedPosition(callbackArg_0)
            int callbackArg_0 = tvProfileValue.getSelectedItemPosition();
            // localize variables for thread safety
            // edlM != null
            boolean edlMJavaLangObjectNull = false;
            // edlM
            co.oblatia.kit.activities.main.fragments.dailyLimits.detail.EditDailyLimitModel edlM = mEdlM;

            edlMJavaLangObjectNull = (edlM) != (null);
            if (edlMJavaLangObjectNull) {

                edlM.setSelectedPosition(((int) (callbackArg_0)));
            }
        }
    };
    /**
     * Bit set of pending changes; the flag mapping at the end of the class gives the layout. It
     * starts at -1 (all bits set), but the constructor's invalidateAll replaces it with 0x1000.
     * Every read and write of it holds the lock on this.
     */
    private long mDirtyFlags = -1L;
    /**
     * mapBindings walks the root view tree once and returns the 28-slot array that the private
     * constructor unpacks; the same sIncludes and sViewsWithIds tables tell it where the toolbar
     * and the id-only views go.
     */
    public FragmentMain4EditDailyLimitBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private FragmentMain4EditDailyLimitBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable slots and matches onFieldChange cases 0 to 2; the other
        // arguments are the base class's view fields in order, each cast from its array index.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.cardview.widget.CardView) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[3]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[13]
            , (androidx.cardview.widget.CardView) bindings[17]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (com.google.android.material.button.MaterialButton) bindings[20]
            , (android.widget.EditText) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[25]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.widget.Button) bindings[19]
            , (co.oblatia.kit.databinding.ToolbarBackBinding) bindings[22]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.Spinner) bindings[2]
            );
        // The view tags served only to let mapBindings place each view in the array, so they are
        // reset once the views are taken.
        this.cvDomingo.setTag(null);
        this.cvJueves.setTag(null);
        this.cvLunes.setTag(null);
        this.cvMartes.setTag(null);
        this.cvMiercoles.setTag(null);
        this.cvSabado.setTag(null);
        this.cvTodos.setTag(null);
        this.cvViernes.setTag(null);
        this.deleteGroup.setTag(null);
        this.editTextBlockName.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView21 = (android.widget.Switch) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.parentLayout.setTag(null);
        this.recyclerApps.setTag(null);
        this.saveDLGroup.setTag(null);
        this.tvProfileValue.setTag(null);
        // setRootTag ties the root view to this binding. invalidateAll then schedules the first
        // full bind, so the views get their values when that pending bind runs, not inside the
        // constructor.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing: 0x1000 is the full-refresh bit, present in every mask
                // that executeBindings tests, so on its own it re-reads every value and also
                // attaches the inverse listeners.
                mDirtyFlags = 0x1000L;
        }
        // The toolbar keeps its own dirty flags, so it has to be invalidated separately for a full
        // refresh to reach it.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work is reported if any of this binding's bits are set, or otherwise if the
            // included toolbar still has pending work of its own.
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
        // Variable ids 106, 68 and 67 go to the three setters. Any other id stores nothing and
        // returns false, so the caller knows the variable does not belong to this layout.
        if (106 == variableId) {
            setMenuM((co.oblatia.kit.activities.MenuModel) variable);
        }
        else if (68 == variableId) {
            setEdlVM((co.oblatia.kit.activities.main.fragments.dailyLimits.detail.EditDailyLimitViewModel) variable);
        }
        else if (67 == variableId) {
            setEdlM((co.oblatia.kit.activities.main.fragments.dailyLimits.detail.EditDailyLimitModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMenuM(@Nullable co.oblatia.kit.activities.MenuModel MenuM) {
        // Registers MenuM in observable slot 0, replacing any earlier object there, so its
        // property changes reach onFieldChange case 0.
        updateRegistration(0, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    @Override
    public void setEdlVM(@Nullable co.oblatia.kit.activities.main.fragments.dailyLimits.detail.EditDailyLimitViewModel EdlVM) {
        // edlVM is stored without updateRegistration, so changes inside it are not observed; its
        // save and delete listeners are read again only after another setEdlVM call or a full
        // invalidate.
        this.mEdlVM = EdlVM;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(68);
        super.requestRebind();
    }
    @Override
    public void setEdlM(@Nullable co.oblatia.kit.activities.main.fragments.dailyLimits.detail.EditDailyLimitModel EdlM) {
        // Slot 2 matches onFieldChange case 2. Bit 0x4 alone refreshes every edlM-derived view,
        // because each edlM mask in executeBindings includes 0x4.
        updateRegistration(2, EdlM);
        this.mEdlM = EdlM;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passed on to the toolbar so that the included binding observes under the same lifecycle
        // as this one.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Returning true tells the base
        // class to schedule a rebind; returning false ignores the change.
        switch (localFieldId) {
            case 0 :
                return onChangeMenuM((co.oblatia.kit.activities.MenuModel) object, fieldId);
            case 1 :
                return onChangeToolbar((co.oblatia.kit.databinding.ToolbarBackBinding) object, fieldId);
            case 2 :
                return onChangeEdlM((co.oblatia.kit.activities.main.fragments.dailyLimits.detail.EditDailyLimitModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuM(co.oblatia.kit.activities.MenuModel MenuM, int fieldId) {
        // Field id 0 is treated as a change of the whole object and sets the same bit that
        // setMenuM sets.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(co.oblatia.kit.databinding.ToolbarBackBinding Toolbar, int fieldId) {
        // A whole-object change of the toolbar sets bit 0x2; no mask tested in executeBindings
        // includes 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEdlM(co.oblatia.kit.activities.main.fragments.dailyLimits.detail.EditDailyLimitModel EdlM, int fieldId) {
        // Each recognized field id sets one bit: 0 stands for the whole model and sets the same
        // bit as setEdlM, and each other id sets one property bit. For example, 142 sets 0x10,
        // which executeBindings tests with mask 0x1014 to read getSelectedPosition again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 142) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 107) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 179) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 189) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 174) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 91) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 133) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 167) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // Any field id not listed above changes no bits and returns false, so no rebind is
        // requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, and the rest of the work runs without
        // it; a change that arrives meanwhile sets fresh bits and requests another rebind, so it
        // is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // menuM
        co.oblatia.kit.activities.MenuModel menuM = mMenuM;
        // edlM.selectedPosition
        java.lang.Integer edlMSelectedPosition = null;
        // edlVM.onClickSaveDailyLimit
        android.view.View.OnClickListener edlVMOnClickSaveDailyLimit = null;
        // edlM.saturdayStringValue
        java.lang.String edlMSaturdayStringValue = null;
        // edlM.dailyLimit.limitName
        java.lang.String edlMDailyLimitLimitName = null;
        // edlM.appAdapter
        co.oblatia.kit.activities.main.fragments.dailyLimits.detail.apps.AppAdapter edlMAppAdapter = null;
        // edlVM.onClickDeleteDailyLimit
        android.view.View.OnClickListener edlVMOnClickDeleteDailyLimit = null;
        // edlM.clickListenerSabado
        android.view.View.OnClickListener edlMClickListenerSabado = null;
        // edlM.dailyLimit.limitActive
        boolean edlMDailyLimitLimitActive = false;
        // edlM.dailyLimit
        co.oblatia.kit.db.entities.DailyLimit edlMDailyLimit = null;
        // edlM.thursdayStringValue
        java.lang.String edlMThursdayStringValue = null;
        // edlM.clickListenerAllDays
        android.view.View.OnClickListener edlMClickListenerAllDays = null;
        // edlM.dailyLimit.limitId == null
        boolean edlMDailyLimitLimitIdNull = false;
        // edlM.wednesdayStringValue
        java.lang.String edlMWednesdayStringValue = null;
        // edlM.sundayStringValue
        java.lang.String edlMSundayStringValue = null;
        // edlM.clickListenerViernes
        android.view.View.OnClickListener edlMClickListenerViernes = null;
        // edlM.dailyLimit.limitId == null ? android.view.View.GONE : android.view.View.VISIBLE
        int edlMDailyLimitLimitIdNullViewGoneViewVisible = 0;
        // edlM.mondayStringValue
        java.lang.String edlMMondayStringValue = null;
        // edlM.clickListenerMartes
        android.view.View.OnClickListener edlMClickListenerMartes = null;
        // edlM.tuesdayStringValue
        java.lang.String edlMTuesdayStringValue = null;
        // edlM.clickListenerMiercoles
        android.view.View.OnClickListener edlMClickListenerMiercoles = null;
        // edlM
        co.oblatia.kit.activities.main.fragments.dailyLimits.detail.EditDailyLimitModel edlM = mEdlM;
        // edlVM
        co.oblatia.kit.activities.main.fragments.dailyLimits.detail.EditDailyLimitViewModel edlVM = mEdlVM;
        // edlM.clickListenerJueves
        android.view.View.OnClickListener edlMClickListenerJueves = null;
        // edlM.clickListenerDomingo
        android.view.View.OnClickListener edlMClickListenerDomingo = null;
        // edlM.clickListenerLunes
        android.view.View.OnClickListener edlMClickListenerLunes = null;
        // edlM.fridayStringValue
        java.lang.String edlMFridayStringValue = null;
        // edlM.dailyLimit.limitId
        java.lang.Integer edlMDailyLimitLimitId = null;

        // Bit 0x8 (new edlVM) or a full refresh makes the save and delete listeners be read again;
        // a null edlVM leaves both listeners null.
        if ((dirtyFlags & 0x1008L) != 0) {

                if (edlVM != null) {
                    // read edlVM.onClickSaveDailyLimit
                    edlVMOnClickSaveDailyLimit = edlVM.onClickSaveDailyLimit;
                    // read edlVM.onClickDeleteDailyLimit
                    edlVMOnClickDeleteDailyLimit = edlVM.onClickDeleteDailyLimit;
                }
        }
        // The outer mask 0x1ff4 covers edlM (0x4), its eight property bits from 0x10 to 0x800, and
        // the full-refresh bit; each inner block narrows the test to the bit of one property.
        if ((dirtyFlags & 0x1ff4L) != 0) {


            // Only a new model or a full refresh reads the day listeners, the adapter and the
            // DailyLimit; a change to a single property leaves these untouched.
            if ((dirtyFlags & 0x1004L) != 0) {

                    if (edlM != null) {
                        // read edlM.clickListenerSabado
                        edlMClickListenerSabado = edlM.clickListenerSabado;
                        // read edlM.clickListenerAllDays
                        edlMClickListenerAllDays = edlM.clickListenerAllDays;
                        // read edlM.clickListenerViernes
                        edlMClickListenerViernes = edlM.clickListenerViernes;
                        // read edlM.clickListenerMartes
                        edlMClickListenerMartes = edlM.clickListenerMartes;
                        // read edlM.clickListenerMiercoles
                        edlMClickListenerMiercoles = edlM.clickListenerMiercoles;
                        // read edlM.clickListenerJueves
                        edlMClickListenerJueves = edlM.clickListenerJueves;
                        // read edlM.clickListenerDomingo
                        edlMClickListenerDomingo = edlM.clickListenerDomingo;
                        // read edlM.appAdapter
                        edlMAppAdapter = edlM.getAppAdapter();
                        // read edlM.clickListenerLunes
                        edlMClickListenerLunes = edlM.clickListenerLunes;
                        // read edlM.dailyLimit
                        edlMDailyLimit = edlM.getDailyLimit();
                    }


                    // If edlM or its DailyLimit is null, the name stays null, the active flag
                    // stays false and the id stays null, so the null test below chooses GONE.
                    if (edlMDailyLimit != null) {
                        // read edlM.dailyLimit.limitName
                        edlMDailyLimitLimitName = edlMDailyLimit.getLimitName();
                        // read edlM.dailyLimit.limitId
                        edlMDailyLimitLimitId = edlMDailyLimit.getLimitId();
                        // read edlM.dailyLimit.limitActive
                        edlMDailyLimitLimitActive = edlMDailyLimit.isLimitActive();
                    }


                    // read edlM.dailyLimit.limitId == null
                    edlMDailyLimitLimitIdNull = (edlMDailyLimitLimitId) == (null);
                // Records which branch of the id test was taken, as bit 0x4000 for a null id or
                // 0x2000 otherwise, in line with the flag mapping.
                if((dirtyFlags & 0x1004L) != 0) {
                    if(edlMDailyLimitLimitIdNull) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // a limit that has not been saved yet has no id, so the delete button is hidden
                    edlMDailyLimitLimitIdNullViewGoneViewVisible = ((edlMDailyLimitLimitIdNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // The selected position is read when its own bit 0x10, a new edlM (0x4) or a full
            // refresh is set; for example, after setEdlM the flags hold 0x4, and 0x4 & 0x1014 is
            // not zero.
            if ((dirtyFlags & 0x1014L) != 0) {

                    if (edlM != null) {
                        // read edlM.selectedPosition
                        edlMSelectedPosition = edlM.getSelectedPosition();
                    }
            }
            // Each day-text block follows the same rule: the day's own property bit, 0x4 or 0x1000
            // causes a read, and a null model leaves the text null.
            if ((dirtyFlags & 0x1404L) != 0) {

                    if (edlM != null) {
                        // read edlM.saturdayStringValue
                        edlMSaturdayStringValue = edlM.getSaturdayStringValue();
                    }
            }
            if ((dirtyFlags & 0x1204L) != 0) {

                    if (edlM != null) {
                        // read edlM.fridayStringValue
                        edlMFridayStringValue = edlM.getFridayStringValue();
                    }
            }
            if ((dirtyFlags & 0x1044L) != 0) {

                    if (edlM != null) {
                        // read edlM.tuesdayStringValue
                        edlMTuesdayStringValue = edlM.getTuesdayStringValue();
                    }
            }
            if ((dirtyFlags & 0x1084L) != 0) {

                    if (edlM != null) {
                        // read edlM.wednesdayStringValue
                        edlMWednesdayStringValue = edlM.getWednesdayStringValue();
                    }
            }
            // For example, a change with field id 107 sets 0x20. Then 0x20 & 0x1ff4 enters the
            // outer block, and 0x20 & 0x1004 is zero, so the listeners and the adapter are kept.
            // Only this mask, 0x1024, matches, so getMondayStringValue is read and later written
            // to mboundView4.
            if ((dirtyFlags & 0x1024L) != 0) {

                    if (edlM != null) {
                        // read edlM.mondayStringValue
                        edlMMondayStringValue = edlM.getMondayStringValue();
                    }
            }
            if ((dirtyFlags & 0x1104L) != 0) {

                    if (edlM != null) {
                        // read edlM.thursdayStringValue
                        edlMThursdayStringValue = edlM.getThursdayStringValue();
                    }
            }
            if ((dirtyFlags & 0x1804L) != 0) {

                    if (edlM != null) {
                        // read edlM.sundayStringValue
                        edlMSundayStringValue = edlM.getSundayStringValue();
                    }
            }
        }
        if ((dirtyFlags & 0x1ff4L) != 0) {

            // Writes the values read under the same mask. With a null model every day card loses
            // its click listener, the adapter becomes null, the name text is null, the switch is
            // unchecked and the delete group is GONE.
            if ((dirtyFlags & 0x1004L) != 0) {
                this.cvDomingo.setOnClickListener(edlMClickListenerDomingo);
                this.cvJueves.setOnClickListener(edlMClickListenerJueves);
                this.cvLunes.setOnClickListener(edlMClickListenerLunes);
                this.cvMartes.setOnClickListener(edlMClickListenerMartes);
                this.cvMiercoles.setOnClickListener(edlMClickListenerMiercoles);
                this.cvSabado.setOnClickListener(edlMClickListenerSabado);
                this.cvTodos.setOnClickListener(edlMClickListenerAllDays);
                this.cvViernes.setOnClickListener(edlMClickListenerViernes);
                this.deleteGroup.setVisibility(edlMDailyLimitLimitIdNullViewGoneViewVisible);
                // This adapter leaves the EditText alone when its content already matches, so a
                // value that the text listener has just written back does not reset the field.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextBlockName, edlMDailyLimitLimitName);
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView21, edlMDailyLimitLimitActive);
                this.recyclerApps.setAdapter(edlMAppAdapter);
            }
            // Only the full-refresh bit attaches the three inverse listeners, so they are
            // installed once per invalidateAll and not on every model change.
            if ((dirtyFlags & 0x1000L) != 0) {

                // The before, on and after callbacks are null, so only the inverse listener reacts
                // to edits and pushes the text into the DailyLimit.
                androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextBlockName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextBlockNameandroidTextAttrChanged);
                androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView21, (android.widget.CompoundButton.OnCheckedChangeListener)null, mboundView21androidCheckedAttrChanged);
                // Selection changes on the spinner reach the model only through the inverse
                // listener; nothing-selected events have no handler.
                androidx.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.tvProfileValue, (androidx.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected)null, (androidx.databinding.adapters.AdapterViewBindingAdapter.OnNothingSelected)null, tvProfileValueandroidSelectedItemPositionAttrChanged);
            }
            if ((dirtyFlags & 0x1104L) != 0) {

                    // The day texts are written one by one, each under the mask that read it
                    // above, so a change to one day's property updates only that day's view.
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, edlMThursdayStringValue);
            }
            if ((dirtyFlags & 0x1204L) != 0) {

                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, edlMFridayStringValue);
            }
            if ((dirtyFlags & 0x1404L) != 0) {

                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, edlMSaturdayStringValue);
            }
            if ((dirtyFlags & 0x1804L) != 0) {

                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView16, edlMSundayStringValue);
            }
            if ((dirtyFlags & 0x1024L) != 0) {

                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, edlMMondayStringValue);
            }
            if ((dirtyFlags & 0x1044L) != 0) {

                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, edlMTuesdayStringValue);
            }
            if ((dirtyFlags & 0x1084L) != 0) {

                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, edlMWednesdayStringValue);
            }
        }
        // The save and delete click listeners come from edlVM and are set here, apart from
        // deleteGroup's visibility, which comes from edlM above; the two can change independently.
        if ((dirtyFlags & 0x1008L) != 0) {

                this.deleteGroup.setOnClickListener(edlVMOnClickDeleteDailyLimit);
                this.saveDLGroup.setOnClickListener(edlVMOnClickSaveDailyLimit);
        }
        if ((dirtyFlags & 0x1001L) != 0) {

                // Passes menuM into the included toolbar's own variable; the toolbar applies it to
                // its views when executeBindingsOn runs below.
                this.toolbar.setMenuM(menuM);
        }
        if ((dirtyFlags & 0x1014L) != 0) {

            // safeUnbox turns a null position into 0, so a null model or a null selectedPosition
            // selects the first spinner item.
            androidx.databinding.adapters.AdapterViewBindingAdapter.setSelectedItemPosition(this.tvProfileValue, androidx.databinding.ViewDataBinding.safeUnbox(edlMSelectedPosition));
        }
        // Runs the toolbar's pending bindings after this binding has set menuM on it, so the
        // toolbar shows the new menu model in the same pass.
        executeBindingsOn(toolbar);
    }
    /* flag mapping
        flag 0 (0x1L): menuM
        flag 1 (0x2L): toolbar
        flag 2 (0x4L): edlM
        flag 3 (0x8L): edlVM
        flag 4 (0x10L): edlM.selectedPosition
        flag 5 (0x20L): edlM.mondayStringValue
        flag 6 (0x40L): edlM.tuesdayStringValue
        flag 7 (0x80L): edlM.wednesdayStringValue
        flag 8 (0x100L): edlM.thursdayStringValue
        flag 9 (0x200L): edlM.fridayStringValue
        flag 10 (0x400L): edlM.saturdayStringValue
        flag 11 (0x800L): edlM.sundayStringValue
        flag 12 (0x1000L): null
        flag 13 (0x2000L): edlM.dailyLimit.limitId == null ? android.view.View.GONE : android.view.View.VISIBLE (false)
        flag 14 (0x4000L): edlM.dailyLimit.limitId == null ? android.view.View.GONE : android.view.View.VISIBLE (true)
    flag mapping end*/
}
