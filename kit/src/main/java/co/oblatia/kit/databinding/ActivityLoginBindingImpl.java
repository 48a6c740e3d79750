/*
 * Binds the login screen to a LoginModel and a LoginViewModel. The model's loadingLogin flag shows
 * or hides the loading overlay and the progress bar, its flechaAtrasVisible flag shows or hides
 * imageView, and the view model supplies imageView's click listener. Setters and model property
 * callbacks set bits in mDirtyFlags under a lock and request a rebind; executeBindings then
 * updates only the views whose mask matches. Bits: 0x1 model, 0x2 view model, 0x4 loadingLogin,
 * 0x8 flechaAtrasVisible, 0x10 full refresh.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // logo and fragmentContainer have ids but no expressions, and they fill slots 4 and 5 of
        // the 6-entry bindings array.
        sViewsWithIds.put(R.id.logo, 4);
        sViewsWithIds.put(R.id.fragmentContainer, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observable slot, slot 0, which setLoginM uses for the model.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ProgressBar) bindings[2]
            );
        this.imageView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.progressLoading.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns only 0x10, which every mask in executeBindings includes, so the first
                // pass applies every view.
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
        if (101 == variableId) {
            setLoginM((co.oblatia.kit.activities.login.LoginModel) variable);
        }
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
        // Slot 0 observes the model, so loadingLogin and flechaAtrasVisible changes reach
        // onChangeLoginM and set their own bits.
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
        // The view model is not observed. A new one refreshes only imageView's click listener,
        // through mask 0x12.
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
    private boolean onChangeLoginM(co.oblatia.kit.activities.login.LoginModel LoginM, int fieldId) {
        // fieldId 0 means every property changed, so it sets the same bit as replacing the model.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // loadingLogin
        else if (fieldId == 99) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // flechaAtrasVisible
        else if (fieldId == 90) {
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
            // Takes and clears the bits under the lock, so changes made during this pass trigger
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int loginMLoadingLoginViewVisibleViewGone = 0;
        boolean loginMFlechaAtrasVisible = false;
        android.view.View.OnClickListener loginVMOnNavigateToLoginClicked = null;
        int loginMFlechaAtrasVisibleViewVisibleViewGone = 0;
        boolean loginMLoadingLogin = false;
        co.oblatia.kit.activities.login.LoginModel loginM = mLoginM;
        co.oblatia.kit.activities.login.LoginViewModel loginVM = mLoginVM;


        // 0x1d covers the model bit, both property bits and the full refresh. A change to the view
        // model alone (0x2) skips the model reads.
        if ((dirtyFlags & 0x1dL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                if(loginM != null) {
                    // read loginM.flechaAtrasVisible
                    loginMFlechaAtrasVisible = loginM.getFlechaAtrasVisible();
                }
                if((dirtyFlags & 0x19L) != 0) {
                    if(loginMFlechaAtrasVisible) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                // read loginM.flechaAtrasVisible ? View.VISIBLE : View.GONE
                loginMFlechaAtrasVisibleViewVisibleViewGone = ((loginMFlechaAtrasVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if(loginM != null) {
                    // read loginM.loadingLogin
                    loginMLoadingLogin = loginM.getLoadingLogin();
                }
                if((dirtyFlags & 0x15L) != 0) {
                    if(loginMLoadingLogin) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // read loginM.loadingLogin ? View.VISIBLE : View.GONE
                loginMLoadingLoginViewVisibleViewGone = ((loginMLoadingLogin) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {
            if(loginVM != null) {
                // read loginVM.onNavigateToLoginClicked()
                loginVMOnNavigateToLoginClicked = loginVM.onNavigateToLoginClicked();
            }
        }

        if ((dirtyFlags & 0x19L) != 0) {
            // imageView takes its visibility and its listener under separate masks. A
            // flechaAtrasVisible change (0x8, mask 0x19) therefore leaves its listener alone.
            this.imageView.setVisibility(loginMFlechaAtrasVisibleViewVisibleViewGone);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.imageView.setOnClickListener(loginVMOnNavigateToLoginClicked);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // The overlay and the progress bar share one computed value, so they show and hide
            // together.
            this.mboundView1.setVisibility(loginMLoadingLoginViewVisibleViewGone);
            this.progressLoading.setVisibility(loginMLoadingLoginViewVisibleViewGone);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
