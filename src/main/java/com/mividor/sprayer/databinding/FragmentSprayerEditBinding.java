/*
 * Holds typed references to the views of the fragment_sprayer_edit layout, so callers reach
 * widgets through fields instead of looking them up by id. Each static inflate and bind method
 * ends in a data binding library call with that layout id. FragmentSprayerEditBindingImpl finds
 * the views and passes them to the protected constructor, which stores each one in a final field.
 * The view set is therefore fixed for the life of one binding object, and no data is bound into
 * the views here.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;
import com.mividor.sprayer.util.TextInputLayout;

/**
 * Abstract because it never looks up its own views: a subclass finds them and hands them to the
 * constructor already cast to these field types.
 */
public abstract class FragmentSprayerEditBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnConnectAgain;

  @NonNull
  public final TextView btnDisconnect;

  @NonNull
  public final TextView btnRemoveSprayer;

  @NonNull
  public final TextView btnSaveSprayer;

  @NonNull
  public final RadioGroup grpMaintenanceReminderUnits;

  @NonNull
  public final ImageView ivLastLocationMapThumbnail;

  @NonNull
  public final ImageView ivSwitchLocateSprayerInfo;

  @NonNull
  public final LinearLayout llConnecting;

  @NonNull
  public final LinearLayout llLastLocation;

  @NonNull
  public final LinearLayout llReminderSection;

  @NonNull
  public final LinearLayout llSprayerConnectBox;

  @NonNull
  public final LinearLayout llSwitchLocateSprayer;

  @NonNull
  public final ProgressBar progressBarConnecting;

  @NonNull
  public final RadioButton rbReminderDays;

  @NonNull
  public final RadioButton rbReminderGallons;

  @NonNull
  public final RadioButton rbReminderMonths;

  @NonNull
  public final ScrollView scrollView;

  /**
   * This is AppCompat's SwitchCompat, while tvSprayersMaintenanceRemindersSwitch is the framework
   * Switch. Code that handles both can share only their common CompoundButton API.
   */
  @NonNull
  public final SwitchCompat switchLocateSprayer;

  /**
   * TextInputLayout here is com.mividor.sprayer.util.TextInputLayout, not the Material class, so its
   * API is whatever that class defines.
   */
  @NonNull
  public final TextInputLayout tilReminderAfter;

  @NonNull
  public final TextInputLayout tilReminderType;

  @NonNull
  public final TextInputLayout tilSprayerNickname;

  @NonNull
  public final TextView tvLastLocation;

  @NonNull
  public final TextView tvSerialNumber;

  @NonNull
  public final TextView tvSerialNumberHeading;

  @NonNull
  public final TextView tvSprayerDescription;

  @NonNull
  public final TextView tvSprayerHeading;

  @NonNull
  public final TextView tvSprayerTextNotInRange;

  @NonNull
  public final TextView tvSprayersMaintenanceReminders;

  /**
   * The view with this id in the layout must be a framework Switch or a subclass of it. Otherwise
   * the cast that fills this field throws ClassCastException during inflation.
   */
  @NonNull
  public final Switch tvSprayersMaintenanceRemindersSwitch;

  @NonNull
  public final View vSecondSeparator;

  /**
   * Parameters run in alphabetical order of field name, not layout order, and many share a type.
   * Each view must come in its own position: swapping two TextView arguments still compiles but
   * points both fields at the wrong widgets.
   */
  protected FragmentSprayerEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnConnectAgain, TextView btnDisconnect, TextView btnRemoveSprayer,
      TextView btnSaveSprayer, RadioGroup grpMaintenanceReminderUnits,
      ImageView ivLastLocationMapThumbnail, ImageView ivSwitchLocateSprayerInfo,
      LinearLayout llConnecting, LinearLayout llLastLocation, LinearLayout llReminderSection,
      LinearLayout llSprayerConnectBox, LinearLayout llSwitchLocateSprayer,
      ProgressBar progressBarConnecting, RadioButton rbReminderDays, RadioButton rbReminderGallons,
      RadioButton rbReminderMonths, ScrollView scrollView, SwitchCompat switchLocateSprayer,
      TextInputLayout tilReminderAfter, TextInputLayout tilReminderType,
      TextInputLayout tilSprayerNickname, TextView tvLastLocation, TextView tvSerialNumber,
      TextView tvSerialNumberHeading, TextView tvSprayerDescription, TextView tvSprayerHeading,
      TextView tvSprayerTextNotInRange, TextView tvSprayersMaintenanceReminders,
      Switch tvSprayersMaintenanceRemindersSwitch, View vSecondSeparator) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track;
    // FragmentSprayerEditBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConnectAgain = btnConnectAgain;
    this.btnDisconnect = btnDisconnect;
    this.btnRemoveSprayer = btnRemoveSprayer;
    this.btnSaveSprayer = btnSaveSprayer;
    this.grpMaintenanceReminderUnits = grpMaintenanceReminderUnits;
    this.ivLastLocationMapThumbnail = ivLastLocationMapThumbnail;
    this.ivSwitchLocateSprayerInfo = ivSwitchLocateSprayerInfo;
    this.llConnecting = llConnecting;
    this.llLastLocation = llLastLocation;
    this.llReminderSection = llReminderSection;
    this.llSprayerConnectBox = llSprayerConnectBox;
    this.llSwitchLocateSprayer = llSwitchLocateSprayer;
    this.progressBarConnecting = progressBarConnecting;
    this.rbReminderDays = rbReminderDays;
    this.rbReminderGallons = rbReminderGallons;
    this.rbReminderMonths = rbReminderMonths;
    this.scrollView = scrollView;
    this.switchLocateSprayer = switchLocateSprayer;
    this.tilReminderAfter = tilReminderAfter;
    this.tilReminderType = tilReminderType;
    this.tilSprayerNickname = tilSprayerNickname;
    this.tvLastLocation = tvLastLocation;
    this.tvSerialNumber = tvSerialNumber;
    this.tvSerialNumberHeading = tvSerialNumberHeading;
    this.tvSprayerDescription = tvSprayerDescription;
    this.tvSprayerHeading = tvSprayerHeading;
    this.tvSprayerTextNotInRange = tvSprayerTextNotInRange;
    this.tvSprayersMaintenanceReminders = tvSprayersMaintenanceReminders;
    this.tvSprayersMaintenanceRemindersSwitch = tvSprayersMaintenanceRemindersSwitch;
    this.vSecondSeparator = vSecondSeparator;
  }

  /**
   * With attachToRoot false, root only supplies layout params for the inflated view; with true,
   * the view is also added to root. The library's default binding component is passed on.
   */
  @NonNull
  public static FragmentSprayerEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSprayerEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_sprayer_edit and returns the binding for its root view; component goes to
    // the library unchanged and may be null.
    return ViewDataBinding.<FragmentSprayerEditBinding>inflateInternal(inflater, R.layout.fragment_sprayer_edit, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and unattached, so layout params declared on the layout's root are not
   * applied until the view is added to a parent.
   */
  @NonNull
  public static FragmentSprayerEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSprayerEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSprayerEditBinding>inflateInternal(inflater, R.layout.fragment_sprayer_edit, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_sprayer_edit, instead of inflating a second copy.
   */
  public static FragmentSprayerEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSprayerEditBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from fragment_sprayer_edit; nothing here checks that before
    // casting.
    return (FragmentSprayerEditBinding)bind(component, view, R.layout.fragment_sprayer_edit);
  }
}
