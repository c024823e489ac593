/*
 * Gives typed access to the twelve text views of the company details layout, and creates or
 * attaches that layout. Each inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.fragment_company_details. Each bind overload ends in ViewDataBinding.bind with the same
 * layout id, so both paths yield this type. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() on to the overload that takes one. The class is abstract:
 * a subclass calls the protected constructor with the views already found, and every field is
 * final, so the views cannot change after construction.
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

@SuppressWarnings("unchecked")
public abstract class FragmentCompanyDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCompanySprayers;

  @NonNull
  public final TextView btnDistributors;

  @NonNull
  public final TextView btnEditCompany;

  @NonNull
  public final TextView btnLeaveCompany;

  @NonNull
  public final TextView btnManagers;

  @NonNull
  public final TextView btnService;

  @NonNull
  public final TextView tvCompanyAddress1;

  @NonNull
  public final TextView tvCompanyAddress2;

  @NonNull
  public final TextView tvCompanyCityStatePostal;

  @NonNull
  public final TextView tvCompanyCountry;

  @NonNull
  public final TextView tvCompanyInfo;

  @NonNull
  public final TextView tvCompanyNameTxt;

  /**
   * Stores the views a subclass has looked up, in this parameter order; the first three arguments
   * pass unchanged to ViewDataBinding.
   */
  protected FragmentCompanyDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCompanySprayers, TextView btnDistributors, TextView btnEditCompany,
      TextView btnLeaveCompany, TextView btnManagers, TextView btnService,
      TextView tvCompanyAddress1, TextView tvCompanyAddress2, TextView tvCompanyCityStatePostal,
      TextView tvCompanyCountry, TextView tvCompanyInfo, TextView tvCompanyNameTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCompanySprayers = btnCompanySprayers;
    this.btnDistributors = btnDistributors;
    this.btnEditCompany = btnEditCompany;
    this.btnLeaveCompany = btnLeaveCompany;
    this.btnManagers = btnManagers;
    this.btnService = btnService;
    this.tvCompanyAddress1 = tvCompanyAddress1;
    this.tvCompanyAddress2 = tvCompanyAddress2;
    this.tvCompanyCityStatePostal = tvCompanyCityStatePostal;
    this.tvCompanyCountry = tvCompanyCountry;
    this.tvCompanyInfo = tvCompanyInfo;
    this.tvCompanyNameTxt = tvCompanyNameTxt;
  }

  @NonNull
  public static FragmentCompanyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the process-wide default component, so callers need not pass one; the four-argument
    // overload does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCompanyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot keep their LayoutInflater meaning: root supplies layout params, and
    // the new view is added to it only when attachToRoot is true.
    return ViewDataBinding.<FragmentCompanyDetailsBinding>inflateInternal(inflater, R.layout.fragment_company_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCompanyDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCompanyDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a view
    // tree itself.
    return ViewDataBinding.<FragmentCompanyDetailsBinding>inflateInternal(inflater, R.layout.fragment_company_details, null, false, component);
  }

  public static FragmentCompanyDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCompanyDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated fragment_company_details layout; the result of the
    // base bind is cast to this type.
    return (FragmentCompanyDetailsBinding)bind(component, view, R.layout.fragment_company_details);
  }
}
