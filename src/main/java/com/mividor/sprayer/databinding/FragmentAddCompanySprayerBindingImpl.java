/*
 * Binds the add-company-sprayer screen through data binding when the layout has no variables.
 * mapBindings collects the root and twelve ids into a thirteen-slot array, and the private
 * constructor casts each slot and passes it to the base class in parameter order. The card state,
 * the no-recents state, their progress bars and labels, and the list are all handed over this way.
 * A single dirty bit then tracks pending rebinds; executeBindings only clears it, so any view
 * changes come from code outside this binding.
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
 * No variables and no expressions; the twelve views are found by id.
 */
@SuppressWarnings("unchecked")
public class FragmentAddCompanySprayerBindingImpl extends FragmentAddCompanySprayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here must match the indexes read in the private constructor; for example,
        // vw_constraint_layout_add_sprayer is slot 1 and is passed last, as a LinearLayout.
        sViewsWithIds.put(R.id.vw_constraint_layout_add_sprayer, 1);
        sViewsWithIds.put(R.id.cv_no_sprayers_detected, 2);
        sViewsWithIds.put(R.id.btn_scan_for_sprayers_card, 3);
        sViewsWithIds.put(R.id.progress_bar_scanning_card, 4);
        sViewsWithIds.put(R.id.tv_scan_for_sprayers_card, 5);
        sViewsWithIds.put(R.id.btn_troubleshooting_tips, 6);
        sViewsWithIds.put(R.id.ll_no_nearby_no_recents, 7);
        sViewsWithIds.put(R.id.btn_scan_for_sprayers_no_recents, 8);
        sViewsWithIds.put(R.id.progress_bar_scanning, 9);
        sViewsWithIds.put(R.id.tv_scan_for_sprayers, 10);
        sViewsWithIds.put(R.id.tv_scanning, 11);
        sViewsWithIds.put(R.id.rec_view, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentAddCompanySprayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: index 0 for the root LinearLayout plus the twelve ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentAddCompanySprayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in the layout; for example, slots 4 and 9 must be
        // ProgressBars, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.ProgressBar) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Setting the dirty bit here ensures the first executePendingBindings runs, even though it
        // only clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true from construction until executeBindings has cleared the bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Any variable id is reported as set; nothing is stored, since the layout declares no
            // variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
