/*
 * Binds the remember-password screen, which has one email field mirrored both ways with a
 * LoginModel and one button. The button's enabled state comes from the model and its click
 * listener from a LoginViewModel. Setters and model callbacks set bits in mDirtyFlags and request
 * a rebind; executeBindings clears the bits under the lock and updates only the views those bits
 * reach. The constructor's invalidateAll sets the full-refresh bit 0x10, which is the only bit
 * that installs the email field's text watcher.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentLoginRememberPwBindingImpl extends FragmentLoginRememberPwBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Both are null: there are no included layouts, and mapBindings finds every view without
        // an id table.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener emailLoginEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Copies the field's text into emailRememberPW when a model is set. While mLoginM is null
        // the text stays only in the view, and the model's value replaces it once setLoginM
        // triggers a pass.
        @Override
        public void onChange() {
            // Inverse of loginM.emailRememberPW
            //         is loginM.setEmailRememberPW((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(emailLoginEditText);
            // localize variables for thread safety
            // loginM
            co.oblatia.kit.activities.login.LoginModel loginM = mLoginM;
            // loginM.emailRememberPW = callbackArg_0
            boolean loginMJavaLangObjectNull = false;
            // loginM != null
            loginMJavaLangObjectNull = (loginM) != (null);
            if (loginMJavaLangObjectNull) {
                loginM.setEmailRememberPW(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    /**
     * Three slots: the root at 0, the email field at 1 and the button at 2, cast in that order by
     * the private constructor.
     */
    public FragmentLoginRememberPwBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentLoginRememberPwBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observable slots; slot 0 holds the model registered by setLoginM.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[1]
            , (android.widget.Button) bindings[2]
            );
        this.emailLoginEditText.setTag(null);
        this.loginBtn.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones value the field initializer gave mDirtyFlags with just 0x10 for
        // the first pass.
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
        // Ids 101 and 102 go to the typed setters; any other id returns false and changes nothing.
        boolean variableSet = true;
        // loginM
        if (101 == variableId) {
            setLoginM((co.oblatia.kit.activities.login.LoginModel) variable);
        }
        // loginVM
        else if (102 == variableId) {
            setLoginVM((co.oblatia.kit.activities.login.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoginM(@Nullable co.oblatia.kit.activities.login.LoginModel LoginM) {
        // The observer moves to the new model in slot 0 before the field is set, so the model's
        // later property changes reach onFieldChange.
        updateRegistration(0, LoginM);
        this.mLoginM = LoginM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(101);
        super.requestRebind();
    }
    @Override
    public void setLoginVM(@Nullable co.oblatia.kit.activities.login.LoginViewModel LoginVM) {
        // No registration happens here, so changes made inside the view model are not seen until
        // it is set again.
        this.mLoginVM = LoginVM;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(102);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoginM((co.oblatia.kit.activities.login.LoginModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps model property ids to dirty bits. For example, a btnRememberPWEnabled change (id 29)
     * sets 0x8, which matches 0x1d and 0x19 but not 0x15, so only the button's enabled state is
     * recomputed and the email text is left alone.
     */
    private boolean onChangeLoginM(co.oblatia.kit.activities.login.LoginModel LoginM, int fieldId) {
        // whole model changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // emailRememberPW
        else if (fieldId == 71) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // btnRememberPWEnabled
        else if (fieldId == 29) {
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
        // The snapshot and the clear happen together under the lock, so a change arriving mid-pass
        // is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when loginM or loginVM is null: the button is disabled, the email
        // field is emptied and the click listener is removed.
        boolean loginMBtnRememberPWEnabled = false;
        java.lang.String loginMEmailRememberPW = null;
        co.oblatia.kit.activities.login.LoginModel loginM = mLoginM;
        android.view.View.OnClickListener loginVMOnForgotPasswordClicked = null;
        co.oblatia.kit.activities.login.LoginViewModel loginVM = mLoginVM;

        // 0x1d joins 0x1, 0x4, 0x8 and 0x10, which are all the bits that touch a model value.
        if ((dirtyFlags & 0x1dL) != 0) {


                if ((dirtyFlags & 0x19L) != 0) {
                    if (loginM != null) {
                        // read loginM.btnRememberPWEnabled
                        loginMBtnRememberPWEnabled = loginM.getBtnRememberPWEnabled();
                    }
                }
                if ((dirtyFlags & 0x15L) != 0) {
                    if (loginM != null) {
                        // read loginM.emailRememberPW
                        loginMEmailRememberPW = loginM.getEmailRememberPW();
                    }
                }
        }
        // 0x12 is loginVM's bit plus full refresh; onForgotPasswordClicked() is called again on
        // each such pass.
        if ((dirtyFlags & 0x12L) != 0) {


                if (loginVM != null) {
                    // read loginVM.onForgotPasswordClicked()
                    loginVMOnForgotPasswordClicked = loginVM.onForgotPasswordClicked();
                }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailLoginEditText, loginMEmailRememberPW);
        }
        // The watcher is attached only on a full refresh, so one inverse listener is installed per
        // invalidateAll.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailLoginEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailLoginEditTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.loginBtn.setEnabled(loginMBtnRememberPWEnabled);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // The listener from the view model lands on loginBtn, the same button whose enabled
            // state follows btnRememberPWEnabled.
            this.loginBtn.setOnClickListener(loginVMOnForgotPasswordClicked);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loginM
        flag 1 (0x2L): loginVM
        flag 2 (0x4L): loginM.emailRememberPW
        flag 3 (0x8L): loginM.btnRememberPWEnabled
        flag 4 (0x10L): null
    flag mapping end*/
}
