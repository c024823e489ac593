/*
 * Gives typed access to a list row from list_item_distributors_apps: a check box, a LinearLayout,
 * an icon and a text view, held as final fields. The static inflate and bind factories end in
 * ViewDataBinding with this layout's id. The implementation subclass fills the fields through the
 * protected constructor. The component-free overloads pass DataBindingUtil's default component to
 * the deprecated ones.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;

/**
 * Binding for the list_item_distributors_apps layout; the root row is grpDistributors.
 */
public abstract class ListItemDistributorsAppsBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbDistributorsCheck;

  @NonNull
  public final LinearLayout grpDistributors;

  @NonNull
  public final ImageView ivDistributorsIcon;

  @NonNull
  public final TextView tvDistributorsText;

  /**
   * Arguments are matched by position to the four fields. Their types all differ, so passing them
   * in the wrong order fails to compile.
   */
  protected ListItemDistributorsAppsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox cbDistributorsCheck, LinearLayout grpDistributors,
      ImageView ivDistributorsIcon, TextView tvDistributorsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbDistributorsCheck = cbDistributorsCheck;
    this.grpDistributors = grpDistributors;
    this.ivDistributorsIcon = ivDistributorsIcon;
    this.tvDistributorsText = tvDistributorsText;
  }

  @NonNull
  public static ListItemDistributorsAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot are passed to the inflation unchanged; with attachToRoot true the row
    // is added to root at once.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemDistributorsAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemDistributorsAppsBinding>inflateInternal(inflater, R.layout.list_item_distributors_apps, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemDistributorsAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemDistributorsAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemDistributorsAppsBinding>inflateInternal(inflater, R.layout.list_item_distributors_apps, null, false, component);
  }

  /**
   * Wraps a row that is already inflated, such as one being reused, instead of inflating a new
   * one.
   */
  public static ListItemDistributorsAppsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemDistributorsAppsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemDistributorsAppsBinding)bind(component, view, R.layout.list_item_distributors_apps);
  }
}
