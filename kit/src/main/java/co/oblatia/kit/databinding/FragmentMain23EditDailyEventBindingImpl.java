/*
 * Binds the edit-daily-event screen to its models. It locates the views, keeps a long of dirty
 * bits that record which inputs changed, and on each rebind pass pushes only the affected values
 * into the views. Setting menuM or mainM subscribes to that model's property callbacks, which
 * onFieldChange routes to helpers that set finer bits; setting mainVM only marks a bit.
 * executeBindings takes a snapshot of the bits under the lock and reads model values behind null
 * checks. It then applies the values block by block and finally rebinds the included toolbar.
 * Three inverse listeners write edited text from the name, profile and start-time views back into
 * mainM's event.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.BR;
import co.oblatia.kit.R;

public class FragmentMain23EditDailyEventBindingImpl extends FragmentMain23EditDailyEventBinding {

  /**
   * Records one include under the root view at index 0: layout toolbar_enable, bound into slot 11
   * of the 21-slot bindings array.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * These views are located by id and placed in slots 12 to 20. None of them appears in
   * executeBindings, so they are only exposed as fields.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(21);
    sIncludes.setIncludes(0, 
        new String[] {"toolbar_enable"},
        new int[] {11},
        new int[] {R.layout.toolbar_enable});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvBlockTittle, 12);
    sViewsWithIds.put(R.id.tvProfileTittle, 13);
    sViewsWithIds.put(R.id.tvTimeStartTittle, 14);
    sViewsWithIds.put(R.id.tvTimeEndTittle, 15);
    sViewsWithIds.put(R.id.tvRepeatTittle, 16);
    sViewsWithIds.put(R.id.tvDurationTittle, 17);
    sViewsWithIds.put(R.id.tvParticipantsTittle, 18);
    sViewsWithIds.put(R.id.buttonSeparator, 19);
    sViewsWithIds.put(R.id.recycler_participantes, 20);
  }
  @Nullable
  private androidx.databinding.InverseBindingListener editTextBlockNameandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of mMainM.eventEdition.name
      //         is mMainM.getEventEdition().setName((java.lang.String) callbackArg_0)
      java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(editTextBlockName);
      // mMainM.eventEdition
      co.oblatia.kit.db.entities.Event mainMEventEdition = null;
      // mMainM.eventEdition != null
      boolean mainMEventEditionJavaLangObjectNull = false;
      // mMainM
      co.oblatia.kit.activities.main.MainModel mMainM = FragmentMain23EditDailyEventBindingImpl.this.mMainM;
      // mMainM != null
      boolean mMainMJavaLangObjectNull = false;



      mMainMJavaLangObjectNull = (mMainM) != (null);
      if (mMainMJavaLangObjectNull) {


        mainMEventEdition = mMainM.getEventEdition();

        mainMEventEditionJavaLangObjectNull = (mainMEventEdition) != (null);
        if (mainMEventEditionJavaLangObjectNull) {




          mainMEventEdition.setName(((java.lang.String) (callbackArg_0)));
        }
      }
    }
  };
  @Nullable
  private androidx.databinding.InverseBindingListener tvProfileValueandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of mMainM.eventEdition.blockingProfile.profileName
      //         is mMainM.getEventEdition().getBlockingProfile().setProfileName((java.lang.String) callbackArg_0)
      java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvProfileValue);
      // mMainM != null
      boolean mMainMJavaLangObjectNull = false;
      // mMainM.eventEdition.blockingProfile != null
      boolean mainMEventEditionBlockingProfileJavaLangObjectNull = false;
      // mMainM.eventEdition.blockingProfile
      co.oblatia.kit.db.entities.BlockingProfile mainMEventEditionBlockingProfile = null;
      // mMainM
      co.oblatia.kit.activities.main.MainModel mMainM = FragmentMain23EditDailyEventBindingImpl.this.mMainM;
      // mMainM.eventEdition
      co.oblatia.kit.db.entities.Event mainMEventEdition = null;
      // mMainM.eventEdition != null
      boolean mainMEventEditionJavaLangObjectNull = false;



      mMainMJavaLangObjectNull = (mMainM) != (null);
      if (mMainMJavaLangObjectNull) {


        mainMEventEdition = mMainM.getEventEdition();

        mainMEventEditionJavaLangObjectNull = (mainMEventEdition) != (null);
        if (mainMEventEditionJavaLangObjectNull) {


          mainMEventEditionBlockingProfile = mainMEventEdition.getBlockingProfile();

          mainMEventEditionBlockingProfileJavaLangObjectNull = (mainMEventEditionBlockingProfile) != (null);
          if (mainMEventEditionBlockingProfileJavaLangObjectNull) {




            mainMEventEditionBlockingProfile.setProfileName(((java.lang.String) (callbackArg_0)));
          }
        }
      }
    }
  };
  @Nullable
  private androidx.databinding.InverseBindingListener tvTimeStartandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
    @Override
    public void onChange() {
      // Inverse of mMainM.eventEdition.timeStart
      //         is mMainM.getEventEdition().setTimeStart((java.lang.String) callbackArg_0)
      java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(tvTimeStart);
      // mMainM.eventEdition
      co.oblatia.kit.db.entities.Event mainMEventEdition = null;
      // mMainM
      co.oblatia.kit.activities.main.MainModel mMainM = FragmentMain23EditDailyEventBindingImpl.this.mMainM;
      // mMainM != null
      boolean mMainMJavaLangObjectNull = false;
      // mMainM.eventEdition != null
      boolean mainMEventEditionJavaLangObjectNull = false;



      mMainMJavaLangObjectNull = (mMainM) != (null);
      if (mMainMJavaLangObjectNull) {


        mainMEventEdition = mMainM.getEventEdition();

        mainMEventEditionJavaLangObjectNull = (mainMEventEdition) != (null);
        if (mainMEventEditionJavaLangObjectNull) {




          mainMEventEdition.setTimeStart(((java.lang.String) (callbackArg_0)));
        }
      }
    }
  };

  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x100. Bits:
   * 0x1 menuM replaced, 0x2 mainM replaced, 0x4 toolbar changed, 0x8 mainVM replaced, 0x10 to 0x80
   * single property changes, 0x100 full invalidation.
   */
  private long mDirtyFlags = -1L;
  public FragmentMain23EditDailyEventBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root view and fills 21 slots. Tagged views take indices 0 to 10, the
    // toolbar include takes 11, and the id-mapped views take 12 to 20.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }
  private FragmentMain23EditDailyEventBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // There are 3 local fields: slot 0 is menuM, slot 1 is mainM and slot 2 is the toolbar,
    // matching the cases in onFieldChange. The order of the slots passed here must match the
    // superclass constructor's parameter order, or the views would be cast to the wrong fields.
    super(bindingComponent, root, 3
        , (android.widget.TextView) bindings[19]
        , (com.google.android.material.button.MaterialButton) bindings[9]
        , (com.google.android.material.button.MaterialButton) bindings[10]
        , (android.widget.Button) bindings[8]
        , (android.widget.TextView) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (androidx.recyclerview.widget.RecyclerView) bindings[20]
        , (co.oblatia.kit.databinding.ToolbarEnableBinding) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[18]
        , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[7]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[14]
        );
    // Clears the tags of the eleven views taken from slots 0 to 10, the ones located by index
    // rather than by id.
    this.deleteEventBtn.setTag(null);
    this.disengageEventBtn.setTag(null);
    this.editProgrammedBlockBtn.setTag(null);
    this.editTextBlockName.setTag(null);
    this.parentLayout.setTag(null);
    this.tvDurationValue.setTag(null);
    this.tvParticipantsValue.setTag(null);
    this.tvProfileValue.setTag(null);
    this.tvRepeatValue.setTag(null);
    this.tvTimeEnd.setTag(null);
    this.tvTimeStart.setTag(null);
    setRootTag(root);
    // Marks everything dirty so that the first pass fills every bound view and installs the text
    // watchers.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Each block in executeBindings includes 0x100 in its mask, so this one bit refreshes all
        // of them. Plain assignment also discards any finer bits that were pending.
        mDirtyFlags = 0x100L;
    }
    // The toolbar keeps its own dirty state, so it has to be invalidated separately.
    toolbar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Pending work either in this binding or in the toolbar counts.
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
    // Any other id returns false and changes nothing. A variable of the wrong type for a known id
    // throws ClassCastException at the cast.
    boolean variableSet = true;
    // 106: menuM, 103: mainM, 104: mainVM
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
    // Moves the property-change subscription in slot 0 from the previous menuM to this one, or
    // drops it when the argument is null. Later changes arrive in onChangeMenuM.
    updateRegistration(0, MenuM);
    this.mMenuM = MenuM;
    synchronized(this) {
      // Bit 0x1 falls in masks 0x111 and 0x101, so the button states and the toolbar's menuM are
      // refreshed.
      mDirtyFlags |= 0x1L;
    }
    // 106 is the menuM id from setVariable. Observers of this binding learn that the variable was
    // replaced.
    notifyPropertyChanged(106);
    super.requestRebind();
  }
  @Override
  public void setMainM(@Nullable co.oblatia.kit.activities.main.MainModel MainM) {
    // Subscribes to the new mainM in slot 1, so its property changes reach onChangeMainM.
    updateRegistration(1, MainM);
    this.mMainM = MainM;
    synchronized(this) {
      // Bit 0x2 is in all four mainM masks (0x1e2, 0x142, 0x122, 0x182), so every mainM-derived
      // view is refreshed.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(103);
    super.requestRebind();
  }
  @Override
  public void setMainVM(@Nullable co.oblatia.kit.activities.main.MainViewModel MainVM) {
    // There is no updateRegistration call here. Changes inside the view model are not observed,
    // and only calling this setter again reruns the listener block (bit 0x8, mask 0x108).
    this.mMainVM = MainVM;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(104);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarded so that the included toolbar observes its data with the same lifecycle owner.
    toolbar.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot registered for menuM (0), mainM (1) or the contained toolbar (2).
    // Returning true tells the base class to schedule a rebind, and any other slot yields false.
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
    // BR._all means the whole object changed, so it is treated like replacing menuM (bit 0x1).
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 66) {
      // Property 66 sets 0x10. That bit is in mask 0x111 but not 0x101, so only the button states
      // are refreshed and the toolbar is not handed menuM again.
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeMainM(co.oblatia.kit.activities.main.MainModel MainM, int fieldId) {
    // Treated like replacing mainM, so every mainM-derived view is refreshed.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 80) {
      synchronized(this) {
          // Property 80 sets 0x20, which appears only in masks 0x1e2 and 0x122. It re-reads
          // eventEdition with its name, profile name and times, but not repeatEdition or
          // totalBlockEdition.
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 132) {
      synchronized(this) {
          // Property 132 sets 0x40, which refreshes only tvRepeatValue through mask 0x142.
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 177) {
      synchronized(this) {
          // Property 177 sets 0x80, which refreshes only tvDurationValue through mask 0x182.
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeToolbar(co.oblatia.kit.databinding.ToolbarEnableBinding Toolbar, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          // No block in executeBindings tests 0x4. It makes hasPendingBindings report true and
          // causes a pass, during which executeBindingsOn rebinds the toolbar.
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing the bits under the lock means a change that arrives during the pass
    // sets fresh bits and leads to another pass rather than being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // mMainM
    co.oblatia.kit.activities.main.MainModel mMainM = this.mMainM;
    // mMenuM
    co.oblatia.kit.activities.MenuModel mMenuM = this.mMenuM;
    // mMenuM.editable
    boolean mMenuMEditable = false;
    // mMainVM.onDisengageEventDailyClicked
    android.view.View.OnClickListener mMainVMOnDisengageEventDailyClicked = null;
    // mMainM != null
    boolean mMainMJavaLangObjectNull = false;
    // mMainM.eventEdition
    co.oblatia.kit.db.entities.Event mMainMEventEdition = null;
    // mMainM.totalBlockEdition
    java.lang.String mMainMTotalBlockEdition = null;
    // mMainM.repeatEdition
    java.lang.String mMainMRepeatEdition = null;
    // mMainM.eventEdition.name
    java.lang.String mMainMEventEditionName = null;
    // mMenuM.editable ? false : true
    boolean mMenuMEditableFalseTrue = false;
    // mMainVM
    co.oblatia.kit.activities.main.MainViewModel mMainVM = this.mMainVM;
    // mMainVM.onEditEventDailyClicked
    android.view.View.OnClickListener mMainVMOnEditEventDailyClicked = null;
    // mMainVM != null
    boolean mMainVMJavaLangObjectNull = false;
    // mMainM.eventEdition.timeStart
    java.lang.String mMainMEventEditionTimeStart = null;
    // mMainM.eventEdition.blockingProfile.profileName
    java.lang.String mMainMEventEditionBlockingProfileProfileName = null;
    // mMenuM.editable ? View.VISIBLE : View.GONE
    int mMenuMEditableViewVISIBLEViewGone1 = 0;
    // mMainM.eventEdition.blockingProfile
    co.oblatia.kit.db.entities.BlockingProfile mMainMEventEditionBlockingProfile = null;
    // mMenuM.editable ? View.GONE : View.VISIBLE
    int mMenuMEditableViewGONEViewVISIBLE = 0;
    // mMainM.eventEdition != null
    boolean mMainMEventEditionJavaLangObjectNull = false;
    // mMainM.eventEdition.timeEndFromDuration
    java.lang.String mMainMEventEditionTimeEndFromDuration = null;
    // mMainVM.OnShareEventDailyClicked
    android.view.View.OnClickListener mMainVMOnShareEventDailyClicked = null;
    // mMainM.eventEdition.blockingProfile != null
    boolean mMainMEventEditionBlockingProfileJavaLangObjectNull = false;
    // mMainVM.onDeleteEventDailyClicked
    android.view.View.OnClickListener mMainVMOnDeleteEventDailyClicked = null;

    // Mask 0x111 covers menuM replaced, its property 66, or full invalidation. With a null menuM,
    // editable stays false: delete and edit are disabled, delete is hidden, and disengage is shown
    // and enabled.
    if ((dirtyFlags & 0x111L) != 0) {

            if (mMenuM != null) {
                // read mMenuM.editable
                mMenuMEditable = mMenuM.getEditable();
            }
            if((dirtyFlags & 0x111L) != 0) {
                if(mMenuMEditable) {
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
            // read mMenuM.editable ? View.GONE : View.VISIBLE
            mMenuMEditableViewGONEViewVISIBLE = ((mMenuMEditable) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read mMenuM.editable ? false : true
            mMenuMEditableFalseTrue = ((mMenuMEditable) ? (false) : (true));
            // read mMenuM.editable ? View.VISIBLE : View.GONE
            mMenuMEditableViewVISIBLEViewGone1 = ((mMenuMEditable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // Mask 0x1e2 is the union of the three mainM masks below. The null check on mainM therefore
    // runs once for whichever of them applies.
    if ((dirtyFlags & 0x1e2L) != 0) {



            // read mMainM != null
            mMainMJavaLangObjectNull = (mMainM) != (null);
        // Runs only when mainM is replaced, property 132 changes, or on full invalidation.
        if ((dirtyFlags & 0x142L) != 0) {



                if (mMainMJavaLangObjectNull) {
                        // read mMainM.repeatEdition
                        mMainMRepeatEdition = mMainM.getRepeatEdition();
                }
        }
        // A null mainM or eventEdition leaves the name, profile name and both time strings null,
        // and the views receive null.
        if ((dirtyFlags & 0x122L) != 0) {

                if (mMainMJavaLangObjectNull) {
                        // read mMainM.eventEdition
                        mMainMEventEdition = mMainM.getEventEdition();
                }

            // read mMainM.eventEdition != null
            mMainMEventEditionJavaLangObjectNull = (mMainMEventEdition) != (null);
            if (mMainMEventEditionJavaLangObjectNull) {


                    // read mMainM.eventEdition.name
                    mMainMEventEditionName = mMainMEventEdition.getName();
                    // read mMainM.eventEdition.blockingProfile
                    mMainMEventEditionBlockingProfile = mMainMEventEdition.getBlockingProfile();
                    // read mMainM.eventEdition.timeEndFromDuration
                    mMainMEventEditionTimeEndFromDuration = mMainMEventEdition.getTimeEndFromDuration();
                    // read mMainM.eventEdition.timeStart
                    mMainMEventEditionTimeStart = mMainMEventEdition.getTimeStart();
            }

            // read mMainM.eventEdition.blockingProfile != null
            mMainMEventEditionBlockingProfileJavaLangObjectNull = (mMainMEventEditionBlockingProfile) != (null);
            // A null blockingProfile leaves profileName null even when the event itself exists.
            if (mMainMEventEditionBlockingProfileJavaLangObjectNull) {


                    // read mMainM.eventEdition.blockingProfile.profileName
                    mMainMEventEditionBlockingProfileProfileName = mMainMEventEditionBlockingProfile.getProfileName();
            }
        }
        if ((dirtyFlags & 0x182L) != 0) {

                if (mMainMJavaLangObjectNull) {
                        // read mMainM.totalBlockEdition
                        mMainMTotalBlockEdition = mMainM.getTotalBlockEdition();
                }
        }
    }
    // Mask 0x108 covers mainVM replaced or full invalidation. With a null view model all four
    // listeners stay null.
    if ((dirtyFlags & 0x108L) != 0) {

            // read mMainVM != null
            mMainVMJavaLangObjectNull = (mMainVM) != (null);
            if (mMainVMJavaLangObjectNull) {


                    // read mMainVM.onDisengageEventDailyClicked
                    mMainVMOnDisengageEventDailyClicked = mMainVM.onDisengageEventDailyClicked;
                    // read mMainVM.onEditEventDailyClicked
                    mMainVMOnEditEventDailyClicked = mMainVM.onEditEventDailyClicked;
                    // read mMainVM.onDeleteEventDailyClicked
                    mMainVMOnDeleteEventDailyClicked = mMainVM.onDeleteEventDailyClicked;
                    // read mMainVM.OnShareEventDailyClicked
                    mMainVMOnShareEventDailyClicked = mMainVM.OnShareEventDailyClicked;
            }
    }

    if ((dirtyFlags & 0x111L) != 0) {

        // The modes are exclusive: with editable true, delete is enabled and visible, edit is
        // enabled, and disengage is disabled and gone. With false it is the reverse, and edit is
        // disabled.
        this.deleteEventBtn.setEnabled(mMenuMEditable);
        this.deleteEventBtn.setVisibility(mMenuMEditableViewVISIBLEViewGone1);
        this.disengageEventBtn.setEnabled(mMenuMEditableFalseTrue);
        this.disengageEventBtn.setVisibility(mMenuMEditableViewGONEViewVISIBLE);
        this.editProgrammedBlockBtn.setEnabled(mMenuMEditable);
    }
    if ((dirtyFlags & 0x108L) != 0) {

        // Passing null here removes any earlier click handler, so the buttons stop reacting when
        // mainVM is null.
        this.deleteEventBtn.setOnClickListener(mMainVMOnDeleteEventDailyClicked);
        this.disengageEventBtn.setOnClickListener(mMainVMOnDisengageEventDailyClicked);
        this.editProgrammedBlockBtn.setOnClickListener(mMainVMOnEditEventDailyClicked);
        this.tvParticipantsValue.setOnClickListener(mMainVMOnShareEventDailyClicked);
    }
    if ((dirtyFlags & 0x122L) != 0) {

        // Three of these views carry inverse listeners, so text typed into them flows back into
        // the same event fields.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editTextBlockName, mMainMEventEditionName);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvProfileValue, mMainMEventEditionBlockingProfileProfileName);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimeEnd, mMainMEventEditionTimeEndFromDuration);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimeStart, mMainMEventEditionTimeStart);
    }
    // Only the full-invalidation bit tests true here. The watchers are installed on the first pass
    // and after each invalidateAll, not on every model change.
    if ((dirtyFlags & 0x100L) != 0) {

        // The three null callbacks leave only the inverse listener, which runs on each text
        // change.
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editTextBlockName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, editTextBlockNameandroidTextAttrChanged);
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvProfileValue, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvProfileValueandroidTextAttrChanged);
        androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.tvTimeStart, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, tvTimeStartandroidTextAttrChanged);
    }
    if ((dirtyFlags & 0x101L) != 0) {

        // Hands the same MenuModel to the toolbar binding when menuM is replaced or on full
        // invalidation.
        this.toolbar.setMenuM(mMenuM);
    }
    if ((dirtyFlags & 0x182L) != 0) {

        // Updated when mainM is replaced, on property 177, or on full invalidation.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDurationValue, mMainMTotalBlockEdition);
    }
    if ((dirtyFlags & 0x142L) != 0) {

        // Updated when mainM is replaced, on property 132, or on full invalidation.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRepeatValue, mMainMRepeatEdition);
    }
    // Runs the toolbar's pending bindings at the end of this pass, so both bindings update
    // together.
    executeBindingsOn(toolbar);
  }
}
