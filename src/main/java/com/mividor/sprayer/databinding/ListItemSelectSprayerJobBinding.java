/*
 * Holds the check mark, job name and job address views of the list_item_select_sprayer_job layout.
 * It is obtained through static factories that inflate the layout, optionally into a parent, or
 * bind to an already inflated view. Each component-less factory supplies DataBindingUtil's default
 * component and forwards to a deprecated overload that passes
 * R.layout.list_item_select_sprayer_job to ViewDataBinding. Unlike ListItemSelectJobBinding, it
 * declares no job variable, so code that holds the binding fills the text views.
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

public abstract class ListItemSelectSprayerJobBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgCheckMark;

  @NonNull
  public final TextView tvJobAddress;

  @NonNull
  public final TextView tvJobName;

  /**
   * Views arrive in the order check mark, address, name and are stored unchanged in final fields.
   */
  protected ListItemSelectSprayerJobBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView imgCheckMark, TextView tvJobAddress, TextView tvJobName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgCheckMark = imgCheckMark;
    this.tvJobAddress = tvJobAddress;
    this.tvJobName = tvJobName;
  }

  @NonNull
  public static ListItemSelectSprayerJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemSelectSprayerJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemSelectSprayerJobBinding>inflateInternal(inflater, R.layout.list_item_select_sprayer_job, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemSelectSprayerJobBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemSelectSprayerJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Builds the row with no parent, so it is neither attached nor given parent layout params.
    return ViewDataBinding.<ListItemSelectSprayerJobBinding>inflateInternal(inflater, R.layout.list_item_select_sprayer_job, null, false, component);
  }

  public static ListItemSelectSprayerJobBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemSelectSprayerJobBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ListItemSelectSprayerJobBinding)bind(component, view, R.layout.list_item_select_sprayer_job);
  }
}
