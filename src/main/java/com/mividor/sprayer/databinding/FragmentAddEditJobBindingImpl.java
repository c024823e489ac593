/*
 * Binds the add/edit job screen through data binding when the layout has no variables. mapBindings
 * finds the root LinearLayout and nine ids and places them in a ten-slot array. The private
 * constructor casts the slots into the base class's fields in parameter order. A single dirty bit
 * then tracks pending rebinds, and executeBindings only clears it, so the job fields are filled by
 * code outside this binding.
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
 * No variables and no expressions; executePendingBindings only clears the dirty flag.
 */
@SuppressWarnings("unchecked")
public class FragmentAddEditJobBindingImpl extends FragmentAddEditJobBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow layout order (cancel, title and save in the header, then the fields,
        // then delete); for example, btn_delete_job is 9 and becomes the first argument.
        sViewsWithIds.put(R.id.tv_cancel, 1);
        sViewsWithIds.put(R.id.tv_job_title, 2);
        sViewsWithIds.put(R.id.btn_save_job, 3);
        sViewsWithIds.put(R.id.scroll_view, 4);
        sViewsWithIds.put(R.id.til_job_name, 5);
        sViewsWithIds.put(R.id.til_address, 6);
        sViewsWithIds.put(R.id.grp_managers_text_input_layout, 7);
        sViewsWithIds.put(R.id.til_estimated_gallons, 8);
        sViewsWithIds.put(R.id.btn_delete_job, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentAddEditJobBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root at 0 plus ids 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentAddEditJobBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // scroll_view at slot 4 must be a ScrollView, and slots 5 to 8 must be the project's
        // TextInputLayout, or construction throws.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (com.mividor.sprayer.util.TextInputLayout) bindings[7]
            , (android.widget.ScrollView) bindings[4]
            , (com.mividor.sprayer.util.TextInputLayout) bindings[6]
            , (com.mividor.sprayer.util.TextInputLayout) bindings[8]
            , (com.mividor.sprayer.util.TextInputLayout) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first pending-bindings pass runs once.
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
            // Nonzero means a rebind is still owed; only executeBindings sets it back to zero.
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
        // With zero observed fields, no field change can arrive, so this always reports no rebind
        // needed.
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
