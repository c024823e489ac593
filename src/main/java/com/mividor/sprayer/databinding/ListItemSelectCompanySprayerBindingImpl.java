/*
 * Concrete binding for list_item_select_company_sprayer, whose layout has no bound variables. The
 * public constructor has mapBindings fill a four-slot view array using the id table. The private
 * constructor then hands those slots to the parent and marks everything dirty. Since nothing is
 * bound, the single dirty bit only tracks whether a rebind is pending, and executeBindings just
 * clears it.
 */
package com.mividor.sprayer.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;

@SuppressWarnings("PointlessBooleanExpression")
public class ListItemSelectCompanySprayerBindingImpl extends ListItemSelectCompanySprayerBinding {

    private static final @Nullable ViewDataBinding.IncludedLayouts sIncludes;
    private static final @Nullable SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each text view id to its slot in the array built by mapBindings; slot 0 is reserved
        // for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_company_sprayer_name, 1);
        sViewsWithIds.put(R.id.tv_company_sprayer_desc, 2);
        sViewsWithIds.put(R.id.tv_company_sprayer_serial, 3);
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll then narrows it to 0x1.
     */
    private long mDirtyFlags = -1;

    public ListItemSelectCompanySprayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemSelectCompanySprayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 goes to the description parameter and slot 1 to the name, following the parent's
        // parameter order rather than slot order.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
        );
        this.rootView.setTag(null);
        setRootTag(root);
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
    protected void executeBindings() {
        // No bound variables; only clears the pending state.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
