/*
 * Builds the concrete settings binding. A static table gives each view id a slot, and mapBindings
 * gathers the views into a 17-slot array. The constructor hands the views, cast, to the parent
 * constructor. Having no variables and no observed fields, the binding keeps only a pending-rebind
 * flag.
 */
package com.mividor.sprayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;

public class FragmentSprayerSettingsBindingImpl extends FragmentSprayerSettingsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 16 name views by id, and slot 0 holds the root, read back as the ScrollView.
        // The 17 given to mapBindings must exceed the top slot by one.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_sprayer_model, 1);
        sViewsWithIds.put(R.id.tv_serial_number, 2);
        sViewsWithIds.put(R.id.tv_part_number, 3);
        sViewsWithIds.put(R.id.tv_date_code, 4);
        sViewsWithIds.put(R.id.ll_watchdog_sensitivity, 5);
        sViewsWithIds.put(R.id.btn_watchdog_info, 6);
        sViewsWithIds.put(R.id.switch_watchdog, 7);
        sViewsWithIds.put(R.id.tv_watchdog_sensitivity, 8);
        sViewsWithIds.put(R.id.smb_watchdog_sensitivity, 9);
        sViewsWithIds.put(R.id.separator_watchdog_sensitivity, 10);
        sViewsWithIds.put(R.id.ll_last_error, 11);
        sViewsWithIds.put(R.id.iv_error, 12);
        sViewsWithIds.put(R.id.tv_error_text, 13);
        sViewsWithIds.put(R.id.tv_error_time, 14);
        sViewsWithIds.put(R.id.grp_versions, 15);
        sViewsWithIds.put(R.id.tv_sprayer_software, 16);
    }

    public FragmentSprayerSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentSprayerSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's alphabetical parameter order. For example, btnWatchdogInfo
        // comes first and reads slot 6.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ScrollView) bindings[0]
            , (android.view.View) bindings[10]
            , (com.mividor.sprayer.ui.custom.SwitchMultiButton) bindings[9]
            , (android.widget.Switch) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the root's plain tag, then records this binding on the root so the root view can
        // later be mapped back to it.
        this.scrollView.setTag(null);
        setRootTag(root);
        // Lowers the initial all-ones flag to 1 and requests a rebind, so a pending binding is
        // reported until executeBindings runs.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id and value give true; nothing is kept.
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
}
