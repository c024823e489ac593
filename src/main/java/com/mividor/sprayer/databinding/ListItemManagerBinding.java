/*
 * Holds the three text views of an inflated list_item_manager row as final fields, so a caller can
 * set a row's text without looking views up. Every static factory ends in
 * ViewDataBinding.inflateInternal or bind. Either call builds the concrete binding, which finds
 * the views and passes them to the protected constructor. The fields never change after that, and
 * the non-deprecated overloads only add DataBindingUtil's default component.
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

/**
 * Binding for the list_item_manager layout, one company user row: name, phone number and level.
 */
public abstract class ListItemManagerBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhoneNumber;

  /**
   * Protected, so a subclass looks up and casts the views itself and passes them in the fixed
   * order level, name, phone number.
   */
  protected ListItemManagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvLevel, TextView tvName, TextView tvPhoneNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvLevel = tvLevel;
    this.tvName = tvName;
    this.tvPhoneNumber = tvPhoneNumber;
  }

  /**
   * With attachToRoot false, root only supplies layout params and the row comes back unattached.
   */
  @NonNull
  public static ListItemManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemManagerBinding>inflateInternal(inflater, R.layout.list_item_manager, root, attachToRoot, component);
  }

  /**
   * No parent is passed, so LayoutInflater drops the layout_width and layout_height set on the
   * row's root.
   */
  @NonNull
  public static ListItemManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemManagerBinding>inflateInternal(inflater, R.layout.list_item_manager, null, false, component);
  }

  public static ListItemManagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id tells the lookup which binding class to build for view.
   */
  @Deprecated
  public static ListItemManagerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemManagerBinding)bind(component, view, R.layout.list_item_manager);
  }
}
