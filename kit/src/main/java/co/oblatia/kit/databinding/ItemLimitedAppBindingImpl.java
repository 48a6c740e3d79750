/*
 * Binds one ChildHolderModel to a limited-app row. The app name and icon come from the model's
 * LimitedApp, the usage text from appUsage, and the alpha of the whole row from alpha. setCHM and
 * onChangeCHM only set bits in mDirtyFlags and request a rebind; executeBindings later takes and
 * clears them under the lock and updates just the views whose mask matches. Every mask includes
 * the whole-model bit 0x1 and the invalidate-all bit 0x10, so a new model or invalidateAll
 * refreshes all four views.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ItemLimitedAppBindingImpl extends ItemLimitedAppBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public ItemLimitedAppBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemLimitedAppBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 3 is switchSelectContact and index 2 is textView4, the reverse of the field order.
        // textView4 gets the app name and switchSelectContact the usage text.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (co.oblatia.kit.customViews.CircularImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.parentLayoutEvent.setTag(null);
        this.participantImg.setTag(null);
        this.switchSelectContact.setTag(null);
        this.textView4.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 passes every mask in executeBindings, so the first pass binds all views
                // even with no model.
                mDirtyFlags = 0x10L;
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
        // Only id 32 is accepted; other ids return false.
        if (32 == variableId) {
            setCHM((co.oblatia.kit.activities.main.fragments.dailyLimits.master.adapter.ChildHolderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCHM(@Nullable co.oblatia.kit.activities.main.fragments.dailyLimits.master.adapter.ChildHolderModel CHM) {
        // Only the model is registered, at slot 0. Its nested LimitedApp is read but not observed,
        // so name and icon refresh only when the model reports id 0 or 97 or is replaced.
        updateRegistration(0, CHM);
        this.mCHM = CHM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCHM((co.oblatia.kit.activities.main.fragments.dailyLimits.master.adapter.ChildHolderModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCHM(co.oblatia.kit.activities.main.fragments.dailyLimits.master.adapter.ChildHolderModel CHM, int fieldId) {
        // Traced through executeBindings: id 4 sets 0x2 and refreshes the alpha, 97 sets 0x4 and
        // refreshes name and icon, 9 sets 0x8 and refreshes the usage text, and 0 refreshes
        // everything. Unknown ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 97) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under one lock keeps a change that arrives mid-binding for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.oblatia.kit.activities.main.fragments.dailyLimits.master.adapter.ChildHolderModel cHM = mCHM;
        // These defaults are what a null model yields: alpha 0 for the row and null text and icon.
        float cHMAlpha = 0f;
        java.lang.String cHMLimitedAppAppName = null;
        java.lang.String cHMAppUsage = null;
        android.graphics.drawable.Drawable cHMLimitedAppImgApp = null;
        co.oblatia.kit.db.entities.LimitedApp cHMLimitedApp = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (cHM != null) {
                        // read cHM.appUsage
                        cHMAppUsage = cHM.getAppUsage();
                    }
            }
            // 0x15 is 0x10 | 0x4 | 0x1. Name and icon are read together from the same LimitedApp,
            // and both stay null if the model or its LimitedApp is null.
            if ((dirtyFlags & 0x15L) != 0) {


                    if (cHM != null) {
                        // read cHM.limitedApp
                        cHMLimitedApp = cHM.getLimitedApp();
                    }


                    if (cHMLimitedApp != null) {
                        // read cHM.limitedApp.appName
                        cHMLimitedAppAppName = cHMLimitedApp.getAppName();
                        // read cHM.limitedApp.imgApp
                        cHMLimitedAppImgApp = cHMLimitedApp.getImgApp();
                    }
            }
            if ((dirtyFlags & 0x13L) != 0) {


                if (cHM != null) {
                    // read cHM.alpha
                    cHMAlpha = cHM.getAlpha();
                }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // View.setAlpha needs API level 11, so older builds keep the row's current alpha.
            if (getBuildSdkInt() >= 11) {

                this.parentLayoutEvent.setAlpha(cHMAlpha);
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Icon and name share mask 0x15, so they are always updated together.
            co.oblatia.kit.activities.main.fragments.adapters.apps.AppHolderModel.setImageDrawable(this.participantImg, cHMLimitedAppImgApp);
            TextViewBindingAdapter.setText(this.textView4, cHMLimitedAppAppName);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            TextViewBindingAdapter.setText(this.switchSelectContact, cHMAppUsage);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cHM
        flag 1 (0x2L): cHM.alpha
        flag 2 (0x4L): cHM.limitedApp
        flag 3 (0x8L): cHM.appUsage
        flag 4 (0x10L): null
    flag mapping end*/
}
