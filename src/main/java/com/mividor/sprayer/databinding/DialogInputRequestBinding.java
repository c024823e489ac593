/*
 * Binds the dialog_input_request layout through data binding, exposing a title, a message,
 * positive and negative TextView buttons and the app's own TextInputLayout. The three-argument and
 * one-argument inflate overloads and the one-argument bind supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads. Those overloads
 * call ViewDataBinding.inflateInternal or bind with R.layout.dialog_input_request.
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
import com.mividor.sprayer.util.TextInputLayout;

public abstract class DialogInputRequestBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnNegative;

  @NonNull
  public final TextView btnPositive;

  @NonNull
  public final TextInputLayout tilInput;

  @NonNull
  public final TextView tvDialogMessage;

  @NonNull
  public final TextView tvDialogTitle;

  /**
   * After ViewDataBinding stores the component, root and local field count, the five views are
   * stored in parameter order.
   */
  protected DialogInputRequestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnNegative, TextView btnPositive, TextInputLayout tilInput,
      TextView tvDialogMessage, TextView tvDialogTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.tilInput = tilInput;
    this.tvDialogMessage = tvDialogMessage;
    this.tvDialogTitle = tvDialogTitle;
  }

  @NonNull
  public static DialogInputRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogInputRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes root and attachToRoot straight to inflateInternal, unlike the view-binding classes in
    // this package, which always inflate detached and attach by hand.
    return ViewDataBinding.<DialogInputRequestBinding>inflateInternal(inflater, R.layout.dialog_input_request, root, attachToRoot, component);
  }

  @NonNull
  public static DialogInputRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogInputRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is inflated with no parent and is left unattached for the caller to place.
    return ViewDataBinding.<DialogInputRequestBinding>inflateInternal(inflater, R.layout.dialog_input_request, null, false, component);
  }

  public static DialogInputRequestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogInputRequestBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the base bind returning the binding for dialog_input_request.
    return (DialogInputRequestBinding)bind(component, view, R.layout.dialog_input_request);
  }
}
