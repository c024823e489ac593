/*
 * Binding for the list_item_sprayers_scanning layout, which exposes no named views and no bindable
 * variables, so an instance is only a handle on the inflated root. Its static factories either
 * inflate the layout, with or without a parent, or bind to a view already inflated from it. The
 * overloads without a component use DataBindingUtil.getDefaultComponent() and forward to the
 * deprecated ones that call ViewDataBinding.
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

public abstract class ListItemSprayersScanningBinding extends ViewDataBinding {
  /**
   * Only forwards to ViewDataBinding; use getRoot() to reach the inflated view.
   */
  protected ListItemSprayersScanningBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ListItemSprayersScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Per LayoutInflater, attachToRoot true adds the row to root immediately.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemSprayersScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemSprayersScanningBinding>inflateInternal(inflater, R.layout.list_item_sprayers_scanning, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemSprayersScanningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemSprayersScanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemSprayersScanningBinding>inflateInternal(inflater, R.layout.list_item_sprayers_scanning, null, false, component);
  }

  public static ListItemSprayersScanningBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemSprayersScanningBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the base lookup keyed by R.layout.list_item_sprayers_scanning.
    return (ListItemSprayersScanningBinding)bind(component, view, R.layout.list_item_sprayers_scanning);
  }
}
