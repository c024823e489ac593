/*
 * Declares the typed view handles and the isGuest variable of the jobs screen, and gives callers
 * the inflate and bind entry points. A subclass receives the scanned views and fills the final
 * fields once in its constructor. setIsGuest is left abstract because storing the value must also
 * mark a dirty flag and schedule a rebind. Every inflate overload ends in inflateInternal with the
 * fragment_jobs layout id. bind instead wraps a view tree that was already inflated.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mividor.sprayer.R;

/**
 * Data-binding base for fragment_jobs: the jobs pager, the message scroll view, the add button
 * and the included guest_user panel, which gets isGuest.
 */
public abstract class FragmentJobsBinding extends ViewDataBinding {
  /**
   * Holds the last value given to setIsGuest. It stays null until a caller or setVariable supplies
   * one, and getIsGuest returns it unchanged.
   */
  @Bindable
  protected Boolean mIsGuest;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * This is the binding of the included guest_user layout, not a plain view. Its own variables are
   * set from this binding's rebind pass.
   */
  @NonNull
  public final GuestUserBinding guestUser;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvJobTitle;

  @NonNull
  public final ViewPager viewPagerJobs;

  /**
   * The local field count is decided by the subclass. It is 1 there because the included binding
   * is observed.
   */
  protected FragmentJobsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton fab, GuestUserBinding guestUser, ScrollView scrollView,
      TextView tvJobTitle, ViewPager viewPagerJobs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fab = fab;
    this.guestUser = guestUser;
    this.scrollView = scrollView;
    this.tvJobTitle = tvJobTitle;
    this.viewPagerJobs = viewPagerJobs;
  }

  public abstract void setIsGuest(@Nullable Boolean isGuest);

  @Nullable
  public Boolean getIsGuest() {
    return mIsGuest;
  }

  /**
   * Passes on whatever default DataBindingComponent DataBindingUtil currently holds.
   */
  @NonNull
  public static FragmentJobsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal hands the layout id to DataBinderMapperImpl, which builds the Impl.
   */
  @NonNull
  @Deprecated
  public static FragmentJobsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentJobsBinding>inflateInternal(inflater, R.layout.fragment_jobs, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching. The caller must add the returned root to a
   * container itself.
   */
  @NonNull
  public static FragmentJobsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentJobsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentJobsBinding>inflateInternal(inflater, R.layout.fragment_jobs, null, false, component);
  }

  /**
   * Expects the root of a tree inflated from fragment_jobs and uses the default component.
   */
  public static FragmentJobsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentJobsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentJobsBinding)bind(component, view, R.layout.fragment_jobs);
  }
}
