/*
 * Base binding for the fragment_maintenence layout. It adds one bindable value, mIsGuest,
 * alongside five typed views and one nested binding for an included guest-user layout. The setter
 * is abstract, so the concrete subclass decides how a new value is stored and marked for
 * rebinding, while the getter here reads the field directly. Factory overloads route to
 * ViewDataBinding with this layout id, and use the default component when none is passed.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mividor.sprayer.R;

public abstract class FragmentMaintenenceBinding extends ViewDataBinding {
  @Bindable
  protected Boolean mIsGuest;

  @NonNull
  public final Button btnMividorPartsBook;

  /**
   * A nested binding for an included layout rather than a single view.
   */
  @NonNull
  public final GuestUserBinding guestUser;

  @NonNull
  public final LinearLayout llGuestMaintenance;

  @NonNull
  public final RecyclerView rvMaintenanceSprayers;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvMaintenanceTitle;

  protected FragmentMaintenenceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnMividorPartsBook, GuestUserBinding guestUser, LinearLayout llGuestMaintenance,
      RecyclerView rvMaintenanceSprayers, ScrollView scrollView, TextView tvMaintenanceTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnMividorPartsBook = btnMividorPartsBook;
    this.guestUser = guestUser;
    this.llGuestMaintenance = llGuestMaintenance;
    this.rvMaintenanceSprayers = rvMaintenanceSprayers;
    this.scrollView = scrollView;
    this.tvMaintenanceTitle = tvMaintenanceTitle;
  }

  /**
   * Implemented by the concrete subclass. getIsGuest returns mIsGuest as it stands.
   */
  public abstract void setIsGuest(@Nullable Boolean isGuest);

  @Nullable
  public Boolean getIsGuest() {
    // May return null if no value has been set.
    return mIsGuest;
  }

  @NonNull
  public static FragmentMaintenenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMaintenenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot pass through unchanged. With true, the inflated tree is added to root.
    return ViewDataBinding.<FragmentMaintenenceBinding>inflateInternal(inflater, R.layout.fragment_maintenence, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMaintenenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMaintenenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMaintenenceBinding>inflateInternal(inflater, R.layout.fragment_maintenence, null, false, component);
  }

  public static FragmentMaintenenceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMaintenenceBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the general binding that the base class finds for fragment_maintenence to this type.
    return (FragmentMaintenenceBinding)bind(component, view, R.layout.fragment_maintenence);
  }
}
