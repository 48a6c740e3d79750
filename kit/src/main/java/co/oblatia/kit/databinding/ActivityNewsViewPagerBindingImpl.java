/*
 * Connects the news pager layout's button to a NewsViewModel. It keeps a bit mask of what changed
 * and, on each rebind, installs the view model's exit-click listener on the get-started button.
 * Setters and field-change callbacks only set bits under a lock and request a rebind.
 * executeBindings later swaps the mask for zero and applies only the work that the taken bits
 * select.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.activities.news.NewsModel;
import co.oblatia.kit.activities.news.NewsViewModel;

public class ActivityNewsViewPagerBindingImpl extends ActivityNewsViewPagerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 and 3 hold views found by id. Slot 0 is the root and slot 1 the button; neither
        // is in this id table, and their tags are cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(co.oblatia.kit.R.id.pager, 2);
        sViewsWithIds.put(co.oblatia.kit.R.id.tabLayout, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityNewsViewPagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four binding slots are mapped, for the root, button, pager and tab strip, matching the
        // casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityNewsViewPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[2]
            , (com.google.android.material.tabs.TabLayout) bindings[3]
            );
        this.getStartedBtn.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after every view field is set, so the first rebind finds all views present.
        // It replaces the all-ones initial mask with just the 0x4 bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Any other id returns false, so a caller can tell that the variable does not belong to
        // this layout.
        if (110 == variableId) {
            setNewsM((NewsModel) variable);
        }
        else if (111 == variableId) {
            setNewsVM((NewsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNewsM(@Nullable NewsModel NewsM) {
        this.mNewsM = NewsM;
    }

    /**
     * Example: after only this setter runs, the mask is 0x2, and 0x2 & 0x6 is nonzero. The next
     * executeBindings therefore re-reads onClickExitNews and sets it on the button.
     */
    public void setNewsVM(@Nullable NewsViewModel NewsVM) {
        this.mNewsVM = NewsVM;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(111);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNewsM((NewsModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNewsM(NewsModel NewsM, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
        // localize variables for thread safety
        // newsVM.onClickExitNews()
        View.OnClickListener newsVMOnClickExitNews = null;
        // newsVM
        NewsViewModel newsVM = mNewsVM;

        // The 0x6 mask covers a NewsVM change (0x2) and a full invalidation (0x4); a NewsM change
        // alone (0x1) does not match. When newsVM is null the listener stays null, so the button's
        // click listener is cleared.
        if ((dirtyFlags & 0x6L) != 0) {
                if (newsVM != null) {
                    // read newsVM.onClickExitNews()
                    newsVMOnClickExitNews = newsVM.onClickExitNews();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.getStartedBtn.setOnClickListener(newsVMOnClickExitNews);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): newsM
        flag 1 (0x2L): newsVM
        flag 2 (0x4L): null
    flag mapping end*/
}
