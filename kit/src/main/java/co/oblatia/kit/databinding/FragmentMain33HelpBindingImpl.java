/*
 * Keeps the help screen's views in step with three models. The menu model is passed on to the
 * embedded toolbar, the view model supplies the send button's click listener, and the main model's
 * help text fills the message box and is written back as the user types. Every setter and every
 * observed change ORs a bit into a shared dirty mask under the object's lock and requests a
 * rebind. executeBindings then takes and clears the mask, updates only the views whose bits are
 * set, and finishes with the toolbar's own pass.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;

public class FragmentMain33HelpBindingImpl extends FragmentMain33HelpBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five binding slots; slot 0, the root layout, includes toolbar_back, whose binding is
        // stored in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_back"},
            new int[] {3},
            new int[] {R.layout.toolbar_back});
        sViewsWithIds = new android.util.SparseIntArray();
        // The prompt text has an id but no expressions, so it is mapped by id into slot 4; slots 1
        // and 2 hold the edit box and the button, as the constructor's casts show.
        sViewsWithIds.put(R.id.typeMessageText, 4);
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener textAreahelpMessageandroidTextAttrChanged = new InverseBindingListener() {
        // This is the two-way path for the message box. On each text change it reads the
        // EditText's current string and hands it to setHelp on whatever main model is set at that
        // moment; with no main model, the typed text is not stored.
        @Override
        public void onChange() {
            // Inverse of mMainM.help
            //         is mMainM.setHelp((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(textAreahelpMessage);
            // localize variables for thread safety
            // mMainM
            co.oblatia.kit.activities.main.MainModel mMainM = FragmentMain33HelpBindingImpl.this.mMainM;
            // mMainM != null
            boolean mMainMJavaLangObjectNull = false;

            mMainMJavaLangObjectNull = (mMainM) != (null);
            if (mMainMJavaLangObjectNull) {




                mMainM.setHelp(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // General Variables
    private long mDirtyFlags = -1L;

    public FragmentMain33HelpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a five-element array with the views and the
        // included binding, indexed as in the static tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentMain33HelpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of observed local fields: 0 is the menu model, 1 the toolbar and 2
        // the main model, matching onFieldChange. The view model is never registered, so only
        // replacing it triggers a rebind; changes inside it do not.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Button) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (co.oblatia.kit.databinding.ToolbarBackBinding) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.parentLayout.setTag(null);
        this.sendhelpMessageBtn.setTag(null);
        this.textAreahelpMessage.setTag(null);
        setRootTag(root);
        // Sets only the 0x20 bit, which is part of every mask in executeBindings, so the first
        // pass binds all views and attaches the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns the mask rather than ORing into it; 0x20 alone suffices because
                // each branch in executeBindings tests a mask containing 0x20.
                mDirtyFlags = 0x20L;
        }
        // The toolbar is invalidated as well, so it also rebinds fully.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is pending if any bit is set here, or if the included toolbar still has pending
        // bindings of its own.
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
        // Maps the ids the setters report through notifyPropertyChanged (104 view model, 106 menu
        // model, 103 main model) to those setters. Any other id returns false, and an object of
        // the wrong type fails with ClassCastException.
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

    public void setMainVM(@Nullable co.oblatia.kit.activities.main.MainViewModel MainVM) {
        this.mMainVM = MainVM;
        synchronized(this) {
            // Bit 0x8 feeds only the listener branch (mask 0x28). The listener field is read once
            // per pass, so a later change to it is seen only after the view model is set again or
            // everything is invalidated.
            mDirtyFlags |= 0x8L;
        }
        // mainVM
        notifyPropertyChanged(104);
        super.requestRebind();
    }
    public void setMenuM(@Nullable co.oblatia.kit.activities.MenuModel MenuM) {
        // Observes the new menu model in local slot 0, so its property changes now arrive through
        // onFieldChange case 0.
        updateRegistration(0, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // menuM
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    public void setMainM(@Nullable co.oblatia.kit.activities.main.MainModel MainM) {
        // Observes the new main model in slot 2; its bit 0x4 makes the next pass re-read the help
        // text.
        updateRegistration(2, MainM);
        this.mMainM = MainM;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // mainM
        notifyPropertyChanged(103);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change from an observed object by its local slot; returning true tells the
        // runtime the change matters and a rebind is needed.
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
        // 0: any property
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(co.oblatia.kit.databinding.ToolbarBackBinding Toolbar, int fieldId) {
        // Field id 0 means any property of the toolbar changed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainM(co.oblatia.kit.activities.main.MainModel MainM, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // help
        else if (fieldId == 94) {
            // Field 94, the help property, sets bit 0x10. Only the help branch (mask 0x34) reads
            // this bit, so a help change rewrites the message box without touching the button or
            // the toolbar.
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
        // Copies and clears the mask under the lock, so a setter that runs during this pass marks
        // a bit for the next pass instead of having it lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mainMGetHelp = null;
        co.oblatia.kit.activities.MenuModel menuM = mMenuM;
        android.view.View.OnClickListener mainVMOnClickSendHelp = null;
        co.oblatia.kit.activities.main.MainViewModel mainVM = mMainVM;
        co.oblatia.kit.activities.main.MainModel mainM = mMainM;

        // 0x28 is the view model bit 0x8 plus the full-invalidation bit 0x20. With a null view
        // model, the listener stays null and the button's listener is cleared.
        if ((dirtyFlags & 0x28L) != 0) {



                if (mainVM != null) {
                    // read mainVM.onClickSendHelp
                    mainVMOnClickSendHelp = mainVM.onClickSendHelp;
                }
        }
        // 0x34 combines 0x4 (main model replaced), 0x10 (help changed) and 0x20. For example,
        // after setMainM the mask is 0x4, so 0x4 & 0x34 is nonzero and only the text is rebound; a
        // null main model leaves the text null.
        if ((dirtyFlags & 0x34L) != 0) {



                if (mainM != null) {
                    // read mainM.help
                    mainMGetHelp = mainM.getHelp();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x28L) != 0) {

            this.sendhelpMessageBtn.setOnClickListener(mainVMOnClickSendHelp);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // setText leaves the box alone when its content already matches, so the text echoed
            // back through setHelp does not reset the field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textAreahelpMessage, mainMGetHelp);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // Only passes carrying 0x20 attach the watcher, which reports each text change to the
            // inverse listener above.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textAreahelpMessage, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textAreahelpMessageandroidTextAttrChanged);
        }
        // 0x21 means the menu model was replaced or changed, or everything was invalidated; in
        // either case the model is forwarded to the toolbar binding.
        if ((dirtyFlags & 0x21L) != 0) {

            this.toolbar.setMenuM(menuM);
        }
        // Runs the toolbar's pending bindings right after its menu model is set, so the included
        // view updates in the same pass.
        executeBindingsOn(toolbar);
    }
    /* flag mapping
        flag 0 (0x1L): menuM
        flag 1 (0x2L): toolbar
        flag 2 (0x4L): mainM
        flag 3 (0x8L): mainVM
        flag 4 (0x10L): mainM.help
        flag 5 (0x20L): null
    flag mapping end*/
}
