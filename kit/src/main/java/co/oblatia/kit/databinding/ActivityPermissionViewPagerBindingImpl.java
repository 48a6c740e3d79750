/*
 * Keeps the permission pager screen in step with its model. The five indicator images show
 * PermiM's five state values, each image click is forwarded to PermiVM with a page index, and
 * MenuM is passed on to the included toolbar. Setters and observed property changes only set bits
 * in mDirtyFlags under a lock and request a rebind. executeBindings then takes and clears the
 * mask, reads just the states whose bits are set and applies them, and finally runs the toolbar's
 * own pending bindings.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel;
import co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerViewModel;

public class ActivityPermissionViewPagerBindingImpl extends ActivityPermissionViewPagerBinding implements co.oblatia.kit.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root layout, includes toolbar_back_nfo, whose binding goes into slot 6.
        // Views found by id fill slots 7 to 9. Slots 1 to 5 are the indicator images, whose tags
        // are cleared in the constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, new String[] {"toolbar_back_nfo"},
            new int[] {6}, new int[] {co.oblatia.kit.R.layout.toolbar_back_nfo});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(co.oblatia.kit.R.id.pager, 7);
        sViewsWithIds.put(co.oblatia.kit.R.id.view3, 8);
        sViewsWithIds.put(co.oblatia.kit.R.id.tabLayout, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback5;
    /**
     * With mCallback5, these listeners each hold this binding and a source id from 1 to 5, which
     * _internalCallbackOnClick maps to a page index. They are created once and attached to the
     * images only on a full invalidation.
     */
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;

    public ActivityPermissionViewPagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots are mapped: the root, the five images, the included toolbar and the three
        // views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityPermissionViewPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable local fields are reserved: 0 for MenuM, 1 for the toolbar and 2 for
        // PermiM, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (androidx.viewpager.widget.ViewPager) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.google.android.material.tabs.TabLayout) bindings[9]
            , (co.oblatia.kit.databinding.ToolbarBackNfoBinding) bindings[6]
            , (android.view.View) bindings[8]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pagina1.setTag(null);
        this.pagina2.setTag(null);
        this.pagina3.setTag(null);
        this.pagina4.setTag(null);
        this.pagina5.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new co.oblatia.kit.generated.callback.OnClickListener(this, 5);
        mCallback3 = new co.oblatia.kit.generated.callback.OnClickListener(this, 3);
        mCallback4 = new co.oblatia.kit.generated.callback.OnClickListener(this, 4);
        mCallback1 = new co.oblatia.kit.generated.callback.OnClickListener(this, 1);
        mCallback2 = new co.oblatia.kit.generated.callback.OnClickListener(this, 2);
        // This call comes after the listeners are created, because the 0x200 bit it sets is what
        // makes executeBindings attach them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is the full-invalidation bit. Every mask tested in executeBindings
                // includes it, so a full pass reads all five states, attaches the listeners and
                // forwards MenuM.
                mDirtyFlags = 0x200L;
        }
        // The included toolbar is invalidated too, so the executeBindingsOn call at the end of the
        // next pass refreshes its views.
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
        // Pending work in the toolbar counts as pending here, because it runs inside this
        // binding's pass.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 106, 124 and 125 select MenuM, PermiM and PermiVM; any other id returns false.
        if (106 == variableId) {
            setMenuM((MenuModel) variable);
        }
        else if (124 == variableId) {
            setPermiM((PermissionViewpagerModel) variable);
        }
        else if (125 == variableId) {
            setPermiVM((PermissionViewpagerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMenuM(@Nullable MenuModel MenuM) {
        // Moves the observer in local field 0 onto the new object, so its later changes reach
        // onChangeMenuM. The 0x1 bit then makes the next pass forward the model to the toolbar.
        updateRegistration(0, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }

    public void setPermiM(@Nullable PermissionViewpagerModel PermiM) {
        // Observes the new model in local field 2. Setting 0x4 makes the next pass re-read all
        // five states, because every state mask includes 0x4.
        updateRegistration(2, PermiM);
        this.mPermiM = PermiM;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }

    public void setPermiVM(@Nullable PermissionViewpagerViewModel PermiVM) {
        // Clicks read mPermiVM when they happen, so a new view model takes effect at the next
        // click without any view being rebound.
        this.mPermiVM = PermiVM;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(125);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The toolbar gets the same owner, so its own observations follow this screen's lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the local field slot given at registration. A true return tells the base
        // class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeMenuM((MenuModel) object, fieldId);
            case 1 :
                return onChangeToolbar((ToolbarBackNfoBinding) object, fieldId);
            case 2 :
                return onChangePermiM((PermissionViewpagerModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuM(MenuModel MenuM, int fieldId) {
        // Only field id 0 marks the menu model dirty; any other property id returns false, so no
        // rebind is scheduled for it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(ToolbarBackNfoBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Example: a change reported for fieldId 162 sets 0x40. In the next pass, 0x40 matches the
     * outer 0x3f4 mask and, among the state masks, only 0x244, so only state3 is read and only
     * pagina3's image is set. Field id 0 sets 0x4 instead, which refreshes all five images.
     */
    private boolean onChangePermiM(PermissionViewpagerModel PermiM, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 160) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 161) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 162) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 163) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 164) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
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
        // localize variables for thread safety
        // PermiM.state5
        int permiMState5 = 0;
        // PermiM.state3
        int permiMState3 = 0;
        // PermiVM
        co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerViewModel permiVM = mPermiVM;
        // PermiM.state4
        int permiMState4 = 0;
        // PermiM
        co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel permiM = mPermiM;
        // PermiM.state1
        int permiMState1 = 0;
        // PermiM.state2
        int permiMState2 = 0;
        // MenuM
        co.oblatia.kit.activities.MenuModel menuM = mMenuM;

        // 0x3f4 combines the PermiM bit, the five per-state bits and the full-invalidation bit.
        // The state reads are therefore skipped entirely when only MenuM, the toolbar or PermiVM
        // changed.
        if ((dirtyFlags & 0x3f4L) != 0) {


            // Each state mask is 0x200 | 0x4 | that state's own bit, for example 0x284 for state4
            // with bit 0x80. If permiM is null the state stays 0, and that 0 is still passed to
            // setImage below.
            if ((dirtyFlags & 0x284L) != 0) {
                    if (permiM != null) {
                        // read PermiM.state4
                        permiMState4 = permiM.getState4();
                    }
            }
            if ((dirtyFlags & 0x304L) != 0) {
                    if (permiM != null) {
                        // read PermiM.state5
                        permiMState5 = permiM.getState5();
                    }
            }
            if ((dirtyFlags & 0x214L) != 0) {
                    if (permiM != null) {
                        // read PermiM.state1
                        permiMState1 = permiM.getState1();
                    }
            }
            if ((dirtyFlags & 0x224L) != 0) {
                    if (permiM != null) {
                        // read PermiM.state2
                        permiMState2 = permiM.getState2();
                    }
            }
            if ((dirtyFlags & 0x244L) != 0) {
                    if (permiM != null) {
                        // read PermiM.state3
                        permiMState3 = permiM.getState3();
                    }
            }
        }
        if ((dirtyFlags & 0x214L) != 0) {
            co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel.setImage(this.pagina1, permiMState1);
        }
        if ((dirtyFlags & 0x200L) != 0) {
            // The listeners are set only under the full-invalidation bit, since they never change
            // after construction.
            this.pagina1.setOnClickListener(mCallback1);
            this.pagina2.setOnClickListener(mCallback2);
            this.pagina3.setOnClickListener(mCallback3);
            this.pagina4.setOnClickListener(mCallback4);
            this.pagina5.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x224L) != 0) {
            co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel.setImage(this.pagina2, permiMState2);
        }
        if ((dirtyFlags & 0x244L) != 0) {
            co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel.setImage(this.pagina3, permiMState3);
        }
        if ((dirtyFlags & 0x284L) != 0) {
            co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel.setImage(this.pagina4, permiMState4);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel.setImage(this.pagina5, permiMState5);
        }
        if ((dirtyFlags & 0x201L) != 0) {
                // MenuM is forwarded on a MenuM change or a full invalidation. This happens before
                // the toolbar's pending bindings run, so they see the new value.
                this.toolbar.setMenuM(menuM);
        }
        // Runs the included toolbar's pending bindings inside this pass, after its inputs have
        // been set above.
        executeBindingsOn(toolbar);
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // PermiVM
        co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerViewModel permiVM = mPermiVM;
        // PermiVM != null
        boolean permiVMJavaLangObjectNull = false;



        // The view model is read at click time; when it is null the click is ignored.
        permiVMJavaLangObjectNull = (permiVM) != (null);
        if (permiVMJavaLangObjectNull) {
            // callbacks 1..5 belong to pagina1..pagina5, pages are counted from 0
            switch (sourceId) {
                case 1:
                    permiVM.onClickNavigatePage(callbackArg_0, 0);
                    break;
                case 2:
                    permiVM.onClickNavigatePage(callbackArg_0, 1);
                    break;
                case 3:
                    permiVM.onClickNavigatePage(callbackArg_0, 2);
                    break;
                case 4:
                    permiVM.onClickNavigatePage(callbackArg_0, 3);
                    break;
                case 5:
                    permiVM.onClickNavigatePage(callbackArg_0, 4);
                    break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): MenuM
        flag 1 (0x2L): toolbar
        flag 2 (0x4L): PermiM
        flag 3 (0x8L): PermiVM
        flag 4 (0x10L): PermiM.state1
        flag 5 (0x20L): PermiM.state2
        flag 6 (0x40L): PermiM.state3
        flag 7 (0x80L): PermiM.state4
        flag 8 (0x100L): PermiM.state5
        flag 9 (0x200L): null
    flag mapping end*/
}
