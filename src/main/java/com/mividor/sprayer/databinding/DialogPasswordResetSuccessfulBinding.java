/*
 * Binds the dialog_password_reset_successful layout to three TextView fields via data binding: a
 * continue button, a message and a title. All inflate and bind overloads converge on
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id. The ones without a
 * component argument pass DataBindingUtil.getDefaultComponent(). Because the class is abstract,
 * these factories are how an instance is obtained.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;

public abstract class DialogPasswordResetSuccessfulBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final TextView tvPasswordResetSuccessful;

  @NonNull
  public final TextView tvTitle;

  /**
   * The base class takes the component, root and local field count before the three views are
   * kept.
   */
  protected DialogPasswordResetSuccessfulBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnContinue, TextView tvPasswordResetSuccessful,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.tvPasswordResetSuccessful = tvPasswordResetSuccessful;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogPasswordResetSuccessfulBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component filled in; root and attachToRoot are passed unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogPasswordResetSuccessfulBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPasswordResetSuccessfulBinding>inflateInternal(inflater, R.layout.dialog_password_reset_successful, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPasswordResetSuccessfulBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogPasswordResetSuccessfulBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the caller must place the returned root itself.
    return ViewDataBinding.<DialogPasswordResetSuccessfulBinding>inflateInternal(inflater, R.layout.dialog_password_reset_successful, null, false, component);
  }

  public static DialogPasswordResetSuccessfulBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPasswordResetSuccessfulBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind yields a ViewDataBinding, which is cast back to this type.
    return (DialogPasswordResetSuccessfulBinding)bind(component, view, R.layout.dialog_password_reset_successful);
  }
}
