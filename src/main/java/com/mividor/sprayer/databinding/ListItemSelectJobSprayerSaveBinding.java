/*
 * Exposes the single save text view of the list_item_select_job_sprayer_save layout through static
 * factories. The factories inflate the layout or bind to an existing view from it. Component-less
 * factories pass DataBindingUtil's default component to the deprecated overloads. Those overloads
 * hand R.layout.list_item_select_job_sprayer_save to ViewDataBinding.inflateInternal or bind. No
 * bindable variables are declared.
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

public abstract class ListItemSelectJobSprayerSaveBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnSaveJobSprayer;

  protected ListItemSelectJobSprayerSaveBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnSaveJobSprayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSaveJobSprayer = btnSaveJobSprayer;
  }

  @NonNull
  public static ListItemSelectJobSprayerSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemSelectJobSprayerSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemSelectJobSprayerSaveBinding>inflateInternal(inflater, R.layout.list_item_select_job_sprayer_save, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemSelectJobSprayerSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemSelectJobSprayerSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parent is null and attach is false, so only the bare row is created.
    return ViewDataBinding.<ListItemSelectJobSprayerSaveBinding>inflateInternal(inflater, R.layout.list_item_select_job_sprayer_save, null, false, component);
  }

  public static ListItemSelectJobSprayerSaveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemSelectJobSprayerSaveBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ListItemSelectJobSprayerSaveBinding)bind(component, view, R.layout.list_item_select_job_sprayer_save);
  }
}
