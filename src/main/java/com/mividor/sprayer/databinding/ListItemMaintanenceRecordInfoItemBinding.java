/*
 * Abstract binding type for the list_item_maintanence_record_info_item layout, exposing its two
 * TextViews as final fields. The overloads without a component argument fill in DataBindingUtil's
 * default component and forward to the deprecated ones. Those pass the layout ID to
 * ViewDataBinding, which inflates the layout and binds it in one step.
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

public abstract class ListItemMaintanenceRecordInfoItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvTitle;

  /**
   * A subclass supplies both views, already found in the layout; _localFieldCount is handed
   * unchanged to ViewDataBinding.
   */
  protected ListItemMaintanenceRecordInfoItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvData, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvData = tvData;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ListItemMaintanenceRecordInfoItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemMaintanenceRecordInfoItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // When root is not null, it also supplies layout params for the inflated item root.
    return ViewDataBinding.<ListItemMaintanenceRecordInfoItemBinding>inflateInternal(inflater, R.layout.list_item_maintanence_record_info_item, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemMaintanenceRecordInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemMaintanenceRecordInfoItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same call with no parent, for views that a caller will place itself.
    return ViewDataBinding.<ListItemMaintanenceRecordInfoItemBinding>inflateInternal(inflater, R.layout.list_item_maintanence_record_info_item, null, false, component);
  }

  public static ListItemMaintanenceRecordInfoItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemMaintanenceRecordInfoItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited bind picks the binding for this layout ID, and the cast narrows its result.
    return (ListItemMaintanenceRecordInfoItemBinding)bind(component, view, R.layout.list_item_maintanence_record_info_item);
  }
}
