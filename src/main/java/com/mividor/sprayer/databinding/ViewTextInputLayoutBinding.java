/*
 * Wraps an inflated view_text_input_layout tree and exposes its frame root, Material text input
 * layout and edit text as final fields. Both inflate overloads inflate the layout unattached and
 * pass the root to bind. bind looks up each required child by id and either builds the binding or
 * throws, naming the first id it could not find.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mividor.sprayer.R;

/**
 * Holds direct references to the views of view_text_input_layout, the inner layout of
 * util.TextInputLayout: the root frame, the Material TextInputLayout and its edit text.
 */
public final class ViewTextInputLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputEditText editTextInput;

  @NonNull
  public final TextInputLayout grpTextInputLayout;

  @NonNull
  public final FrameLayout grpTextInputRoot;

  private ViewTextInputLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText editTextInput, @NonNull TextInputLayout grpTextInputLayout,
      @NonNull FrameLayout grpTextInputRoot) {
    this.rootView = rootView;
    this.editTextInput = editTextInput;
    this.grpTextInputLayout = grpTextInputLayout;
    this.grpTextInputRoot = grpTextInputRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is never attached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTextInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. The root is added to parent only when attachToParent is
    // true, and parent must then be non-null or addView throws.
    View root = inflater.inflate(R.layout.view_text_input_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTextInputLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the view that was missing, so the exception below can name it.
    // The checks run in declaration order, edit text first.
    missingId: {
      id = R.id.edit_text_input;
      TextInputEditText editTextInput = ViewBindings.findChildViewById(rootView, id);
      if (editTextInput == null) {
        break missingId;
      }

      id = R.id.grp_text_input_layout;
      TextInputLayout grpTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (grpTextInputLayout == null) {
        break missingId;
      }

      // The root doubles as grpTextInputRoot, so getRoot() and grpTextInputRoot are the same
      // FrameLayout object.
      FrameLayout grpTextInputRoot = (FrameLayout) rootView;

      return new ViewTextInputLayoutBinding((FrameLayout) rootView, editTextInput,
          grpTextInputLayout, grpTextInputRoot);
    }
    // getResourceName turns the numeric id into its resource name, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
