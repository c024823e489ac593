/*
 * Gives typed access to the fragment_prefs layout: account text rows, two unit radio groups, two
 * switches, a language row, and the nested binding for an included guest_user layout. It also
 * carries one bindable value, isGuest, which this base class only stores and reads back. The
 * subclass writes it through setIsGuest, marks it dirty and schedules a rebind that shows or hides
 * views. The static inflate and bind factories all end in ViewDataBinding with
 * R.layout.fragment_prefs.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;

/**
 * Binding for the fragment_prefs layout with one nullable Boolean variable, isGuest; the included
 * guest_user layout is bound as guestUser.
 */
public abstract class FragmentPrefsBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnDeactivateAccount;

  @NonNull
  public final TextView btnEditAccount;

  @NonNull
  public final LinearLayout btnLanguage;

  @NonNull
  public final RadioGroup grpPressureUnits;

  @NonNull
  public final RadioGroup grpVolumeUnits;

  /**
   * Unlike the other fields this is a child binding, not a View. Its own views are reached through
   * it, and the subclass keeps it in step with isGuest.
   */
  @NonNull
  public final GuestUserBinding guestUser;

  @NonNull
  public final SwitchCompat switchMailingList;

  @NonNull
  public final SwitchCompat switchPushNotifications;

  @NonNull
  public final TextView tvCountry;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvPhoneNumber;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView txtSelectedLanguage;

  /**
   * Stays null until setIsGuest is called; the subclass treats null the same as false when it
   * picks visibilities.
   */
  @Bindable
  protected Boolean mIsGuest;

  /**
   * Arguments are matched by position to the fields, and several share the TextView type, so a
   * wrong order still compiles.
   */
  protected FragmentPrefsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnDeactivateAccount, TextView btnEditAccount, LinearLayout btnLanguage,
      RadioGroup grpPressureUnits, RadioGroup grpVolumeUnits, GuestUserBinding guestUser,
      SwitchCompat switchMailingList, SwitchCompat switchPushNotifications, TextView tvCountry,
      TextView tvEmail, TextView tvPhoneNumber, TextView tvUsername, TextView txtSelectedLanguage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDeactivateAccount = btnDeactivateAccount;
    this.btnEditAccount = btnEditAccount;
    this.btnLanguage = btnLanguage;
    this.grpPressureUnits = grpPressureUnits;
    this.grpVolumeUnits = grpVolumeUnits;
    this.guestUser = guestUser;
    this.switchMailingList = switchMailingList;
    this.switchPushNotifications = switchPushNotifications;
    this.tvCountry = tvCountry;
    this.tvEmail = tvEmail;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvUsername = tvUsername;
    this.txtSelectedLanguage = txtSelectedLanguage;
  }

  /**
   * Implementations must store the value in mIsGuest and trigger a rebind, since getIsGuest only
   * returns that field.
   */
  public abstract void setIsGuest(@Nullable Boolean isGuest);

  @Nullable
  public Boolean getIsGuest() {
    return mIsGuest;
  }

  @NonNull
  public static FragmentPrefsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPrefsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPrefsBinding>inflateInternal(inflater, R.layout.fragment_prefs, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPrefsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPrefsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached, so the caller adds the root view to a container.
    return ViewDataBinding.<FragmentPrefsBinding>inflateInternal(inflater, R.layout.fragment_prefs, null, false, component);
  }

  public static FragmentPrefsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPrefsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPrefsBinding)bind(component, view, R.layout.fragment_prefs);
  }
}
