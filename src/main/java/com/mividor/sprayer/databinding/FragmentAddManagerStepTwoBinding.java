/*
 * Data-binding base for step two of adding a manager, exposing the three level radio buttons, the
 * email field and the next button as public final fields. The inflate overloads create the
 * fragment_add_manager_step_two tree through inflateInternal, and the bind overloads wrap an
 * existing one. The non-deprecated overloads supply DataBindingUtil.getDefaultComponent() and
 * delegate to the deprecated ones, which pass the layout id to ViewDataBinding.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;
import com.mividor.sprayer.util.TextInputLayout;

/**
 * Data-binding base for fragment_add_manager_step_two: the manager level choice, the optional email
 * field and the add button.
 */
public abstract class FragmentAddManagerStepTwoBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnNext;

  @NonNull
  public final RadioButton radioLevel1;

  @NonNull
  public final RadioButton radioLevel2;

  @NonNull
  public final RadioButton radioLevel3;

  @NonNull
  public final TextInputLayout tilEmail;

  /**
   * Each view is stored once; _localFieldCount is passed unchanged to ViewDataBinding, and the
   * implementation supplies 0.
   */
  protected FragmentAddManagerStepTwoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnNext, RadioButton radioLevel1, RadioButton radioLevel2,
      RadioButton radioLevel3, TextInputLayout tilEmail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.radioLevel1 = radioLevel1;
    this.radioLevel2 = radioLevel2;
    this.radioLevel3 = radioLevel3;
    this.tilEmail = tilEmail;
  }

  @NonNull
  public static FragmentAddManagerStepTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component; attachToRoot true needs a non-null root to attach to.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal hands the layout id to DataBinderMapperImpl, which builds the Impl.
   */
  @NonNull
  @Deprecated
  public static FragmentAddManagerStepTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAddManagerStepTwoBinding>inflateInternal(inflater, R.layout.fragment_add_manager_step_two, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddManagerStepTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // Leads to the overload that always inflates with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddManagerStepTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAddManagerStepTwoBinding>inflateInternal(inflater, R.layout.fragment_add_manager_step_two, null, false, component);
  }

  public static FragmentAddManagerStepTwoBinding bind(@NonNull View view) {
    // Wraps an existing view from this layout with the default component instead of inflating.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddManagerStepTwoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding created for this layout id extends this class.
    return (FragmentAddManagerStepTwoBinding)bind(component, view, R.layout.fragment_add_manager_step_two);
  }
}
