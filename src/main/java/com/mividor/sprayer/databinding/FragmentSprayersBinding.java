/*
 * Holds typed references to the views of the fragment_sprayers layout. All static inflate and bind
 * methods end in the data binding library with that layout id. A subclass finds the views and
 * passes them to the protected constructor, which fixes them in final fields. Nothing is bound
 * into the views here, so code using the binding supplies the list adapter, visibility and text.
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

public abstract class FragmentSprayersBinding extends ViewDataBinding {
  /**
   * Typed as a LinearLayout, so click listeners attach through View.
   */
  @NonNull
  public final LinearLayout btnScanForSprayersCard;

  @NonNull
  public final LinearLayout btnScanForSprayersNoRecents;

  @NonNull
  public final LinearLayout btnTroubleshootingTips;

  @NonNull
  public final TextView btnViewSprayersMap;

  @NonNull
  public final LinearLayout cvNoSprayersDetected;

  @NonNull
  public final LinearLayout llNoNearbyNoRecents;

  /**
   * There are two progress bars, this one and progressBarScanningNoRecents; code that shows
   * scanning state must update whichever one belongs to the visible section.
   */
  @NonNull
  public final ProgressBar progressBarScanningCard;

  @NonNull
  public final ProgressBar progressBarScanningNoRecents;

  @NonNull
  public final RecyclerView recView;

  @NonNull
  public final TextView tvScanForSprayersCard;

  @NonNull
  public final TextView tvScanForSprayersNoRecents;

  @NonNull
  public final View viewFillLandscape;

  /**
   * Several parameters share LinearLayout or TextView, and their order is alphabetical by name.
   * Passing two of them swapped compiles but wires the wrong views.
   */
  protected FragmentSprayersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnScanForSprayersCard, LinearLayout btnScanForSprayersNoRecents,
      LinearLayout btnTroubleshootingTips, TextView btnViewSprayersMap,
      LinearLayout cvNoSprayersDetected, LinearLayout llNoNearbyNoRecents,
      ProgressBar progressBarScanningCard, ProgressBar progressBarScanningNoRecents,
      RecyclerView recView, TextView tvScanForSprayersCard, TextView tvScanForSprayersNoRecents,
      View viewFillLandscape) {
    // _localFieldCount is the number of observable fields ViewDataBinding will track for this
    // binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnScanForSprayersCard = btnScanForSprayersCard;
    this.btnScanForSprayersNoRecents = btnScanForSprayersNoRecents;
    this.btnTroubleshootingTips = btnTroubleshootingTips;
    this.btnViewSprayersMap = btnViewSprayersMap;
    this.cvNoSprayersDetected = cvNoSprayersDetected;
    this.llNoNearbyNoRecents = llNoNearbyNoRecents;
    this.progressBarScanningCard = progressBarScanningCard;
    this.progressBarScanningNoRecents = progressBarScanningNoRecents;
    this.recView = recView;
    this.tvScanForSprayersCard = tvScanForSprayersCard;
    this.tvScanForSprayersNoRecents = tvScanForSprayersNoRecents;
    this.viewFillLandscape = viewFillLandscape;
  }

  /**
   * When attachToRoot is false, root only supplies layout params; when true, the view is also
   * added to root.
   */
  @NonNull
  public static FragmentSprayersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSprayersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_sprayers; component may be null and goes unchanged to the library.
    return ViewDataBinding.<FragmentSprayersBinding>inflateInternal(inflater, R.layout.fragment_sprayers, root, attachToRoot, component);
  }

  /**
   * No parent is given, so layout params declared on the layout's root are not applied until the
   * view is added to one.
   */
  @NonNull
  public static FragmentSprayersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSprayersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSprayersBinding>inflateInternal(inflater, R.layout.fragment_sprayers, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_sprayers instead of inflating a second copy.
   */
  public static FragmentSprayersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSprayersBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having come from fragment_sprayers; it is not checked first.
    return (FragmentSprayersBinding)bind(component, view, R.layout.fragment_sprayers);
  }
}
