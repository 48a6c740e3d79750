/*
 * Keeps a swipe-to-refresh container and the expandable list inside it in step with a MainModel's
 * refreshingPunctual flag. setMainM registers the model for change callbacks and sets a dirty bit,
 * and onChangeMainM turns the model's property callbacks into further bits. executeBindings later
 * takes and clears those bits under the object lock and pushes the flag into both views. The
 * MainViewModel is only stored; executeBindings never reads it.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.oblatia.kit.activities.main.MainModel;
import co.oblatia.kit.activities.main.MainViewModel;

public class FragmentProgram2PunctualBindingImpl extends FragmentProgram2PunctualBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    private static final int LOCAL_METHOD_VERSIONS = 1;

    public FragmentProgram2PunctualBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the layout's two views into an array of length 2; with no includes
        // and no id table, each view is found through its layout tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentProgram2PunctualBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array slots follow the casts: the list sits at index 1 and the refresh layout, the root,
        // at index 0.
        super(bindingComponent, root, LOCAL_METHOD_VERSIONS
            , (android.widget.ExpandableListView) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
        );
        // The tags were only needed to locate the views, so clearing them leaves each view's tag
        // null for other uses.
        this.expEventList.setTag(null);
        this.swiperefresh.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with the full-rebind bit, so the
        // first pass writes both views even if no model is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 means rebind everything; it lies inside the 0xd mask that
                // executeBindings checks.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, whichever change caused it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false so the caller learns this layout has no such variable.
        if (104 == variableId) {
            setMainVM((MainViewModel) variable);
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
        // Only stores the reference: it sets no dirty bit and requests no rebind.
        this.mMainVM = MainVM;
    }

    @Override
    public void setMainM(@Nullable MainModel MainM) {
        // Slot 0 now watches this model in place of any earlier one, so its property changes
        // arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, MainM);
        this.mMainM = MainM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMainM((MainModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMainM(MainModel MainM, int fieldId) {
        // Field id 0 is the catch-all notification, treated like a new model reference; id 130
        // sets its own bit, and any other id returns false so nothing is rebound.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 130) {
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
        // Snapshotting and clearing under the lock means a change that arrives mid-pass sets fresh
        // bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean mainMisRefreshingPunctual = false;
        MainModel mainM = mMainM;
        boolean mainMisRefreshingPunctualBoolean = false;

        // 0xd is 0x1 | 0x4 | 0x8; if only field 130 changed, 0x4 & 0xd = 0x4, so the flag is
        // re-read. A null model leaves refreshing false, giving an enabled list and no spinner.
        if ((dirtyFlags & 0xdL) != 0) {



                if (mainM != null) {
                    // read MainM.refreshingPunctual
                    mainMisRefreshingPunctual = mainM.isRefreshingPunctual();
                }
            // the list is disabled while refreshing
            mainMisRefreshingPunctualBoolean = !(mainMisRefreshingPunctual);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The list is enabled exactly when no refresh is showing, and the spinner mirrors the
            // flag itself.
            this.expEventList.setEnabled(mainMisRefreshingPunctualBoolean);
            this.swiperefresh.setRefreshing(mainMisRefreshingPunctual);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
