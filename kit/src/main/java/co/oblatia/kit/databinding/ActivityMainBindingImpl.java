/*
 * Shows or hides the main screen's loading overlay and progress bar from a MainModel's loading
 * flag. setMainM registers the model at slot 0, sets bit 0x1 and requests a rebind. Property
 * callbacks set 0x1 for all properties or 0x4 for loading, and invalidateAll sets 0x8.
 * executeBindings reads the flag and applies it when any of those bits is in mask 0xd. The
 * MainViewModel is only stored and drives no view here.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // frame_container and navigation fill slots 3 and 4 of the 5-entry bindings array. The
        // root parent is slot 0 and the progress bar is slot 2.
        sViewsWithIds.put(R.id.frame_container, 3);
        sViewsWithIds.put(R.id.navigation, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observable slot, slot 0, which setMainM uses for the model.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[3]
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[2]
            );
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.parent.setTag(null);
        this.progressLoading.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x8, which mask 0xd includes, so the first pass applies the loading
                // visibility.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (104 == variableId) {
            setMainVM((co.oblatia.kit.activities.main.MainViewModel) variable);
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
        // Only stores the view model: no dirty bit and no rebind request.
        this.mMainVM = MainVM;
    }
    @Override
    public void setMainM(@Nullable co.oblatia.kit.activities.main.MainModel MainM) {
        // Slot 0 observes the model, so a loading change reaches onChangeMainM.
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
                return onChangeMainM((co.oblatia.kit.activities.main.MainModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMainM(co.oblatia.kit.activities.main.MainModel MainM, int fieldId) {
        // fieldId 0 means every property changed, so it sets the same bit as replacing the model.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // loading
        else if (fieldId == 98) {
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
        synchronized(this) {
            // Takes and clears the bits under the lock, so a change arriving mid-pass triggers
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int mainMLoadingViewVisibleViewGone = 0;
        boolean mainMLoading = false;
        co.oblatia.kit.activities.main.MainModel mainM = mMainM;


        if ((dirtyFlags & 0xdL) != 0) {
            if (mainM != null) {
                // read mainM.loading
                mainMLoading = mainM.getLoading();
            }
            if ((dirtyFlags & 0xdL) != 0) {
                if (mainMLoading) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // read mainM.loading ? View.VISIBLE : View.GONE
            mainMLoadingViewVisibleViewGone = ((mainMLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.mboundView1.setVisibility(mainMLoadingViewVisibleViewGone);
            this.progressLoading.setVisibility(mainMLoadingViewVisibleViewGone);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
