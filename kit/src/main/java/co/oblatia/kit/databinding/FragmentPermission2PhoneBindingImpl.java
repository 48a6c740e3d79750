/*
 * Implements the phone permission page. It finds its views by slot in the inflated tree and
 * records which inputs changed as bits in mDirtyFlags. On the next binding pass it recomputes only
 * the view properties those bits touch. Setting the model registers it for property callbacks, so
 * onFieldChange and onChangePermiM can mark one button's state stale. Setting the view model marks
 * both click listeners stale. Setters and callbacks OR in their bit under the object lock and
 * request a rebind. executeBindings then takes and clears the bits before reading either variable.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;

public class FragmentPermission2PhoneBindingImpl extends FragmentPermission2PhoneBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the five plain text views, located by id, to slots 3 to 7 of the bindings array;
        // slots 0 to 2 hold the root and the two buttons, whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle1, 3);
        sViewsWithIds.put(R.id.tvSubtitle1, 4);
        sViewsWithIds.put(R.id.tvText1, 5);
        sViewsWithIds.put(R.id.tvTitle2, 6);
        sViewsWithIds.put(R.id.tvText2, 7);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentPermission2PhoneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the bindings array size: one root, two buttons and five text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentPermission2PhoneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observable slot 0, which setPermiM uses. The casts
        // must match the slots in sViewsWithIds, e.g. tvTitle1 is slot 3 and tvSubtitle1 slot 4.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tags the layout used to mark these bound views, leaving getTag() null for
        // other code.
        this.btnPermission1.setTag(null);
        this.btnPermission2.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces the first binding pass to set both listeners and both button states.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x10 alone is enough: every mask tested in
                // executeBindings contains it.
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
        // An unknown id leaves both variables untouched and returns false, so the caller learns
        // this layout has no such variable.
        if (124 == variableId) {
            setPermiM((co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel) variable);
        }
        else if (125 == variableId) {
            setPermiVM((co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPermiM(@Nullable co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel PermiM) {
        // Moves the observer in slot 0 onto the new model, so later property changes of that
        // object reach onFieldChange with localFieldId 0.
        updateRegistration(0, PermiM);
        this.mPermiM = PermiM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(124);
        super.requestRebind();
    }
    /**
     * There is no updateRegistration here, so changes inside the view model are not observed.
     * Listeners are re-read only when a view model is set again or all bindings are invalidated.
     */
    public void setPermiVM(@Nullable co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerViewModel PermiVM) {
        this.mPermiVM = PermiVM;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(125);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, so any other localFieldId is reported as not handled and triggers no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangePermiM((co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePermiM(co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel PermiM, int fieldId) {
        // fieldId 0 marks the whole model stale. The ids 168 and 44 each mark one granted value,
        // so only one button is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 168) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 44) {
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
        synchronized(this) {
            // Takes the bits and clears them under the lock, so a change arriving while views are
            // being updated sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when a variable is null: both buttons get the not-granted state,
        // and both click listeners are cleared with null.
        boolean contactsGranted = false;
        boolean telephoneGranted = false;
        co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel permiM = mPermiM;
        android.view.View.OnClickListener permiVMOnClickPhoneAndroidViewViewOnClickListener = null;
        co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerViewModel permiVM = mPermiVM;
        android.view.View.OnClickListener permiVMOnClickContactsAndroidViewViewOnClickListener = null;

        // 0x1d is the model bit, both granted bits and full rebind. Example: a change with fieldId
        // 168 leaves only 0x4. Since 0x4 & 0x15 is nonzero, telephoneGranted is read. Since 0x4 &
        // 0x19 is zero, contactsGranted is skipped, and only btnPermission1 gets setBtnState.
        if ((dirtyFlags & 0x1dL) != 0) {

                if ((dirtyFlags & 0x19L) != 0) {

                        if (permiM != null) {
                            // read permiM.contactsGranted
                            contactsGranted = permiM.getContactsGranted();
                        }
                }
                if ((dirtyFlags & 0x15L) != 0) {

                        if (permiM != null) {
                            // read permiM.telephoneGranted
                            telephoneGranted = permiM.getTelephoneGranted();
                        }
                }
        }
        // 0x12 is the view model bit plus full rebind; both listeners are read together because
        // neither has a bit of its own.
        if ((dirtyFlags & 0x12L) != 0) {



                if (permiVM != null) {
                    // read permiVM::onClickPhone
                    permiVMOnClickPhoneAndroidViewViewOnClickListener = permiVM.onClickPhone();
                    // read permiVM::onClickContacts
                    permiVMOnClickContactsAndroidViewViewOnClickListener = permiVM.onClickContacts();
                }
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.btnPermission1.setOnClickListener(permiVMOnClickPhoneAndroidViewViewOnClickListener);
            this.btnPermission2.setOnClickListener(permiVMOnClickContactsAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // btnPermission1 shows the telephone state and carries the onClickPhone listener,
            // while btnPermission2 pairs the contacts state with onClickContacts.
            co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel.setBtnState(this.btnPermission1, telephoneGranted);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            co.oblatia.kit.activities.permissionViewPager.PermissionViewpagerModel.setBtnState(this.btnPermission2, contactsGranted);
        }
    }
    // dirty flags: 0x1 permiM, 0x2 permiVM, 0x4 telephoneGranted, 0x8 contactsGranted, 0x10 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
