/*
 * Keeps the registration form's three text fields and three clickable views in step with a
 * LoginModel and a LoginViewModel. Setters and model change callbacks only set bits in mDirtyFlags
 * and ask for a rebind. executeBindings later takes and clears those bits under the object's lock,
 * then touches just the views whose inputs changed. Text typed into the fields flows back through
 * three InverseBindingListeners into the model's setters, while the view model only supplies click
 * listeners. The constructor ends with invalidateAll, so the first pass binds everything and
 * installs the text watchers.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;

public class FragmentLoginRegisterBindingImpl extends FragmentLoginRegisterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts. sViewsWithIds assigns slots 7 to 9 of the bindings array
        // to views found by id; mapBindings finds the other slots itself.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.passwordNewUserFormEditText, 7);
        sViewsWithIds.put(R.id.tvPWRecommendation, 8);
        sViewsWithIds.put(R.id.termsOfUseAndPrivacyPolicyLinks, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener emailNewUserFormEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the email field's text changes once its watcher is installed, and copies the
        // text into the model. While mLoginM is null the typed text stays only in the view, and
        // the next setLoginM pass overwrites it with the model's value.
        @Override
        public void onChange() {
            // Inverse of loginM.emailRegister
            //         is loginM.setEmailRegister((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(emailNewUserFormEditText);
            // localize variables for thread safety
            // loginM
            co.oblatia.kit.activities.login.LoginModel loginM = mLoginM;
            // loginM.emailRegister = callbackArg_0
            boolean loginMJavaLangObjectNull = false;
            // loginM != null
            loginMJavaLangObjectNull = (loginM) != (null);
            if (loginMJavaLangObjectNull) {
                loginM.setEmailRegister(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same flow as the email listener, carrying etPW's text into setPasswordRegister.
     */
    private androidx.databinding.InverseBindingListener etPWandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of loginM.passwordRegister
            //         is loginM.setPasswordRegister((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPW);
            // localize variables for thread safety
            // loginM
            co.oblatia.kit.activities.login.LoginModel loginM = mLoginM;
            // loginM.passwordRegister = callbackArg_0
            boolean loginMJavaLangObjectNull = false;
            // loginM != null
            loginMJavaLangObjectNull = (loginM) != (null);
            if (loginMJavaLangObjectNull) {
                loginM.setPasswordRegister(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same flow again, carrying the name field's text into setUsernameRegister.
     */
    private androidx.databinding.InverseBindingListener nameNewUserFormEditTextandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of loginM.usernameRegister
            //         is loginM.setUsernameRegister((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(nameNewUserFormEditText);
            // localize variables for thread safety
            // loginM
            co.oblatia.kit.activities.login.LoginModel loginM = mLoginM;
            // loginM.usernameRegister = callbackArg_0
            boolean loginMJavaLangObjectNull = false;
            // loginM != null
            loginMJavaLangObjectNull = (loginM) != (null);
            if (loginMJavaLangObjectNull) {
                loginM.setUsernameRegister(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    /**
     * mapBindings walks root and returns a 10-slot array of views, which the private constructor
     * casts into the typed fields.
     */
    public FragmentLoginRegisterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    /**
     * The 1 passed to super is the number of observable slots; slot 0 is where setLoginM registers
     * the model. Each bindings index is cast to the type the base constructor expects at that
     * position, so the array order must match the layout.
     */
    private FragmentLoginRegisterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the tags of the views this binding drives; the three views found through
        // sViewsWithIds are left as they are.
        this.emailNewUserFormEditText.setTag(null);
        this.etPW.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameNewUserFormEditText.setTag(null);
        this.privacyPolicyLinkAboutScreenText.setTag(null);
        this.registerNewUserBtn.setTag(null);
        this.termsOfUseLinkAboutScreenText.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Field initializers have already set mDirtyFlags to all ones by this point. invalidateAll
        // replaces that value with the single bit 0x20 for the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-refresh bit. It alone satisfies every mask in executeBindings
                // and is the only bit that installs the text watchers.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including one set by a change that arrived during
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by variable id to the typed setters. It returns false for any other id, so
        // the caller learns the variable is not part of this layout; a value of the wrong type
        // fails at the cast.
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
        // Moves the observer in local slot 0 to the new model before storing it, so the model's
        // later property changes reach onFieldChange.
        updateRegistration(0, LoginM);
        this.mLoginM = LoginM;
        synchronized(this) {
            // Bit 0x1 is part of all three field masks, so a new model rewrites every
            // model-derived view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(101);
        super.requestRebind();
    }
    @Override
    public void setLoginVM(@Nullable co.oblatia.kit.activities.login.LoginViewModel LoginVM) {
        // The view model gets no observer registration, so only replacing it causes its listeners
        // to be read again; changes inside it do not.
        this.mLoginVM = LoginVM;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(102);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered. Any other slot returns false, meaning no rebind is
        // needed.
        switch (localFieldId) {
            case 0 :
                return onChangeLoginM((co.oblatia.kit.activities.login.LoginModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a model property id into its own dirty bit and returns true to request a rebind;
     * unknown ids return false and leave the flags alone. Example: an emailRegister change (id 70)
     * sets 0x8, which matches 0x3d and 0x29 but not 0x31 or 0x25, so only the email field is
     * rewritten.
     */
    private boolean onChangeLoginM(co.oblatia.kit.activities.login.LoginModel LoginM, int fieldId) {
        // whole model changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // usernameRegister
        else if (fieldId == 184) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // emailRegister
        else if (fieldId == 70) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // passwordRegister
        else if (fieldId == 123) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the clear happen in one locked step. A change that arrives while the
        // views are being updated therefore sets fresh bits and triggers another pass instead of
        // being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These stay null when loginM or loginVM is null, so the fields are emptied and the click
        // listeners are removed.
        java.lang.String loginMEmailRegister = null;
        java.lang.String loginMPasswordRegister = null;
        java.lang.String loginMUsernameRegister = null;
        co.oblatia.kit.activities.login.LoginModel loginM = mLoginM;
        co.oblatia.kit.activities.login.LoginViewModel loginVM = mLoginVM;
        android.view.View.OnClickListener loginVMOnRegisterClicked = null;
        android.view.View.OnClickListener loginVMOnClickTermsofUse = null;
        android.view.View.OnClickListener loginVMOnClickPrivacyPolicy = null;

        // 0x3d is the union of every bit that touches a model value (0x1, 0x4, 0x8, 0x10, 0x20).
        // Each inner mask picks one field's bit plus 0x1 and 0x20.
        if ((dirtyFlags & 0x3dL) != 0) {


                if ((dirtyFlags & 0x29L) != 0) {
                    if (loginM != null) {
                        // read loginM.emailRegister
                        loginMEmailRegister = loginM.getEmailRegister();
                    }
                }
                if ((dirtyFlags & 0x31L) != 0) {
                    if (loginM != null) {
                        // read loginM.passwordRegister
                        loginMPasswordRegister = loginM.getPasswordRegister();
                    }
                }
                if ((dirtyFlags & 0x25L) != 0) {
                    if (loginM != null) {
                        // read loginM.usernameRegister
                        loginMUsernameRegister = loginM.getUsernameRegister();
                    }
                }
        }
        // 0x22 is loginVM's bit plus full refresh. onRegisterClicked() is called again on each
        // such pass, while the other two listeners are read from fields.
        if ((dirtyFlags & 0x22L) != 0) {


                if (loginVM != null) {
                    // read loginVM.onRegisterClicked()
                    loginVMOnRegisterClicked = loginVM.onRegisterClicked();
                    // read loginVM.onClickTermsofUse
                    loginVMOnClickTermsofUse = loginVM.onClickTermsofUse;
                    // read loginVM.onClickPrivacyPolicy
                    loginVMOnClickPrivacyPolicy = loginVM.onClickPrivacyPolicy;
                }
        }
        // Writes the model's email into the view. When the text already matches, as after an edit
        // that came in through the inverse listener, the adapter leaves the field unchanged.
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emailNewUserFormEditText, loginMEmailRegister);
        }
        // Watchers are attached only on a full refresh, so each field gets its inverse listener
        // once per invalidateAll rather than on every change.
        if ((dirtyFlags & 0x20L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.emailNewUserFormEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, emailNewUserFormEditTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPW, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etPWandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.nameNewUserFormEditText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, nameNewUserFormEditTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPW, loginMPasswordRegister);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameNewUserFormEditText, loginMUsernameRegister);
        }
        // Null listeners here remove any click handling from the three views.
        if ((dirtyFlags & 0x22L) != 0) {

            this.privacyPolicyLinkAboutScreenText.setOnClickListener(loginVMOnClickPrivacyPolicy);
            this.registerNewUserBtn.setOnClickListener(loginVMOnRegisterClicked);
            this.termsOfUseLinkAboutScreenText.setOnClickListener(loginVMOnClickTermsofUse);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loginM
        flag 1 (0x2L): loginVM
        flag 2 (0x4L): loginM.usernameRegister
        flag 3 (0x8L): loginM.emailRegister
        flag 4 (0x10L): loginM.passwordRegister
        flag 5 (0x20L): null
    flag mapping end*/
}
