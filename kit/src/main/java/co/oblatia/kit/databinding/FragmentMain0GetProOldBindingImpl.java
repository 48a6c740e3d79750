/*
 * Binds the older get-pro layout's button, premium text and included title toolbar to a view
 * model, a main model and a menu model. Each setter or observed change ORs a bit into mDirtyFlags
 * and requests a rebind. executeBindings then takes the bits under a lock and runs only the
 * updates whose masks they touch. The toolbar is given the menu model and then has its own
 * bindings run at the end of each pass.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;

public class FragmentMain0GetProOldBindingImpl extends FragmentMain0GetProOldBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten slots: the root at slot 0 contains the toolbar_tittle include, which goes to slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_tittle"},
            new int[] {3},
            new int[] {R.layout.toolbar_tittle});
        // Views with ids only fill slots 4 to 9, while the text view and button that expressions
        // write to sit at slots 1 and 2 and are located by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView2, 4);
        sViewsWithIds.put(R.id.textView20, 5);
        sViewsWithIds.put(R.id.imageView6, 6);
        sViewsWithIds.put(R.id.imageView7, 7);
        sViewsWithIds.put(R.id.tvFeature2, 8);
        sViewsWithIds.put(R.id.textView23, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragmentMain0GetProOldBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length must match the ten slots declared above, or mapBindings cannot place
        // every view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentMain0GetProOldBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: 0 for the menu model, 1 for the toolbar and 2 for the main
        // model.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (co.oblatia.kit.databinding.ToolbarTittleBinding) bindings[3]
            , (android.widget.TextView) bindings[8]
            );
        this.btnGetPremium.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView24.setTag(null);
        setRootTag(root);
        // The field starts at all ones, and this call narrows it to the full-refresh bit 0x20
        // before the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of each mask tested in executeBindings (0x28, 0x34 and 0x21), so
                // every update runs on the next pass.
                mDirtyFlags = 0x20L;
        }
        // The title toolbar tracks its own dirty state, so it is reset too.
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
        // This binding is not settled until the nested toolbar has nothing pending either.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 104, 106 and 103 select the view model, menu model and main model; an unmatched id
        // yields false without side effects.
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
     * No registration is made for the view model, so only a new call here marks the listener bit
     * 0x8.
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
        // Moves observation slot 0 to the new menu model, and passing null just stops observing.
        updateRegistration(0, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    public void setMainM(@Nullable co.oblatia.kit.activities.main.MainModel MainM) {
        // Slot 2 observation lets property notices from the main model reach onChangeMainM.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes an observed object's change by slot; a true result schedules a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeMenuM((MenuModel) object, fieldId);
            case 1 :
                return onChangeToolbar((co.oblatia.kit.databinding.ToolbarTittleBinding) object, fieldId);
            case 2 :
                return onChangeMainM((co.oblatia.kit.activities.main.MainModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuM(MenuModel MenuM, int fieldId) {
        // A notice for the whole menu model (id 0) sets 0x1, and other property ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(co.oblatia.kit.databinding.ToolbarTittleBinding Toolbar, int fieldId) {
        // Bit 0x2 is in none of the masks tested below, so it only keeps hasPendingBindings true
        // until the flags are next cleared.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainM(co.oblatia.kit.activities.main.MainModel MainM, int fieldId) {
        // Id 0 marks the whole main model, and 171 marks only textPremium (0x10); both lead to the
        // 0x34 text update.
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
        // Copying and zeroing under the lock lets changes made during this pass accumulate for the
        // following one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read into a local once, so the whole pass uses one consistent set of
        // references.
        co.oblatia.kit.activities.main.MainViewModel mainVM = mMainVM;
        MenuModel menuM = mMenuM;
        co.oblatia.kit.activities.main.MainModel mainM = mMainM;
        java.lang.String mainMTextPremium = null;
        android.view.View.OnClickListener mainVMOnPayProClickedAndroidViewViewOnClickListener = null;

        // For example, setMainM(m) leaves 0x4. 0x4 & 0x34 is 0x4, so only textView24 is refreshed,
        // and the listener and toolbar blocks are skipped.
        if ((dirtyFlags & 0x28L) != 0) {



                // A null view model leaves the listener null, which clears the button's click
                // handler below.
                if (mainVM != null) {
                    // read mainVM::onPayProClicked
                    mainVMOnPayProClickedAndroidViewViewOnClickListener = mainVM.onPayProClicked;
                }
        }
        if ((dirtyFlags & 0x34L) != 0) {



                // A null main model yields null text, and textView24 ends up empty.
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
        // Mask 0x21 covers a new menu model or a full refresh.
        if ((dirtyFlags & 0x21L) != 0) {

            this.toolbar.setMenuM(menuM);
        }
        // Runs the toolbar's bindings immediately so the menu model just passed in is shown in
        // this pass.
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
