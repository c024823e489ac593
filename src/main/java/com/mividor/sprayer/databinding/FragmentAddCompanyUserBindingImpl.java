/*
 * Binds the add-company-user form through data binding when the layout has no variables.
 * mapBindings gathers a ScrollView root and eight ids into a nine-slot array. The private
 * constructor casts them into the base class's fields, so callers reach the name, mobile and
 * country-code views through those fields. A single dirty bit then records whether executeBindings
 * still has to run; running it only resets the bit.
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
 * No variables and no expressions; every rebind only clears the dirty flag.
 */
@SuppressWarnings("unchecked")
public class FragmentAddCompanyUserBindingImpl extends FragmentAddCompanyUserBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id's number is its bindings slot; for example, btn_next at 8 becomes the first
        // argument, btnNext.
        sViewsWithIds.put(R.id.tv_info, 1);
        sViewsWithIds.put(R.id.til_first_name, 2);
        sViewsWithIds.put(R.id.til_last_name, 3);
        sViewsWithIds.put(R.id.ll_country_code, 4);
        sViewsWithIds.put(R.id.iv_country_flag, 5);
        sViewsWithIds.put(R.id.tv_country_code, 6);
        sViewsWithIds.put(R.id.til_mobile_number_create, 7);
        sViewsWithIds.put(R.id.btn_next, 8);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentAddCompanyUserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the ScrollView root at 0 and eight ids at 1 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentAddCompanyUserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The three TextInputLayout slots (2, 3, 7) must hold the project's TextInputLayout, or
        // the casts throw.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (com.mividor.sprayer.util.TextInputLayout) bindings[2]
            , (com.mividor.sprayer.util.TextInputLayout) bindings[3]
            , (com.mividor.sprayer.util.TextInputLayout) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        // The root must be a ScrollView; any other root type fails here.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit, so this marks the whole binding dirty before
                // requestRebind schedules executeBindings.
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
        synchronized(this) {
            // This only resets the flag, so hasPendingBindings goes back to false; the views are
            // never changed.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
