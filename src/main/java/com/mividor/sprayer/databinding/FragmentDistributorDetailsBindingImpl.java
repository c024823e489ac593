/*
 * Finds the views of the distributor details layout by their slot in a table of view ids, passes
 * them to the abstract parent, and tracks whether a rebind is pending through one dirty-flag word.
 * The public constructor collects the views with mapBindings, and the private one stores them,
 * tags the root and marks everything dirty. invalidateAll sets the flag and requests a rebind, and
 * executeBindings clears it, so hasPendingBindings reports true between those two calls. No
 * variables or observable fields are bound.
 */
package com.mividor.sprayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mividor.sprayer.R;

public class FragmentDistributorDetailsBindingImpl extends FragmentDistributorDetailsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is not in this table and is read
     * as the root ScrollView, so the seven entries fill slots 1 to 7.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so none are expanded into the array.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_distributor_image, 1);
        sViewsWithIds.put(R.id.grp_distributor_name_text_input_layout, 2);
        sViewsWithIds.put(R.id.edit_text_input_distributor_name, 3);
        sViewsWithIds.put(R.id.grp_distributor_url_text_input_layout, 4);
        sViewsWithIds.put(R.id.edit_text_input_distributor_url, 5);
        sViewsWithIds.put(R.id.btn_save_distributor, 6);
        sViewsWithIds.put(R.id.btn_delete_distributor, 7);
    }

    public FragmentDistributorDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array size: seven mapped views plus slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentDistributorDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are passed, so nothing is observed; each cast must match the view type
        // at that slot, or a ClassCastException is thrown here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ScrollView) bindings[0]
            );
        // Clears the tag on the root view, then records this binding on the root so later lookups
        // for that root find this object.
        this.scrollView.setTag(null);
        setRootTag(root);
        // Marks the bindings dirty so the first executeBindings pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with a single bit; any nonzero value means
                // work is pending.
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock; it schedules executeBindings rather than running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Locks on this like invalidateAll and executeBindings, so the long flag is never read
        // half-written.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variableId, stores nothing and returns true in each case.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag; there are no expressions to apply to the views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
