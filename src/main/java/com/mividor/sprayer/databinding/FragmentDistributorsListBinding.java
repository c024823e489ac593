/*
 * Exposes the list of the fragment_distributors_list layout and a text view beside it, and offers
 * static ways to inflate the layout or to bind an existing root. Every overload without a
 * component adds DataBindingUtil's default component and delegates. The component overloads give
 * the layout id to ViewDataBinding, and a subclass passes both found views into the protected
 * constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import com.mividor.sprayer.R;

/**
 * Abstract; the subclass for this layout does the view lookup and rebinding.
 */
public abstract class FragmentDistributorsListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvDistributorsList;

  /**
   * A separate view from the list, so callers can toggle the two independently.
   */
  @NonNull
  public final TextView tvNoDistributors;

  /**
   * Both views arrive already found; the constructor only stores them after the superclass is set
   * up.
   */
  protected FragmentDistributorsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvDistributorsList, TextView tvNoDistributors) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvDistributorsList = rvDistributorsList;
    this.tvNoDistributors = tvNoDistributors;
  }

  @NonNull
  public static FragmentDistributorsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root is still used for layout parameters only.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentDistributorsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null component is passed on unchanged.
    return ViewDataBinding.<FragmentDistributorsListBinding>inflateInternal(inflater, R.layout.fragment_distributors_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDistributorsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentDistributorsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDistributorsListBinding>inflateInternal(inflater, R.layout.fragment_distributors_list, null, false, component);
  }

  public static FragmentDistributorsListBinding bind(@NonNull View view) {
    // view must be the root of a fragment_distributors_list hierarchy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static FragmentDistributorsListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on this layout id yielding this binding type.
    return (FragmentDistributorsListBinding)bind(component, view, R.layout.fragment_distributors_list);
  }
}
