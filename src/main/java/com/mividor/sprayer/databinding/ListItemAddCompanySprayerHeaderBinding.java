/*
 * Gives typed access to the list_item_add_company_sprayer_header layout. The layout exposes no
 * views or variables, so the class holds nothing beyond ViewDataBinding itself. Its static inflate
 * and bind factories all end in ViewDataBinding with this layout's id, and the component-free ones
 * pass DataBindingUtil's default component to the deprecated overloads.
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
 * Binding for the list_item_add_company_sprayer_header layout; it has no views with ids and no
 * variables.
 */
public abstract class ListItemAddCompanySprayerHeaderBinding extends ViewDataBinding {
  /**
   * Only hands the component, root and local field count to ViewDataBinding; there are no view
   * fields to fill.
   */
  protected ListItemAddCompanySprayerHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ListItemAddCompanySprayerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot reach the inflation unchanged; pass false when the container attaches
    // the row itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAddCompanySprayerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemAddCompanySprayerHeaderBinding>inflateInternal(inflater, R.layout.list_item_add_company_sprayer_header, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemAddCompanySprayerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAddCompanySprayerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and does not attach, so the caller places the returned root view.
    return ViewDataBinding.<ListItemAddCompanySprayerHeaderBinding>inflateInternal(inflater, R.layout.list_item_add_company_sprayer_header, null, false, component);
  }

  public static ListItemAddCompanySprayerHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemAddCompanySprayerHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemAddCompanySprayerHeaderBinding)bind(component, view, R.layout.list_item_add_company_sprayer_header);
  }
}
