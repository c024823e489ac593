/*
 * Holds typed, non-null references to the container, toolbar and veil of an inflated
 * activity_login tree. Callers get one through inflate, which creates the tree and forwards it to
 * bind, or through bind directly on an existing view. bind checks the three views in that order
 * and throws, naming the first one absent.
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
 * Holds the views of activity_login: the toolbar, the container of the login-flow fragments
 * and the veil.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentLoginactivityContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout veil;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentLoginactivityContainer, @NonNull Toolbar toolbar,
      @NonNull FrameLayout veil) {
    this.rootView = rootView;
    this.fragmentLoginactivityContainer = fragmentLoginactivityContainer;
    this.toolbar = toolbar;
    this.veil = veil;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a tree with no parent; the caller adds getRoot where it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout's root; attaching happens on the next
    // line and fails with a null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so the failure message names the first missing view.
    missingId: {
      id = R.id.fragment_loginactivity_container;
      // Only views below rootView are searched; a rootView that is not a ViewGroup yields null and
      // fails on this first lookup.
      FrameLayout fragmentLoginactivityContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentLoginactivityContainer == null) {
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

      // A root of any type other than ConstraintLayout makes this cast throw ClassCastException.
      return new ActivityLoginBinding((ConstraintLayout) rootView, fragmentLoginactivityContainer,
          toolbar, veil);
    }
    // getResourceName gives the full name, in the form package:id/entry, of whichever id the
    // failed lookup left behind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
