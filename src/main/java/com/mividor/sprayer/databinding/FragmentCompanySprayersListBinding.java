/*
 * Gives typed access to the single RecyclerView in the company sprayers list layout, and inflates
 * or binds that layout. The inflate overloads all end in ViewDataBinding.inflateInternal with
 * R.layout.fragment_company_sprayers_list. The bind overloads end in ViewDataBinding.bind with the
 * same id, and overloads lacking a component pass DataBindingUtil.getDefaultComponent(). A
 * subclass builds the object through the protected constructor, with the list view already found.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mividor.sprayer.R;

@SuppressWarnings("unchecked")
public abstract class FragmentCompanySprayersListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvCompanySprayers;

  protected FragmentCompanySprayersListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvCompanySprayers) {
    super(_bindingComponent, _root, _localFieldCount);
    // The list field is final and set once here, so code holding the binding always sees the same
    // RecyclerView.
    this.rvCompanySprayers = rvCompanySprayers;
  }

  @NonNull
  public static FragmentCompanySprayersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCompanySprayersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCompanySprayersListBinding>inflateInternal(inflater, R.layout.fragment_company_sprayers_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCompanySprayersListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCompanySprayersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root's layout_ attributes from XML are not turned into layout
    // params, and the caller must attach the view.
    return ViewDataBinding.<FragmentCompanySprayersListBinding>inflateInternal(inflater, R.layout.fragment_company_sprayers_list, null, false, component);
  }

  public static FragmentCompanySprayersListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCompanySprayersListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Works only on a view whose tree came from fragment_company_sprayers_list; the base result is
    // cast to this type.
    return (FragmentCompanySprayersListBinding)bind(component, view, R.layout.fragment_company_sprayers_list);
  }
}
