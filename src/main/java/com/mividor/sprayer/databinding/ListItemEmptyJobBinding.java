/*
 * Abstract data-binding for the empty-job list item, holding one bindable String, mTitleMessage,
 * and no view fields. Subclasses implement setTitleMessage to store the value and schedule a
 * rebind, and getTitleMessage returns whatever was last stored. The inflate and bind overloads
 * resolve R.layout.list_item_empty_job through the data-binding runtime, using DataBindingUtil's
 * default component when none is passed.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;

public abstract class ListItemEmptyJobBinding extends ViewDataBinding {
  @Bindable
  protected String mTitleMessage;

  protected ListItemEmptyJobBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations must store the value and mark the binding dirty so the message reaches the
   * view on the next rebind.
   */
  public abstract void setTitleMessage(@Nullable String titleMessage);

  @Nullable
  public String getTitleMessage() {
    // Returns null until a message has been set.
    return mTitleMessage;
  }

  @NonNull
  public static ListItemEmptyJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemEmptyJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemEmptyJobBinding>inflateInternal(inflater, R.layout.list_item_empty_job, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemEmptyJobBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemEmptyJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller attaches the returned root.
    return ViewDataBinding.<ListItemEmptyJobBinding>inflateInternal(inflater, R.layout.list_item_empty_job, null, false, component);
  }

  public static ListItemEmptyJobBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemEmptyJobBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having come from list_item_empty_job.
    return (ListItemEmptyJobBinding)bind(component, view, R.layout.list_item_empty_job);
  }
}
