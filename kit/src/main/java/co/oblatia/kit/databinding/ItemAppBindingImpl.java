/*
 * Fills one app row from an AppHolderModel: the app icon into the circular image, its name into
 * the text view and its selected state into the switch. setAppHM registers the model for change
 * callbacks and sets a dirty bit, onChangeAppHM turns the model's property callbacks into further
 * bits, and executeBindings consumes the bits and reads everything through the model's appDTO. Any
 * set bit rewrites all three views.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.activities.main.fragments.adapters.apps.AppDTO;
import co.oblatia.kit.activities.main.fragments.adapters.apps.AppHolderModel;

public class ItemAppBindingImpl extends ItemAppBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private static final int LOCAL_METHOD_VERSIONS = 1;

    public ItemAppBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are collected by tag; no id table is needed because every view here is bound.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemAppBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order follows the casts: root layout 0, image 1, text 2, switch 3, so the switch
        // and text are passed out of index order.
        super(bindingComponent, root, LOCAL_METHOD_VERSIONS
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (co.oblatia.kit.customViews.CircularImageView) bindings[1]
            , (Switch) bindings[3]
            , (TextView) bindings[2]
        );
        // The tags were only used to find the views; clearing them frees each view's tag.
        this.parentLayoutEvent.setTag(null);
        this.participantImg.setTag(null);
        this.switchSelectContact.setTag(null);
        this.textView4.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones starting value with the full-rebind bit, so the first pass fills
        // every view even without a model.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 requests a full rebind and falls inside the 0x7 mask checked in
                // executeBindings.
                mDirtyFlags = 0x4L;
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
        // Only variable id 8 is known; any other id returns false.
        if (8 == variableId) {
            setAppHM((AppHolderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAppHM(@Nullable AppHolderModel AppHM) {
        // Slot 0 now observes this model instead of any previous one, so its change callbacks
        // reach onFieldChange.
        updateRegistration(0, AppHM);
        this.mAppHM = AppHM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAppHM((AppHolderModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAppHM(AppHolderModel AppHM, int fieldId) {
        // Field id 0 is the catch-all notification and sets the same bit as a new model; id 7 sets
        // 0x2; other ids return false and schedule nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock lets a change made during this pass set
            // new bits and schedule another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean mSelected = false;
        java.lang.String mAppHolderModelSelectedAppName = null;
        android.graphics.drawable.Drawable mAppHolderModelSelectedAppIcon = null;
        AppHolderModel appHM = mAppHM;
        AppDTO mAppHolderModelSelected = null;

        // 0x7 covers all three bits, so any change re-reads appDTO and rewrites every view; for
        // example, field 7 alone gives 0x2 & 0x7 = 0x2.
        if ((dirtyFlags & 0x7L) != 0) {



                if (appHM != null) {
                    // read appHM.appDTO
                    mAppHolderModelSelected = appHM.getAppDTO();
                }


                // A null model or null appDTO leaves the icon and name null and the switch
                // unchecked.
                if (mAppHolderModelSelected != null) {
                    // read appHM.appDTO.selected
                    mSelected = mAppHolderModelSelected.getSelected();
                    // read appHM.appDTO.appName
                    mAppHolderModelSelectedAppName = mAppHolderModelSelected.getAppName();
                    // read appHM.appDTO.appIcon
                    mAppHolderModelSelectedAppIcon = mAppHolderModelSelected.getAppIcon();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The icon goes through AppHolderModel's static setImageDrawable helper, while the
            // checked state and name use the library's standard adapters.
            AppHolderModel.setImageDrawable(this.participantImg, mAppHolderModelSelectedAppIcon);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchSelectContact, mSelected);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView4, mAppHolderModelSelectedAppName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
