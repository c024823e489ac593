/*
 * Binds the activity_select_address_from_map layout and holds its ConstraintLayout root along with
 * an address edit text, a toolbar and a frame named veil, each in a final field. Both inflate
 * overloads end in bind, which looks up every required child by ID once and then either builds the
 * holder or throws with the first ID it could not find.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mividor.sprayer.R;

public final class ActivitySelectAddressFromMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText edAddress;

  @NonNull
  public final Toolbar tbToolbar;

  @NonNull
  public final FrameLayout veil;

  private ActivitySelectAddressFromMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText edAddress, @NonNull Toolbar tbToolbar,
      @NonNull FrameLayout veil) {
    this.rootView = rootView;
    this.edAddress = edAddress;
    this.tbToolbar = tbToolbar;
    this.veil = veil;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectAddressFromMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent to the inflater lets the root's layout attributes be resolved against that
   * parent. Attaching is left to addView, which runs only when attachToParent is true, so a true
   * flag requires a non-null parent.
   */
  @NonNull
  public static ActivitySelectAddressFromMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_address_from_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectAddressFromMapBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the failure below can name the missing view.
    int id;
    // A break from this labelled block skips the return and reaches the failure code with id still
    // holding the failed lookup, so only the first missing view is reported. For example, if
    // tb_toolbar is absent, id is R.id.tb_toolbar and veil is never searched.
    missingId: {
      id = R.id.ed_address;
      AppCompatEditText edAddress = ViewBindings.findChildViewById(rootView, id);
      if (edAddress == null) {
        break missingId;
      }

      id = R.id.tb_toolbar;
      Toolbar tbToolbar = ViewBindings.findChildViewById(rootView, id);
      if (tbToolbar == null) {
        break missingId;
      }

      id = R.id.veil;
      FrameLayout veil = ViewBindings.findChildViewById(rootView, id);
      if (veil == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, and any other root type
      // throws ClassCastException here.
      return new ActivitySelectAddressFromMapBinding((ConstraintLayout) rootView, edAddress,
          tbToolbar, veil);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
