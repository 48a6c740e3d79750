/*
 * Fills the profile screen from a MainModel and a MainViewModel: it locates the layout's views
 * once, then on each rebind copies the user name and picture from the model and thirteen click
 * listeners from the view model into those views. Setters and model change callbacks only set bits
 * in mDirtyFlags and request a rebind, and executeBindings later takes and clears those bits under
 * the object lock, updating just the views whose inputs changed. The model is registered for
 * change events, whereas the view model is read again only when setMainVM is called.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.MainModel;
import co.oblatia.kit.activities.main.MainViewModel;

public class FragmentMain31ProfileBindingImpl extends FragmentMain31ProfileBinding {

    /**
     * No included layouts here, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression; each value, 16 to 18, is the slot in
        // the bindings array where mapBindings stores that view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.constraintLayout5, 16);
        sViewsWithIds.put(R.id.pro_img_user, 17);
        sViewsWithIds.put(R.id.linearLayout4, 18);
    }

    public FragmentMain31ProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots: indices 0 to 15 hold the views that take part in binding, and 16 to 18 hold
        // the id-only views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentMain31ProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 leaves room for one observed object, slot 0, which setMainM uses.
        // Each view comes from a fixed array index, for example bindings[0] is the root ScrollView
        // and bindings[1] the CircularImageView.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[17]
            , (co.oblatia.kit.customViews.CircularImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that mapBindings used to find the bound views; the three id-only views
        // are not touched here.
        this.aboutUserProfileBtn.setTag(null);
        this.backupBtn.setTag(null);
        this.btnReleaseNotes.setTag(null);
        this.dailyLimitBtn.setTag(null);
        this.deleteAccountButton.setTag(null);
        this.donationsBtn.setTag(null);
        this.editProfileUserBtn.setTag(null);
        this.faqUserProfileBtn.setTag(null);
        this.feedbackUserProfileBtn.setTag(null);
        this.generalSettingsBtn.setTag(null);
        this.helpUserProfileBtn.setTag(null);
        this.logoutUserProfileBtn.setTag(null);
        this.parentLayout.setTag(null);
        this.permissions.setTag(null);
        this.profileUserImageBtn.setTag(null);
        this.userNameProfileScreenText.setTag(null);
        // Stores this binding on the root so a later bind on the same view finds it; invalidateAll
        // then schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the catch-all bit that every mask tested in executeBindings includes, so
                // the next pass rereads both variables and sets every view; assigning instead of
                // OR-ing drops finer bits it already covers.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed; the flags are read under the same lock the
            // setters use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids 104 and 103 route to the typed setters; any other id is ignored, and false
        // tells the caller this layout has no such variable.
        if (104 == variableId) {
            setMainVM((MainViewModel) variable);
        }
        else if (103 == variableId) {
            setMainM((MainModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMainVM(@Nullable MainViewModel MainVM) {
        // Only bit 0x2 is set and the view model is not registered, so changing its listener
        // fields later has no effect until this setter runs again.
        this.mMainVM = MainVM;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }
    @Override
    public void setMainM(@Nullable MainModel MainM) {
        // Registers MainM in local slot 0, replacing whatever model was there, so its property
        // changes come back through onFieldChange.
        updateRegistration(0, MainM);
        this.mMainM = MainM;
        synchronized(this) {
            // Example: bit 0x1 alone passes the 0x1d, 0x19 and 0x15 tests in executeBindings but
            // not 0x12, so name and picture are reread while the click listeners are left as they
            // are.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other slot returns false, meaning no rebind is
        // needed.
        switch (localFieldId) {
            case 0 :
                return onChangeMainM((MainModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMainM(MainModel MainM, int fieldId) {
        // fieldId 0 means the whole model changed and is marked like setMainM; 183 sets only 0x4,
        // which feeds the picture, and 182 only 0x8, which feeds the name.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 183) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 182) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and clears the flags under the lock, so a change made during this pass sets
        // fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mainMUserName = null;
        android.view.View.OnClickListener mainVMOnDeleteAccountClicked = null;
        android.view.View.OnClickListener mainVMOnClickAbout = null;
        java.lang.String mainMUserPicture = null;
        android.view.View.OnClickListener mainVMOnClickDonations = null;
        android.view.View.OnClickListener mainVMOnClickLogout = null;
        android.view.View.OnClickListener mainVMOnClickEditUser = null;
        android.view.View.OnClickListener mainVMOnClickFeedback = null;
        android.view.View.OnClickListener mainVMOnClickPermissions = null;
        // Both variables are copied into locals once, so every read below in this pass uses the
        // same instances.
        co.oblatia.kit.activities.main.MainViewModel mainVM = mMainVM;
        android.view.View.OnClickListener mainVMOnClickReleaseNotes = null;
        android.view.View.OnClickListener mainVMOnClickGeneralSettings = null;
        android.view.View.OnClickListener mainVMOnClickBackup = null;
        android.view.View.OnClickListener mainVMOnClickDailyLimits = null;
        android.view.View.OnClickListener mainVMOnClickFAQ = null;
        android.view.View.OnClickListener mainVMOnClickHelp = null;
        co.oblatia.kit.activities.main.MainModel mainM = mMainM;

        // 0x12 is the view-model bit plus the catch-all; with a null view model each listener
        // stays null, which removes the click handler from its view when applied below.
        if ((dirtyFlags & 0x12L) != 0) {
            // read mainVM::onDeleteAccountClicked
            mainVMOnDeleteAccountClicked = (((mainVM != null) ? mainVM.onDeleteAccountClicked : null));
            // read mainVM::onClickAbout
            mainVMOnClickAbout = (((mainVM != null) ? mainVM.onClickAbout : null));
            // read mainVM::onClickDonations
            mainVMOnClickDonations = (((mainVM != null) ? mainVM.onClickDonations : null));
            // read mainVM::onClickLogout
            mainVMOnClickLogout = (((mainVM != null) ? mainVM.onClickLogout : null));
            // read mainVM::onClickEditUser
            mainVMOnClickEditUser = (((mainVM != null) ? mainVM.onClickEditUser : null));
            // read mainVM::onClickFeedback
            mainVMOnClickFeedback = (((mainVM != null) ? mainVM.onClickFeedback : null));
            // read mainVM::onClickPermissions
            mainVMOnClickPermissions = (((mainVM != null) ? mainVM.onClickPermissions : null));
            // read mainVM::onClickReleaseNotes
            mainVMOnClickReleaseNotes = (((mainVM != null) ? mainVM.onClickReleaseNotes : null));
            // read mainVM::onClickGeneralSettings
            mainVMOnClickGeneralSettings = (((mainVM != null) ? mainVM.onClickGeneralSettings : null));
            // read mainVM::onClickBackup
            mainVMOnClickBackup = (((mainVM != null) ? mainVM.onClickBackup : null));
            // read mainVM::onClickDailyLimits
            mainVMOnClickDailyLimits = (((mainVM != null) ? mainVM.onClickDailyLimits : null));
            // read mainVM::onClickFAQ
            mainVMOnClickFAQ = (((mainVM != null) ? mainVM.onClickFAQ : null));
            // read mainVM::onClickHelp
            mainVMOnClickHelp = (((mainVM != null) ? mainVM.onClickHelp : null));
        }
        // The outer mask 0x1d joins the model, picture, name and catch-all bits, and the inner
        // tests split it: a name change (0x8) gives 0x8 & 0x19 = 8 but 0x8 & 0x15 = 0, so the
        // picture is not reread.
        if ((dirtyFlags & 0x1dL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {
                    // A null model leaves the name null, and that null is what gets written to the
                    // text view below.
                    if (mainM != null) {
                        // read mainM.userName
                        mainMUserName = mainM.getUserName();
                    }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                    if (mainM != null) {
                        // read mainM.userPicture
                        mainMUserPicture = mainM.getUserPicture();
                    }
            }
        }
        // Same mask as the read block above, so listeners are applied exactly when they were just
        // read.
        if ((dirtyFlags & 0x12L) != 0) {

            this.aboutUserProfileBtn.setOnClickListener(mainVMOnClickAbout);
            this.backupBtn.setOnClickListener(mainVMOnClickBackup);
            this.btnReleaseNotes.setOnClickListener(mainVMOnClickReleaseNotes);
            this.dailyLimitBtn.setOnClickListener(mainVMOnClickDailyLimits);
            this.deleteAccountButton.setOnClickListener(mainVMOnDeleteAccountClicked);
            this.donationsBtn.setOnClickListener(mainVMOnClickDonations);
            this.editProfileUserBtn.setOnClickListener(mainVMOnClickEditUser);
            this.faqUserProfileBtn.setOnClickListener(mainVMOnClickFAQ);
            this.feedbackUserProfileBtn.setOnClickListener(mainVMOnClickFeedback);
            this.generalSettingsBtn.setOnClickListener(mainVMOnClickGeneralSettings);
            this.helpUserProfileBtn.setOnClickListener(mainVMOnClickHelp);
            this.logoutUserProfileBtn.setOnClickListener(mainVMOnClickLogout);
            this.permissions.setOnClickListener(mainVMOnClickPermissions);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // The static MainModel.setImage receives the picture value, which is null when no
            // model is set.
            co.oblatia.kit.activities.main.MainModel.setImage(this.profileUserImageBtn, mainMUserPicture);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Runs under mask 0x19, the same one that read the name above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userNameProfileScreenText, mainMUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mainM
        flag 1 (0x2L): mainVM
        flag 2 (0x4L): mainM.userPicture
        flag 3 (0x8L): mainM.userName
        flag 4 (0x10L): null
    flag mapping end*/
}
