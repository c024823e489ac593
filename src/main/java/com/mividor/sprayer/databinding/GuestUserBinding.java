/*
 * Base binding for the guest_user layout. It exposes a create-account TextView, a login
 * FrameLayout and a continue-as-guest TextView, plus one bindable Boolean variable, isGuest. The
 * getter reads the protected field, while the setter is abstract, so storing and applying the
 * value is up to a subclass. All inflate and bind overloads go through the library with the
 * guest_user layout id, using DataBindingUtil's default component when none is given.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;

public abstract class GuestUserBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCreateAccount;

  @NonNull
  public final FrameLayout btnLogin;

  @NonNull
  public final TextView txtContinueAsGuest;

  /**
   * The value is a boxed Boolean, so null is a separate state from false, and getIsGuest returns
   * null while nothing has stored a value.
   */
  @Bindable
  protected Boolean mIsGuest;

  protected GuestUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCreateAccount, FrameLayout btnLogin, TextView txtContinueAsGuest) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCreateAccount = btnCreateAccount;
    this.btnLogin = btnLogin;
    this.txtContinueAsGuest = txtContinueAsGuest;
  }

  /**
   * Abstract here, so only a subclass decides how the value reaches mIsGuest and the views.
   */
  public abstract void setIsGuest(@Nullable Boolean isGuest);

  @Nullable
  public Boolean getIsGuest() {
    return mIsGuest;
  }

  @NonNull
  public static GuestUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuestUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument only fixes the return type. The library creates the binding it has
    // registered for guest_user.
    return ViewDataBinding.<GuestUserBinding>inflateInternal(inflater, R.layout.guest_user, root, attachToRoot, component);
  }

  @NonNull
  public static GuestUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuestUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give a root that is never attached.
    return ViewDataBinding.<GuestUserBinding>inflateInternal(inflater, R.layout.guest_user, null, false, component);
  }

  public static GuestUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuestUserBinding bind(@NonNull View view, @Nullable Object component) {
    // The library picks the binding from the layout id, so view should be the root of guest_user.
    return (GuestUserBinding)bind(component, view, R.layout.guest_user);
  }
}
