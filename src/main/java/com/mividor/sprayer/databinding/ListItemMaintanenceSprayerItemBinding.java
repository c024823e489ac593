/*
 * Abstract binding type for the list_item_maintanence_sprayer_item layout, exposing one ImageView
 * and two TextViews as final fields. The overloads without a component argument supply
 * DataBindingUtil's default component and forward to the deprecated ones. Those pass the layout ID
 * to ViewDataBinding, which inflates the layout and returns the matching binding.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;

public abstract class ListItemMaintanenceSprayerItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivPriority;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvSprayerNickName;

  /**
   * The subclass supplies the three views after locating them; _localFieldCount goes unchanged to
   * ViewDataBinding.
   */
  protected ListItemMaintanenceSprayerItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivPriority, TextView tvDate, TextView tvSprayerNickName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPriority = ivPriority;
    this.tvDate = tvDate;
    this.tvSprayerNickName = tvSprayerNickName;
  }

  @NonNull
  public static ListItemMaintanenceSprayerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemMaintanenceSprayerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal both inflates and binds, so the result already holds its views.
    return ViewDataBinding.<ListItemMaintanenceSprayerItemBinding>inflateInternal(inflater, R.layout.list_item_maintanence_sprayer_item, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemMaintanenceSprayerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemMaintanenceSprayerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller must add getRoot to a container itself.
    return ViewDataBinding.<ListItemMaintanenceSprayerItemBinding>inflateInternal(inflater, R.layout.list_item_maintanence_sprayer_item, null, false, component);
  }

  public static ListItemMaintanenceSprayerItemBinding bind(@NonNull View view) {
    // Forwards with the default component, which is null unless the app set one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemMaintanenceSprayerItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout ID decides which binding the inherited bind creates, and the cast narrows the
    // result.
    return (ListItemMaintanenceSprayerItemBinding)bind(component, view, R.layout.list_item_maintanence_sprayer_item);
  }
}
