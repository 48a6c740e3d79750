/*
 * Binds the stats detail screen's views to a MenuModel and a StatsDetailsModel, with an included
 * toolbar_back layout bound to the same MenuModel. Setters and observable change callbacks only
 * set bits in mDirtyFlags and request a rebind; executeBindings later takes and clears those bits,
 * reads just the model properties whose bits are set and writes them into the views. The bits are
 * 0x1 menuM, 0x2 toolbar, 0x4 sdM replaced, 0x10 title, 0x20 date, 0x40 result and 0x80
 * everything. The included toolbar binding shares the lifecycle owner, invalidation and pending
 * state, and runs its own bindings at the end of each pass.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentMainStatsDetailBindingImpl extends FragmentMainStatsDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 17 matches the slot count passed to mapBindings; the root layout at slot 0 includes
        // toolbar_back, whose binding is stored in slot 10 and exposed as toolbar.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(17);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_back"},
            new int[] {10},
            new int[] {co.oblatia.kit.R.layout.toolbar_back});
        // Views that carry only an id are found by it and stored in slots 11 to 16, after the
        // tagged views in slots 0 to 9 and the include at 10.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(co.oblatia.kit.R.id.parentLayout, 11);
        sViewsWithIds.put(co.oblatia.kit.R.id.textView7, 12);
        sViewsWithIds.put(co.oblatia.kit.R.id.zonaRespuestasOFFTIME, 13);
        sViewsWithIds.put(co.oblatia.kit.R.id.textView9, 14);
        sViewsWithIds.put(co.oblatia.kit.R.id.tvInterruptedTittle, 15);
        sViewsWithIds.put(co.oblatia.kit.R.id.expEventList, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentMainStatsDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills an array of 17 slots, which the private
        // constructor casts into the typed view fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentMainStatsDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable registration slots: 0 for menuM, 1 for the toolbar
        // binding and 2 for sdM, matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ExpandableListView) bindings[16]
            , (android.widget.ImageView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (co.oblatia.kit.databinding.ToolbarBackBinding) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[13]
            );
        // Clearing the tags removes the binding markers that mapBindings used to find these views.
        this.constraintLayout2.setTag(null);
        this.constraintLayout6.setTag(null);
        this.editTextBlockName.setTag(null);
        this.etInterruptedValue.setTag(null);
        this.imageView3.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textView8.setTag(null);
        this.tvResultado.setTag(null);
        this.tvStatDateTime.setTag(null);
        this.tvStatTittle.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view even before any
        // variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the catch-all bit; every mask tested in executeBindings includes it, so
                // all branches run on the next pass.
                mDirtyFlags = 0x80L;
        }
        // The included toolbar keeps its own flags, so it has to be invalidated separately.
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
        // Pending work in the included toolbar also counts, because executeBindings runs it.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Variable ids are 106 for menuM, 135 for sdVM and 134 for sdM; any other id returns
        // false, and an object of the wrong type fails the cast with a ClassCastException.
        boolean variableSet = true;
        // menuM
        if (106 == variableId) {
            setMenuM((co.oblatia.kit.activities.MenuModel) variable);
        }
        // sdVM
        else if (135 == variableId) {
            setSdVM((co.oblatia.kit.activities.main.fragments.stats.detail.StatsDetailsViewModel) variable);
        }
        // sdM
        else if (134 == variableId) {
            setSdM((co.oblatia.kit.activities.main.fragments.stats.detail.StatsDetailsModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMenuM(@Nullable co.oblatia.kit.activities.MenuModel MenuM) {
        // Registers the model in observable slot 0, so its property changes reach onFieldChange
        // case 0; passing null unregisters the previous model.
        updateRegistration(0, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding itself that the menuM variable changed.
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    public void setSdVM(@Nullable co.oblatia.kit.activities.main.fragments.stats.detail.StatsDetailsViewModel SdVM) {
        // Only stores the view model: no dirty bit is set, no rebind is requested, and
        // executeBindings does not read it.
        this.mSdVM = SdVM;
    }
    public void setSdM(@Nullable co.oblatia.kit.activities.main.fragments.stats.detail.StatsDetailsModel SdM) {
        // Observable slot 2; later property changes of the model arrive through onChangeSdM.
        updateRegistration(2, SdM);
        this.mSdM = SdM;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(134);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passed on so the included toolbar binding uses the same lifecycle owner as this one.
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot given to updateRegistration; returning true makes
        // the base class schedule a rebind, and false ignores the change.
        switch (localFieldId) {
            case 0 :
                return onChangeMenuM((co.oblatia.kit.activities.MenuModel) object, fieldId);
            case 1 :
                return onChangeToolbar((co.oblatia.kit.databinding.ToolbarBackBinding) object, fieldId);
            case 2 :
                return onChangeSdM((co.oblatia.kit.activities.main.fragments.stats.detail.StatsDetailsModel) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the whole object reported a change, so it is treated like a newly set menuM.
     */
    private boolean onChangeMenuM(co.oblatia.kit.activities.MenuModel MenuM, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(co.oblatia.kit.databinding.ToolbarBackBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each known property id sets only its own bit, so a change to one text rereads just that
     * text; a whole-object change (fieldId 0) sets 0x4, which every sdM mask includes. Unknown ids
     * return false and cause no rebind.
     */
    private boolean onChangeSdM(co.oblatia.kit.activities.main.fragments.stats.detail.StatsDetailsModel SdM, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // textTitulo
        else if (fieldId == 173) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // textFecha
        else if (fieldId == 170) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // textResultado
        else if (fieldId == 172) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so changes that arrive while the views are
        // being updated set fresh bits and lead to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int eventStatEstado = 0;
        java.lang.String sdMTextTitulo = null;
        int constraintLayout6Visibility = 0;
        java.lang.String sdMEventStatDuracionFormatoUsuario = null;
        co.oblatia.kit.activities.MenuModel menuM = mMenuM;
        java.lang.String sdMTextResultado = null;
        java.lang.String sdMEventStatTagInterrupcion = null;
        java.lang.String sdMEventStatTagExito = null;
        int constraintLayout2Visibility = 0;
        java.lang.String sdMTextFecha = null;
        co.oblatia.kit.activities.main.fragments.stats.detail.StatsDetailsModel sdM = mSdM;
        boolean sdMEventStatEstadoAndroidxDatabindingViewDataBindingSafeUnboxSdMEventStatEstado2 = false;
        boolean sdMEventStatEstadoAndroidxDatabindingViewDataBindingSafeUnboxSdMEventStatEstado = false;
        co.oblatia.kit.db.entities.EventStat sdMEventStat = null;

        // 0xf4 joins every sdM-related bit (0x4, 0x10, 0x20, 0x40) with 0x80, so a pass caused
        // only by menuM skips all sdM reads.
        if ((dirtyFlags & 0xf4L) != 0) {
            // 0x94 = 0x80 | 0x10 | 0x4: the title is reread on a full invalidation, a new sdM or a
            // title change.
            if ((dirtyFlags & 0x94L) != 0) {

                    if (sdM != null) {
                        // read sdM.textTitulo
                        sdMTextTitulo = sdM.getTextTitulo();
                    }
            }
            // 0xa4 = 0x80 | 0x20 | 0x4, the same pattern for the date text.
            if ((dirtyFlags & 0xa4L) != 0) {

                    if (sdM != null) {
                        // read sdM.textFecha
                        sdMTextFecha = sdM.getTextFecha();
                    }
            }
            // The event stat has no bit of its own, so it and everything derived from it refresh
            // only on a new sdM or a full invalidation (0x84).
            if ((dirtyFlags & 0x84L) != 0) {

                    if (sdM != null) {
                        // read sdM.eventStat
                        sdMEventStat = sdM.getEventStat();
                    }


                    // With a null sdM or a null eventStat the defaults remain: estado 0 and null
                    // texts.
                    if (sdMEventStat != null) {
                        // read sdM.eventStat.estado
                        eventStatEstado = sdMEventStat.getEstado();
                        // read sdM.eventStat.duracionFormatoUsuario
                        sdMEventStatDuracionFormatoUsuario = sdMEventStat.getDuracionFormatoUsuario();
                        // read sdM.eventStat.tagExito
                        sdMEventStatTagExito = sdMEventStat.getTagExito();
                        // read sdM.eventStat.tagInterrupcion
                        sdMEventStatTagInterrupcion = sdMEventStat.getTagInterrupcion();
                    }


                    // Estado 2 hides constraintLayout6, estado 0 hides constraintLayout2, and any
                    // other value shows both; for example estado 2 gives layout6 GONE and layout2
                    // VISIBLE, while a missing event stat counts as estado 0 and hides layout2.
                    if (eventStatEstado == 2) {
                        sdMEventStatEstadoAndroidxDatabindingViewDataBindingSafeUnboxSdMEventStatEstado2 = true;
                    }
                    if (eventStatEstado == 0) {
                        sdMEventStatEstadoAndroidxDatabindingViewDataBindingSafeUnboxSdMEventStatEstado = true;
                    }
                if((dirtyFlags & 0x84L) != 0) {
                    if(sdMEventStatEstadoAndroidxDatabindingViewDataBindingSafeUnboxSdMEventStatEstado2) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0x84L) != 0) {
                    if(sdMEventStatEstadoAndroidxDatabindingViewDataBindingSafeUnboxSdMEventStatEstado) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }


                    // read sdM.eventStat.estado == 2 ? View.GONE : View.VISIBLE
                    constraintLayout6Visibility = ((sdMEventStatEstadoAndroidxDatabindingViewDataBindingSafeUnboxSdMEventStatEstado2) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read sdM.eventStat.estado == 0 ? View.GONE : View.VISIBLE
                    constraintLayout2Visibility = ((sdMEventStatEstadoAndroidxDatabindingViewDataBindingSafeUnboxSdMEventStatEstado) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // 0xc4 = 0x80 | 0x40 | 0x4, the same pattern for the result text.
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (sdM != null) {
                        // read sdM.textResultado
                        sdMTextResultado = sdM.getTextResultado();
                    }
            }
        }

        // All views fed from the event stat are written under the same mask used to read it, so
        // they stay consistent with one another.
        if ((dirtyFlags & 0x84L) != 0) {
            this.constraintLayout2.setVisibility(constraintLayout2Visibility);
            this.constraintLayout6.setVisibility(constraintLayout6Visibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextBlockName, sdMEventStatTagExito);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etInterruptedValue, sdMEventStatTagInterrupcion);
            // The image adapter receives the raw estado, which is 0 when there is no event stat.
            co.oblatia.kit.activities.main.fragments.stats.detail.StatsDetailsModel.setImageDrawable(this.imageView3, eventStatEstado);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView8, sdMEventStatDuracionFormatoUsuario);
        }
        // 0x81: the toolbar receives menuM only when it was replaced, changed as a whole or on a
        // full invalidation.
        if ((dirtyFlags & 0x81L) != 0) {
            this.toolbar.setMenuM(menuM);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvResultado, sdMTextResultado);
        }
        if ((dirtyFlags & 0xa4L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatDateTime, sdMTextFecha);
        }
        if ((dirtyFlags & 0x94L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatTittle, sdMTextTitulo);
        }
        // Runs the included toolbar's pending bindings after its menuM was set in this pass.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
