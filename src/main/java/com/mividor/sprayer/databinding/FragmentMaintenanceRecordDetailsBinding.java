/*
 * Binding for the maintenance record details layout, which exposes its single RecyclerView as a
 * typed field. Each static inflate or bind overload funnels into ViewDataBinding with
 * R.layout.fragment_maintenance_record_details, and the base class builds the concrete instance.
 * Overloads without a component argument use DataBindingUtil's default component.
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

public abstract class FragmentMaintenanceRecordDetailsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvMaintenanceRecordDetails;

  protected FragmentMaintenanceRecordDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvMaintenanceRecordDetails) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvMaintenanceRecordDetails = rvMaintenanceRecordDetails;
  }

  @NonNull
  public static FragmentMaintenanceRecordDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMaintenanceRecordDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the new tree is added to root. When false, root, if given, only
    // supplies layout params.
    return ViewDataBinding.<FragmentMaintenanceRecordDetailsBinding>inflateInternal(inflater, R.layout.fragment_maintenance_record_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMaintenanceRecordDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMaintenanceRecordDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent to take layout params from.
    return ViewDataBinding.<FragmentMaintenanceRecordDetailsBinding>inflateInternal(inflater, R.layout.fragment_maintenance_record_details, null, false, component);
  }

  public static FragmentMaintenanceRecordDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMaintenanceRecordDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Narrows the general binding that the base class finds for this layout id to this type.
    return (FragmentMaintenanceRecordDetailsBinding)bind(component, view, R.layout.fragment_maintenance_record_details);
  }
}
