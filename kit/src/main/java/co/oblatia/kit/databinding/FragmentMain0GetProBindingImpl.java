/*
 * Keeps the get-pro screen's premium button, premium text and included back toolbar in step with a
 * view model, a main model and a menu model. Setters and change callbacks only OR bits into
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * object's lock and runs just the view updates whose masks they hit. Observation slot 0 holds the
 * menu model, slot 1 the toolbar and slot 2 the main model, while the view model gets no slot.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;

public class FragmentMain0GetProBindingImpl extends FragmentMain0GetProBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sixteen binding slots in all: slot 0, the root, contains the toolbar_back include, which
        // is placed in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_back"},
            new int[] {3},
            new int[] {R.layout.toolbar_back});
        // Views that have ids but no expressions take slots 4 to 15, while slots 1 and 2 are found
        // by their tags during mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cvPremiumInfo, 4);
        sViewsWithIds.put(R.id.tv_premiumInfo, 5);
        sViewsWithIds.put(R.id.tick_1, 6);
        sViewsWithIds.put(R.id.tvFeature1, 7);
        sViewsWithIds.put(R.id.tick_2, 8);
        sViewsWithIds.put(R.id.tvFeature2, 9);
        sViewsWithIds.put(R.id.tick_3, 10);
        sViewsWithIds.put(R.id.tvFeature3, 11);
        sViewsWithIds.put(R.id.tick_4, 12);
        sViewsWithIds.put(R.id.tvFeature4, 13);
        sViewsWithIds.put(R.id.textView23, 14);
        sViewsWithIds.put(R.id.seekBar, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentMain0GetProBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 16-entry array indexed by the slot
        // numbers above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentMain0GetProBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots, matching the three cases in onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (android.widget.SeekBar) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (co.oblatia.kit.databinding.ToolbarBackBinding) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[5]
            );
        // The tags on these views were only needed to locate them while mapping.
        this.btnGetPremium.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView24.setTag(null);
        // Tags the root with this binding, so a later lookup on that view returns this object
        // instead of mapping the tree again.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with one full-refresh bit and queues
        // the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 lies in every mask executeBindings tests (0x28, 0x34 and 0x21), so this
                // single bit forces all three view updates.
                mDirtyFlags = 0x20L;
        }
        // The included toolbar keeps its own flags, so it has to be invalidated separately.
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
        // Pending work in the toolbar counts too, because its bindings run inside this binding's
        // pass.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches by variable id: 104, 106 and 103 go to the view-model, menu-model and main-model
     * setters. Any other id returns false and changes nothing, and a value of the wrong type fails
     * at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (104 == variableId) {
            setMainVM((co.oblatia.kit.activities.main.MainViewModel) variable);
        }
        else if (106 == variableId) {
            setMenuM((MenuModel) variable);
        }
        else if (103 == variableId) {
            setMainM((co.oblatia.kit.activities.main.MainModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only the reference is stored and no registration is made, so a changed listener inside the
     * same view model shows up only after another setMainVM call.
     */
    public void setMainVM(@Nullable co.oblatia.kit.activities.main.MainViewModel MainVM) {
        this.mMainVM = MainVM;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }
    public void setMenuM(@Nullable MenuModel MenuM) {
        // Points observation slot 0 at the new model and drops the listener on the previous one;
        // with null, nothing is observed.
        updateRegistration(0, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    public void setMainM(@Nullable co.oblatia.kit.activities.main.MainModel MainM) {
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
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * The slot number picks the handler, and a true result tells the caller that a rebind is
     * needed; an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMenuM((MenuModel) object, fieldId);
            case 1 :
                return onChangeToolbar((co.oblatia.kit.databinding.ToolbarBackBinding) object, fieldId);
            case 2 :
                return onChangeMainM((co.oblatia.kit.activities.main.MainModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0, a change to the model as a whole, marks it dirty, since nothing here reads
     * a single property of the menu model.
     */
    private boolean onChangeMenuM(MenuModel MenuM, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets bit 0x2, which no mask in executeBindings tests, so its effect is to keep
     * hasPendingBindings true until the next pass clears the flags.
     */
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
     * Id 0 dirties the whole model, while 171 sets only the textPremium bit 0x10; both bits fall
     * in mask 0x34, so either one refreshes textView24 alone.
     */
    private boolean onChangeMainM(co.oblatia.kit.activities.main.MainModel MainM, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 171) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping the flags to zero under the lock means a change that arrives mid-pass sets
        // fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.oblatia.kit.activities.main.MainViewModel mainVM = mMainVM;
        MenuModel menuM = mMenuM;
        co.oblatia.kit.activities.main.MainModel mainM = mMainM;
        java.lang.String mainMTextPremium = null;
        android.view.View.OnClickListener mainVMOnPayProClickedAndroidViewViewOnClickListener = null;

        // For example, after setMainVM alone the flags are 0x8. 0x8 & 0x28 is nonzero, so the
        // listener is reread, while 0x8 & 0x34 and 0x8 & 0x21 are both 0.
        if ((dirtyFlags & 0x28L) != 0) {



                // With a null view model the listener stays null, and setOnClickListener(null)
                // below removes any earlier one.
                if (mainVM != null) {
                    // read mainVM::onPayProClicked
                    mainVMOnPayProClickedAndroidViewViewOnClickListener = mainVM.onPayProClicked;
                }
        }
        if ((dirtyFlags & 0x34L) != 0) {



                // A null main model leaves the text null, so textView24 shows no text.
                if (mainM != null) {
                    // read mainM.textPremium
                    mainMTextPremium = mainM.getTextPremium();
                }
        }
        if ((dirtyFlags & 0x28L) != 0) {

            this.btnGetPremium.setOnClickListener(mainVMOnPayProClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView24, mainMTextPremium);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            this.toolbar.setMenuM(menuM);
        }
        // Runs the toolbar's pending bindings after setMenuM has handed it the model, so the
        // toolbar redraws in this same pass.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): menuM
        flag 1 (0x2L): toolbar
        flag 2 (0x4L): mainM
        flag 3 (0x8L): mainVM
        flag 4 (0x10L): mainM.textPremium
        flag 5 (0x20L): null
    flag mapping end*/
}
