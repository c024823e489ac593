/*
 * Gives typed access to the single tvFieldReportTime view of the list_item_job_sprayer_picker_item
 * layout, which binds no variables. Every static inflate and bind overload ends in a
 * ViewDataBinding helper given this layout id, with DataBindingUtil's default component filled in
 * when the caller passes none.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;

public abstract class ListItemJobSprayerPickerItemBinding extends ViewDataBinding {
  /**
   * Final and set once in the constructor from the inflated layout.
   */
  @NonNull
  public final TextView tvFieldReportTime;

  /**
   * The component, root and observed local field count pass straight to ViewDataBinding.
   */
  protected ListItemJobSprayerPickerItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvFieldReportTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvFieldReportTime = tvFieldReportTime;
  }

  @NonNull
  public static ListItemJobSprayerPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the row to root; false only borrows root's layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemJobSprayerPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemJobSprayerPickerItemBinding>inflateInternal(inflater, R.layout.list_item_job_sprayer_picker_item, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemJobSprayerPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Default-component overload with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemJobSprayerPickerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the row gets no layout params and is not attached.
    return ViewDataBinding.<ListItemJobSprayerPickerItemBinding>inflateInternal(inflater, R.layout.list_item_job_sprayer_picker_item, null, false, component);
  }

  public static ListItemJobSprayerPickerItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemJobSprayerPickerItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this picker layout.
    return (ListItemJobSprayerPickerItemBinding)bind(component, view, R.layout.list_item_job_sprayer_picker_item);
  }
}
