/*
 * Keeps the stats screen's views in step with three variables. A StatsViewModel supplies the two
 * arrow buttons' click listeners. A StatsModel's observable properties supply the date text, eight
 * stat strings and the choice between the list and the empty-list text. A MenuModel slot is also
 * held. Setters and change callbacks only record which inputs changed, as bits in mDirtyFlags, and
 * request a rebind. executeBindings later takes and clears those bits under the lock, reads only
 * the affected model values and writes only the views whose mask overlaps them. Bit 0x2000 stands
 * for everything, so the invalidateAll at the end of construction forces a complete first pass.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;

public class FragmentMainStatsBindingImpl extends FragmentMainStatsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // This layout declares no included layouts for this binding to map.
        sIncludes = null;
        // Assigns the views found by id to slots 14 through 35 of the bindings array. Slots 0 to
        // 13 are absent from this table; they hold the views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tabLayoutEvents, 14);
        sViewsWithIds.put(R.id.constraintLayout4, 15);
        sViewsWithIds.put(R.id.scrollStats, 16);
        sViewsWithIds.put(R.id.textView10, 17);
        sViewsWithIds.put(R.id.separatorStats, 18);
        sViewsWithIds.put(R.id.communityStats, 19);
        sViewsWithIds.put(R.id.guideline, 20);
        sViewsWithIds.put(R.id.cardView1, 21);
        sViewsWithIds.put(R.id.tvValueOFFTIMETime, 22);
        sViewsWithIds.put(R.id.textView27, 23);
        sViewsWithIds.put(R.id.cardView2, 24);
        sViewsWithIds.put(R.id.tvSuccessfullOfftime, 25);
        sViewsWithIds.put(R.id.tv2C2, 26);
        sViewsWithIds.put(R.id.cardView3, 27);
        sViewsWithIds.put(R.id.tv1C3, 28);
        sViewsWithIds.put(R.id.tv3C3, 29);
        sViewsWithIds.put(R.id.cardView4, 30);
        sViewsWithIds.put(R.id.tv1C4, 31);
        sViewsWithIds.put(R.id.tv3C4, 32);
        sViewsWithIds.put(R.id.chart1, 33);
        sViewsWithIds.put(R.id.tvFilter, 34);
        sViewsWithIds.put(R.id.imageView8, 35);
    }

    public FragmentMainStatsBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 36 slots, which is the highest index used (35) plus one, and hands
        // the filled array to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast takes a view out of its slot; for example cardView1 comes from slot 21 because the
     * static table put R.id.cardView1 there. A wrong index would fail here with a
     * ClassCastException or hand back a null view. The count 2 covers the two observable slots
     * that onFieldChange switches on: 0 for MenuModel and 1 for StatsModel.
     */
    private FragmentMainStatsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (com.github.mikephil.charting.charts.PieChart) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[20]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.ImageButton) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.ScrollView) bindings[16]
            , (android.view.View) bindings[18]
            , (com.google.android.material.tabs.TabLayout) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[22]
            );
        // Clears the tags of the fourteen views mapped into slots 0 to 13, now that mapping has
        // located them.
        this.imgButtonLeftStat.setTag(null);
        this.imgButtonRightStat.setTag(null);
        this.parentLayout.setTag(null);
        this.recyclerStats.setTag(null);
        this.textView26.setTag(null);
        this.textView28.setTag(null);
        this.textView6.setTag(null);
        this.tv1C2.setTag(null);
        this.tv2C3.setTag(null);
        this.tv2C4.setTag(null);
        this.tv3C2.setTag(null);
        this.tv4C3.setTag(null);
        this.tv4C4.setTag(null);
        this.tvEmptyRecycler.setTag(null);
        // Records this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Marks everything dirty and schedules the first executeBindings run; no view is written
        // before that pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing: 0x2000 is part of every mask in executeBindings, so
                // any other bits would add nothing.
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from a setter, a model change or invalidateAll, means
            // executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches by variable id: 106 goes to setMenuM, 159 to setStatVM and 158 to setStatM.
        // Any other id changes nothing and returns false, so the caller learns this layout has no
        // such variable.
        if (106 == variableId) {
            setMenuM((co.oblatia.kit.activities.MenuModel) variable);
        }
        else if (159 == variableId) {
            setStatVM((co.oblatia.kit.activities.main.fragments.stats.master.StatsViewModel) variable);
        }
        else if (158 == variableId) {
            setStatM((co.oblatia.kit.activities.main.fragments.stats.master.StatsModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMenuM(@Nullable co.oblatia.kit.activities.MenuModel MenuM) {
        // Only stores the reference. No dirty bit, no registration and no rebind request follow,
        // and executeBindings never reads this slot.
        this.mMenuM = MenuM;
    }

    public void setStatVM(@Nullable co.oblatia.kit.activities.main.fragments.stats.master.StatsViewModel StatVM) {
        // Bit 0x4 appears only in the click-listener mask 0x2004, so replacing the view model
        // rebinds the two arrow buttons and nothing else.
        this.mStatVM = StatVM;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies this binding's own observers of property 159 before the rebind is queued.
        notifyPropertyChanged(159);
        super.requestRebind();
    }

    public void setStatM(@Nullable co.oblatia.kit.activities.main.fragments.stats.master.StatsModel StatM) {
        // Moves observation in local slot 1 from the previous model to StatM, so that later
        // property changes arrive through onFieldChange.
        updateRegistration(1, StatM);
        this.mStatM = StatM;
        synchronized(this) {
            // Bit 0x2 is in every StatsModel mask, so setting a new model, or null, refreshes
            // every view the model drives.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(158);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 belongs to MenuModel and slot 1 to StatsModel, matching the index given to
        // updateRegistration; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeMenuM((co.oblatia.kit.activities.MenuModel) object, fieldId);
            case 1 :
                return onChangeStatM((co.oblatia.kit.activities.main.fragments.stats.master.StatsModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuM(co.oblatia.kit.activities.MenuModel MenuM, int fieldId) {
        // Only field id 0 is recognised here, and it sets bit 0x1; any other id returns false and
        // triggers no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatM(co.oblatia.kit.activities.main.fragments.stats.master.StatsModel StatM, int fieldId) {
        // Field id 0 means the whole model changed. It reuses bit 0x2, the same bit as replacing
        // the model, so every model-driven view refreshes.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 140) { // selectedDateText
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 150) { // stat1User
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 149) { // stat1Community
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 154) { // stat3User
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 153) { // stat3Community
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 152) { // stat2User
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 151) { // stat2Community
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 156) { // stat4User
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 155) { // stat4Community
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 185) { // visibilityRecycler
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        // Properties this screen does not display return false and cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and clears under the lock: a change that lands after this point
            // sets a fresh bit for the next pass instead of being wiped out by this one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int recyclerStatsVisibility = 0;
        int tvEmptyRecyclerVisibility = 0;
        java.lang.String stat3User = null;
        boolean visibilityRecycler = false;
        android.view.View.OnClickListener statVMOnClickIncreaseJavaLangObjectLangObject = null;
        java.lang.String stat1User = null;
        java.lang.String stat3Community = null;
        java.lang.String stat4Community = null;
        java.lang.String stat2Community = null;
        java.lang.String stat2User = null;
        java.lang.String selectedDateText = null;
        java.lang.String stat4User = null;
        java.lang.String stat1Community = null;
        // Reads each variable once so that every check in this pass uses the same object, even if
        // a setter replaces it meanwhile.
        co.oblatia.kit.activities.main.fragments.stats.master.StatsViewModel statVM = mStatVM;
        co.oblatia.kit.activities.main.fragments.stats.master.StatsModel statM = mStatM;
        android.view.View.OnClickListener statVMOnClickDecreaseJavaLangObjectLangObject = null;

        // 0x2004 combines bit 0x4 (view model replaced) with 0x2000 (full rebind). With a null
        // view model both listeners stay null and are still applied below.
        if ((dirtyFlags & 0x2004L) != 0) {
                if (statVM != null) {
                    statVMOnClickDecreaseJavaLangObjectLangObject = statVM.onClickDecrease();
                    statVMOnClickIncreaseJavaLangObjectLangObject = statVM.onClickIncrease();
                }
        }
        // 0x3ffa gathers the StatsModel bits (0x2 and 0x8 through 0x1000) plus the full-rebind
        // bit, so this whole block is skipped when only the view model changed.
        if ((dirtyFlags & 0x3ffaL) != 0) {
            // each value is only read when its own flag is dirty
            if ((dirtyFlags & 0x2802L) != 0 && statM != null) {
                stat4Community = statM.getStat4Community();
            }
            if ((dirtyFlags & 0x2022L) != 0 && statM != null) {
                stat1Community = statM.getStat1Community();
            }
            if ((dirtyFlags & 0x2042L) != 0 && statM != null) {
                stat3User = statM.getStat3User();
            }
            if ((dirtyFlags & 0x200aL) != 0 && statM != null) {
                selectedDateText = statM.getSelectedDateText();
            }
            if ((dirtyFlags & 0x2082L) != 0 && statM != null) {
                stat3Community = statM.getStat3Community();
            }
            // With a null model visibilityRecycler stays false, so the list is hidden and the
            // empty-list text is shown.
            if ((dirtyFlags & 0x3002L) != 0) {
                if (statM != null) {
                    visibilityRecycler = statM.getVisibilityRecycler();
                }
                if(visibilityRecycler) {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                }
                // the list and the empty-list text are shown alternately
                recyclerStatsVisibility = ((visibilityRecycler) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // INVISIBLE rather than GONE, so the hidden view still keeps its space in the
                // layout.
                tvEmptyRecyclerVisibility = ((visibilityRecycler) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0x2202L) != 0 && statM != null) {
                stat2Community = statM.getStat2Community();
            }
            if ((dirtyFlags & 0x2102L) != 0 && statM != null) {
                stat2User = statM.getStat2User();
            }
            // Example: if only stat1User changes, dirtyFlags is 0x10. 0x10 & 0x2012 is non-zero,
            // so stat1User is read and textView26 rewritten. 0x10 & 0x2022 is zero, so
            // stat1Community is neither read nor written.
            if ((dirtyFlags & 0x2012L) != 0 && statM != null) {
                stat1User = statM.getStat1User();
            }
            if ((dirtyFlags & 0x2402L) != 0 && statM != null) {
                stat4User = statM.getStat4User();
            }
        }

        if ((dirtyFlags & 0x2004L) != 0) {
            // Applied whenever bit 0x4 or 0x2000 is set, even when both listeners are null.
            this.imgButtonLeftStat.setOnClickListener(statVMOnClickDecreaseJavaLangObjectLangObject);
            this.imgButtonRightStat.setOnClickListener(statVMOnClickIncreaseJavaLangObjectLangObject);
        }
        if ((dirtyFlags & 0x3002L) != 0) {
            // Both views are always written together, so exactly one of them is VISIBLE after each
            // pass.
            this.recyclerStats.setVisibility(recyclerStatsVisibility);
            this.tvEmptyRecycler.setVisibility(tvEmptyRecyclerVisibility);
        }
        if ((dirtyFlags & 0x2012L) != 0) {
            // Each text view is written only when its own property bit, the model bit 0x2 or the
            // full-rebind bit is set. When the model is null the value passed is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView26, stat1User);
        }
        if ((dirtyFlags & 0x2022L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView28, stat1Community);
        }
        if ((dirtyFlags & 0x200aL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView6, selectedDateText);
        }
        if ((dirtyFlags & 0x2042L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tv1C2, stat3User);
        }
        if ((dirtyFlags & 0x2102L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tv2C3, stat2User);
        }
        if ((dirtyFlags & 0x2402L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tv2C4, stat4User);
        }
        if ((dirtyFlags & 0x2082L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tv3C2, stat3Community);
        }
        if ((dirtyFlags & 0x2202L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tv4C3, stat2Community);
        }
        if ((dirtyFlags & 0x2802L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tv4C4, stat4Community);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
