/*
 * Binds the dialog_deactivate_account layout to four TextView fields through the data binding
 * library. Every inflate overload ends in ViewDataBinding.inflateInternal with that layout id, and
 * both bind overloads end in ViewDataBinding.bind. The overloads without a component argument fill
 * in DataBindingUtil.getDefaultComponent(). Because the class is abstract, callers get instances
 * from these static factories, not by construction.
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

public abstract class DialogDeactivateAccountBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnDeactivate;

  @NonNull
  public final TextView tvDeactivateAccount;

  @NonNull
  public final TextView tvTitleQuestion;

  /**
   * ViewDataBinding receives the component, root and local field count first; the four views are
   * then kept as passed, in parameter order.
   */
  protected DialogDeactivateAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCancel, TextView btnDeactivate, TextView tvDeactivateAccount,
      TextView tvTitleQuestion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnDeactivate = btnDeactivate;
    this.tvDeactivateAccount = tvDeactivateAccount;
    this.tvTitleQuestion = tvTitleQuestion;
  }

  @NonNull
  public static DialogDeactivateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as calling the four-argument overload with DataBindingUtil.getDefaultComponent() as the
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogDeactivateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogDeactivateAccountBinding>inflateInternal(inflater, R.layout.dialog_deactivate_account, root, attachToRoot, component);
  }

  @NonNull
  public static DialogDeactivateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogDeactivateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the root comes back detached and gets
    // no layout parameters from a parent.
    return ViewDataBinding.<DialogDeactivateAccountBinding>inflateInternal(inflater, R.layout.dialog_deactivate_account, null, false, component);
  }

  public static DialogDeactivateAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogDeactivateAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding for the given layout id, so it is cast back to this
    // type here.
    return (DialogDeactivateAccountBinding)bind(component, view, R.layout.dialog_deactivate_account);
  }
}
