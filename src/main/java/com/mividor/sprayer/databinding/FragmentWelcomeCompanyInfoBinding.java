/*
 * Base binding for the welcome company-info screen, exposing eleven TextViews: a title, four
 * subtitles, four bullet lines and two buttons. It declares no variables. Its constructor only
 * stores the view references. Every static entry point goes to the library's inflateInternal or
 * bind with the fragment_welcome_company_info layout id. The overloads without a component use
 * DataBindingUtil's default component; those that take one are deprecated.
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

public abstract class FragmentWelcomeCompanyInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnNotNow;

  @NonNull
  public final TextView btnSetupCompany;

  @NonNull
  public final TextView tvBulletLine1;

  @NonNull
  public final TextView tvBulletLine2;

  @NonNull
  public final TextView tvBulletLine3;

  @NonNull
  public final TextView tvBulletLine4;

  @NonNull
  public final TextView tvWelcomeSubtitle;

  @NonNull
  public final TextView tvWelcomeSubtitle2;

  @NonNull
  public final TextView tvWelcomeSubtitle3;

  @NonNull
  public final TextView tvWelcomeSubtitle4;

  @NonNull
  public final TextView tvWelcomeTitle;

  /**
   * Parameters follow the alphabetical order of the field names, not the order in the layout, so a
   * subclass must pass its views in exactly this order.
   */
  protected FragmentWelcomeCompanyInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnNotNow, TextView btnSetupCompany, TextView tvBulletLine1,
      TextView tvBulletLine2, TextView tvBulletLine3, TextView tvBulletLine4,
      TextView tvWelcomeSubtitle, TextView tvWelcomeSubtitle2, TextView tvWelcomeSubtitle3,
      TextView tvWelcomeSubtitle4, TextView tvWelcomeTitle) {
    // _localFieldCount tells the base class how many observable fields it tracks; the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNotNow = btnNotNow;
    this.btnSetupCompany = btnSetupCompany;
    this.tvBulletLine1 = tvBulletLine1;
    this.tvBulletLine2 = tvBulletLine2;
    this.tvBulletLine3 = tvBulletLine3;
    this.tvBulletLine4 = tvBulletLine4;
    this.tvWelcomeSubtitle = tvWelcomeSubtitle;
    this.tvWelcomeSubtitle2 = tvWelcomeSubtitle2;
    this.tvWelcomeSubtitle3 = tvWelcomeSubtitle3;
    this.tvWelcomeSubtitle4 = tvWelcomeSubtitle4;
    this.tvWelcomeTitle = tvWelcomeTitle;
  }

  @NonNull
  public static FragmentWelcomeCompanyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component stands in for the deprecated component argument; the other parameters
    // pass through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWelcomeCompanyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument only sets the return type. The library builds whichever binding is
    // registered for this layout id.
    return ViewDataBinding.<FragmentWelcomeCompanyInfoBinding>inflateInternal(inflater, R.layout.fragment_welcome_company_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWelcomeCompanyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWelcomeCompanyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give a detached root.
    return ViewDataBinding.<FragmentWelcomeCompanyInfoBinding>inflateInternal(inflater, R.layout.fragment_welcome_company_info, null, false, component);
  }

  public static FragmentWelcomeCompanyInfoBinding bind(@NonNull View view) {
    // Equivalent to calling the deprecated overload with DataBindingUtil's default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWelcomeCompanyInfoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library creates the binding from the layout id, so view should be the root of
    // fragment_welcome_company_info.
    return (FragmentWelcomeCompanyInfoBinding)bind(component, view, R.layout.fragment_welcome_company_info);
  }
}
