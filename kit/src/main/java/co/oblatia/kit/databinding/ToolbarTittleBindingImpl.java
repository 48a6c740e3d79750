/*
 * Concrete binding that copies a MenuModel's title and add-event click listener onto the toolbar
 * views. A bit mask of dirty flags records what changed: setMenuM and change callbacks from the
 * observed model set bits, and executeBindings takes and clears the mask, then updates only the
 * views whose inputs are marked. Each access to the mask is synchronized on the binding, so
 * concurrent changes and rebinds do not lose bits.
 */
package co.oblatia.kit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.MenuModel;

public class ToolbarTittleBindingImpl extends ToolbarTittleBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Only the separator has no binding expression, so it is located by id into slot 3; the other
    // three views fill slots 0 to 2 from their binding tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.separatorToolbar, 3);
  }

  public ToolbarTittleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ToolbarTittleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (ImageButton) bindings[2]
        , (View) bindings[3]
        , (Toolbar) bindings[0]
        , (TextView) bindings[1]
        );
    // Resets the tags that mapBindings used to find these views.
    this.btnAddOfftime.setTag(null);
    this.toolbar.setTag(null);
    this.toolbarTitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 lies inside both view masks used in executeBindings, so the next pass rewrites both
        // the title and the listener.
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
    boolean variableSet = true;
    // 106: menuM
    if (106 == variableId) {
      setMenuM((MenuModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setMenuM(@Nullable MenuModel MenuM) {
    // Moves the observer in local slot 0 to the new model, so that model's property changes reach
    // onFieldChange.
    updateRegistration(0, MenuM);
    this.mMenuM = MenuM;
    synchronized(this) {
      // Bit 0x1 is inside both the 0xb and 0xd masks, so a new model refreshes both views.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(106);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeMenuM((MenuModel) object, fieldId);
    }
    return false;
  }
  /**
   * Returning true makes the base class schedule a rebind; unknown field ids return false and mark
   * nothing.
   */
  private boolean onChangeMenuM(MenuModel MenuM, int fieldId) {
    // 0: all fields
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    // 176: tittle
    else if (fieldId == 176) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    // 37: clickAddEvent
    else if (fieldId == 37) {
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
      dirtyFlags = mDirtyFlags;
      // Taking and clearing the mask under the lock lets changes made during this pass set fresh
      // bits for the next pass.
      mDirtyFlags = 0;
    }
    java.lang.String menuMTittle = null;
    co.oblatia.kit.activities.MenuModel menuM = mMenuM;
    android.view.View.OnClickListener menuMClickAddEvent = null;

    if ((dirtyFlags & 0xfL) != 0) {

        // Example: a tittle change alone sets 0x2; 0x2 & 0xd is 0, so the listener is left alone,
        // while 0x2 & 0xb is nonzero, so only the text is rewritten.
        if ((dirtyFlags & 0xdL) != 0) {
            if (menuM != null) {
              // read menuM.clickAddEvent
              menuMClickAddEvent = menuM.getClickAddEvent();
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            if (menuM != null) {
              // read menuM.tittle
              menuMTittle = menuM.getTittle();
            }
        }
    }
    if ((dirtyFlags & 0xdL) != 0) {

      this.btnAddOfftime.setOnClickListener(menuMClickAddEvent);
    }
    // With a null model, menuMTittle stays null, so the title is set to null; the listener above
    // is removed in the same way.
    if ((dirtyFlags & 0xbL) != 0) {

      TextViewBindingAdapter.setText(this.toolbarTitle, menuMTittle);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): menuM
      flag 1 (0x2L): menuM.tittle
      flag 2 (0x4L): menuM.clickAddEvent
      flag 3 (0x8L): null
    flag mapping end*/
}
