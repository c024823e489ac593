/*
 * Binds fragment_job_detail. Its only data is a job, which is pushed into the included
 * list_item_job row, while seventeen other views are only looked up by id. The constructor maps 18
 * slots, registers the row as a contained binding and invalidates both this binding and the row.
 * setJob sets flag 0x2 and requests a rebind. executeBindings forwards the job to the row when the
 * job or the whole binding is dirty, and it always runs the row's pending bindings. A change
 * reported by the row sets 0x1, which causes a rebind without resending the job.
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
 * Tracks the included list_item_job (flag 0x1) and the job variable (0x2); a new job is passed
 * on to the included row, which shows its name and address.
 */
@SuppressWarnings("unchecked")
public class FragmentJobDetailBindingImpl extends FragmentJobDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are 18 slots: the root ScrollView at 0, the LinearLayout that holds the include at
        // 1, the row binding at 2, and the id-mapped views at 3 to 17.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        // Index 1 is the view that contains the include. The include's binding is stored in slot
        // 2, which the constructor casts to ListItemJobBinding.
        sIncludes.setIncludes(1, 
            new String[] {"list_item_job"},
            new int[] {2},
            new int[] {R.layout.list_item_job});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_job_status, 3);
        sViewsWithIds.put(R.id.tv_job_status_label, 4);
        sViewsWithIds.put(R.id.tv_job_status, 5);
        sViewsWithIds.put(R.id.iv_job_status_drop_down, 6);
        sViewsWithIds.put(R.id.ll_job_order_supplies, 7);
        sViewsWithIds.put(R.id.tv_job_order_supplies, 8);
        sViewsWithIds.put(R.id.vw_divider_order_supplies, 9);
        sViewsWithIds.put(R.id.ll_job_history, 10);
        sViewsWithIds.put(R.id.tv_job_gallon_history, 11);
        sViewsWithIds.put(R.id.view_separator_job_gallon_history, 12);
        sViewsWithIds.put(R.id.tv_date_picker, 13);
        sViewsWithIds.put(R.id.tv_chart_total, 14);
        sViewsWithIds.put(R.id.bar_char_view, 15);
        sViewsWithIds.put(R.id.tv_no_chart_data, 16);
        sViewsWithIds.put(R.id.rc_job_sprayers, 17);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public FragmentJobDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentJobDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observer slot 0 for listItemJob, which onFieldChange
        // handles as case 0. The views follow the base constructor's parameter order, not slot
        // order. For example, the chart from slot 15 comes first and the two divider Views from
        // slots 12 and 9 come last.
        super(bindingComponent, root, 1
            , (com.github.mikephil.charting.charts.BarChart) bindings[15]
            , (android.widget.ImageView) bindings[6]
            , (com.mividor.sprayer.databinding.ListItemJobBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[9]
            );
        // Registers the row as contained in this binding, so a rebind the row requests runs
        // through this binding's executeBindings.
        setContainedBinding(this.listItemJob);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh flag and replaces any earlier bits. The row is
                // invalidated as well, so its own views refresh on the same pass.
                mDirtyFlags = 0x4L;
        }
        listItemJob.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the row counts as pending here too, because the row is executed only
        // from this binding.
        if (listItemJob.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the same id that setJob passes to notifyPropertyChanged. Any other id leaves the
        // binding unchanged and returns false.
        if (3 == variableId) {
            setJob((com.mividor.sprayer.webservice.model.JobItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setJob(@Nullable com.mividor.sprayer.webservice.model.JobItem Job) {
        // Null is accepted and later passed to the row unchanged. The flag is OR-ed in, so dirty
        // bits that are already set are kept.
        this.mJob = Job;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The row receives the same owner, so anything lifecycle-aware it observes follows this
        // binding's owner.
        listItemJob.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeListItemJob((com.mividor.sprayer.databinding.ListItemJobBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeListItemJob(com.mividor.sprayer.databinding.ListItemJobBinding ListItemJob, int fieldId) {
        // fieldId 0 is BR._all: the included binding as a whole changed.
        if (fieldId == 0) {
            synchronized(this) {
                    // This only records the change. Returning true tells the base class that the
                    // change matters, and the base class then schedules a rebind.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setJob that arrives during
            // this pass sets 0x2 again and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.mividor.sprayer.webservice.model.JobItem job = mJob;

        // 0x6 covers the job flag and the full refresh. After invalidateAll, 0x4 & 0x6 = 0x4, so
        // the job is pushed. After only a row change, 0x1 & 0x6 = 0, so the push is skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            this.listItemJob.setJob(job);
        }
        // Runs the row's own pending bindings now, whether or not the job was resent.
        executeBindingsOn(listItemJob);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listItemJob
        flag 1 (0x2L): job
        flag 2 (0x4L): null
    flag mapping end*/
}
