/*
 * Abstract binding type for the list_item_maintanence_record_update_item layout, exposing seven
 * TextViews of that layout as final fields. Callers create it only through the static overloads.
 * Those without a component use DataBindingUtil's default component and forward to the deprecated
 * ones, which pass the layout ID to ViewDataBinding to inflate the tree and build the matching
 * binding. The fields never change after construction, so a reused item view keeps the same
 * references.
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

public abstract class ListItemMaintanenceRecordUpdateItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvFirstName;

  @NonNull
  public final TextView tvLastName;

  @NonNull
  public final TextView tvMaintenanceUpdateIsCompleted;

  @NonNull
  public final TextView tvMaintenanceUpdateNotes;

  @NonNull
  public final TextView tvUpdateComponent;

  @NonNull
  public final TextView tvUpdatePriority;

  /**
   * All seven parameters share the TextView type, so the compiler cannot catch arguments passed in
   * the wrong order. The subclass must follow this alphabetical order.
   */
  protected ListItemMaintanenceRecordUpdateItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvDate, TextView tvFirstName, TextView tvLastName,
      TextView tvMaintenanceUpdateIsCompleted, TextView tvMaintenanceUpdateNotes,
      TextView tvUpdateComponent, TextView tvUpdatePriority) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvDate = tvDate;
    this.tvFirstName = tvFirstName;
    this.tvLastName = tvLastName;
    this.tvMaintenanceUpdateIsCompleted = tvMaintenanceUpdateIsCompleted;
    this.tvMaintenanceUpdateNotes = tvMaintenanceUpdateNotes;
    this.tvUpdateComponent = tvUpdateComponent;
    this.tvUpdatePriority = tvUpdatePriority;
  }

  @NonNull
  public static ListItemMaintanenceRecordUpdateItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemMaintanenceRecordUpdateItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // When root is given, it supplies layout params, and attachToRoot decides whether the item is
    // also added to it.
    return ViewDataBinding.<ListItemMaintanenceRecordUpdateItemBinding>inflateInternal(inflater, R.layout.list_item_maintanence_record_update_item, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemMaintanenceRecordUpdateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemMaintanenceRecordUpdateItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent, so the XML layout params of the item root are not applied.
    return ViewDataBinding.<ListItemMaintanenceRecordUpdateItemBinding>inflateInternal(inflater, R.layout.list_item_maintanence_record_update_item, null, false, component);
  }

  public static ListItemMaintanenceRecordUpdateItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemMaintanenceRecordUpdateItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passing the layout ID lets the inherited bind build the right binding, which the cast
    // narrows.
    return (ListItemMaintanenceRecordUpdateItemBinding)bind(component, view, R.layout.list_item_maintanence_record_update_item);
  }
}
