/*
 * Declares the binding for the fragment_setup_company_info layout on top of ViewDataBinding, with
 * one final field per view that has an id. Every static entry point ends in the library's
 * inflateInternal or bind and passes this layout's id, which yields the concrete subclass. That
 * subclass's constructor supplies the views to the protected constructor here.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;
import com.mividor.sprayer.util.TextInputLayout;

public abstract class FragmentSetupCompanyInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnSaveCompany;

  @NonNull
  public final ScrollView svSetupCompany;

  @NonNull
  public final TextInputLayout tilAddressLine1;

  @NonNull
  public final TextInputLayout tilAddressLine2;

  @NonNull
  public final TextInputLayout tilCity;

  @NonNull
  public final TextInputLayout tilCompanyCountry;

  @NonNull
  public final TextInputLayout tilCompanyName;

  @NonNull
  public final TextInputLayout tilPostalCode;

  @NonNull
  public final TextInputLayout tilState;

  /**
   * _localFieldCount is the number of observable fields the concrete subclass tracks. The views
   * are assigned once here and cannot change afterwards.
   */
  protected FragmentSetupCompanyInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnSaveCompany, ScrollView svSetupCompany, TextInputLayout tilAddressLine1,
      TextInputLayout tilAddressLine2, TextInputLayout tilCity, TextInputLayout tilCompanyCountry,
      TextInputLayout tilCompanyName, TextInputLayout tilPostalCode, TextInputLayout tilState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSaveCompany = btnSaveCompany;
    this.svSetupCompany = svSetupCompany;
    this.tilAddressLine1 = tilAddressLine1;
    this.tilAddressLine2 = tilAddressLine2;
    this.tilCity = tilCity;
    this.tilCompanyCountry = tilCompanyCountry;
    this.tilCompanyName = tilCompanyName;
    this.tilPostalCode = tilPostalCode;
    this.tilState = tilState;
  }

  public static FragmentSetupCompanyInfoBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    // Supplies the component registered through DataBindingUtil.setDefaultComponent, so callers
    // need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSetupCompanyInfoBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // Inflates fragment_setup_company_info into root and attaches it only when attachToRoot is
    // true; the library's result is typed as this class.
    return ViewDataBinding.<FragmentSetupCompanyInfoBinding>inflateInternal(inflater, R.layout.fragment_setup_company_info, root, attachToRoot, component);
  }

  public static FragmentSetupCompanyInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSetupCompanyInfoBinding inflate(LayoutInflater inflater, Object component) {
    // Same as the three-argument form, but with no parent and no attaching.
    return ViewDataBinding.<FragmentSetupCompanyInfoBinding>inflateInternal(inflater, R.layout.fragment_setup_company_info, null, false, component);
  }

  public static FragmentSetupCompanyInfoBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSetupCompanyInfoBinding bind(View view, Object component) {
    // Binds a view already inflated from this layout instead of inflating a new one; the layout id
    // tells the library which binding class to build.
    return (FragmentSetupCompanyInfoBinding)bind(component, view, R.layout.fragment_setup_company_info);
  }
}
