/*
 * Abstract binding type for the list_item_maintanence_error_item layout; it exposes no child
 * views, only static ways to create one. Each overload without a component argument fills in
 * DataBindingUtil's default component and forwards to the deprecated overload. That overload hands
 * the layout ID to ViewDataBinding, which inflates and binds in one step.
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

public abstract class ListItemMaintanenceErrorItemBinding extends ViewDataBinding {
  /**
   * Protected so only subclasses build it; the values go straight to ViewDataBinding.
   */
  protected ListItemMaintanenceErrorItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ListItemMaintanenceErrorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemMaintanenceErrorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemMaintanenceErrorItemBinding>inflateInternal(inflater, R.layout.list_item_maintanence_error_item, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemMaintanenceErrorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemMaintanenceErrorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the root's layout params from XML are not applied.
    return ViewDataBinding.<ListItemMaintanenceErrorItemBinding>inflateInternal(inflater, R.layout.list_item_maintanence_error_item, null, false, component);
  }

  public static ListItemMaintanenceErrorItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemMaintanenceErrorItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited bind picks the concrete binding from the layout ID, and the cast narrows its
    // ViewDataBinding result to this type.
    return (ListItemMaintanenceErrorItemBinding)bind(component, view, R.layout.list_item_maintanence_error_item);
  }
}
