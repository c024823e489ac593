/*
 * Declares the two typed TextViews and the bindable UsersDailySummaryItem for the
 * list_item_job_sprayer_detail row. The subclass receives the views in constructor order and
 * implements setItem, which stores mItem and schedules a rebind; getItem reads the field back.
 * Every static inflate and bind overload resolves through ViewDataBinding with this layout id,
 * using DataBindingUtil's default component unless one is supplied.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;
import com.mividor.sprayer.webservice.model.jobSummary.UsersDailySummaryItem;

public abstract class ListItemJobSprayerDetailBinding extends ViewDataBinding {
  /**
   * Both view fields are final and assigned once in the constructor.
   */
  @NonNull
  public final TextView tvFieldReport;

  @NonNull
  public final TextView tvSprayerNickName;

  @Bindable
  protected UsersDailySummaryItem mItem;

  /**
   * tvFieldReport comes before tvSprayerNickName; swapping them at the call site still compiles
   * since both are TextViews.
   */
  protected ListItemJobSprayerDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvFieldReport, TextView tvSprayerNickName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvFieldReport = tvFieldReport;
    this.tvSprayerNickName = tvSprayerNickName;
  }

  /**
   * Null is accepted; the implementation shown then clears the painter name and hides
   * tvFieldReport.
   */
  public abstract void setItem(@Nullable UsersDailySummaryItem item);

  @Nullable
  public UsersDailySummaryItem getItem() {
    return mItem;
  }

  @NonNull
  public static ListItemJobSprayerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the row to root; false only borrows root's layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemJobSprayerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemJobSprayerDetailBinding>inflateInternal(inflater, R.layout.list_item_job_sprayer_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemJobSprayerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemJobSprayerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so no layout params and no attachment.
    return ViewDataBinding.<ListItemJobSprayerDetailBinding>inflateInternal(inflater, R.layout.list_item_job_sprayer_detail, null, false, component);
  }

  public static ListItemJobSprayerDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemJobSprayerDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from list_item_job_sprayer_detail.
    return (ListItemJobSprayerDetailBinding)bind(component, view, R.layout.list_item_job_sprayer_detail);
  }
}
