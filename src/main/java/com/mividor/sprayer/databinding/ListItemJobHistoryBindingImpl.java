/*
 * Fills a job-history row from a JobHistoryItem. setJob stores the item and sets dirty bit 0x1,
 * invalidateAll sets bit 0x2, and both request a rebind; executeBindings later snapshots the bits,
 * reads the item once and writes texts, check state and visibilities. mDirtyFlags is shared
 * between those calls and guarded by synchronizing on this. The constructor must map all fourteen
 * views and clear their tags before invalidateAll queues the first full pass.
 */
package com.mividor.sprayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mividor.sprayer.R;

public class ListItemJobHistoryBindingImpl extends ListItemJobHistoryBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The table lets mapBindings place views found by ID at indices 8 to 13; indices 0 to 7
        // are the views found by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_date, 8);
        sViewsWithIds.put(R.id.tv_time, 9);
        sViewsWithIds.put(R.id.tv_gals, 10);
        sViewsWithIds.put(R.id.tv_avg_spray_pressure, 11);
        sViewsWithIds.put(R.id.tv_total_volume, 12);
        sViewsWithIds.put(R.id.tv_cleaning_gallons, 13);
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;
    /**
     * The mboundView fields hold tagged views with no public field; the number in each name is its
     * bindings index, and index 0 is the root.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatCheckBox mboundView1;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;

    public ListItemJobHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots: the eight tagged views 0 to 7 plus the six ID-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ListItemJobHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index order must match the superclass parameters: bindings[5] is llExpanded, [3] the
        // edit check box, [4] the painter name, [2] the sprayer name, and 8 to 13 the ID-only
        // views.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            );
        // Tags are cleared only on the tagged views; the ID-only views are left untouched.
        this.llExpanded.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatCheckBox) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.rbJobHistoryEdit.setTag(null);
        this.tvPainterName.setTag(null);
        this.tvSprayerName.setTag(null);
        // Links the root view to this binding so a later bind or lookup on the root finds this
        // instance.
        setRootTag(root);
        // Must come after every field is assigned, because the queued pass reads llExpanded,
        // mboundView1, mboundView6, mboundView7 and the other bound views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping a pending 0x1; 0x2 alone still passes the 0x3
                // test, so the item is reread in full.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first pass clears the flags, and again after each
            // setJob or invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the binding id of the "job" variable
        if (3 == variableId) {
            // Unchecked cast, so a value of another type fails with ClassCastException.
            setJob((com.mividor.sprayer.webservice.model.JobHistoryItem) variable);
        }
        else {
            // Any other id leaves the binding unchanged and returns false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setJob(@Nullable com.mividor.sprayer.webservice.model.JobHistoryItem Job) {
        // The field itself is written outside the lock; only the flag update is synchronized.
        this.mJob = Job;
        synchronized(this) {
            // ORed so a pending 0x2 from invalidateAll is kept.
            mDirtyFlags |= 0x1L;
        }
        // Id 3 matches setVariable, so listeners on the job property hear of the change before the
        // rebind is requested.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with a local field count of 0 nothing inside the item is observed, so
        // edits to the current JobHistoryItem show only after setJob or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step, so a setJob arriving during the pass
        // sets bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every local is recomputed inside the 0x3 block below before any view is written, so its
        // defaults here never reach a view.
        java.lang.String jobSprayerNickName = null;
        java.lang.Boolean jobChecked = null;
        java.lang.String javaLangStringFormatJobWatchdogIsOnJobWatchdogisOn = null;
        int jobEditModeBooleanViewVISIBLEViewGONE = 0;
        boolean jobWatchdogIsOn = false;
        boolean jobEditModeBoolean = false;
        com.mividor.sprayer.webservice.model.JobHistoryItem job = mJob;
        java.lang.String jobPainterFullName = null;
        boolean jobIsSelectedBoolean = false;
        java.lang.String jobJobName = null;
        java.lang.Boolean jobEditMode = null;
        int jobEditModeBooleanViewINVISIBLEViewGONE = 0;
        int jobIsSelectedBooleanViewVISIBLEViewGONE = 0;
        java.lang.String WatchdogIson = null;
        java.lang.Boolean jobIsSelected = null;
        java.lang.Boolean jobWatchdogIsOnBoolean = null;
        boolean jobCheckedBoolean = false;

        // Either a new job (0x1) or a full invalidation (0x2) triggers the reads.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null job every getter is skipped; the nulls below unbox to false.
                if (job != null) {
                    // read job.sprayerNickName
                    jobSprayerNickName = job.getSprayerNickName();
                    // read job.editMode
                    jobEditMode = job.getEditMode();
                    // read job.isSelected
                    jobIsSelected = job.isSelected();
                    // read job.painterFullName
                    jobPainterFullName = job.getPainterFullName();
                    // read job.jobName
                    jobJobName = job.getJobName();
                    // read job.checked
                    jobChecked = job.getChecked();
                    // read job.watchdogIsOn
                    jobWatchdogIsOnBoolean = job.getWatchdogIsOn();
                }


                // read job.editMode.booleanValue()
                jobEditModeBoolean = androidx.databinding.ViewDataBinding.safeUnbox(jobEditMode);
                // read job.checked.booleanValue()
                jobCheckedBoolean = androidx.databinding.ViewDataBinding.safeUnbox(jobChecked);
                // read job.editMode.booleanValue() ? View.INVISIBLE : View.GONE
                jobEditModeBooleanViewINVISIBLEViewGONE = ((jobEditModeBoolean) ? (android.view.View.INVISIBLE) : (android.view.View.GONE));
                // read job.isSelected.booleanValue()
                jobIsSelectedBoolean = androidx.databinding.ViewDataBinding.safeUnbox(jobIsSelected);
                // read job.isSelected.booleanValue() ? View.VISIBLE : View.GONE
                jobIsSelectedBooleanViewVISIBLEViewGONE = ((jobIsSelectedBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read job.watchdogIsOn.booleanValue()
                jobWatchdogIsOn = androidx.databinding.ViewDataBinding.safeUnbox(jobWatchdogIsOnBoolean);
                if((dirtyFlags & 0x3L) != 0) {
                    if(jobEditModeBoolean) {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                            dirtyFlags |= 0x40L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(jobIsSelectedBoolean) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(jobWatchdogIsOn) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // read job.editMode.booleanValue() ? View.VISIBLE : View.GONE
                jobEditModeBooleanViewVISIBLEViewGONE = ((jobEditModeBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                // read job.watchdogIsOn.booleanValue() ? @string/on : @string/off
                WatchdogIson = ((jobWatchdogIsOn) ? (mboundView7.getResources().getString(R.string.on)) : (mboundView7.getResources().getString(R.string.off)));

                // format the watchdog on/off text
                javaLangStringFormatJobWatchdogIsOnJobWatchdogisOn  = String.format(mboundView7.getResources().getString(R.string.watchdogonoff), WatchdogIson);
        }
        // Views are written on the same 0x3 test as the reads, so they only receive freshly
        // computed values.
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: isSelected true gives VISIBLE; false or null gives GONE.
            this.llExpanded.setVisibility(jobIsSelectedBooleanViewVISIBLEViewGONE);
            // Example: editMode true makes mboundView1 INVISIBLE, keeping its space, while
            // rbJobHistoryEdit below becomes VISIBLE; with editMode false or null both are GONE.
            this.mboundView1.setVisibility(jobEditModeBooleanViewINVISIBLEViewGONE);
            // The job name goes to the unnamed mboundView6; tvDate, tvTime, tvGals,
            // tvAvgSprayPressure, tvTotalVolume and tvCleaningGallons are never written in this
            // method.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, jobJobName);
            // For a null job the watchdog flag unboxes to false, so this view still shows the
            // watchdogonoff text filled with the off string.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, javaLangStringFormatJobWatchdogIsOnJobWatchdogisOn);
            // A null checked value unboxes to false and leaves the box unchecked.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbJobHistoryEdit, jobCheckedBoolean);
            this.rbJobHistoryEdit.setVisibility(jobEditModeBooleanViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPainterName, jobPainterFullName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSprayerName, jobSprayerNickName);
        }
    }
}
