/*
 * Binds the web-view activity layout, a ConstraintLayout holding a WebView and an included
 * toolbar_back layout, to a MenuModel and a WebviewModel. Setters and observed-field callbacks
 * only OR bits into mDirtyFlags and request a rebind. executeBindings then takes and clears those
 * bits under the lock, passes the menu model down to the toolbar binding, and hands the model's
 * URL to WebviewViewModel.loadUrl for the WebView. Invalidation, pending checks, the lifecycle
 * owner and a final executeBindingsOn call are all forwarded to the toolbar binding.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;

public class ActivityWebViewNewBindingImpl extends ActivityWebViewNewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are three binding slots. Slot 0 is the root and includes toolbar_back, whose
        // binding goes to slot 2; the WebView takes slot 1. Because sViewsWithIds is null, no view
        // is looked up by id alone.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_back"},
            new int[] {2},
            new int[] {R.layout.toolbar_back});
        sViewsWithIds = null;
    }

    public ActivityWebViewNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityWebViewNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (co.oblatia.kit.databinding.ToolbarBackBinding) bindings[2]
            , (android.webkit.WebView) bindings[1]
            );
        this.parentLayout.setTag(null);
        this.webView.setTag(null);
        setRootTag(root);
        // This sets only 0x20 in place of the all-ones starting value, so the first
        // executeBindings runs every branch once.
        invalidateAll();
    }

    /**
     * Bit 0x20 means a full refresh and is part of both masks that executeBindings tests, so the
     * toolbar model and the URL are both reapplied. The included toolbar binding is invalidated as
     * well.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar counts as pending here, even when this binding's
        // own flags are clear.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id not matched below, which tells the caller the variable is not
        // part of this layout.
        boolean variableSet = true;
        // menuM
        if (106 == variableId) {
            setMenuM((co.oblatia.kit.activities.MenuModel) variable);
        }
        // wvVM
        else if (191 == variableId) {
            setWvVM((co.oblatia.kit.activities.webview.WebviewViewModel) variable);
        }
        // wvM
        else if (190 == variableId) {
            setWvM((co.oblatia.kit.activities.webview.WebviewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMenuM(@Nullable co.oblatia.kit.activities.MenuModel MenuM) {
        // Observing the MenuModel in local slot 0 routes its change callbacks to onChangeMenuM.
        updateRegistration(0, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    @Override
    public void setWvVM(@Nullable co.oblatia.kit.activities.webview.WebviewViewModel WvVM) {
        // This only stores the reference: it sets no dirty bit, sends no notification and requests
        // no rebind. executeBindings never reads mWvVM.
        this.mWvVM = WvVM;
    }
    @Override
    public void setWvM(@Nullable co.oblatia.kit.activities.webview.WebviewModel WvM) {
        updateRegistration(1, WvM);
        this.mWvM = WvM;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(190);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local slots map 0 to MenuModel, 1 to WebviewModel and 2 to the toolbar binding; any other
     * slot reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMenuM((co.oblatia.kit.activities.MenuModel) object, fieldId);
            case 1 :
                return onChangeWvM((co.oblatia.kit.activities.webview.WebviewModel) object, fieldId);
            case 2 :
                return onChangeToolbar((co.oblatia.kit.databinding.ToolbarBackBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuM(co.oblatia.kit.activities.MenuModel MenuM, int fieldId) {
        // whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWvM(co.oblatia.kit.activities.webview.WebviewModel WvM, int fieldId) {
        // whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // property that re-triggers the url binding
        else if (fieldId == 180) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(co.oblatia.kit.databinding.ToolbarBackBinding Toolbar, int fieldId) {
        // whole object changed
        if (fieldId == 0) {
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
        synchronized(this) {
            // Reading and zeroing the flags in one locked step means a change that arrives while
            // bindings run sets fresh bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        co.oblatia.kit.activities.MenuModel menuM = mMenuM;
        java.lang.String wvMUrl = null;
        co.oblatia.kit.activities.webview.WebviewModel wvM = mWvM;

        // Mask 0x32 covers a new WebviewModel (0x2), its field 180 (0x10) and a full refresh
        // (0x20). With a null model, wvMUrl stays null and loadUrl still receives null.
        if ((dirtyFlags & 0x32L) != 0) {



                if (wvM != null) {
                    // read wvM.getUrl()
                    wvMUrl = wvM.getUrl();
                }
        }
        // Mask 0x21 covers a new MenuModel (0x1) or a full refresh (0x20).
        if ((dirtyFlags & 0x21L) != 0) {

            this.toolbar.setMenuM(menuM);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            co.oblatia.kit.activities.webview.WebviewViewModel.loadUrl(this.webView, wvMUrl);
        }
        // Runs the included toolbar's own pending bindings after the menu model has been handed to
        // it.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
