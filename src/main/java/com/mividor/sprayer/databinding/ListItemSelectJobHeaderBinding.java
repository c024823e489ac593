/*
 * Holds the header text view of the list_item_select_job_header layout. It offers the usual ways
 * to obtain it: inflate with or without a parent, or bind to a view already inflated from that
 * layout. The overloads without a component argument supply DataBindingUtil.getDefaultComponent()
 * and forward to the deprecated ones. Those give the layout id to ViewDataBinding.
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

public abstract class ListItemSelectJobHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtHeader;

  /**
   * Only stores the header view; the class exposes no bindable variables, and _localFieldCount
   * goes straight to ViewDataBinding.
   */
  protected ListItemSelectJobHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView txtHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtHeader = txtHeader;
  }

  @NonNull
  public static ListItemSelectJobHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemSelectJobHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemSelectJobHeaderBinding>inflateInternal(inflater, R.layout.list_item_select_job_header, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemSelectJobHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemSelectJobHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemSelectJobHeaderBinding>inflateInternal(inflater, R.layout.list_item_select_job_header, null, false, component);
  }

  public static ListItemSelectJobHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemSelectJobHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast depends on the base lookup returning the binding for list_item_select_job_header.
    return (ListItemSelectJobHeaderBinding)bind(component, view, R.layout.list_item_select_job_header);
  }
}
