/*
 * Gives typed access to the six views of the list_item_recent_sprayer layout. It builds instances
 * either by inflating that layout or by attaching to a view already inflated from it. Each factory
 * without a component argument forwards to its twin with DataBindingUtil.getDefaultComponent().
 * Those twins pass the layout resource to ViewDataBinding.inflateInternal or ViewDataBinding.bind,
 * which return the binding for that layout. A subclass supplies the found views through the
 * protected constructor, which only stores them.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;

public abstract class ListItemRecentSprayerBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout btnDetails;

  @NonNull
  public final ImageView ivSprayer;

  @NonNull
  public final TextView tvBluetoothInRange;

  @NonNull
  public final TextView tvModel;

  @NonNull
  public final TextView tvSerialNumber;

  @NonNull
  public final TextView tvSprayedGallons;

  /**
   * Each view argument is stored unchanged in a final field that is never reassigned, so a binding
   * stays tied to one inflated row for its whole life.
   */
  protected ListItemRecentSprayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout btnDetails, ImageView ivSprayer, TextView tvBluetoothInRange,
      TextView tvModel, TextView tvSerialNumber, TextView tvSprayedGallons) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDetails = btnDetails;
    this.ivSprayer = ivSprayer;
    this.tvBluetoothInRange = tvBluetoothInRange;
    this.tvModel = tvModel;
    this.tvSerialNumber = tvSerialNumber;
    this.tvSprayedGallons = tvSprayedGallons;
  }

  /**
   * Under LayoutInflater rules, a non-null root with attachToRoot false lends its layout params to
   * the row without adding it to root.
   */
  @NonNull
  public static ListItemRecentSprayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemRecentSprayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemRecentSprayerBinding>inflateInternal(inflater, R.layout.list_item_recent_sprayer, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemRecentSprayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemRecentSprayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view receives no layout params from a parent and is not
    // attached anywhere.
    return ViewDataBinding.<ListItemRecentSprayerBinding>inflateInternal(inflater, R.layout.list_item_recent_sprayer, null, false, component);
  }

  public static ListItemRecentSprayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemRecentSprayerBinding bind(@NonNull View view, @Nullable Object component) {
    // The base method looks the binding up by the layout id, and the cast relies on that id
    // belonging to this class.
    return (ListItemRecentSprayerBinding)bind(component, view, R.layout.list_item_recent_sprayer);
  }
}
