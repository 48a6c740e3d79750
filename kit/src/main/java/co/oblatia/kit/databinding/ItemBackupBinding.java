/*
 * Declares the typed view references and the BackupHolderModel slot for the item_backup row
 * layout, plus static factories that inflate or wrap that layout. Every factory funnels into
 * ViewDataBinding.inflateInternal or bind with the item_backup layout id, and the overloads
 * without a component pass DataBindingUtil's default component. A subclass supplies setBackupHM,
 * which decides how a new model reaches the two text views.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.activities.main.fragments.backups.adapters.BackupHolderModel;

public abstract class ItemBackupBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout parentLayoutEvent;
    @NonNull
    public final RadioButton selectedBackup;
    @NonNull
    public final TextView tvDeviceBackup;
    @NonNull
    public final TextView tvFechaBackup;
    /**
     * Read by getBackupHM and by the subclass's binding pass; the subclass setter writes it
     * together with its change registration.
     */
    @Bindable
    protected BackupHolderModel mBackupHM;

    /**
     * _localFieldCount sets how many observable slots the base class tracks; the four views arrive
     * already located and never change afterwards.
     */
    protected ItemBackupBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.constraintlayout.widget.ConstraintLayout parentLayoutEvent,
        RadioButton selectedBackup, TextView tvDeviceBackup,
        TextView tvFechaBackup) {
        super(_bindingComponent, _root, _localFieldCount);
        this.parentLayoutEvent = parentLayoutEvent;
        this.selectedBackup = selectedBackup;
        this.tvDeviceBackup = tvDeviceBackup;
        this.tvFechaBackup = tvFechaBackup;
    }

    public abstract void setBackupHM(@Nullable BackupHolderModel BackupHM);

    @Nullable
    public BackupHolderModel getBackupHM() {
        return mBackupHM;
    }

    @NonNull
    public static ItemBackupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemBackupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
            @Nullable Object component) {
        return (ItemBackupBinding)ViewDataBinding.inflateInternal(inflater, co.oblatia.kit.R.layout.item_backup, root, attachToRoot, component);
    }
    @NonNull
    public static ItemBackupBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached from any parent, so the caller must add the returned root to a view
        // hierarchy itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemBackupBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent, no parent's layout parameters are applied during inflation.
        return (ItemBackupBinding)ViewDataBinding.inflateInternal(inflater, co.oblatia.kit.R.layout.item_backup, null, false, component);
    }
    @NonNull
    public static ItemBackupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemBackupBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemBackupBinding)bind(component, view, co.oblatia.kit.R.layout.item_backup);
    }
}
