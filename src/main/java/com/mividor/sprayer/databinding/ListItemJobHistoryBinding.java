/*
 * Declares the typed view fields and the bindable JobHistoryItem for the list_item_job_history
 * row. A subclass hands in the views in constructor order and implements setJob, which stores mJob
 * and schedules a rebind; getJob only reads that field back. The static inflate and bind overloads
 * all resolve through ViewDataBinding with R.layout.list_item_job_history, using DataBindingUtil's
 * default component unless the caller passes one.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;
import com.mividor.sprayer.webservice.model.JobHistoryItem;

public abstract class ListItemJobHistoryBinding extends ViewDataBinding {
  /**
   * The ten view fields are final and assigned only in the constructor, so they keep pointing at
   * the same views for the life of the binding.
   */
  @NonNull
  public final LinearLayout llExpanded;

  @NonNull
  public final AppCompatCheckBox rbJobHistoryEdit;

  @NonNull
  public final TextView tvAvgSprayPressure;

  @NonNull
  public final TextView tvCleaningGallons;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvGals;

  @NonNull
  public final TextView tvPainterName;

  @NonNull
  public final TextView tvSprayerName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTotalVolume;

  @Bindable
  protected JobHistoryItem mJob;

  /**
   * Views must arrive in exactly this order; since most are TextViews, a swap such as date for
   * gallons would still compile and silently bind the wrong view.
   */
  protected ListItemJobHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llExpanded, AppCompatCheckBox rbJobHistoryEdit, TextView tvAvgSprayPressure,
      TextView tvCleaningGallons, TextView tvDate, TextView tvGals, TextView tvPainterName,
      TextView tvSprayerName, TextView tvTime, TextView tvTotalVolume) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llExpanded = llExpanded;
    this.rbJobHistoryEdit = rbJobHistoryEdit;
    this.tvAvgSprayPressure = tvAvgSprayPressure;
    this.tvCleaningGallons = tvCleaningGallons;
    this.tvDate = tvDate;
    this.tvGals = tvGals;
    this.tvPainterName = tvPainterName;
    this.tvSprayerName = tvSprayerName;
    this.tvTime = tvTime;
    this.tvTotalVolume = tvTotalVolume;
  }

  /**
   * Null is accepted; in the implementation shown, a null job blanks the bound texts and hides the
   * expanded panel and both check boxes.
   */
  public abstract void setJob(@Nullable JobHistoryItem job);

  @Nullable
  public JobHistoryItem getJob() {
    return mJob;
  }

  @NonNull
  public static ListItemJobHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component overload; the row is attached to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemJobHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemJobHistoryBinding>inflateInternal(inflater, R.layout.list_item_job_history, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemJobHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the row carries no layout params from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemJobHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemJobHistoryBinding>inflateInternal(inflater, R.layout.list_item_job_history, null, false, component);
  }

  public static ListItemJobHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemJobHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from list_item_job_history.
    return (ListItemJobHistoryBinding)bind(component, view, R.layout.list_item_job_history);
  }
}
