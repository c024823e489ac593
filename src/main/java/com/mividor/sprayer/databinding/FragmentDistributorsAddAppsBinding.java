/*
 * Holds the single RecyclerView of the fragment_distributors_add_apps layout and offers static
 * ways to inflate that layout or to bind a root that already exists. Overloads without a component
 * pass DataBindingUtil's default component to the ones that take it. Those overloads hand the
 * layout id to ViewDataBinding, and the subclass for this layout passes the found RecyclerView
 * into the protected constructor.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mividor.sprayer.R;

/**
 * Abstract; the subclass for this layout supplies the view lookup and the rebind logic.
 */
public abstract class FragmentDistributorsAddAppsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvDistributorsList;

  protected FragmentDistributorsAddAppsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvDistributorsList) {
    super(_bindingComponent, _root, _localFieldCount);
    // Only the reference is stored; no adapter or layout manager is set here.
    this.rvDistributorsList = rvDistributorsList;
  }

  @NonNull
  public static FragmentDistributorsAddAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same layout-parameter rule as LayoutInflater: root supplies parameters even when
    // attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentDistributorsAddAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // component may be null and is forwarded as given.
    return ViewDataBinding.<FragmentDistributorsAddAppsBinding>inflateInternal(inflater, R.layout.fragment_distributors_add_apps, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDistributorsAddAppsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root view gets no layout parameters until it is added to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentDistributorsAddAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDistributorsAddAppsBinding>inflateInternal(inflater, R.layout.fragment_distributors_add_apps, null, false, component);
  }

  public static FragmentDistributorsAddAppsBinding bind(@NonNull View view) {
    // view must be the root of a view inflated from fragment_distributors_add_apps.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static FragmentDistributorsAddAppsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the binding for this layout id being of this type.
    return (FragmentDistributorsAddAppsBinding)bind(component, view, R.layout.fragment_distributors_add_apps);
  }
}
