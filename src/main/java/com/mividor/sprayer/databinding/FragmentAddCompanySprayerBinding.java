/*
 * Binds the fragment_add_company_sprayer layout through data binding, exposing twelve views: six
 * LinearLayouts, two ProgressBars, a RecyclerView and three TextViews. The inflate and bind
 * overloads without a component argument fill in DataBindingUtil.getDefaultComponent() and
 * delegate to deprecated overloads. Those overloads call ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.fragment_add_company_sprayer. Being abstract, the class is
 * obtained only through these factories.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mividor.sprayer.R;

public abstract class FragmentAddCompanySprayerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout btnScanForSprayersCard;

  @NonNull
  public final LinearLayout btnScanForSprayersNoRecents;

  @NonNull
  public final LinearLayout btnTroubleshootingTips;

  @NonNull
  public final LinearLayout cvNoSprayersDetected;

  @NonNull
  public final LinearLayout llNoNearbyNoRecents;

  /**
   * progressBarScanning and progressBarScanningCard are distinct views, so showing or hiding one
   * leaves the other unchanged.
   */
  @NonNull
  public final ProgressBar progressBarScanning;

  @NonNull
  public final ProgressBar progressBarScanningCard;

  @NonNull
  public final RecyclerView recView;

  @NonNull
  public final TextView tvScanForSprayers;

  @NonNull
  public final TextView tvScanForSprayersCard;

  @NonNull
  public final TextView tvScanning;

  /**
   * Declared as LinearLayout whatever the name says, so only LinearLayout and View members are
   * available without a cast.
   */
  @NonNull
  public final LinearLayout vwConstraintLayoutAddSprayer;

  /**
   * ViewDataBinding takes the component, root and local field count; the twelve views follow in
   * the same order as the fields and are stored unchanged.
   */
  protected FragmentAddCompanySprayerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout btnScanForSprayersCard,
      LinearLayout btnScanForSprayersNoRecents, LinearLayout btnTroubleshootingTips,
      LinearLayout cvNoSprayersDetected, LinearLayout llNoNearbyNoRecents,
      ProgressBar progressBarScanning, ProgressBar progressBarScanningCard,
      RecyclerView recView, TextView tvScanForSprayers, TextView tvScanForSprayersCard,
      TextView tvScanning, LinearLayout vwConstraintLayoutAddSprayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnScanForSprayersCard = btnScanForSprayersCard;
    this.btnScanForSprayersNoRecents = btnScanForSprayersNoRecents;
    this.btnTroubleshootingTips = btnTroubleshootingTips;
    this.cvNoSprayersDetected = cvNoSprayersDetected;
    this.llNoNearbyNoRecents = llNoNearbyNoRecents;
    this.progressBarScanning = progressBarScanning;
    this.progressBarScanningCard = progressBarScanningCard;
    this.recView = recView;
    this.tvScanForSprayers = tvScanForSprayers;
    this.tvScanForSprayersCard = tvScanForSprayersCard;
    this.tvScanning = tvScanning;
    this.vwConstraintLayoutAddSprayer = vwConstraintLayoutAddSprayer;
  }

  @NonNull
  public static FragmentAddCompanySprayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Equivalent to the four-argument overload with DataBindingUtil.getDefaultComponent() as the
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddCompanySprayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot go straight to inflateInternal, so the inflater decides attaching
    // rather than a separate addView.
    return ViewDataBinding.<FragmentAddCompanySprayerBinding>inflateInternal(inflater, R.layout.fragment_add_company_sprayer, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddCompanySprayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddCompanySprayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, leaving placement to the caller.
    return ViewDataBinding.<FragmentAddCompanySprayerBinding>inflateInternal(inflater, R.layout.fragment_add_company_sprayer, null, false, component);
  }

  public static FragmentAddCompanySprayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddCompanySprayerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind returns a ViewDataBinding for this layout id, which is cast back to this type.
    return (FragmentAddCompanySprayerBinding)bind(component, view, R.layout.fragment_add_company_sprayer);
  }
}
