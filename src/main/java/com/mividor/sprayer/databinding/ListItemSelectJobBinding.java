/*
 * Declares the list_item_select_job row binding: typed fields for the job name and address text
 * views, a bindable job property, and static factories. The factories inflate the layout or attach
 * to an inflated view. Those without a component use DataBindingUtil's default one and defer to
 * the overloads that pass R.layout.list_item_select_job to ViewDataBinding. Subclasses implement
 * setJob. ListItemSelectJobBindingImpl stores the job in mJob, flags a rebind, and later copies
 * the job's name and address into the two text views.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;
import com.mividor.sprayer.webservice.Wrapper;

public abstract class ListItemSelectJobBinding extends ViewDataBinding {
  @Bindable
  protected Wrapper.JobHistoryTarget mJob;

  @NonNull
  public final TextView tvJobAddress;

  @NonNull
  public final TextView tvJobName;

  protected ListItemSelectJobBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvJobAddress, TextView tvJobName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvJobAddress = tvJobAddress;
    this.tvJobName = tvJobName;
  }

  /**
   * Implementations must store job in mJob so that getJob and the next binding pass see it. In
   * ListItemSelectJobBindingImpl, passing null blanks both text views.
   */
  public abstract void setJob(@Nullable Wrapper.JobHistoryTarget job);

  @Nullable
  public Wrapper.JobHistoryTarget getJob() {
    return mJob;
  }

  @NonNull
  public static ListItemSelectJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemSelectJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemSelectJobBinding>inflateInternal(inflater, R.layout.list_item_select_job, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemSelectJobBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemSelectJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemSelectJobBinding>inflateInternal(inflater, R.layout.list_item_select_job, null, false, component);
  }

  public static ListItemSelectJobBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemSelectJobBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemSelectJobBinding)bind(component, view, R.layout.list_item_select_job);
  }
}
