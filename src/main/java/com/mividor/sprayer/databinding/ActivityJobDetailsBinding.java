/*
 * Declares the typed views of activity_job_details and the static entry points for its data
 * binding; the concrete subclass is the Impl, created by the binding runtime. The plain overloads
 * fetch DataBindingUtil's default component and forward to the deprecated ones, which hand the
 * layout id to ViewDataBinding.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;

/**
 * Data-binding base for activity_job_details: the toolbar and the job details container.
 */
public abstract class ActivityJobDetailsBinding extends ViewDataBinding {
  /**
   * Both fields are set once in the constructor from the Impl's mapped slots.
   */
  @NonNull
  public final FrameLayout fragmentJobDetails;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Called by the Impl with the views it mapped; _localFieldCount is the number of observed
   * fields, 0 for this layout.
   */
  protected ActivityJobDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentJobDetails, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentJobDetails = fragmentJobDetails;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityJobDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal hands the layout id to DataBinderMapperImpl, which builds the Impl.
   */
  @NonNull
  @Deprecated
  public static ActivityJobDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityJobDetailsBinding>inflateInternal(inflater, R.layout.activity_job_details, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityJobDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityJobDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This form never attaches: root is null and attachToRoot false, so the caller must add
    // getRoot to a parent.
    return ViewDataBinding.<ActivityJobDetailsBinding>inflateInternal(inflater, R.layout.activity_job_details, null, false, component);
  }

  public static ActivityJobDetailsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityJobDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from activity_job_details; the cast relies on the mapper returning this
    // layout's Impl for that id.
    return (ActivityJobDetailsBinding)bind(component, view, R.layout.activity_job_details);
  }
}
