/*
 * Abstract data-binding for one job card in a list. It exposes the card, two LinearLayouts and six
 * TextViews as final fields, plus a bindable JobItem in mJob. Subclasses implement setJob to store
 * the job and schedule a rebind, and getJob returns the last job set, or null before any. The
 * inflate and bind overloads resolve R.layout.list_item_job through the data-binding runtime,
 * passing DataBindingUtil's default component when none is given. Only the address and name views
 * are filled from the job by ListItemJobBindingImpl; the remaining views are left for callers.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;
import com.mividor.sprayer.webservice.model.JobItem;

public abstract class ListItemJobBinding extends ViewDataBinding {
  @NonNull
  public final CardView cv;

  @NonNull
  public final LinearLayout llAddress;

  @NonNull
  public final LinearLayout llInner;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvGals;

  @NonNull
  public final TextView tvJobName;

  @NonNull
  public final TextView tvManagers;

  @NonNull
  public final TextView tvPainterName;

  /**
   * Written directly by the implementation in setJob and read during executeBindings.
   */
  @Bindable
  protected JobItem mJob;

  /**
   * The parameter order must match the subclass's super call, which passes binding slots out of
   * numeric order.
   */
  protected ListItemJobBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cv, LinearLayout llAddress, LinearLayout llInner, TextView tvAddress,
      TextView tvDate, TextView tvGals, TextView tvJobName, TextView tvManagers,
      TextView tvPainterName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cv = cv;
    this.llAddress = llAddress;
    this.llInner = llInner;
    this.tvAddress = tvAddress;
    this.tvDate = tvDate;
    this.tvGals = tvGals;
    this.tvJobName = tvJobName;
    this.tvManagers = tvManagers;
    this.tvPainterName = tvPainterName;
  }

  /**
   * Implementations must mark the binding dirty so the new job's fields reach the views on the
   * next rebind.
   */
  public abstract void setJob(@Nullable JobItem job);

  @Nullable
  public JobItem getJob() {
    return mJob;
  }

  @NonNull
  public static ListItemJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root only lends layout params unless attachToRoot is true.
    return ViewDataBinding.<ListItemJobBinding>inflateInternal(inflater, R.layout.list_item_job, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemJobBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller attaches the returned root.
    return ViewDataBinding.<ListItemJobBinding>inflateInternal(inflater, R.layout.list_item_job, null, false, component);
  }

  public static ListItemJobBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemJobBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from list_item_job.
    return (ListItemJobBinding)bind(component, view, R.layout.list_item_job);
  }
}
