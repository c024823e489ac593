/*
 * Abstract binding type for the list_item_maintenance_due layout, exposing a LinearLayout, a
 * ProgressBar and two TextViews as final fields. Creation goes only through the static overloads.
 * Those without a component fill in DataBindingUtil's default and forward to the deprecated ones,
 * which give the layout ID to ViewDataBinding to inflate the layout and build the binding. The
 * fields are set once in the constructor and never reassigned.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;

public abstract class ListItemMaintenanceDueBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llMaintenanceDue;

  @NonNull
  public final ProgressBar progressBarMaintenanceDue;

  @NonNull
  public final TextView tvGallonsRemaining;

  @NonNull
  public final TextView tvRepairAfter;

  /**
   * A subclass passes the views it found. The two TextViews share a type, so swapping them would
   * still compile but would bind the wrong view.
   */
  protected ListItemMaintenanceDueBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llMaintenanceDue, ProgressBar progressBarMaintenanceDue,
      TextView tvGallonsRemaining, TextView tvRepairAfter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llMaintenanceDue = llMaintenanceDue;
    this.progressBarMaintenanceDue = progressBarMaintenanceDue;
    this.tvGallonsRemaining = tvGallonsRemaining;
    this.tvRepairAfter = tvRepairAfter;
  }

  @NonNull
  public static ListItemMaintenanceDueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemMaintenanceDueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is not null, it supplies the item's layout params, and attachToRoot decides
    // whether the item is also added to it.
    return ViewDataBinding.<ListItemMaintenanceDueBinding>inflateInternal(inflater, R.layout.list_item_maintenance_due, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemMaintenanceDueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemMaintenanceDueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the item's XML layout params are not applied.
    return ViewDataBinding.<ListItemMaintenanceDueBinding>inflateInternal(inflater, R.layout.list_item_maintenance_due, null, false, component);
  }

  public static ListItemMaintenanceDueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemMaintenanceDueBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited bind builds the binding for this layout ID, and the cast narrows it to this
    // type.
    return (ListItemMaintenanceDueBinding)bind(component, view, R.layout.list_item_maintenance_due);
  }
}
