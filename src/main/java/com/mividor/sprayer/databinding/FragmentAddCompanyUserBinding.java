/*
 * Data-binding base for the add-company-user form, holding its eight views as public final fields.
 * Every static factory resolves to one of two ViewDataBinding calls with the
 * fragment_add_company_user layout id. inflateInternal builds a new view tree, and bind wraps a
 * view tree that already exists. The non-deprecated overloads supply
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones, which take the
 * component explicitly.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;
import com.mividor.sprayer.util.TextInputLayout;

/**
 * Data-binding base for fragment_add_company_user: name and mobile fields, the country code
 * picker and the next button.
 */
public abstract class FragmentAddCompanyUserBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnNext;

  @NonNull
  public final ImageView ivCountryFlag;

  @NonNull
  public final LinearLayout llCountryCode;

  @NonNull
  public final TextInputLayout tilFirstName;

  @NonNull
  public final TextInputLayout tilLastName;

  @NonNull
  public final TextInputLayout tilMobileNumberCreate;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvInfo;

  /**
   * The view references are fixed here and never reassigned. _localFieldCount goes to
   * ViewDataBinding as the number of observed fields; the implementation passes 0.
   */
  protected FragmentAddCompanyUserBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnNext, ImageView ivCountryFlag, LinearLayout llCountryCode,
      TextInputLayout tilFirstName, TextInputLayout tilLastName,
      TextInputLayout tilMobileNumberCreate, TextView tvCountryCode, TextView tvInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.ivCountryFlag = ivCountryFlag;
    this.llCountryCode = llCountryCode;
    this.tilFirstName = tilFirstName;
    this.tilLastName = tilLastName;
    this.tilMobileNumberCreate = tilMobileNumberCreate;
    this.tvCountryCode = tvCountryCode;
    this.tvInfo = tvInfo;
  }

  @NonNull
  public static FragmentAddCompanyUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal hands the layout id to DataBinderMapperImpl, which builds the Impl.
   */
  @NonNull
  @Deprecated
  public static FragmentAddCompanyUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAddCompanyUserBinding>inflateInternal(inflater, R.layout.fragment_add_company_user, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddCompanyUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: the overload it reaches passes a null parent and false for attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddCompanyUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The caller sees the root through getRoot; with no parent, layout params from the root
    // element may not apply until it is added somewhere.
    return ViewDataBinding.<FragmentAddCompanyUserBinding>inflateInternal(inflater, R.layout.fragment_add_company_user, null, false, component);
  }

  public static FragmentAddCompanyUserBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddCompanyUserBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding built for this layout id is this type.
    return (FragmentAddCompanyUserBinding)bind(component, view, R.layout.fragment_add_company_user);
  }
}
