/*
 * Binds the daily program list to a MainModel. The model's refreshingDaily flag drives the
 * swipe-refresh spinner and disables the list while it is true. The model's eventAdapter is set on
 * the RecyclerView. The model is observed in slot 0. Its callbacks and setMainM OR bits into
 * mDirtyFlags under the instance lock and request a rebind, and executeBindings takes the bits and
 * updates only the affected views. setMainVM only stores its value.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentProgram1DailyBindingImpl extends FragmentProgram1DailyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No views are mapped by id alone, because both views are found by tag.
        sViewsWithIds = null;
    }
    /**
     * Bits: 0x1 means the model was replaced or all its fields changed, 0x4 model field 129
     * changed, 0x8 model field 76 changed, and 0x10 a full refresh. The value starts at -1 until
     * the constructor's invalidateAll sets it to 0x10.
     */
    private long mDirtyFlags = -1L;

    public FragmentProgram1DailyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentProgram1DailyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the layout root, the SwipeRefreshLayout, and slot 1 is the RecyclerView.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            );
        this.parentLayout.setTag(null);
        this.swiperefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    public void setMainVM(@Nullable co.oblatia.kit.activities.main.MainViewModel MainVM) {
        // Only stores the view model: it sets no dirty bit, sends no notifyPropertyChanged and
        // requests no rebind.
        this.mMainVM = MainVM;
    }
    public void setMainM(@Nullable co.oblatia.kit.activities.main.MainModel MainM) {
        // Moves the change listener to the new model, so its property changes reach onChangeMainM.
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
        // Field 0 means every property changed, while 129 and 76 each mark one bit. Other ids
        // return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 129) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 76) {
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
        // The bits are copied and reset in one locked step, so changes made during the update
        // survive for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean refreshingDailyNot = false;
        boolean MainMRefreshingDaily = false;
        co.oblatia.kit.activities.main.MainModel MainM = mMainM;
        co.oblatia.kit.activities.main.fragments.programFragments.adapters.dailyEvents.EventAdapter mainMEventAdapter = null;

        // 0x15 is 0x1|0x4|0x10. For example, when field 129 changes, dirtyFlags is 0x4: the list
        // is disabled and the spinner shown, and the adapter is left as it was.
        if ((dirtyFlags & 0x15L) != 0) {

                // With a null model refreshingDaily reads as false, so the list stays enabled and
                // the spinner is hidden.
                if (MainM != null) {
                    // read MainM.refreshingDaily
                    MainMRefreshingDaily = MainM.isRefreshingDaily();
                }

                // read !MainM.refreshingDaily
                refreshingDailyNot = !MainMRefreshingDaily;
        }
        if ((dirtyFlags & 0x19L) != 0) {

                // A null model leaves the adapter null, and that null is set on the RecyclerView.
                if (MainM != null) {
                    // read MainM.eventAdapter
                    mainMEventAdapter = MainM.getEventAdapter();
                }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            this.parentLayout.setEnabled(refreshingDailyNot);
            this.swiperefresh.setRefreshing(MainMRefreshingDaily);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.parentLayout.setAdapter(mainMEventAdapter);
        }
    }
}
