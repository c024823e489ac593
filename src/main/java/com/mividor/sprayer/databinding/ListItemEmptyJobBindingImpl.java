/*
 * Binds the empty-job layout: a root LinearLayout, a TextView showing the title message, and an
 * included layout wrapped by ListItemJobEmptyTextBinding. setTitleMessage, or setVariable with id
 * 4, stores the message, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit
 * 0x2. executeBindings copies and clears the flags under the object lock, then writes the message
 * to the TextView when either bit is set.
 */
package com.mividor.sprayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ListItemEmptyJobBindingImpl extends ListItemEmptyJobBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // No views are looked up by id here; mapBindings places the root, the text view and the
    // included root in slots 0, 1 and 2.
    sViewsWithIds = null;
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  /**
   * Null when slot 2 is empty, meaning the included view was not found.
   */
  @Nullable
  private final com.mividor.sprayer.databinding.ListItemJobEmptyTextBinding mboundView01;
  @NonNull
  private final android.widget.TextView mboundView1;

  public ListItemEmptyJobBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ListItemEmptyJobBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // ListItemJobEmptyTextBinding.bind throws NullPointerException if the included view lacks any
    // of its six required TextViews, so a broken include fails here during construction.
    this.mboundView01 = (bindings[2] != null) ? com.mividor.sprayer.databinding.ListItemJobEmptyTextBinding.bind((android.view.View) bindings[2]) : null;
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is kept apart from the property bit 0x1, and the 0x3 mask in executeBindings covers
        // both.
        mDirtyFlags = 0x2L;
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
    // 4 is the variable id for titleMessage, the same id passed to notifyPropertyChanged. Any
    // other id returns false, and a non-String value throws ClassCastException.
    if (4 == variableId) {
      setTitleMessage((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTitleMessage(@Nullable String TitleMessage) {
    // The field is written before the flag is raised, so the rebind that follows reads the new
    // message.
    this.mTitleMessage = TitleMessage;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a setter that runs after this point sets fresh
      // bits for the next pass instead of losing them.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String titleMessage = mTitleMessage;

    // After setTitleMessage alone the flags are 0x1 and 0x1 & 0x3 is 1, so the text is written. A
    // second pass with no change sees 0 and skips it.
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, titleMessage);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
