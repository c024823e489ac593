/*
 * Declares the typed view fields and factory methods for the maintenance details layout, and
 * leaves filling those fields to a concrete subclass. Every inflate and bind overload resolves to
 * ViewDataBinding's inflateInternal or bind with R.layout.fragment_maintenance_details, and the
 * library builds the instance. Overloads without a component argument supply DataBindingUtil's
 * default component.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;

public abstract class FragmentMaintenanceDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnErrorCodeHistory;

  @NonNull
  public final TextView btnMividorPartsBook;

  @NonNull
  public final TextView btnMaintenanceRecords;

  /**
   * A nested binding for an included layout rather than a plain view. The subclass folds its
   * pending changes into this binding's own state.
   */
  @NonNull
  public final ListItemMaintenanceDueBinding listItemMaintenanceDue;

  @NonNull
  public final LinearLayout llMaintenanceRecords;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvCountMaintenanceRecords;

  @NonNull
  public final TextView tvModel;

  @NonNull
  public final TextView tvSerialNumber;

  @NonNull
  public final WebView webView;

  /**
   * Protected, so only subclasses construct it. _localFieldCount tells the base class how many
   * observed slots to reserve; the subclass passes 1.
   */
  protected FragmentMaintenanceDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnErrorCodeHistory, TextView btnMividorPartsBook,
      TextView btnMaintenanceRecords, ListItemMaintenanceDueBinding listItemMaintenanceDue,
      LinearLayout llMaintenanceRecords, ScrollView scrollView, TextView tvCountMaintenanceRecords,
      TextView tvModel, TextView tvSerialNumber, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnErrorCodeHistory = btnErrorCodeHistory;
    this.btnMividorPartsBook = btnMividorPartsBook;
    this.btnMaintenanceRecords = btnMaintenanceRecords;
    this.listItemMaintenanceDue = listItemMaintenanceDue;
    this.llMaintenanceRecords = llMaintenanceRecords;
    this.scrollView = scrollView;
    this.tvCountMaintenanceRecords = tvCountMaintenanceRecords;
    this.tvModel = tvModel;
    this.tvSerialNumber = tvSerialNumber;
    this.webView = webView;
  }

  @NonNull
  public static FragmentMaintenanceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMaintenanceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root. When false, root only lends
    // layout params.
    return ViewDataBinding.<FragmentMaintenanceDetailsBinding>inflateInternal(inflater, R.layout.fragment_maintenance_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMaintenanceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMaintenanceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the result is detached and has no container layout params.
    return ViewDataBinding.<FragmentMaintenanceDetailsBinding>inflateInternal(inflater, R.layout.fragment_maintenance_details, null, false, component);
  }

  public static FragmentMaintenanceDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMaintenanceDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a general ViewDataBinding found for this layout id, and the cast
    // narrows it to this type.
    return (FragmentMaintenanceDetailsBinding)bind(component, view, R.layout.fragment_maintenance_details);
  }
}
