/*
 * Binds the toolbar, fragment container and veil of an inflated activity_fragment_holder tree to
 * typed fields that are never null. inflate creates the tree and delegates to bind, which runs
 * three id lookups in order and returns a binding only if all succeed. The first failure becomes a
 * NullPointerException carrying that view's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mividor.sprayer.R;

/**
 * Holds the views of activity_fragment_holder, the toolbar-and-container screen shared by
 * the activities that host one fragment.
 */
public final class ActivityFragmentHolderBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns the exact ConstraintLayout passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout veil;

  private ActivityFragmentHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull Toolbar toolbar, @NonNull FrameLayout veil) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.toolbar = toolbar;
    this.veil = veil;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFragmentHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFragmentHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater makes it return the layout's root rather than parent; adding
    // it by hand below gives the same attachment but requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_fragment_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFragmentHolderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so the failure message names the first missing view.
    missingId: {
      id = R.id.fragment_container;
      // Lookups skip rootView itself and search its descendants, so an id set on the root would
      // not be found.
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.veil;
      FrameLayout veil = ViewBindings.findChildViewById(rootView, id);
      if (veil == null) {
        break missingId;
      }

      return new ActivityFragmentHolderBinding((ConstraintLayout) rootView, fragmentContainer,
          toolbar, veil);
    }
    // Only one id reaches this point: the first lookup that returned null, because each break
    // leaves the block at once.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
