/*
 * Declares the typed view fields for a distributor row and the static entry points that create or
 * look up such a binding. Every inflate overload ends in ViewDataBinding.inflateInternal with the
 * list_item_distributors layout. Every bind overload ends in ViewDataBinding.bind with the same
 * layout id, so callers get an instance typed as this class. The overloads without a component
 * argument fill in DataBindingUtil.getDefaultComponent().
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;

/**
 * Binding for the list_item_distributors layout; the root row is grpDistributors.
 */
public abstract class ListItemDistributorsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout grpDistributors;

  @NonNull
  public final ImageView ivDistributorsChainIcon;

  @NonNull
  public final ImageView ivDistributorsIcon;

  @NonNull
  public final TextView tvDistributorsText;

  /**
   * Subclasses pass the views they resolved from the layout, and the fields are final, so each
   * binding keeps the same view references for its lifetime.
   */
  protected ListItemDistributorsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout grpDistributors, ImageView ivDistributorsChainIcon, ImageView ivDistributorsIcon,
      TextView tvDistributorsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.grpDistributors = grpDistributors;
    this.ivDistributorsChainIcon = ivDistributorsChainIcon;
    this.ivDistributorsIcon = ivDistributorsIcon;
    this.tvDistributorsText = tvDistributorsText;
  }

  @NonNull
  public static ListItemDistributorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemDistributorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemDistributorsBinding>inflateInternal(inflater, R.layout.list_item_distributors, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemDistributorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemDistributorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the inflated row is not attached and
    // its root layout params are not resolved against any parent; the caller must add the view
    // itself.
    return ViewDataBinding.<ListItemDistributorsBinding>inflateInternal(inflater, R.layout.list_item_distributors, null, false, component);
  }

  public static ListItemDistributorsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemDistributorsBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for a view already inflated from list_item_distributors,
    // then casts the result to this type.
    return (ListItemDistributorsBinding)bind(component, view, R.layout.list_item_distributors);
  }
}
