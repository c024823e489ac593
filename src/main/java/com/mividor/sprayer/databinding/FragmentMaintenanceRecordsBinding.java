/*
 * Gives typed access to the one RecyclerView in the maintenance records layout. The inflate
 * overloads call ViewDataBinding.inflateInternal with R.layout.fragment_maintenance_records, and
 * the bind overloads call ViewDataBinding.bind with the same id. Overloads without a component
 * argument substitute DataBindingUtil's default component.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mividor.sprayer.R;

public abstract class FragmentMaintenanceRecordsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvMaintenanceRecords;

  protected FragmentMaintenanceRecordsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvMaintenanceRecords) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvMaintenanceRecords = rvMaintenanceRecords;
  }

  @NonNull
  public static FragmentMaintenanceRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMaintenanceRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the new tree is added to root. Either way, root, if non-null,
    // supplies layout params.
    return ViewDataBinding.<FragmentMaintenanceRecordsBinding>inflateInternal(inflater, R.layout.fragment_maintenance_records, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMaintenanceRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMaintenanceRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and leaves the result unattached.
    return ViewDataBinding.<FragmentMaintenanceRecordsBinding>inflateInternal(inflater, R.layout.fragment_maintenance_records, null, false, component);
  }

  public static FragmentMaintenanceRecordsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMaintenanceRecordsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind yields a general ViewDataBinding for this layout id, and the cast gives
    // callers the specific field.
    return (FragmentMaintenanceRecordsBinding)bind(component, view, R.layout.fragment_maintenance_records);
  }
}
