/*
 * Builds the concrete binding for the sprayer edit layout. It maps each view id to a fixed slot
 * and has the library collect the views into a 30-slot array. The constructor passes them, cast,
 * to the parent constructor. No variables are bound and no fields are observed, so the dirty flag
 * only records whether a rebind is pending. executeBindings writes nothing to the views.
 */
package com.mividor.sprayer.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;

public class FragmentSprayerEditBindingImpl extends FragmentSprayerEditBinding  {

    /**
     * No included-layout table is given to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from 1 to 29, and the constructor reads slot 0 as the root ScrollView. The
        // size 30 passed to mapBindings must stay one more than the highest slot here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_sprayer_heading, 1);
        sViewsWithIds.put(R.id.tv_sprayer_description, 2);
        sViewsWithIds.put(R.id.ll_sprayer_connect_box, 3);
        sViewsWithIds.put(R.id.btn_connect_again, 4);
        sViewsWithIds.put(R.id.btn_disconnect, 5);
        sViewsWithIds.put(R.id.ll_connecting, 6);
        sViewsWithIds.put(R.id.progress_bar_connecting, 7);
        sViewsWithIds.put(R.id.tv_sprayer_text_not_in_range, 8);
        sViewsWithIds.put(R.id.tv_serial_number_heading, 9);
        sViewsWithIds.put(R.id.tv_serial_number, 10);
        sViewsWithIds.put(R.id.til_sprayer_nickname, 11);
        sViewsWithIds.put(R.id.ll_reminder_section, 12);
        sViewsWithIds.put(R.id.tv_sprayers_maintenance_reminders, 13);
        sViewsWithIds.put(R.id.tv_sprayers_maintenance_reminders_switch, 14);
        sViewsWithIds.put(R.id.til_reminder_type, 15);
        sViewsWithIds.put(R.id.til_reminder_after, 16);
        sViewsWithIds.put(R.id.grp_maintenance_reminder_units, 17);
        sViewsWithIds.put(R.id.rb_reminder_gallons, 18);
        sViewsWithIds.put(R.id.rb_reminder_days, 19);
        sViewsWithIds.put(R.id.rb_reminder_months, 20);
        sViewsWithIds.put(R.id.ll_switch_locate_sprayer, 21);
        sViewsWithIds.put(R.id.iv_switch_locate_sprayer_info, 22);
        sViewsWithIds.put(R.id.switch_locate_sprayer, 23);
        sViewsWithIds.put(R.id.v_second_separator, 24);
        sViewsWithIds.put(R.id.ll_last_location, 25);
        sViewsWithIds.put(R.id.iv_last_location_map_thumbnail, 26);
        sViewsWithIds.put(R.id.tv_last_location, 27);
        sViewsWithIds.put(R.id.btn_save_sprayer, 28);
        sViewsWithIds.put(R.id.btn_remove_sprayer, 29);
    }

    public FragmentSprayerEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root and puts each view whose id is listed at its slot.
        // For example, the view with id btn_connect_again lands in slot 4 and becomes
        // btnConnectAgain.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private FragmentSprayerEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's alphabetical parameter order, not slot order. Days comes
        // before gallons, so bindings[19] is passed before bindings[18]. Each cast must match the
        // view class in the layout or inflation fails with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[28]
            , (android.widget.RadioGroup) bindings[17]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.RadioButton) bindings[19]
            , (android.widget.RadioButton) bindings[18]
            , (android.widget.RadioButton) bindings[20]
            , (android.widget.ScrollView) bindings[0]
            , (androidx.appcompat.widget.SwitchCompat) bindings[23]
            , (com.mividor.sprayer.util.TextInputLayout) bindings[16]
            , (com.mividor.sprayer.util.TextInputLayout) bindings[15]
            , (com.mividor.sprayer.util.TextInputLayout) bindings[11]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.Switch) bindings[14]
            , (android.view.View) bindings[24]
            );
        // Clears the root's plain tag, then setRootTag records this binding on the root so the
        // view can later be mapped back to this object.
        this.scrollView.setTag(null);
        setRootTag(root);
        // The field initializer has set mDirtyFlags to all ones, and this narrows it to 1 and
        // schedules a rebind. hasPendingBindings then reports true until executeBindings clears
        // it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The 64-bit flag is written only under this object's lock, because Java does not promise
        // that a plain long write is atomic across threads.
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
        // Nothing is stored; true is returned for any id and value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change notification ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flag to 0; all view state comes from the layout or from code that uses
        // the fields.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
