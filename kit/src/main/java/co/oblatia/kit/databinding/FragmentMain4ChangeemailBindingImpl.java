/*
 * Keeps the change-email screen's views in step with a MainModel, a MainViewModel and a MenuModel,
 * and writes text typed into the two email fields back into the MainModel. Setters and
 * observed-field callbacks OR bits into mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock and refreshes only the views whose inputs changed.
 * The included toolbar binding gets the MenuModel and is invalidated, checked and executed
 * together with this binding. Text watchers that feed the two inverse listeners are attached only
 * on a full invalidate.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;

/**
 * Concrete binding for the change-email layout; the abstract parent holds the view fields and the
 * mMainM, mMainVM and mMenuM references that this class fills and reads.
 */
public class FragmentMain4ChangeemailBindingImpl extends FragmentMain4ChangeemailBinding  {

    /**
     * Layout map of 9 slots; slot 0, the root, includes toolbar_back, whose binding lands at index
     * 5 of the bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 9 matches the count given to mapBindings and is the highest index used (8) plus
        // one.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_back"},
            new int[] {5},
            new int[] {R.layout.toolbar_back});
        // Views that have ids but no expressions; mapping them to indices 6 to 8 lets mapBindings
        // find them so the parent constructor receives them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvBlockTittle, 6);
        sViewsWithIds.put(R.id.tvProfileTittle, 7);
        sViewsWithIds.put(R.id.tvTimeStartTittle, 8);
    }
    // Inverse Binding Event Handlers

    private InverseBindingListener tvProfileValueandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mMainM.newEmail
            //         is mMainM.setNewEmail((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvProfileValue);
            // localize variables for thread safety
            // mMainM != null
            boolean mMainMJavaLangObjectNull = false;
            // mMainM
            co.oblatia.kit.activities.main.MainModel mMainM = FragmentMain4ChangeemailBindingImpl.this.mMainM;

            // With no MainModel bound, the text typed into the field is dropped and nothing else
            // happens.
            mMainMJavaLangObjectNull = (mMainM) != (null);
            if (mMainMJavaLangObjectNull) {
                // If the model then reports its newEmail field (108), onChangeMainM sets 0x40 and
                // the next executeBindings writes that value back into this same view.
                mMainM.setNewEmail(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same pattern as the listener above, but for tvTimeStart and the newEmailConfirmation
     * property.
     */
    private InverseBindingListener tvTimeStartandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mMainM.newEmailConfirmation
            //         is mMainM.setNewEmailConfirmation((java.lang.String) callbackArg_0)
            String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvTimeStart);
            // localize variables for thread safety
            // mMainM != null
            boolean mMainMJavaLangObjectNull = false;
            // mMainM
            co.oblatia.kit.activities.main.MainModel mMainM = FragmentMain4ChangeemailBindingImpl.this.mMainM;

            mMainMJavaLangObjectNull = (mMainM) != (null);
            if (mMainMJavaLangObjectNull) {
                mMainM.setNewEmailConfirmation(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // this is used to store information about whether or not a variable is marked as dirty
    private  long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view tree and fills a 9-entry array indexed as set up in the
     * static block.
     */
    public FragmentMain4ChangeemailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * Constructor
     */
    private FragmentMain4ChangeemailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @Nullable Object[] bindings) {
            // The 3 is the number of observed local slots (menuM 0, toolbar 1, mainM 2), which
            // matches the cases in onFieldChange; index 0 is the root layout and index 5 the
            // included toolbar.
            super(bindingComponent, root, 3
                , (android.widget.TextView) bindings[1]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.Button) bindings[4]
                , (co.oblatia.kit.databinding.ToolbarBackBinding) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.EditText) bindings[3]
                , (android.widget.EditText) bindings[2]
                , (android.widget.TextView) bindings[8]
                );
        // Clears the tags the layout put on bound views, leaving each view's tag empty.
        this.editTextBlockName.setTag(null);
        this.parentLayout.setTag(null);
        this.sendFeedbackMessageBtn.setTag(null);
        this.tvProfileValue.setTag(null);
        this.tvTimeStart.setTag(null);
        setRootTag(root);
        // The first executeBindings therefore sees 0x80 and applies every view and attaches the
        // text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR: 0x80 alone is enough because every mask tested in
                // executeBindings (0x88, 0xc4, 0x94, 0xa4, 0x81, 0x80) contains it.
                mDirtyFlags = 0x80L;
        }
        // The toolbar keeps its own dirty flags, so it must be invalidated separately.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending while any bit in this binding is still set, or while the toolbar still has
            // work of its own.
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
        // Routes a variable id to its typed setter; for example id 103 calls setMainM. Any other
        // id leaves variableSet false so the caller can tell this layout has no such variable.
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

    /**
     * No updateRegistration here, so changes inside the MainViewModel are not observed; only
     * calling this setter again rebinds the click listener (flag 0x8, mask 0x88).
     */
    public void setMainVM(@Nullable co.oblatia.kit.activities.main.MainViewModel MainVM) {
        this.mMainVM = MainVM;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }
    public void setMenuM(@Nullable co.oblatia.kit.activities.MenuModel MenuM) {
        // Registers the model as observed slot 0, so its change events reach onFieldChange case 0;
        // the 0x1 flag only drives toolbar.setMenuM.
        updateRegistration(0, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    public void setMainM(@Nullable co.oblatia.kit.activities.main.MainModel MainM) {
        // Observed as slot 2; flag 0x4 appears in masks 0xc4, 0x94 and 0xa4, so swapping the model
        // refreshes all three text views.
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
        // The included toolbar gets the same lifecycle owner as this binding.
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration; an unknown slot returns false and
        // marks nothing dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeMenuM((co.oblatia.kit.activities.MenuModel) object, fieldId);
            case 1 :
                return onChangeToolbar((co.oblatia.kit.databinding.ToolbarBackBinding) object, fieldId);
            case 2 :
                return onChangeMainM((co.oblatia.kit.activities.main.MainModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuM(co.oblatia.kit.activities.MenuModel MenuM, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the id reported when the whole object signals a change; any other
            // MenuModel field is ignored.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeToolbar(co.oblatia.kit.databinding.ToolbarBackBinding Toolbar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeMainM(co.oblatia.kit.activities.main.MainModel MainM, int fieldId) {
        // Each observed property sets its own bit. For example, a newEmail change (108) sets 0x40,
        // which matches only mask 0xc4, so tvProfileValue is refreshed while the other views are
        // left alone.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // loggedUser
            case 100: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            // newEmailConfirmation
            case 109: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            // newEmail
            case 108: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshotting and clearing under the lock means that changes arriving while views are
        // updated set fresh bits and cause another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // mainVM != null
        boolean mainVMJavaLangObjectNull = false;
        // mainM.newEmail
        java.lang.String mainMNewEmail = null;
        // mainM
        co.oblatia.kit.activities.main.MainModel mainM = mMainM;
        // mainM.newEmailConfirmation
        java.lang.String mainMNewEmailConfirmation = null;
        // mainVM
        co.oblatia.kit.activities.main.MainViewModel mainVM = mMainVM;
        // mainM.loggedUser
        co.oblatia.kit.db.entities.User mainMLoggedUser = null;
        // mainVM.onClickChangeEmail
        android.view.View.OnClickListener mainVMOnClickChangeEmail = null;
        // menuM
        co.oblatia.kit.activities.MenuModel menuM = mMenuM;
        // mainM.loggedUser.email
        java.lang.String mainMLoggedUserEmail = null;

        // 0x88 means mainVM was replaced or everything was invalidated; a null mainVM leaves the
        // listener null, so the button's click listener is cleared.
        if ((dirtyFlags & 0x88L) != 0) {

                // mainVM != null
                mainVMJavaLangObjectNull = (mainVM) != (null);
                if (mainVMJavaLangObjectNull) {


                    // read mainVM.onClickChangeEmail
                    mainVMOnClickChangeEmail = mainVM.onClickChangeEmail;
                }
        }
        // 0xc4 covers a newEmail change (0x40), a new MainModel (0x4) or a full invalidate (0x80).
        if ((dirtyFlags & 0xc4L) != 0) {

                if (mainM != null) {
                    // read mainM.newEmail
                    mainMNewEmail = mainM.getNewEmail();
                }
        }
        // For example, a loggedUser change gives dirtyFlags 0x10: 0x10 & 0x94 is nonzero, so the
        // email label is refreshed, while 0x10 & 0xc4 is zero, so tvProfileValue is not.
        if ((dirtyFlags & 0x94L) != 0) {

                if (mainM != null) {
                    // read mainM.loggedUser
                    mainMLoggedUser = mainM.getLoggedUser();
                }


                // A missing model or user leaves the email null instead of throwing.
                if (mainMLoggedUser != null) {
                    // read mainM.loggedUser.email
                    mainMLoggedUserEmail = mainMLoggedUser.getEmail();
                }
        }
        if ((dirtyFlags & 0xa4L) != 0) {

                if (mainM != null) {
                    // read mainM.newEmailConfirmation
                    mainMNewEmailConfirmation = mainM.getNewEmailConfirmation();
                }
        }
        // All reads above finish before any view is touched, and each write uses the same mask as
        // its read.
        if ((dirtyFlags & 0x94L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextBlockName, mainMLoggedUserEmail);
        }
        if ((dirtyFlags & 0x88L) != 0) {

            this.sendFeedbackMessageBtn.setOnClickListener(mainVMOnClickChangeEmail);
        }
        // 0x81 means menuM was replaced or everything was invalidated.
        if ((dirtyFlags & 0x81L) != 0) {

            this.toolbar.setMenuM(menuM);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProfileValue, mainMNewEmail);
        }
        // Only on a full invalidate. On the first pass the setText calls just above run before the
        // watchers are attached, so the initial model values are not echoed back into the model.
        if ((dirtyFlags & 0x80L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvProfileValue, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvProfileValueandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvTimeStart, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvTimeStartandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xa4L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimeStart, mainMNewEmailConfirmation);
        }
        // The toolbar runs last so it already sees the menuM passed to it earlier in this pass.
        executeBindingsOn(toolbar);
    }
    /* flag mapping
        flag 0 (0x1L): menuM
        flag 1 (0x2L): toolbar
        flag 2 (0x4L): mainM
        flag 3 (0x8L): mainVM
        flag 4 (0x10L): mainM.loggedUser
        flag 5 (0x20L): mainM.newEmailConfirmation
        flag 6 (0x40L): mainM.newEmail
        flag 7 (0x80L): invalidate all
    flag mapping end*/
}
