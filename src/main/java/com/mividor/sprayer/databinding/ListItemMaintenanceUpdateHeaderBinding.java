/*
 * Provides the typed entry points for the maintenance update header layout, which exposes no view
 * fields. The inflate overloads lead into ViewDataBinding.inflateInternal and the bind overloads
 * into ViewDataBinding.bind, both with list_item_maintenance_update_header. The forms without a
 * component supply DataBindingUtil.getDefaultComponent().
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;

/**
 * Binding for the list_item_maintenance_update_header layout; it has no views with ids and no
 * variables.
 */
public abstract class ListItemMaintenanceUpdateHeaderBinding extends ViewDataBinding {
  /**
   * Only forwards to ViewDataBinding; the implementation passes 0 as the local field count because
   * nothing is observed.
   */
  protected ListItemMaintenanceUpdateHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ListItemMaintenanceUpdateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMaintenanceUpdateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only supplies layout params; with true the inflated view
    // is added to the parent.
    return ViewDataBinding.<ListItemMaintenanceUpdateHeaderBinding>inflateInternal(inflater, R.layout.list_item_maintenance_update_header, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemMaintenanceUpdateHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemMaintenanceUpdateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached header view for the caller to
    // place.
    return ViewDataBinding.<ListItemMaintenanceUpdateHeaderBinding>inflateInternal(inflater, R.layout.list_item_maintenance_update_header, null, false, component);
  }

  public static ListItemMaintenanceUpdateHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemMaintenanceUpdateHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result to this type, so the view must come from the header layout for the lookup
    // to yield this binding.
    return (ListItemMaintenanceUpdateHeaderBinding)bind(component, view, R.layout.list_item_maintenance_update_header);
  }
}
