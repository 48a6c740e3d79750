/*
 * Binds the event-result screen's views to an EventResultModel and an EventResultViewModel.
 * Setters store the objects, set bits in mDirtyFlags and request a rebind; executeBindings later
 * reads the model and pushes text, visibility, enabled state and click listeners to the views.
 * Property changes on the registered EventResultModel arrive through onFieldChange and
 * onChangeErM, which set one bit per property so only the views that depend on that property are
 * refreshed. Two edit texts also write back: their text watchers run inverse listeners that copy
 * the typed text into the model's current EventStat. mDirtyFlags is shared across threads and is
 * read and written under a lock on this object.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.R;

public class ActivityEventResultBindingImpl extends ActivityEventResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views carry an id but no binding expression, and they fill slots 16 to 21 of the
        // 22-entry bindings array. Slots 0 to 15 hold the views located by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.parentLayout, 16);
        sViewsWithIds.put(R.id.textView7, 17);
        sViewsWithIds.put(R.id.zonaRespuestasOFFTIME, 18);
        sViewsWithIds.put(R.id.textView9, 19);
        sViewsWithIds.put(R.id.tvInterruptedTittle, 20);
        sViewsWithIds.put(R.id.expEventList, 21);
    }
    /**
     * Slot 0 is the root layout and slot 9 is the container that is hidden when the current stat's
     * estado is 2. The base class does not expose either of them, so they are kept here.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView9;

    public ActivityEventResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and returns 22 views indexed by slot. The
        // private constructor casts each one and hands it to the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityEventResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observable slots, 0 and 1, for updateRegistration. Each following
        // argument is a view taken from its slot, so the order must match the base class
        // constructor's parameter order.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[10]
            , (android.widget.ExpandableListView) bindings[21]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.ImageButton) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.Button) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[18]
            );
        // Resets the tags of the views that were found by tag, now that each one is captured in a
        // field.
        this.btnInterrupted.setTag(null);
        this.button.setTag(null);
        this.cancelBlockBtn.setTag(null);
        this.constraintLayout2.setTag(null);
        this.editTextBlockName.setTag(null);
        this.etInterruptedValue.setTag(null);
        this.imageView3.setTag(null);
        this.imgButtonLeftStat.setTag(null);
        this.imgButtonRightStat.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView9 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.saveAllBtn.setTag(null);
        this.textView8.setTag(null);
        this.tvResultado.setTag(null);
        this.tvStatDateTime.setTag(null);
        this.tvStatTittle.setTag(null);
        // Stores this binding on the root view so the binding can be looked up from that view
        // later.
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with 0x400. The first executeBindings
        // therefore refreshes every view and installs the text watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs because 0x400 is inside every mask that
                // executeBindings tests (0x7fa, 0x442, 0x404, 0x400 and the rest). That one bit
                // alone covers any bits it overwrites.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has views to update, including a bit set by
            // onFieldChange.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Routes a variable id to its typed setter. An unknown id changes nothing and returns
        // false, so the caller can tell the variable was not taken.
        if (106 == variableId) {
            setMenuM((co.oblatia.kit.activities.MenuModel) variable);
        }
        else if (73 == variableId) {
            setErM((co.oblatia.kit.activities.eventResult.EventResultModel) variable);
        }
        else if (74 == variableId) {
            setErVM((co.oblatia.kit.activities.eventResult.EventResultViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMenuM(@Nullable co.oblatia.kit.activities.MenuModel MenuM) {
        // Only stores the menu model. It sets no dirty bit, registers nothing and requests no
        // rebind, so setting it refreshes none of the views here.
        this.mMenuM = MenuM;
    }
    @Override
    public void setErM(@Nullable co.oblatia.kit.activities.eventResult.EventResultModel ErM) {
        // Points observable slot 1 at the new model, so that model's property changes reach
        // onFieldChange case 1 and then onChangeErM.
        updateRegistration(1, ErM);
        this.mErM = ErM;
        synchronized(this) {
            // Bit 0x2 is in every model mask, so a new model refreshes every model-driven view.
            // With a null model, every text becomes null, estado reads as 0 and all the booleans
            // are false.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding that variable 73 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(73);
        super.requestRebind();
    }
    @Override
    public void setErVM(@Nullable co.oblatia.kit.activities.eventResult.EventResultViewModel ErVM) {
        // The view model is not observed. Setting it raises bit 0x4 only, which executeBindings
        // tests with mask 0x404 to fetch and reattach the six click listeners.
        this.mErVM = ErVM;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration, and setErM uses slot 1. A true
        // result makes the base class request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeMenuM((co.oblatia.kit.activities.MenuModel) object, fieldId);
            case 1 :
                return onChangeErM((co.oblatia.kit.activities.eventResult.EventResultModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuM(co.oblatia.kit.activities.MenuModel MenuM, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeErM(co.oblatia.kit.activities.eventResult.EventResultModel ErM, int fieldId) {
        // fieldId 0 means every property changed, so it sets the same 0x2 bit as replacing the
        // model. Each named property below sets its own bit, so only the views that depend on it
        // refresh.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // textTitulo
        else if (fieldId == 173) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // textFecha
        else if (fieldId == 170) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // textResultado
        else if (fieldId == 172) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // currentEventStat
        else if (fieldId == 45) {
            // A new current stat affects six views at once under mask 0x442: both containers'
            // visibility, both edit texts, the image and the duration text.
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // visibleRight
        else if (fieldId == 188) {
            synchronized(this) {
                    // Bit 0x80 matches only mask 0x482 among the view masks, so only
                    // imgButtonRightStat's enabled state and visibility are updated.
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // visibleLeft
        else if (fieldId == 187) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // visibleBtnSaveAll
        else if (fieldId == 186) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // An unrelated property id sets no bit and returns false, so no rebind follows.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the bits under the lock. A change that arrives while the views are
            // being set marks fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String erMTextResultado = null;
        android.view.View.OnClickListener erVMOnClickRight = null;
        co.oblatia.kit.activities.eventResult.EventResultModel erM = mErM;
        boolean erMVisibleBtnSaveAll = false;
        co.oblatia.kit.activities.eventResult.EventResultViewModel erVM = mErVM;
        boolean erMVisibleLeft = false;
        java.lang.String erMCurrentEventStatDuracionFormatoUsuario = null;
        java.lang.String erMCurrentEventStatTagInterrupcion = null;
        boolean erMCurrentEventStatEstadoEQ2 = false;
        boolean erMCurrentEventStatEstadoEQ0 = false;
        int erMVisibleBtnSaveAllViewVisibleViewGone = 0;
        java.lang.String erMCurrentEventStatTagExito = null;
        co.oblatia.kit.db.entities.EventStat erMCurrentEventStat = null;
        java.lang.String erMTextTitulo = null;
        boolean erMVisibleRight = false;
        android.view.View.OnClickListener erVMOnClickTagInterrupcion = null;
        int erMCurrentEventStatEstado = 0;
        android.view.View.OnClickListener erVMOnClickLeft = null;
        android.view.View.OnClickListener erVMOnClickSaveAll = null;
        android.view.View.OnClickListener erVMOnClickTagExito = null;
        java.lang.String erMTextFecha = null;
        int erMCurrentEventStatEstadoEQ2ViewGoneViewVisible = 0;
        int erMCurrentEventStatEstadoEQ0ViewGoneViewVisible = 0;
        android.view.View.OnClickListener erVMOnClickSaveCurrent = null;

        // 0x7fa is the union of 0x2, the property bits 0x8 to 0x200, and 0x400. When only the view
        // model changed (0x4), the model is not read at all.
        if ((dirtyFlags & 0x7faL) != 0) {
                if ((dirtyFlags & 0x422L) != 0) {
                        if (erM != null) {
                            // read erM.textResultado
                            erMTextResultado = erM.getTextResultado();
                        }
                }
                // The stat is read again when the model is replaced, when currentEventStat
                // changes, or on a full refresh. A null model or a null stat leaves estado at 0
                // and all three strings null.
                if ((dirtyFlags & 0x442L) != 0) {
                        if (erM != null) {
                            // read erM.currentEventStat
                            erMCurrentEventStat = erM.getCurrentEventStat();
                        }
                        if (erMCurrentEventStat != null) {
                            // read erM.currentEventStat.estado
                            erMCurrentEventStatEstado = erMCurrentEventStat.getEstado();
                            // read erM.currentEventStat.tagInterrupcion
                            erMCurrentEventStatTagInterrupcion = erMCurrentEventStat.getTagInterrupcion();
                            // read erM.currentEventStat.tagExito
                            erMCurrentEventStatTagExito = erMCurrentEventStat.getTagExito();
                            // read erM.currentEventStat.duracionFormatoUsuario
                            erMCurrentEventStatDuracionFormatoUsuario = erMCurrentEventStat.getDuracionFormatoUsuario();
                        }

                        // read erM.currentEventStat.estado == 2
                        erMCurrentEventStatEstadoEQ2 = (erMCurrentEventStatEstado) == (2);
                        // read erM.currentEventStat.estado == 0
                        erMCurrentEventStatEstadoEQ0 = (erMCurrentEventStatEstado) == (0);
                    if((dirtyFlags & 0x442L) != 0) {
                        if(erMCurrentEventStatEstadoEQ2) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }
                    if((dirtyFlags & 0x442L) != 0) {
                        if(erMCurrentEventStatEstadoEQ0) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }
                    // read erM.currentEventStat.estado == 2 ? View.GONE : View.VISIBLE
                    erMCurrentEventStatEstadoEQ2ViewGoneViewVisible = ((erMCurrentEventStatEstadoEQ2) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read erM.currentEventStat.estado == 0 ? View.GONE : View.VISIBLE
                    erMCurrentEventStatEstadoEQ0ViewGoneViewVisible = ((erMCurrentEventStatEstadoEQ0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                if ((dirtyFlags & 0x602L) != 0) {
                        if (erM != null) {
                            // read erM.visibleBtnSaveAll
                            erMVisibleBtnSaveAll = erM.getVisibleBtnSaveAll();
                        }
                    if((dirtyFlags & 0x602L) != 0) {
                        if(erMVisibleBtnSaveAll) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }
                    // read erM.visibleBtnSaveAll ? View.VISIBLE : View.GONE
                    erMVisibleBtnSaveAllViewVisibleViewGone = ((erMVisibleBtnSaveAll) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x502L) != 0) {
                        if (erM != null) {
                            // read erM.visibleLeft
                            erMVisibleLeft = erM.getVisibleLeft();
                        }
                    if((dirtyFlags & 0x502L) != 0) {
                        if(erMVisibleLeft) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }
                }
                if ((dirtyFlags & 0x40aL) != 0) {
                        if (erM != null) {
                            // read erM.textTitulo
                            erMTextTitulo = erM.getTextTitulo();
                        }
                }
                if ((dirtyFlags & 0x482L) != 0) {
                        if (erM != null) {
                            // read erM.visibleRight
                            erMVisibleRight = erM.getVisibleRight();
                        }
                    if((dirtyFlags & 0x482L) != 0) {
                        if(erMVisibleRight) {
                                dirtyFlags |= 0x100000L;
                        }
                        else {
                                dirtyFlags |= 0x80000L;
                        }
                    }
                }
                if ((dirtyFlags & 0x412L) != 0) {
                        if (erM != null) {
                            // read erM.textFecha
                            erMTextFecha = erM.getTextFecha();
                        }
                }
        }
        // Listeners are fetched again only when the view model is replaced or on a full refresh. A
        // null view model leaves all six null, which clears the click listeners on those views.
        if ((dirtyFlags & 0x404L) != 0) {
                if (erVM != null) {
                    // read erVM.onClickRight()
                    erVMOnClickRight = erVM.onClickRight();
                    // read erVM.onClickSaveCurrent()
                    erVMOnClickSaveCurrent = erVM.onClickSaveCurrent();
                    // read erVM.onClickTagInterrupcion()
                    erVMOnClickTagInterrupcion = erVM.onClickTagInterrupcion();
                    // read erVM.onClickLeft()
                    erVMOnClickLeft = erVM.onClickLeft();
                    // read erVM.onClickSaveAll()
                    erVMOnClickSaveAll = erVM.onClickSaveAll();
                    // read erVM.onClickTagExito()
                    erVMOnClickTagExito = erVM.onClickTagExito();
                }
        }
        if ((dirtyFlags & 0x404L) != 0) {
            // btnInterrupted gets the interruption-tag handler and button the success-tag handler.
            // cancelBlockBtn gets onClickSaveCurrent, the two image buttons get onClickLeft and
            // onClickRight, and saveAllBtn gets onClickSaveAll.
            this.btnInterrupted.setOnClickListener(erVMOnClickTagInterrupcion);
            this.button.setOnClickListener(erVMOnClickTagExito);
            this.cancelBlockBtn.setOnClickListener(erVMOnClickSaveCurrent);
            this.imgButtonLeftStat.setOnClickListener(erVMOnClickLeft);
            this.imgButtonRightStat.setOnClickListener(erVMOnClickRight);
            this.saveAllBtn.setOnClickListener(erVMOnClickSaveAll);
        }
        if ((dirtyFlags & 0x442L) != 0) {
            this.constraintLayout2.setVisibility(erMCurrentEventStatEstadoEQ0ViewGoneViewVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextBlockName, erMCurrentEventStatTagExito);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etInterruptedValue, erMCurrentEventStatTagInterrupcion);
            // The image is chosen by StatsDetailsModel.setImageDrawable from the raw estado, which
            // is 0 when there is no stat.
            co.oblatia.kit.activities.main.fragments.stats.detail.StatsDetailsModel.setImageDrawable(this.imageView3, erMCurrentEventStatEstado);
            this.mboundView9.setVisibility(erMCurrentEventStatEstadoEQ2ViewGoneViewVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView8, erMCurrentEventStatDuracionFormatoUsuario);
        }
        // Only the full-refresh bit 0x400 installs the watchers, so they are attached in the first
        // pass after construction or after invalidateAll. The three callback arguments are null,
        // and the last argument is the inverse listener that runs on each text change.
        if ((dirtyFlags & 0x400L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextBlockName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextBlockNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etInterruptedValue, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etInterruptedValueandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x502L) != 0) {
            this.imgButtonLeftStat.setEnabled(erMVisibleLeft);
            // INVISIBLE keeps the button's space in the layout, unlike the GONE used for
            // saveAllBtn. The button is also disabled, so a hidden button cannot fire its click
            // listener.
            this.imgButtonLeftStat.setVisibility(erMVisibleLeft ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        }
        if ((dirtyFlags & 0x482L) != 0) {
            this.imgButtonRightStat.setEnabled(erMVisibleRight);
            this.imgButtonRightStat.setVisibility(erMVisibleRight ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            this.saveAllBtn.setVisibility(erMVisibleBtnSaveAllViewVisibleViewGone);
        }
        // Each text view is rewritten only when its own property bit, 0x2 or 0x400 is set. For
        // example, a textFecha change (0x10) matches mask 0x412 alone, so only tvStatDateTime is
        // rewritten.
        if ((dirtyFlags & 0x422L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvResultado, erMTextResultado);
        }
        if ((dirtyFlags & 0x412L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatDateTime, erMTextFecha);
        }
        if ((dirtyFlags & 0x40aL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStatTittle, erMTextTitulo);
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener editTextBlockNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of erM.currentEventStat.tagExito
            //         is erM.currentEventStat.tagExito = callbackArg_0
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextBlockName);
            // localize variables for thread safety
            co.oblatia.kit.activities.eventResult.EventResultModel erM = mErM;
            // erM != null
            boolean ErMJavaLangObjectNull = false;
            co.oblatia.kit.db.entities.EventStat erMCurrentEventStat = null;
            // erM.currentEventStat != null
            boolean erMCurrentEventStatJavaLangObjectNull = false;

            ErMJavaLangObjectNull = (erM) != (null);
            if (ErMJavaLangObjectNull) {

                erMCurrentEventStat = erM.getCurrentEventStat();

                erMCurrentEventStatJavaLangObjectNull = (erMCurrentEventStat) != (null);
                if (erMCurrentEventStatJavaLangObjectNull) {

                    erMCurrentEventStat.setTagExito(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same flow as the listener above, for etInterruptedValue: the edited text is stored as the
     * current stat's tagInterrupcion, or dropped when the model or its stat is null.
     */
    private androidx.databinding.InverseBindingListener etInterruptedValueandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of erM.currentEventStat.tagInterrupcion
            //         is erM.currentEventStat.tagInterrupcion = callbackArg_0
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etInterruptedValue);
            // localize variables for thread safety
            co.oblatia.kit.activities.eventResult.EventResultModel erM = mErM;
            // erM != null
            boolean ErMJavaLangObjectNull = false;
            co.oblatia.kit.db.entities.EventStat erMCurrentEventStat = null;
            // erM.currentEventStat != null
            boolean erMCurrentEventStatJavaLangObjectNull = false;

            ErMJavaLangObjectNull = (erM) != (null);
            if (ErMJavaLangObjectNull) {

                erMCurrentEventStat = erM.getCurrentEventStat();

                erMCurrentEventStatJavaLangObjectNull = (erMCurrentEventStat) != (null);
                if (erMCurrentEventStatJavaLangObjectNull) {

                    erMCurrentEventStat.setTagInterrupcion(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
