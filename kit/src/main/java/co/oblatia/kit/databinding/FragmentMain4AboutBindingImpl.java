/*
 * Binds the about screen's layout to a MainModel, a MainViewModel and a MenuModel. The three
 * version strings go into text views, the terms-of-use and privacy-policy listeners go onto two
 * link views, and the MenuModel is passed to the included toolbar binding. Setters and model
 * change callbacks only set bits in mDirtyFlags and ask for a rebind. executeBindings later takes
 * a snapshot of those bits and updates just the views whose bits are set. The included toolbar
 * binding shares the lifecycle owner, invalidation and the pending-binding check, and it is
 * executed at the end of every pass.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import co.oblatia.kit.R;

public class FragmentMain4AboutBindingImpl extends FragmentMain4AboutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are fourteen slots in the bindings array. The root at index 0 includes the
        // toolbar_back layout, and the binding for that layout is stored at index 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_back"},
            new int[] {6},
            new int[] {R.layout.toolbar_back});
        // Views referenced by id alone get the fixed slots 7 to 13, which the constructor casts to
        // the superclass fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView2, 7);
        sViewsWithIds.put(R.id.androidlayout, 8);
        sViewsWithIds.put(R.id.linearLayout2, 9);
        sViewsWithIds.put(R.id.build, 10);
        sViewsWithIds.put(R.id.linearLayout, 11);
        sViewsWithIds.put(R.id.appName, 12);
        sViewsWithIds.put(R.id.textView3, 13);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public FragmentMain4AboutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root once and returns the 14-slot array that the
        // private constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentMain4AboutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of locally observed objects: MenuM, the toolbar binding and MainM use
        // local ids 0, 1 and 2, which are the cases onFieldChange switches on.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (co.oblatia.kit.databinding.ToolbarBackBinding) bindings[6]
            );
        this.appVersion.setTag(null);
        this.buildVersion.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.privacyPolicyLinkAboutScreenText.setTag(null);
        this.termsOfUseLinkAboutScreenText.setTag(null);
        setRootTag(root);
        // This marks everything dirty so the first pass fills every view, even before any variable
        // is set. With no models set, the texts receive null and the listeners are cleared.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the catch-all bit, and every mask tested in executeBindings contains it.
                // Assigning it instead of OR-ing also drops any partial bits already pending,
                // since a full refresh covers them.
                mDirtyFlags = 0x80L;
        }
        toolbar.invalidateAll();
        // The toolbar is invalidated first so the scheduled pass refreshes it too, through
        // executeBindingsOn.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included toolbar counts as well, so a caller waiting for this binding to settle also
        // waits for changes pending only inside the toolbar.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Each id here matches the one its setter passes to notifyPropertyChanged. Any other
            // id returns false so the caller knows no variable here took the value. A value of the
            // wrong type for a matched id throws ClassCastException.
            if (104 == variableId) {
                setMainVM((co.oblatia.kit.activities.main.MainViewModel) variable);
            }
            else if (106 == variableId) {
                setMenuM((co.oblatia.kit.activities.MenuModel) variable);
            }
            else if (103 == variableId) {
                setMainM((co.oblatia.kit.activities.main.MainModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * MainVM is never passed to updateRegistration, so changes inside the view model mark nothing
     * dirty. Its two listeners are re-read only after this setter sets 0x8 or invalidateAll sets
     * 0x80.
     */
    public void setMainVM(@Nullable co.oblatia.kit.activities.main.MainViewModel MainVM) {
        this.mMainVM = MainVM;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }
    public void setMenuM(@Nullable co.oblatia.kit.activities.MenuModel MenuM) {
        // Registering under local id 0 stops observing the previous MenuModel and observes the new
        // one, so its notifications reach onChangeMenuM. A null model just unregisters.
        updateRegistration(0, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    public void setMainM(@Nullable co.oblatia.kit.activities.main.MainModel MainM) {
        // Local id 2 routes MainM's notifications to onChangeMainM. The 0x4 bit set below re-reads
        // all three version texts, because each of their masks contains 0x4.
        updateRegistration(2, MainM);
        this.mMainM = MainM;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // This is forwarded so the toolbar binding observes with the same owner as this binding.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMenuM((co.oblatia.kit.activities.MenuModel) object, fieldId);
            case 1 :
                return onChangeToolbar((co.oblatia.kit.databinding.ToolbarBackBinding) object, fieldId);
            case 2 :
                return onChangeMainM((co.oblatia.kit.activities.main.MainModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuM(co.oblatia.kit.activities.MenuModel MenuM, int fieldId) {
        // Only a whole-object change matters for MenuM. It sets 0x1, which executeBindings tests
        // through mask 0x81 before handing the model to the toolbar.
        if (fieldId == co.oblatia.kit.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(co.oblatia.kit.databinding.ToolbarBackBinding Toolbar, int fieldId) {
        if (fieldId == co.oblatia.kit.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainM(co.oblatia.kit.activities.main.MainModel MainM, int fieldId) {
        // A whole-object change sets 0x4 and refreshes all three texts, while a single-property
        // change sets only its own bit. For example, field id 30 sets 0x20, and only mask 0xa4
        // contains 0x20, so only buildVersion is re-read and set. Returning true reports that a
        // rebind is needed.
        if (fieldId == co.oblatia.kit.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock. A change notified while this pass runs
        // then sets fresh bits and triggers another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidMainMAndroidVersionJavaLangString = null;
        java.lang.String buildMainMBuildVersionJavaLangString = null;
        java.lang.String appVersionJavaLangString = null;
        co.oblatia.kit.activities.main.MainViewModel mainVM = mMainVM;
        co.oblatia.kit.activities.MenuModel menuM = mMenuM;
        co.oblatia.kit.activities.main.MainModel mainM = mMainM;
        android.view.View.OnClickListener mainVMOnClickTermsofUseAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener mainVMOnClickPrivacyPolicyAndroidViewViewOnClickListener = null;

        // 0xf4 is the union of the three text masks. Each text mask is the catch-all 0x80, the
        // MainM bit 0x04 and that text's own bit: 0x10, 0x20 or 0x40.
        if ((dirtyFlags & 0xf4L) != 0) {
                if ((dirtyFlags & 0x94L) != 0) {
                    // With no MainM the string stays null, and the view is still written below, so
                    // clearing the model blanks the text.
                    if (mainM != null) {
                        // read MainM.androidVersion
                        androidMainMAndroidVersionJavaLangString = mainM.getAndroidVersion();
                    }
                }
                if ((dirtyFlags & 0xa4L) != 0) {
                    if (mainM != null) {
                        // read MainM.buildVersion
                        buildMainMBuildVersionJavaLangString = mainM.getBuildVersion();
                    }
                }
                if ((dirtyFlags & 0xc4L) != 0) {
                    if (mainM != null) {
                        // read MainM.appVersion
                        appVersionJavaLangString = mainM.getAppVersion();
                    }
                }
        }
        // 0x88 is the catch-all plus the MainVM bit. Both listeners are public fields of the view
        // model, read together because one bit covers both.
        if ((dirtyFlags & 0x88L) != 0) {

                // A null view model leaves both listeners null, which removes click handling from
                // the two link views.
                if (mainVM != null) {
                    // read MainVM::onClickTermsofUse
                    mainVMOnClickTermsofUseAndroidViewViewOnClickListener = mainVM.onClickTermsofUse;
                    // read MainVM::onClickPrivacyPolicy
                    mainVMOnClickPrivacyPolicyAndroidViewViewOnClickListener = mainVM.onClickPrivacyPolicy;
                }
        }
        // Views are written only after all values are read, and with the same masks as the reads,
        // so a view is set exactly when its value was fetched.
        if ((dirtyFlags & 0xf4L) != 0) {

            if ((dirtyFlags & 0xc4L) != 0) {
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.appVersion, appVersionJavaLangString);
            }
            if ((dirtyFlags & 0xa4L) != 0) {
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.buildVersion, buildMainMBuildVersionJavaLangString);
            }
            if ((dirtyFlags & 0x94L) != 0) {
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, androidMainMAndroidVersionJavaLangString);
            }
        }
        if ((dirtyFlags & 0x88L) != 0) {

            this.privacyPolicyLinkAboutScreenText.setOnClickListener(mainVMOnClickPrivacyPolicyAndroidViewViewOnClickListener);
            this.termsOfUseLinkAboutScreenText.setOnClickListener(mainVMOnClickTermsofUseAndroidViewViewOnClickListener);
        }
        // The MenuModel is forwarded only when it was replaced or on a full invalidation.
        if ((dirtyFlags & 0x81L) != 0) {

            this.toolbar.setMenuM(menuM);
        }
        // The toolbar's pending bindings run at the end of every pass, whatever bits were set.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: MenuM
        0x2L: Toolbar
        0x4L: MainM
        0x8L: MainVM
        0x10L: MainM.androidVersion
        0x20L: MainM.buildVersion
        0x40L: MainM.appVersion
        0x80L: all
    */
}
