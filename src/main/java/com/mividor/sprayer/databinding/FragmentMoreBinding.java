/*
 * Gives typed access to the fragment_more layout. It holds twelve TextView rows and two divider
 * Views as final fields, plus static factories that inflate the layout or bind an existing view
 * tree. Every factory ends in ViewDataBinding, which returns the concrete subclass, so callers get
 * this abstract type already filled with views. The component-free overloads forward to the
 * deprecated ones with DataBindingUtil's default component, so every path uses the same layout id.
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

/**
 * Binding for the fragment_more layout; holds the menu rows and the two dividers.
 */
public abstract class FragmentMoreBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnAccountAndPrefs;

  @NonNull
  public final TextView btnAppFeedback;

  @NonNull
  public final TextView btnAppLicenceAgreement;

  @NonNull
  public final TextView btnAppTermAndConditions;

  @NonNull
  public final TextView btnCompanies;

  @NonNull
  public final TextView btnCompanyInfo;

  @NonNull
  public final TextView btnCr;

  @NonNull
  public final TextView btnCustomerCare;

  @NonNull
  public final TextView btnFindDistributor;

  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final TextView btnPromotions;

  @NonNull
  public final TextView btnSupport;

  @NonNull
  public final View vwDividerLineMore;

  @NonNull
  public final View vwDividerLineTermsAndLicence;

  /**
   * Stores each view the subclass passes in. The arguments are matched by position, and every row
   * is a TextView, so a subclass that passes them in another order puts the wrong view behind a
   * field with no error.
   */
  protected FragmentMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnAccountAndPrefs, TextView btnAppFeedback, TextView btnAppLicenceAgreement,
      TextView btnAppTermAndConditions, TextView btnCompanies, TextView btnCompanyInfo,
      TextView btnCr, TextView btnCustomerCare, TextView btnFindDistributor, TextView btnLogout,
      TextView btnPromotions, TextView btnSupport, View vwDividerLineMore,
      View vwDividerLineTermsAndLicence) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAccountAndPrefs = btnAccountAndPrefs;
    this.btnAppFeedback = btnAppFeedback;
    this.btnAppLicenceAgreement = btnAppLicenceAgreement;
    this.btnAppTermAndConditions = btnAppTermAndConditions;
    this.btnCompanies = btnCompanies;
    this.btnCompanyInfo = btnCompanyInfo;
    this.btnCr = btnCr;
    this.btnCustomerCare = btnCustomerCare;
    this.btnFindDistributor = btnFindDistributor;
    this.btnLogout = btnLogout;
    this.btnPromotions = btnPromotions;
    this.btnSupport = btnSupport;
    this.vwDividerLineMore = vwDividerLineMore;
    this.vwDividerLineTermsAndLicence = vwDividerLineTermsAndLicence;
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot are passed through unchanged to the inflation of
    // R.layout.fragment_more.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMoreBinding>inflateInternal(inflater, R.layout.fragment_more, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMoreBinding>inflateInternal(inflater, R.layout.fragment_more, null, false, component);
  }

  /**
   * Wraps a view tree that already holds this layout instead of inflating a new one. The layout id
   * passed on is fixed, so the view is expected to come from fragment_more.
   */
  public static FragmentMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMoreBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentMoreBinding)bind(component, view, R.layout.fragment_more);
  }
}
