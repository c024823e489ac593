/*
 * Gives typed access to the job history list, the bar that holds the edit actions and the two
 * action labels in that bar, and provides the static ways to create the binding. Every inflate
 * overload ends in ViewDataBinding.inflateInternal and every bind overload ends in
 * ViewDataBinding.bind, both keyed by R.layout.fragment_job_history. The overloads without a
 * component use DataBindingUtil.getDefaultComponent(). A subclass passes the views it found to the
 * protected constructor, which stores each one once.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mividor.sprayer.R;

/**
 * Data-binding base for fragment_job_history: the history list and the edit bar with mark
 * all and move to.
 */
public abstract class FragmentJobHistoryBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final RecyclerView rvJobHistory;

  @NonNull
  public final TextView tvMarkAll;

  @NonNull
  public final TextView tvMoveTo;

  /**
   * Views are stored in the order llEdit, rvJobHistory, tvMarkAll, tvMoveTo. The last two are both
   * TextViews, so a subclass that swaps them still compiles but wires each action to the wrong
   * label.
   */
  protected FragmentJobHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llEdit, RecyclerView rvJobHistory, TextView tvMarkAll, TextView tvMoveTo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llEdit = llEdit;
    this.rvJobHistory = rvJobHistory;
    this.tvMarkAll = tvMarkAll;
    this.tvMoveTo = tvMoveTo;
  }

  @NonNull
  public static FragmentJobHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the view is added to root. With false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal hands the layout id to DataBinderMapperImpl, which builds the Impl.
   */
  @NonNull
  @Deprecated
  public static FragmentJobHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentJobHistoryBinding>inflateInternal(inflater, R.layout.fragment_job_history, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentJobHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentJobHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the view is returned detached and its root element's layout
    // parameters are ignored.
    return ViewDataBinding.<FragmentJobHistoryBinding>inflateInternal(inflater, R.layout.fragment_job_history, null, false, component);
  }

  public static FragmentJobHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentJobHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides which binding is built, so view must be the root of
    // fragment_job_history for the cast to hold.
    return (FragmentJobHistoryBinding)bind(component, view, R.layout.fragment_job_history);
  }
}
