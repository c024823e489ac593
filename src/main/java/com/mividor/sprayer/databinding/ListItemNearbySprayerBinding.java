/*
 * Gives typed access to the nine id-carrying views of an inflated list_item_nearby_sprayer row, so
 * a list can fill and wire each row without lookups. All static factories end in
 * ViewDataBinding.inflateInternal or bind with this layout id. The concrete subclass they build
 * resolves the views and hands them to the protected constructor, and the fields never change
 * after that. Overloads without a component use DataBindingUtil's default.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;

/**
 * Binding for the list_item_nearby_sprayer layout; fields hold views by id and are set once.
 */
public abstract class ListItemNearbySprayerBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnConnect;

  @NonNull
  public final RelativeLayout btnDetails;

  @NonNull
  public final TextView btnDisconnect;

  @NonNull
  public final ImageView ivSprayer;

  @NonNull
  public final LinearLayout llConnecting;

  @NonNull
  public final TextView tvBluetoothInRange;

  @NonNull
  public final TextView tvModel;

  @NonNull
  public final TextView tvSerialNumber;

  @NonNull
  public final TextView tvSprayedGallons;

  /**
   * Views arrive already cast, in this parameter order. A subclass must match it exactly, because
   * swapping two TextView arguments would still compile and bind the wrong views.
   */
  protected ListItemNearbySprayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnConnect, RelativeLayout btnDetails, TextView btnDisconnect, ImageView ivSprayer,
      LinearLayout llConnecting, TextView tvBluetoothInRange, TextView tvModel,
      TextView tvSerialNumber, TextView tvSprayedGallons) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConnect = btnConnect;
    this.btnDetails = btnDetails;
    this.btnDisconnect = btnDisconnect;
    this.ivSprayer = ivSprayer;
    this.llConnecting = llConnecting;
    this.tvBluetoothInRange = tvBluetoothInRange;
    this.tvModel = tvModel;
    this.tvSerialNumber = tvSerialNumber;
    this.tvSprayedGallons = tvSprayedGallons;
  }

  /**
   * With attachToRoot false, root supplies layout params only and the row comes back unattached;
   * with true the row is also added to root.
   */
  @NonNull
  public static ListItemNearbySprayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemNearbySprayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListItemNearbySprayerBinding>inflateInternal(inflater, R.layout.list_item_nearby_sprayer, root, attachToRoot, component);
  }

  /**
   * No parent is given, so LayoutInflater ignores the row root's layout_width and layout_height.
   */
  @NonNull
  public static ListItemNearbySprayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemNearbySprayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ListItemNearbySprayerBinding>inflateInternal(inflater, R.layout.list_item_nearby_sprayer, null, false, component);
  }

  public static ListItemNearbySprayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id lets the lookup pick the binding class for view.
   */
  @Deprecated
  public static ListItemNearbySprayerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ListItemNearbySprayerBinding)bind(component, view, R.layout.list_item_nearby_sprayer);
  }
}
