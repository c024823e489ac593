/*
 * Fills FragmentPrefsBinding from a fragment_prefs tree and drives its one expression: whether the
 * user is a guest. setIsGuest stores the value and sets a dirty bit. executeBindings later reads
 * the bits, hides or shows the account section held in mboundView2, and passes the value down to
 * the included guestUser binding before running that child's own bindings. invalidateAll,
 * hasPendingBindings and setLifecycleOwner also reach into guestUser, so the parent and the
 * included layout move together.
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
 * Dirty bits: 0x1 means the included guestUser binding changed, 0x2 means isGuest changed, 0x4
 * means full invalidation. isGuest is handed on to the included guest_user layout, and the account
 * section (binding_2) is GONE for a guest and VISIBLE otherwise, null included.
 */
public class FragmentPrefsBindingImpl extends FragmentPrefsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Sixteen slots: 0 is the ScrollView root, 1 and 2 are the LinearLayouts without ids, 3 is the
    // included guest_user binding, and 4 to 15 are the views with ids below.
    sIncludes = new ViewDataBinding.IncludedLayouts(16);
    // The include sits inside the view at slot 1, and its binding is put in slot 3 of the array.
    sIncludes.setIncludes(1, 
        new String[] {"guest_user"},
        new int[] {3},
        new int[] {R.layout.guest_user});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_username, 4);
    sViewsWithIds.put(R.id.tv_phone_number, 5);
    sViewsWithIds.put(R.id.tv_email, 6);
    sViewsWithIds.put(R.id.tv_country, 7);
    sViewsWithIds.put(R.id.btn_edit_account, 8);
    sViewsWithIds.put(R.id.switch_mailing_list, 9);
    sViewsWithIds.put(R.id.btn_deactivate_account, 10);
    sViewsWithIds.put(R.id.grp_volume_units, 11);
    sViewsWithIds.put(R.id.grp_pressure_units, 12);
    sViewsWithIds.put(R.id.switch_push_notifications, 13);
    sViewsWithIds.put(R.id.btn_language, 14);
    sViewsWithIds.put(R.id.txt_selected_language, 15);
  }
  // views
  @NonNull
  private final android.widget.ScrollView mboundView0;
  @NonNull
  private final android.widget.LinearLayout mboundView1;
  @NonNull
  private final android.widget.LinearLayout mboundView2;

  public FragmentPrefsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  private FragmentPrefsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count of 1 is for guestUser, which onFieldChange handles as local field 0.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[8]
        , (android.widget.LinearLayout) bindings[14]
        , (android.widget.RadioGroup) bindings[12]
        , (android.widget.RadioGroup) bindings[11]
        , (com.mividor.sprayer.databinding.GuestUserBinding) bindings[3]
        , (androidx.appcompat.widget.SwitchCompat) bindings[9]
        , (androidx.appcompat.widget.SwitchCompat) bindings[13]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[15]
        );
    // Makes this binding the container of guestUser, so the child's rebind requests go through the
    // parent.
    setContainedBinding(this.guestUser);
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.LinearLayout) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    // listeners
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
    }
    // Without this, a full invalidation would redraw only the parent and leave the guest_user
    // views stale.
    guestUser.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the child counts as pending for the parent, even when this binding's own
    // flags are zero.
    if (guestUser.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Variable id 1 is isGuest. A value that is not a Boolean throws ClassCastException at the
    // cast, and every other id returns false.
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
      // ORed in, so a change queued before, such as the full-invalidation bit, is kept.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    guestUser.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeGuestUser((com.mividor.sprayer.databinding.GuestUserBinding) object, fieldId);
    }
    return false;
  }
  /**
   * Only field id 0 marks the child as dirty and reports the change; any other field id is
   * ignored.
   */
  private boolean onChangeGuestUser(com.mividor.sprayer.databinding.GuestUserBinding GuestUser, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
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
    int isGuestViewGONEViewVISIBLE = 0;

    // Mask 0x6 means isGuest changed (0x2) or full invalidation (0x4). A change only in the child
    // (0x1) skips this block and just runs the child below.
    if ((dirtyFlags & 0x6L) != 0) {



        // read androidx.databinding.ViewDataBinding.safeUnbox(isGuest)
        androidxDatabindingViewDataBindingSafeUnboxIsGuest = androidx.databinding.ViewDataBinding.safeUnbox(isGuest);
      if((dirtyFlags & 0x6L) != 0) {
        if(androidxDatabindingViewDataBindingSafeUnboxIsGuest) {
            dirtyFlags |= 0x10L;
        }
        else {
            dirtyFlags |= 0x8L;
        }
      }


        // read androidx.databinding.ViewDataBinding.safeUnbox(isGuest) ? View.GONE : View.VISIBLE
        isGuestViewGONEViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxIsGuest) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }
    // batch finished
    if ((dirtyFlags & 0x6L) != 0) {
      // api target 1

      this.guestUser.setIsGuest(isGuest);
      // Example: isGuest TRUE gives GONE here, and the guest_user root turns VISIBLE. FALSE or
      // null gives VISIBLE here and GONE there.
      this.mboundView2.setVisibility(isGuestViewGONEViewVISIBLE);
    }
    // Runs after setIsGuest above, so the child applies the new value in this same pass. It also
    // runs when only the child changed.
    executeBindingsOn(guestUser);
  }
  // Listener Stub Implementations
  // callback impls
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): guestUser
      flag 1 (0x2L): isGuest
      flag 2 (0x4L): null
      flag 3 (0x8L): androidx.databinding.ViewDataBinding.safeUnbox(isGuest) ? View.GONE : View.VISIBLE
      flag 4 (0x10L): androidx.databinding.ViewDataBinding.safeUnbox(isGuest) ? View.GONE : View.VISIBLE
  flag mapping end*/
  //end
}
