/*
 * Holds typed references to the views of the distributor details layout and offers static ways to
 * inflate that layout or to attach to a view that was already inflated from it. Each inflate or
 * bind overload that takes no component fills in DataBindingUtil's default component and forwards
 * to the overload that takes one. That overload hands the fragment_distributor_details layout id
 * to ViewDataBinding, which builds the binding object. The concrete subclass finds the views and
 * passes them through the protected constructor into the final fields.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mividor.sprayer.R;

/**
 * Abstract, so a subclass decides how views are located and how bindings are refreshed; callers
 * use only the public view fields and the static factories.
 */
public abstract class FragmentDistributorDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnDeleteDistributor;

  @NonNull
  public final TextView btnSaveDistributor;

  @NonNull
  public final TextInputEditText editTextInputDistributorName;

  @NonNull
  public final TextInputEditText editTextInputDistributorUrl;

  @NonNull
  public final TextInputLayout grpDistributorNameTextInputLayout;

  @NonNull
  public final TextInputLayout grpDistributorUrlTextInputLayout;

  @NonNull
  public final ImageView imgDistributorImage;

  /**
   * Root of the layout; the subclass fills it from slot 0 of its bindings array.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Receives views the subclass has already found; the first three arguments go unchanged to
   * ViewDataBinding, with _localFieldCount giving the number of observed local fields.
   */
  protected FragmentDistributorDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnDeleteDistributor, TextView btnSaveDistributor, TextInputEditText editTextInputDistributorName,
      TextInputEditText editTextInputDistributorUrl, TextInputLayout grpDistributorNameTextInputLayout,
      TextInputLayout grpDistributorUrlTextInputLayout, ImageView imgDistributorImage, ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDeleteDistributor = btnDeleteDistributor;
    this.btnSaveDistributor = btnSaveDistributor;
    this.editTextInputDistributorName = editTextInputDistributorName;
    this.editTextInputDistributorUrl = editTextInputDistributorUrl;
    this.grpDistributorNameTextInputLayout = grpDistributorNameTextInputLayout;
    this.grpDistributorUrlTextInputLayout = grpDistributorUrlTextInputLayout;
    this.imgDistributorImage = imgDistributorImage;
    this.scrollView = scrollView;
  }

  /**
   * With attachToRoot true the inflated view is added to root; with false, root may still supply
   * layout parameters to the new view.
   */
  @NonNull
  public static FragmentDistributorDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentDistributorDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null component is used for this binding in place of the default one.
    return ViewDataBinding.<FragmentDistributorDetailsBinding>inflateInternal(inflater, R.layout.fragment_distributor_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDistributorDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root view gets no layout parameters
    // from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentDistributorDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDistributorDetailsBinding>inflateInternal(inflater, R.layout.fragment_distributor_details, null, false, component);
  }

  public static FragmentDistributorDetailsBinding bind(@NonNull View view) {
    // For a view inflated elsewhere from the same layout; view must be that layout's root.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static FragmentDistributorDetailsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the binding returned for this layout id being of this type.
    return (FragmentDistributorDetailsBinding)bind(component, view, R.layout.fragment_distributor_details);
  }
}
