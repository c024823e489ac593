/*
 * Holds typed references to the views of the fragment_sprayer_settings layout. Each static inflate
 * and bind method ends in the data binding library with that layout id.
 * FragmentSprayerSettingsBindingImpl finds the views and passes them to the protected constructor,
 * which stores each in a final field. Nothing is bound into these views here, so all their text,
 * checked state and visibility must be set by code that holds the binding.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;
import com.mividor.sprayer.ui.custom.SwitchMultiButton;

public abstract class FragmentSprayerSettingsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnWatchdogInfo;

  @NonNull
  public final LinearLayout grpVersions;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final LinearLayout llLastError;

  @NonNull
  public final LinearLayout llWatchdogSensitivity;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View separatorWatchdogSensitivity;

  /**
   * SwitchMultiButton is the app's own view in com.mividor.sprayer.ui.custom; the Impl casts slot 9
   * to it.
   */
  @NonNull
  public final SwitchMultiButton smbWatchdogSensitivity;

  /**
   * The layout's view for this id must be a framework Switch or a subclass, or the cast that fills
   * this field fails.
   */
  @NonNull
  public final Switch switchWatchdog;

  @NonNull
  public final TextView tvDateCode;

  @NonNull
  public final TextView tvErrorText;

  @NonNull
  public final TextView tvErrorTime;

  @NonNull
  public final TextView tvPartNumber;

  @NonNull
  public final TextView tvSerialNumber;

  @NonNull
  public final TextView tvSprayerModel;

  @NonNull
  public final TextView tvSprayerSoftware;

  @NonNull
  public final TextView tvWatchdogSensitivity;

  /**
   * Parameters are alphabetical by field name, not in layout order. tvSerialNumber, tvSprayerModel
   * and tvSprayerSoftware come from slots 2, 1 and 16, so position rather than type decides which
   * TextView lands in which field.
   */
  protected FragmentSprayerSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnWatchdogInfo, LinearLayout grpVersions, ImageView ivError,
      LinearLayout llLastError, LinearLayout llWatchdogSensitivity, ScrollView scrollView,
      View separatorWatchdogSensitivity, SwitchMultiButton smbWatchdogSensitivity,
      Switch switchWatchdog, TextView tvDateCode, TextView tvErrorText, TextView tvErrorTime,
      TextView tvPartNumber, TextView tvSerialNumber, TextView tvSprayerModel,
      TextView tvSprayerSoftware, TextView tvWatchdogSensitivity) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnWatchdogInfo = btnWatchdogInfo;
    this.grpVersions = grpVersions;
    this.ivError = ivError;
    this.llLastError = llLastError;
    this.llWatchdogSensitivity = llWatchdogSensitivity;
    this.scrollView = scrollView;
    this.separatorWatchdogSensitivity = separatorWatchdogSensitivity;
    this.smbWatchdogSensitivity = smbWatchdogSensitivity;
    this.switchWatchdog = switchWatchdog;
    this.tvDateCode = tvDateCode;
    this.tvErrorText = tvErrorText;
    this.tvErrorTime = tvErrorTime;
    this.tvPartNumber = tvPartNumber;
    this.tvSerialNumber = tvSerialNumber;
    this.tvSprayerModel = tvSprayerModel;
    this.tvSprayerSoftware = tvSprayerSoftware;
    this.tvWatchdogSensitivity = tvWatchdogSensitivity;
  }

  /**
   * With attachToRoot true, the inflated view is also added to root; with false, root only
   * supplies layout params.
   */
  @NonNull
  public static FragmentSprayerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSprayerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_sprayer_settings; a null component is passed straight to the library.
    return ViewDataBinding.<FragmentSprayerSettingsBinding>inflateInternal(inflater, R.layout.fragment_sprayer_settings, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and unattached, so the layout root's params apply only once the view
   * is added somewhere.
   */
  @NonNull
  public static FragmentSprayerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSprayerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSprayerSettingsBinding>inflateInternal(inflater, R.layout.fragment_sprayer_settings, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_sprayer_settings rather than inflating again.
   */
  public static FragmentSprayerSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSprayerSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having come from this layout; it is not checked here first.
    return (FragmentSprayerSettingsBinding)bind(component, view, R.layout.fragment_sprayer_settings);
  }
}
