/*
 * Binds the forgot-password layout without data binding: views are looked up once by id and kept
 * in final fields, and getRoot returns the ScrollView root. Both inflate overloads end in bind,
 * which checks each required id in turn and either builds the object or throws with the name of
 * the first id that was not found. The TextInputLayout used here is the project's own type from
 * its util package, not the Material one.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Final with a private constructor, so bind is the only way to create one.
 */
public final class FragmentForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView btnResetPassword;

  @NonNull
  public final LinearLayout grpPhoneInput;

  @NonNull
  public final ImageView ivCountryFlag;

  @NonNull
  public final LinearLayout llCountryCode;

  @NonNull
  public final TextInputLayout tilMobileNumberForgot;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final TextView tvToResetYourPassword;

  private FragmentForgotPasswordBinding(@NonNull ScrollView rootView,
      @NonNull TextView btnResetPassword, @NonNull LinearLayout grpPhoneInput,
      @NonNull ImageView ivCountryFlag, @NonNull LinearLayout llCountryCode,
      @NonNull TextInputLayout tilMobileNumberForgot, @NonNull TextView tvCountryCode,
      @NonNull TextView tvForgotPassword, @NonNull TextView tvToResetYourPassword) {
    this.rootView = rootView;
    this.btnResetPassword = btnResetPassword;
    this.grpPhoneInput = grpPhoneInput;
    this.ivCountryFlag = ivCountryFlag;
    this.llCountryCode = llCountryCode;
    this.tilMobileNumberForgot = tilMobileNumberForgot;
    this.tvCountryCode = tvCountryCode;
    this.tvForgotPassword = tvForgotPassword;
    this.tvToResetYourPassword = tvToResetYourPassword;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and not attached, so no layout parameters come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot, so inflate returns the layout root itself rather than the
    // parent; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was not found.
    int id;
    // A lookup that returns null breaks out of this block to the exception below; the method
    // returns only if all eight views are found.
    missingId: {
      id = R.id.btn_reset_password;
      TextView btnResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnResetPassword == null) {
        break missingId;
      }

      id = R.id.grp_phone_input;
      LinearLayout grpPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (grpPhoneInput == null) {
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

      id = R.id.til_mobile_number_forgot;
      // The result is assigned to the util TextInputLayout type; a view of another class under
      // this id would fail at this assignment.
      TextInputLayout tilMobileNumberForgot = ViewBindings.findChildViewById(rootView, id);
      if (tilMobileNumberForgot == null) {
        break missingId;
      }

      id = R.id.tv_country_code;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.tv_forgot_password;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.tv_to_reset_your_password;
      TextView tvToResetYourPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvToResetYourPassword == null) {
        break missingId;
      }

      // The root is cast without a check, so rootView must be a ScrollView or a ClassCastException
      // follows.
      return new FragmentForgotPasswordBinding((ScrollView) rootView, btnResetPassword,
          grpPhoneInput, ivCountryFlag, llCountryCode, tilMobileNumberForgot, tvCountryCode,
          tvForgotPassword, tvToResetYourPassword);
    }
    // getResourceName turns the numeric id into its full name for the message, for example
    // com.mividor.sprayer:id/tv_country_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
