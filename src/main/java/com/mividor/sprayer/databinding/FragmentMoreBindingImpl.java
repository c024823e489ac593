/*
 * Fills the FragmentMoreBinding fields from a fragment_more view tree whose root is a ScrollView.
 * The static table gives each view with an id a slot in the array that mapBindings builds, and the
 * private constructor casts those slots into the superclass fields. The layout has no variables or
 * observed fields. So the dirty-flag cycle of invalidateAll, hasPendingBindings and
 * executeBindings only tracks one full-invalidation bit and writes to no view.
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
 * Binding implementation for fragment_more; it binds no expressions, so a rebind only clears the
 * dirty flag.
 */
public class FragmentMoreBindingImpl extends FragmentMoreBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slot 0 is kept for the root, so ids start at 1, and the highest slot, 14, fixes the array
    // size of 15 passed to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.btn_account_and_prefs, 1);
    sViewsWithIds.put(R.id.btn_company_info, 2);
    sViewsWithIds.put(R.id.btn_companies, 3);
    sViewsWithIds.put(R.id.btn_find_distributor, 4);
    sViewsWithIds.put(R.id.btn_promotions, 5);
    sViewsWithIds.put(R.id.btn_customer_care, 6);
    sViewsWithIds.put(R.id.btn_support, 7);
    sViewsWithIds.put(R.id.btn_app_feedback, 8);
    sViewsWithIds.put(R.id.vw_divider_line_terms_and_licence, 9);
    sViewsWithIds.put(R.id.btn_app_term_and_conditions, 10);
    sViewsWithIds.put(R.id.btn_app_licence_agreement, 11);
    sViewsWithIds.put(R.id.vw_divider_line_more, 12);
    sViewsWithIds.put(R.id.btn_logout, 13);
    sViewsWithIds.put(R.id.btn_cr, 14);
  }
  // views
  @NonNull
  private final android.widget.ScrollView mboundView0;

  public FragmentMoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private FragmentMoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means nothing is observed, so onFieldChange has nothing to route.
    // The slot numbers here must match the table above: for example, btnAppFeedback is
    // R.id.btn_app_feedback at slot 8.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[7]
        , (android.view.View) bindings[12]
        , (android.view.View) bindings[9]
        );
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    // Records this binding on the root view so it can be found from that view later.
    setRootTag(root);
    // listeners
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites the flags rather than ORing them, so whatever was pending collapses into the
        // single full-invalidation bit.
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
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        // The flags are copied and cleared under the same lock the other methods use, so
        // hasPendingBindings returns false once this has run.
        mDirtyFlags = 0;
    }
    // batch finished
  }
  // Listener Stub Implementations
  // callback impls
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
  //end
}
