/*
 * Wraps the inflated login layout so callers reach its ten child views through typed final fields
 * instead of repeated lookups. Both inflate overloads end in bind. bind resolves each child by id
 * below the root and passes them all to the private constructor. A missing child stops
 * construction with an exception naming its resource id, so a built instance never holds a null
 * view. getRoot returns the ScrollView at the top of the layout, and nothing is looked up again
 * after construction.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mividor.sprayer.R;
import com.mividor.sprayer.util.TextInputLayout;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FrameLayout btnContinueAsGuest;

  @NonNull
  public final Button btnCreateAccount;

  @NonNull
  public final TextView btnForgotPassword;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ImageView ivCountryFlag;

  @NonNull
  public final LinearLayout llCountryCode;

  /**
   * This is the project's own TextInputLayout from its util package, so the layout must use that
   * class at til_mobile_number_login. A different class there fails on the cast when bind assigns
   * it.
   */
  @NonNull
  public final TextInputLayout tilMobileNumberLogin;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView txtContinueAsGuest;

  /**
   * Private, so instances come only from bind, and only after every child has been found non-null.
   */
  private FragmentLoginBinding(@NonNull ScrollView rootView,
      @NonNull FrameLayout btnContinueAsGuest, @NonNull Button btnCreateAccount,
      @NonNull TextView btnForgotPassword, @NonNull Button btnLogin,
      @NonNull ImageView ivCountryFlag, @NonNull LinearLayout llCountryCode,
      @NonNull TextInputLayout tilMobileNumberLogin, @NonNull TextInputLayout tilPassword,
      @NonNull TextView tvCountryCode, @NonNull TextView txtContinueAsGuest) {
    this.rootView = rootView;
    this.btnContinueAsGuest = btnContinueAsGuest;
    this.btnCreateAccount = btnCreateAccount;
    this.btnForgotPassword = btnForgotPassword;
    this.btnLogin = btnLogin;
    this.ivCountryFlag = ivCountryFlag;
    this.llCountryCode = llCountryCode;
    this.tilMobileNumberLogin = tilMobileNumberLogin;
    this.tilPassword = tilPassword;
    this.tvCountryCode = tvCountryCode;
    this.txtContinueAsGuest = txtContinueAsGuest;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root is not given layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent, so
    // bind receives the ScrollView. The parent, if given, still supplies layout params. When
    // attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any break skips the return and falls through to the exception, with id still holding the
    // failed lookup's id. For example, if btn_login is absent, id equals R.id.btn_login and the
    // three views already found are dropped.
    missingId: {
      id = R.id.btn_continue_as_guest;
      FrameLayout btnContinueAsGuest = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueAsGuest == null) {
        break missingId;
      }

      id = R.id.btn_create_account;
      Button btnCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateAccount == null) {
        break missingId;
      }

      id = R.id.btn_forgot_password;
      TextView btnForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPassword == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.iv_country_flag;
      ImageView ivCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivCountryFlag == null) {
        break missingId;
      }

      id = R.id.ll_country_code;
      LinearLayout llCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (llCountryCode == null) {
        break missingId;
      }

      id = R.id.til_mobile_number_login;
      TextInputLayout tilMobileNumberLogin = ViewBindings.findChildViewById(rootView, id);
      if (tilMobileNumberLogin == null) {
        break missingId;
      }

      id = R.id.til_password;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.tv_country_code;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.txt_continue_as_guest;
      TextView txtContinueAsGuest = ViewBindings.findChildViewById(rootView, id);
      if (txtContinueAsGuest == null) {
        break missingId;
      }

      // Even when every child is present, a root that is not a ScrollView throws
      // ClassCastException here.
      return new FragmentLoginBinding((ScrollView) rootView, btnContinueAsGuest, btnCreateAccount,
          btnForgotPassword, btnLogin, ivCountryFlag, llCountryCode, tilMobileNumberLogin,
          tilPassword, tvCountryCode, txtContinueAsGuest);
    }
    // Turns the numeric id into its full resource name, in package:type/name form, so the message
    // says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
