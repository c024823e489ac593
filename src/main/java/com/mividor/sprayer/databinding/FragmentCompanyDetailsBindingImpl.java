/*
 * Binds fragment_company_details, which has no variables or expressions; its only work is locating
 * the company text and the six action views by id. The public constructor has mapBindings fill a
 * 13-slot array using the static id table. The private constructor casts each slot into the
 * matching base-class field, tags the root and marks the binding dirty. After that, every rebind
 * just clears the one flag, because nothing is evaluated.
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
 * No variables and no expressions; the twelve text views are found by id.
 */
@SuppressWarnings("unchecked")
public class FragmentCompanyDetailsBindingImpl extends FragmentCompanyDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are twelve ids in slots 1 to 12, and the root ScrollView takes slot 0, which is
        // why mapBindings is asked for 13 slots. Adding a view means extending both the table and
        // that count.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_company_info, 1);
        sViewsWithIds.put(R.id.tv_company_name_txt, 2);
        sViewsWithIds.put(R.id.tv_company_address_1, 3);
        sViewsWithIds.put(R.id.tv_company_address_2, 4);
        sViewsWithIds.put(R.id.tv_company_city_state_postal, 5);
        sViewsWithIds.put(R.id.tv_company_country, 6);
        sViewsWithIds.put(R.id.btn_edit_company, 7);
        sViewsWithIds.put(R.id.btn_managers, 8);
        sViewsWithIds.put(R.id.btn_service, 9);
        sViewsWithIds.put(R.id.btn_distributors, 10);
        sViewsWithIds.put(R.id.btn_company_sprayers, 11);
        sViewsWithIds.put(R.id.btn_leave_company, 12);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentCompanyDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentCompanyDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // All twelve arguments are TextViews, so the order is checked only by hand. It follows the
        // base constructor: slot 11 (btn_company_sprayers) comes first, then 10, 7, 12, 8 and 9
        // for the other buttons, then 3 to 6 for the address lines and country, and last 1 and 2
        // for the info and name text. Swapping two slots would still compile but would wire the
        // wrong view.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the layout tag on the root before setRootTag stores this binding there.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces whatever flags are set with the single flag and schedules a rebind.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
