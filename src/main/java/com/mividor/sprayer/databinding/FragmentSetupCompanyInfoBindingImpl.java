/*
 * Concrete binding for fragment_setup_company_info. A static table gives each view id a slot
 * number. The public constructor has mapBindings fill an array from the view tree, and the private
 * one casts those slots into the parent's fields. No variables or observable fields are bound, so
 * a binding pass only clears the dirty flag.
 */
package com.mividor.sprayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mividor.sprayer.R;

public class FragmentSetupCompanyInfoBindingImpl extends FragmentSetupCompanyInfoBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots start at 1 because slot 0 holds the root view, so the array size of 9 below is
        // these eight ids plus the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.til_company_name, 1);
        sViewsWithIds.put(R.id.til_address_line1, 2);
        sViewsWithIds.put(R.id.til_address_line2, 3);
        sViewsWithIds.put(R.id.til_city, 4);
        sViewsWithIds.put(R.id.til_state, 5);
        sViewsWithIds.put(R.id.til_postal_code, 6);
        sViewsWithIds.put(R.id.til_company_country, 7);
        sViewsWithIds.put(R.id.btn_save_company, 8);
    }

    public FragmentSetupCompanyInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentSetupCompanyInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent constructor's field order, not slot order. For example,
        // slot 8 (btn_save_company) comes first and slot 1 (til_company_name) is the seventh view.
        // A mismatch casts the wrong view or throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.ScrollView) bindings[0]
            , (com.mividor.sprayer.util.TextInputLayout) bindings[2]
            , (com.mividor.sprayer.util.TextInputLayout) bindings[3]
            , (com.mividor.sprayer.util.TextInputLayout) bindings[4]
            , (com.mividor.sprayer.util.TextInputLayout) bindings[7]
            , (com.mividor.sprayer.util.TextInputLayout) bindings[1]
            , (com.mividor.sprayer.util.TextInputLayout) bindings[6]
            , (com.mividor.sprayer.util.TextInputLayout) bindings[5]
            );
        // Field initializers such as the one for mDirtyFlags run after super returns and before
        // this line, so invalidateAll below replaces that starting value with 1.
        this.svSetupCompany.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that the first scheduled pass runs executeBindings.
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
            // True from construction until executeBindings has cleared the flag, and again after
            // every invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and true is reported for every variableId.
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
            // Only clears the flag; the lock keeps this from interleaving with invalidateAll on
            // another thread.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
