/*
 * Gives typed access to the root LinearLayout and to the name, description and serial text views
 * of the list_item_select_company_sprayer layout. It builds instances by inflating that layout or
 * by binding to a view already inflated from it. Factories without a component argument fill in
 * DataBindingUtil's default component and defer to the deprecated overloads. Those overloads call
 * ViewDataBinding.inflateInternal or bind with the layout resource.
 * ListItemSelectCompanySprayerBindingImpl is the subclass that fills these fields.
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

import com.mividor.sprayer.R;

public abstract class ListItemSelectCompanySprayerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvCompanySprayerDesc;

  @NonNull
  public final TextView tvCompanySprayerName;

  @NonNull
  public final TextView tvCompanySprayerSerial;

  /**
   * Parameter order is description, name, serial. The subclass maps its array slots to this order
   * out of numeric sequence, so keep both in step when views are added or removed.
   */
  protected ListItemSelectCompanySprayerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout rootView, TextView tvCompanySprayerDesc,
      TextView tvCompanySprayerName, TextView tvCompanySprayerSerial) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootView = rootView;
    this.tvCompanySprayerDesc = tvCompanySprayerDesc;
    this.tvCompanySprayerName = tvCompanySprayerName;
    this.tvCompanySprayerSerial = tvCompanySprayerSerial;
  }

  @NonNull
  public static ListItemSelectCompanySprayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemSelectCompanySprayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemSelectCompanySprayerBinding>inflateInternal(inflater, R.layout.list_item_select_company_sprayer, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemSelectCompanySprayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemSelectCompanySprayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and leaves the row unattached, so the caller adds it to a
    // container later.
    return ViewDataBinding.<ListItemSelectCompanySprayerBinding>inflateInternal(inflater, R.layout.list_item_select_company_sprayer, null, false, component);
  }

  public static ListItemSelectCompanySprayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemSelectCompanySprayerBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ListItemSelectCompanySprayerBinding)bind(component, view, R.layout.list_item_select_company_sprayer);
  }
}
