/*
 * Holds the RecyclerView of the fragment_error_code_history layout and gives static ways to
 * inflate it or to bind an existing root. Each overload that takes no component passes
 * DataBindingUtil's default component to its counterpart. The counterpart gives the layout id to
 * ViewDataBinding, and a subclass hands the found list to the protected constructor.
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
 * Abstract; the subclass for this layout finds the list view and handles rebinding.
 */
public abstract class FragmentErrorCodeHistoryBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvErrors;

  protected FragmentErrorCodeHistoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvErrors) {
    super(_bindingComponent, _root, _localFieldCount);
    // Only the reference is kept; adapter setup is not done here.
    this.rvErrors = rvErrors;
  }

  @NonNull
  public static FragmentErrorCodeHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root provides layout parameters even when attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentErrorCodeHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null component is passed through unchanged.
    return ViewDataBinding.<FragmentErrorCodeHistoryBinding>inflateInternal(inflater, R.layout.fragment_error_code_history, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentErrorCodeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentErrorCodeHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentErrorCodeHistoryBinding>inflateInternal(inflater, R.layout.fragment_error_code_history, null, false, component);
  }

  public static FragmentErrorCodeHistoryBinding bind(@NonNull View view) {
    // view must be the root of a fragment_error_code_history hierarchy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static FragmentErrorCodeHistoryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on this layout id producing this binding type.
    return (FragmentErrorCodeHistoryBinding)bind(component, view, R.layout.fragment_error_code_history);
  }
}
