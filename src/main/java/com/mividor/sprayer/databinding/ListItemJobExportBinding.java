/*
 * Gives typed access to the views of the list_item_job_export row through androidx data binding.
 * Every static inflate or bind call ends in a ViewDataBinding helper that is passed
 * R.layout.list_item_job_export, and the single tvExport view is handed in through the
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

import com.mividor.sprayer.R;

public abstract class ListItemJobExportBinding extends ViewDataBinding {
  /**
   * Final and set once in the constructor, so it points at the same TextView for the life of the
   * binding.
   */
  @NonNull
  public final TextView tvExport;

  /**
   * The component, root and count of observed local fields go straight to ViewDataBinding.
   */
  protected ListItemJobExportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvExport) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvExport = tvExport;
  }

  @NonNull
  public static ListItemJobExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and reuses the four-argument path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemJobExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the row is added to root; otherwise a non-null root only lends its
    // layout params.
    return ViewDataBinding.<ListItemJobExportBinding>inflateInternal(inflater, R.layout.list_item_job_export, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemJobExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemJobExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the row gets no layout params and is not attached.
    return ViewDataBinding.<ListItemJobExportBinding>inflateInternal(inflater, R.layout.list_item_job_export, null, false, component);
  }

  public static ListItemJobExportBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemJobExportBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from list_item_job_export.
    return (ListItemJobExportBinding)bind(component, view, R.layout.list_item_job_export);
  }
}
