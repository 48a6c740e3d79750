/*
 * Binds a ParticipantHolderModel-style parent model (a ParentHolderModel) to a header layout with
 * a group name, seven day labels and a day strip. setParentHM, which setVariable also reaches,
 * stores the model and registers it for change events. Each property event comes back through
 * onFieldChange and sets one bit in mDirtyFlags. executeBindings then takes those bits and
 * refreshes only the views tied to them: an alpha shared by mboundView2 and tvGroupName, the group
 * name from the model's DailyLimit, and one day string per TextView. Every read or write of
 * mDirtyFlags happens under the instance lock.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.oblatia.kit.R;

public class ItemLimitedAppHeaderBindingImpl extends ItemLimitedAppHeaderBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views with no binding expression to slots 10 to 17 of the array mapBindings
     * fills, so the edit button and the seven day cards can still be handed to the base class;
     * slots 0 to 9 are located by their layout tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
                sViewsWithIds.put(R.id.editBtn, 10);
                sViewsWithIds.put(R.id.cvLunes, 11);
                sViewsWithIds.put(R.id.cvMartes, 12);
                sViewsWithIds.put(R.id.cvMiercoles, 13);
                sViewsWithIds.put(R.id.cvJueves, 14);
                sViewsWithIds.put(R.id.cvViernes, 15);
                sViewsWithIds.put(R.id.cvSabado, 16);
                sViewsWithIds.put(R.id.cvDomingo, 17);
            }
    // views
    @NonNull
    private final android.widget.HorizontalScrollView mboundView2;
    /**
     * mboundView3 to mboundView9 receive the Monday through Sunday strings in that order, as
     * executeBindings shows, while mboundView2 above only gets the alpha.
     */
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;

    public ItemLimitedAppHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 18 slots, one per tagged or id-mapped view, and hands the filled
        // array to the private constructor; sIncludes is null because no included layout is
        // mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ItemLimitedAppHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots, matching the single slot 0 that setParentHM
        // registers. The slot indexes chosen here decide which view each base-class field holds;
        // for example the Domingo card comes from slot 17, as listed in sViewsWithIds.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.cardview.widget.CardView) bindings[17]
            , (androidx.cardview.widget.CardView) bindings[14]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[13]
            , (androidx.cardview.widget.CardView) bindings[16]
            , (androidx.cardview.widget.CardView) bindings[15]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[1]
            );
        // Each view found through a layout tag has that tag cleared once it is stored; the views
        // mapped by id through sViewsWithIds are left as they are.
        this.constraintLayout.setTag(null);
        this.mboundView2 = (android.widget.HorizontalScrollView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.tvGroupName.setTag(null);
        // setRootTag links the root view back to this binding, and invalidateAll then schedules
        // the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the flags to 0x400, which every mask in executeBindings
                // contains, so the next pass refreshes every bound view whatever was pending.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set, including the all-ones starting value, means executeBindings has
            // not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 118 is the only variable id accepted, the same id setParentHM reports through
        // notifyPropertyChanged; any other id returns false and changes nothing.
        if (118 == variableId) {
            setParentHM((co.oblatia.kit.activities.main.fragments.dailyLimits.master.adapter.ParentHolderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setParentHM(@Nullable co.oblatia.kit.activities.main.fragments.dailyLimits.master.adapter.ParentHolderModel ParentHM) {
        // Registering at slot 0 makes the model's later property events come back through
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ParentHM);
        this.mParentHM = ParentHM;
        synchronized(this) {
            // Bit 0x1 is part of every view mask, so swapping the model, even to null, refreshes
            // all bound views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(118);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other slot returns false and schedules no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeParentHM((co.oblatia.kit.activities.main.fragments.dailyLimits.master.adapter.ParentHolderModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeParentHM(co.oblatia.kit.activities.main.fragments.dailyLimits.master.adapter.ParentHolderModel ParentHM, int fieldId) {
        // Each known field id sets exactly one bit, and true tells the caller a rebind is needed.
        // Field id 0 sets 0x1 like a model swap and refreshes everything. Field id 4 sets 0x2,
        // which only mask 0x403 contains, so only the alpha of mboundView2 and tvGroupName is
        // reapplied.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 48) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 107) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 179) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 189) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 174) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 91) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 133) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 167) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // An unlisted field id leaves the flags untouched and returns false, so it triggers no
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags inside the lock, so an event arriving during this pass marks
        // a fresh bit for the following pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the model is null: alpha 0 and null strings, so with no model
        // every label is emptied and, where alpha is applied, the strip and group name become
        // fully transparent.
        float alphaFloatGoupItem = 0;
        co.oblatia.kit.activities.main.fragments.dailyLimits.master.adapter.ParentHolderModel parentHM = mParentHM;
        java.lang.String parentHMMondayStringValue = null;
        java.lang.String parentHMWednesdayStringValue = null;
        java.lang.String parentHMSundayStringValue = null;
        co.oblatia.kit.db.entities.DailyLimit parentHMDailyLimit = null;
        java.lang.String parentHMDailyLimitLimitName = null;
        java.lang.String parentHMTuesdayStringValue = null;
        java.lang.String parentHMThursdayStringValue = null;
        java.lang.String parentHMSaturdayStringValue = null;
        java.lang.String parentHMFridayStringValue = null;

        // 0x7ff covers all eleven bits. Each inner mask is 0x401 (the model bit plus the
        // invalidate bit) joined with one property bit; for example, Wednesday's 0x421 is 0x400 |
        // 0x20 | 0x1.
        if ((dirtyFlags & 0x7ffL) != 0) {


            if ((dirtyFlags & 0x421L) != 0) {
                    if (parentHM != null) {
                        // read parentHM.getWednesdayStringValue()
                        parentHMWednesdayStringValue = parentHM.getWednesdayStringValue();
                    }
            }

            if ((dirtyFlags & 0x601L) != 0) {
                    if (parentHM != null) {
                        // read parentHM.getSundayStringValue()
                        parentHMSundayStringValue = parentHM.getSundayStringValue();
                    }
            }

            if ((dirtyFlags & 0x403L) != 0) {
                    if (parentHM != null) {
                        // read parentHM.getAlpha()
                        alphaFloatGoupItem = parentHM.getAlpha();
                    }
            }

            if ((dirtyFlags & 0x409L) != 0) {
                    if (parentHM != null) {
                        // read parentHM.getMondayStringValue()
                        parentHMMondayStringValue = parentHM.getMondayStringValue();
                    }
            }

            if ((dirtyFlags & 0x405L) != 0) {


                    if (parentHM != null) {
                        // read parentHM.getDailyLimit()
                        parentHMDailyLimit = parentHM.getDailyLimit();
                    }


                    // The name is read through two levels, so either a null model or a null
                    // DailyLimit leaves it null and tvGroupName shows no text.
                    if (parentHMDailyLimit != null) {
                        // read parentHM.dailyLimit.limitName
                        parentHMDailyLimitLimitName = parentHMDailyLimit.getLimitName();
                    }
            }

            if ((dirtyFlags & 0x411L) != 0) {
                    if (parentHM != null) {
                        // read parentHM.getTuesdayStringValue()
                        parentHMTuesdayStringValue = parentHM.getTuesdayStringValue();
                    }
            }


            if ((dirtyFlags & 0x441L) != 0) {
                    if (parentHM != null) {
                        // read parentHM.getThursdayStringValue()
                        parentHMThursdayStringValue = parentHM.getThursdayStringValue();
                    }
            }


            if ((dirtyFlags & 0x501L) != 0) {
                    if (parentHM != null) {
                        // read parentHM.getSaturdayStringValue()
                        parentHMSaturdayStringValue = parentHM.getSaturdayStringValue();
                    }
            }


            if ((dirtyFlags & 0x481L) != 0) {
                    if (parentHM != null) {
                        // read parentHM.getFridayStringValue()
                        parentHMFridayStringValue = parentHM.getFridayStringValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x403L) != 0) {

            // View.setAlpha exists only from API level 11, so on older devices the value is
            // computed but never applied.
            if (getBuildSdkInt() >= 11) {

                this.mboundView2.setAlpha(alphaFloatGoupItem);
                this.tvGroupName.setAlpha(alphaFloatGoupItem);
            }
        }
        // Each setText runs only when its own mask matches, so a change to one day's string leaves
        // the other six labels untouched.
        if ((dirtyFlags & 0x409L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, parentHMMondayStringValue);
        }
        if ((dirtyFlags & 0x411L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, parentHMTuesdayStringValue);
        }
        if ((dirtyFlags & 0x421L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, parentHMWednesdayStringValue);
        }
        if ((dirtyFlags & 0x441L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, parentHMThursdayStringValue);
        }
        if ((dirtyFlags & 0x481L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, parentHMFridayStringValue);
        }
        if ((dirtyFlags & 0x501L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, parentHMSaturdayStringValue);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, parentHMSundayStringValue);
        }
        // Mask 0x405 makes the group name follow the dailyLimit bit, set by field id 48, as well
        // as model swaps and full invalidation.
        if ((dirtyFlags & 0x405L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGroupName, parentHMDailyLimitLimitName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): parentHM
        flag 1 (0x2L): parentHM.alpha
        flag 2 (0x4L): parentHM.dailyLimit
        flag 3 (0x8L): parentHM.mondayStringValue
        flag 4 (0x10L): parentHM.tuesdayStringValue
        flag 5 (0x20L): parentHM.wednesdayStringValue
        flag 6 (0x40L): parentHM.thursdayStringValue
        flag 7 (0x80L): parentHM.fridayStringValue
        flag 8 (0x100L): parentHM.saturdayStringValue
        flag 9 (0x200L): parentHM.sundayStringValue
        flag 10 (0x400L): null
    flag mapping end*/
}
