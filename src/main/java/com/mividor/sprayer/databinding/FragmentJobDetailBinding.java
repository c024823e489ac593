/*
 * Holds typed references to the job detail layout: a bar chart, a list of sprayers, a nested
 * binding for an included job item, and several text rows, plus the JobItem this screen shows.
 * Callers hand the job to setJob, which a subclass implements. getJob reads back the protected
 * mJob field, and @Bindable marks it as a property that data binding can observe. The static
 * inflate and bind overloads fill in DataBindingUtil's default component where none is given and
 * hand the fragment_job_detail layout id to ViewDataBinding.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.mividor.sprayer.R;
import com.mividor.sprayer.webservice.model.JobItem;

/**
 * Abstract; the subclass supplies view lookup, setJob and the rebind logic.
 */
public abstract class FragmentJobDetailBinding extends ViewDataBinding {
  /**
   * Chart view from the MPAndroidChart library, which the com.github.mikephil.charting package
   * provides.
   */
  @NonNull
  public final BarChart barCharView;

  @NonNull
  public final ImageView ivJobStatusDropDown;

  /**
   * A binding for an included layout rather than a single view; its own fields give access to the
   * views inside it.
   */
  @NonNull
  public final ListItemJobBinding listItemJob;

  @NonNull
  public final LinearLayout llJobHistory;

  @NonNull
  public final LinearLayout llJobOrderSupplies;

  @NonNull
  public final LinearLayout llJobStatus;

  @NonNull
  public final RecyclerView rcJobSprayers;

  @NonNull
  public final TextView tvChartTotal;

  @NonNull
  public final TextView tvDatePicker;

  @NonNull
  public final TextView tvJobGallonHistory;

  @NonNull
  public final TextView tvJobOrderSupplies;

  @NonNull
  public final TextView tvJobStatus;

  @NonNull
  public final TextView tvJobStatusLabel;

  /**
   * Separate from the chart, so the chart and this text can be shown or hidden independently.
   */
  @NonNull
  public final TextView tvNoChartData;

  /**
   * Declared as a plain View, so only View methods such as visibility are available without a
   * cast.
   */
  @NonNull
  public final View viewSeparatorJobGallonHistory;

  @NonNull
  public final View vwDividerOrderSupplies;

  /**
   * Starts as null, so getJob returns null until a subclass stores a job.
   */
  @Bindable
  protected JobItem mJob;

  /**
   * Sixteen views arrive in a fixed order; each is stored in the field of the same name.
   */
  protected FragmentJobDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BarChart barCharView, ImageView ivJobStatusDropDown, ListItemJobBinding listItemJob,
      LinearLayout llJobHistory, LinearLayout llJobOrderSupplies, LinearLayout llJobStatus,
      RecyclerView rcJobSprayers, TextView tvChartTotal, TextView tvDatePicker,
      TextView tvJobGallonHistory, TextView tvJobOrderSupplies, TextView tvJobStatus,
      TextView tvJobStatusLabel, TextView tvNoChartData, View viewSeparatorJobGallonHistory,
      View vwDividerOrderSupplies) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barCharView = barCharView;
    this.ivJobStatusDropDown = ivJobStatusDropDown;
    this.listItemJob = listItemJob;
    this.llJobHistory = llJobHistory;
    this.llJobOrderSupplies = llJobOrderSupplies;
    this.llJobStatus = llJobStatus;
    this.rcJobSprayers = rcJobSprayers;
    this.tvChartTotal = tvChartTotal;
    this.tvDatePicker = tvDatePicker;
    this.tvJobGallonHistory = tvJobGallonHistory;
    this.tvJobOrderSupplies = tvJobOrderSupplies;
    this.tvJobStatus = tvJobStatus;
    this.tvJobStatusLabel = tvJobStatusLabel;
    this.tvNoChartData = tvNoChartData;
    this.viewSeparatorJobGallonHistory = viewSeparatorJobGallonHistory;
    this.vwDividerOrderSupplies = vwDividerOrderSupplies;
  }

  /**
   * Implemented by the subclass; the annotation allows null.
   */
  public abstract void setJob(@Nullable JobItem job);

  @Nullable
  public JobItem getJob() {
    // Returns the stored reference itself, not a copy.
    return mJob;
  }

  @NonNull
  public static FragmentJobDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root still supplies layout parameters to the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentJobDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null component is forwarded as given.
    return ViewDataBinding.<FragmentJobDetailBinding>inflateInternal(inflater, R.layout.fragment_job_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentJobDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentJobDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentJobDetailBinding>inflateInternal(inflater, R.layout.fragment_job_detail, null, false, component);
  }

  public static FragmentJobDetailBinding bind(@NonNull View view) {
    // view must be the root of a fragment_job_detail hierarchy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static FragmentJobDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding for this layout id being of this type.
    return (FragmentJobDetailBinding)bind(component, view, R.layout.fragment_job_detail);
  }
}
