/*
 * Abstract binding type for the list_item_maintanence_record_update_form layout. It holds a check
 * box, three TextInputLayout fields and a LinearLayout reference. All creation goes through the
 * static overloads: those without a component use DataBindingUtil's default and forward to the
 * deprecated ones. The deprecated ones give the layout ID to ViewDataBinding to inflate the tree
 * and build the binding. Fields are final and set once by the constructor.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;
import com.mividor.sprayer.util.TextInputLayout;

public abstract class ListItemMaintanenceRecordUpdateFormBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbMaintenanceCompleted;

  @NonNull
  public final LinearLayout llAddMaintenanceRoot;

  @NonNull
  public final TextInputLayout tilDetails;

  @NonNull
  public final TextInputLayout tilRequestComponent;

  @NonNull
  public final TextInputLayout tilRequestPriority;

  /**
   * The subclass passes views in this parameter order, which differs from the field order above.
   * Swapping two of the TextInputLayout arguments would still compile but would bind the wrong
   * view.
   */
  protected ListItemMaintanenceRecordUpdateFormBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox cbMaintenanceCompleted, LinearLayout llAddMaintenanceRoot,
      TextInputLayout tilDetails, TextInputLayout tilRequestComponent,
      TextInputLayout tilRequestPriority) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbMaintenanceCompleted = cbMaintenanceCompleted;
    this.llAddMaintenanceRoot = llAddMaintenanceRoot;
    this.tilDetails = tilDetails;
    this.tilRequestComponent = tilRequestComponent;
    this.tilRequestPriority = tilRequestPriority;
  }

  @NonNull
  public static ListItemMaintanenceRecordUpdateFormBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemMaintanenceRecordUpdateFormBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // root, when not null, supplies layout params for the inflated root even if attachToRoot is
    // false.
    return ViewDataBinding.<ListItemMaintanenceRecordUpdateFormBinding>inflateInternal(inflater, R.layout.list_item_maintanence_record_update_form, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemMaintanenceRecordUpdateFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemMaintanenceRecordUpdateFormBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and false, so nothing is attached.
    return ViewDataBinding.<ListItemMaintanenceRecordUpdateFormBinding>inflateInternal(inflater, R.layout.list_item_maintanence_record_update_form, null, false, component);
  }

  public static ListItemMaintanenceRecordUpdateFormBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemMaintanenceRecordUpdateFormBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout ID lets the inherited bind choose the right binding, and the cast narrows its
    // result.
    return (ListItemMaintanenceRecordUpdateFormBinding)bind(component, view, R.layout.list_item_maintanence_record_update_form);
  }
}
