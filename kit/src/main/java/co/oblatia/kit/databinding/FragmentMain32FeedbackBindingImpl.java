/*
 * Binds the feedback screen in both directions: the model's feedback text is written into the
 * EditText on rebind, and edits typed there are written back through MainModel.setFeedback by an
 * inverse listener. It also sets the send button's click listener from the view model and hands
 * the MenuModel to the included toolbar binding, whose own pending work runs at the end of each
 * pass. Setters and change callbacks only set bits in mDirtyFlags and request a rebind;
 * executeBindings takes and clears them and updates only what changed.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.activities.main.MainModel;
import co.oblatia.kit.activities.main.MainViewModel;

public class FragmentMain32FeedbackBindingImpl extends FragmentMain32FeedbackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized for the five view slots; the entry for slot 0, the root, says toolbar_back is
        // included there and its binding goes to index 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_back"},
            new int[] {3},
            new int[] {co.oblatia.kit.R.layout.toolbar_back});
        sViewsWithIds = new android.util.SparseIntArray();
        // typeMessageText has an id but no binding expression, so it is found by id and placed at
        // index 4.
        sViewsWithIds.put(R.id.typeMessageText, 4);
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener textAreaFeedbackMessageandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mainM.feedback
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(textAreaFeedbackMessage);
            // localize variables for thread safety
            // mainM != null
            boolean mainMJavaLangObjectNull = false;
            // mainM
            co.oblatia.kit.activities.main.MainModel mainM = mMainM;



            // With no model set, the edit is dropped and stored nowhere.
            mainMJavaLangObjectNull = (mainM) != (null);
            if (mainMJavaLangObjectNull) {




                mainM.setFeedback(((java.lang.String) callbackArg_0));
            }
        }
    };

    public FragmentMain32FeedbackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: root, EditText, button, toolbar binding and the id-only text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentMain32FeedbackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 3 gives slot 0 to menuM, slot 1 to the toolbar and slot 2 to mainM,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Button) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (co.oblatia.kit.databinding.ToolbarBackBinding) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.parentLayout.setTag(null);
        this.sendFeedbackMessageBtn.setTag(null);
        this.textAreaFeedbackMessage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the catch-all bit present in every mask below; the toolbar is
                // invalidated as well because it keeps its own flags.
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
        // The toolbar's pending work counts as this binding's, since executeBindings runs it.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 104, 106 and 103 select the view model, menu model and main model setters; any other
        // id returns false.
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

    @Override
    public void setMainVM(@Nullable MainViewModel MainVM) {
        this.mMainVM = MainVM;
        synchronized(this) {
            // Only 0x8 is set and the view model is not registered, so its listener is read only
            // after this setter runs.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }
    @Override
    public void setMenuM(@Nullable MenuModel MenuM) {
        // Registered in slot 0; a later whole-object change (fieldId 0) sets the same 0x1 bit.
        updateRegistration(0, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    @Override
    public void setMainM(@Nullable MainModel MainM) {
        // mainM uses slot 2 because slot 1 belongs to the toolbar.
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
        // Forwarded so the toolbar binding follows the same lifecycle as this one.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMenuM((MenuModel) object, fieldId);
            case 1 :
                return onChangeToolbar((co.oblatia.kit.databinding.ToolbarBackBinding) object, fieldId);
            case 2 :
                return onChangeMainM((MainModel) object, fieldId);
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
    private boolean onChangeToolbar(ToolbarBackBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainM(MainModel MainM, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 89) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the flags under the lock, so changes during this pass trigger
        // another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.oblatia.kit.activities.main.MainViewModel mainVM = mMainVM;
        // Stays null, so the watcher set below has no after-text callback of its own, only the
        // inverse listener.
        androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged textAreaFeedbackMessageandroidTextAttrChanged1 = null;
        java.lang.String mainMFeedback = null;
        android.view.View.OnClickListener mainVMOnClickSendFeedback = null;
        co.oblatia.kit.activities.MenuModel menuM = mMenuM;
        co.oblatia.kit.activities.main.MainModel mainM = mMainM;

        // 0x28 is the view-model bit plus the catch-all; a null view model leaves the button
        // listener null.
        if ((dirtyFlags & 0x28L) != 0) {
                if (mainVM != null) {
                    // read mainVM::onClickSendFeedback
                    mainVMOnClickSendFeedback = mainVM.onClickSendFeedback;
                }
        }
        // 0x34 covers a new model (0x4), a feedback change (0x10) and the catch-all.
        if ((dirtyFlags & 0x34L) != 0) {


                if (mainM != null) {
                    // read mainM.feedback
                    mainMFeedback = mainM.getFeedback();
                }
        }
        if ((dirtyFlags & 0x28L) != 0) {

            this.sendFeedbackMessageBtn.setOnClickListener(mainVMOnClickSendFeedback);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textAreaFeedbackMessage, mainMFeedback);
        }
        // Only the catch-all bit installs the watcher, so it is attached on a full invalidation
        // and not on every model change; its inverse listener is what writes edits back into
        // mainM.
        if ((dirtyFlags & 0x20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.textAreaFeedbackMessage, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)textAreaFeedbackMessageandroidTextAttrChanged1, (androidx.databinding.InverseBindingListener)textAreaFeedbackMessageandroidTextAttrChanged);
        }
        // Example: setMenuM sets 0x1, and 0x1 & 0x21 = 1, so the new menu model goes to the
        // toolbar, while 0x1 & 0x28 and 0x1 & 0x34 are 0 and skip the button and text.
        if ((dirtyFlags & 0x21L) != 0) {

            this.toolbar.setMenuM(menuM);
        }
        // Runs the toolbar's pending bindings within this pass, after its menu model has been
        // updated above.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): menuM
        flag 1 (0x2L): toolbar
        flag 2 (0x4L): mainM
        flag 3 (0x8L): mainVM
        flag 4 (0x10L): mainM.feedback
        flag 5 (0x20L): null
    flag mapping end*/
}
