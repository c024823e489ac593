/*
 * Binds the sprayers-list layout by mapping each view id to a slot in a 14-entry array, which
 * mapBindings fills and the constructor hands to the superclass fields. Slot 1 is a tagged layout
 * containing an included list_item_nearby_header, whose own binding sits in slot 2. Invalidation,
 * the pending check, the lifecycle owner and bind execution are all forwarded to that nested
 * binding. A single dirty flag is this class's only state: invalidateAll sets it and
 * executeBindings clears it.
 */
package com.mividor.sprayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;

public class FragmentSprayersBindingImpl extends FragmentSprayersBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The capacity 14 is the highest slot (13) plus one, and it must equal the count passed to
        // mapBindings, so both change together when a slot is added.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        // The three arrays run in parallel: layout name, target slot and layout id share an index,
        // so the header include lands in slot 2 under slot 1.
        sIncludes.setIncludes(1, 
            new String[] {"list_item_nearby_header"},
            new int[] {2},
            new int[] {R.layout.list_item_nearby_header});
        // Views that only need an id take slots 3 through 13; slot 0 is the root, and slots 1 and
        // 2 come from the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_view_sprayers_map, 3);
        sViewsWithIds.put(R.id.btn_scan_for_sprayers_card, 4);
        sViewsWithIds.put(R.id.progress_bar_scanning_card, 5);
        sViewsWithIds.put(R.id.tv_scan_for_sprayers_card, 6);
        sViewsWithIds.put(R.id.btn_troubleshooting_tips, 7);
        sViewsWithIds.put(R.id.view_fill_landscape, 8);
        sViewsWithIds.put(R.id.ll_no_nearby_no_recents, 9);
        sViewsWithIds.put(R.id.btn_scan_for_sprayers_no_recents, 10);
        sViewsWithIds.put(R.id.progress_bar_scanning_no_recents, 11);
        sViewsWithIds.put(R.id.tv_scan_for_sprayers_no_recents, 12);
        sViewsWithIds.put(R.id.rec_view, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final com.mividor.sprayer.databinding.ListItemNearbyHeaderBinding mboundView1;

    public FragmentSprayersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and returns the 14 slots filled using sIncludes
        // and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FragmentSprayersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which matches onFieldChange never reacting.
        // Slots are passed in the superclass's parameter order, not slot order, and each cast
        // fails at construction if the layout holds a different view class.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.ProgressBar) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[8]
            );
        this.cvNoSprayersDetected.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.mividor.sprayer.databinding.ListItemNearbyHeaderBinding) bindings[2];
        // Registering the header binding as contained ties its execution to this binding's
        // lifecycle.
        setContainedBinding(this.mboundView1);
        setRootTag(root);
        // This runs last because invalidateAll uses mboundView1, which is only assigned just
        // above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The same monitor guards mDirtyFlags in hasPendingBindings and executeBindings, so a set
        // here cannot interleave with a clear there.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the included header counts as pending here, so one check on this binding
        // covers both.
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header gets the same owner, so both bindings observe the same lifecycle.
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // This layout binds no expressions of its own; after clearing the flag, only the
            // included header has work to run.
            mDirtyFlags = 0;
        }
        executeBindingsOn(mboundView1);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
