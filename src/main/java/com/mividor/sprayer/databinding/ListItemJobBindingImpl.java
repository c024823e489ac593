/*
 * Binds a JobItem to the job list item: the job's address and name go into tvAddress and
 * tvJobName, while the other views are only located for the caller. setJob, or setVariable with id
 * 3, stores the job, sets dirty bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2.
 * executeBindings copies and clears the flags under the object lock. When either bit is set, it
 * reads both fields from the job and pushes them to the two TextViews.
 */
package com.mividor.sprayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;
import com.mividor.sprayer.webservice.model.JobItem;

public class ListItemJobBindingImpl extends ListItemJobBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 3 to 9 are views found by id. Slots 0 to 2 (root, job name, address) are located by
    // mapBindings without ids.
    sViewsWithIds.put(R.id.cv, 3);
    sViewsWithIds.put(R.id.ll_address, 4);
    sViewsWithIds.put(R.id.ll_inner, 5);
    sViewsWithIds.put(R.id.tv_managers, 6);
    sViewsWithIds.put(R.id.tv_gals, 7);
    sViewsWithIds.put(R.id.tv_painter_name, 8);
    sViewsWithIds.put(R.id.tv_date, 9);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ListItemJobBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 10 slots: the root, the two bound TextViews and the seven views listed in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private ListItemJobBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 2 is the address view and slot 1 the job name, matching the superclass parameters
    // rather than slot order.
    super(bindingComponent, root, 0
        , (androidx.cardview.widget.CardView) bindings[3]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[8]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvAddress.setTag(null);
    this.tvJobName.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 marks a full refresh and is distinct from the job bit 0x1. Both fall inside the 0x3
        // mask used below.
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
    // 3 is the variable id for job, matching notifyPropertyChanged(3). Other ids return false, and
    // a value that is not a JobItem throws ClassCastException.
    if (3 == variableId) {
      setJob((JobItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setJob(@Nullable JobItem Job) {
    // The job is stored before the flag is raised, so the scheduled pass reads it.
    this.mJob = Job;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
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
      // Copying and clearing inside the lock keeps bits set by a concurrent setJob for the
      // following pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String jobAddress = null;
    com.mividor.sprayer.webservice.model.JobItem job = mJob;
    java.lang.String jobName = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // With a null job both strings stay null, and null is what gets passed to both TextViews.
        if (job != null) {
          // read job.address
          jobAddress = job.getAddress();
          // read job.name
          jobName = job.getName();
        }
    }
    // After invalidateAll the flags are 0x2 and 0x2 & 0x3 is 2, so the views are refreshed even
    // though setJob was never called.
    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddress, jobAddress);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvJobName, jobName);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
