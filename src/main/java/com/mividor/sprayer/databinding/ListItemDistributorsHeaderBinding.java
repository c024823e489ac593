/*
 * Declares the data-binding class for the distributors list header layout. It exposes the header
 * LinearLayout, a separator view and two TextViews as final fields that callers use directly
 * instead of looking views up. Every inflate overload ends in ViewDataBinding.inflateInternal, and
 * both bind overloads end in the base bind, each with R.layout.list_item_distributors_header. The
 * data-binding runtime therefore supplies the concrete instance. Overloads without a component
 * argument pass DataBindingUtil's default component.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;

public abstract class ListItemDistributorsHeaderBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout grpHeader;

  @NonNull
  public final View separatorHeader;

  @NonNull
  public final TextView tvHeaderNoItem;

  @NonNull
  public final TextView tvHeaderText;

  /**
   * Receives views that the subclass has already resolved from its binding slots. _localFieldCount
   * goes to the base class as the number of observed local fields.
   */
  protected ListItemDistributorsHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout grpHeader, View separatorHeader, TextView tvHeaderNoItem,
      TextView tvHeaderText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.grpHeader = grpHeader;
    this.separatorHeader = separatorHeader;
    this.tvHeaderNoItem = tvHeaderNoItem;
    this.tvHeaderText = tvHeaderText;
  }

  @NonNull
  public static ListItemDistributorsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemDistributorsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot false, the root only supplies layout params and the
    // inflated view is not added to it.
    return ViewDataBinding.<ListItemDistributorsHeaderBinding>inflateInternal(inflater, R.layout.list_item_distributors_header, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemDistributorsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemDistributorsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null root and no attachment, so the returned root has no parent and the caller must
    // add it to a container.
    return ViewDataBinding.<ListItemDistributorsHeaderBinding>inflateInternal(inflater, R.layout.list_item_distributors_header, null, false, component);
  }

  public static ListItemDistributorsHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemDistributorsHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from list_item_distributors_header, because the
    // runtime resolves the binding class by that layout id.
    return (ListItemDistributorsHeaderBinding)bind(component, view, R.layout.list_item_distributors_header);
  }
}
