/*
 * Binds the fragment_login_login views to a LoginModel in both directions and to click listeners
 * taken from a LoginViewModel. Model setters and observed field changes set bits in mDirtyFlags
 * and request a rebind. executeBindings then rewrites only what those bits cover: the email text,
 * the password text, or the five click listeners. Two inverse listeners work the other way,
 * copying edited text back into the model, and they are attached to the EditTexts only on a full
 * refresh. Only the LoginModel is observed; a new LoginViewModel is picked up only through
 * setLoginVM.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;

public class FragmentLoginLoginBindingImpl extends FragmentLoginLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The views at indices 8, 9 and 10 are found by resource id. All other views are found
        // through the tags the layout assigns for binding.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.passwordLoginEditTextParent, 8);
        sViewsWithIds.put(R.id.textView, 9);
        sViewsWithIds.put(R.id.or_separator, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener emailLoginEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of LoginM.email
            //         is LoginM.setEmail((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(emailLoginEditText);
            // LoginM != null
            boolean loginMJavaLangObjectNull = false;
            // loginM
            co.oblatia.kit.activities.login.LoginModel loginM = mLoginM;



            loginMJavaLangObjectNull = (loginM) != (null);
            if (loginMJavaLangObjectNull) {


                loginM.setEmail(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same path for the password field, writing through setPassword and skipping the write when no
     * LoginModel is set.
     */
    private androidx.databinding.InverseBindingListener passwordLoginEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of LoginM.password
            //         is LoginM.setPassword((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(passwordLoginEditText);
            // LoginM != null
            boolean loginMJavaLangObjectNull = false;
            // loginM
            co.oblatia.kit.activities.login.LoginModel loginM = mLoginM;



            loginMJavaLangObjectNull = (loginM) != (null);
            if (loginMJavaLangObjectNull) {


                loginM.setPassword(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    public FragmentLoginLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The eleven binding slots cover the root, the seven tagged views and the three id-mapped
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentLoginLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one local field slot, so only the LoginModel is observed, at slot 0.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[1]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.EditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[8]
            , (android.widget.Button) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.gms.common.SignInButton) bindings[6]
            , (android.widget.TextView) bindings[9]
            );
        // The tagged views have their lookup tags cleared; the three id-mapped views are not
        // touched here.
        this.emailLoginEditText.setTag(null);
        this.loginBtn.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.oldUser.setTag(null);
        this.passwordLoginEditText.setTag(null);
        this.registerNewUserBtn.setTag(null);
        this.rememberPasswordText.setTag(null);
        this.signInButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x10 means a full refresh. Every mask in executeBindings includes it, and it is the only
     * bit that attaches the text watchers.
     */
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
        // Ids 101 and 102 are loginM and loginVM. Any other id returns false without changing
        // anything.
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
        // Observing slot 0 routes the model's property notifications to onChangeLoginM.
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
        // Stored without observation: changes inside the LoginViewModel never set a bit. The
        // listeners are read again only when this setter runs again or on a full refresh.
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
     * Field 0 means the whole model changed. Fields 69 and 122 are email and password, and each
     * marks only its own text view for update. Any other property is ignored.
     */
    private boolean onChangeLoginM(co.oblatia.kit.activities.login.LoginModel LoginM, int fieldId) {
        // whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // loginM.email
        else if (fieldId == 69) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // loginM.password
        else if (fieldId == 122) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String loginMPassword = null;
        java.lang.String loginMEmail = null;
        co.oblatia.kit.activities.login.LoginModel loginM = mLoginM;
        android.view.View.OnClickListener loginVMNavigateToRegisterClickedAndroidViewViewOnClickListenerNull = null;
        android.view.View.OnClickListener loginVMOldUserClickedAndroidViewViewOnClickListenerNull = null;
        android.view.View.OnClickListener loginVMOnNavigateToForgotPWClickedAndroidViewViewOnClickListenerNull = null;
        android.view.View.OnClickListener loginVMOnLoginClickedAndroidViewViewOnClickListenerNull = null;
        android.view.View.OnClickListener loginVMOnGoogleLoginClickedAndroidViewViewOnClickListenerNull = null;
        co.oblatia.kit.activities.login.LoginViewModel loginVM = mLoginVM;

        // The bits are 0x1 for a new LoginModel, 0x2 for a new LoginViewModel, 0x4 for email, 0x8
        // for password and 0x10 for a full refresh. 0x1d groups everything that reads the model,
        // and 0x15 and 0x19 split it. So an email change (0x4) rereads only the email, since 0x4 &
        // 0x19 is 0.
        if ((dirtyFlags & 0x1dL) != 0) {


            if ((dirtyFlags & 0x15L) != 0) {

                    if (loginM != null) {
                        // read loginM.email
                        loginMEmail = loginM.getEmail();
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {

                    if (loginM != null) {
                        // read loginM.password
                        loginMPassword = loginM.getPassword();
                    }
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {

                // With a null LoginViewModel all five listeners stay null, and the block below
                // then sets null on every button, which removes any click handlers bound earlier.
                if (loginVM != null) {
                    // read loginVM.onNavigateToForgotPWClicked()
                    loginVMOnNavigateToForgotPWClickedAndroidViewViewOnClickListenerNull = loginVM.onNavigateToForgotPWClicked();
                    // read loginVM.onNavigateToRegisterClicked()
                    loginVMNavigateToRegisterClickedAndroidViewViewOnClickListenerNull = loginVM.onNavigateToRegisterClicked();
                    // read loginVM.OnGoogleLoginClicked()
                    loginVMOnGoogleLoginClickedAndroidViewViewOnClickListenerNull = loginVM.OnGoogleLoginClicked();
                    // read loginVM.onOldUserClicked()
                    loginVMOldUserClickedAndroidViewViewOnClickListenerNull = loginVM.onOldUserClicked();
                    // read loginVM.OnLoginClicked()
                    loginVMOnLoginClickedAndroidViewViewOnClickListenerNull = loginVM.OnLoginClicked();
                }
        }
        // TextViewBindingAdapter.setText leaves the view unchanged when the text is the same. So
        // writing back a value that was just typed does not restart the inverse listener.
        if ((dirtyFlags & 0x15L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailLoginEditText, loginMEmail);
        }
        // Only a full refresh (0x10), such as the first pass after construction, gives the
        // EditTexts watchers that feed the inverse listeners. The three null callbacks leave the
        // before, on and after hooks unset.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailLoginEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailLoginEditTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordLoginEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordLoginEditTextandroidTextAttrChanged);
        }
        // Mask 0x12 is met after a new LoginViewModel or a full refresh.
        if ((dirtyFlags & 0x12L) != 0) {






            this.loginBtn.setOnClickListener(loginVMOnLoginClickedAndroidViewViewOnClickListenerNull);
            this.oldUser.setOnClickListener(loginVMOldUserClickedAndroidViewViewOnClickListenerNull);
            this.registerNewUserBtn.setOnClickListener(loginVMNavigateToRegisterClickedAndroidViewViewOnClickListenerNull);
            this.rememberPasswordText.setOnClickListener(loginVMOnNavigateToForgotPWClickedAndroidViewViewOnClickListenerNull);
            this.signInButton.setOnClickListener(loginVMOnGoogleLoginClickedAndroidViewViewOnClickListenerNull);
        }
        // Mask 0x19 is met after a new LoginModel, a password change or a full refresh. A null
        // model writes null text.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordLoginEditText, loginMPassword);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
