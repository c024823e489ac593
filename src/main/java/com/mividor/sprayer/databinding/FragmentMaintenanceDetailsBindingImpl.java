/*
 * Concrete binding for the maintenance details layout. It maps the inflated tree into a
 * twelve-slot array, hands the typed slots to the parent constructor, and keeps one included
 * binding in step with itself. A bit mask guarded by synchronized(this) records pending work.
 * invalidateAll sets the mask and schedules a rebind, and onFieldChange sets it when the included
 * binding reports a change. executeBindings clears it and forwards the pass to the included
 * binding, which is the only binding work done per pass.
 */
package com.mividor.sprayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentMaintenanceDetailsBindingImpl extends FragmentMaintenanceDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Twelve slots, matching the 12 passed to mapBindings. Slot 1 hosts the include
        // list_item_maintenance_due, and its binding is placed in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(1, 
            new String[] {"list_item_maintenance_due"},
            new int[] {2},
            new int[] {com.mividor.sprayer.R.layout.list_item_maintenance_due});
        // Views found by id take slots 3 to 11. Slots 0 and 1, the root and the include host, have
        // no entry in this map.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.mividor.sprayer.R.id.scroll_view, 3);
        sViewsWithIds.put(com.mividor.sprayer.R.id.tvModel, 4);
        sViewsWithIds.put(com.mividor.sprayer.R.id.tvSerialNumber, 5);
        sViewsWithIds.put(com.mividor.sprayer.R.id.llMaintenanceRecords, 6);
        sViewsWithIds.put(com.mividor.sprayer.R.id.btnMaintenanceRecords, 7);
        sViewsWithIds.put(com.mividor.sprayer.R.id.tvCountMaintenanceRecords, 8);
        sViewsWithIds.put(com.mividor.sprayer.R.id.btnErrorCodeHistory, 9);
        sViewsWithIds.put(com.mividor.sprayer.R.id.btnMividorPartsBook, 10);
        sViewsWithIds.put(com.mividor.sprayer.R.id.webView, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public FragmentMaintenanceDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentMaintenanceDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves a single observed local field, id 0, for the included binding. Each
        // argument is picked by slot; for example, bindings[9] is the view with id
        // btnErrorCodeHistory.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (com.mividor.sprayer.databinding.ListItemMaintenanceDueBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ScrollView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.webkit.WebView) bindings[11]
            );
        // Registers the included binding as local field 0, so its changes arrive in onFieldChange.
        setContainedBinding(this.listItemMaintenanceDue);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Runs last because invalidateAll calls into listItemMaintenanceDue, which must already be
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any earlier bits are replaced by the full-refresh
                // bit 0x2. In the constructor, this overrides the all-ones initial value.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the included binding too, so a full refresh also reaches its views.
        listItemMaintenanceDue.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if this mask is nonzero or the included binding reports pending work; the
            // included binding is checked outside the lock.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (listItemMaintenanceDue.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on, so the included binding follows the same lifecycle.
        listItemMaintenanceDue.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included binding, is observed. Any other id returns false,
        // meaning no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeListItemMaintenanceDue((com.mividor.sprayer.databinding.ListItemMaintenanceDueBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeListItemMaintenanceDue(com.mividor.sprayer.databinding.ListItemMaintenanceDueBinding ListItemMaintenanceDue, int fieldId) {
        switch (fieldId) {
            // Field id 0 is data binding's catch-all change id. It sets bit 0x1 and returns true
            // to ask for a rebind, and any other field id is ignored.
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
        synchronized(this) {
            // Clears the mask before the pass, so a change reported during the pass sets fresh
            // bits instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(listItemMaintenanceDue);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listItemMaintenanceDue
        flag 1 (0x2L): null
    flag mapping end*/
}
