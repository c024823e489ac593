/*
 * Concrete binding for fragment_sprayer_details. A static table maps 38 view ids to slots 1 to 38.
 * The public constructor has mapBindings walk the root's tree into a 39-slot array. The private
 * constructor casts each slot into the parent's fields. No variables or observable fields exist,
 * so dirty tracking is a single flag that executeBindings clears without touching any view.
 */
package com.mividor.sprayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mividor.sprayer.R;

public class FragmentSprayerDetailsBindingImpl extends FragmentSprayerDetailsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each slot number must stay unique and below the array size passed to mapBindings. Slot 0
        // is left for the root, so adding a view means a new slot here and a larger size below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_sprayer_details_view, 1);
        sViewsWithIds.put(R.id.tv_sprayer_heading, 2);
        sViewsWithIds.put(R.id.fbl_heading, 3);
        sViewsWithIds.put(R.id.tv_sprayer_description, 4);
        sViewsWithIds.put(R.id.rl_connectivity_buttons, 5);
        sViewsWithIds.put(R.id.btn_disconnect, 6);
        sViewsWithIds.put(R.id.btn_connect, 7);
        sViewsWithIds.put(R.id.rl_connecting, 8);
        sViewsWithIds.put(R.id.btn_sprayer_not_in_range, 9);
        sViewsWithIds.put(R.id.tv_serial_number_heading, 10);
        sViewsWithIds.put(R.id.tv_sprayer_serial_number, 11);
        sViewsWithIds.put(R.id.view_separator, 12);
        sViewsWithIds.put(R.id.tv_last_sync, 13);
        sViewsWithIds.put(R.id.fbl_data, 14);
        sViewsWithIds.put(R.id.ll_pressure, 15);
        sViewsWithIds.put(R.id.tv_pressure_heading, 16);
        sViewsWithIds.put(R.id.fl_pressure, 17);
        sViewsWithIds.put(R.id.tv_pressure, 18);
        sViewsWithIds.put(R.id.tv_pressure_units, 19);
        sViewsWithIds.put(R.id.ll_running_total, 20);
        sViewsWithIds.put(R.id.tv_running_total_heading, 21);
        sViewsWithIds.put(R.id.ll_running_total_frame, 22);
        sViewsWithIds.put(R.id.tv_sprayed_gallons, 23);
        sViewsWithIds.put(R.id.tv_volume_units, 24);
        sViewsWithIds.put(R.id.btn_reset, 25);
        sViewsWithIds.put(R.id.ll_sprayer_details_job, 26);
        sViewsWithIds.put(R.id.tv_sprayer_details_job_heading, 27);
        sViewsWithIds.put(R.id.tv_sprayer_details_job_desc, 28);
        sViewsWithIds.put(R.id.ll_change_job_frame, 29);
        sViewsWithIds.put(R.id.tv_sprayer_details_job_name, 30);
        sViewsWithIds.put(R.id.tv_sprayer_details_job_address, 31);
        sViewsWithIds.put(R.id.btn_change_job, 32);
        sViewsWithIds.put(R.id.cv_sprayer_detail_bottom_view, 33);
        sViewsWithIds.put(R.id.grp_watchdog, 34);
        sViewsWithIds.put(R.id.btn_watchdog_info, 35);
        sViewsWithIds.put(R.id.switch_watchdog, 36);
        sViewsWithIds.put(R.id.btn_maintenance_request, 37);
        sViewsWithIds.put(R.id.btn_field_report, 38);
    }

    public FragmentSprayerDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 39 is the 38 mapped ids plus the root in slot 0. sIncludes is null because no included
        // layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, sIncludes, sViewsWithIds));
    }
    private FragmentSprayerDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's field order, not slot order. For example,
        // bindings[32] (btn_change_job) goes first as btnChangeJob, and bindings[36] must be cast
        // to SwitchCompat for switchWatchdog. A wrong index either throws ClassCastException or,
        // among the many TextView slots, binds the wrong view without error.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[35]
            , (androidx.cardview.widget.CardView) bindings[33]
            , (com.google.android.flexbox.FlexboxLayout) bindings[14]
            , (com.google.android.flexbox.FlexboxLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ScrollView) bindings[0]
            , (androidx.appcompat.widget.SwitchCompat) bindings[36]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[24]
            , (android.view.View) bindings[12]
            );
        // The root ScrollView arrives through slot 0, and its tag is cleared before setRootTag
        // attaches this binding to the root.
        this.scrollView.setTag(null);
        setRootTag(root);
        // Field initializers have already run after super returned, so this replaces the all-bits
        // starting value of mDirtyFlags with 1 and requests the first binding pass.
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
            // Reports pending work from construction until executeBindings runs, and again after
            // each invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and true is returned for any variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since 0 was passed as the local field count, so no
        // change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing under the same lock as invalidateAll keeps the flag consistent between
            // threads; no view is updated here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
