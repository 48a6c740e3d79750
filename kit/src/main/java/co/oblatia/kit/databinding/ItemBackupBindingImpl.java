/*
 * Fills a backup row from a BackupHolderModel, writing textDevice into tvDeviceBackup and
 * textFecha into tvFechaBackup. setBackupHM and onChangeBackupHM set dirty bits that
 * executeBindings consumes under the object lock. Separate masks let a change to one property
 * rewrite only its own text view. The radio button is located but never written here.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.fragments.backups.adapters.BackupHolderModel;

public class ItemBackupBindingImpl extends ItemBackupBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.selectedBackup, 3);
    }

    private static final int LOCAL_METHOD_VERSIONS = 1;

    public ItemBackupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: three views found by tag plus the radio button found through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemBackupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order follows the casts: layout 0, radio 3, device text 2, textFecha view 1.
        super(bindingComponent, root, LOCAL_METHOD_VERSIONS
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (RadioButton) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
        );
        // Only the three tagged views are cleared; the radio button, found by id, keeps its tag
        // untouched.
        this.parentLayoutEvent.setTag(null);
        this.tvDeviceBackup.setTag(null);
        this.tvFechaBackup.setTag(null);
        setRootTag(root);
        // Resets the all-ones starting value to the full-rebind bit, so the first pass fills both
        // texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 requests a full rebind and lies inside both the 0xd and 0xb masks, so
                // both texts update.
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
        // Only variable id 12 is recognised; other ids return false.
        if (12 == variableId) {
            setBackupHM((BackupHolderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBackupHM(@Nullable BackupHolderModel BackupHM) {
        // Slot 0 now observes this model in place of any earlier one, routing its changes into
        // onFieldChange.
        updateRegistration(0, BackupHM);
        this.mBackupHM = BackupHM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBackupHM((BackupHolderModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBackupHM(BackupHolderModel BackupHM, int fieldId) {
        // Field id 0 is the catch-all notification and matches a new model (0x1); id 170 sets 0x2,
        // id 169 sets 0x4, and others return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 170) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 169) {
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
        // Snapshot and clear under the lock, so changes during the pass set fresh bits rather than
        // being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mBackupHMTextDevice = null;
        java.lang.String mBackupHMTextFecha = null;
        BackupHolderModel backupHM = mBackupHM;

        // 0xf is the union of all four bits; the inner masks then select which getter runs.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd = 0x1 | 0x4 | 0x8, so textDevice is re-read for a new model, field 169 or a full
            // rebind; if only 0x2 is set, 0x2 & 0xd = 0 and this read is skipped.
            if ((dirtyFlags & 0xdL) != 0) {

                if (backupHM != null) {
                    // read backupHM.textDevice
                    mBackupHMTextDevice = backupHM.getTextDevice();
                }
            }
            // 0xb = 0x1 | 0x2 | 0x8, so only field 170, a new model or a full rebind re-reads
            // textFecha.
            if ((dirtyFlags & 0xbL) != 0) {

                if (backupHM != null) {
                    // read backupHM.textFecha
                    mBackupHMTextFecha = backupHM.getTextFecha();
                }
            }
        }
        // A null model yields null text, which clears the view rather than leaving the old value.
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeviceBackup, mBackupHMTextDevice);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFechaBackup, mBackupHMTextFecha);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
