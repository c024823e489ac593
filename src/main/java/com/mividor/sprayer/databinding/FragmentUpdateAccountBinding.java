/*
 * Holds typed references to the account-update form: four name, email and mobile fields plus a
 * country field, all using the app's util TextInputLayout; a country-code group with a flag image
 * and a code text; and two button text views. Inflation always goes the same way: inflate
 * detached, add to the parent if asked, then bind. bind resolves each id in a fixed order and
 * builds the holder only when every view is found. The first missing view ends the lookups, and
 * its resource name goes into a NullPointerException.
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
 * The constructor is private, so instances come only from bind. Every field is final, so a holder
 * never changes after it is built.
 */
public final class FragmentUpdateAccountBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView btnChangePasswordAccount;

  @NonNull
  public final TextView btnUpdateAccount;

  @NonNull
  public final LinearLayout grpMainCountryCode;

  @NonNull
  public final ImageView ivCountryFlag;

  @NonNull
  public final LinearLayout llCountryCode;

  /**
   * These fields use com.mividor.sprayer.util.TextInputLayout, so the lookups below must find
   * views of exactly that class.
   */
  @NonNull
  public final TextInputLayout tilCountry;

  @NonNull
  public final TextInputLayout tilEmailAddress;

  @NonNull
  public final TextInputLayout tilFirstName;

  @NonNull
  public final TextInputLayout tilLastName;

  @NonNull
  public final TextInputLayout tilMobileNumberCreate;

  @NonNull
  public final TextView tvCountryCode;

  private FragmentUpdateAccountBinding(@NonNull ScrollView rootView,
      @NonNull TextView btnChangePasswordAccount, @NonNull TextView btnUpdateAccount,
      @NonNull LinearLayout grpMainCountryCode, @NonNull ImageView ivCountryFlag,
      @NonNull LinearLayout llCountryCode, @NonNull TextInputLayout tilCountry,
      @NonNull TextInputLayout tilEmailAddress, @NonNull TextInputLayout tilFirstName,
      @NonNull TextInputLayout tilLastName, @NonNull TextInputLayout tilMobileNumberCreate,
      @NonNull TextView tvCountryCode) {
    this.rootView = rootView;
    this.btnChangePasswordAccount = btnChangePasswordAccount;
    this.btnUpdateAccount = btnUpdateAccount;
    this.grpMainCountryCode = grpMainCountryCode;
    this.ivCountryFlag = ivCountryFlag;
    this.llCountryCode = llCountryCode;
    this.tilCountry = tilCountry;
    this.tilEmailAddress = tilEmailAddress;
    this.tilFirstName = tilFirstName;
    this.tilLastName = tilLastName;
    this.tilMobileNumberCreate = tilMobileNumberCreate;
    this.tvCountryCode = tvCountryCode;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the returned root is detached and is never added to any view
    // group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the addView below attaches only when requested, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_update_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdateAccountBinding bind(@NonNull View rootView) {
    // The id is recorded before each lookup so a missing view can be named in the exception.
    int id;
    // Only the first absent id is reported, even when several views are missing.
    missingId: {
      id = R.id.btn_change_password_account;
      TextView btnChangePasswordAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePasswordAccount == null) {
        break missingId;
      }

      id = R.id.btn_update_account;
      TextView btnUpdateAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateAccount == null) {
        break missingId;
      }

      id = R.id.grp_main_country_code;
      LinearLayout grpMainCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (grpMainCountryCode == null) {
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

      id = R.id.til_country;
      // findChildViewById is generic, so the assignment casts the view. A view of another class at
      // this id throws ClassCastException instead of the missing-view error.
      TextInputLayout tilCountry = ViewBindings.findChildViewById(rootView, id);
      if (tilCountry == null) {
        break missingId;
      }

      id = R.id.til_email_address;
      TextInputLayout tilEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (tilEmailAddress == null) {
        break missingId;
      }

      id = R.id.til_first_name;
      TextInputLayout tilFirstName = ViewBindings.findChildViewById(rootView, id);
      if (tilFirstName == null) {
        break missingId;
      }

      id = R.id.til_last_name;
      TextInputLayout tilLastName = ViewBindings.findChildViewById(rootView, id);
      if (tilLastName == null) {
        break missingId;
      }

      id = R.id.til_mobile_number_create;
      TextInputLayout tilMobileNumberCreate = ViewBindings.findChildViewById(rootView, id);
      if (tilMobileNumberCreate == null) {
        break missingId;
      }

      id = R.id.tv_country_code;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      // Reached only when all eleven lookups return non-null. The root must be a ScrollView or
      // this cast fails.
      return new FragmentUpdateAccountBinding((ScrollView) rootView, btnChangePasswordAccount,
          btnUpdateAccount, grpMainCountryCode, ivCountryFlag, llCountryCode, tilCountry,
          tilEmailAddress, tilFirstName, tilLastName, tilMobileNumberCreate, tvCountryCode);
    }
    // Example: if til_first_name is absent, the seven lookups before it succeed, id holds
    // R.id.til_first_name, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
