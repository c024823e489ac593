/*
 * Data-binding base for the add/edit job screen, exposing nine views as public final fields set
 * once in the constructor. The static inflate overloads create a new tree through inflateInternal,
 * and the bind overloads wrap an existing one, both keyed by the fragment_add_edit_job layout id.
 * The non-deprecated versions pass DataBindingUtil.getDefaultComponent() to the deprecated ones,
 * so both routes end at the same two ViewDataBinding calls.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;
import com.mividor.sprayer.util.TextInputLayout;

/**
 * Data-binding base for fragment_add_edit_job: the header row, the job fields and the delete
 * button inside the scroll view.
 */
public abstract class FragmentAddEditJobBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnDeleteJob;

  @NonNull
  public final TextView btnSaveJob;

  @NonNull
  public final TextInputLayout grpManagersTextInputLayout;

  /**
   * Kept as a field so callers can reach the scroll view directly, apart from the root.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextInputLayout tilAddress;

  @NonNull
  public final TextInputLayout tilEstimatedGallons;

  @NonNull
  public final TextInputLayout tilJobName;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvJobTitle;

  /**
   * Parameters are in the same order as the fields; the implementation casts each bindings slot to
   * match this order.
   */
  protected FragmentAddEditJobBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnDeleteJob, TextView btnSaveJob, TextInputLayout grpManagersTextInputLayout,
      ScrollView scrollView, TextInputLayout tilAddress, TextInputLayout tilEstimatedGallons,
      TextInputLayout tilJobName, TextView tvCancel, TextView tvJobTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDeleteJob = btnDeleteJob;
    this.btnSaveJob = btnSaveJob;
    this.grpManagersTextInputLayout = grpManagersTextInputLayout;
    this.scrollView = scrollView;
    this.tilAddress = tilAddress;
    this.tilEstimatedGallons = tilEstimatedGallons;
    this.tilJobName = tilJobName;
    this.tvCancel = tvCancel;
    this.tvJobTitle = tvJobTitle;
  }

  @NonNull
  public static FragmentAddEditJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; with attachToRoot true, the new tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal hands the layout id to DataBinderMapperImpl, which builds the Impl.
   */
  @NonNull
  @Deprecated
  public static FragmentAddEditJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAddEditJobBinding>inflateInternal(inflater, R.layout.fragment_add_edit_job, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddEditJobBinding inflate(@NonNull LayoutInflater inflater) {
    // Reaches the overload that passes a null parent and false, so the result is never attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddEditJobBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAddEditJobBinding>inflateInternal(inflater, R.layout.fragment_add_edit_job, null, false, component);
  }

  public static FragmentAddEditJobBinding bind(@NonNull View view) {
    // Uses the default component to wrap an already-inflated view of this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddEditJobBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding built for fragment_add_edit_job being of this type.
    return (FragmentAddEditJobBinding)bind(component, view, R.layout.fragment_add_edit_job);
  }
}
