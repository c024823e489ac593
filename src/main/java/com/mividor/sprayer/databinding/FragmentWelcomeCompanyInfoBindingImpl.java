/*
 * Concrete binding for the welcome company-info layout. A static table gives the eleven id-bearing
 * views slots 1 to 11, and the ScrollView root takes slot 0. The constructor reorders those slots
 * into the superclass's parameter order. No expressions are bound, so the single dirty flag is the
 * only state: invalidateAll sets it and executeBindings clears it.
 */
package com.mividor.sprayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;

public class FragmentWelcomeCompanyInfoBindingImpl extends FragmentWelcomeCompanyInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slots run from 1 to 11 with no gaps, so the array size of 12 passed to mapBindings
        // is the highest slot plus one.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_welcome_title, 1);
        sViewsWithIds.put(R.id.tv_bullet_line_1, 2);
        sViewsWithIds.put(R.id.tv_welcome_subtitle, 3);
        sViewsWithIds.put(R.id.tv_bullet_line_2, 4);
        sViewsWithIds.put(R.id.tv_welcome_subtitle2, 5);
        sViewsWithIds.put(R.id.tv_bullet_line_3, 6);
        sViewsWithIds.put(R.id.tv_welcome_subtitle3, 7);
        sViewsWithIds.put(R.id.tv_bullet_line_4, 8);
        sViewsWithIds.put(R.id.tv_welcome_subtitle4, 9);
        sViewsWithIds.put(R.id.btn_setup_company, 10);
        sViewsWithIds.put(R.id.btn_not_now, 11);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentWelcomeCompanyInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentWelcomeCompanyInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: the first superclass argument is btnNotNow, which sits in slot 11, while
        // tvWelcomeTitle, in slot 1, is passed last.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            );
        // The root is kept in this class because the superclass has no field for it.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This is called last so the first rebind sees every field assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings, which here only clears the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The lock matches the one in invalidateAll and executeBindings, so the read sees a
            // consistent value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no observed field change ever marks this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
