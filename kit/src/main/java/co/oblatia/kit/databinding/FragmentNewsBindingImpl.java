/*
 * Binds the news screen to a NewsModel whose current page supplies the image, title and
 * description. setNewsM and observable change callbacks set bits in mDirtyFlags (0x1 new model,
 * 0x4 paginaActual, 0x8 everything), and executeBindings clears them and, when any is set, rereads
 * the page and writes all three views together. The NewsViewModel is only stored.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentNewsBindingImpl extends FragmentNewsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts; the card view has no binding tag, so it is found by id
        // into slot 4, after the root (0) and the tagged views 1 to 3.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(co.oblatia.kit.R.id.cvImage, 4);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentNewsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root, the three bound views and cvImage.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentNewsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, 0, used for newsM.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.roundedUserImage.setTag(null);
        this.textView35.setTag(null);
        this.tvTitle1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the catch-all bit contained in the 0xd mask, so the first pass binds
                // every view.
                mDirtyFlags = 0x8L;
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
        // Ids are 110 for newsM and 111 for newsVM; any other id returns false.
        boolean variableSet = true;
        // newsM
        if (110 == variableId) {
            setNewsM((co.oblatia.kit.activities.news.NewsModel) variable);
        }
        // newsVM
        else if (111 == variableId) {
            setNewsVM((co.oblatia.kit.activities.news.NewsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setNewsM(@Nullable co.oblatia.kit.activities.news.NewsModel NewsM) {
        // Registers newsM in observable slot 0, replacing any previous listener; null unregisters
        // it.
        updateRegistration(0, NewsM);
        this.mNewsM = NewsM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(110);
        super.requestRebind();
    }
    public void setNewsVM(@Nullable co.oblatia.kit.activities.news.NewsViewModel NewsVM) {
        // Stores only; no rebind is requested and executeBindings does not read it.
        this.mNewsVM = NewsVM;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNewsM((co.oblatia.kit.activities.news.NewsModel) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 (whole object) is treated as a new model and 117 marks the current page as
     * changed; both bits fall under 0xd, so either way all three views are rewritten.
     */
    private boolean onChangeNewsM(co.oblatia.kit.activities.news.NewsModel NewsM, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // paginaActual
        else if (fieldId == 117) {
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
            // Snapshot and clear under the lock, so changes made during the pass schedule another
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String newsMPaginaActualDescription = null;
        java.lang.String newsMPaginaActualPicture = null;
        java.lang.String newsMPaginaActualTitle = null;
        co.oblatia.kit.activities.news.NewsModel newsM = mNewsM;
        co.oblatia.kit.db.entities.NewPage newsMPaginaActual = null;

        // 0xd = 0x8 | 0x4 | 0x1.
        if ((dirtyFlags & 0xdL) != 0) {



                if (newsM != null) {
                    // read newsM.paginaActual
                    newsMPaginaActual = newsM.getPaginaActual();
                }


                // A null model or page leaves all three values null, and null is then passed to
                // the text views and the image adapter.
                if (newsMPaginaActual != null) {
                    // read newsM.paginaActual.description
                    newsMPaginaActualDescription = newsMPaginaActual.getDescription();
                    // read newsM.paginaActual.picture
                    newsMPaginaActualPicture = newsMPaginaActual.getPicture();
                    // read newsM.paginaActual.title
                    newsMPaginaActualTitle = newsMPaginaActual.getTitle();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // NewsModel.setImage receives the picture string exactly as the page holds it.
            co.oblatia.kit.activities.news.NewsModel.setImage(this.roundedUserImage, newsMPaginaActualPicture);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView35, newsMPaginaActualDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle1, newsMPaginaActualTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
