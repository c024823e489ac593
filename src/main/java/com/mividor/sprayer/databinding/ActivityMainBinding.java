/*
 * Declares the typed views of activity_main, including its id-bearing root grpMainRoot, and the
 * static ways to get its data binding. inflate and bind without a component use DataBindingUtil's
 * default and forward to the deprecated overloads, which pass R.layout.activity_main on to
 * ViewDataBinding.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;

/**
 * Data-binding base for activity_main: the root group, the toolbar, the nav host area and the
 * two veils.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flCustomVeil;

  /**
   * Refers to the same view as getRoot; the Impl passes its slot 0 here.
   */
  @NonNull
  public final ConstraintLayout grpMainRoot;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout veil;

  /**
   * The Impl supplies every view from its mapped array and passes 0 for _localFieldCount, the
   * number of observed fields.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flCustomVeil, ConstraintLayout grpMainRoot, Toolbar toolbar, FrameLayout veil) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flCustomVeil = flCustomVeil;
    this.grpMainRoot = grpMainRoot;
    this.toolbar = toolbar;
    this.veil = veil;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal hands the layout id to DataBinderMapperImpl, which builds the Impl.
   */
  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // root is null and attachToRoot false here, so the result is detached and the caller adds
    // getRoot itself.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Only a view inflated from activity_main fits; the cast depends on the mapper returning this
    // layout's Impl.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
