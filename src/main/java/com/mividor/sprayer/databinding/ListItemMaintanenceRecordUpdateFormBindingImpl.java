/*
 * Concrete binding for the update form layout. A static ID map assigns slots 1 to 4 to the four
 * inner views, and mapBindings puts the root in slot 0. The constructor then hands each slot to
 * the superclass with a cast. There are no variables or observed fields; mDirtyFlags only tracks
 * whether a rebind is pending.
 */
package com.mividor.sprayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;
import com.mividor.sprayer.util.TextInputLayout;

public class ListItemMaintanenceRecordUpdateFormBindingImpl extends ListItemMaintanenceRecordUpdateFormBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers here must match the bindings indexes the private constructor reads. For
    // example, R.id.tilDetails goes to slot 3, which becomes the tilDetails argument.
    sViewsWithIds.put(R.id.tilRequestPriority, 1);
    sViewsWithIds.put(R.id.tilRequestComponent, 2);
    sViewsWithIds.put(R.id.tilDetails, 3);
    sViewsWithIds.put(R.id.cb_maintenance_completed, 4);
  }

  public ListItemMaintanenceRecordUpdateFormBindingImpl(
      @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 is the array size: the root in slot 0 plus the four mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ListItemMaintanenceRecordUpdateFormBindingImpl(
      DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (CheckBox) bindings[4]
        , (LinearLayout) bindings[0]
        , (TextInputLayout) bindings[3]
        , (TextInputLayout) bindings[2]
        , (TextInputLayout) bindings[1]
        );
    // llAddMaintenanceRoot is bindings[0], the root, so this clears the root view's tag before
    // setRootTag registers this binding with the root.
    this.llAddMaintenanceRoot.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
