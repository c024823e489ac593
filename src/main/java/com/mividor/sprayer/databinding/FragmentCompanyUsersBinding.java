/*
 * Gives typed access to the views of the company users layout: an add button, a progress bar, a
 * list, and an empty-state group holding title and details text. Inflation goes through
 * ViewDataBinding.inflateInternal and binding through ViewDataBinding.bind, both with
 * R.layout.fragment_company_users. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(). FragmentCompanyUsersBindingImpl below is the subclass
 * that finds these views and passes them to the protected constructor by position.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mividor.sprayer.R;

@SuppressWarnings("unchecked")
public abstract class FragmentCompanyUsersBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton btnAdd;

  @NonNull
  public final RelativeLayout grpEmptyView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recView;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameter order matters because the subclass passes views by position: btnAdd, grpEmptyView,
   * progressBar, recView, tvDetails, then tvTitle.
   */
  protected FragmentCompanyUsersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton btnAdd, RelativeLayout grpEmptyView, ProgressBar progressBar,
      RecyclerView recView, TextView tvDetails, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAdd = btnAdd;
    this.grpEmptyView = grpEmptyView;
    this.progressBar = progressBar;
    this.recView = recView;
    this.tvDetails = tvDetails;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static FragmentCompanyUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component so that the four-argument overload alone performs inflation for both
    // call forms.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCompanyUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root is used for layout params and receives the view only when attachToRoot is true.
    return ViewDataBinding.<FragmentCompanyUsersBinding>inflateInternal(inflater, R.layout.fragment_company_users, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCompanyUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCompanyUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must attach the returned root view itself.
    return ViewDataBinding.<FragmentCompanyUsersBinding>inflateInternal(inflater, R.layout.fragment_company_users, null, false, component);
  }

  public static FragmentCompanyUsersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCompanyUsersBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects the root of an inflated fragment_company_users layout; the base result is cast to
    // this type.
    return (FragmentCompanyUsersBinding)bind(component, view, R.layout.fragment_company_users);
  }
}
