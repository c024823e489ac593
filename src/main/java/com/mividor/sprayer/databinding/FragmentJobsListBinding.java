/*
 * Gives the jobs-list layout a typed handle to its RecyclerView plus the static inflate and bind
 * entry points. Each inflate overload either supplies the default DataBindingComponent or passes
 * the given one to inflateInternal with the fragment_jobs_list layout id. bind wraps a tree that
 * was inflated elsewhere. The subclass passes the list in through the constructor, and the
 * reference is fixed from then on.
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
 * Data-binding base for fragment_jobs_list, one page of the jobs pager.
 */
public abstract class FragmentJobsListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvJobs;

  /**
   * The subclass decides the local field count; for this layout it passes 0 because nothing is
   * observed.
   */
  protected FragmentJobsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvJobs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvJobs = rvJobs;
  }

  @NonNull
  public static FragmentJobsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal hands the layout id to DataBinderMapperImpl, which builds the Impl.
   */
  @NonNull
  @Deprecated
  public static FragmentJobsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentJobsListBinding>inflateInternal(inflater, R.layout.fragment_jobs_list, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so placing the returned root in a container is
   * up to the caller.
   */
  @NonNull
  public static FragmentJobsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentJobsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentJobsListBinding>inflateInternal(inflater, R.layout.fragment_jobs_list, null, false, component);
  }

  /**
   * Finds or creates the binding for an existing root of fragment_jobs_list, using the default
   * component.
   */
  public static FragmentJobsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentJobsListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentJobsListBinding)bind(component, view, R.layout.fragment_jobs_list);
  }
}
