/*
 * Holds the views of the edit-manager layout: a radio group with three level buttons, text views
 * for name, phone number and role, and a next button. It offers static ways to inflate the layout
 * or to bind an existing root. Overloads lacking a component supply DataBindingUtil's default and
 * forward to the ones taking it. Those overloads hand fragment_edit_manager to ViewDataBinding,
 * and a subclass fills the nine fields through the protected constructor.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.R;

/**
 * Abstract; the subclass for this layout locates the nine views and handles rebinding.
 */
public abstract class FragmentEditManagerBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnNext;

  /**
   * Container of the three level buttons; checked state is read and set through this group or
   * through each button.
   */
  @NonNull
  public final RadioGroup grpRadio;

  @NonNull
  public final RadioButton radioLevel1;

  @NonNull
  public final RadioButton radioLevel2;

  @NonNull
  public final RadioButton radioLevel3;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhoneNumber;

  /**
   * Shown together with tvRoleLabel; the label and the value are kept as separate views.
   */
  @NonNull
  public final TextView tvRole;

  @NonNull
  public final TextView tvRoleLabel;

  /**
   * The nine views arrive in a fixed order, and each is stored in the field of the same name.
   */
  protected FragmentEditManagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnNext, RadioGroup grpRadio, RadioButton radioLevel1, RadioButton radioLevel2,
      RadioButton radioLevel3, TextView tvName, TextView tvPhoneNumber, TextView tvRole,
      TextView tvRoleLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.grpRadio = grpRadio;
    this.radioLevel1 = radioLevel1;
    this.radioLevel2 = radioLevel2;
    this.radioLevel3 = radioLevel3;
    this.tvName = tvName;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvRole = tvRole;
    this.tvRoleLabel = tvRoleLabel;
  }

  @NonNull
  public static FragmentEditManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root still provides layout parameters for the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentEditManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // component may be null and is forwarded as given.
    return ViewDataBinding.<FragmentEditManagerBinding>inflateInternal(inflater, R.layout.fragment_edit_manager, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentEditManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent and not attached, so no container supplies layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentEditManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentEditManagerBinding>inflateInternal(inflater, R.layout.fragment_edit_manager, null, false, component);
  }

  public static FragmentEditManagerBinding bind(@NonNull View view) {
    // view must be the root of a view built from fragment_edit_manager.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static FragmentEditManagerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding for this layout id being of this type.
    return (FragmentEditManagerBinding)bind(component, view, R.layout.fragment_edit_manager);
  }
}
