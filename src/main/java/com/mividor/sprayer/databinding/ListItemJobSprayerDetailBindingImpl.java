/*
 * Shows one painter's daily summary row. setItem and invalidateAll set dirty bits 0x1 and 0x2
 * under the object lock and request a rebind; executeBindings snapshots and clears the bits, reads
 * the painter name and field-report list, and derives one flag that both picks the row background
 * and shows or hides tvFieldReport. Only mboundView0, mboundView1 and tvFieldReport are written;
 * tvSprayerNickName is mapped by ID and not written here.
 */
package com.mividor.sprayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.mividor.sprayer.R;
import com.mividor.sprayer.webservice.model.jobSummary.FieldReportsItem;
import com.mividor.sprayer.webservice.model.jobSummary.UsersDailySummaryItem;

import java.util.List;

public class ListItemJobSprayerDetailBindingImpl extends ListItemJobSprayerDetailBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // tvSprayerNickName has no binding tag, so the table places it by ID at index 3 after the
        // tagged views 0 to 2.
        sViewsWithIds.put(R.id.tv_sprayer_nick_name, 3);
    }
    /**
     * Replaced by 0x2 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ListItemJobSprayerDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root, the painter name, the field-report view and the ID-only nickname
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemJobSprayerDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[2] becomes tvFieldReport and bindings[3] tvSprayerNickName, matching the
        // superclass parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvFieldReport.setTag(null);
        setRootTag(root);
        // Comes last, after every field is assigned, because the queued pass touches mboundView0,
        // mboundView1 and tvFieldReport.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment discards a pending 0x1; 0x2 still passes the 0x3 test, so the next
                // pass rereads the item.
                mDirtyFlags = 0x2L;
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
        // 2 is the binding id of the "item" variable
        if (2 == variableId) {
            // Unchecked cast; a value of another type raises ClassCastException.
            setItem((com.mividor.sprayer.webservice.model.jobSummary.UsersDailySummaryItem) variable);
        }
        else {
            // Other ids change nothing and return false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.mividor.sprayer.webservice.model.jobSummary.UsersDailySummaryItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // ORed so a pending 0x2 is kept.
            mDirtyFlags |= 0x1L;
        }
        // Id 2 matches the id used in setVariable.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field of the item is observed, so changes inside the current item show only after
        // setItem or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear in one locked step, so a setItem during the pass is kept for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemPainterFullName = null;
        List<FieldReportsItem> itemFieldReports = null;
        int itemFieldReportsSize = 0;
        int tvFieldReportVisibility = 0;
        int mboundView0Background = 0;
        UsersDailySummaryItem item = mItem;
        boolean itemFieldReportsNotNull = false;
        boolean itemHasFieldReports = false;

        // Either bit means the item must be reread.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null item leaves both the name and the list null.
                if (item != null) {
                    // read item.painterFullName
                    itemPainterFullName = item.getPainterFullName();
                    // read item.fieldReports
                    itemFieldReports = item.getFieldReports();
                }

                // read item.fieldReports != null
                itemFieldReportsNotNull = (itemFieldReports) != (null);
                if((dirtyFlags & 0x3L) != 0) {
                    if(itemFieldReportsNotNull) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
        }
        // Bit 0x8 was set above only for a non-null list, so size() is called only on a real list;
        // three reports give size 3 and itemHasFieldReports true.
        if ((dirtyFlags & 0x8L) != 0) {
                if (itemFieldReports != null) {
                    // read item.fieldReports.size()
                    itemFieldReportsSize = itemFieldReports.size();
                }

                // read item.fieldReports.size() > 0
                itemHasFieldReports = (itemFieldReportsSize) > (0);
        }
        // A null list forces false and an empty list already gave false, so only a non-empty list
        // ends up true.
        if ((dirtyFlags & 0x3L) != 0) {
                if (!itemFieldReportsNotNull) {
                    itemHasFieldReports = false;
                }
                if(itemHasFieldReports) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                // read itemHasFieldReports ? @android:attr/selectableItemBackground : @color/white
                mboundView0Background = ((itemHasFieldReports) ? (android.R.attr.selectableItemBackground) : (getColorFromResource(mboundView0, R.color.white)));
                // read itemHasFieldReports ? View.VISIBLE : View.GONE
                tvFieldReportVisibility = ((itemHasFieldReports) ? (View.VISIBLE) : (View.GONE));
        }
        // Views are written on the same 0x3 condition as the reads.
        if ((dirtyFlags & 0x3L) != 0) {

            ViewBindingAdapter.setBackground(this.mboundView0, Converters.convertColorToDrawable(mboundView0Background));
            // A null painter name leaves the text empty.
            TextViewBindingAdapter.setText(this.mboundView1, itemPainterFullName);
            // Example: a null or empty list gives GONE; one or more reports give VISIBLE.
            this.tvFieldReport.setVisibility(tvFieldReportVisibility);
        }
    }
}
