/*
 * Binds a settings screen's views to a GeneralSettingsModel (gsM), a GeneralSettingsViewModel
 * (gsVM) and a MenuModel (menuM), and passes menuM on to an included toolbar binding. Setters and
 * observed property changes each OR a bit into mDirtyFlags and request a rebind. executeBindings
 * later takes a snapshot of those bits, reads only the model values whose bits are set and pushes
 * them into views. Block-screen text and background choices become text colors, tints and a logo
 * drawable for a live preview. Spinners and switches write user changes back into gsM through
 * inverse listeners attached during the first full pass.
 */
package co.oblatia.kit.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.activities.main.fragments.generalSettings.GeneralSettingsModel;
import co.oblatia.kit.activities.main.fragments.generalSettings.GeneralSettingsViewModel;

/**
 * State is the three variables mMenuM, mGsM and mGsVM, which the superclass holds, plus the
 * mDirtyFlags bitmask. That mask starts at -1, so every bit is pending until the constructor's
 * invalidateAll replaces it with 0x2000. Low bits are 0x1 menuM, 0x2 gsM, 0x4 toolbar, 0x8 gsVM,
 * 0x10 to 0x1000 single gsM properties, and 0x2000 full rebind. Every mask tested in
 * executeBindings includes 0x2000.
 */
public class FragmentMain4ConfigBindingImpl extends FragmentMain4ConfigBinding  {

    /**
     * Describes the single included layout; mapBindings reads it to place the toolbar binding into
     * the bindings array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 45 matches the slot count passed to mapBindings: slots 0 to 24 are expression-bound
        // views, 25 is the included toolbar and 26 to 44 are views known only by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(45);
        // Includes toolbar_back_nfo inside the root view (slot 0) and stores its binding at slot
        // 25, which the constructor casts to ToolbarBackNfoBinding.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_back_nfo"},
            new int[] {25},
            new int[] {R.layout.toolbar_back_nfo});
        // Maps plain view ids to slots 26 to 44; these views get superclass fields but no
        // expressions, so executeBindings never touches them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvBlockTittle, 26);
        sViewsWithIds.put(R.id.tvReceiveNews, 27);
        sViewsWithIds.put(R.id.tvSoftBlockMode, 28);
        sViewsWithIds.put(R.id.tvDNDMode, 29);
        sViewsWithIds.put(R.id.tvSilence, 30);
        sViewsWithIds.put(R.id.tvSilenceCalls, 31);
        sViewsWithIds.put(R.id.tvSilenceNotification, 32);
        sViewsWithIds.put(R.id.tvProfileTittle, 33);
        sViewsWithIds.put(R.id.bgPreview, 34);
        sViewsWithIds.put(R.id.fakeLoadedBar, 35);
        sViewsWithIds.put(R.id.fakeloadingbg, 36);
        sViewsWithIds.put(R.id.cancelBlockBtn, 37);
        sViewsWithIds.put(R.id.textView33, 38);
        sViewsWithIds.put(R.id.coloresBG, 39);
        sViewsWithIds.put(R.id.tvColoresText, 40);
        sViewsWithIds.put(R.id.coloresText, 41);
        sViewsWithIds.put(R.id.chev1, 42);
        sViewsWithIds.put(R.id.chevDnD, 43);
        sViewsWithIds.put(R.id.chev2, 44);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView14;
    @NonNull
    private final android.widget.TextView mboundView16;
    /**
     * The only image among the privately held views; its tint follows selectedBlockScreenBG == 2,
     * the same test as mboundView16's text color.
     */
    @NonNull
    private final android.widget.ImageView mboundView17;
    @NonNull
    private final android.widget.TextView mboundView19;
    @NonNull
    private final android.widget.TextView mboundView21;
    // variables
    private long mDirtyFlags = -1L;

    /**
     * Public entry point: mapBindings walks root and fills a 45-element array that the private
     * constructor then indexes by slot.
     */
    public FragmentMain4ConfigBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    private FragmentMain4ConfigBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, java.lang.Object[] bindings) {
        // 3 is the number of observable local fields, matching ids 0 (menuM), 1 (gsM) and 2
        // (toolbar) handled in onFieldChange. The slot order must line up with the superclass
        // constructor's view parameters; a wrong index gives a ClassCastException or binds the
        // wrong view.
        super(bindingComponent, root, 3
            , (androidx.cardview.widget.CardView) bindings[13]
            , (androidx.cardview.widget.CardView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.ImageView) bindings[43]
            , (androidx.cardview.widget.CardView) bindings[20]
            , (androidx.cardview.widget.CardView) bindings[18]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.LinearLayout) bindings[41]
            , (com.google.android.material.button.MaterialButton) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Button) bindings[9]
            , (android.widget.Spinner) bindings[2]
            , (android.widget.Spinner) bindings[3]
            , (android.widget.Spinner) bindings[1]
            , (android.widget.Switch) bindings[22]
            , (android.widget.Switch) bindings[23]
            , (android.widget.Switch) bindings[24]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[38]
            , (co.oblatia.kit.databinding.ToolbarBackNfoBinding) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[6]
            );
        // These five style cards get fixed string tags instead of having them cleared. Each group
        // shares one click listener (onClickScreenBG or onClickTextSyle), so the tag is what
        // differs between the cards of a group.
        this.bgBlack.setTag("BG_DARK");
        this.bgCustomImage.setTag("BG_IMAGE");
        this.bgWhite.setTag("BG_LIGHT");
        this.colorTextDark.setTag("TEXT_DARK");
        this.colorTextLight.setTag("TEXT_LIGHT");
        // The remaining bound views have their tags cleared once mapBindings has located them.
        this.deleteGroup.setTag(null);
        this.endHourBlockedMode.setTag(null);
        this.imageView10.setTag(null);
        this.imageView12.setTag(null);
        // Views the superclass does not expose are cast from their slots and kept privately,
        // because executeBindings sets their colors.
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.ImageView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView19 = (android.widget.TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView21 = (android.widget.TextView) bindings[21];
        this.mboundView21.setTag(null);
        this.parentLayout.setTag(null);
        this.saveDLGroup.setTag(null);
        this.spinnerDND.setTag(null);
        this.spinnerSoftBlockMode.setTag(null);
        this.spinnerUnlockMode.setTag(null);
        this.switchNews.setTag(null);
        this.switchSilenceCalls.setTag(null);
        this.switchSilenceNotification.setTag(null);
        this.textView32.setTag(null);
        this.txtCountDown.setTag(null);
        // Associates this binding with root so the binding can be looked up from that view later.
        setRootTag(root);
        // Schedules the first full pass; until it runs, the views hold no model values, no click
        // or inverse listeners and no preview texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned rather than ORed: 0x2000 alone is enough because every
                // mask in executeBindings includes it, so all values get recomputed.
                mDirtyFlags = 8192L;
        }
        // The included toolbar keeps its own dirty state and has to be invalidated separately.
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if any local bit is set or the toolbar has work; the lock matches the one used
        // wherever bits are written.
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
        // Ids other than 106, 92 and 93 return false, which tells the caller the variable does not
        // belong to this layout. A value of the wrong type fails its cast with ClassCastException.
        boolean variableSet = true;
        // 106: menuM, 92: gsM, 93: gsVM
        if (106 == variableId) {
            setMenuM((co.oblatia.kit.activities.MenuModel) variable);
        }
        else if (92 == variableId) {
            setGsM((co.oblatia.kit.activities.main.fragments.generalSettings.GeneralSettingsModel) variable);
        }
        else if (93 == variableId) {
            setGsVM((co.oblatia.kit.activities.main.fragments.generalSettings.GeneralSettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMenuM(@Nullable co.oblatia.kit.activities.MenuModel MenuM) {
        // Registers menuM as observable field 0, so its change notifications come back through
        // onFieldChange.
        updateRegistration(0, MenuM);
        this.mMenuM = MenuM;
        synchronized(this) {
            // Bit 0x1 on its own triggers only the toolbar.setMenuM step in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(106);
        super.requestRebind();
    }
    @Override
    public void setGsM(@Nullable co.oblatia.kit.activities.main.fragments.generalSettings.GeneralSettingsModel GsM) {
        // Field 1. Setting bit 0x2 makes every gsM-derived value be read again, since each gsM
        // mask in executeBindings includes 0x2.
        updateRegistration(1, GsM);
        this.mGsM = GsM;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(92);
        super.requestRebind();
    }
    @Override
    public void setGsVM(@Nullable co.oblatia.kit.activities.main.fragments.generalSettings.GeneralSettingsViewModel GsVM) {
        // gsVM is not registered for observation, so only replacing the whole object rebinds; its
        // four click listener fields are read in a pass carrying bit 0x8.
        this.mGsVM = GsVM;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(93);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded so the toolbar's own bindings follow the same lifecycle owner as this layout.
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration: 0 menuM, 1 gsM, 2 the toolbar.
        // Returning true signals that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeMenuM((co.oblatia.kit.activities.MenuModel) object, fieldId);
            case 1 :
                return onChangeGsM((co.oblatia.kit.activities.main.fragments.generalSettings.GeneralSettingsModel) object, fieldId);
            case 2 :
                return onChangeToolbar((co.oblatia.kit.databinding.ToolbarBackNfoBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMenuM(co.oblatia.kit.activities.MenuModel MenuM, int fieldId) {
        // Field id 0 means the whole menuM object reported a change; other property ids are
        // ignored because no view of this layout reads menuM properties.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGsM(co.oblatia.kit.activities.main.fragments.generalSettings.GeneralSettingsModel GsM, int fieldId) {
        // whole object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // selectedPositionUnlockMode
        else if (fieldId == 144) {
            synchronized(this) {
                    // Example: when gsM reports selectedPositionUnlockMode (id 144), only 0x10 is
                    // set. In executeBindings 0x10 & 0x2012 is nonzero, so only spinnerUnlockMode
                    // is reselected and every other gsM getter is skipped.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // selectedDNDMode
        else if (fieldId == 139) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // selectedPositionPhoneCallBlock
        else if (fieldId == 143) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // blockScreenImage
        else if (fieldId == 18) {
            synchronized(this) {
                    // Bit 0x80 feeds only imageView10's preview image, through mask 0x2082.
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // selectedBlockScreenText
        else if (fieldId == 138) {
            synchronized(this) {
                    // Bit 0x100 recomputes the eight text-style preview outputs under mask 0x2102.
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // selectedBlockScreenBG
        else if (fieldId == 137) {
            synchronized(this) {
                    // Bit 0x200 recomputes the seven background-style outputs under mask 0x2202.
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // receiveNews
        else if (fieldId == 128) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // silenceCalls
        else if (fieldId == 147) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // silenceNotifications
        else if (fieldId == 148) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        // Property ids not listed leave the flags unchanged and return false, so no rebind is
        // requested for them.
        return false;
    }
    private boolean onChangeToolbar(co.oblatia.kit.databinding.ToolbarBackNfoBinding Toolbar, int fieldId) {
        // Sets bit 0x4 when the toolbar binding reports a whole-object change.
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
        // Copies and clears the flags under the lock. A change that arrives while views are being
        // updated then sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Variables are read once into locals, so the whole pass works on one set of objects even
        // if a setter runs meanwhile.
        MenuModel menuM = mMenuM;
        GeneralSettingsModel gsM = mGsM;
        GeneralSettingsViewModel gsVM = mGsVM;
        // These defaults reach the views when gsM or gsVM is null: unchecked switches, spinner
        // position 0, a null image value and null click listeners.
        java.lang.String gsMBlockScreenImage = null;
        boolean gsMReceiveNews = false;
        boolean gsMSilenceCalls = false;
        boolean gsMSilenceNotifications = false;
        int gsMSelectedDNDMode = 0;
        int gsMSelectedPositionPhoneCallBlock = 0;
        int gsMSelectedPositionUnlockMode = 0;
        Drawable imageView12Drawable = null;
        int mboundView21TextColor = 0;
        int colorTextDarkTint = 0;
        int endHourBlockedModeTextColor = 0;
        int mboundView19TextColor = 0;
        int txtCountDownTextColor = 0;
        int colorTextLightTint = 0;
        int textView32TextColor = 0;
        int mboundView17Tint = 0;
        int mboundView16TextColor = 0;
        int bgCustomImageTint = 0;
        int mboundView12TextColor = 0;
        int bgWhiteTint = 0;
        int bgBlackTint = 0;
        int mboundView14TextColor = 0;
        View.OnClickListener gsVMOnClickScreenBG = null;
        View.OnClickListener gsVMOnClickTextSyle = null;
        View.OnClickListener gsVMOnClickRestoreDefaultConfig = null;
        View.OnClickListener gsVMOnClickSaveConfig = null;

        // 0x3ff2 is the union of 0x2000, the whole-gsM bit 0x2 and each single-property bit from
        // 0x10 to 0x1000; if none is set, no gsM getter is called.
        if ((dirtyFlags & 0x3ff2L) != 0) {

            if ((dirtyFlags & 0x2082L) != 0) {
                if (gsM != null) {
                    // read gsM.blockScreenImage
                    gsMBlockScreenImage = gsM.getBlockScreenImage();
                }
            }

            if ((dirtyFlags & 0x2402L) != 0) {
                if (gsM != null) {
                    // read gsM.receiveNews
                    gsMReceiveNews = gsM.getReceiveNews();
                }
            }

            if ((dirtyFlags & 0x2102L) != 0) {
                java.lang.Integer gsMSelectedBlockScreenText = null;
                if (gsM != null) {
                    // read gsM.selectedBlockScreenText
                    gsMSelectedBlockScreenText = gsM.getSelectedBlockScreenText();
                }
                // safeUnbox turns a null Integer into 0, so a missing text-style choice is styled
                // the same as choice 0.
                int selectedBlockScreenText = ViewDataBinding.safeUnbox(gsMSelectedBlockScreenText);
                // Only values 0 and 1 are told apart. Any other value, say 2, makes both flags
                // false and picks the second color of every ternary below.
                boolean gsMSelectedBlockScreenTextIsOne = selectedBlockScreenText == 0x1;
                boolean gsMSelectedBlockScreenTextIsZero = selectedBlockScreenText == 0x0;

                // The branch bits ORed here land only in the local copy; mDirtyFlags was already
                // cleared, so they do not carry into the next pass.
                if((dirtyFlags & 0x2102L) != 0) {
                    if(gsMSelectedBlockScreenTextIsOne) {
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x800000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x400000000L;
                    }
                }
                if((dirtyFlags & 0x2102L) != 0) {
                    if(gsMSelectedBlockScreenTextIsZero) {
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x80000000L;
                            dirtyFlags |= 0x200000000L;
                            dirtyFlags |= 0x20000000000L;
                            dirtyFlags |= 0x80000000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x1000000L;
                            dirtyFlags |= 0x40000000L;
                            dirtyFlags |= 0x100000000L;
                            dirtyFlags |= 0x10000000000L;
                            dirtyFlags |= 0x40000000000L;
                    }
                }

                // Worked example: selectedBlockScreenText = 1 gives IsOne true and IsZero false.
                // mboundView21 turns white and colorTextDark gets the cardview_limit_day_value
                // tint. endHourBlockedMode, mboundView19, txtCountDown and textView32 use
                // btn_config_default_text, and colorTextLight is tinted white. With 0 these roles
                // swap.
                mboundView21TextColor = (gsMSelectedBlockScreenTextIsOne) ? (getColorFromResource(mboundView21, R.color.white)) : (getColorFromResource(mboundView21, R.color.btn_config_default_text));
                colorTextDarkTint = (gsMSelectedBlockScreenTextIsOne) ? (getColorFromResource(colorTextDark, R.color.cardview_limit_day_value)) : (getColorFromResource(colorTextDark, R.color.white));
                endHourBlockedModeTextColor = (gsMSelectedBlockScreenTextIsZero) ? (getColorFromResource(endHourBlockedMode, R.color.white)) : (getColorFromResource(endHourBlockedMode, R.color.btn_config_default_text));
                mboundView19TextColor = (gsMSelectedBlockScreenTextIsZero) ? (getColorFromResource(mboundView19, R.color.white)) : (getColorFromResource(mboundView19, R.color.btn_config_default_text));
                txtCountDownTextColor = (gsMSelectedBlockScreenTextIsZero) ? (getColorFromResource(txtCountDown, R.color.white)) : (getColorFromResource(txtCountDown, R.color.btn_config_default_text));
                colorTextLightTint = (gsMSelectedBlockScreenTextIsZero) ? (getColorFromResource(colorTextLight, R.color.cardview_limit_day_value)) : (getColorFromResource(colorTextLight, R.color.white));
                textView32TextColor = (gsMSelectedBlockScreenTextIsZero) ? (getColorFromResource(textView32, R.color.white)) : (getColorFromResource(textView32, R.color.btn_config_default_text));
                // The drawable is loaded through the view's own context; choice 0 shows logo_white
                // and any other value shows logo_offtime_block.
                imageView12Drawable = AppCompatResources.getDrawable(imageView12.getContext(),
                    (gsMSelectedBlockScreenTextIsZero)
                        ? R.drawable.logo_white
                        : R.drawable.logo_offtime_block
                );
            }

            if ((dirtyFlags & 0x2012L) != 0) {
                java.lang.Integer unlockMode = null;
                if (gsM != null) {
                    // read gsM.selectedPositionUnlockMode
                    unlockMode = gsM.getSelectedPositionUnlockMode();
                }
                // A null position becomes 0, so the spinner falls back to its first item.
                gsMSelectedPositionUnlockMode = ViewDataBinding.safeUnbox(unlockMode);
            }

            if ((dirtyFlags & 0x3002L) != 0) {
                if (gsM != null) {
                    // read gsM.silenceNotifications
                    gsMSilenceNotifications = gsM.getSilenceNotifications();
                }
            }

            if ((dirtyFlags & 0x2202L) != 0) {
                java.lang.Integer gsMSelectedBlockScreenBG = null;
                if (gsM != null) {
                    // read gsM.selectedBlockScreenBG
                    gsMSelectedBlockScreenBG = gsM.getSelectedBlockScreenBG();
                }
                // Three background choices are distinguished: 0, 1 and 2; any other value makes
                // all three flags false, so every output takes its non-selected color.
                int selectedBlockScreenBG = ViewDataBinding.safeUnbox(gsMSelectedBlockScreenBG);
                boolean gsMSelectedBlockScreenBGIsTwo = selectedBlockScreenBG == 0x2;
                boolean gsMSelectedBlockScreenBGIsZero = selectedBlockScreenBG == 0x0;
                boolean gsMSelectedBlockScreenBGIsOne = selectedBlockScreenBG == 0x1;

                if((dirtyFlags & 0x2202L) != 0) {
                    if(gsMSelectedBlockScreenBGIsTwo) {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x80000L;
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x40000L;
                            dirtyFlags |= 0x4000000L;
                    }
                }
                if((dirtyFlags & 0x2202L) != 0) {
                    if(gsMSelectedBlockScreenBGIsZero) {
                            dirtyFlags |= 0x20000000L;
                            dirtyFlags |= 0x8000000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                            dirtyFlags |= 0x4000000000L;
                    }
                }
                if((dirtyFlags & 0x2202L) != 0) {
                    if(gsMSelectedBlockScreenBGIsOne) {
                            dirtyFlags |= 0x800000L;
                            dirtyFlags |= 0x2000000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                            dirtyFlags |= 0x1000000000L;
                    }
                }

                // Worked example: selectedBlockScreenBG = 1 tints bgBlack with
                // cardview_limit_day_value and makes mboundView14 white. bgWhite and bgCustomImage
                // are tinted white, and mboundView12, mboundView16 and mboundView17 use
                // btn_config_default_text.
                mboundView17Tint = (gsMSelectedBlockScreenBGIsTwo) ? (getColorFromResource(mboundView17, R.color.white)) : (getColorFromResource(mboundView17, R.color.btn_config_default_text));
                mboundView16TextColor = (gsMSelectedBlockScreenBGIsTwo) ? (getColorFromResource(mboundView16, R.color.white)) : (getColorFromResource(mboundView16, R.color.btn_config_default_text));
                bgCustomImageTint = (gsMSelectedBlockScreenBGIsTwo) ? (getColorFromResource(bgCustomImage, R.color.cardview_limit_day_value)) : (getColorFromResource(bgCustomImage, R.color.white));
                mboundView12TextColor = (gsMSelectedBlockScreenBGIsZero) ? (getColorFromResource(mboundView12, R.color.white)) : (getColorFromResource(mboundView12, R.color.btn_config_default_text));
                bgWhiteTint = (gsMSelectedBlockScreenBGIsZero) ? (getColorFromResource(bgWhite, R.color.cardview_limit_day_value)) : (getColorFromResource(bgWhite, R.color.white));
                bgBlackTint = (gsMSelectedBlockScreenBGIsOne) ? (getColorFromResource(bgBlack, R.color.cardview_limit_day_value)) : (getColorFromResource(bgBlack, R.color.white));
                mboundView14TextColor = (gsMSelectedBlockScreenBGIsOne) ? (getColorFromResource(mboundView14, R.color.white)) : (getColorFromResource(mboundView14, R.color.btn_config_default_text));
            }

            if ((dirtyFlags & 0x2022L) != 0) {
                java.lang.Integer dndMode = null;
                if (gsM != null) {
                    // read gsM.selectedDNDMode
                    dndMode = gsM.getSelectedDNDMode();
                }
                gsMSelectedDNDMode = ViewDataBinding.safeUnbox(dndMode);
            }

            if ((dirtyFlags & 0x2802L) != 0) {
                if (gsM != null) {
                    // read gsM.silenceCalls
                    gsMSilenceCalls = gsM.getSilenceCalls();
                }
            }

            if ((dirtyFlags & 0x2042L) != 0) {
                java.lang.Integer phoneCallBlock = null;
                if (gsM != null) {
                    // read gsM.selectedPositionPhoneCallBlock
                    phoneCallBlock = gsM.getSelectedPositionPhoneCallBlock();
                }
                gsMSelectedPositionPhoneCallBlock = ViewDataBinding.safeUnbox(phoneCallBlock);
            }
        }
        // Listener fields are read straight from gsVM; a null gsVM leaves all four null, which
        // clears the click listeners in the step below.
        if ((dirtyFlags & 0x2008L) != 0) {
                if (gsVM != null) {
                    // read gsVM.onClickScreenBG
                    gsVMOnClickScreenBG = gsVM.onClickScreenBG;
                    // read gsVM.onClickTextSyle
                    gsVMOnClickTextSyle = gsVM.onClickTextSyle;
                    // read gsVM.onClickRestoreDefaultConfig
                    gsVMOnClickRestoreDefaultConfig = gsVM.onClickRestoreDefaultConfig;
                    // read gsVM.onClickSaveConfig
                    gsVMOnClickSaveConfig = gsVM.onClickSaveConfig;
                }
        }
        // Views are written only when their inputs changed; each block's mask is the same one used
        // above to compute its values.
        if ((dirtyFlags & 0x2202L) != 0) {
                // Background and image tint lists are applied only on API 21 and later; on older
                // builds only the text colors below change.
                if (getBuildSdkInt() >= 21) {
                    this.bgBlack.setBackgroundTintList(Converters.convertColorToColorStateList(bgBlackTint));
                    this.bgCustomImage.setBackgroundTintList(Converters.convertColorToColorStateList(bgCustomImageTint));
                    this.bgWhite.setBackgroundTintList(Converters.convertColorToColorStateList(bgWhiteTint));
                    this.mboundView17.setImageTintList(Converters.convertColorToColorStateList(mboundView17Tint));
                }
                this.mboundView12.setTextColor(mboundView12TextColor);
                this.mboundView14.setTextColor(mboundView14TextColor);
                this.mboundView16.setTextColor(mboundView16TextColor);
        }
        // Three background cards share onClickScreenBG and two text-style cards share
        // onClickTextSyle.
        if ((dirtyFlags & 0x2008L) != 0) {
                this.bgBlack.setOnClickListener(gsVMOnClickScreenBG);
                this.bgCustomImage.setOnClickListener(gsVMOnClickScreenBG);
                this.bgWhite.setOnClickListener(gsVMOnClickScreenBG);
                this.colorTextDark.setOnClickListener(gsVMOnClickTextSyle);
                this.colorTextLight.setOnClickListener(gsVMOnClickTextSyle);
                this.deleteGroup.setOnClickListener(gsVMOnClickRestoreDefaultConfig);
                this.saveDLGroup.setOnClickListener(gsVMOnClickSaveConfig);
        }
        if ((dirtyFlags & 0x2102L) != 0) {
                if (getBuildSdkInt() >= 21) {
                    this.colorTextDark.setBackgroundTintList(Converters.convertColorToColorStateList(colorTextDarkTint));
                    this.colorTextLight.setBackgroundTintList(Converters.convertColorToColorStateList(colorTextLightTint));
                }
                this.endHourBlockedMode.setTextColor(endHourBlockedModeTextColor);
                ImageViewBindingAdapter.setImageDrawable(this.imageView12, imageView12Drawable);
                this.mboundView19.setTextColor(mboundView19TextColor);
                this.mboundView21.setTextColor(mboundView21TextColor);
                this.textView32.setTextColor(textView32TextColor);
                this.txtCountDown.setTextColor(txtCountDownTextColor);
        }
        // Bit 0x2000 is set only by invalidateAll, so this block runs on full rebinds and not when
        // a single gsM property changes.
        if ((dirtyFlags & 0x2000L) != 0) {
            // sample values shown in the block screen preview
            TextViewBindingAdapter.setText(this.endHourBlockedMode, this.endHourBlockedMode.getResources().getString(R.string.end_hour_text_blocked_mode) + " 10:45");
            // The inverse listeners are attached here once. Because they read mGsM only when
            // fired, replacing gsM does not require attaching them again.
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.spinnerDND, (AdapterViewBindingAdapter.OnItemSelected)null, (AdapterViewBindingAdapter.OnNothingSelected)null, spinnerDNDandroidSelectedItemPositionAttrChanged);
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.spinnerSoftBlockMode, (AdapterViewBindingAdapter.OnItemSelected)null, (AdapterViewBindingAdapter.OnNothingSelected)null, spinnerSoftBlockModeandroidSelectedItemPositionAttrChanged);
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.spinnerUnlockMode, (AdapterViewBindingAdapter.OnItemSelected)null, (AdapterViewBindingAdapter.OnNothingSelected)null, spinnerUnlockModeandroidSelectedItemPositionAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.switchNews, (CompoundButton.OnCheckedChangeListener)null, switchNewsandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.switchSilenceCalls, (CompoundButton.OnCheckedChangeListener)null, switchSilenceCallsandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.switchSilenceNotification, (CompoundButton.OnCheckedChangeListener)null, switchSilenceNotificationandroidCheckedAttrChanged);
            TextViewBindingAdapter.setText(this.txtCountDown, "1" + this.txtCountDown.getResources().getString(R.string.hours_acronym_label) + " 30" + this.txtCountDown.getResources().getString(R.string.minutes_acronym_label));
        }
        if ((dirtyFlags & 0x2082L) != 0) {
                // Hands the image value to GeneralSettingsModel's static setImagePreview; runs
                // when gsM as a whole or its blockScreenImage changes.
                GeneralSettingsModel.setImagePreview(this.imageView10, gsMBlockScreenImage);
        }
        if ((dirtyFlags & 0x2022L) != 0) {

                AdapterViewBindingAdapter.setSelectedItemPosition(this.spinnerDND, gsMSelectedDNDMode);
        }
        if ((dirtyFlags & 0x2042L) != 0) {

                // spinnerSoftBlockMode shows selectedPositionPhoneCallBlock, the same property its
                // inverse listener writes back.
                AdapterViewBindingAdapter.setSelectedItemPosition(this.spinnerSoftBlockMode, gsMSelectedPositionPhoneCallBlock);
        }
        if ((dirtyFlags & 0x2012L) != 0) {

                AdapterViewBindingAdapter.setSelectedItemPosition(this.spinnerUnlockMode, gsMSelectedPositionUnlockMode);
        }
        if ((dirtyFlags & 0x2402L) != 0) {
                // Each switch has its own mask, so a change to one boolean does not reset the
                // other two switches.
                CompoundButtonBindingAdapter.setChecked(this.switchNews, gsMReceiveNews);
        }
        if ((dirtyFlags & 0x2802L) != 0) {
                CompoundButtonBindingAdapter.setChecked(this.switchSilenceCalls, gsMSilenceCalls);
        }
        if ((dirtyFlags & 0x3002L) != 0) {
                CompoundButtonBindingAdapter.setChecked(this.switchSilenceNotification, gsMSilenceNotifications);
        }
        if ((dirtyFlags & 0x2001L) != 0) {

                // No view of this layout itself reads menuM; it is only handed to the toolbar
                // binding.
                this.toolbar.setMenuM(menuM);
        }
        // Runs the toolbar's pending bindings inside this pass, so the toolbar is updated in step
        // with this layout.
        executeBindingsOn(toolbar);
    }
    // Inverse binding listeners
    private InverseBindingListener spinnerDNDandroidSelectedItemPositionAttrChanged = new InverseBindingListener() {
        // Fired when the user picks an item in spinnerDND: the new position is written to
        // gsM.selectedDNDMode. If gsM reports the change back, onChangeGsM sets 0x20 and the next
        // pass selects the same position again.
        @Override
        public void onChange() {
            // Inverse of gsM.selectedDNDMode
            //         is gsM.setSelectedDNDMode((int) position)
            int androidSelectedItemPosition = spinnerDND.getSelectedItemPosition();

            GeneralSettingsModel gsM = mGsM;
            // gsM != null
            boolean javaLangObjectNull = false;

            // With no gsM bound, the user's choice is not stored anywhere and is dropped.
            javaLangObjectNull = (gsM) != (null);
            if (javaLangObjectNull) {

                gsM.setSelectedDNDMode(((int) (androidSelectedItemPosition)));
            }
        }
    };
    /**
     * Same pattern as the DND spinner, but the position goes into selectedPositionPhoneCallBlock.
     */
    private InverseBindingListener spinnerSoftBlockModeandroidSelectedItemPositionAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of gsM.selectedPositionPhoneCallBlock
            //         is gsM.setSelectedPositionPhoneCallBlock((int) position)
            int androidSelectedItemPosition = spinnerSoftBlockMode.getSelectedItemPosition();

            GeneralSettingsModel gsM = mGsM;
            // gsM != null
            boolean javaLangObjectNull = false;

            javaLangObjectNull = (gsM) != (null);
            if (javaLangObjectNull) {

                gsM.setSelectedPositionPhoneCallBlock(((int) (androidSelectedItemPosition)));
            }
        }
    };
    /**
     * Writes spinnerUnlockMode's position into selectedPositionUnlockMode, the property that bit
     * 0x10 reads back.
     */
    private InverseBindingListener spinnerUnlockModeandroidSelectedItemPositionAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of gsM.selectedPositionUnlockMode
            //         is gsM.setSelectedPositionUnlockMode((int) position)
            int androidSelectedItemPosition = spinnerUnlockMode.getSelectedItemPosition();

            GeneralSettingsModel gsM = mGsM;
            // gsM != null
            boolean javaLangObjectNull = false;

            javaLangObjectNull = (gsM) != (null);
            if (javaLangObjectNull) {

                gsM.setSelectedPositionUnlockMode(((int) (androidSelectedItemPosition)));
            }
        }
    };
    /**
     * Fired through the checked-change hook installed by setListeners; copies isChecked into
     * gsM.receiveNews only when gsM is set.
     */
    private InverseBindingListener switchNewsandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of gsM.receiveNews
            boolean gsMReceiveNews = switchNews.isChecked();
            // gsM != null
            boolean javaLangObjectNull = false;
            // gsM
            GeneralSettingsModel gsM = mGsM;

            javaLangObjectNull = (gsM) != (null);
            if (javaLangObjectNull) {

                gsM.setReceiveNews(((boolean) (gsMReceiveNews)));
            }
        }
    };
    /**
     * Copies switchSilenceCalls' checked state into gsM.silenceCalls, the value bit 0x800 reads
     * back.
     */
    private InverseBindingListener switchSilenceCallsandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of gsM.silenceCalls
            boolean gsMSilenceCalls = switchSilenceCalls.isChecked();
            // gsM != null
            boolean javaLangObjectNull = false;
            // gsM
            GeneralSettingsModel gsM = mGsM;

            javaLangObjectNull = (gsM) != (null);
            if (javaLangObjectNull) {

                gsM.setSilenceCalls(((boolean) (gsMSilenceCalls)));
            }
        }
    };
    /**
     * Copies switchSilenceNotification's checked state into gsM.silenceNotifications, the value
     * bit 0x1000 reads back.
     */
    private InverseBindingListener switchSilenceNotificationandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of gsM.silenceNotifications
            boolean gsMSilenceNotifications = switchSilenceNotification.isChecked();
            // gsM != null
            boolean javaLangObjectNull = false;
            // gsM
            GeneralSettingsModel gsM = mGsM;

            javaLangObjectNull = (gsM) != (null);
            if (javaLangObjectNull) {

                gsM.setSilenceNotifications(((boolean) (gsMSilenceNotifications)));
            }
        }
    };
}
