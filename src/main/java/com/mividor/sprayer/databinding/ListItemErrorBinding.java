/*
 * Abstract data-binding for the error list item, exposing three TextViews (code, name, timestamp)
 * as final fields and declaring no bindable variables, so callers fill the text themselves. Every
 * inflate overload leads to inflateInternal, and both bind overloads to the base bind, each with
 * R.layout.list_item_error. Overloads without a component argument supply DataBindingUtil's
 * default component.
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

public abstract class ListItemErrorBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTimestamp;

  /**
   * The subclass passes views already resolved from its binding slots, in the parameter order
   * shown.
   */
  protected ListItemErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCode, TextView tvName, TextView tvTimestamp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCode = tvCode;
    this.tvName = tvName;
    this.tvTimestamp = tvTimestamp;
  }

  @NonNull
  public static ListItemErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root supplies layout params. The view is added to it only when attachToRoot is
    // true.
    return ViewDataBinding.<ListItemErrorBinding>inflateInternal(inflater, R.layout.list_item_error, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the returned root must be attached by the caller.
    return ViewDataBinding.<ListItemErrorBinding>inflateInternal(inflater, R.layout.list_item_error, null, false, component);
  }

  public static ListItemErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemErrorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from list_item_error.
    return (ListItemErrorBinding)bind(component, view, R.layout.list_item_error);
  }
}
