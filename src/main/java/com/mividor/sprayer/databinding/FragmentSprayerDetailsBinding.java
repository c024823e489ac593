/*
 * Declares the binding for the fragment_sprayer_details layout on top of ViewDataBinding. It holds
 * one final field for each of the layout's 39 views that have an id. The static inflate and bind
 * methods all end in the library's inflateInternal or bind with this layout's id, which produces
 * the concrete subclass. That subclass's constructor then fills every field through the protected
 * constructor here. Callers reach views through these fields instead of looking them up by id.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.mividor.sprayer.R;

public abstract class FragmentSprayerDetailsBinding extends ViewDataBinding {
  /**
   * Each field is the view with the matching id in fragment_sprayer_details, typed by its widget
   * class, and is set only in the constructor.
   */
  @NonNull
  public final TextView btnChangeJob;

  @NonNull
  public final TextView btnConnect;

  @NonNull
  public final TextView btnDisconnect;

  @NonNull
  public final TextView btnFieldReport;

  @NonNull
  public final TextView btnMaintenanceRequest;

  @NonNull
  public final TextView btnReset;

  @NonNull
  public final TextView btnSprayerNotInRange;

  @NonNull
  public final TextView btnWatchdogInfo;

  /**
   * CardView comes from the androidx cardview library, so that dependency must stay on the
   * classpath for this class to load.
   */
  @NonNull
  public final CardView cvSprayerDetailBottomView;

  /**
   * fblData and fblHeading use FlexboxLayout from Google's flexbox library, which is likewise
   * required at runtime.
   */
  @NonNull
  public final FlexboxLayout fblData;

  @NonNull
  public final FlexboxLayout fblHeading;

  @NonNull
  public final FrameLayout flPressure;

  @NonNull
  public final LinearLayout grpWatchdog;

  @NonNull
  public final LinearLayout llChangeJobFrame;

  @NonNull
  public final LinearLayout llPressure;

  @NonNull
  public final LinearLayout llRunningTotal;

  @NonNull
  public final LinearLayout llRunningTotalFrame;

  @NonNull
  public final LinearLayout llSprayerDetailsJob;

  @NonNull
  public final LinearLayout llSprayerDetailsView;

  @NonNull
  public final RelativeLayout rlConnecting;

  @NonNull
  public final RelativeLayout rlConnectivityButtons;

  /**
   * Receives slot 0 in the concrete subclass, which is the root view of the layout.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Typed as the AppCompat SwitchCompat, so the layout must declare that class for the cast in the
   * subclass to succeed.
   */
  @NonNull
  public final SwitchCompat switchWatchdog;

  @NonNull
  public final TextView tvLastSync;

  @NonNull
  public final TextView tvPressure;

  @NonNull
  public final TextView tvPressureHeading;

  @NonNull
  public final TextView tvPressureUnits;

  @NonNull
  public final TextView tvRunningTotalHeading;

  @NonNull
  public final TextView tvSerialNumberHeading;

  @NonNull
  public final TextView tvSprayedGallons;

  @NonNull
  public final TextView tvSprayerDescription;

  @NonNull
  public final TextView tvSprayerDetailsJobAddress;

  @NonNull
  public final TextView tvSprayerDetailsJobDesc;

  @NonNull
  public final TextView tvSprayerDetailsJobHeading;

  @NonNull
  public final TextView tvSprayerDetailsJobName;

  @NonNull
  public final TextView tvSprayerHeading;

  @NonNull
  public final TextView tvSprayerSerialNumber;

  @NonNull
  public final TextView tvVolumeUnits;

  /**
   * Typed only as View, so just View methods are available on it without a cast.
   */
  @NonNull
  public final View viewSeparator;

  /**
   * The concrete subclass must pass views in exactly this parameter order. Most parameters share
   * the TextView type, so swapping two of them still compiles but silently binds the wrong view to
   * a field. _localFieldCount is the number of observable fields the subclass tracks.
   */
  protected FragmentSprayerDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnChangeJob, TextView btnConnect, TextView btnDisconnect,
      TextView btnFieldReport, TextView btnMaintenanceRequest, TextView btnReset,
      TextView btnSprayerNotInRange, TextView btnWatchdogInfo, CardView cvSprayerDetailBottomView,
      FlexboxLayout fblData, FlexboxLayout fblHeading, FrameLayout flPressure,
      LinearLayout grpWatchdog, LinearLayout llChangeJobFrame, LinearLayout llPressure,
      LinearLayout llRunningTotal, LinearLayout llRunningTotalFrame,
      LinearLayout llSprayerDetailsJob, LinearLayout llSprayerDetailsView,
      RelativeLayout rlConnecting, RelativeLayout rlConnectivityButtons, ScrollView scrollView,
      SwitchCompat switchWatchdog, TextView tvLastSync, TextView tvPressure,
      TextView tvPressureHeading, TextView tvPressureUnits, TextView tvRunningTotalHeading,
      TextView tvSerialNumberHeading, TextView tvSprayedGallons, TextView tvSprayerDescription,
      TextView tvSprayerDetailsJobAddress, TextView tvSprayerDetailsJobDesc,
      TextView tvSprayerDetailsJobHeading, TextView tvSprayerDetailsJobName,
      TextView tvSprayerHeading, TextView tvSprayerSerialNumber, TextView tvVolumeUnits,
      View viewSeparator) {
    // The base class must be initialized with the component and root before any view field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChangeJob = btnChangeJob;
    this.btnConnect = btnConnect;
    this.btnDisconnect = btnDisconnect;
    this.btnFieldReport = btnFieldReport;
    this.btnMaintenanceRequest = btnMaintenanceRequest;
    this.btnReset = btnReset;
    this.btnSprayerNotInRange = btnSprayerNotInRange;
    this.btnWatchdogInfo = btnWatchdogInfo;
    this.cvSprayerDetailBottomView = cvSprayerDetailBottomView;
    this.fblData = fblData;
    this.fblHeading = fblHeading;
    this.flPressure = flPressure;
    this.grpWatchdog = grpWatchdog;
    this.llChangeJobFrame = llChangeJobFrame;
    this.llPressure = llPressure;
    this.llRunningTotal = llRunningTotal;
    this.llRunningTotalFrame = llRunningTotalFrame;
    this.llSprayerDetailsJob = llSprayerDetailsJob;
    this.llSprayerDetailsView = llSprayerDetailsView;
    this.rlConnecting = rlConnecting;
    this.rlConnectivityButtons = rlConnectivityButtons;
    this.scrollView = scrollView;
    this.switchWatchdog = switchWatchdog;
    this.tvLastSync = tvLastSync;
    this.tvPressure = tvPressure;
    this.tvPressureHeading = tvPressureHeading;
    this.tvPressureUnits = tvPressureUnits;
    this.tvRunningTotalHeading = tvRunningTotalHeading;
    this.tvSerialNumberHeading = tvSerialNumberHeading;
    this.tvSprayedGallons = tvSprayedGallons;
    this.tvSprayerDescription = tvSprayerDescription;
    this.tvSprayerDetailsJobAddress = tvSprayerDetailsJobAddress;
    this.tvSprayerDetailsJobDesc = tvSprayerDetailsJobDesc;
    this.tvSprayerDetailsJobHeading = tvSprayerDetailsJobHeading;
    this.tvSprayerDetailsJobName = tvSprayerDetailsJobName;
    this.tvSprayerHeading = tvSprayerHeading;
    this.tvSprayerSerialNumber = tvSprayerSerialNumber;
    this.tvVolumeUnits = tvVolumeUnits;
    this.viewSeparator = viewSeparator;
  }

  public static FragmentSprayerDetailsBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Supplies the component registered through DataBindingUtil.setDefaultComponent, so callers
    // need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSprayerDetailsBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // Inflates fragment_sprayer_details into root, attaching it only when attachToRoot is true,
    // and returns the library's result typed as this class.
    return ViewDataBinding.<FragmentSprayerDetailsBinding>inflateInternal(inflater, R.layout.fragment_sprayer_details, root, attachToRoot, component);
  }

  public static FragmentSprayerDetailsBinding inflate(LayoutInflater inflater) {
    // Goes through the default component like the other non-deprecated forms.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSprayerDetailsBinding inflate(LayoutInflater inflater, Object component) {
    // Same as the three-argument form, but with no parent and no attaching, so the root carries no
    // layout params from a container.
    return ViewDataBinding.<FragmentSprayerDetailsBinding>inflateInternal(inflater, R.layout.fragment_sprayer_details, null, false, component);
  }

  public static FragmentSprayerDetailsBinding bind(View view) {
    // Binds an existing view tree instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSprayerDetailsBinding bind(View view, Object component) {
    // Passes this layout's id so the library builds the matching binding for the view; the result
    // is cast to this type.
    return (FragmentSprayerDetailsBinding)bind(component, view, R.layout.fragment_sprayer_details);
  }
}
