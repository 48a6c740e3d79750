/*
 * Connects the app-list layout to its models. The constructor maps the inflated view tree into a
 * six-slot array, passes the typed views to the base class, and marks every binding dirty. The
 * MenuModel and MainModel setters register a change listener, set a dirty bit and request a
 * rebind, and property changes reported through onFieldChange set further bits. executeBindings
 * takes and clears the bits under a lock. It then sets the RecyclerView adapter from the
 * MainModel's adapter, passes the MenuModel to the included toolbar binding, and runs the
 * toolbar's own pending bindings. The MainViewModel is stored but feeds no view.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.activities.main.fragments.adapters.apps.AppAdapter;

public class FragmentMain15AppListBindingImpl extends FragmentMain15AppListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots: 0 is the root layout, 1 the RecyclerView, 2 the included toolbar, and 3 to 5
        // the views listed by id below. The count must equal the 6 passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The toolbar_back layout included under the root view (slot 0) is bound into slot 2.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_back"},
            new int[] {2},
            new int[] {co.oblatia.kit.R.layout.toolbar_back});
        // These views are located only by id and carry no data expressions; they fill slots 3, 4
        // and 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(co.oblatia.kit.R.id.textView17, 3);
        sViewsWithIds.put(co.oblatia.kit.R.id.textView18, 4);
        sViewsWithIds.put(co.oblatia.kit.R.id.switchSelectAll, 5);
    }
    public FragmentMain15AppListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills the slot array, which the private constructor
        // then unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentMain15AppListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed fields: slot 0 is menuM, slot 1 is mainM and slot 2 is the
        // toolbar, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.Switch) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (co.oblatia.kit.databinding.ToolbarBackBinding) bindings[2]
            );
        // Clears the tags on the two views that mapBindings located by tag, so they no longer
        // carry binding markers.
        this.parentLayout.setTag(null);
        this.recyclerApps.setTag(null);
        // Ties the root view to this binding so that a later bind or lookup on that view returns
        // this object.
        setRootTag(root);
        // Starts with everything dirty, so the first executeBindings sets both the adapter and the
        // toolbar model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x20 is set in both masks used by
                // executeBindings (0x32 and 0x21) and therefore already forces every binding to
                // run.
                mDirtyFlags = 0x20L;
        }
        // The toolbar is a contained binding, so it is invalidated along with this one.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work when this binding has bits set or the included toolbar still
            // has pending work.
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
        // Each id is routed to the setter that uses the same id, as setMenuM's
        // notifyPropertyChanged(106) shows. Any other id returns false so the caller knows nothing
        // was set.
        if (104 == variableId) {
            setMainVM((co.oblatia.kit.activities.main.MainViewModel) variable);
        }
        else if (106 == variableId) {
            setMenuM((co.oblatia.kit.activities.MenuModel) variable);
        }
        else if (103 == variableId) {
            setMainM((co.oblatia.kit.activities.main.MainModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMainVM(@Nullable co.oblatia.kit.activities.main.MainViewModel MainVM) {
        // Only stored: there is no listener registration, dirty bit or rebind, so assigning a new
        // MainViewModel changes no view.
        this.mMainVM = MainVM;
    }
    @Override
    public void setMenuM(@Nullable co.oblatia.kit.activities.MenuModel MenuM) {
        // Observer slot 0 moves the change listener to the new MenuModel. Its callbacks come back
        // as case 0 in onFieldChange.
        updateRegistration(0, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            // Bit 0x1 falls in the 0x21 mask, so the next executeBindings pushes this model into
            // the toolbar.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    @Override
    public void setMainM(@Nullable co.oblatia.kit.activities.main.MainModel MainM) {
        // Observer slot 1. Its bit 0x2 falls in the 0x32 mask, so the adapter is read again from
        // the new model.
        updateRegistration(1, MainM);
        this.mMainM = MainM;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included toolbar gets the same lifecycle owner so that its own bindings follow the
        // same lifecycle.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the observer slot given to updateRegistration. A true result tells the
        // base class the change needs a rebind; unknown slots return false.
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
        // fieldId 0 is the whole-object change id; changes to any other MenuModel property are
        // ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainM(co.oblatia.kit.activities.main.MainModel MainM, int fieldId) {
        // A whole-object change marks mainM itself, and property id 6 marks only its adapter. Both
        // bits fall in the 0x32 mask.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 6) {
            // appAdapter changed
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(co.oblatia.kit.databinding.ToolbarBackBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Marks the toolbar as changed. The toolbar's own rebinding is done by
                    // executeBindingsOn at the end of executeBindings.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the bits and clears them in one locked step, so a change that
        // arrives while views are being updated sets fresh bits for the next pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.oblatia.kit.activities.MenuModel menuM = mMenuM;
        co.oblatia.kit.activities.main.MainModel mainM = mMainM;
        AppAdapter mainMAppAdapter = null;

        // 0x32 is 0x20 (invalidate all), 0x10 (adapter) and 0x02 (mainM). Example: after setMainM
        // the flags are 0x2, and 0x2 & 0x32 = 0x2 is not zero, so the adapter is read. A null
        // mainM leaves the adapter null.
        if ((dirtyFlags & 0x32L) != 0) {
                if (mainM != null) {
                    // read mainM.appAdapter
                    mainMAppAdapter = mainM.getAppAdapter();
                }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // A null adapter is passed through as well, which leaves the RecyclerView with no
            // adapter.
            this.recyclerApps.setAdapter(mainMAppAdapter);
        }
        // 0x21 is invalidate all plus menuM. Example: when only mainM changed (0x2), 0x2 & 0x21 =
        // 0, so the toolbar keeps its current model.
        if ((dirtyFlags & 0x21L) != 0) {
            this.toolbar.setMenuM(menuM);
        }
        // Runs after setMenuM on the toolbar, so the toolbar applies the new model in this same
        // pass.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: menuM
        0x2L: mainM
        0x4L: toolbar
        0x10L: mainM.appAdapter
        0x20L: invalidate all
    flag mapping end*/
}
