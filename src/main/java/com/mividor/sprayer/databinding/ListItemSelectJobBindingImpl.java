/*
 * Concrete binding for list_item_select_job that shows one job's name and address. Dirty bits
 * record what changed: invalidateAll sets 0x2 and setJob sets 0x1, and each then requests a
 * rebind. executeBindings takes and clears both bits under the lock, reads mJob, and writes its
 * strings into the text views. setVariable routes id 3 to setJob, so the job can also be set by
 * variable id.
 */
package com.mividor.sprayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.mividor.sprayer.webservice.Wrapper;

@SuppressWarnings("PointlessBooleanExpression")
public class ListItemSelectJobBindingImpl extends ListItemSelectJobBinding {

    private static final @Nullable ViewDataBinding.IncludedLayouts sIncludes;
    private static final @Nullable SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;

    private long mDirtyFlags = -1;

    public ListItemSelectJobBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 is the root LinearLayout, slot 1 the name view and slot 2 the address view; the
     * parent's parameter order is address then name.
     */
    private ListItemSelectJobBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags on the bound views are cleared after mapping, before setRootTag stores this binding
        // on the root.
        this.tvJobAddress.setTag(null);
        this.tvJobName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (3 == variableId) {
            setJob((Wrapper.JobHistoryTarget) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setJob(@Nullable Wrapper.JobHistoryTarget Job) {
        this.mJob = Job;
        synchronized(this) {
            // The OR keeps a pending 0x2 from invalidateAll, so a full pass requested earlier is
            // not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Wrapper.JobHistoryTarget job = mJob;
        String JobAddress = null;
        String JobName = null;

        // Mask 0x3 accepts either bit. For example, setJob on a clean binding leaves flags at 0x1,
        // and 0x1 & 0x3 is nonzero, so both texts are refreshed.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null job leaves both strings null, which clears the two text views.
                if (job != null) {
                    // read job.address
                    JobAddress = job.getAddress();
                    // read job.name
                    JobName = job.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.tvJobAddress, JobAddress);
            TextViewBindingAdapter.setText(this.tvJobName, JobName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
