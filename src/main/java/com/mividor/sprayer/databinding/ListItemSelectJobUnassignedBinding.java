/*
 * Gives typed access to the check-mark image and the unassigned text view of the
 * list_item_select_job_unassigned layout. It builds instances by inflating that layout or by
 * binding to an already inflated view. Factories without a component argument use
 * DataBindingUtil.getDefaultComponent() and defer to deprecated overloads that pass the layout
 * resource to ViewDataBinding. No bindable variable is declared, so whoever holds the binding
 * updates the views directly.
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

public abstract class ListItemSelectJobUnassignedBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgCheckMark;

  @NonNull
  public final TextView tvJobUnassigned;

  /**
   * Views are stored in final fields in parameter order: check mark first, then the text view.
   */
  protected ListItemSelectJobUnassignedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgCheckMark, TextView tvJobUnassigned) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgCheckMark = imgCheckMark;
    this.tvJobUnassigned = tvJobUnassigned;
  }

  @NonNull
  public static ListItemSelectJobUnassignedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemSelectJobUnassignedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates list_item_select_job_unassigned, optionally into root, and returns
    // the binding for it.
    return ViewDataBinding.<ListItemSelectJobUnassignedBinding>inflateInternal(inflater, R.layout.list_item_select_job_unassigned, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemSelectJobUnassignedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemSelectJobUnassignedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemSelectJobUnassignedBinding>inflateInternal(inflater, R.layout.list_item_select_job_unassigned, null, false, component);
  }

  public static ListItemSelectJobUnassignedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemSelectJobUnassignedBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks the binding up by the layout id and casts the result to this class.
    return (ListItemSelectJobUnassignedBinding)bind(component, view, R.layout.list_item_select_job_unassigned);
  }
}
