/*
 * Exposes the RecyclerView of the leave-companies layout and the ways to obtain its binding. A
 * subclass scans the layout and passes the list to the protected constructor, which stores it in a
 * final field. The inflate overloads with a component argument call inflateInternal with
 * fragment_leave_companies_list. The overloads without one fill in DataBindingUtil's default
 * component first. bind attaches a binding to an already inflated root of the same layout.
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
 * Data-binding base for fragment_leave_companies_list, the list of companies that can be left.
 */
public abstract class FragmentLeaveCompaniesListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvCompanies;

  /**
   * The local field count goes straight to ViewDataBinding; the subclass passes 0 since this
   * layout observes nothing.
   */
  protected FragmentLeaveCompaniesListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvCompanies) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvCompanies = rvCompanies;
  }

  @NonNull
  public static FragmentLeaveCompaniesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal hands the layout id to DataBinderMapperImpl, which builds the Impl.
   */
  @NonNull
  @Deprecated
  public static FragmentLeaveCompaniesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLeaveCompaniesListBinding>inflateInternal(inflater, R.layout.fragment_leave_companies_list, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent and without attaching, so the root's placement is left to the
   * caller.
   */
  @NonNull
  public static FragmentLeaveCompaniesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLeaveCompaniesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLeaveCompaniesListBinding>inflateInternal(inflater, R.layout.fragment_leave_companies_list, null, false, component);
  }

  /**
   * Takes a root already inflated from fragment_leave_companies_list and binds it with the default
   * component.
   */
  public static FragmentLeaveCompaniesListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLeaveCompaniesListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLeaveCompaniesListBinding)bind(component, view, R.layout.fragment_leave_companies_list);
  }
}
