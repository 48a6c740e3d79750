/*
 * Connects the contact-list views to the models: the RecyclerView gets the ContactsAdapter from a
 * MainModel, and the included toolbar gets the MenuModel. Bits in mDirtyFlags record what changed:
 * 0x1 MenuM, 0x2 MainM, 0x4 toolbar, 0x10 one MainM property and 0x20 full invalidation.
 * executeBindings consumes those bits and updates only the matching views. The text views and the
 * switch are found by id and never written here.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.activities.main.MainModel;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.activities.main.fragments.adapters.contacts.ContactsAdapter;

public class FragmentMain14ContactListBindingImpl extends FragmentMain14ContactListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots: the root at 0, the RecyclerView at 1, the toolbar include at 2, and the
        // id-only views at 3 to 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_back"},
            new int[] {2},
            new int[] {R.layout.toolbar_back});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView17, 3);
        sViewsWithIds.put(R.id.textView18, 4);
        sViewsWithIds.put(R.id.switchSelectAll, 5);
    }

    public FragmentMain14ContactListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentMain14ContactListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from the profile screen: here 1 is MainM and 2 is the toolbar,
        // matching onFieldChange below.
        super(bindingComponent, root, 3
            , (ConstraintLayout) bindings[0]
            , (RecyclerView) bindings[1]
            , (Switch) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (ToolbarBackBinding) bindings[2]
            );
        // Only these two views carry mapping tags, so only their tags are cleared.
        this.parentLayout.setTag(null);
        this.recyclerContactos.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of both masks, 0x32 and 0x21, so the next pass sets the adapter and
                // the toolbar menu model.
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
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (104 == variableId) {
            setMainVM((MainViewModel) variable);
        }
        else if (106 == variableId) {
            setMenuM((MenuModel) variable);
        }
        else if (103 == variableId) {
            setMainM((MainModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMainVM(@Nullable MainViewModel MainVM) {
        // Stored without observation or a dirty bit, so it triggers no rebind and is not read in
        // executeBindings.
        this.mMainVM = MainVM;
    }
    public void setMenuM(@Nullable MenuModel MenuM) {
        updateRegistration(0, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    public void setMainM(@Nullable MainModel MainM) {
        // Observes the new model in slot 1 and sets bit 0x2, which matches mask 0x32, so the next
        // pass re-reads the adapter.
        updateRegistration(1, MainM);
        this.mMainM = MainM;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMenuM((MenuModel) object, fieldId);
            case 1 :
                return onChangeMainM((MainModel) object, fieldId);
            case 2 :
                return onChangeToolbar((ToolbarBackBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuM(MenuModel MenuM, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainM(MainModel MainM, int fieldId) {
        // Id 0 marks the whole model (0x2) and id 41 marks 0x10; both fall in mask 0x32. For
        // example, a field-41 change reassigns the adapter but leaves the toolbar alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(ToolbarBackBinding Toolbar, int fieldId) {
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
        // Takes and clears the bits under the lock, so changes arriving during the pass are kept
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MenuModel menuM = mMenuM;
        MainModel mainM = mMainM;
        ContactsAdapter mainMContactsAdapter = null;

        // 0x32 is full invalidation, a new MainM or MainM field 41. With a null mainM the adapter
        // stays null.
        if ((dirtyFlags & 0x32L) != 0) {
            // read mainM != null
            boolean mainMJavaLangObjectNull = false;
            // read mainM
            MainModel mainM1 = mainM;

            mainMJavaLangObjectNull = (mainM) != (null);
            if (mainMJavaLangObjectNull) {

                mainMContactsAdapter = mainM1.getContactsAdapter();
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // Runs whenever the mask matches, even if the same adapter comes back; a null adapter
            // detaches the list.
            this.recyclerContactos.setAdapter(mainMContactsAdapter);
        }
        // Full invalidation or a new MenuM passes the menu model on to the toolbar.
        if ((dirtyFlags & 0x21L) != 0) {

            this.toolbar.setMenuM(menuM);
        }
        // Flushes the toolbar's own pending bindings in the same pass.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
