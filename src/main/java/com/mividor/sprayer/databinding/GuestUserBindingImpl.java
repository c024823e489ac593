/*
 * Fills GuestUserBinding from a guest_user tree whose root is a LinearLayout, and makes that root
 * visible only for a guest. setIsGuest stores the value in mIsGuest, sets a dirty bit and requests
 * a rebind; executeBindings then turns the value into a visibility. Inside fragment_prefs,
 * FragmentPrefsBindingImpl calls setIsGuest and then runs this binding through executeBindingsOn.
 * As a result the two layouts show opposite states for the same value.
 */
package com.mividor.sprayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;

/**
 * Dirty bits: 0x1 means isGuest changed, 0x2 means full invalidation. The layout shows itself only
 * to a guest: the root is VISIBLE when isGuest is true and GONE otherwise, null included.
 */
public class GuestUserBindingImpl extends GuestUserBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 3 follow the root at slot 0, which gives the array size of 4 used below.
    sViewsWithIds.put(R.id.txt_continue_as_guest, 1);
    sViewsWithIds.put(R.id.btn_create_account, 2);
    sViewsWithIds.put(R.id.btn_login, 3);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public GuestUserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private GuestUserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slots are passed in the superclass constructor's parameter order, not slot order: slot
    // 2, then the FrameLayout at slot 3, then slot 1.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.FrameLayout) bindings[3]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // listeners
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces any pending bits with the full-invalidation bit 0x2, which executeBindings
        // treats like an isGuest change.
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
    // Variable id 1 is isGuest. A value that is not a Boolean throws ClassCastException, and any
    // other id returns false.
    if (1 == variableId) {
      setIsGuest((java.lang.Boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setIsGuest(@Nullable java.lang.Boolean IsGuest) {
    this.mIsGuest = IsGuest;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Boolean isGuest = mIsGuest;
    boolean androidxDatabindingViewDataBindingSafeUnboxIsGuest = false;
    int isGuestViewVISIBLEViewGONE = 0;

    // Mask 0x3 covers an isGuest change (0x1) and full invalidation (0x2); with neither, the root
    // keeps its visibility.
    if ((dirtyFlags & 0x3L) != 0) {



        // read androidx.databinding.ViewDataBinding.safeUnbox(isGuest)
        androidxDatabindingViewDataBindingSafeUnboxIsGuest = androidx.databinding.ViewDataBinding.safeUnbox(isGuest);
      if((dirtyFlags & 0x3L) != 0) {
        // Example: an isGuest of null unboxes to false, so the root gets GONE; only TRUE gives
        // VISIBLE.
        if(androidxDatabindingViewDataBindingSafeUnboxIsGuest) {
            dirtyFlags |= 0x8L;
        }
        else {
            dirtyFlags |= 0x4L;
        }
      }


        // read androidx.databinding.ViewDataBinding.safeUnbox(isGuest) ? View.VISIBLE : View.GONE
        isGuestViewVISIBLEViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxIsGuest) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {
      // api target 1

      this.mboundView0.setVisibility(isGuestViewVISIBLEViewGONE);
    }
  }
  // Listener Stub Implementations
  // callback impls
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): isGuest
      flag 1 (0x2L): null
      flag 2 (0x4L): androidx.databinding.ViewDataBinding.safeUnbox(isGuest) ? View.VISIBLE : View.GONE
      flag 3 (0x8L): androidx.databinding.ViewDataBinding.safeUnbox(isGuest) ? View.VISIBLE : View.GONE
  flag mapping end*/
  //end
}
