/*
 * Binds the edit-punctual-event screen's views to three variables. A MenuModel drives edit-mode
 * visibility, enablement and alpha. A MainModel's event being edited supplies the name, start and
 * end times, profile name and total duration. A MainViewModel supplies click listeners. Setters
 * and change callbacks only OR bits into mDirtyFlags and request a rebind; executeBindings later
 * snapshots and clears those bits and pushes only the affected values into views. Four text views
 * are two-way: their watchers, attached on the first full pass, write user edits back into the
 * event and its blocking profile, while the included toolbar binding receives menuM.
 */
package co.oblatia.kit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentMain25EditPunctualEventBindingImpl extends FragmentMain25EditPunctualEventBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root (slot 0) includes the toolbar_enable layout, whose binding is stored at index
        // 11 of the 19-slot bindings array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_enable"},
            new int[] {11},
            new int[] {co.oblatia.kit.R.layout.toolbar_enable});
        // Views that have ids but no binding expressions, mapped to array indices 12 to 18 so the
        // constructor can hand them to the superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(co.oblatia.kit.R.id.tvTimeStartTittle, 12);
        sViewsWithIds.put(co.oblatia.kit.R.id.tvProfileTittle, 13);
        sViewsWithIds.put(co.oblatia.kit.R.id.tvTimeEndTittle, 14);
        sViewsWithIds.put(co.oblatia.kit.R.id.tvDurationTittle, 15);
        sViewsWithIds.put(co.oblatia.kit.R.id.tvParticipantsTittle, 16);
        sViewsWithIds.put(co.oblatia.kit.R.id.recycler_participantes, 17);
        sViewsWithIds.put(co.oblatia.kit.R.id.buttonSeparator, 18);
    }
    /**
     * Two-way listener for the block name field: on a text change it copies the view's text into
     * the event being edited. If mainM or its event is null, the edit is dropped because there is
     * nothing to write into.
     */
    private androidx.databinding.InverseBindingListener editTextBlockNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mainM.eventEditionPunctual.name
            //         is mainM.eventEditionPunctual.setName((String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextBlockName);
            // localize variables for thread safety
            // mainM
            co.oblatia.kit.activities.main.MainModel mainM = mMainM;
            // mainM != null
            boolean mainMJavaLangObjectNull = false;
            // mainM.eventEditionPunctual
            co.oblatia.kit.db.entities.Event mainMEventEditionPunctual = null;
            // mainM.eventEditionPunctual != null
            boolean mainMEventEditionPunctualJavaLangObjectNull = false;



            mainMJavaLangObjectNull = (mainM) != (null);
            if (mainMJavaLangObjectNull) {


                mainMEventEditionPunctual = mainM.getEventEditionPunctual();

                mainMEventEditionPunctualJavaLangObjectNull = (mainMEventEditionPunctual) != (null);
                if (mainMEventEditionPunctualJavaLangObjectNull) {



                    mainMEventEditionPunctual.setName(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern as the name listener, one level deeper: the text goes into the profile name of
     * the event's blocking profile. It is discarded if mainM, the event or the profile is null.
     */
    private androidx.databinding.InverseBindingListener tvProfileValueandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mainM.eventEditionPunctual.blockingProfile.profileName
            //         is mainM.eventEditionPunctual.blockingProfile.setProfileName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvProfileValue);
            // localize variables for thread safety
            // mainM
            co.oblatia.kit.activities.main.MainModel mainM = mMainM;
            // mainM != null
            boolean mainMJavaLangObjectNull = false;
            // mainM.eventEditionPunctual
            co.oblatia.kit.db.entities.Event mainMEventEditionPunctual = null;
            // mainM.eventEditionPunctual != null
            boolean mainMEventEditionPunctualJavaLangObjectNull = false;
            // mainM.eventEditionPunctual.blockingProfile != null
            boolean mainMEventEditionPunctualBlockingProfileJavaLangObjectNull = false;
            // mainM.eventEditionPunctual.blockingProfile
            co.oblatia.kit.db.entities.BlockingProfile mainMEventEditionPunctualBlockingProfile = null;



            mainMJavaLangObjectNull = (mainM) != (null);
            if (mainMJavaLangObjectNull) {


                mainMEventEditionPunctual = mainM.getEventEditionPunctual();

                mainMEventEditionPunctualJavaLangObjectNull = (mainMEventEditionPunctual) != (null);
                if (mainMEventEditionPunctualJavaLangObjectNull) {


                    mainMEventEditionPunctualBlockingProfile = mainMEventEditionPunctual.getBlockingProfile();

                    mainMEventEditionPunctualBlockingProfileJavaLangObjectNull = (mainMEventEditionPunctualBlockingProfile) != (null);
                    if (mainMEventEditionPunctualBlockingProfileJavaLangObjectNull) {



                        mainMEventEditionPunctualBlockingProfile.setProfileName(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Writes the edited end-time text back through setTimeEnd as a raw String; nothing here parses
     * or checks it, so the event receives whatever text the view holds.
     */
    private androidx.databinding.InverseBindingListener tvTimeEndandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mainM.eventEditionPunctual.timeEnd
            //         is mainM.eventEditionPunctual.setTimeEnd((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvTimeEnd);
            // localize variables for thread safety
            // mainM
            co.oblatia.kit.activities.main.MainModel mainM = mMainM;
            // mainM != null
            boolean mainMJavaLangObjectNull = false;
            // mainM.eventEditionPunctual
            co.oblatia.kit.db.entities.Event mainMEventEditionPunctual = null;
            // mainM.eventEditionPunctual != null
            boolean mainMEventEditionPunctualJavaLangObjectNull = false;



            mainMJavaLangObjectNull = (mainM) != (null);
            if (mainMJavaLangObjectNull) {


                mainMEventEditionPunctual = mainM.getEventEditionPunctual();

                mainMEventEditionPunctualJavaLangObjectNull = (mainMEventEditionPunctual) != (null);
                if (mainMEventEditionPunctualJavaLangObjectNull) {


                    mainMEventEditionPunctual.setTimeEnd(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Start-time counterpart of the end-time listener, with the same null short-circuits.
     */
    private androidx.databinding.InverseBindingListener tvTimeStartandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of mainM.eventEditionPunctual.timeStart
            //         is mainM.eventEditionPunctual.setTimeStart((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvTimeStart);
            // localize variables for thread safety
            // mainM
            co.oblatia.kit.activities.main.MainModel mainM = mMainM;
            // mainM != null
            boolean mainMJavaLangObjectNull = false;
            // mainM.eventEditionPunctual
            co.oblatia.kit.db.entities.Event mainMEventEditionPunctual = null;
            // mainM.eventEditionPunctual != null
            boolean mainMEventEditionPunctualJavaLangObjectNull = false;



            mainMJavaLangObjectNull = (mainM) != (null);
            if (mainMJavaLangObjectNull) {


                mainMEventEditionPunctual = mainM.getEventEditionPunctual();

                mainMEventEditionPunctualJavaLangObjectNull = (mainMEventEditionPunctual) != (null);
                if (mainMEventEditionPunctualJavaLangObjectNull) {


                    mainMEventEditionPunctual.setTimeStart(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * Public entry for an inflated layout: mapBindings walks the view tree and fills 19 slots from
     * the tags, the id table and the include table, and the private constructor then unpacks them.
     */
    public FragmentMain25EditPunctualEventBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentMain25EditPunctualEventBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields: 0 is menuM, 1 is mainM and 2 is the toolbar
        // binding, matching the cases in onFieldChange. The casts must follow the superclass
        // constructor's parameter order; slot 11 comes from the include and slots 12 to 18 from
        // sViewsWithIds.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[18]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (com.google.android.material.button.MaterialButton) bindings[10]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (co.oblatia.kit.databinding.ToolbarEnableBinding) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[16]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            );
        // Clear the tags of the views that carry binding expressions, then tag the root with this
        // binding so it can be found from the view.
        this.deleteEventBtn.setTag(null);
        this.disengageEventBtn.setTag(null);
        this.editProgrammedBlockBtn.setTag(null);
        this.editTextBlockName.setTag(null);
        this.parentLayout.setTag(null);
        this.tvBlockTittle.setTag(null);
        this.tvDurationValue.setTag(null);
        this.tvParticipantsValue.setTag(null);
        this.tvProfileValue.setTag(null);
        this.tvTimeEnd.setTag(null);
        this.tvTimeStart.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, which also attaches the text watchers gated on bit 0x100.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags with only bit 0x100 rather than ORing it in; every dirty-mask test in
        // executeBindings includes 0x100, so one pass refreshes every view and attaches the
        // watchers. The toolbar is invalidated separately because it keeps its own flags.
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if any local bit is set or the included toolbar has work of its
        // own.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a variable by id to its typed setter; an unknown id returns false so the caller
        // can tell this layout does not declare it. A value of the wrong type throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (106 == variableId) {
            setMenuM((co.oblatia.kit.activities.MenuModel) variable);
        }
        else if (103 == variableId) {
            setMainM((co.oblatia.kit.activities.main.MainModel) variable);
        }
        else if (104 == variableId) {
            setMainVM((co.oblatia.kit.activities.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMenuM(@Nullable co.oblatia.kit.activities.MenuModel MenuM) {
        // Registering in slot 0 moves the change listener from the old MenuModel to the new one,
        // so later property changes reach onChangeMenuM. The id passed to notifyPropertyChanged is
        // the same one setVariable routes here.
        updateRegistration(0, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    @Override
    public void setMainM(@Nullable co.oblatia.kit.activities.main.MainModel MainM) {
        // Registering in slot 1 makes MainModel property changes arrive in onChangeMainM; bit 0x2
        // marks the whole object as replaced.
        updateRegistration(1, MainM);
        this.mMainM = MainM;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(103);
        super.requestRebind();
    }
    @Override
    public void setMainVM(@Nullable co.oblatia.kit.activities.main.MainViewModel MainVM) {
        // Unlike the other two setters, this one makes no registration. Reassigning listener
        // fields on the view model later does not update the buttons until setMainVM is called
        // again or the binding is invalidated, since only bits 0x8 and 0x100 trigger that branch.
        this.mMainVM = MainVM;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(104);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forward the owner to the included toolbar so it observes under the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot; the return value tells the caller whether the
        // change dirtied this binding.
        switch (localFieldId) {
            case 0 :
                return onChangeMenuM((co.oblatia.kit.activities.MenuModel) object, fieldId);
            case 1 :
                return onChangeMainM((co.oblatia.kit.activities.main.MainModel) object, fieldId);
            case 2 :
                return onChangeToolbar((co.oblatia.kit.databinding.ToolbarEnableBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuM(co.oblatia.kit.activities.MenuModel MenuM, int fieldId) {
        // fieldId 0 means the whole object changed, which dirties every menuM-derived view. Per
        // the flag mapping at the end, 4 marks menuM.alpha (0x10) and 66 marks menuM.editable
        // (0x20). Any other property returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 66) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainM(co.oblatia.kit.activities.main.MainModel MainM, int fieldId) {
        // Likewise for mainM: 0 dirties everything derived from it, 81 marks eventEditionPunctual
        // (0x40) and 178 marks totalBlockEditionPunctual (0x80).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 81) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 178) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(co.oblatia.kit.databinding.ToolbarEnableBinding Toolbar, int fieldId) {
        // Setting bit 0x4 makes hasPendingBindings report work; the resulting pass ends with
        // executeBindingsOn(toolbar).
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
        // Snapshot and clear the flags under the lock, so changes arriving during this pass set
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The defaults below are what the views receive when a model or nested value is null:
        // false, 0, 0f or null text.
        boolean menuMEditable = false;
        co.oblatia.kit.activities.MenuModel menuM = mMenuM;
        float menuMAlpha = 0f;
        int menuMEditableViewVISIBLEViewGONE = 0;
        boolean menuMEditable1 = false;
        int menuMEditableViewGONEViewVISIBLE = 0;
        java.lang.String mainMTotalBlockEditionPunctual = null;
        java.lang.String eventEditionPunctualBlockingProfileProfileName = null;
        boolean eventEditionPunctualJavaLangObjectNull = false;
        co.oblatia.kit.activities.main.MainModel mainM = mMainM;
        java.lang.String eventEditionPunctualName = null;
        java.lang.String eventEditionPunctualTimeStart = null;
        java.lang.String eventEditionPunctualTimeEnd = null;
        co.oblatia.kit.db.entities.Event eventEditionPunctual = null;
        co.oblatia.kit.db.entities.BlockingProfile eventEditionPunctualBlockingProfile = null;
        android.view.View.OnClickListener mainVMOnDisengageEventPunctualClicked = null;
        co.oblatia.kit.activities.main.MainViewModel mainVM = mMainVM;
        android.view.View.OnClickListener mainVMOnEditEventPunctualClicked = null;
        android.view.View.OnClickListener mainVMOnShareEventPunctualClicked = null;
        android.view.View.OnClickListener mainVMOnDeleteEventPunctualClicked = null;
        boolean eventEditionPunctualBlockingProfileJavaLangObjectNull = false;

        // 0x131 is the union of the two menuM branch masks below (0x121 and 0x111), so menuM is
        // read only when one of them needs it.
        if ((dirtyFlags & 0x131L) != 0) {



                // Editable state drives paired controls. With menuM null, editable stays false, so
                // the delete button is GONE and disabled while the disengage button is VISIBLE and
                // enabled. With editable true, the pair flips.
                if ((dirtyFlags & 0x121L) != 0) {

                        if (menuM != null) {
                            // read MenuM.editable
                            menuMEditable = menuM.getEditable();
                        }
                    if((dirtyFlags & 0x121L) != 0) {
                        if(menuMEditable) {
                                dirtyFlags |= 0x400L;
                                dirtyFlags |= 0x1000L;
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                                dirtyFlags |= 0x800L;
                                dirtyFlags |= 0x2000L;
                        }
                    }


                    // read !MenuM.editable
                    menuMEditable1 = !menuMEditable;

                        // read MenuM.editable ? View.VISIBLE : View.GONE
                        menuMEditableViewVISIBLEViewGONE = ((menuMEditable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                        // read MenuM.editable ? View.GONE : View.VISIBLE
                        menuMEditableViewGONEViewVISIBLE = ((menuMEditable) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                // 0x111 means menuM was replaced, alpha changed, or this is the full first pass.
                if ((dirtyFlags & 0x111L) != 0) {
                        if (menuM != null) {
                            // read MenuM.alpha
                            menuMAlpha = menuM.getAlpha();
                        }
                }
        }
        // 0x1c2 covers both mainM branches: 0x142 for the event fields and 0x182 for the total.
        if ((dirtyFlags & 0x1c2L) != 0) {



                if ((dirtyFlags & 0x142L) != 0) {

                        // Every event value stays null unless mainM and the event are non-null,
                        // and the profile name also needs a non-null blocking profile; otherwise
                        // null text is pushed to the views.
                        if (mainM != null) {
                            // read MainM.eventEditionPunctual
                            eventEditionPunctual = mainM.getEventEditionPunctual();
                        }


                        // read MainM.eventEditionPunctual != null
                        eventEditionPunctualJavaLangObjectNull = (eventEditionPunctual) != (null);
                        if (eventEditionPunctualJavaLangObjectNull) {




                                // read MainM.eventEditionPunctual.timeEnd
                                eventEditionPunctualTimeEnd = eventEditionPunctual.getTimeEnd();
                                // read MainM.eventEditionPunctual.timeStart
                                eventEditionPunctualTimeStart = eventEditionPunctual.getTimeStart();
                                // read MainM.eventEditionPunctual.name
                                eventEditionPunctualName = eventEditionPunctual.getName();
                                // read MainM.eventEditionPunctual.blockingProfile
                                eventEditionPunctualBlockingProfile = eventEditionPunctual.getBlockingProfile();


                                // read (MainM.eventEditionPunctual.blockingProfile) != (null)
                                eventEditionPunctualBlockingProfileJavaLangObjectNull = (eventEditionPunctualBlockingProfile) != (null);
                                if (eventEditionPunctualBlockingProfileJavaLangObjectNull) {


                                        // read MainM.eventEditionPunctual.blockingProfile.profileName
                                        eventEditionPunctualBlockingProfileProfileName = eventEditionPunctualBlockingProfile.getProfileName();
                                }
                        }
                }
                // The duration text comes from mainM directly and is redrawn on bit 0x80 without
                // re-reading the event.
                if ((dirtyFlags & 0x182L) != 0) {

                        if (mainM != null) {
                            // read MainM.totalBlockEditionPunctual
                            mainMTotalBlockEditionPunctual = mainM.getTotalBlockEditionPunctual();
                        }
                }
        }
        if ((dirtyFlags & 0x108L) != 0) {

                // Listener fields are read straight off the view model; a null view model leaves
                // all four null, which removes click handling from those views.
                if (mainVM != null) {
                    // read MainVM.onDisengageEventPunctualClicked
                    mainVMOnDisengageEventPunctualClicked = mainVM.onDisengageEventPunctualClicked;
                    // read MainVM.onEditEventPunctualClicked
                    mainVMOnEditEventPunctualClicked = mainVM.onEditEventPunctualClicked;
                    // read MainVM.OnShareEventPunctualClicked
                    mainVMOnShareEventPunctualClicked = mainVM.OnShareEventPunctualClicked;
                    // read MainVM.onDeleteEventPunctualClicked
                    mainVMOnDeleteEventPunctualClicked = mainVM.onDeleteEventPunctualClicked;
                }
        }
        // Write phase: each block reuses the mask of the read step that computed its values, so a
        // view is touched only when its inputs changed.
        if ((dirtyFlags & 0x121L) != 0) {

            this.deleteEventBtn.setEnabled(menuMEditable);
            this.deleteEventBtn.setVisibility(menuMEditableViewVISIBLEViewGONE);
            this.disengageEventBtn.setEnabled(menuMEditable1);
            this.disengageEventBtn.setVisibility(menuMEditableViewGONEViewVISIBLE);
            this.editProgrammedBlockBtn.setEnabled(menuMEditable);
            this.tvBlockTittle.setEnabled(menuMEditable);
        }
        if ((dirtyFlags & 0x108L) != 0) {

            this.deleteEventBtn.setOnClickListener(mainVMOnDeleteEventPunctualClicked);
            this.disengageEventBtn.setOnClickListener(mainVMOnDisengageEventPunctualClicked);
            this.editProgrammedBlockBtn.setOnClickListener(mainVMOnEditEventPunctualClicked);
            // The share listener is attached to the participants value text, not to a button.
            this.tvParticipantsValue.setOnClickListener(mainVMOnShareEventPunctualClicked);
        }
        // On the first pass the text watchers are not yet attached, because the block that
        // attaches them runs after this one.
        if ((dirtyFlags & 0x142L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextBlockName, eventEditionPunctualName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProfileValue, eventEditionPunctualBlockingProfileProfileName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimeEnd, eventEditionPunctualTimeEnd);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimeStart, eventEditionPunctualTimeStart);
        }
        if ((dirtyFlags & 0x100L) != 0) {

            // Watchers are attached only on the full pass (0x100); their only callback is the
            // inverse listener, invoked as the text changes.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextBlockName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextBlockNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvProfileValue, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvProfileValueandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvTimeEnd, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvTimeEndandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvTimeStart, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvTimeStartandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x101L) != 0) {

                // Pass menuM down so the toolbar can bind its own views; its bindings run at the
                // end of this method.
                this.toolbar.setMenuM(menuM);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            // setAlpha needs API level 11, so the alpha is skipped on older builds.
            if (getBuildSdkInt() >= 11) {
                    this.tvBlockTittle.setAlpha(menuMAlpha);
            }
        }
        if ((dirtyFlags & 0x182L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDurationValue, mainMTotalBlockEditionPunctual);
        }
        // Run the toolbar's pending bindings last, after it has received menuM in this pass.
        executeBindingsOn(toolbar);
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x100 before
     * any pass runs. Bits 0x1 to 0x8 mark replaced variables or the toolbar, 0x10 to 0x80 mark
     * single properties, and 0x100 marks a full refresh.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): menuM
        flag 1 (0x2L): mainM
        flag 2 (0x4L): toolbar
        flag 3 (0x8L): mainVM
        flag 4 (0x10L): menuM.alpha
        flag 5 (0x20L): menuM.editable
        flag 6 (0x40L): mainM.eventEditionPunctual
        flag 7 (0x80L): mainM.totalBlockEditionPunctual
        flag 8 (0x100L): null
    flag mapping end*/
}
