/*
 * Keeps the profile editing views in step with the main view model and the main model. The view
 * model supplies five click listeners, read on each relevant pass. The main model, observed in
 * local slot 0, supplies the user picture, passed to MainModel.setImage, and the user name, which
 * fills the edit box and is written back as the user types. Setters and observed changes OR bits
 * into a dirty mask under the object's lock and request a rebind; executeBindings takes and clears
 * the mask and touches only the views whose bits are set.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;

public class FragmentMain34EditprofileBindingImpl extends FragmentMain34EditprofileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts here, so mapBindings receives a null include table.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The inner constraint layout has no expressions and is mapped by id into slot 8; slots 0
        // to 7 are the root and the bound views cast in the private constructor.
        sViewsWithIds.put(R.id.constraintLayout8, 8);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // Inverse Binding Event Handlers
    private InverseBindingListener userNameTextEditandroidTextAttrChanged = new InverseBindingListener() {
        // On each text change in the user name box, this reads the current text and passes it to
        // setUserName on the main model held at that moment; if no model is set, the text is not
        // stored.
        @Override
        public void onChange() {
            // Inverse of mMainM.userName
            //         is mMainM.setUserName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(userNameTextEdit);
            // localize variables for thread safety
            // mMainM
            co.oblatia.kit.activities.main.MainModel mMainM = FragmentMain34EditprofileBindingImpl.this.mMainM;
            // mMainM != null
            boolean mMainMJavaLangObjectNull = false;

            mMainMJavaLangObjectNull = (mMainM) != (null);
            if (mMainMJavaLangObjectNull) {




                mMainM.setUserName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    // General Variables
    private long mDirtyFlags = -1L;

    public FragmentMain34EditprofileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, indexes 0 through 8, as used by the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentMain34EditprofileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed local field, the main model. The view model is not
        // observed, so changes inside it are picked up only after setMainVM or invalidateAll.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.Button) bindings[6]
            , (co.oblatia.kit.customViews.CircularImageView) bindings[1]
            , (com.google.android.gms.common.SignInButton) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.EditText) bindings[4]
            );
        this.btnChangeEmail.setTag(null);
        this.editProfileUserBtn.setTag(null);
        this.loginBtn.setTag(null);
        // The root layout gets only a private field, which is used here to clear its tag.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.profileUserImageBtn.setTag(null);
        this.signInButton.setTag(null);
        this.textView2.setTag(null);
        this.userNameTextEdit.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 mask with the full-invalidation bit 0x10, so the first pass
        // binds the listeners, the picture, the name and the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 is part of every mask tested in executeBindings, so setting it alone
                // forces every branch to run.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // With no included bindings, this mask alone decides whether work is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 104 and 103 route to the view model and main model setters, the same ids those
        // setters report through notifyPropertyChanged; any other id is refused with false.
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
        this.mMainVM = MainVM;
        synchronized(this) {
            // Bit 0x2 reaches only the listener branch (mask 0x12), so swapping the view model
            // rebinds the five click listeners and nothing else.
            mDirtyFlags |= 0x2L;
        }
        // mainVM
        notifyPropertyChanged(104);
        super.requestRebind();
    }
    public void setMainM(@Nullable co.oblatia.kit.activities.main.MainModel MainM) {
        // Observes the new main model in slot 0, so its property changes reach onChangeMainM.
        updateRegistration(0, MainM);
        this.mMainM = MainM;
        synchronized(this) {
            // Bit 0x1 is in both the picture mask 0x15 and the name mask 0x19, so a new main model
            // refreshes both.
            mDirtyFlags |= 0x1L;
        }
        // mainM
        notifyPropertyChanged(103);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed object; a change from any other slot is reported as
        // irrelevant.
        switch (localFieldId) {
            case 0 :
                return onChangeMainM((co.oblatia.kit.activities.main.MainModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMainM(co.oblatia.kit.activities.main.MainModel MainM, int fieldId) {
        // 0: any property
        if (fieldId == 0) {
            // Field id 0 means any property may have changed, so it sets the same bit 0x1 as a
            // model swap.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // userPicture
        else if (fieldId == 183) {
            synchronized(this) {
                    // Field 183, userPicture, sets bit 0x4, which only the picture branch reads.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // userName
        else if (fieldId == 182) {
            synchronized(this) {
                    // Field 182, userName, sets 0x8 for the name branch alone. For example, if the
                    // model reports 182, the mask is 0x8: 0x8 & 0x19 rebinds the text, while 0x8 &
                    // 0x15 and 0x8 & 0x12 are both zero.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the mask inside the lock means any bit set during this pass survives
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mainMUserPicture = null;
        android.view.View.OnClickListener mainVMOnclickCheckUserEdition = null;
        co.oblatia.kit.activities.main.MainViewModel mainVM = mMainVM;
        android.view.View.OnClickListener mainVMOnForgotPasswordClicked = null;
        android.view.View.OnClickListener mainVMOnChangeEmailClicked = null;
        android.view.View.OnClickListener mainVMOnLinkWithGoogle = null;
        android.view.View.OnClickListener mainVMOnClickEditFoto = null;
        co.oblatia.kit.activities.main.MainModel mainM = mMainM;
        java.lang.String mainMUserName = null;

        // 0x12 is the view model bit 0x2 plus 0x10. With a null view model, all five listeners
        // stay null and the views lose their listeners.
        if ((dirtyFlags & 0x12L) != 0) {



                if (mainVM != null) {
                    // read mainVM.onclickCheckUserEdition
                    mainVMOnclickCheckUserEdition = mainVM.onclickCheckUserEdition;
                    // read mainVM.onForgotPasswordClicked
                    mainVMOnForgotPasswordClicked = mainVM.onForgotPasswordClicked;
                    // read mainVM.onChangeEmailClicked
                    mainVMOnChangeEmailClicked = mainVM.onChangeEmailClicked;
                    // read mainVM.OnLinkWithGoogle
                    mainVMOnLinkWithGoogle = mainVM.OnLinkWithGoogle;
                    // read mainVM.onClickEditFoto
                    mainVMOnClickEditFoto = mainVM.onClickEditFoto;
                }
        }
        // 0x1d is the union of the picture and name masks below, so one test lets the pass skip
        // both reads when neither is dirty.
        if ((dirtyFlags & 0x1dL) != 0) {


            // 0x15 covers a model swap, a picture change or full invalidation.
            if ((dirtyFlags & 0x15L) != 0) {

                    if (mainM != null) {
                        // read mainM.userPicture
                        mainMUserPicture = mainM.getUserPicture();
                    }
            }
            // 0x19 covers a model swap, a name change or full invalidation.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (mainM != null) {
                        // read mainM.userName
                        mainMUserName = mainM.getUserName();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x12L) != 0) {

            this.btnChangeEmail.setOnClickListener(mainVMOnChangeEmailClicked);
            this.editProfileUserBtn.setOnClickListener(mainVMOnclickCheckUserEdition);
            this.loginBtn.setOnClickListener(mainVMOnForgotPasswordClicked);
            this.signInButton.setOnClickListener(mainVMOnLinkWithGoogle);
            this.textView2.setOnClickListener(mainVMOnClickEditFoto);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // MainModel.setImage is passed the image view and the picture string, which is null
            // when no main model is set.
            co.oblatia.kit.activities.main.MainModel.setImage(this.profileUserImageBtn, mainMUserPicture);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // setText leaves the box alone when the content already matches, so the value echoed
            // back through setUserName does not reset the edit box.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userNameTextEdit, mainMUserName);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Attached only on passes carrying 0x10; this connects the edit box to the inverse
            // listener above.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.userNameTextEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, userNameTextEditandroidTextAttrChanged);
        }
    }
    /* flag mapping
        flag 0 (0x1L): mainM
        flag 1 (0x2L): mainVM
        flag 2 (0x4L): mainM.userPicture
        flag 3 (0x8L): mainM.userName
        flag 4 (0x10L): null
    flag mapping end*/
}
